/*
 * Builds concave boundary polygons around a collected point set for a fixed radius.
 * getBoundaryPolygons first runs BorderLineFinder, which keeps the candidate edges from
 * GeomUtils.buildDelaunayEdges that some circle of that radius through both ends touches with no
 * other point strictly inside, and then peels off dangling edge chains. BorderLineProcessor merges
 * the kept edges with JTS LineMerger, turns closed rings into polygons, and pairs or merges the
 * open pieces into further rings. The pieces are joined by GeomProcessUtils.join and unpacked into
 * a list. Points only accumulate through add, and each call recomputes everything from the current
 * list.
 */
package io.gitee.kingdonwang.tool.location.core.jts;

import io.gitee.kingdonwang.tool.location.core.common.util.GeomProcessUtils;
import io.gitee.kingdonwang.tool.geom.common.GeomUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.linemerge.LineMerger;

public class AlphaShapeBuilder {

    /**
     * Used both to drop long edges (longer than 2 * radius) and as the radius of the empty-circle
     * test. It is unboxed when the finder is built, so it must not be null when
     * getBoundaryPolygons runs.
     */
    private Double radius;

    /**
     * Filled by both add overloads; duplicates are kept as given and the shown code never clears
     * the list.
     */
    private List<Coordinate> coordinateList;

    public AlphaShapeBuilder(Double radius) {
        this.radius = radius;
        this.coordinateList = new ArrayList<>();
    }

    public void add(Coordinate coordinate) {
        this.coordinateList.add(coordinate);
    }

    public void add(List<Coordinate> coordinateList) {
        this.coordinateList.addAll(coordinateList);
    }

    /**
     * 获取shape
     * @return 多个多边形(可能多个图形实际上只是一个)
     */
    public List<Polygon> getBoundaryPolygons() {
        BorderLineFinder borderLineFinder = new BorderLineFinder(coordinateList, radius);
        // true selects the edge set with dangling chains removed, so edges hanging off a point
        // used by only one edge do not reach the processor.
        Set<LineString> borderLineSet = borderLineFinder.getBorderLine(true);

        BorderLineProcessor processor = new BorderLineProcessor(borderLineSet);
        List<Geometry> geometryList = processor.getGeometryList();

        List<Polygon> resultList = new ArrayList<>();
        // The join result is unpacked only when it is a Polygon or a MultiPolygon; any other
        // geometry type falls through both branches and yields an empty list.
        Geometry join = GeomProcessUtils.join(geometryList);
        if (join instanceof Polygon) {
            resultList.add((Polygon) join);
        }
        else if (join instanceof MultiPolygon){
            MultiPolygon multiPolygon = (MultiPolygon) join;
            for (int i = 0; i < multiPolygon.getNumGeometries(); i++) {
                // Every member of a JTS MultiPolygon is a Polygon, so this cast holds.
                resultList.add((Polygon)multiPolygon.getGeometryN(i));
            }
        }

        return resultList;
    }

    /**
     * 边界处理类
     */
    private static class BorderLineProcessor {

        private Set<LineString> borderLineSet;

        /**
         * Both lists are recreated by mergeAndGrouping, so they hold only the latest merge.
         */
        private List<LineString> closedLineList;
        private List<LineString> notClosedLineList;
        /**
         * Collects polygons from all three stages in order: closed rings, successful pairs, then
         * the merged remainder.
         */
        private List<Geometry> geometryList;

        public BorderLineProcessor(Set<LineString> borderLineSet) {
            this.borderLineSet = borderLineSet;
            this.geometryList = new ArrayList<>();
        }

        public List<Geometry> getGeometryList() {
            compute();
            return geometryList;
        }

        /**
         * The order matters: both process methods read the lists that mergeAndGrouping builds and
         * would meet null lists if run first.
         */
        private void compute() {
            // 将borderLine准备好
            mergeAndGrouping();
            // 处理AlphaShape
            // 闭合的
            processClosedLines();
            // 不闭合的
            processNotClosedLines();
        }

