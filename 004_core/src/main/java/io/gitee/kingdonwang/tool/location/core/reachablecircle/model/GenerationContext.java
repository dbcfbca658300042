/*
 * Holds all mutable state for one reachable-area generation: a cache of geohash cells and their
 * neighbour links, the stack of cells waiting for a test, and the per-pass sets of tagged,
 * reachable, candidate-inner and inner cells. The generator calls these methods in a fixed cycle
 * per precision: reset sets, confirm inner cells, push their children down, seed the origin cell,
 * then pop, test and mark until the stack is empty. Every mark method also paints the cell in a
 * colour when a DrawContext was given. Cells are obtained only through getGeoRegion, so each
 * geohash maps to one shared object across all passes.
 */
package io.gitee.kingdonwang.tool.location.core.reachablecircle.model;

import io.gitee.kingdonwang.tool.geom.common.GeomUtils;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GenerationProcessInfo;
import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GeoRegion;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.draw.DrawColor;
import io.gitee.kingdonwang.tool.location.core.reachablecircle.draw.DrawContext;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Point;
import org.locationtech.spatial4j.io.GeohashUtils;
import org.locationtech.spatial4j.shape.Rectangle;

/**
 * 可达圈生成上下文
 *
 * @param <T> 生成条件泛型
 */
public class GenerationContext<T extends GenerationBaseCondition> {

    // 各个精度下的地理区域Geohash编码块的宽度和高度
    private final Map<Integer, Double> WIDTH_MAP = new HashMap<>(16);
    /**
     * Every geohash cell of a given precision has the same size in degrees, so one width and one
     * height per precision are computed once and reused for all neighbour lookups.
     */
    private final Map<Integer, Double> HEIGHT_MAP = new HashMap<>(16);

    // 缓存所有需要计算可达性的地理区域
    private final Map<String, GeoRegion> GEO_REGION_MAP = new HashMap<>(4096);
    /**
     * LIFO order makes the search depth-first; the last neighbour pushed (right) is the first one
     * tested.
     */
    private final Stack<GeoRegion> GEO_REGION_STACK = new Stack<>();

    /**
     * 出发点
     */
    private final Point originPoint;

    /**
     * 当前精度
     */
    private int precision;


    /**
     * 中心点区域geohash
     */
    private String centerRegionGeoHash;

    /**
     * 可达圈区域
     */
    private Set<GeoRegion> reachableRegionSet;

    /**
     * 已遍历区域
     */
    private Set<GeoRegion> tagRegionSet;

    /**
     * 可达圈候选内部区域
     */
    private Set<GeoRegion> candidateInnerRegionSet;

    /**
     * 可达圈内部区域
     */
    private Set<GeoRegion> innerRegionSet;

    private final T condition;

    private final DrawContext drawContext;

    private final GenerationProcessInfo processInfo;
    

    public GenerationContext(T condition, DrawContext drawContext) {
        // JTS point order is x = longitude, y = latitude, so condition must be non-null with both
        // coordinates set.
        this.originPoint = GeomUtils.buildPoint(new Coordinate(condition.getLongitude(), condition.getLatitude()));
        this.reachableRegionSet = new HashSet<>(1024);
        this.tagRegionSet = new HashSet<>(1024);
        this.candidateInnerRegionSet = new HashSet<>(1024);
        this.innerRegionSet = new HashSet<>(1024);
        this.condition = condition;
        this.drawContext = drawContext;

        this.processInfo = new GenerationProcessInfo();
    }

    /**
     * 初始化已遍历区域
     */
    public void clearTagRegionSet() {
        // Reassigned rather than cleared, so a set obtained earlier from getTagRegionSet keeps its
        // old contents.
        this.tagRegionSet = new HashSet<>(1024);
    }

    /**
     * 判断是否还需要进行可达性探测
     *
     * @return boolean
     */
    public boolean needDetection() {
        return !this.GEO_REGION_STACK.isEmpty();
    }


    /**
     * 获取下一个待探测的区域
     *
     * @return GeoRegion
     */
    public GeoRegion getRegionWaitingDetection() {
        // Callers must check needDetection first, since Stack.pop throws on an empty stack.
        return this.GEO_REGION_STACK.pop();
    }

    /**
     * 是否已经探测过
     *
     * @param geoRegion geoRegion
     * @return boolean
     */
    public boolean alreadyDetected(GeoRegion geoRegion) {
        return this.tagRegionSet.contains(geoRegion);
    }


    /**
     * 标记为已探测
     *
     * @param geoRegion geoRegion
     */
    public void markDetected(GeoRegion geoRegion) {
        this.tagRegionSet.add(geoRegion);
    }

