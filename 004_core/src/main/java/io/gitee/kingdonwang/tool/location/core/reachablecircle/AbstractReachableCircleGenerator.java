/*
 * Builds a reachable-area polygon around a start point by flood-filling geohash cells at rising
 * precision, with subclasses deciding whether each cell is reachable. Each pass from MIN_PRECISION
 * up to the requested precision first turns the previous pass's reachable cells into confirmed
 * inner cells. It then splits those into finer child cells that count as reachable without
 * testing, and searches outward from the origin's cell using a stack. All state lives in one
 * GenerationContext per call, which both public entry points create; demonstrate also passes a
 * DrawContext so cells are coloured as their state changes. The union of the final pass's
 * reachable cells becomes the returned polygon.
 */
package io.gitee.kingdonwang.tool.location.core.reachablecircle;

import com.alibaba.fastjson.JSONObject;

import io.gitee.kingdonwang.tool.location.core.common.util.GeomProcessUtils;
import io.gitee.kingdonwang.tool.geom.common.GeomUtils;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.draw.DrawContext;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.model.GenerationBaseCondition;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.model.GenerationContext;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.model.GenerationResult;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GeoRegion;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.spatial4j.io.GeohashUtils;
import org.locationtech.spatial4j.shape.Rectangle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 抽象可达圈生成器
 */
