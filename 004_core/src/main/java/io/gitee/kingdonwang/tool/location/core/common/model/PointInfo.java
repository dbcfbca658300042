/*
 * Holds a longitude and latitude pair, set once by the constructor and read through getters.
 * Neither value is range-checked.
 */
package io.gitee.kingdonwang.tool.location.core.common.model;

/**
 * 经纬度点
 */
public class PointInfo {
    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    public PointInfo(final double longitude, final double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