    /**
     * 标记为探测中
     *
     * @param geoRegion geoRegion
     */
    public void markDetecting(GeoRegion geoRegion) {
        // Only a visual marker: being under test is not recorded in any set.
        draw(geoRegion, DrawColor.ORANGE);
    }

    /**
     * 判断是否可达
     *
     * @param geoRegion geoRegion
     * @return boolean
     */
    public boolean reachable(GeoRegion geoRegion) {
        return this.reachableRegionSet.contains(geoRegion);
    }

    /**
     * 添加该区域上左下右四个方向的区域待检测
     *
     * @param geoRegion geoRegion
     */
    public void addAroundRegionsToDetect(GeoRegion geoRegion) {
        // Requires fillAroundRegions to have run on this cell, which markReachable does before
        // this is called.
        addRegionToDetect(geoRegion.getUpRegion());
        addRegionToDetect(geoRegion.getLeftRegion());
        addRegionToDetect(geoRegion.getDownRegion());
        addRegionToDetect(geoRegion.getRightRegion());
    }

    /**
     * 添加某个区域到待检测集合中
     *
     * @param geoRegion geoRegion
     */
    public void addRegionToDetect(GeoRegion geoRegion) {
        // This early check keeps tested cells off the stack, but a cell pushed twice before it is
        // tested still has to be filtered again when popped.
        if (alreadyDetected(geoRegion)) {
            // 如果该点已经判断过了，则直接跳过递归
            return;
        }
        addRegionToDetectIgnoreTag(geoRegion);
    }

    /**
     * 添加某个区域到待检测集合中（不考虑之前是否判断过）
     *
     * @param geoRegion geoRegion
     */
    public void addRegionToDetectIgnoreTag(GeoRegion geoRegion) {
        // The yellow drawn here is overwritten later when the cell is tested.
        this.GEO_REGION_STACK.add(geoRegion);
        draw(geoRegion, DrawColor.YELLOW);
    }


    /**
     * 标记某个区域可达
     * <p>
     * 同时加入到reachableRegionSet中，且填充好该区域的上左下右四个方向的区域
     * </p>
     *
     * @param geoRegion geoRegion
     */
    public void markReachable(GeoRegion geoRegion) {
        // Neighbours are filled before the cell enters the set, so every member of
        // reachableRegionSet has all four neighbour links; confirmInnerRegion relies on this.
        fillAroundRegions(geoRegion);
        this.reachableRegionSet.add(geoRegion);
        draw(geoRegion, DrawColor.GREEN);
    }

    /**
     * 标记不可达
     *
     * @param geoRegion geoRegion
     */
    public void markUnReachable(GeoRegion geoRegion) {
        // Unreachable cells are only drawn; the detected-set alone stops them from being retested.
        draw(geoRegion, DrawColor.GRAY);
    }

    /**
     * 填充某个区域的上左下右四个方向的区域
     * @param geoRegion geoRegion
     */
    public void fillAroundRegions(GeoRegion geoRegion) {
        double longitude = geoRegion.getCenterLongitude();
        double latitude = geoRegion.getCenterLatitude();
        int precision = geoRegion.getPrecision();
        double height = parseHeight(geoRegion);
        double width = parseWidth(geoRegion);

        // Neighbours are found by shifting the centre one cell height or width and re-encoding.
        // For a cell centred at (lon 10.0, lat 20.0) with width 0.01, the left neighbour is the
        // cell holding (9.99, 20.0).
        GeoRegion upRegion = getGeoRegion(longitude, latitude + height, precision);
        GeoRegion leftRegion = getGeoRegion(longitude - width, latitude, precision);
        GeoRegion downRegion = getGeoRegion(longitude, latitude - height, precision);
        GeoRegion rightRegion = getGeoRegion(longitude + width, latitude, precision);

        geoRegion.setUpRegion(upRegion);
        geoRegion.setLeftRegion(leftRegion);
        geoRegion.setDownRegion(downRegion);
        geoRegion.setRightRegion(rightRegion);
    }

    private Double parseHeight(GeoRegion geoRegion) {
        Double height = HEIGHT_MAP.get(geoRegion.getPrecision());
        if (null == height) {
            Rectangle boundary = geoRegion.getRegion();
            height = boundary.getHeight();
            HEIGHT_MAP.put(geoRegion.getPrecision(), height);
        }
        return height;
    }

    private Double parseWidth(GeoRegion geoRegion) {
        Double width = WIDTH_MAP.get(geoRegion.getPrecision());
        if (null == width) {
            Rectangle boundary = geoRegion.getRegion();
            width = boundary.getWidth();
            WIDTH_MAP.put(geoRegion.getPrecision(), width);
        }
        return width;
    }

