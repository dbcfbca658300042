package io.gitee.kingdonwang.tool.location.core.reachablecircle.draw;

import java.awt.Color;

/**
 * 演示绘制时各区域状态的颜色
 */
public class DrawColor {

    /** 探测中 */
    public static final Color ORANGE = new Color(0xFF, 0xA5, 0x00);

    /** 待探测 */
    public static final Color YELLOW = new Color(0xFF, 0xE0, 0x4D);

    /** 可达 */
    public static final Color GREEN = new Color(0x4C, 0xAF, 0x50);

    /** 不可达 */
    public static final Color GRAY = new Color(0x9E, 0x9E, 0x9E);

    /** 候选内部区域 */
    public static final Color AZURE = new Color(0x64, 0xB5, 0xF6);

    /** 非候选内部区域 */
    public static final Color LIGHT_GRAY = new Color(0xE0, 0xE0, 0xE0);

    /** 内部区域 */
    public static final Color CYAN = new Color(0x26, 0xC6, 0xDA);
}