        /**
         * 合并并分组(闭合、非闭合)
         */
        private void mergeAndGrouping() {
            // LineMerger joins edges end to end through points where exactly two edges meet, so
            // separate border edges become longer strings and a complete loop comes back closed.
            LineMerger borderLineMerger = new LineMerger();
            borderLineMerger.add(borderLineSet);
            List<LineString> mergerLineList = (List<LineString>) borderLineMerger.getMergedLineStrings();

            closedLineList = new ArrayList<>();
            notClosedLineList = new ArrayList<>();

            for (LineString lineString : mergerLineList) {
                // isClosed compares the first and last coordinate; a merged loop A-B-C-A lands in
                // closedLineList.
                if (lineString.isClosed()) {
                    closedLineList.add(lineString);
                }
                else {
                    notClosedLineList.add(lineString);
                }
            }
        }

        /**
         * 将封闭的线转换为polygon
         */
        private void processClosedLines() {
            for (LineString line : closedLineList) {
                geometryList.add(GeomUtils.buildPolygon(line.getCoordinates()));
            }
        }

        /**
         * 将非封闭的线merge成闭合的线后再转为polygon
         */
        private void processNotClosedLines() {
            if (notClosedLineList.isEmpty()) {
                return;
            }

            // 首先尝试两两连接
            boolean[] tags = mergeNotClosedLines();

            // 尝试最后一次连接
            LineMerger lineMerger = new LineMerger();
            // Only lines not tagged as closing a pair take part here. When every line closed a
            // pair there is nothing left; otherwise they must merge into exactly one line, or the
            // build fails.
            for (int i = 0; i < notClosedLineList.size(); i++) {
                if (!tags[i]) {
                    lineMerger.add(notClosedLineList.get(i));
                }
            }

            List<LineString> mergedLineList = (List<LineString>) lineMerger.getMergedLineStrings();
            if (mergedLineList.isEmpty()) {
                return;
            }
            if (mergedLineList.size() != 1) {
                throw new RuntimeException("Joint final geometry failed.");
            }

            geometryList.add(GeomUtils.buildPolygon(mergedLineList.get(0).getCoordinates()));
        }

        /**
         * 非闭合线两两组合, 闭合成功的放入geometryList
         * @return 记录哪个线段闭合成功了
         */
        private boolean[] mergeNotClosedLines() {
            // tags marks both lines of a pair that closed into a ring, so neither is paired or
            // merged again. The break moves on to the next i after its first success.
            boolean[] tags = new boolean[notClosedLineList.size()];
            for (int i = 0; i < notClosedLineList.size(); i++) {
                if (tags[i]) {
                    continue;
                }
                // Only later indexes are tried, so each unordered pair is tested at most once.
                for (int j = i + 1; j < notClosedLineList.size(); j++) {
                    if (tags[j]) {
                        continue;
                    }
                    LineMerger lineMerger = new LineMerger();
                    lineMerger.add(notClosedLineList.get(i));
                    lineMerger.add(notClosedLineList.get(j));
                    List<LineString> mergedLineList = (List<LineString>) lineMerger.getMergedLineStrings();

                    // 有闭合曲线
                    if (mergedLineList.size() == 1 && mergedLineList.get(0).isClosed()) {
                        // Two open pieces that merge into one closed string form a ring; for
                        // example A-B-C and C-D-A merge into A-B-C-D-A.
                        geometryList.add(GeomUtils.buildPolygon(mergedLineList.get(0).getCoordinates()));
                        tags[i] = true;
                        tags[j] = true;
                        break;
                    }
                }
            }
            return tags;
        }
    }

    /**
     * 边界查找类
     */
    private static class BorderLineFinder {

        /**
         * This is the builder's own list object, passed by reference.
         */
        private List<Coordinate> coordinateList;
        private double radius;

        /**
         * lineSet holds the Delaunay candidates. borderLineSet and borderLineWithoutSpikeSet are
         * snapshots of lineMap taken before and after spike filtering.
         */
        private Set<LineString> lineSet;
        private Set<LineString> borderLineSet;
        private Set<LineString> borderLineWithoutSpikeSet;

        public BorderLineFinder(List<Coordinate> coordinateList, double radius) {
            this.coordinateList = coordinateList;
            this.radius = radius;
        }

        /**
         * Recomputes on every call; the flag only selects which snapshot to return.
         */
        public Set<LineString> getBorderLine(boolean filterSpikeLine) {
            compute();
            if (filterSpikeLine) {
                return borderLineWithoutSpikeSet;
            }
            else {
                return borderLineSet;
            }
        }

