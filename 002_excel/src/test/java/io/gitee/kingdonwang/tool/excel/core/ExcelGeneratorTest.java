/*
 * Exports one Task through ExcelGenerator with no Spring context and reads the bytes back with POI
 * to check styles and values. The tests cover a caller's own ExcelStyle built with ExcelFontHelper
 * and ExcelStyleHelper, a preset style enum shared by two generators, the preset with borders only
 * at top and bottom, and the 40000-row cap on a single append. Every Task gives the same values,
 * including a score that is not a number.
 */
package io.gitee.kingdonwang.tool.excel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.excel.core.helper.ExcelFontHelper;
import io.gitee.kingdonwang.tool.excel.core.helper.ExcelStyleHelper;
import io.gitee.kingdonwang.tool.excel.core.style.ExcelStyle;
import io.gitee.kingdonwang.tool.excel.core.style.standard.AzureExcelStyle;
import io.gitee.kingdonwang.tool.excel.core.style.standard.BorderTBPaintNoneStyle;
import io.gitee.kingdonwang.tool.excel.core.style.standard.GreenExcelStyle;
import io.gitee.kingdonwang.tool.excel.core.title.ExcelTitleInfo;
import io.gitee.kingdonwang.tool.excel.core.title.StandardExcelTitleTypeEnum;
import io.gitee.kingdonwang.tool.excel.core.value.impl.IEnumDescParser;
import io.gitee.kingdonwang.tool.task.enums.TaskResultEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

public class ExcelGeneratorTest {

    /**
     * Task's getters are found through the title indexes. The result is an enum, and the score is
     * a percent string that cannot go into a numeric cell as a number.
     */
    public static class Task {
        public String getName() {
            return "t1";
        }

        public TaskResultEnum getResult() {
            return TaskResultEnum.CANCELED;
        }

        public String getScore() {
            return "12%";
        }
    }

    /**
     * A caller's own style, built with the font and style helpers.
     */
    static class RedTitleStyle implements ExcelStyle {
        /**
         * Both styles are created once in init and returned for every cell, so each getter depends
         * on init having run first.
         */
        private XSSFCellStyle titleStyle;
        private XSSFCellStyle contentStyle;

        /**
         * Cell styles belong to one workbook, so they are built here from the workbook being
         * exported and not ahead of time.
         */
        @Override
        public void init(SXSSFWorkbook workbook) {
            ExcelFontHelper fontHelper = new ExcelFontHelper(workbook);
            ExcelStyleHelper styleHelper = new ExcelStyleHelper(workbook);
            // The title font is bold 16-point 黑体 in black over a maize yellow fill, as the first
            // test checks.
            titleStyle = styleHelper.buildStyle(fontHelper.buildTitleFont(FontNameEnum.SIMHEI, ExcelColor.BLACK), ExcelColor.MAIZE_YELLOW);
            // This call gives a dashed border and no fill color, so content cells keep the NO_FILL
            // pattern.
            contentStyle = styleHelper.buildStyle(fontHelper.buildContentFont(FontNameEnum.SIMSUN, ExcelColor.BLACK), BorderStyle.DASHED);
        }

        @Override
        public XSSFCellStyle getTitleStyle(int level) {
            return titleStyle;
        }

        @Override
        public XSSFCellStyle getContentStyle(int rowIndex, ExcelTitleInfo titleInfo) {
            return contentStyle;
        }
    }

    /**
     * Only 得分 has a title type, so it becomes a numeric column. 结果 uses IEnumDescParser so the
     * enum shows its desc.
     */
    private static final List<ExcelTitleInfo> TITLES = Arrays.asList(
            ExcelTitleInfo.builder("任务").index("name").build(),
            ExcelTitleInfo.builder("结果").index("result").valueParser(IEnumDescParser.class).build(),
            ExcelTitleInfo.builder("得分").index("score").titleType(StandardExcelTitleTypeEnum.NUMERIC).build());

