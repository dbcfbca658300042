/*
 * Builds one workbook's cell styles from four settings: a single bold title style, plus two
 * content lists, one for text and one for numbers. Each list holds a white style and, when
 * interval painting is on, a second style filled with the paint color. init must run before
 * getTitleStyle or getContentStyle, because until then the style fields are null. getContentStyle
 * picks a list by the column's title type and cycles through it by row index, so rows alternate
 * between white and tinted. Every style is made through CellStyleBuilder, which first gives each
 * one a solid fill, vertical centering and text wrapping.
 */
package io.gitee.kingdonwang.tool.excel.core.style;

import io.gitee.kingdonwang.tool.excel.core.ExcelColor;
import io.gitee.kingdonwang.tool.excel.core.FontNameEnum;
import io.gitee.kingdonwang.tool.excel.core.title.ExcelTitleInfo;
import io.gitee.kingdonwang.tool.excel.core.title.StandardExcelTitleTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * 标准的Excel默认样式(带边框, 字体居中& 左对齐, 列表数据列可间隔区分)
 */
public class StandardExcelStyle implements ExcelStyle, Cloneable {

    /**
     * 工作簿
     */
    protected SXSSFWorkbook workbook;

    /**
     * 是否仅绘制上下边框
     */
    protected final boolean onlyBorderTopAndBottom;

    /**
     * 边框颜色
     */
    protected final XSSFColor borderColor;

    /**
     * 是否绘制间隔样式
     */
    protected final boolean contentPaintInterval;

    /**
     * 内容样式填充色
     */
    protected final XSSFColor contentPaintColor;

    /**
     * 标题样式
     */
    private XSSFCellStyle titleStyle;

    /**
     * 字符串内容样式
     */
    private List<XSSFCellStyle> stringContentStyleList;

    /**
     * 数字内容样式
     */
    private List<XSSFCellStyle> numericContentStyleList;

    /**
     * contentPaintColor is stored even when contentPaintInterval is false, but
     * initContentStyleList only reads it when the flag is true.
     */
    public StandardExcelStyle(boolean onlyBorderTopAndBottom, XSSFColor borderColor, boolean contentPaintInterval, XSSFColor contentPaintColor) {
        this.onlyBorderTopAndBottom = onlyBorderTopAndBottom;
        this.borderColor = borderColor;
        this.contentPaintInterval = contentPaintInterval;
        this.contentPaintColor = contentPaintColor;
    }

