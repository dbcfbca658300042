/*
 * Checks three geometry helpers on small hand-built shapes. join merges polygons into one and
 * returns null for an empty list. cutLine splits a segment into equal steps and rejects zero
 * parts. cutPlane cuts a polygon into cells no larger than the span; that check runs on a convex
 * quadrilateral and on a concave U shape.
 */
package io.gitee.kingdonwang.tool.location.core.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.geom.common.GeomUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

class GeomProcessUtilsTest {

    @Test
    void joinsGeometries() {
        Geometry join = GeomProcessUtils.join(Arrays.asList(GeomUtils.buildRectanglePolygon(0, 1, 0, 1),
                GeomUtils.buildRectanglePolygon(1, 2, 0, 1)));
        assertTrue(join instanceof Polygon);
        // Two adjacent unit squares, at 0–1 and 1–2 on x, merge into one polygon of area 2.
        assertEquals(2, join.getArea(), 1e-12);
        assertNull(GeomProcessUtils.join(Collections.<Polygon>emptyList()));
    }

    @Test
    void cutsALineInEqualParts() {
        Coordinate[] points = GeomProcessUtils.cutLine(new Coordinate(0, 0), new Coordinate(0, 9), 3);
        // Three parts of the 0–9 segment give four points 3 apart, with both ends included.
        assertArrayEquals(new Coordinate[]{new Coordinate(0, 0), new Coordinate(0, 3), new Coordinate(0, 6),
                new Coordinate(0, 9)}, points);
        assertThrows(IllegalArgumentException.class, () -> GeomProcessUtils.cutLine(new Coordinate(0, 0), new Coordinate(0, 9), 0));
    }

    @Test
    void cutsAPolygonIntoCellsThatCoverIt() throws ParseException {
        Polygon polygon = GeomUtils.buildPolygon(new Coordinate[]{new Coordinate(116.0, 39.0), new Coordinate(116.35, 39.0),
                new Coordinate(116.35, 39.25), new Coordinate(116.1, 39.32), new Coordinate(116.0, 39.0)});
        // The shape is 0.35 by 0.32 degrees, so a 0.1 span has to produce many cells; the test
        // only requires more than 10.
        assertTrue(cutAndCheckCells(polygon, 0.1) > 10);
        // A concave U shape: some cell intersections are a polygon plus a touching line.
        cutAndCheckCells((Polygon) new WKTReader().read(
                "POLYGON((0 0,0.3 0,0.3 0.3,0.2 0.3,0.2 0.1,0.1 0.1,0.1 0.3,0 0.3,0 0))"), 0.1);
    }

    private static int cutAndCheckCells(Polygon polygon, double span) {
        List<Geometry> cells = GeomProcessUtils.cutPlane(polygon, span);
        // Cell areas must add up to the polygon's area within 1e-9, so the cut loses no area and
        // counts none twice.
        assertEquals(polygon.getArea(), cells.stream().mapToDouble(Geometry::getArea).sum(), 1e-9);
        for (Geometry cell : cells) {
            Envelope envelope = cell.getEnvelopeInternal();
            assertTrue(envelope.getWidth() <= span + 1e-9 && envelope.getHeight() <= span + 1e-9, cell.toText());
            // The 1e-9 buffer lets cells whose edges lie exactly on the polygon boundary pass
            // despite floating-point error.
            assertTrue(polygon.buffer(1e-9).contains(cell));
        }
        return cells.size();
    }
}
