/*
 * Builds a reachable area around a point as a union of geohash cells, refining from precision 5 up
 * to the requested precision. At each precision a depth-first flood fill starts from one seed
 * cell, asks the subclass's doReachDetection about every cell it meets and spreads to the four
 * neighbours of each reachable cell. Cells whose four neighbours are all reachable are split into
 * child cells, which become the starting reachable set at the next precision. The cells reachable
 * at the last precision are merged into one polygon, and per-run state in instance fields is
 * cleared once the result is built.
 */
package io.gitee.kingdonwang.tool.geom.reachablecircle;

import com.alibaba.fastjson.JSONObject;

import io.gitee.kingdonwang.tool.geom.common.GeomUtils;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GenerationBaseInfo;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GenerationProcessInfo;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GenerationResult;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GeoRegion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.spatial4j.context.SpatialContext;
import org.locationtech.spatial4j.io.GeohashUtils;
import org.locationtech.spatial4j.shape.Rectangle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 用于生成可达范围
 */
public abstract class AbstractReachableCircleGenerator implements ReachableCircleGenerator {

    private static final Logger log = LoggerFactory.getLogger(AbstractReachableCircleGenerator.class);

    private static final int MIN_PRECISION = 5;

    private static final int MAX_PRECISION = 8;

    /**
     * Cell width and height in degrees per precision, filled on first use and kept across runs.
     * Every geohash cell of one precision has the same size in degrees.
     */
    private final Map<Integer, Double> WIDTH_MAP = new HashMap<>(32);

    private final Map<Integer, Double> HEIGHT_MAP = new HashMap<>(32);

    /**
     * Cache of cells by hash, so each hash maps to one GeoRegion object within a run. Neighbour
     * links and the working sets all point at these shared objects.
     */
    private final Map<String, GeoRegion> GEO_REGION_MAP = new HashMap<>(4096);

    /**
     * Hash of the cell that holds the start point at the current precision. That cell counts as
     * reachable whatever doReachDetection says.
     */
    private String centerRegionGeoHash;

    /**
     * Work stack of the flood fill; popping the last-pushed cell first makes the walk depth-first.
     */
    private final Stack<GeoRegion> GEO_REGION_STACK = new Stack<>();

    private GenerationBaseInfo baseInfo;

    private GenerationProcessInfo processInfo;

    protected AbstractReachableCircleGenerator() {
    }

    private void init(double reachDistance, double longitude, double latitude) {
        processInfo = new GenerationProcessInfo();
        baseInfo = new GenerationBaseInfo(reachDistance, longitude, latitude);
    }

    /**
     * A precision outside 5..8 throws before any state is touched. Each loop pass handles one
     * precision, from 5 up to the requested one.
     */
    @Override
    public final GenerationResult generate(double reachDistance, double longitude, double latitude, int precision) {
        if (precision < MIN_PRECISION || precision > MAX_PRECISION) {
            throw new RuntimeException("Precision must between " + MIN_PRECISION + " and " + MAX_PRECISION);
        }
        init(reachDistance, longitude, latitude);
        // 每次下推已知层级的点
        Set<GeoRegion> innerRegionSet = new HashSet<>(1024);
        // 用于每次计算
        Set<GeoRegion> reachableRegionSet = new HashSet<>(1024);
        for (int i = MIN_PRECISION; i <= precision; i++) {
            // 设置每次计算时所在层级的中心点的geoHash
            centerRegionGeoHash = GeohashUtils.encodeLatLon(latitude, longitude, i);
            // 第一步：上层的内点region点才能形成当前层级的检测准备
            reachableRegionSet = pushDown(innerRegionSet);
            Set<GeoRegion> tagRegionSet = new HashSet<>(1024);
            // At the first level nothing was pushed down, so the fill seeds at the centre cell.
            // Later levels seed from an arbitrary pushed-down cell.
            if (reachableRegionSet.isEmpty()) {
                // 第一次 len=5,直接从中心点推
                GEO_REGION_STACK.add(buildGeoRegion(longitude, latitude, i));
            } else {
                // 第N次 len=N,从下推得到的集合中取一个点开始推
                GEO_REGION_STACK.add(reachableRegionSet.iterator().next());
            }
            // The hook runs after every pop, including pops of cells already tagged, so its calls
            // equal the traversal count.
            while (!GEO_REGION_STACK.isEmpty()) {
                this.processInfo.countTraversal();
                GeoRegion geoRegion = GEO_REGION_STACK.pop();
                reachDetection(geoRegion, reachableRegionSet, tagRegionSet);
                postProcessAfterReachDetection(this.baseInfo, this.processInfo);
            }
            // Only inner cells of this level are split for the next one, so children along the
            // outer edge are reached only through the flood fill.
            innerRegionSet = confirmInnerRegion(reachableRegionSet);
        }
        // 最后一层的可达区域合并为结果
        List<Rectangle> reachableRegionList = reachableRegionSet.stream().map(GeoRegion::getRegion).collect(Collectors.toList());
        Polygon reachableCirclePolygon = join(reachableRegionList);
        log.info("Reachable circle generate success,baseInfo:{},processInfo:{},precision:{}", JSONObject.toJSONString(baseInfo), JSONObject.toJSON(processInfo), precision);
        return buildResult(reachableCirclePolygon);
    }

