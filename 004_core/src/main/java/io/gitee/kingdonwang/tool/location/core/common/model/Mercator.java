/*
 * Holds a pair of Mercator plane coordinates in metres, set once by the constructor and exposed
 * only through getters.
 */
package io.gitee.kingdonwang.tool.location.core.common.model;

/**
 * 墨卡托坐标,单位:米
 */
public class Mercator {
    private double x;

    private double y;

    public Mercator(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
