/*
 * Boots a small Spring Boot app with no web server and checks that the excel parts join the
 * context only when tool.excel.enable=true. With the property on, SpringContextHolder hands out
 * the same ValueParserManager bean as the context. An ExcelGenerator export with a two-level
 * header, per-column and global parsers and a preset green style is read back through POI to check
 * text, merges, widths, numbers and styles. Once the context closes, the holder gives null again.
 */
package io.gitee.kingdonwang.tool.excel.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.common.context.SpringContextHolder;
import io.gitee.kingdonwang.tool.common.util.DateTimeUtils;
import io.gitee.kingdonwang.tool.excel.core.ExcelColor;
import io.gitee.kingdonwang.tool.excel.core.ExcelGenerator;
import io.gitee.kingdonwang.tool.excel.core.style.standard.GreenExcelStyle;
import io.gitee.kingdonwang.tool.excel.core.title.ExcelTitleInfo;
import io.gitee.kingdonwang.tool.excel.core.title.StandardExcelTitleTypeEnum;
import io.gitee.kingdonwang.tool.excel.core.value.Order;
import io.gitee.kingdonwang.tool.excel.core.value.ValueParser;
import io.gitee.kingdonwang.tool.excel.core.value.ValueParserManager;
import io.gitee.kingdonwang.tool.excel.core.value.impl.DefaultValueParser;
import io.gitee.kingdonwang.tool.excel.core.value.impl.IEnumDescParser;
import io.gitee.kingdonwang.tool.task.enums.TaskResultEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

public class ExcelConfigurationTest {

    /**
     * The app adds two Date parsers as beans, so the manager has more than one Date parser to
     * choose between.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    public static class App {
        @Bean
        public DayParser dayParser() {
            return new DayParser();
        }

        @Bean
        public PlainDateParser plainDateParser() {
            return new PlainDateParser();
        }
    }

    @Order(5)
    public static class DayParser implements ValueParser<Date> {
        @Override
        public String parse(Date data) {
            return DateTimeUtils.formatYearMonthDay(data);
        }
    }

    public static class PlainDateParser implements ValueParser<Date> {
        @Override
        public String parse(Date data) {
            return "plain";
        }
    }

    /**
     * Each title's index names the property read from a row: index "count" takes the getCount
     * value.
     */
    public static class Row {
        private final String name;
        private final Double count;
        private final TaskResultEnum status;
        private final Date time;

        public Row(String name, Double count, TaskResultEnum status, Date time) {
            this.name = name;
            this.count = count;
            this.status = status;
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public Double getCount() {
            return count;
        }

        public TaskResultEnum getStatus() {
            return status;
        }

        public Date getTime() {
            return time;
        }
    }