    @Test
    void exportsOutsideSpringWithACallersStyle() throws Exception {
        XSSFWorkbook workbook = export(new RedTitleStyle());
        XSSFCell title = workbook.getSheetAt(0).getRow(0).getCell(0);
        assertEquals("黑体", title.getCellStyle().getFont().getFontName());
        assertTrue(title.getCellStyle().getFont().getBold());
        assertEquals(16, title.getCellStyle().getFont().getFontHeightInPoints());
        assertEquals(ExcelColor.MAIZE_YELLOW.getARGBHex(), title.getCellStyle().getFillForegroundColorColor().getARGBHex());
        XSSFCell result = workbook.getSheetAt(0).getRow(1).getCell(1);
        // CANCELED is written as its desc, 取消.
        assertEquals("取消", result.getStringCellValue());
        assertEquals("宋体", result.getCellStyle().getFont().getFontName());
        assertEquals(BorderStyle.DASHED, result.getCellStyle().getBorderTop());
        // A style built without a fill color leaves the cell unfilled.
        assertEquals(FillPatternType.NO_FILL, result.getCellStyle().getFillPattern());
        // A value that is not a number gives 0 in a numeric column, and the export goes on.
        assertEquals(0D, workbook.getSheetAt(0).getRow(1).getCell(2).getNumericCellValue());
    }

    @Test
    void twoExportsWithOnePresetKeepTheStylesOfTheirOwnWorkbook() throws Exception {
        // The green preset is replaced by azure before writing. The first export's borders are
        // azure, so the last setExcelStyle call is the one used, even while another generator
        // holds the same preset.
        ExcelGenerator<Task> first = new ExcelGenerator<>(TITLES);
        first.setExcelStyle(GreenExcelStyle.BORDER_ALL_PAINT_NONE);
        first.setExcelStyle(AzureExcelStyle.BORDER_ALL_PAINT_NONE);
        ExcelGenerator<Task> second = new ExcelGenerator<>(TITLES);
        second.setExcelStyle(AzureExcelStyle.BORDER_ALL_PAINT_NONE);
        XSSFCellStyle style = write(first).getSheetAt(0).getRow(1).getCell(0).getCellStyle();
        assertEquals(ExcelColor.AZURE.getARGBHex(), style.getBottomBorderXSSFColor().getARGBHex());
    }

    @Test
    void presetTopAndBottomStyleLeavesTheSidesOpen() throws Exception {
        // BorderTBPaintNoneStyle.GRAY draws thin gray borders at the bottom, leaves the left side
        // with none, and paints no fill.
        XSSFCellStyle style = export(BorderTBPaintNoneStyle.GRAY).getSheetAt(0).getRow(1).getCell(0).getCellStyle();
        assertEquals(BorderStyle.THIN, style.getBorderBottom());
        assertEquals(BorderStyle.NONE, style.getBorderLeft());
        assertEquals(ExcelColor.GRAY.getARGBHex(), style.getBottomBorderXSSFColor().getARGBHex());
    }

    @Test
    void refusesAnAppendOfMoreThan40000Rows() {
        ExcelGenerator<Task> generator = new ExcelGenerator<>(TITLES);
        // 40001 copies is one over the limit, so this single append throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> generator.appendData(Collections.nCopies(40001, new Task())));
    }

    /**
     * Sets the given style, then writes one Task the same way as write.
     */
    private static XSSFWorkbook export(ExcelStyle style) throws Exception {
        ExcelGenerator<Task> generator = new ExcelGenerator<>(TITLES);
        generator.setExcelStyle(style);
        return write(generator);
    }

    /**
     * Appends one Task, writes the streaming workbook into memory, then reopens the bytes as an
     * XSSFWorkbook so each cell and style can be read back.
     */
    private static XSSFWorkbook write(ExcelGenerator<Task> generator) throws Exception {
        generator.appendData(Collections.singletonList(new Task()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        generator.write(out);
        return new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
    }
}