    private GenerationResult buildResult(Polygon reachableCirclePolygon) {
        GenerationResult result = GenerationResult.builder()
                .reachableCirclePolygon(reachableCirclePolygon)
                .baseInfo(this.baseInfo)
                .processInfo(this.processInfo)
                .build();

        // Clearing the cache and nulling the info fields ends the run. The result keeps the info
        // objects, and the next generate call recreates them in init.
        this.GEO_REGION_MAP.clear();
        this.baseInfo = null;
        this.processInfo = null;
        return result;
    }

    private Set<GeoRegion> pushDown(Set<GeoRegion> innerRegionSet) {
        Set<GeoRegion> subReachableRegionSet = new HashSet<>(innerRegionSet.size() * 5);
        for (GeoRegion geoRegion : innerRegionSet) {
            // Each parent yields its 32 child hashes, one character longer. Each child gets
            // neighbour links so that confirmInnerRegion can test it at the end of the next level.
            String[] subGeoHashes = GeohashUtils.getSubGeohashes(geoRegion.getHash());
            for (String geoHash : subGeoHashes) {
                GeoRegion subGeoRegion = buildGeoRegion(geoHash);
                fillAroundRegions(subGeoRegion);
                subReachableRegionSet.add(subGeoRegion);
            }
        }
        return subReachableRegionSet;
    }

    private Set<GeoRegion> confirmInnerRegion(Set<GeoRegion> reachableRegionSet) {
        Set<GeoRegion> innerRegionSet = new HashSet<>(reachableRegionSet.size());
        for (GeoRegion region : reachableRegionSet) {
            // Every cell in the set got its neighbours from fillAroundRegions, either in pushDown
            // or in reachDetection. A cell is inner only when all four neighbours are in the set.
            if (reachableRegionSet.containsAll(Arrays.asList(region.getLeftRegion(), region.getRightRegion(), region.getUpRegion(), region.getDownRegion()))) {
                innerRegionSet.add(region);
            }
        }
        return innerRegionSet;
    }

    private void reachDetection(GeoRegion geoRegion, Set<GeoRegion> reachableRegionSet, Set<GeoRegion> tagRegionSet) {
        // Each cell is tested at most once per level, because tagRegionSet is created fresh for
        // every level.
        if (tagRegionSet.contains(geoRegion)) {
            return;
        } else {
            tagRegionSet.add(geoRegion);
        }

        this.processInfo.countDetection();

        // Pushing up, left, down, right means right is popped first. A cell that fails the test is
        // not added and spreads nowhere, but a cell already placed in the set by pushDown stays
        // there.
        if (doReachDetection(this.baseInfo, geoRegion) || geoRegion.getHash().equals(centerRegionGeoHash)) {
            reachableRegionSet.add(geoRegion);
            fillAroundRegions(geoRegion);
            // UP
            GEO_REGION_STACK.add(geoRegion.getUpRegion());
            // LEFT
            GEO_REGION_STACK.add(geoRegion.getLeftRegion());
            // DOWN
            GEO_REGION_STACK.add(geoRegion.getDownRegion());
            // RIGHT
            GEO_REGION_STACK.add(geoRegion.getRightRegion());
        }
    }

