/*
 * Holds five preset StandardExcelStyle constants with both flags false, so the presets differ only
 * in the colour pair they carry.
 */
package io.gitee.kingdonwang.tool.excel.core.style.standard;

import io.gitee.kingdonwang.tool.excel.core.ExcelColor;
import io.gitee.kingdonwang.tool.excel.core.style.StandardExcelStyle;

public class BorderAllPaintNoneStyle {

    /**
     * BLANK is the only entry outside the colour-family pattern, because it pairs BLACK with WHITE
     * rather than a base colour with its LIGHT_ variant.
     */
    public static final StandardExcelStyle BLANK = new StandardExcelStyle(
            false,
            ExcelColor.BLACK,
            false,
            ExcelColor.WHITE
    );

    /**
     * The remaining four pair each base colour with its LIGHT_ counterpart, the same pairs the
     * interval presets use.
     */
    public static final StandardExcelStyle AZURE = new StandardExcelStyle(
            false,
            ExcelColor.AZURE,
            false,
            ExcelColor.LIGHT_AZURE
    );

    public static final StandardExcelStyle GRAY = new StandardExcelStyle(
            false,
            ExcelColor.GRAY,
            false,
            ExcelColor.LIGHT_GRAY
    );

    public static final StandardExcelStyle GREEN = new StandardExcelStyle(
            false,
            ExcelColor.PEA_GREEN,
            false,
            ExcelColor.LIGHT_GREEN
    );

    public static final StandardExcelStyle YELLOW = new StandardExcelStyle(
            false,
            ExcelColor.DARK_MAIZE_YELLOW,
            false,
            ExcelColor.LIGHT_MAIZE_YELLOW
    );

}
