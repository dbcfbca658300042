/*
 * Converts point coordinates between the systems its method names give. baiduToMercator and
 * mercatorToBaidu scan a descending threshold table for the first value the latitude or absolute y
 * reaches and take the coefficient row at that index. transfer then maps the point with that row:
 * a linear formula for x and a sixth-degree polynomial for y. baiduToGaode uses a separate closed
 * formula of fixed offsets and small trigonometric corrections. All methods are stateless.
 */
package io.gitee.kingdonwang.tool.location.core.common.util;

import io.gitee.kingdonwang.tool.location.core.common.model.Mercator;
import io.gitee.kingdonwang.tool.location.core.common.model.PointInfo;

/**
 * 坐标转换工具
 */
public class LocationUtils {

    /**
     * Descending thresholds on absolute y, where index i selects row i of
     * MERCATOR_TO_BAIDU_FACTORS. The last threshold is 0, so every non-negative value finds a row.
     */
    private static final double[] MERCATOR_TO_BAIDU_RANGE = new double[]{12890594.86, 8362377.87, 5591021, 3481989.83,
            1678043.12, 0};

    /**
     * Each row holds ten values in the order transfer reads them: [0] and [1] are the offset and
     * scale for x, [2] to [8] are polynomial coefficients of degrees 0 to 6 for y, and [9] divides
     * y first.
     */
    private static final double[][] MERCATOR_TO_BAIDU_FACTORS = new double[][]{
            new double[]{1.410526172116255e-8, 0.00000898305509648872, -1.9939833816331, 200.9824383106796,
                    -187.2403703815547, 91.6087516669843, -23.38765649603339, 2.57121317296198, -0.03801003308653,
                    1.73379812E7},
            new double[]{-7.435856389565537e-9, 0.000008983055097726239, -0.78625201886289, 96.32687599759846,
                    -1.85204757529826, -59.36935905485877, 47.40033549296737, -16.50741931063887, 2.28786674699375,
                    1.026014486E7},
            new double[]{-3.030883460898826e-8, 0.00000898305509983578, 0.30071316287616, 59.74293618442277,
                    7.357984074871, -25.38371002664745, 13.45380521110908, -3.29883767235584, 0.32710905363475,
                    6856817.37},
            new double[]{-1.981981304930552e-8, 0.000008983055099779535, 0.03278182852591, 40.31678527705744,
                    0.65659298677277, -4.44255534477492, 0.85341911805263, 0.12923347998204, -0.04625736007561,
                    4482777.06},
            new double[]{3.09191371068437e-9, 0.000008983055096812155, 0.00006995724062, 23.10934304144901,
                    -0.00023663490511, -0.6321817810242, -0.00663494467273, 0.03430082397953, -0.00466043876332,
                    2555164.4},
            new double[]{2.890871144776878e-9, 0.000008983055095805407, -3.068298e-8, 7.47137025468032,
                    -0.00000353937994, -0.02145144861037, -0.00001234426596, 0.00010322952773, -0.00000323890364,
                    826088.5}};

    /**
     * Descending latitude thresholds matched by index to BAIDU_TO_MERCATOR_FACTORS; a latitude
     * below 0 matches none.
     */
    private static final double[] BAIDU_TO_MERCATOR_RANGE = new double[]{75, 60, 45, 30, 15, 0};

