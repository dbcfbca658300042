/*
 * Holds four preset StandardExcelStyle constants that differ only in their colours: each sets the
 * first flag to false and the second to true, and pairs a base colour with its LIGHT_ counterpart.
 */
package io.gitee.kingdonwang.tool.excel.core.style.standard;

import io.gitee.kingdonwang.tool.excel.core.ExcelColor;
import io.gitee.kingdonwang.tool.excel.core.style.StandardExcelStyle;

public class BorderAllPaintIntervalStyle {

    /**
     * Each constant is one shared static instance, so every use of AZURE refers to the same
     * object.
     */
    public static final StandardExcelStyle AZURE = new StandardExcelStyle(
            false,
            ExcelColor.AZURE,
            true,
            ExcelColor.LIGHT_AZURE
    );

    public static final StandardExcelStyle GRAY = new StandardExcelStyle(
            false,
            ExcelColor.GRAY,
            true,
            ExcelColor.LIGHT_GRAY
    );

    public static final StandardExcelStyle GREEN = new StandardExcelStyle(
            false,
            ExcelColor.PEA_GREEN,
            true,
            ExcelColor.LIGHT_GREEN
    );

    public static final StandardExcelStyle YELLOW = new StandardExcelStyle(
            false,
            ExcelColor.DARK_MAIZE_YELLOW,
            true,
            ExcelColor.LIGHT_MAIZE_YELLOW
    );

}
