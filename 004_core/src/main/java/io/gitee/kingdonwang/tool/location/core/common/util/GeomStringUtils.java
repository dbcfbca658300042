/*
 * Writes a polygon's exterior ring as one of two text forms, a bracketed list of [x,y] pairs or a
 * semicolon list of x,y pairs. Both forms parse back into a 2D polygon without holes. Each parser
 * strips its own framing, splits the text into point strings and passes them to parsePolygon,
 * which closes the ring when needed. Any exception during parsing is logged and turned into null.
 */
package io.gitee.kingdonwang.tool.location.core.common.util;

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

/**
 * 几何对象字符串处理工具
 */
public class GeomStringUtils {

    private static final Logger log = LoggerFactory.getLogger(GeomStringUtils.class);

    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();

    /**
     * 转换为高德地图多边形格式字符串<br>
     * 格式:[[x1,y1],[x2,y2],[x3,y3]......]
     */
    public static String exteriorRingToGaodeString(Polygon polygon) {
        // A null polygon gives null, and a ring without coordinates gives an empty string.
        // Otherwise every ring point is written, closing point included; a unit square gives
        // [[0.0,0.0],[1.0,0.0],[1.0,1.0],[0.0,1.0],[0.0,0.0]].
        if (null == polygon) {
            return null;
        }

        LinearRing exteriorRing = polygon.getExteriorRing();
        Coordinate[] coordinates = exteriorRing.getCoordinates();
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
     * 转换为以分号分割的经纬度字符串(不含闭合的末尾点)<br>
     * 格式:x1,y1;x2,y2;x3,y3......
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
        // The loop stops one short of the end, which drops the closing point. The ring
        // (0,0),(1,0),(1,1),(0,0) gives 0.0,0.0;1.0,0.0;1.0,1.0.
        for (int i = 1; i < coordinates.length - 1; i++) {
            Coordinate coordinate = coordinates[i];
            sb.append(";").append(coordinate.getX()).append(",").append(coordinate.getY());
        }
        return sb.toString();
    }

    /**
     * 将多面中的每个面转换为高德地图多边形格式字符串<br>
     * 格式:[[x1,y1],[x2,y2],[x3,y3]......]
     */
    public static List<String> exteriorRingToGaodeString(MultiPolygon multiPolygon) {
        List<String> ringStringList = new ArrayList<>();
        if (null == multiPolygon) {
            return ringStringList;
        }
        for (int i = 0; i < multiPolygon.getNumGeometries(); i++) {
            Geometry geometry = multiPolygon.getGeometryN(i);
            // Only members reporting type Polygon are converted, and the list keeps member order.
            // A null input yields an empty list, not null.
            if ("Polygon".equals(geometry.getGeometryType())) {
                Polygon polygon = (Polygon) geometry;

                ringStringList.add(exteriorRingToGaodeString(polygon));
            }
        }
        return ringStringList;
    }

    /**
     * 解析分号分割的字符串
     */
    public static Polygon parsePolygonFromSemicolon(String polygonString) {
        if (StringUtils.isEmpty(polygonString)) {
            return null;
        }

        try {
            // split drops trailing empty strings, so a trailing semicolon is ignored. A single
            // point or none returns null.
            String[] coordinateStrings = polygonString.split(";");
            int len = coordinateStrings.length;
            if (len <= 1) {
                // 少于两个点,不能构成多边形
                return null;
            }

            return parsePolygon(coordinateStrings);
        } catch (Throwable e) {
            log.warn("Parse polygon failed:{},", polygonString, e);
            return null;
        }
    }

    /**
     * 解析高德中多边形格式字符串<br>
     * 格式:[[x1,y1],[x2,y2],[x3,y3]......]
     */
    public static Polygon parsePolygonFromGaode(String polygonString) {
        if (StringUtils.isEmpty(polygonString)) {
            return null;
        }

        try {
            // Two characters are cut from each end, expected to be [[ and ]], and the rest is
            // split on ],[ so [[1,2],[3,4],[5,6]] becomes 1,2 and 3,4 and 5,6. Input shorter than
            // four characters makes substring throw, which the catch turns into null.
            polygonString = polygonString.substring(2, polygonString.length() - 2);
            String[] coordinateStrings = polygonString.split("],\\[");
            int len = coordinateStrings.length;
            if (len <= 1) {
                // 少于两个点,不能构成多边形
                return null;
            }

            return parsePolygon(coordinateStrings);
        } catch (Throwable e) {
            log.warn("Parse polygon failed:{},", polygonString, e);
            return null;
        }
    }

    private static Polygon parsePolygon(String[] coordinateStrings) {
        int len = coordinateStrings.length;

        Coordinate[] coordinates;
        // First and last point strings are compared as text, so 1,2 and 1.0,2.0 count as
        // different, and the ring gets an extra closing copy of the first point.
        if (coordinateStrings[0].equals(coordinateStrings[len - 1])) {
            // 首尾点一致的正常构成多边形
            coordinates = new Coordinate[len];
        } else {
            // 首尾点不一致尝试自动补全首尾点构成多边形
            coordinates = new Coordinate[len + 1];
            String[] coordinate = coordinateStrings[0].split(",");
            coordinates[len] = new Coordinate(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1]));
        }
        // Each entry needs an x and a y separated by a comma; a missing part or a non-number
        // throws and reaches the callers' catch. Parts after the second are ignored.
        for (int i = 0; i < len; i++) {
            String[] coordinate = coordinateStrings[i].split(",");
            coordinates[i] = new Coordinate(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1]));
        }
        // Coordinates are stored with dimension 2, and the polygon gets no holes.
        LinearRing linearRing = new LinearRing(new CoordinateArraySequence(coordinates, 2), GEOMETRY_FACTORY);
        return new Polygon(linearRing, null, GEOMETRY_FACTORY);
    }
}
