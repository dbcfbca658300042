/*
 * Runnable unit of work that also supplies a text description.
 */
package io.gitee.kingdonwang.tool.task;

public interface Task extends Runnable {
    String getDesc();
}
