/*
 * Checks GeomUtils distances and perimeters on the earth in metres, and cutting a segment into
 * equal parts.
 */
package io.gitee.kingdonwang.tool.geom.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.spatial4j.context.SpatialContext;

class GeomUtilsTest {

    @Test
    void measuresOnTheEarthInMetres() {
        // The rectangle is 0.01 by 0.01 degrees on the equator. Its planar area is 0.0001 square
        // degrees, while each side measures about 1113.195 m, a hundredth of a degree's 111319.49
        // m.
        Polygon square = GeomUtils.convertToPolygonList(Collections.singletonList(
                SpatialContext.GEO.getShapeFactory().rect(100, 100.01, 0, 0.01))).get(0);
        assertEquals(0.0001, square.getArea(), 1e-12);
        assertEquals(4 * 1113.195, GeomUtils.perimeterEarthLength(square), 1);
        // One degree of longitude on the equator and one degree of latitude at 30° both come to
        // 111319.49 m, the degree length on the sphere used here.
        assertEquals(111319.49, GeomUtils.calculateEarthDistance(100, 0, 101, 0), 0.01);
        assertEquals(111319.49, GeomUtils.calculateEarthDistance(100, 30, 100, 31), 0.01);
        // A null polygon has a perimeter of 0.
        assertEquals(0, GeomUtils.perimeterEarthLength(null));
    }

    @Test
    void cutsASegmentInEqualParts() {
        // Four parts give five points, both ends included. The steps are 10/4 = 2.5 in x and 20/4
        // = 5 in y.
        Coordinate[] points = GeomUtils.cut(new Coordinate(0, 0, 0), new Coordinate(10, 20, 0), 4);
        assertArrayEquals(new Coordinate[]{new Coordinate(0, 0), new Coordinate(2.5, 5), new Coordinate(5, 10),
                new Coordinate(7.5, 15), new Coordinate(10, 20)}, points);
        // Asking for zero parts throws.
        assertThrows(RuntimeException.class, () -> GeomUtils.cut(new Coordinate(0, 0), new Coordinate(1, 1), 0));
    }
}
