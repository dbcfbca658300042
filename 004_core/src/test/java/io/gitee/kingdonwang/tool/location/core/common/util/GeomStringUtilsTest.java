/*
 * Round-trips a triangle through the semicolon form and the bracketed form of GeomStringUtils. It
 * also checks that malformed or too-short input parses to null.
 */
package io.gitee.kingdonwang.tool.location.core.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Polygon;

class GeomStringUtilsTest {

    @Test
    void roundTripsBothStringFormsAndRejectsMalformedOnes() {
        Polygon polygon = GeomStringUtils.parsePolygonFromGaode("[[116.1,39.1],[116.2,39.1],[116.2,39.2]]");
        // The semicolon form leaves out the repeated closing point, while the bracketed form
        // checked below keeps it. The parser accepted three points and closed the ring itself.
        assertEquals("116.1,39.1;116.2,39.1;116.2,39.2", GeomStringUtils.exteriorRingToSemicolonString(polygon));
        assertEquals(polygon, GeomStringUtils.parsePolygonFromSemicolon(GeomStringUtils.exteriorRingToSemicolonString(polygon)));
        assertEquals("[[116.1,39.1],[116.2,39.1],[116.2,39.2],[116.1,39.1]]", GeomStringUtils.exteriorRingToGaodeString(polygon));
        assertNull(GeomStringUtils.parsePolygonFromGaode("[[1,2],[a,b],[3,4]]"));
        assertNull(GeomStringUtils.parsePolygonFromSemicolon("1,2"));
        // Two points are too few for a polygon, so parsing gives null, both here and for the
        // two-point bracketed string below.
        assertNull(GeomStringUtils.parsePolygonFromSemicolon("1,2;3,4"));
        assertNull(GeomStringUtils.parsePolygonFromGaode("[[116.3,39.9],[116.4,39.95]]"));
    }
}
