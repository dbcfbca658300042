/*
 * Pause flag that a queue checks before it takes each next task.
 */
package io.gitee.kingdonwang.tool.task.module;

public interface PauseModule {
    public void pause();
    public void resume();
    public boolean isPaused();
}
