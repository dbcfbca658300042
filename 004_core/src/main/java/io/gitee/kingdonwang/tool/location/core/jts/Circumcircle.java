/*
 * Finds the centers of the circles of a given radius that pass through two points, and can turn
 * each center into a circle polygon through GeomUtils.buildCircle. Both results are computed on
 * first request and cached, so the getters can be called repeatedly.
 */
package io.gitee.kingdonwang.tool.location.core.jts;

import io.gitee.kingdonwang.tool.geom.common.GeomUtils;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;

public class Circumcircle {

    private Coordinate pointA;
    private Coordinate pointB;
    private double radius;
    /**
     * Passed to GeomUtils.buildCircle. Changing it after getCircleList has run has no effect,
     * because circleList is cached.
     */
    private int quadrantSegments = 8;

    private List<Coordinate> centerList;
    private List<Polygon> circleList;

    public Circumcircle(Coordinate pointA, Coordinate pointB, double radius) {
        this.pointA = pointA;
        this.pointB = pointB;
        this.radius = radius;
    }

    public Circumcircle(LineString lineString, double radius) {
        // Requires exactly two coordinates, as for a single edge; a null line is rejected here
        // too.
        if (null == lineString || lineString.getCoordinates().length != 2) {
            throw new IllegalArgumentException("Number of line coordinates must be equal to 2");
        }

        this.pointA = lineString.getCoordinateN(0);
        this.pointB = lineString.getCoordinateN(1);
        this.radius = radius;
    }

    public List<Coordinate> getCenterList() {
        computeCenter();
        return centerList;
    }

    public List<Polygon> getCircleList() {
        computeCenter();
        computeCircle();
        return circleList;
    }

    private void computeCenter() {
        // Cached after the first call, so later changes to the inputs are not seen.
        if (null != centerList) {
            return;
        }

        centerList = new ArrayList<>();

        double distance = pointA.distance(pointB);
        // Ends farther apart than the diameter have no such circle, and two equal points have no
        // bisector to put the centers on; either way the list stays empty.
        if (distance > radius * 2 || distance == 0) {
            return;
        }

        // This is the distance from the edge midpoint to each center, by Pythagoras. For A(0,0),
        // B(8,0) and radius 5 it is sqrt(25 - 16) = 3.
        double sqrt = Math.sqrt(radius * radius - Math.pow(distance / 2, 2));

        // 以pointA和pointB为Radius做圆，得到一个相交的中点
        double x = (pointA.x + pointB.x) / 2 + sqrt * (pointA.y - pointB.y) / distance;
        // (A.y - B.y, B.x - A.x) divided by distance is a unit vector perpendicular to AB. In the
        // example it is (0, 1), which gives center (4, 3).
        double y = (pointA.y + pointB.y) / 2 + sqrt * (pointB.x - pointA.x) / distance;
        Coordinate center1 = new Coordinate(x, y);

        // 另外一个
        x = (pointA.x + pointB.x) / 2 - sqrt * (pointA.y - pointB.y) / distance;
        // Same offset in the opposite direction, giving (4, -3) in the example.
        y = (pointA.y + pointB.y) / 2 - sqrt * (pointB.x - pointA.x) / distance;
        Coordinate center2 = new Coordinate(x, y);

        centerList.add(center1);
        // When distance equals 2 * radius the offset is 0, so both centers are the midpoint and
        // only one is kept.
        if (!center1.equals(center2)) {
            centerList.add(center2);
        }
    }

    private void computeCircle() {
        if (null != circleList) {
            return;
        }

        circleList = new ArrayList<>();
        // Relies on centerList being filled; getCircleList ensures this by calling computeCenter
        // first.
        for (Coordinate center : centerList) {
            circleList.add(GeomUtils.buildCircle(center, radius, quadrantSegments));
        }
    }

    public void setQuadrantSegments(final int quadrantSegments) {
        this.quadrantSegments = quadrantSegments;
    }
}
