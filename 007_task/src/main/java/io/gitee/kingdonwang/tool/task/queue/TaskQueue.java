/*
 * Contract for a task queue that supports submission, pausing and two ways of stopping.
 */
package io.gitee.kingdonwang.tool.task.queue;

import io.gitee.kingdonwang.tool.task.task.Task;

public interface TaskQueue<T extends Task> {

    public boolean submit(T task);

    public void resume();

    public void pause();

    public void shutDown(); //停止接收任务，执行完已有任务后终止

    public void terminated(); //立即停止

}