    /**
     * 取经纬度的geoHash区域-并将其放到缓存区
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param precision 精度
     * @return GeoRegion
     */
    public GeoRegion getGeoRegion(double longitude, double latitude, int precision) {
        // spatial4j takes latitude first, so the arguments are swapped relative to this method's
        // order.
        String geoHash = GeohashUtils.encodeLatLon(latitude, longitude, precision);
        return getGeoRegion(geoHash);
    }

    /**
     * 取geoHash的区域-并将其放到缓存区
     *
     * @param geoHash   指定的geoHash
     * @return GeoRegion
     */
    public GeoRegion getGeoRegion(String geoHash) {
        // Returning the cached object keeps one instance per geohash, so neighbour links and set
        // membership refer to the same cell everywhere.
        GeoRegion geoRegion = GEO_REGION_MAP.get(geoHash);
        if (null != geoRegion) {
            return geoRegion;
        }
        // The cache is never cleared, so it accumulates cells from every precision of this
        // generation.
        geoRegion = new GeoRegion(geoHash);
        GEO_REGION_MAP.put(geoHash, geoRegion);
        return geoRegion;
    }

    /**
     * 初始化中心点，并将其放入到待检测列表中去
     */
    public void initCenterRegion() {
        // Uses the precision set by setPrecision, so the seed cell matches the current pass.
        this.centerRegionGeoHash = GeohashUtils.encodeLatLon(
                condition.getLatitude(), condition.getLongitude(), precision);
        // Bypasses the detected check so the origin cell is always seeded, even if something
        // tagged it first.
        addRegionToDetectIgnoreTag(getGeoRegion(centerRegionGeoHash));
    }

    /**
     * 初始化可达圈内部区域和候选内部区域
     */
    public void initInnerRegionSet() {
        // Both sets are replaced at the start of each confirmInnerRegion, so inner cells from
        // earlier passes are not carried forward.
        this.innerRegionSet = new HashSet<>(1024);
        this.candidateInnerRegionSet = new HashSet<>(1024);
    }


    /**
     * 初始化可达圈区域
     */
    public void initReachableRegionSet() {
        // The previous set stays held by any caller that captured it first, which
        // confirmInnerRegion does before calling this.
        this.reachableRegionSet = new HashSet<>(1024);
    }


    /**
     * 标记候选可达圈区域
     *
     * @param geoRegion geoRegion
     */
    public void markCandidateInnerRegion(GeoRegion geoRegion) {
        candidateInnerRegionSet.add(geoRegion);
        draw(geoRegion, DrawColor.AZURE);
    }

    /**
     * 标记非候选可达圈区域
     *
     * @param geoRegion geoRegion
     */
    public void markNotCandidateInnerRegion(GeoRegion geoRegion) {
        draw(geoRegion, DrawColor.LIGHT_GRAY);
    }

    /**
     * 标记可达圈内部区域
     *
     * @param geoRegion geoRegion
     */
    public void markInnerRegion(GeoRegion geoRegion) {
        // Inner cells are the only ones pushDownInnerRegionSet splits into children for the next
        // precision.
        innerRegionSet.add(geoRegion);
        draw(geoRegion, DrawColor.CYAN);
    }

    /**
     * 绘制区域
     *
     * @param geoRegion geoRegion
     * @param color     颜色
     */
    private void draw(GeoRegion geoRegion, Color color) {
        // Null here means plain generate mode, so all colouring is skipped.
        if (null == drawContext) {
            return;
        }
        drawContext.draw(geoRegion, color);
    }

    public Map<Integer, Double> getWIDTH_MAP() {
        return WIDTH_MAP;
    }

    public Map<Integer, Double> getHEIGHT_MAP() {
        return HEIGHT_MAP;
    }

    public Map<String, GeoRegion> getGEO_REGION_MAP() {
        return GEO_REGION_MAP;
    }

    public Stack<GeoRegion> getGEO_REGION_STACK() {
        return GEO_REGION_STACK;
    }

    public Point getOriginPoint() {
        return originPoint;
    }

    public int getPrecision() {
        return precision;
    }

    public String getCenterRegionGeoHash() {
        return centerRegionGeoHash;
    }

    public Set<GeoRegion> getReachableRegionSet() {
        return reachableRegionSet;
    }

    public Set<GeoRegion> getTagRegionSet() {
        return tagRegionSet;
    }

    public Set<GeoRegion> getCandidateInnerRegionSet() {
        return candidateInnerRegionSet;
    }

    public Set<GeoRegion> getInnerRegionSet() {
        return innerRegionSet;
    }

    public T getCondition() {
        return condition;
    }

    public DrawContext getDrawContext() {
        return drawContext;
    }

    public GenerationProcessInfo getProcessInfo() {
        return processInfo;
    }

    public void setPrecision(final int precision) {
        this.precision = precision;
    }
}
