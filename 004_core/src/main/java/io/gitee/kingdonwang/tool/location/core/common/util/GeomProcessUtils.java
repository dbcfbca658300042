/*
 * Merges geometries by union, splits a segment into equal steps, and cuts a polygonal geometry
 * into grid cells no wider than a given span in degrees. cutPlane fixes the grid origin at the
 * minimum corner of the whole geometry's exterior rectangle. It passes one GeometryCutContext
 * through the whole recursion, so every piece snaps to the same grid. cutPolygon halves or
 * quarters a box at a grid-aligned pivot through doCut until both sides fit the span, and doCut
 * tiles boxes the polygon fully covers without further clipping. Grid arithmetic goes through
 * BigDecimal rounding to CUT_PRECISION decimals, so lines reached from different branches land on
 * identical values.
 */
package io.gitee.kingdonwang.tool.location.core.common.util;

import io.gitee.kingdonwang.tool.geom.common.GeomUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.spatial4j.shape.Rectangle;
import org.springframework.util.CollectionUtils;

/**
 * 几何处理类
 */
public class GeomProcessUtils {

    /**
     * 经纬度切分时保留的小数位数<br>
     * 单位度,为避免误差,非最小值的切分小数位数为此位数
     */
    private static final int CUT_PRECISION = 6;

    /**
     * 数据融合
     *
     * @param geometryList 待融合数据
     * @return 融合后几何对象;若待融合数据为空,则返回null
     */
    public static <T extends Geometry> Geometry join(Collection<T> geometryList) {
        // A null or empty collection yields null, not an empty polygon.
        if (CollectionUtils.isEmpty(geometryList)) {
            return null;
        }

        // Folding starts from an empty polygon and unions the elements in iteration order into the
        // running result.
        Geometry joinGeometry = GeomUtils.buildEmptyPolygon();
        for (T geometry : geometryList) {
            joinGeometry = joinGeometry.union(geometry);
        }
        return joinGeometry;
    }

    /**
     * 按照等比例将线段切分
     * <p>e.g.<br>
     * 首尾点为{0,0},{0,10},切分为3份,结果约为{0,0},{0,3.33},{0,6.67},{0,10}</p>
     *
     * @param start  起始点
     * @param end    终点
     * @param number 切分份数
     * @return 切分后坐标对数组
     */
    public static Coordinate[] cutLine(Coordinate start, Coordinate end, int number) {
        if (number < 1) {
            throw new IllegalArgumentException("Count can not smaller than 1");
        }
        // With one part, the given start and end instances themselves go into the array, so
        // changing the result changes the caller's coordinates.
        if (number == 1) {
            return new Coordinate[]{start, end};
        }

        // Each axis step is one number-th of the difference. For example, start (0,0), end (4,2)
        // and number 2 give steps 2 and 1 and points (0,0), (2,1), (4,2). A NaN z on either end
        // makes every interior z NaN.
        double xInterval = (end.getX() - start.getX()) / number;
        double yInterval = (end.getY() - start.getY()) / number;
        double zInterval = (end.getZ() - start.getZ()) / number;

        Coordinate[] coordinates = new Coordinate[number + 1];
        coordinates[0] = new Coordinate(start.getX(), start.getY(), start.getZ());
        // Interior points add the step to the previous point, so rounding can build up; the last
        // point is copied from end, which keeps it exact.
        for (int i = 1; i < coordinates.length - 1; i++) {
            Coordinate pre = coordinates[i - 1];
            coordinates[i] = new Coordinate(pre.getX() + xInterval, pre.getY() + yInterval, pre.getZ() + zInterval);
        }
        coordinates[coordinates.length - 1] = new Coordinate(end.getX(), end.getY(), end.getZ());
        return coordinates;
    }

    /**
     * 切分面对象
     *
     * @param geometry 面对象,包含多面
     * @param span     边长,单位度
     * @return 切分后的几何对象列表
     */
    public static List<Geometry> cutPlane(Geometry geometry, double span) {
        Rectangle exteriorRectangle = GeomUtils.getExteriorRectangle(geometry);
        // A zero span fails with ArithmeticException in the BigDecimal divisions below.
        GeometryCutContext context = new GeometryCutContext(span, exteriorRectangle.getMinX(),
                exteriorRectangle.getMinY());
        return cut(geometry, context);
    }

    /**
     * 切分面对象
     *
     * @param geometry 面对象或几何集合
     * @param context  切分上下文
     * @return 切分后的几何对象列表
     */
    private static List<Geometry> cut(Geometry geometry, GeometryCutContext context) {
        // A MultiPolygon is a GeometryCollection in JTS, so it takes the second branch. Lines and
        // points, including those left over from intersections, produce no pieces.
        if (geometry instanceof Polygon) {
            return cutPolygon((Polygon) geometry, context);
        }
        if (geometry instanceof GeometryCollection) {
            return cutGeometryCollection((GeometryCollection) geometry, context);
        }
        // 不支持其余类型
        return new ArrayList<>();
    }

