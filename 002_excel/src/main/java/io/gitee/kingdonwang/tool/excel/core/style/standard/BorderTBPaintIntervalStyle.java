/*
 * Holds four preset StandardExcelStyle constants with both flags true, each pairing a base colour
 * with its LIGHT_ counterpart, so only the colours vary between them.
 */
package io.gitee.kingdonwang.tool.excel.core.style.standard;

import io.gitee.kingdonwang.tool.excel.core.ExcelColor;
import io.gitee.kingdonwang.tool.excel.core.style.StandardExcelStyle;

public class BorderTBPaintIntervalStyle {

    /**
     * These are the same colour pairs as BorderAllPaintIntervalStyle, and only the first flag
     * differs, being true here.
     */
    public static final StandardExcelStyle AZURE = new StandardExcelStyle(
            true,
            ExcelColor.AZURE,
            true,
            ExcelColor.LIGHT_AZURE
    );

    public static final StandardExcelStyle GRAY = new StandardExcelStyle(
            true,
            ExcelColor.GRAY,
            true,
            ExcelColor.LIGHT_GRAY
    );

    public static final StandardExcelStyle GREEN = new StandardExcelStyle(
            true,
            ExcelColor.PEA_GREEN,
            true,
            ExcelColor.LIGHT_GREEN
    );

    public static final StandardExcelStyle YELLOW = new StandardExcelStyle(
            true,
            ExcelColor.DARK_MAIZE_YELLOW,
            true,
            ExcelColor.LIGHT_MAIZE_YELLOW
    );

}
