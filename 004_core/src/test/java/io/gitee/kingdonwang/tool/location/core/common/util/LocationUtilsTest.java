/*
 * Converts a point near 116.404, 39.915 from Baidu coordinates to Mercator metres and back, and
 * checks that the round trip returns the start within 1e-5. A negative latitude gives null. A
 * Baidu-to-Gaode conversion is checked to land close to fixed offsets.
 */
package io.gitee.kingdonwang.tool.location.core.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.gitee.kingdonwang.tool.location.core.common.model.Mercator;
import io.gitee.kingdonwang.tool.location.core.common.model.PointInfo;

import org.junit.jupiter.api.Test;

class LocationUtilsTest {

    @Test
    void convertsBaiduToMercatorAndBack() {
        Mercator mercator = LocationUtils.baiduToMercator(new PointInfo(116.404, 39.915));
        // X is checked against a fixed metres-per-degree factor, to within 1 metre.
        assertEquals(116.404 * 111320.702, mercator.getX(), 1);
        assertEquals(4825923.77, mercator.getY(), 1);
        PointInfo back = LocationUtils.mercatorToBaidu(mercator);
        assertEquals(116.404, back.getLongitude(), 1e-5);
        assertEquals(39.915, back.getLatitude(), 1e-5);
        // Below 15°N the last factor row is used.
        PointInfo south = LocationUtils.mercatorToBaidu(LocationUtils.baiduToMercator(new PointInfo(10.0, 8.5)));
        assertEquals(10.0, south.getLongitude(), 1e-5);
        assertEquals(8.5, south.getLatitude(), 1e-5);
        assertNull(LocationUtils.baiduToMercator(new PointInfo(116.404, -1)));
    }

    @Test
    void convertsBaiduToGaode() {
        PointInfo gaode = LocationUtils.baiduToGaode(new PointInfo(116.404, 39.915));
        // The 0.0065 and 0.006 offsets are checked only to 1e-3.
        assertEquals(116.404 - 0.0065, gaode.getLongitude(), 1e-3);
        assertEquals(39.915 - 0.006, gaode.getLatitude(), 1e-3);
    }
}
