/*
 * Holds a task's result status, message and generic context, stored as passed by the constructor
 * and returned by the ResultInfo getters, while subclasses can reach the protected fields
 * directly.
 */
package io.gitee.kingdonwang.tool.task.result;

import io.gitee.kingdonwang.tool.task.enums.TaskResultEnum;

public abstract class AbstractResultInfo<T> implements ResultInfo<T> {
    protected TaskResultEnum result;
    protected String msg;
    protected T context;

    /**
     * No argument is checked, so a null passed here is what the matching getter returns.
     */
    public AbstractResultInfo(TaskResultEnum result, String msg, T context) {
        this.result = result;
        this.msg = msg;
        this.context = context;
    }

    @Override
    public TaskResultEnum getResult() {
        return result;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public T getContext() {
        return context;
    }
}
