/*
 * Creates cell styles in a shared streaming workbook. Each overload fills in defaults (thin
 * border, centered both ways, and no fill unless a color is given) and delegates to the
 * five-argument buildStyle. That method makes a new style with the given font on every call. Fonts
 * usually come from ExcelFontHelper on the same workbook.
 */
package io.gitee.kingdonwang.tool.excel.core.helper;

import io.gitee.kingdonwang.tool.excel.core.ExcelColor;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class ExcelStyleHelper {

    /**
     * The pattern is used only when a fill color is supplied, since a solid foreground is what
     * makes that color show.
     */
    private final static FillPatternType DEFAULT_FILL_PATTERN_TYPE = FillPatternType.SOLID_FOREGROUND;
    private final static BorderStyle DEFAULT_BORDER_STYLE = BorderStyle.THIN;
    private final static VerticalAlignment DEFAULT_VERTICAL_ALIGNMENT = VerticalAlignment.CENTER;
    private final static HorizontalAlignment DEFAULT_HORIZONTAL_ALIGNMENT = HorizontalAlignment.CENTER;

    /**
     * Every style built here is registered in this workbook, so styles must be applied only to
     * cells of the same workbook.
     */
    private final SXSSFWorkbook workbook;

    public ExcelStyleHelper(SXSSFWorkbook workbook) {
        this.workbook = workbook;
    }

    public XSSFCellStyle buildStyle(XSSFFont font) {
        // The result is a thin-bordered, centered, unfilled style.
        return buildStyle(font, null, DEFAULT_BORDER_STYLE, DEFAULT_VERTICAL_ALIGNMENT, DEFAULT_HORIZONTAL_ALIGNMENT);
    }

    /**
     * A call such as buildStyle(font, null) matches both this overload and the XSSFColor one, so
     * Java rejects it as ambiguous. Callers must cast the null.
     */
    public XSSFCellStyle buildStyle(XSSFFont font, BorderStyle borderStyle) {
        return buildStyle(font, null, borderStyle, DEFAULT_VERTICAL_ALIGNMENT, DEFAULT_HORIZONTAL_ALIGNMENT);
    }

    /**
     * The border stays thin and only the fill changes. For example, passing a color gives a solid
     * fill with thin gray borders.
     */
    public XSSFCellStyle buildStyle(XSSFFont font, XSSFColor fillForegroundColor) {
        return buildStyle(font, fillForegroundColor, DEFAULT_BORDER_STYLE, DEFAULT_VERTICAL_ALIGNMENT, DEFAULT_HORIZONTAL_ALIGNMENT);
    }

    public XSSFCellStyle buildStyle(XSSFFont font, XSSFColor fillForegroundColor, BorderStyle borderStyle) {
        return buildStyle(font, fillForegroundColor, borderStyle, DEFAULT_VERTICAL_ALIGNMENT, DEFAULT_HORIZONTAL_ALIGNMENT);
    }

    /**
     * Overloads without a fill color pass null here, and the cell is then not filled. Text wrap and
     * gray border colors are always applied, and the border style goes on all four sides.
     */
    public XSSFCellStyle buildStyle(XSSFFont font, XSSFColor fillForegroundColor, BorderStyle borderStyle,
                                    VerticalAlignment verticalAlignment, HorizontalAlignment horizontalAlignment) {
        // The cast relies on the streaming workbook creating XSSF styles. Repeated identical calls
        // still add separate styles to the workbook.
        XSSFCellStyle cellStyle = (XSSFCellStyle) workbook.createCellStyle();
        if (null != fillForegroundColor) {
            cellStyle.setFillForegroundColor(fillForegroundColor);
            cellStyle.setFillPattern(DEFAULT_FILL_PATTERN_TYPE);
        }
        cellStyle.setAlignment(horizontalAlignment);
        cellStyle.setVerticalAlignment(verticalAlignment);
        cellStyle.setFont(font);
        cellStyle.setWrapText(true);
        cellStyle.setBorderTop(borderStyle);
        cellStyle.setBorderBottom(borderStyle);
        cellStyle.setBorderLeft(borderStyle);
        cellStyle.setBorderRight(borderStyle);
        // These colors are set even when borderStyle is NONE, in which case no border is drawn.
        cellStyle.setTopBorderColor(ExcelColor.GRAY);
        cellStyle.setBottomBorderColor(ExcelColor.GRAY);
        cellStyle.setLeftBorderColor(ExcelColor.GRAY);
        cellStyle.setRightBorderColor(ExcelColor.GRAY);
        return cellStyle;
    }
}
