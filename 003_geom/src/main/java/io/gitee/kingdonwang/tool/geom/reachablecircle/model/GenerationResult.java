/*
 * Bundles the output of one computation: the resulting JTS polygon plus the base and process info
 * that produced it. It is assembled through a fluent builder whose setters each return the
 * builder, so calls chain before build().
 */
package io.gitee.kingdonwang.tool.geom.reachablecircle.model;

import org.locationtech.jts.geom.Polygon;

public class GenerationResult {
    /**
     * 到达圆面 polygon
     */
    private Polygon reachableCirclePolygon;
    /**
     * 计算基本信息
     */
    private GenerationBaseInfo baseInfo;
    /**
     * 运行过程信息：遍历数量、检测数量等
     */
    private GenerationProcessInfo processInfo;

    /**
     * Package-private, so code outside this package must go through builder().
     */
    GenerationResult(final Polygon reachableCirclePolygon, final GenerationBaseInfo baseInfo, final GenerationProcessInfo processInfo) {
        this.reachableCirclePolygon = reachableCirclePolygon;
        this.baseInfo = baseInfo;
        this.processInfo = processInfo;
    }

    public static GenerationResultBuilder builder() {
        return new GenerationResultBuilder();
    }

    /**
     * 到达圆面 polygon
     */
    public Polygon getReachableCirclePolygon() {
        return this.reachableCirclePolygon;
    }

    /**
     * 计算基本信息
     */
    public GenerationBaseInfo getBaseInfo() {
        return this.baseInfo;
    }

    /**
     * 运行过程信息：遍历数量、检测数量等
     */
    public GenerationProcessInfo getProcessInfo() {
        return this.processInfo;
    }

    /**
     * Fields left unset stay null, and nothing checks them, so a result may carry a null polygon
     * or a null info object.
     */
    public static class GenerationResultBuilder {
        private Polygon reachableCirclePolygon;
        private GenerationBaseInfo baseInfo;
        private GenerationProcessInfo processInfo;

        GenerationResultBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public GenerationResultBuilder reachableCirclePolygon(final Polygon reachableCirclePolygon) {
            this.reachableCirclePolygon = reachableCirclePolygon;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public GenerationResultBuilder baseInfo(final GenerationBaseInfo baseInfo) {
            this.baseInfo = baseInfo;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public GenerationResultBuilder processInfo(final GenerationProcessInfo processInfo) {
            this.processInfo = processInfo;
            return this;
        }

        /**
         * Each call makes a new result holding the builder's current references, so one builder
         * can produce several results that share the same polygon and info objects.
         */
        public GenerationResult build() {
            return new GenerationResult(this.reachableCirclePolygon, this.baseInfo, this.processInfo);
        }

        @Override
        public String toString() {
            // Neither info class overrides toString, so both print in Object's default
            // class-name-and-hash form.
            return "GenerationResult.GenerationResultBuilder(reachableCirclePolygon=" + this.reachableCirclePolygon + ", baseInfo=" + this.baseInfo + ", processInfo=" + this.processInfo + ")";
        }
    }
}
