/*
 * Distinguishes a failure the task reported in its own result (BIZ_EXCEPTION) from a throwable
 * caught while it ran (SYSTEM_ERROR).
 */
package io.gitee.kingdonwang.tool.task.enums;

import io.gitee.kingdonwang.tool.common.enums.IEnum;
import lombok.Getter;

@Getter
public enum TaskFailedReasonEnum implements IEnum<String> {
    SYSTEM_ERROR("systemError","系统错误"),
    BIZ_EXCEPTION("bizException","业务异常");
    private String value;
    private String desc;

    TaskFailedReasonEnum(final String value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