public abstract class AbstractReachableCircleGenerator<T extends GenerationBaseCondition> implements ReachableCircleGenerator<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractReachableCircleGenerator.class);
    
    protected AbstractReachableCircleGenerator() {
    }

    /**
     * geoHash最小精度
     */
    public static final int MIN_PRECISION = 6;
    
    /**
     * geoHash最大精度
     */
    public static final int MAX_PRECISION = 12;


    /**
     * 生成可达圈
     * <hr>
     * 核心流程：<br>
     * 通过geohash算法将地图划分为区域，从中心点所在区域开始，检测区域是否可达，
     * 如果可达，则加入到结果集中，并将其上左下右四个方向的区域加入待检测，以此进行递推。<br>
     * 精度从最小精度逐级提升到给定精度，上一精度确认的内部区域直接作为下一精度的可达区域。<br>
     *
     * @param condition 生成条件
     * @return GenerationResult
     */
    @Override
    public final GenerationResult<T> generate(T condition) {
        // A null DrawContext makes every draw call inside the context a no-op, so plain generation
        // does no drawing.
        GenerationContext<T> context = new GenerationContext<>(condition, null);
        return generate(context);
    }

    /**
     * 演示构造可达圈
     *
     * @param condition   生成条件
     * @param drawContext 绘图上下文
     * @return GenerationResult
     */
    @Override
    public final GenerationResult<T> demonstrate(T condition, DrawContext drawContext) {
        GenerationContext<T> context = new GenerationContext<>(condition, drawContext);
        GenerationResult<T> result = generate(context);
        // Drawing the final polygon happens after the search, on top of the per-cell colours
        // already painted during it.
        drawContext.drawAll(result.getReachableCirclePolygon());
        return result;
    }


    private GenerationResult<T> generate(GenerationContext<T> context) {
        // 利用geohash算法，按照给定经纬度以及不同精度构建不规则的编码地图
        T condition = context.getCondition();
        int precision = condition.getPrecision();
        // Values outside 6..12 fail fast, before any context state is touched.
        if (precision < MIN_PRECISION || precision > MAX_PRECISION) {
            throw new RuntimeException("Precision must between " + MIN_PRECISION + " and " + MAX_PRECISION);
        }
        // For example, precision 8 runs three passes, at 6, 7 and 8, and each pass refines the one
        // before it.
        for (int i = MIN_PRECISION; i <= precision; i++) {
            // The precision must be set before initCenterRegion, which encodes the origin at the
            // context's current precision.
            context.setPrecision(i);
            // The detected-set only dedups within one precision, so it is reset each pass; cells
            // cached from earlier passes have different hashes anyway.
            context.clearTagRegionSet();
            // 确认可达圈内区域
            confirmInnerRegion(context);

            // 将内部点往下一个精度传递
            pushDownInnerRegionSet(context);

            // 初始化中心点（必要）
            context.initCenterRegion();

            // Depth-first search: the stack grows only when a reachable cell pushes its
            // neighbours, so it ends when no reachable cell has untested neighbours.
            while (context.needDetection()) {
                // 遍历次数加1
                context.getProcessInfo().countTraversal();
                GeoRegion geoRegion = context.getRegionWaitingDetection();
                // A cell can be pushed several times before it is first popped, because two
                // reachable neighbours may each push it; this check drops the duplicates.
                if (context.alreadyDetected(geoRegion)) {
                    continue;
                }
                boolean reachable = reachDetection(geoRegion, context);
                if (reachable) {
                    // 如果满足限制条件，按上左下右4个方向挨个加入到待检测栈中
                    context.markReachable(geoRegion);
                    // Only reachable cells spread the search, so an unreachable cell bounds the
                    // area on that side.
                    context.addAroundRegionsToDetect(geoRegion);
                } else {
                    context.markUnReachable(geoRegion);
                }
                // The cell is tagged after testing whatever the outcome, so an unreachable cell is
                // never retested in the same pass.
                context.markDetected(geoRegion);

                // 可达性检测之后的后处理
                postProcessAfterReachDetection(context);
            }
        }

        // 将多边形合并
        Polygon reachableCirclePolygon = (Polygon) joinGeoRegion(context.getReachableRegionSet());
        // Process info carries the traversal and detection counters gathered over all passes.
        log.info("Reachable circle generate success,condition:{},processInfo:{},precision:{}",
                JSONObject.toJSONString(condition), JSONObject.toJSON(context.getProcessInfo()), precision);
        return buildResult(reachableCirclePolygon, context);
    }


    /**
     * 确定可达圈内部区域
     * 
     * @param context GenerationContext
     */
    public void confirmInnerRegion(GenerationContext<T> context) {
        // This holds the previous pass's reachable set; it is captured before
        // initReachableRegionSet swaps in a fresh empty set for the new pass.
        Set<GeoRegion> reachableRegionSet = context.getReachableRegionSet();
        context.initInnerRegionSet();
        // After this reset, the only reachable cells in the new pass are the pushed-down children
        // of inner cells and the cells the search finds. Non-inner cells from the previous pass
        // are therefore re-tested at the finer size.
        context.initReachableRegionSet();

        // 首先找出四周均可达的候选内部区域
        for (GeoRegion geoRegion : reachableRegionSet) {
            // The neighbours were filled in by markReachable, so each reachable cell has all four
            // set. A cell qualifies only if every neighbour was reachable too. On the first pass
            // the set is empty, so no candidates exist.
            if (reachableRegionSet.containsAll(Arrays.asList(
                    geoRegion.getLeftRegion(), geoRegion.getRightRegion(),
                    geoRegion.getUpRegion(), geoRegion.getDownRegion()))) {
                context.markCandidateInnerRegion(geoRegion);
            } else {
                context.markNotCandidateInnerRegion(geoRegion);
            }
        }

        // No candidates means nothing is pushed down, and the next pass searches from the origin
        // cell alone.
        if (CollectionUtils.isEmpty(context.getCandidateInnerRegionSet())) {
            return;
        }

        // 合并
        Geometry joinRegion = joinGeoRegion(context.getCandidateInnerRegionSet());
        // The JTS union of touching rectangles is either one Polygon or, for separate groups, a
        // MultiPolygon; any other geometry type stops generation.
        if (joinRegion instanceof Polygon) {
            doConfirmInnerRegionForSingleRegion(joinRegion, context);
        } else if (joinRegion instanceof MultiPolygon) {
            doConfirmInnerRegionForMultiRegion((MultiPolygon) joinRegion, context);
        } else {
            throw new RuntimeException("Confirm inner region error," +
                    "join region type is illegal:" + joinRegion.getGeometryType());
        }
    }


    /**
     * 合并 GeoRegion边框
     * 
     * @param regionSet regionSet
     * @return Geometry
     */
    private Geometry joinGeoRegion(Set<GeoRegion> regionSet) {
        // Each cell's spatial4j rectangle is turned into a JTS polygon so the cells can be unioned
        // into one outline.
        List<Rectangle> boundaryList = regionSet.stream()
                .map(GeoRegion::getRegion)
                .collect(Collectors.toList());
        List<Polygon> polygonList = GeomUtils.convertToPolygonList(boundaryList);
        return GeomProcessUtils.join(polygonList);
    }

    /**
     * 处理内部候选区域的核心处理逻辑-即合并出来的多边形只有一块组成的区域，中心点在这块区域内部则符合条件，反之则不符合
     * 
     * @param joinRegion 合并后的围栏
     * @param context GenerationContext
     */
    private void doConfirmInnerRegionForSingleRegion(Geometry joinRegion, GenerationContext<T> context) {
        // If the single joined shape does not contain the origin, no candidate becomes inner and
        // nothing is pushed down.
        if (!joinRegion.contains(context.getOriginPoint())) {
            return;
        }

        // 合并成一块区域，则所有候选内部点全部符合条件
        for (GeoRegion candidateInnerRegion : context.getCandidateInnerRegionSet()) {
            context.markInnerRegion(candidateInnerRegion);
        }
    }

    /**
     * 处理内部候选区域的核心处理逻辑
     * <pre>
     * 合并出来的区域可能由多块组成，例如：左中右
     * |   ||   ||    |
     * |左 ||中 || 右 |
     * |   ||   ||    |
     *
     * 如上图，合并区域会有多个区域存在，需要将中心点经纬度所在的区域提取出来，判断各个点是否处于该区域中，以最终判断出归属于中间区域的一些点
     * </pre>
     * 
     * @param joinRegion 合并后的围栏
     * @param context GenerationContext
     */
    private void doConfirmInnerRegionForMultiRegion(MultiPolygon joinRegion, GenerationContext<T> context) {
        // 首先获取起始点所在区域
        Geometry centerRegion = null;
        // Only the first part that contains the origin is used, and candidates in every other part
        // are dropped.
        for (int i = 0; i < joinRegion.getNumGeometries(); i++) {
            Geometry regionPart = joinRegion.getGeometryN(i);
            if (regionPart.contains(context.getOriginPoint())) {
                centerRegion = regionPart;
                break;
            }
        }
        // If the origin lies in no part, for example on a boundary that contains does not count,
        // no inner cells are confirmed this pass.
        if (null == centerRegion) {
            return;
        }

        Set<GeoRegion> candidateInnerRegionSet = context.getCandidateInnerRegionSet();

        for (GeoRegion candidateInnerRegion : candidateInnerRegionSet) {
            // A cell's centre point stands for the whole cell, which suffices because each cell
            // lies wholly within one part of the union.
            Point candidateInnerPoint = GeomUtils.buildPoint(new Coordinate(
                    candidateInnerRegion.getCenterLongitude(), candidateInnerRegion.getCenterLatitude()));
            if (centerRegion.contains(candidateInnerPoint)) {
                context.markInnerRegion(candidateInnerRegion);
            } else {
                context.markNotCandidateInnerRegion(candidateInnerRegion);
            }
        }
    }


    private GenerationResult<T> buildResult(
            Polygon reachableCirclePolygon, GenerationContext<T> context) {
        GenerationResult<T> result = new GenerationResult<>();
        result.setReachableCirclePolygon(reachableCirclePolygon);
        result.setCondition(context.getCondition());
        result.setProcessInfo(context.getProcessInfo());
        return result;
    }


    /**
     * 将内部点往下一个精度传递
     * 
     * @param context GenerationContext
     */
    private void pushDownInnerRegionSet(GenerationContext<T> context) {
        Set<GeoRegion> innerRegionSet = context.getInnerRegionSet();
        for (GeoRegion geoRegion : innerRegionSet) {
            // Each inner cell splits into its child geohashes, one character longer, so each child
            // is one precision finer: 32 per cell.
            String[] subGeoHashes = GeohashUtils.getSubGeohashes(geoRegion.getHash());
            for (String geoHash : subGeoHashes) {
                GeoRegion subGeoRegion = context.getGeoRegion(geoHash);
                // Marking a child reachable also fills its neighbours; during the search
                // reachDetection accepts it without calling the subclass, and it spreads to its
                // neighbours.
                context.markReachable(subGeoRegion);
            }
        }
    }

    /**
     * 确定区域是否可达
     *
     * @param newRegion 接受检测的新区域
     * @param context GenerationContext
     * @return true:可达，false:不可达
     */
    private boolean reachDetection(GeoRegion newRegion, GenerationContext<T> context) {
        // Pushed-down children take this path; it skips drawing and the detection counter, so the
        // count covers only real subclass checks.
        if (context.reachable(newRegion)) {
            // 之前已经判断过且可达，则直接返回true
            return true;
        }

        // 判断是否可达
        context.markDetecting(newRegion);
        // The origin's own cell is always reachable and never sent to the subclass.
        if (newRegion.getHash().equals(context.getCenterRegionGeoHash())) {
            return true;
        }

        context.getProcessInfo().countDetection();
        return doReachDetection(context.getCondition(), newRegion);
    }


    /**
     * 生成条件检测方法
     * 
     * @param condition 生成条件
     * @param newGeo    接受检测的新区域
     * @return true:可达，false:不可达
     */
    protected abstract boolean doReachDetection(T condition, GeoRegion newGeo);

    /**
     * 可达性判断之后的后处理
     *
     * @param context GenerationContext
     */
    protected void postProcessAfterReachDetection(GenerationContext<T> context) {
        // do nothing
    }

}
