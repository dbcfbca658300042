/*
 * Holds the centre longitude and latitude and the geohash precision of one reachable-circle run.
 * The values are set once through the constructor and only read afterwards. Callers subclass it to
 * add their own limits, as the distance condition in the generator test does.
 */
package io.gitee.kingdonwang.tool.location.core.reachablecircle.model;

/**
 * 可达圈生成基础条件,调用方继承并加入自己的限制条件
 */
public class GenerationBaseCondition {
    /**
     * 圆心 经度
     */
    private double longitude;

    /**
     * 圆心 纬度
     */
    private double latitude;

    /**
     * geohash 精度
     */
    private int precision;

    public GenerationBaseCondition(final double longitude, final double latitude, final int precision) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.precision = precision;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getPrecision() {
        return precision;
    }
}
