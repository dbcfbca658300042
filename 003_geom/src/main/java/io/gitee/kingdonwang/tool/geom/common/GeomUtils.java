/*
 * Builds JTS geometries with x as longitude and y as latitude on one shared GeometryFactory.
 * Rectangles from spatial4j become closed five-point polygons, points and circles are built from
 * coordinates, and Delaunay edges come from the JTS triangulation builder. Distances are measured
 * along the sphere with the haversine formula in meters, and cut splits a segment into equal
 * steps.
 */
package io.gitee.kingdonwang.tool.geom.common;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.locationtech.spatial4j.context.SpatialContext;
import org.locationtech.spatial4j.shape.Rectangle;
import org.springframework.util.CollectionUtils;

public class GeomUtils {

    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();

    /**
     * Null or empty input yields a new empty list; otherwise each rectangle maps to one polygon in
     * the same order.
     */
    public static List<Polygon> convertToPolygonList(List<Rectangle> rectangleList) {
        if (CollectionUtils.isEmpty(rectangleList)) {
            return new ArrayList<>();
        }
        return rectangleList.stream().map(GeomUtils::convertToPolygon).collect(Collectors.toList());
    }

    public static Polygon convertToPolygon(Rectangle rectangle) {
        double maxX = rectangle.getMaxX();
        double minX = rectangle.getMinX();
        double maxY = rectangle.getMaxY();
        double minY = rectangle.getMinY();
        Coordinate a = new Coordinate(minX, minY);
        Coordinate b = new Coordinate(maxX, minY);
        Coordinate c = new Coordinate(maxX, maxY);
        Coordinate d = new Coordinate(minX, maxY);
        // The fifth point repeats the first to close the ring. A rectangle with x 0..2 and y 0..1
        // gives (0,0),(2,0),(2,1),(0,1),(0,0), counter-clockwise.
        Coordinate e = new Coordinate(minX, minY);
        Coordinate[] coordinates = new Coordinate[]{a, b, c, d, e};
        return buildPolygon(coordinates);
    }

    public static Point buildPoint(Coordinate coordinate) {
        Coordinate[] coordinates = new Coordinate[]{coordinate};
        CoordinateArraySequence coordinateArraySequence = new CoordinateArraySequence(coordinates, 2);
        return new Point(coordinateArraySequence, GEOMETRY_FACTORY);
    }

    /**
     * A non-empty array must already be closed and hold at least four points, or the LinearRing
     * constructor throws. The polygon has no holes.
     */
    public static Polygon buildPolygon(Coordinate[] coordinates) {
        CoordinateArraySequence coordinateArraySequence = new CoordinateArraySequence(coordinates, 2);
        LinearRing linearRing = new LinearRing(coordinateArraySequence, GEOMETRY_FACTORY);
        return new Polygon(linearRing, null, GEOMETRY_FACTORY);
    }

    public static Polygon buildEmptyPolygon() {
        return GEOMETRY_FACTORY.createPolygon();
    }

    /**
     * The bounding rectangle of the geometry, x being longitude and y latitude.
     */
    public static Rectangle getExteriorRectangle(Geometry geometry) {
        Envelope envelope = geometry.getEnvelopeInternal();
        // The geo context's rect takes its bounds as minX, maxX, minY, maxY, which is why the
        // envelope values are interleaved in this order.
        return SpatialContext.GEO.getShapeFactory().rect(envelope.getMinX(), envelope.getMaxX(),
                envelope.getMinY(), envelope.getMaxY());
    }

    public static Polygon buildRectanglePolygon(double minX, double maxX, double minY, double maxY) {
        return convertToPolygon(SpatialContext.GEO.getShapeFactory().rect(minX, maxX, minY, maxY));
    }

    /**
     * The edges of the Delaunay triangulation of the points, each edge once.
     */
    public static List<LineString> buildDelaunayEdges(List<Coordinate> coordinateList) {
        DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
        builder.setSites(coordinateList);
        // getEdges returns one multi-line geometry, and the loop unpacks its members into a list
        // sized to match.
        Geometry edges = builder.getEdges(GEOMETRY_FACTORY);
        List<LineString> edgeList = new ArrayList<>(edges.getNumGeometries());
        for (int i = 0; i < edges.getNumGeometries(); i++) {
            edgeList.add((LineString) edges.getGeometryN(i));
        }
        return edgeList;
    }