    private void fillAroundRegions(GeoRegion geoRegion) {
        double longitude = geoRegion.getCenterLongitude();
        double latitude = geoRegion.getCenterLatitude();
        int precision = geoRegion.getPrecision();
        double height = parseHeight(geoRegion);
        // Neighbours are found by moving the centre one cell width or height and re-encoding at
        // the same precision. At precision 5 a cell spans 360/8192 degrees of longitude and
        // 180/4096 degrees of latitude, about 0.044 each.
        double width = parseWidth(geoRegion);
        // UP
        GeoRegion upRegion = buildGeoRegion(longitude, latitude + height, precision);
        // LEFT
        GeoRegion leftRegion = buildGeoRegion(longitude - width, latitude, precision);
        // DOWN
        GeoRegion downRegion = buildGeoRegion(longitude, latitude - height, precision);
        // RIGHT
        GeoRegion rightRegion = buildGeoRegion(longitude + width, latitude, precision);
        geoRegion.setUpRegion(upRegion);
        geoRegion.setLeftRegion(leftRegion);
        geoRegion.setDownRegion(downRegion);
        geoRegion.setRightRegion(rightRegion);
    }

    private GeoRegion buildGeoRegion(double longitude, double latitude, int precision) {
        String geoHash = GeohashUtils.encodeLatLon(latitude, longitude, precision);
        return buildGeoRegion(geoHash);
    }

    private GeoRegion buildGeoRegion(String geoHash) {
        // Returns the cached region for a known hash and otherwise builds and stores one from the
        // hash.
        return GEO_REGION_MAP.computeIfAbsent(geoHash, GeoRegion::new);
    }

    private Double parseHeight(GeoRegion geoRegion) {
        Double height = HEIGHT_MAP.get(geoRegion.getPrecision());
        if (null == height) {
            // The first cell seen at a precision supplies the size used for all later cells of
            // that precision.
            Rectangle rectangle = GeohashUtils.decodeBoundary(geoRegion.getHash(), SpatialContext.GEO);
            height = rectangle.getHeight();
            HEIGHT_MAP.put(geoRegion.getPrecision(), height);
        }
        return height;
    }

    private Double parseWidth(GeoRegion geoRegion) {
        Double width = WIDTH_MAP.get(geoRegion.getPrecision());
        if (null == width) {
            Rectangle rectangle = GeohashUtils.decodeBoundary(geoRegion.getHash(), SpatialContext.GEO);
            width = rectangle.getWidth();
            WIDTH_MAP.put(geoRegion.getPrecision(), width);
        }
        return width;
    }

    private Polygon join(List<Rectangle> rectangleList) {
        List<Polygon> polygonList = GeomUtils.convertToPolygonList(rectangleList);
        Geometry polygon = polygonList.get(0);
        for (int i = 1; i < polygonList.size(); i++) {
            // Cell squares are merged one at a time with union, and the result is cast to Polygon.
            // An empty list makes get(0) throw.
            polygon = polygon.union(polygonList.get(i));
        }
        return (Polygon) polygon;
    }

    /**
     * 判断指定区域是否可达
     */
    protected abstract boolean doReachDetection(GenerationBaseInfo baseInfo, GeoRegion geoRegion);

    /**
     * 这个钩子，在每次一个点出栈并完成可达检测之后调用
     */
    protected void postProcessAfterReachDetection(GenerationBaseInfo baseInfo, GenerationProcessInfo processInfo) {

    }
}
