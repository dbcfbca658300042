/*
 * Holds four shared green presets that combine all-side or top-and-bottom borders with or without
 * alternating row fill. Each preset is a single StandardExcelStyle instance whose styles are
 * replaced on each init.
 */
package io.gitee.kingdonwang.tool.excel.core.style.standard;

import io.gitee.kingdonwang.tool.excel.core.ExcelColor;
import io.gitee.kingdonwang.tool.excel.core.style.StandardExcelStyle;

import org.apache.poi.xssf.usermodel.XSSFColor;

public class GreenExcelStyle {

    private static final XSSFColor BORDER_COLOR = ExcelColor.PEA_GREEN;

    /**
     * The light green fill is applied only in the INTERVAL presets, on odd content rows. The NONE
     * presets store it without using it.
     */
    private static final XSSFColor PAINT_COLOR = ExcelColor.LIGHT_GREEN;

    /**
     * 四周边框- 内容填充隔行
     */
    public static final StandardExcelStyle BORDER_ALL_PAINT_INTERVAL = new StandardExcelStyle(
            false, BORDER_COLOR, true, PAINT_COLOR);

    /**
     * 四周边框- 内容填充无
     */
    public static final StandardExcelStyle BORDER_ALL_PAINT_NONE = new StandardExcelStyle(
            false, BORDER_COLOR, false, PAINT_COLOR);

    /**
     * 上下边框- 内容填充隔行
     */
    public static final StandardExcelStyle BORDER_TB_PAINT_INTERVAL = new StandardExcelStyle(
            true, BORDER_COLOR, true, PAINT_COLOR);

    /**
     * 上下边框- 内容填充无
     */
    public static final StandardExcelStyle BORDER_TB_PAINT_NONE = new StandardExcelStyle(
            true, BORDER_COLOR, false, PAINT_COLOR);

}