    /**
     * A circle approximated by a polygon with quadrantSegments segments per quarter; the radius is
     * in the coordinates' unit.
     */
    public static Polygon buildCircle(Coordinate center, double radius, int quadrantSegments) {
        // Buffering a single point gives a ring of 4 × quadrantSegments segments, so 8 gives 32
        // segments.
        return (Polygon) buildPoint(center).buffer(radius, quadrantSegments);
    }

    /**
     * 返回指定面的周长,单位:米
     *
     * @param polygon 地球表面参考系的面
     * @return 外环各边球面距离之和，单位:米
     */
    public static double perimeterEarthLength(Polygon polygon) {
        double length = 0D;
        if (null == polygon) {
            return length;
        }
        LinearRing exteriorRing = polygon.getExteriorRing();
        Coordinate[] coordinates = exteriorRing.getCoordinates();
        // Fewer than two points leave the perimeter at 0. The ring repeats its first point at the
        // end, so the loop's last step already measures the closing edge.
        if (coordinates.length <= 1) {
            return length;
        }
        Coordinate pre = coordinates[0];
        for (int i = 1; i < coordinates.length; i++) {
            Coordinate curr = coordinates[i];
            length += calculateEarthDistance(pre.getX(), pre.getY(), curr.getX(), curr.getY());
            pre = curr;
        }
        return length;
    }

    public static double calculateEarthDistance(double lonA, double latA, double lonB, double latB) {
        double radLat1 = (latA * Math.PI / 180.0);
        double radLat2 = (latB * Math.PI / 180.0);
        double radLng1 = (lonA * Math.PI / 180.0);
        double radLng2 = (lonB * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = radLng1 - radLng2;
        double s = 2
                * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        // The haversine central angle in radians is multiplied by a 6378.137 km radius converted
        // to meters. Two points one degree of longitude apart on the equator give
        // 2·asin(sin(π/360)) = π/180 ≈ 0.017453 rad, which is about 111319 m.
        s = s * 6378.137 * 1000;
        return s;
    }

    /**
     * 计算两个点之间的距离切割（计算的为距离，所以类型都是double）
     * 返回每个值的 (x,y,z)坐标
     * 如果 number <1,那么会要抛出异常，因为没有意义
     * 如果 number = 1 ，那么返回的就是开始点和结束点
     */
    public static Coordinate[] cut(Coordinate start, Coordinate end, int number) {
        if (number < 1) {
            throw new RuntimeException("Count can not smaller than 1");
        }
        // With number 1 the given start and end objects are returned as they are; other counts
        // build new coordinates.
        if (number == 1) {
            return new Coordinate[]{start, end};
        }
        double xInterval = (end.getX() - start.getX()) / number;
        double yInterval = (end.getY() - start.getY()) / number;
        double zInterval = (end.getZ() - start.getZ()) / number;
        // Each inner point adds one step to its predecessor, and the last slot takes end itself
        // rather than an accumulated sum. From (0,0,0) to (4,8,0) with number 4, the step is
        // (1,2,0) and the points are (0,0),(1,2),(2,4),(3,6),(4,8). A coordinate made without z
        // has z NaN, so then every inner z is NaN.
        Coordinate[] coordinates = new Coordinate[number + 1];
        coordinates[0] = new Coordinate(start.getX(), start.getY(), start.getZ());
        for (int i = 1; i < coordinates.length - 1; i++) {
            Coordinate pre = coordinates[i - 1];
            coordinates[i] = new Coordinate(pre.getX() + xInterval, pre.getY() + yInterval, pre.getZ() + zInterval);
        }
        coordinates[coordinates.length - 1] = new Coordinate(end.getX(), end.getY(), end.getZ());
        return coordinates;
    }
}
