/*
 * Lifecycle states of a task queue, ordered by their numeric values so that callers can test
 * whether one state comes later than another.
 */
package io.gitee.kingdonwang.tool.task.enums;

import io.gitee.kingdonwang.tool.common.enums.IEnum;
import lombok.Getter;

@Getter
public enum TaskQueueStatusEnum implements IEnum<Integer> {

    RUNNING(5,"运行中"),
    SHUTDOWN(10,"关闭中"),
    TERMINATED(15,"终止态");

    private Integer value;
    private String desc;

    /**
     * Compares the numeric values: SHUTDOWN(10).after(RUNNING) is true because 10 > 5, and a
     * status is never after itself.
     */
    public boolean  after (TaskQueueStatusEnum taskQueueStatus){
        return getValue()>taskQueueStatus.getValue();
    }

    TaskQueueStatusEnum(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
