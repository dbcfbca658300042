/*
 * Plain carrier that AbstractTask reads after execute returns. The result field chooses which
 * outcome hook runs, and msg becomes the failure description.
 */
package io.gitee.kingdonwang.tool.task.result;

import io.gitee.kingdonwang.tool.task.enums.TaskResultEnum;

/**
 * 任务执行结果
 * @param <T> 附加结果信息，用于成功时返回，业务自定义
 */
public class BaseResultInfo<T> implements ResultInfo<T> {

    protected TaskResultEnum result;
    protected String msg;
    protected T context;


    /**
     * No argument is checked. A null taskResult makes AbstractTask.run report SYSTEM_ERROR instead
     * of choosing a hook.
     */
    public BaseResultInfo(TaskResultEnum taskResult, String msg, T context) {
        this.result = taskResult;
        this.msg = msg;
        this.context = context;
    }

    /**
     * 运行结果
     */
    @Override
    public TaskResultEnum getResult() {
        return result;
    }

    /**
     * 附加信息，失败时体现
     */
    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * 自定义附加内容，成功时体现
     */
    @Override
    public T getContext() {
        return context;
    }
}
