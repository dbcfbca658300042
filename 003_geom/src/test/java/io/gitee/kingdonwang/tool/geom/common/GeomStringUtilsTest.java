/*
 * Round-trips a polygon's outer ring through the semicolon form "x,y;x,y" and through a
 * nested-array form, and checks that malformed strings give null instead of throwing.
 */
package io.gitee.kingdonwang.tool.geom.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Polygon;

class GeomStringUtilsTest {

    @Test
    void roundTripsBothStringForms() {
        Polygon polygon = GeomStringUtils.parsePolygonFromSemicolon("116.1,39.1;116.2,39.1;116.2,39.2");
        // The semicolon form leaves out the closing point, while the array form repeats the first
        // point at the end.
        assertEquals("116.1,39.1;116.2,39.1;116.2,39.2", GeomStringUtils.exteriorRingToSemicolonString(polygon));
        String gaode = "[[116.1,39.1],[116.2,39.1],[116.2,39.2],[116.1,39.1]]";
        assertEquals(gaode, GeomStringUtils.exteriorRingToGaodeString(polygon));
        // Parsing the array form gives back a polygon equal to the one parsed from the semicolon
        // form.
        assertEquals(polygon, GeomStringUtils.parsePolygonFromGaode(gaode));
    }

    @Test
    void malformedStringsGiveNull() {
        // A coordinate that is not a number, or fewer than three distinct points, gives null in
        // either form.
        assertNull(GeomStringUtils.parsePolygonFromSemicolon("1,2;x,3;4,5"));
        assertNull(GeomStringUtils.parsePolygonFromSemicolon("1,2"));
        assertNull(GeomStringUtils.parsePolygonFromSemicolon("1,2;3,4"));
        assertNull(GeomStringUtils.parsePolygonFromGaode("[[116.3,39.9],[116.4,39.95]]"));
        assertNull(GeomStringUtils.parsePolygonFromGaode("[[1,2]]"));
        assertNull(GeomStringUtils.parsePolygonFromGaode("[]"));
    }
}
