/*
 * Tracks run statistics for one computation. Callers bump two counters during traversal and
 * detection, and a start timestamp taken when the object is built lets elapsed time be read on
 * demand.
 */
package io.gitee.kingdonwang.tool.geom.reachablecircle.model;

public class GenerationProcessInfo {
    /**
     * 遍历次数：从圆心所在region,到遍历到的region数量
     */
    private int traversalCount;
    /**
     * 检测次数：区域中是否在圆内的调用次数
     */
    private int detectionCount;
    /**
     * 计算开始时间
     */
    private long startTime;

    public GenerationProcessInfo() {
        // The clock starts here, so build the object right before the work it is meant to measure.
        this.startTime = System.currentTimeMillis();
        this.detectionCount = 0;
        this.traversalCount = 0;
    }

    public void countTraversal() {
        this.traversalCount += 1;
    }

    public void countDetection() {
        this.detectionCount += 1;
    }

    /**
     * Recomputed on every call: an object built at 1000 ms and read at 1250 ms gives 250, and a
     * later read gives more.
     */
    public long getTimeCost() {
        return System.currentTimeMillis() - this.startTime;
    }

    //region simple getter
    public int getTraversalCount() {
        return traversalCount;
    }

    public int getDetectionCount() {
        return detectionCount;
    }

    public long getStartTime() {
        return startTime;
    }
    //endregion
}