    /**
     * A copy with the same settings and its own styles to init. The presets in style.standard are
     * shared instances, so ExcelGenerator inits a copy of each for its workbook.
     */
    public StandardExcelStyle copy() {
        // Object.clone copies fields shallowly, so the final settings carry over. A copy taken
        // after init also shares the workbook and style references until its own init reassigns
        // them.
        try {
            return (StandardExcelStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; the catch only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void init(SXSSFWorkbook workbook) {
        // Styles and fonts belong to this workbook. A repeat call replaces them all, so an instance
        // serves only the workbook of its latest init.
        this.workbook = workbook;
        // workbook must be assigned first, because initTitleStyle and initContentStyleList call
        // createCellStyle and createFont on this.workbook.
        this.titleStyle = this.initTitleStyle();
        this.stringContentStyleList = this.initContentStyleList();
        // Calling the same method again yields separate style objects, so the loop below
        // right-aligns only the numeric styles and leaves the string styles left-aligned.
        this.numericContentStyleList = this.initContentStyleList();
        // 数字内容右对齐
        for (XSSFCellStyle cellStyle : this.numericContentStyleList) {
            cellStyle.setAlignment(HorizontalAlignment.RIGHT);
        }
    }

    /**
     * 初始化标题样式
     * @return 标题样式
     */
    protected XSSFCellStyle initTitleStyle() {
        // Each call creates a new font. Subclasses can change the title look by overriding
        // buildTitleFont or this method.
        final XSSFFont titleFont = buildTitleFont();
        return CellStyleBuilder.builder(this.workbook)
                .font(titleFont)
                .fillForegroundColor(ExcelColor.WHITE)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .borderStyle(BorderStyle.THIN, onlyBorderTopAndBottom)
                .borderColor(borderColor)
                .build();
    }

    /**
     * 创建字体
     */
    protected XSSFFont buildTitleFont() {
        // 编辑字体
        XSSFFont font = (XSSFFont) this.workbook.createFont();
        font.setFontName(FontNameEnum.DENGXIAN.getValue());
        font.setFontHeight(16);
        font.setColor(ExcelColor.BLACK);
        font.setBold(true);
        return font;
    }

    /**
     * 初始化内容样式
     */
    private List<XSSFCellStyle> initContentStyleList() {
        // Index 0 is always the white style, so row 0, and every row whose index is a multiple of
        // the list size, gets white.
        final List<XSSFCellStyle> list = new ArrayList<>();
        // 默认添加白色填充样式
        list.add(initContentStyle(ExcelColor.WHITE));
        // With interval painting off, the list has one entry and every content row gets the white
        // style.
        if (this.contentPaintInterval) {
            list.add(initContentStyle(this.contentPaintColor));
        }
        return list;
    }

    /**
     * Each content style gets its own new font, so with interval painting on, init creates four
     * content fonts in total.
     */
    private XSSFCellStyle initContentStyle(XSSFColor fillForegroundColor) {
        final XSSFFont contentFont = buildContentFont();
        return CellStyleBuilder.builder(this.workbook)
                .font(contentFont)
                .fillForegroundColor(fillForegroundColor)
                .horizontalAlignment(HorizontalAlignment.LEFT)
                .borderStyle(BorderStyle.THIN, onlyBorderTopAndBottom)
                .borderColor(borderColor)
                .build();
    }

    /**
     * 创建字体
     */
    protected XSSFFont buildContentFont() {
        // 编辑字体
        XSSFFont font = (XSSFFont) this.workbook.createFont();
        font.setFontName(FontNameEnum.DENGXIAN.getValue());
        // Content text is set to 14, smaller than the title's 16, and not bold.
        font.setFontHeight(14);
        font.setColor(ExcelColor.BLACK);
        font.setBold(false);
        return font;
    }

    @Override
    public XSSFCellStyle getTitleStyle(int level) {
        // level is ignored, so titles at every level share one style.
        return this.titleStyle;
    }

    @Override
    public XSSFCellStyle getContentStyle(int rowIndex, ExcelTitleInfo titleInfo) {
        List<XSSFCellStyle> contentStyleList;
        // NUMERIC selects the right-aligned list; any other title type falls through to the
        // left-aligned string list. A null titleInfo would throw NullPointerException.
        if (titleInfo.getTitleType() == StandardExcelTitleTypeEnum.NUMERIC) {
            contentStyleList = this.numericContentStyleList;
        } else {
            contentStyleList = this.stringContentStyleList;
        }
        // Example: with interval on the size is 2, so rowIndex 5 gives 5 % 2 = 1 (tinted) and
        // rowIndex 4 gives 0 (white). With interval off the size is 1 and the index is always 0. A
        // negative rowIndex gives a negative remainder and get throws.
        return contentStyleList.get(rowIndex % contentStyleList.size());
    }

    /**
     * Each builder call wraps one new workbook style. The setters change that style in place and
     * return this, and build returns the same object.
     */
    protected static class CellStyleBuilder {

        private XSSFCellStyle cellStyle;

        private CellStyleBuilder() {

        }

        public static CellStyleBuilder builder(SXSSFWorkbook workbook) {
            CellStyleBuilder cellStyleBuilder = new CellStyleBuilder();
            cellStyleBuilder.cellStyle = (XSSFCellStyle) workbook.createCellStyle();
            // These defaults are applied before the caller's settings. The solid pattern is what
            // makes fillForegroundColor visible in Excel.
            cellStyleBuilder.fillForegroundPattern(FillPatternType.SOLID_FOREGROUND);
            cellStyleBuilder.verticalAlignment(VerticalAlignment.CENTER);
            cellStyleBuilder.wrapText(true);
            return cellStyleBuilder;
        }

        public CellStyleBuilder font(XSSFFont font) {
            this.cellStyle.setFont(font);
            return this;
        }

        public CellStyleBuilder fillForegroundColor(XSSFColor color) {
            this.cellStyle.setFillForegroundColor(color);
            return this;
        }

        public CellStyleBuilder fillForegroundPattern(FillPatternType fillPattern) {
            this.cellStyle.setFillPattern(fillPattern);
            return this;
        }

        public CellStyleBuilder horizontalAlignment(HorizontalAlignment alignment) {
            this.cellStyle.setAlignment(alignment);
            return this;
        }

        public CellStyleBuilder verticalAlignment(VerticalAlignment alignment) {
            this.cellStyle.setVerticalAlignment(alignment);
            return this;
        }

        public CellStyleBuilder wrapText(boolean wrapText) {
            this.cellStyle.setWrapText(wrapText);
            return this;
        }

        /**
         * When onlyTopAndBottom is true, the left and right borders are never set and keep the new
         * style's default of no border.
         */
        public CellStyleBuilder borderStyle(BorderStyle borderStyle, boolean onlyTopAndBottom) {
            this.cellStyle.setBorderTop(borderStyle);
            this.cellStyle.setBorderBottom(borderStyle);
            if (!onlyTopAndBottom) {
                this.cellStyle.setBorderLeft(borderStyle);
                this.cellStyle.setBorderRight(borderStyle);
            }
            return this;
        }

        /**
         * All four border colors are set even when only the top and bottom borders are drawn; a
         * color on a side without a border shows nothing.
         */
        public CellStyleBuilder borderColor(XSSFColor color) {
            this.cellStyle.setTopBorderColor(color);
            this.cellStyle.setBottomBorderColor(color);
            this.cellStyle.setLeftBorderColor(color);
            this.cellStyle.setRightBorderColor(color);
            return this;
        }

        public XSSFCellStyle build() {
            return this.cellStyle;
        }
    }

}
