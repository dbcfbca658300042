/*
 * Runnable that also supplies the text label used in queue and task logs.
 */
package io.gitee.kingdonwang.tool.task.task;

public interface Task extends  Runnable{

    public String getDesc();

}