    @Test
    void exportsWithPerColumnAndGlobalParsersInABootApp() throws Exception {
        // Try-with-resources closes the context at the end, which runs
        // SpringContextHolder.destroy, and the check after the block depends on that.
        try (ConfigurableApplicationContext context = run("--tool.excel.enable=true")) {
            assertSame(context.getBean(ValueParserManager.class), SpringContextHolder.getBean(ValueParserManager.class));
            // getBean throws when no such bean exists, so this call alone checks that
            // DefaultValueParser is registered.
            context.getBean(DefaultValueParser.class);

            // 结果 holds two sub-titles while 名称 and 时间 have none, which makes a header two rows
            // deep, so data starts at row index 2.
            List<ExcelTitleInfo> titles = Arrays.asList(
                    ExcelTitleInfo.builder("名称").index("name").titleType(StandardExcelTitleTypeEnum.SHORT_TEXT).build(),
                    ExcelTitleInfo.builder("结果").subTitleList(Arrays.asList(
                            ExcelTitleInfo.builder("数量").index("count").titleType(StandardExcelTitleTypeEnum.NUMERIC).build(),
                            ExcelTitleInfo.builder("状态").index("status").valueParser(IEnumDescParser.class).build())).build(),
                    ExcelTitleInfo.builder("时间").index("time").titleType(StandardExcelTitleTypeEnum.DATE).build());
            ExcelGenerator<Row> generator = new ExcelGenerator<>(titles);
            // The paint-interval preset fills data rows in turn, white then light green, and draws
            // thin borders on every side.
            generator.setExcelStyle(GreenExcelStyle.BORDER_ALL_PAINT_INTERVAL);
            // The second row has a null count and a null time, so the test can check what empty
            // values become.
            generator.appendData(Arrays.asList(
                    new Row("a", 12.5, TaskResultEnum.SUCCESS, DateTimeUtils.parseYearMonthDay("2020-01-02")),
                    new Row("b", null, TaskResultEnum.FAILED, null)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            generator.write(out);

            try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
                // Data lands on a sheet named data_0.
                XSSFSheet sheet = workbook.getSheet("data_0");
                assertEquals("名称", sheet.getRow(0).getCell(0).getStringCellValue());
                assertEquals("结果", sheet.getRow(0).getCell(1).getStringCellValue());
                assertEquals("状态", sheet.getRow(1).getCell(2).getStringCellValue());
                // Titles without children are merged down both header rows (A1:A2 and D1:D2). 结果
                // spans its two children across B1:C1.
                assertEquals(Arrays.asList("A1:A2", "B1:C1", "D1:D2"), sheet.getMergedRegions().stream()
                        .map(CellRangeAddress::formatAsString).sorted().collect(Collectors.toList()));
                // Widths follow each column's setup: SHORT_TEXT 12000, NUMERIC 4000, the status
                // column with no title type 5000, DATE 6000. The values are in POI width units.
                assertEquals(Arrays.asList(12000, 4000, 5000, 6000), Arrays.asList(sheet.getColumnWidth(0),
                        sheet.getColumnWidth(1), sheet.getColumnWidth(2), sheet.getColumnWidth(3)));

                assertEquals("a", sheet.getRow(2).getCell(0).getStringCellValue());
                // A numeric column holds real numbers, and a null count is written as 0 and not
                // left blank.
                assertEquals(CellType.NUMERIC, sheet.getRow(2).getCell(1).getCellType());
                assertEquals(12.5, sheet.getRow(2).getCell(1).getNumericCellValue());
                assertEquals(0D, sheet.getRow(3).getCell(1).getNumericCellValue());
                // IEnumDescParser writes each enum's desc (成功, 失败) instead of its constant name.
                assertEquals("成功", sheet.getRow(2).getCell(2).getStringCellValue());
                assertEquals("失败", sheet.getRow(3).getCell(2).getStringCellValue());
                assertEquals("2020-01-02", sheet.getRow(2).getCell(3).getStringCellValue());
                // A null date is written as an empty string.
                assertEquals("", sheet.getRow(3).getCell(3).getStringCellValue());

                assertEquals(ExcelColor.WHITE.getARGBHex(), sheet.getRow(2).getCell(0).getCellStyle().getFillForegroundColorColor().getARGBHex());
                assertEquals(ExcelColor.LIGHT_GREEN.getARGBHex(), sheet.getRow(3).getCell(0).getCellStyle().getFillForegroundColorColor().getARGBHex());
                assertEquals(BorderStyle.THIN, sheet.getRow(3).getCell(0).getCellStyle().getBorderLeft());
                // Numeric cells are aligned to the right.
                assertEquals(HorizontalAlignment.RIGHT, sheet.getRow(2).getCell(1).getCellStyle().getAlignment());
            }
        }
        // Closing the context cleared the holder, so a lookup now gives null.
        assertNull(SpringContextHolder.getBean(ValueParserManager.class));
    }

    @Test
    void withoutThePropertyTheExcelPartsStayOut() {
        // SpringContextHolder is missing too, even though it is a @Component, so it joins the
        // context only through the property-enabled excel configuration.
        try (ConfigurableApplicationContext context = run()) {
            assertTrue(context.getBeansOfType(ValueParserManager.class).isEmpty());
            assertTrue(context.getBeansOfType(DefaultValueParser.class).isEmpty());
            assertTrue(context.getBeansOfType(SpringContextHolder.class).isEmpty());
        }
    }

    /**
     * WebApplicationType.NONE starts the app without a web server, and the args are read as
     * command-line properties.
     */
    private static ConfigurableApplicationContext run(String... args) {
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(args);
    }
}
