/*
 * Checks the GeoJSON text GeomJsonUtils gives for a point, a polygon, a Feature wrapping one
 * geometry and a FeatureCollection of several. A null geometry gives an empty string.
 */
package io.gitee.kingdonwang.tool.geom.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

class GeomJsonUtilsTest {

    @Test
    void writesGeometriesFeaturesAndCollections() {
        Point point = GeomUtils.buildPoint(new Coordinate(1.5, 2));
        // Three corners are enough for a polygon because the ring is closed by repeating the first
        // point, as the expected JSON shows.
        Polygon polygon = GeomStringUtils.parsePolygonFromSemicolon("0,0;1,0;1,1");
        // Coordinates are written as doubles, so 2 comes out as 2.0.
        assertEquals("{\"type\":\"Point\",\"coordinates\":[1.5,2.0]}", GeomJsonUtils.toJsonString(point));
        String polygonJson = "{\"type\":\"Polygon\",\"coordinates\":[[[0.0,0.0],[1.0,0.0],[1.0,1.0],[0.0,0.0]]]}";
        assertEquals(polygonJson, GeomJsonUtils.toJsonString(polygon));
        assertEquals("{\"type\":\"Feature\",\"geometry\":" + polygonJson + "}", GeomJsonUtils.toFeatureString(polygon));
        // Each geometry in the list becomes its own Feature, in list order, inside one features
        // array.
        assertEquals("{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"geometry\":" + polygonJson
                + "},{\"type\":\"Feature\",\"geometry\":" + polygonJson + "}]}",
                GeomJsonUtils.toFeatureCollectionString(Arrays.asList(polygon, polygon)));
        assertEquals("", GeomJsonUtils.toJsonString(null));
    }
}
