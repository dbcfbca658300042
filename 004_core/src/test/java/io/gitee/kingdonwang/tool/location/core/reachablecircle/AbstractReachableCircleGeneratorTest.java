/*
 * Drives AbstractReachableCircleGenerator through a subclass whose reach check is a plain distance
 * limit, so the expected result is close to a disc of known radius. One test checks the polygon's
 * extent and area and the returned condition and counters. One runs demonstrate with a DrawContext
 * and reads the written picture back. One checks that precisions outside 6 to 12 are refused.
 */
package io.gitee.kingdonwang.tool.location.core.reachablecircle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.geom.common.GeomUtils;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GeoRegion;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.draw.DrawColor;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.draw.DrawContext;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.model.GenerationBaseCondition;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.model.GenerationResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.spatial4j.context.SpatialContext;

class AbstractReachableCircleGeneratorTest {

    /** Metres per degree on the equator of the sphere GeomUtils measures on. */
    static final double METRES_PER_DEGREE = 111319.49;

    /**
     * Extends the base condition with the one limit the test generator needs: a distance in
     * metres.
     */
    static class DistanceCondition extends GenerationBaseCondition {
        final double distance;

        DistanceCondition(double longitude, double latitude, int precision, double distance) {
            super(longitude, latitude, precision);
            this.distance = distance;
        }
    }

    static class WithinDistanceGenerator extends AbstractReachableCircleGenerator<DistanceCondition> {
        @Override
        protected boolean doReachDetection(DistanceCondition condition, GeoRegion newGeo) {
            return GeomUtils.calculateEarthDistance(condition.getLongitude(), condition.getLatitude(),
                    newGeo.getCenterLongitude(), newGeo.getCenterLatitude()) <= condition.distance;
        }
    }

    @Test
    void generatesTheCellsWithinTheDistance() {
        double radius = 2000;
        DistanceCondition condition = new DistanceCondition(100.0, 0.5, 7, radius);
        GenerationResult<DistanceCondition> result = new WithinDistanceGenerator().generate(condition);
        Polygon polygon = result.getReachableCirclePolygon();
        assertTrue(polygon.contains(GeomUtils.buildPoint(new Coordinate(100.0, 0.5))));
        // A point two radii north must fall outside; at 2000 metres that is 4000 / 111319.49 ≈
        // 0.036°.
        assertFalse(polygon.contains(GeomUtils.buildPoint(new Coordinate(100.0, 0.5 + 2 * radius / METRES_PER_DEGREE))));
        // Converts square degrees to square metres with the equator factor. At latitude 0.5 a
        // degree of longitude differs from it by about 0.004%, so the conversion holds.
        double area = polygon.getArea() * METRES_PER_DEGREE * METRES_PER_DEGREE;
        // The 10% tolerance allows for the disc being built from whole cells.
        assertEquals(Math.PI * radius * radius, area, 0.1 * Math.PI * radius * radius);
        assertSame(condition, result.getCondition());
        assertTrue(result.getProcessInfo().getDetectionCount() > 0);
    }

    @Test
    void demonstratesTheRunAsAPicture(@TempDir Path dir) throws Exception {
        File file = dir.resolve("demo.png").toFile();
        // The drawn area is 0.06 by 0.06 degrees around the centre, mapped to 300 by 200 pixels.
        DrawContext drawContext = new DrawContext(SpatialContext.GEO.getShapeFactory().rect(99.97, 100.03, 0.47, 0.53), 300, 200, file);
        GenerationResult<DistanceCondition> result = new WithinDistanceGenerator().demonstrate(new DistanceCondition(100.0, 0.5, 7, 2000), drawContext);
        assertTrue(result.getReachableCirclePolygon().getArea() > 0);
        BufferedImage image = ImageIO.read(file);
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        // The centre 100.0, 0.5 maps to pixel (150, 100) under DrawContext's scaling, and that
        // pixel must carry DrawColor.GREEN.
        assertEquals(DrawColor.GREEN.getRGB(), image.getRGB(150, 100));
    }

    @Test
    void refusesPrecisionOutOf6To12() {
        // Precisions 5 and 13 lie just outside the accepted 6 to 12 and must throw.
        assertThrows(RuntimeException.class, () -> new WithinDistanceGenerator().generate(new DistanceCondition(100, 0.5, 5, 100)));
        assertThrows(RuntimeException.class, () -> new WithinDistanceGenerator().generate(new DistanceCondition(100, 0.5, 13, 100)));
    }
}
