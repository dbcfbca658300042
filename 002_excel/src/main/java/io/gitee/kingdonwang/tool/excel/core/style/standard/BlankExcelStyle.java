/*
 * Holds two shared presets with black borders and no row tinting, one with borders on all sides
 * and one with only top and bottom borders. Both pass false for interval painting, so the white
 * paint color is stored but never applied.
 */
package io.gitee.kingdonwang.tool.excel.core.style.standard;

import io.gitee.kingdonwang.tool.excel.core.ExcelColor;
import io.gitee.kingdonwang.tool.excel.core.style.StandardExcelStyle;

import org.apache.poi.xssf.usermodel.XSSFColor;

public class BlankExcelStyle {

    private static final XSSFColor BORDER_COLOR = ExcelColor.BLACK;

    private static final XSSFColor PAINT_COLOR = ExcelColor.WHITE;

    /**
     * 四周边框- 内容填充无
     */
    public static final StandardExcelStyle BORDER_ALL_PAINT_NONE = new StandardExcelStyle(
            false, BORDER_COLOR, false, PAINT_COLOR);

    /**
     * 上下边框- 内容填充无
     */
    public static final StandardExcelStyle BORDER_TB_PAINT_NONE = new StandardExcelStyle(
            true, BORDER_COLOR, false, PAINT_COLOR);

}