    private static List<Geometry> cutGeometryCollection(GeometryCollection geometryCollection,
            GeometryCutContext context) {
        List<Geometry> resultList = new ArrayList<>();
        // 拆分并递归切分
        for (int i = 0; i < geometryCollection.getNumGeometries(); i++) {
            // Members share the caller's context and so snap to one grid; their pieces are
            // concatenated in member order.
            resultList.addAll(cut(geometryCollection.getGeometryN(i), context));
        }
        return resultList;
    }

    private static List<Geometry> cutPolygon(Polygon polygon, GeometryCutContext context) {
        double span = context.getSpan();

        Rectangle exteriorRectangle = GeomUtils.getExteriorRectangle(polygon);
        // 矩形区域四个边界点
        double minX = confirmMinValue(exteriorRectangle.getMinX(), context.getBaseX(), context);
        double maxX = exteriorRectangle.getMaxX();
        double minY = confirmMinValue(exteriorRectangle.getMinY(), context.getBaseY(), context);
        double maxY = exteriorRectangle.getMaxY();

        // Gaps go through add, so a double error such as 0.30000000000000004 compares as 0.3
        // against span.
        double gapX = add(maxX, -minX);
        double gapY = add(maxY, -minY);

        // For example, span 1, minX 0 and maxX 5 give 5 / 2 = 2.5, rounded half up to 3, so pivotX
        // is 3 and the halves are [0,3] and [3,5]. When the gap exceeds span, the rounded count is
        // at least 1, so both halves are non-empty.
        double pivotX = confirmPivotValue(maxX, minX, context);
        double pivotY = confirmPivotValue(maxY, minY, context);

        List<Geometry> resultList = new ArrayList<>();
        // A gap equal to span counts as fitting; only a strictly larger gap is split. Both axes
        // too wide quarter the box; one axis too wide halves it along that axis only.
        if (gapX > span && gapY > span) {
            // X,Y都需要切分
            resultList.addAll(doCut(polygon, context, minX, pivotX, minY, pivotY));
            resultList.addAll(doCut(polygon, context, pivotX, maxX, minY, pivotY));
            resultList.addAll(doCut(polygon, context, minX, pivotX, pivotY, maxY));
            resultList.addAll(doCut(polygon, context, pivotX, maxX, pivotY, maxY));
        } else if (gapX > span) {
            resultList.addAll(doCut(polygon, context, minX, pivotX, minY, maxY));
            resultList.addAll(doCut(polygon, context, pivotX, maxX, minY, maxY));
        } else if (gapY > span) {
            resultList.addAll(doCut(polygon, context, minX, maxX, minY, pivotY));
            resultList.addAll(doCut(polygon, context, minX, maxX, pivotY, maxY));
        } else {
            // Both sides fit, so the snapped box is clipped against the polygon and kept only if
            // something remains. The kept piece may be any geometry type the intersection returns.
            Polygon subPolygon = GeomUtils.buildRectanglePolygon(minX, maxX, minY, maxY);
            Geometry intersection = polygon.intersection(subPolygon);
            if (!intersection.isEmpty()) {
                // 已不大于边长,直接取交集,不再切分
                resultList.add(intersection);
            }
        }

        return resultList;
    }

    /**
     * An empty clip contributes nothing. A covered box is tiled directly. A partial clip is handed
     * back to cut, whose recomputed, snapped box is no larger than this one.
     */
    private static List<Geometry> doCut(Polygon polygon, GeometryCutContext context, double minX, double maxX,
            double minY, double maxY) {
        double span = context.getSpan();

        Polygon part = GeomUtils.buildRectanglePolygon(minX, maxX, minY, maxY);
        Geometry intersection = polygon.intersection(part);
        if (intersection.isEmpty()) {
            return new ArrayList<>();
        }

        // The cell lies wholly inside the polygon when the polygon covers it; the intersection
        // may be a collection (a polygon plus a touching line), which JTS equals refuses.
        if (polygon.covers(part)) {
            // 都在面内,直接按方格切分
            List<Geometry> resultList = new ArrayList<>();
            // X
            double x = minX;
            // Columns step by span from minX, and add keeps x on the 6-decimal grid. For example,
            // minX 0, maxX 2.5 and span 1 give columns [0,1] and [1,2]; then x = 2 exceeds 1.5,
            // and the leftover [2,2.5] is added below.
            for (; x <= add(maxX, -span); x = add(x, span)) {
                resultList.addAll(processAllIncludeY(x, x + span, minY, maxY, span));
            }
            // 边界
            if (x < maxX) {
                resultList.addAll(processAllIncludeY(x, maxX, minY, maxY, span));
            }
            return resultList;
        }

        // 有一部分不在面内,递归继续切分
        return cut(intersection, context);
    }

