/*
 * Immutable holder of the inputs for one reachable-area computation: a reach distance and a center
 * point given as longitude and latitude. There are no setters, so all three values are fixed at
 * construction.
 */
package io.gitee.kingdonwang.tool.geom.reachablecircle.model;

public class GenerationBaseInfo {
    /**
     * 到达距离
     */
    private double reachDistance;

    /**
     * 圆心 经度
     */
    private double centerLongitude;

    /**
     * 圆心 纬度
     */
    private double centerLatitude;

    /**
     * Arguments run distance, longitude, latitude, with longitude before latitude; swapping the
     * last two moves the center without any error.
     */
    public GenerationBaseInfo(final double reachDistance, final double longitude, final double latitude) {
        this.reachDistance = reachDistance;
        this.centerLongitude = longitude;
        this.centerLatitude = latitude;
    }

    public double getReachDistance() {
        return reachDistance;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }
}
