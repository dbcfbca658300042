/*
 * Lifecycle states of a task queue, each with an integer code and a label; codes rise 5, 10, 15 in
 * lifecycle order.
 */
package io.gitee.kingdonwang.tool.task;

import io.gitee.kingdonwang.tool.common.enums.IEnum;

public enum TaskQueueStatusEnum implements IEnum<Integer> {
    RUNNING(5, "运行中"),
    SHUTDOWN(10, "关闭中"),
    TERMINATED(15, "终止态"),
    ;

    private Integer value;
    private String desc;

    /**
     * Strict comparison by code: SHUTDOWN.after(RUNNING) holds (10 > 5), and no state is after
     * itself.
     */
    public boolean after(TaskQueueStatusEnum taskQueueStatus) {
        return getValue() > taskQueueStatus.getValue();
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    TaskQueueStatusEnum(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
