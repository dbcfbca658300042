package io.gitee.kingdonwang.tool.excel.core.style.standard;

import io.gitee.kingdonwang.tool.excel.core.ExcelColor;
import io.gitee.kingdonwang.tool.excel.core.style.StandardExcelStyle;

import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 * 蓝色风格Excel样式
 */
public class AzureExcelStyle {

    /**
     * 边框颜色
     */
    private static final XSSFColor BORDER_COLOR = ExcelColor.AZURE;

    /**
     * 填充颜色
     */
    private static final XSSFColor PAINT_COLOR = ExcelColor.LIGHT_AZURE;

    /**
     * 边框-四周, 填充-间隔
     */
    public static final StandardExcelStyle BORDER_ALL_PAINT_INTERVAL = new StandardExcelStyle(
            false, BORDER_COLOR, true, PAINT_COLOR);

    /**
     * 边框-四周, 填充-无
     */
    public static final StandardExcelStyle BORDER_ALL_PAINT_NONE = new StandardExcelStyle(
            false, BORDER_COLOR, false, PAINT_COLOR);

    /**
     * 边框-上下, 填充-间隔
     */
    public static final StandardExcelStyle BORDER_TB_PAINT_INTERVAL = new StandardExcelStyle(
            true, BORDER_COLOR, true, PAINT_COLOR);

    /**
     * 边框-上下, 填充-无
     */
    public static final StandardExcelStyle BORDER_TB_PAINT_NONE = new StandardExcelStyle(
            true, BORDER_COLOR, false, PAINT_COLOR);

}
