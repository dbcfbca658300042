/*
 * Immutable value holding a distance and a center point given as longitude and latitude. The
 * constructor is the only place the three values are set, and there are no setters, so they never
 * change after creation.
 */
package io.gitee.kingdonwang.tool.location.core.reachablecircle.model;

public class GenerationBaseInfo {
    private double reachDistance;
    private double centerLongitude;
    private double centerLatitude;

    public GenerationBaseInfo(double reachDistance, double centerLongitude, double centerLatitude) {
        this.reachDistance = reachDistance;
        this.centerLongitude = centerLongitude;
        this.centerLatitude = centerLatitude;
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
