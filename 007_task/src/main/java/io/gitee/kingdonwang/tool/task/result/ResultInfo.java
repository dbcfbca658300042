/*
 * Read-only view of a task's outcome, which AbstractTask.run switches on after execute returns.
 */
package io.gitee.kingdonwang.tool.task.result;

import io.gitee.kingdonwang.tool.task.enums.TaskResultEnum;

public interface ResultInfo<T> {

    /**
     * 运行结果
     */
    public TaskResultEnum getResult();

    /**
     * 附加信息，失败时体现
     */
    public String getMsg();

    /**
     * 自定义附加内容，成功时体现
     */
    public T getContext();

}
