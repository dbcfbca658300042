/*
 * Mutable holder for what one generation returns: the reachable polygon, the condition it was
 * built from, and the process counters. The type parameter keeps the caller's own condition
 * subclass, so getCondition returns it without a cast. Every field stays null until its setter is
 * called.
 */
package io.gitee.kingdonwang.tool.location.core.reachablecircle.model;

import io.gitee.kingdonwang.tool.geom.reachablecircle.model.GenerationProcessInfo;

import org.locationtech.jts.geom.Polygon;

/**
 * 可达圈生成结果
 *
 * @param <T> 生成条件泛型
 */
public class GenerationResult<T extends GenerationBaseCondition> {
    /**
     * 到达圆面 polygon
     */
    private Polygon reachableCirclePolygon;

    /**
     * 生成条件
     */
    private T condition;

    /**
     * 运行过程信息：遍历数量、检测数量等
     */
    private GenerationProcessInfo processInfo;

    public Polygon getReachableCirclePolygon() {
        return reachableCirclePolygon;
    }

    public T getCondition() {
        return condition;
    }

    public GenerationProcessInfo getProcessInfo() {
        return processInfo;
    }

    public void setReachableCirclePolygon(final Polygon reachableCirclePolygon) {
        this.reachableCirclePolygon = reachableCirclePolygon;
    }

    public void setCondition(final T condition) {
        this.condition = condition;
    }

    public void setProcessInfo(final GenerationProcessInfo processInfo) {
        this.processInfo = processInfo;
    }
}
