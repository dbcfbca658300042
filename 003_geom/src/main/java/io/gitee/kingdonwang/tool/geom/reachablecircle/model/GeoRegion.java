/*
 * Wraps one geohash cell. The constructor decodes the hash with Spatial4j into its bounding
 * rectangle, caches that rectangle's center and records the hash length as the precision. Four
 * neighbor links start null and are filled only through the setters, so callers can chain cells
 * into a grid. Identity rests on the hash string alone.
 */
package io.gitee.kingdonwang.tool.geom.reachablecircle.model;

import org.locationtech.spatial4j.context.SpatialContext;
import org.locationtech.spatial4j.io.GeohashUtils;
import org.locationtech.spatial4j.shape.Rectangle;

public class GeoRegion {
    /**
     * 中心 经度
     */
    private double centerLongitude;

    /**
     * 中心 纬度
     */
    private double centerLatitude;

    /**
     * geohash 精度
     */
    private int precision;

    /**
     * geohash
     */
    private String hash;

    /**
     * 当前 geohash 所表示的区域
     */
    private Rectangle region;

    /**
     * 左边的区域
     */
    private GeoRegion leftRegion;

    /**
     * 右边的区域
     */
    private GeoRegion rightRegion;

    /**
     * 上方的区域
     */
    private GeoRegion upRegion;

    /**
     * 下方的区域
     */
    private GeoRegion downRegion;

    /**
     * A 6-character hash gives precision 6, and the stored center is the decoded rectangle's
     * center, with x as longitude and y as latitude.
     */
    public GeoRegion(String geoHash) {
        this.region = GeohashUtils.decodeBoundary(geoHash, SpatialContext.GEO);
        this.centerLongitude = this.region.getCenter().getX();
        this.centerLatitude = this.region.getCenter().getY();
        this.precision = geoHash.length();
        this.hash = geoHash;
    }

    @Override
    public int hashCode() {
        // Hashes only the geohash string, matching equals, so cells work as keys in hash sets and
        // maps.
        return this.hash.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two cells with the same hash are equal even if their neighbor links differ, and any
        // object that is not a GeoRegion, including null, is unequal.
        if (obj instanceof GeoRegion) {
            GeoRegion geoRegion = (GeoRegion) obj;
            return this.hash.equals(geoRegion.hash);
        } else {
            return false;
        }
    }

    public double getCenterLongitude() {
        return this.centerLongitude;
    }

    public double getCenterLatitude() {
        return this.centerLatitude;
    }

    public int getPrecision() {
        return this.precision;
    }

    public String getHash() {
        return this.hash;
    }

    public Rectangle getRegion() {
        return this.region;
    }

    public GeoRegion getLeftRegion() {
        return this.leftRegion;
    }

    public GeoRegion getRightRegion() {
        return this.rightRegion;
    }

    public GeoRegion getUpRegion() {
        return this.upRegion;
    }

    public GeoRegion getDownRegion() {
        return this.downRegion;
    }

    public void setLeftRegion(final GeoRegion leftRegion) {
        // Sets only this side; the neighbor's opposite link is not updated here, so both cells
        // need linking separately.
        this.leftRegion = leftRegion;
    }

    public void setRightRegion(final GeoRegion rightRegion) {
        this.rightRegion = rightRegion;
    }

    public void setUpRegion(final GeoRegion upRegion) {
        this.upRegion = upRegion;
    }

    public void setDownRegion(final GeoRegion downRegion) {
        this.downRegion = downRegion;
    }
}
