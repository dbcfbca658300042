/*
 * Converts polygon outer rings to and from two text forms. One is a bracketed list of [x,y] pairs
 * that keeps the closing point, and the other is an x,y;x,y list that drops it. Both parsers split
 * the text into x,y tokens and hand them to parsePolygon, which closes the ring if needed and
 * builds a hole-free Polygon on one shared factory. Parse failures of any kind are logged and
 * turned into null rather than thrown.
 */
package io.gitee.kingdonwang.tool.geom.common;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class GeomStringUtils {

    private static final Logger log = LoggerFactory.getLogger(GeomStringUtils.class);

    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();

    /**
     * 输出：[[lng1,lat1],[lng2,lat2],[lng3,lat3],...]
     */
    public static String exteriorRingToGaodeString(Polygon polygon) {
        if (null == polygon) {
            return null;
        }
        LinearRing exteriorRing = polygon.getExteriorRing();
        Coordinate[] coordinates = exteriorRing.getCoordinates();
        // A null polygon gives null, but an empty ring gives an empty string. Numbers print in
        // Double's text form, so 116 becomes 116.0.
        if (coordinates.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("[").append(coordinates[0].getX()).append(",").append(coordinates[0].getY()).append("]");
        for (int i = 1; i < coordinates.length; i++) {
            Coordinate coordinate = coordinates[i];
            sb.append(",[").append(coordinate.getX()).append(",").append(coordinate.getY()).append("]");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 输出：lon1,lat1;lon2,lat2;lon3,lat3;...（不含闭合的末点）
     */
    public static String exteriorRingToSemicolonString(Polygon polygon) {
        if (null == polygon) {
            return null;
        }
        LinearRing exteriorRing = polygon.getExteriorRing();
        Coordinate[] coordinates = exteriorRing.getCoordinates();
        if (coordinates.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(coordinates[0].getX()).append(",").append(coordinates[0].getY());
        // Stopping at length - 1 drops the repeated closing point, so ring (0,0),(1,0),(1,1),(0,0)
        // gives 0.0,0.0;1.0,0.0;1.0,1.0.
        for (int i = 1; i < coordinates.length - 1; i++) {
            Coordinate coordinate = coordinates[i];
            sb.append(";").append(coordinate.getX()).append(",").append(coordinate.getY());
        }
        return sb.toString();
    }

    public static List<String> exteriorRingToGaodeString(MultiPolygon multiPolygon) {
        List<String> ringStringList = new ArrayList<>();
        if (null == multiPolygon) {
            return ringStringList;
        }
        for (int i = 0; i < multiPolygon.getNumGeometries(); i++) {
            Geometry geometry = multiPolygon.getGeometryN(i);
            // Non-Polygon members are skipped, so the list can be shorter than the member count;
            // its order follows the members.
            if ("Polygon".equals(geometry.getGeometryType())) {
                ringStringList.add(GeomStringUtils.exteriorRingToGaodeString((Polygon) geometry));
            }
        }
        return ringStringList;
    }

    public static Polygon parsePolygonFromSemicolon(String polygonString) {
        if (StringUtils.isEmpty(polygonString)) {
            return null;
        }
        try {
            String[] coordinateStrings = polygonString.split(";");
            int len = coordinateStrings.length;
            // A single token cannot form a ring, so it gives null without reaching parsePolygon.
            if (len <= 1) {
                return null;
            }
            return parsePolygon(coordinateStrings);
        } catch (Throwable e) {
            log.warn("Parse polygon failed:{},", polygonString, e);
            return null;
        }
    }

    public static Polygon parsePolygonFromGaode(String polygonString) {
        // [[lng1,lat1],[lng2,lat2],[lng3,lat3],[lng1,lat1]...]
        if (StringUtils.isEmpty(polygonString)) {
            return null;
        }
        try {
            // Strips the outer [[ and ]] and then splits on ],[ so [[1,2],[3,4],[5,6]] becomes
            // tokens 1,2 and 3,4 and 5,6. Text shorter than four characters makes substring throw,
            // which the catch turns into null. Once substring has run, the value logged on failure
            // is the stripped text.
            polygonString = polygonString.substring(2, polygonString.length() - 2);
            String[] coordinateStrings = polygonString.split("],\\[");
            int len = coordinateStrings.length;
            if (len <= 1) {
                return null;
            }
            return parsePolygon(coordinateStrings);
        } catch (Throwable e) {
            log.warn("Parse polygon failed:{},", polygonString, e);
            return null;
        }
    }

    private static Polygon parsePolygon(String[] coordinateStrings) {
        Coordinate[] coordinates;
        int len = coordinateStrings.length;
        // First and last tokens are compared as text, so 1,2 and 1.0,2 count as different and the
        // first point is appended again to close the ring.
        if (coordinateStrings[0].equals(coordinateStrings[len - 1])) {
            // polygon 首尾经纬度一样
            coordinates = new Coordinate[len];
        } else {
            // polygon 首尾经纬度不一样
            coordinates = new Coordinate[len + 1];
            String[] coordinate = coordinateStrings[0].split(",");
            coordinates[len] = new Coordinate(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1]));
        }
        for (int i = 0; i < len; i++) {
            String[] coordinate = coordinateStrings[i].split(",");
            coordinates[i] = new Coordinate(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1]));
        }
        // JTS rejects a closed ring of fewer than four points. Two tokens such as 1,2;3,4 close to
        // three points and throw here, and the callers' catch then returns null. Dimension 2 keeps
        // only x and y.
        LinearRing linearRing = new LinearRing(new CoordinateArraySequence(coordinates, 2), GEOMETRY_FACTORY);
        return new Polygon(linearRing, null, GEOMETRY_FACTORY);
    }
}