    /**
     * Rows follow the same ten-value layout that transfer expects.
     */
    private static final double[][] BAIDU_TO_MERCATOR_FACTORS = new double[][]{new double[]{-0.0015702102444,
            111320.7020616939, 1704480524535203d, -10338987376042340d, 26112667856603880d, -35149669176653700d,
            26595700718403920d, -10725012454188240d, 1800819912950474.0, 82.5}, new double[]{0.0008277824516172526,
            111320.7020463578, 647795574.6671607, -4082003173.641316, 10774905663.51142, -15171875531.51559,
            12053065338.62167, -5124939663.577472, 913311935.9512032, 67.5},
            new double[]{0.00337398766765, 111320.7020202162, 4481351.045890365, -23393751.19931662, 79682215.47186455,
                    -115964993.2797253, 97236711.15602145, -43661946.33752821, 8477230.501135234, 52.5},
            new double[]{0.00220636496208, 111320.7020209128, 51751.86112841131, 3796837.749470245, 992013.7397791013,
                    -1221952.21711287, 1340652.697009075, -620943.6990984312, 144416.9293806241, 37.5},
            new double[]{-0.0003441963504368392, 111320.7020576856, 278.2353980772752, 2485758.690035394,
                    6070.750963243378, 54821.18345352118, 9540.606633304236, -2710.55326746645, 1405.483844121726,
                    22.5}, new double[]{-0.0003218135878613132, 111320.7020701615, 0.00369383431289, 823725.6402795718,
            0.46104986909093, 2351.343141331292, 1.58060784298199, 8.77738589078284, 0.37238884252424, 7.45}};

    /**
     * 百度转墨卡托
     *
     * @param pointInfo 百度点坐标
     * @return 墨卡托坐标;若纬度不在转换范围内,则返回null
     */
    public static Mercator baiduToMercator(PointInfo pointInfo) {
        double latitude = pointInfo.getLatitude();
        double longitude = pointInfo.getLongitude();

        double[] factor = null;
        // The first threshold the latitude reaches wins. Latitude 40 fails 75, 60 and 45 and stops
        // at 30, so row 3 is used.
        for (int i = 0; i < BAIDU_TO_MERCATOR_RANGE.length; i++) {
            if (latitude >= BAIDU_TO_MERCATOR_RANGE[i]) {
                factor = BAIDU_TO_MERCATOR_FACTORS[i];
                break;
            }
        }

        // A negative or NaN latitude finds no row and yields null.
        if (null == factor) {
            return null;
        }
        double[] result = transfer(longitude, latitude, factor);
        return new Mercator(result[0], result[1]);
    }

    public static PointInfo mercatorToBaidu(Mercator mercator) {
        // Signs are dropped here and again in transfer, so a point and its mirror across either
        // axis convert to the same result.
        double x = Math.abs(mercator.getX());
        double y = Math.abs(mercator.getY());

        double[] factor = null;
        // Because y is non-negative here, null can only come from a NaN y.
        for (int i = 0; i < MERCATOR_TO_BAIDU_RANGE.length; i++) {
            if (y >= MERCATOR_TO_BAIDU_RANGE[i]) {
                factor = MERCATOR_TO_BAIDU_FACTORS[i];
                break;
            }
        }

        if (null == factor) {
            return null;
        }
        double[] result = transfer(x, y, factor);
        return new PointInfo(result[0], result[1]);
    }

    private static double[] transfer(double x, double y, double[] factor) {
        // The new x is the absolute value of factor[0] + factor[1] * |x|, so it is never negative.
        x = Math.abs(factor[0] + factor[1] * Math.abs(x));
        // y is divided by factor[9], and the quotient feeds the polynomial; a y of 0 gives just
        // factor[2].
        double tmp = Math.abs(y) / factor[9];
        y = factor[2] + factor[3] * tmp + factor[4] * Math.pow(tmp, 2) + factor[5] * Math.pow(tmp, 3) + factor[6]
                * Math.pow(tmp, 4) + factor[7] * Math.pow(tmp, 5) + factor[8] * Math.pow(tmp, 6);
        return new double[]{x, y};
    }

    /**
     * 百度转高德
     */
    public static PointInfo baiduToGaode(PointInfo pointInfo) {
        // Fixed offsets are subtracted, then the shifted point is taken to polar form.
        double x = pointInfo.getLongitude() - 0.0065, y = pointInfo.getLatitude() - 0.006;
        // The radius gets a small sine correction driven by the shifted y.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        // The angle gets a small cosine correction driven by the shifted x.
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);

        // Converts back from polar form with cos and sin, passing x before y to PointInfo as
        // mercatorToBaidu does.
        return new PointInfo(z * Math.cos(theta), z * Math.sin(theta));
    }
}
