/*
 * Builds fonts in a shared streaming workbook. The title and content builders fix the size and
 * boldness and pass the rest to buildFont. Each call to buildFont registers a new font in that
 * workbook.
 */
package io.gitee.kingdonwang.tool.excel.core.helper;

import io.gitee.kingdonwang.tool.excel.core.FontNameEnum;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class ExcelFontHelper {

    private final static FontNameEnum DEFAULT_FONT = FontNameEnum.DENGXIAN;

    /**
     * Title fonts are 16 points and bold; content fonts are 14 points and not bold.
     */
    private final static int DEFAULT_TITLE_FONT_SIZE = 16;
    private final static int DEFAULT_CONTENT_FONT_SIZE = 14;

    private final SXSSFWorkbook workbook;

    public ExcelFontHelper(SXSSFWorkbook workbook) {
        this.workbook = workbook;
    }

    public XSSFFont buildTitleFont(FontNameEnum fontName, XSSFColor color) {
        return buildFont(fontName, DEFAULT_TITLE_FONT_SIZE, color, true);
    }

    public XSSFFont buildContentFont(FontNameEnum fontName, XSSFColor color) {
        return buildFont(fontName, DEFAULT_CONTENT_FONT_SIZE, color, false);
    }

    public XSSFFont buildFont(FontNameEnum fontName, int fontHeight, XSSFColor color, boolean bold) {
        // The cast works because SXSSFWorkbook creates XSSF fonts. Each call adds another font to
        // the workbook, even for repeated settings.
        XSSFFont font = (XSSFFont) workbook.createFont();
        font.setFontName(fontName.getValue());
        // An int argument widens to the double overload, so 16 means 16 points.
        font.setFontHeight(fontHeight);
        font.setColor(color);
        font.setBold(bold);
        return font;
    }
}
