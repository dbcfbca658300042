/*
 * Tests the reachable-circle generator with a detection rule that counts a region as reached when
 * its center lies within the reach distance of the start point. Starting near the equator at
 * precision 7, the resulting polygon should hold the start point, leave out a point two radii to
 * the east, and have roughly the area of a circle of that radius. The result also carries the
 * reach distance and a count of detections made. Precisions outside 5 to 8 are refused.
 */
package io.gitee.kingdonwang.tool.geom.reachablecircle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.geom.common.GeomUtils;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GenerationBaseInfo;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GenerationResult;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GeoRegion;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;

class AbstractReachableCircleGeneratorTest {

    /** Metres per degree on the equator of the sphere GeomUtils measures on. */
    static final double METRES_PER_DEGREE = 111319.49;

    static class WithinDistanceGenerator extends AbstractReachableCircleGenerator {
        @Override
        protected boolean doReachDetection(GenerationBaseInfo baseInfo, GeoRegion geoRegion) {
            return GeomUtils.calculateEarthDistance(baseInfo.getCenterLongitude(), baseInfo.getCenterLatitude(),
                    geoRegion.getCenterLongitude(), geoRegion.getCenterLatitude()) <= baseInfo.getReachDistance();
        }
    }

    @Test
    void floodsTheCellsWithinTheDistance() {
        double radius = 3000;
        GenerationResult result = new WithinDistanceGenerator().generate(radius, 100.0, 0.5, 7);
        Polygon polygon = result.getReachableCirclePolygon();
        assertTrue(polygon.contains(GeomUtils.buildPoint(new Coordinate(100.0, 0.5))));
        // 2 × 3000 / 111319.49 is about 0.054 degrees of longitude, which is two radii east of the
        // start.
        assertFalse(polygon.contains(GeomUtils.buildPoint(new Coordinate(100.0 + 2 * radius / METRES_PER_DEGREE, 0.5))));
        // Near the equator a degree is about 111319.49 m on both axes, so square degrees times
        // that value squared gives square metres. The circle is π·3000² ≈ 28.27 million m², and
        // the tolerance is a tenth of that.
        double area = polygon.getArea() * METRES_PER_DEGREE * METRES_PER_DEGREE;
        assertEquals(Math.PI * radius * radius, area, 0.1 * Math.PI * radius * radius);
        assertEquals(radius, result.getBaseInfo().getReachDistance());
        assertTrue(result.getProcessInfo().getDetectionCount() > 0);
    }

    @Test
    void refusesPrecisionOutOf5To8() {
        assertThrows(RuntimeException.class, () -> new WithinDistanceGenerator().generate(100, 100, 0.5, 4));
        assertThrows(RuntimeException.class, () -> new WithinDistanceGenerator().generate(100, 100, 0.5, 9));
    }
}
