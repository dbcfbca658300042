/*
 * Outcome a task reports from execute. AbstractTask.run calls markCompleted on SUCCESS, calls no
 * hook on CANCELED, and calls markFailed on FAILED.
 */
package io.gitee.kingdonwang.tool.task.enums;

import io.gitee.kingdonwang.tool.common.enums.IEnum;
import lombok.Getter;

@Getter
public enum TaskResultEnum implements IEnum<String> {

    SUCCESS("success","成功"),FAILED("failed","失败"),CANCELED("canceled","取消");
    private String value;
    private String desc;

    TaskResultEnum(final String value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