        /**
         * The unfiltered snapshot must be taken before filterSpikeLine empties lists in place.
         * Both snapshots are collected into sets because every edge is listed under both of its
         * endpoints.
         */
        private void compute() {
            // 生成DelaunayEdge
            lineSet = new HashSet<>(GeomUtils.buildDelaunayEdges(coordinateList));

            // 计算包含边界线的几何点和线的集合
            Map<Coordinate, List<LineString>> lineMap = calculateLineMap();

            // 所有线
            borderLineSet = lineMap.values()
                    .stream()
                    .flatMap(Collection::stream)
                    .collect(Collectors.toSet());

            // 过滤线
            filterSpikeLine(lineMap);

            // 过滤后的线
            borderLineWithoutSpikeSet = lineMap.values()
                    .stream()
                    .flatMap(Collection::stream)
                    .collect(Collectors.toSet());
        }

        /**
         * 计算包含边界线的几何点和线的集合
         */
        private Map<Coordinate, List<LineString>> calculateLineMap() {
            // Each kept edge is listed under both endpoints, so a list's size is the number of
            // kept edges meeting at that point.
            final Map<Coordinate, List<LineString>> lineMap = new HashMap<>(64);
            for (LineString line : lineSet) {
                if (line.getLength() > radius * 2) {
                    // 如果长度大于alpha直径，那么就直接不可能是边界, 跳过
                    continue;
                }

                // For radius 5 and an edge of length 8, the circles through both ends have centers
                // 3 units to either side of the edge midpoint. An edge of length 12 was already
                // skipped above because it exceeds 10.
                Circumcircle circumcircle = new Circumcircle(line, radius);
                List<Coordinate> centerList = circumcircle.getCenterList();

                // 不是边界线, 跳过
                if (!isBorderSite(line, centerList)) {
                    continue;
                }

                // 两个点放入map
                lineMap.computeIfAbsent(line.getCoordinateN(0), k -> new ArrayList<>()).add(line);
                lineMap.computeIfAbsent(line.getCoordinateN(1), k -> new ArrayList<>()).add(line);
            }
            return lineMap;
        }

        /**
         * 判断是否是边界点
         */
        private boolean isBorderSite(LineString line, List<Coordinate> centerList) {
            // 只要有一个圆内不含其他点, 即作为边界
            for (Coordinate center : centerList) {
                if (notContainsAny(line, center)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 确定圆内是否包含点
         */
        private boolean notContainsAny(LineString line, Coordinate center) {
            // Every point is scanned for each center, so the test costs one pass over the whole
            // point list per center.
            for (Coordinate c : coordinateList) {
                // ArrayUtils.contains uses equals, and JTS Coordinate.equals compares x and y
                // only, so the edge's own endpoints and any duplicates of them are ignored.
                if (ArrayUtils.contains(line.getCoordinates(), c)) {
                    // 忽略几何线上的点
                    continue;
                }
                // The strict comparison treats points lying exactly on the circle as outside, so
                // cocircular points do not block an edge.
                if (center.distance(c) < radius) {
                    // 不满足: 如果在圆内有不属于几何线上的点
                    return false;
                }
            }
            return true;
        }

        /**
         * 过滤小毛刺
         * @param lineMap 直线map
         */
        private void filterSpikeLine(Map<Coordinate, List<LineString>> lineMap) {
            // Only list contents change during the loop, never the key set. Cleared endpoints stay
            // as keys with empty lists, which the later flattening skips.
            for (Coordinate c : lineMap.keySet()) {
                List<LineString> pointList = lineMap.get(c);
                // An endpoint with exactly one edge means that edge dangles.
                if (pointList.size() == 1) {
                    clear(lineMap, pointList.get(0));
                }
            }
        }

        /**
         * Removes the edge from both endpoint lists and recurses into any neighbour left with one
         * edge, so a whole chain is peeled. For a spike c1-c2-c3 hanging off a ring at c3,
         * clearing c1-c2 leaves c2 with only c2-c3, which is cleared next. c3 then drops from
         * three edges to two, and the recursion stops there.
         */
        private void clear(Map<Coordinate, List<LineString>> lineMap, LineString line) {
            List<LineString> lineListA = lineMap.get(line.getCoordinateN(0));
            List<LineString> lineListB = lineMap.get(line.getCoordinateN(1));

            lineListA.remove(line);
            lineListB.remove(line);

            if (lineListA.size() == 1) {
                clear(lineMap, lineListA.get(0));
            }

            if (lineListB.size() == 1) {
                clear(lineMap, lineListB.get(0));
            }
        }
    }
}