    /**
     * Tiles one column upward in steps of spanY and adds a shorter top cell when the height is not
     * a multiple. Cells are not clipped, because doCut only calls this after checking that the
     * polygon covers the whole box.
     */
    private static List<Geometry> processAllIncludeY(double minX, double maxX, double lowerLimitY, double upperLimitY,
            double spanY) {
        List<Geometry> resultList = new ArrayList<>();

        double y = lowerLimitY;
        for (; y <= add(upperLimitY, -spanY); y = add(y, spanY)) {
            resultList.add(GeomUtils.buildRectanglePolygon(minX, maxX, y, y + spanY));
        }
        // 边界
        if (y < upperLimitY) {
            resultList.add(GeomUtils.buildRectanglePolygon(minX, maxX, y, upperLimitY));
        }
        return resultList;
    }

    /**
     * 确认最小值<br>
     * 0.2/0.1=2,0.3/0.1=2.9999999999999996及0.4/0.1=3.9999999999999996这类结果不准的情况,按边长降低除法精度
     *
     * @param min 最小值
     * @param base 基准值
     * @param context 切分上下文
     * @return 对齐到基准网格的最小值
     */
    private static double confirmMinValue(double min, double base, GeometryCutContext context) {
        // The offset from base is divided by span at scale CUT_PRECISION minus the extension, so
        // near-integers from double error round to the integer before truncation. For example,
        // with span 0.1 (scale 5), base 0 and min 0.29999999, the quotient 2.9999999 becomes
        // 3.00000 and then 3, giving 0.3 instead of 0.2. Truncation is toward zero, so this snaps
        // down only when min is at or above base.
        double span = context.getSpan();
        int precisionExt = context.getMinValuePrecisionExt();

        return BigDecimal.valueOf(min).subtract(BigDecimal.valueOf(base))
                .divide(BigDecimal.valueOf(span), CUT_PRECISION - precisionExt, RoundingMode.HALF_UP).setScale(0,
                        RoundingMode.DOWN).multiply(BigDecimal.valueOf(span)).add(BigDecimal.valueOf(base))
                .setScale(CUT_PRECISION, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 确认第一个枢轴值<br>
     * 按中值开始
     *
     * @param max 最大值
     * @param min 最小值
     * @param context 切分上下文
     * @return 枢轴值
     */
    private static double confirmPivotValue(double max, double min, GeometryCutContext context) {
        // (max - min) / (2 * span) is rounded at a reduced scale and then half up to a whole count
        // of spans added to min. This picks the grid line nearest the middle of the box.
        double span = context.getSpan();
        int precisionExt = context.getPivotValuePrecisionExt();

        return BigDecimal.valueOf(max).subtract(BigDecimal.valueOf(min))
                .divide(BigDecimal.valueOf(span * 2), CUT_PRECISION - precisionExt, RoundingMode.HALF_UP)
                .setScale(0, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(span)).add(BigDecimal.valueOf(min))
                .setScale(CUT_PRECISION, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Adds the decimal forms of both doubles and rounds half up to CUT_PRECISION places, so 0.1
     * plus 0.2 gives 0.3. Every grid step uses this, so repeated additions do not drift.
     */
    private static double add(double firstNum, double secondNum) {
        return BigDecimal.valueOf(firstNum).add(BigDecimal.valueOf(secondNum)).setScale(CUT_PRECISION,
                RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 几何切分上下文
     */
    private static class GeometryCutContext {
        /**
         * All fields are set only in the constructor and read by every recursive call of one
         * cutPlane run.
         */
        private double span;
        private int minValuePrecisionExt;
        private int pivotValuePrecisionExt;
        private double baseX;
        private double baseY;

        public GeometryCutContext(double span, double baseX, double baseY) {
            this.span = span;
            this.baseX = baseX;
            this.baseY = baseY;

            // Extensions are truncated decimal-digit counts of the span. Span 1 gives 0 and 0;
            // span 0.01 gives 2 (log10 100) and 1 (log10 50), so the divisions keep 4 and 5
            // decimals.
            this.minValuePrecisionExt = (int) Math.log10(1 / span);
            this.pivotValuePrecisionExt = (int) Math.log10(1 / span / 2);
        }

        public double getSpan() {
            return span;
        }

        public int getMinValuePrecisionExt() {
            return minValuePrecisionExt;
        }

        public int getPivotValuePrecisionExt() {
            return pivotValuePrecisionExt;
        }

        public double getBaseX() {
            return baseX;
        }

        public double getBaseY() {
            return baseY;
        }
    }
}
