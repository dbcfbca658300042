/*
 * Holds fixed RGB colours as shared XSSFColor constants for .xlsx cell styles. They are grouped as
 * black and white, two greys, and light-to-dark families of green, maize yellow and azure, and
 * each constant gets its own DefaultIndexedColorMap.
 */
package io.gitee.kingdonwang.tool.excel.core;

import java.awt.Color;

import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 * Excel颜色工具类
 */
public class ExcelColor {

    /**
     * java.awt.Color takes red, green and blue from 0 to 255. These objects are static and
     * XSSFColor has setters, so changing one changes it for every later user in the process.
     */
    public static final XSSFColor BLACK = new XSSFColor(new Color(0x00, 0x00, 0x00), new DefaultIndexedColorMap());
    public static final XSSFColor WHITE = new XSSFColor(new Color(0xFF, 0xFF, 0xFF), new DefaultIndexedColorMap());

    public static final XSSFColor LIGHT_GRAY = new XSSFColor(new Color(0xF2, 0xF2, 0xF2), new DefaultIndexedColorMap());
    public static final XSSFColor GRAY = new XSSFColor(new Color(0xC0, 0xC0, 0xC0), new DefaultIndexedColorMap());

    /**
     * Within each family the first entry is the lightest; for greens, the sum of the channels
     * falls from E2+EF+DA to B1+CF+95.
     */
    public static final XSSFColor LIGHT_GREEN = new XSSFColor(new Color(0xE2, 0xEF, 0xDA), new DefaultIndexedColorMap());
    public static final XSSFColor LIGHT_PEA_GREEN = new XSSFColor(new Color(0xC6, 0xE0, 0xB4), new DefaultIndexedColorMap());
    public static final XSSFColor PEA_GREEN = new XSSFColor(new Color(0xB1, 0xCF, 0x95), new DefaultIndexedColorMap());

    public static final XSSFColor LIGHT_MAIZE_YELLOW = new XSSFColor(new Color(0xFF, 0xF2, 0xCC), new DefaultIndexedColorMap());
    public static final XSSFColor MAIZE_YELLOW = new XSSFColor(new Color(0xF9, 0xDA, 0x78), new DefaultIndexedColorMap());
    public static final XSSFColor DARK_MAIZE_YELLOW = new XSSFColor(new Color(0xFF, 0xC0, 0x12), new DefaultIndexedColorMap());

    public static final XSSFColor LIGHT_AZURE = new XSSFColor(new Color(0xE1, 0xEB, 0xF5), new DefaultIndexedColorMap());
    public static final XSSFColor AZURE = new XSSFColor(new Color(0xB5, 0xCE, 0xE4), new DefaultIndexedColorMap());

}
