/*
 * Times nested, named steps as a tree of tasks. start opens a child under the current task and
 * makes it current, while stop records the end time and message on the current task and steps back
 * to its parent, so calls must pair up in nested order. getMsg then walks the tree from a hidden
 * root and lists each task's cost, indented by depth.
 */
package io.gitee.kingdonwang.tool.common.util;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 计时器
 *
 */
public class StopWatch {

    private static final Logger log = LoggerFactory.getLogger(StopWatch.class);

    /**
     * Root of the task tree; it is never stopped and getMsg prints only its descendants, not the
     * root itself.
     */
    private Task taskRoot;
    /**
     * Innermost open task; each start hangs its new task under this one.
     */
    private Task currentTask;

    public StopWatch() {
        this.taskRoot = new Task("root", null);
        this.currentTask = taskRoot;
    }

    /**
     * 开始
     *
     * @param name name
     */
    public void start(String name) {
        Task superTask = this.currentTask;
        this.currentTask = new Task(name, superTask);
        // push inserts at the head, so each child list holds the newest task first.
        superTask.getSubTaskList().push(this.currentTask);
    }

    /**
     * 结束
     *
     * @param stopMsg 结束说明
     */
    public void stop(String stopMsg) {
        this.currentTask.stop(stopMsg);
        // Moves back to the parent so the next start or stop applies one level up.
        this.currentTask = this.currentTask.getSuperTask();
    }

    /**
     * 获取总用时汇总日志
     *
     * @return 使用时汇总日志
     */
    public String getMsg() {
        return getMsg(this.taskRoot, 0);
    }

    /**
     * 获取某个任务的用时汇总日志
     *
     * @param task  任务
     * @param level 任务层级
     * @return 用时汇总日志
     */
    private String getMsg(Task task, int level) {
        LinkedList<Task> subTaskList = task.getSubTaskList();
        // A task without children adds nothing, which is what ends the recursion.
        if (null == subTaskList || subTaskList.isEmpty()) {
            return "";
        }

        StringBuilder spaceSb = new StringBuilder();
        // Two spaces per level, e.g. level 2 puts four spaces before "- ".
        for (int i = 0; i < level; i++) {
            spaceSb.append("  ");
        }
        String space = spaceSb.toString();

        // sub tasks are pushed to the head, so walk backwards to list them in start order
        StringBuilder sb = new StringBuilder();
        for (int i = subTaskList.size() - 1; i >= 0; i--) {
            Task subTask = subTaskList.get(i);
            sb.append("\n").append(space).append("- ").append(subTask.getMsg());
            // Each child's subtree is appended right after its own line, giving depth-first
            // output.
            sb.append(getMsg(subTask, level + 1));
        }
        return sb.toString();
    }

    public Task getTaskRoot() {
        return taskRoot;
    }

    public Task getCurrentTask() {
        return currentTask;
    }

    /**
     * task
     *
     */
    public static class Task {

        private final String name;
        private Task superTask;
        private LinkedList<Task> subTaskList;
        /**
         * Held as Long so that a stop time that was never set shows up as null.
         */
        private Long startTimeMillis;
        private Long stopTimeMillis;
        private String stopMsg;

        public Task(String name, Task superTask) {
            this.name = name;
            this.superTask = superTask;
            this.startTimeMillis = System.currentTimeMillis();
            this.subTaskList = new LinkedList<>();
        }

        /**
         * Only reached through StopWatch.stop; a second call overwrites the earlier stop time and
         * message.
         */
        private void stop(String stopMsg) {
            this.stopTimeMillis = System.currentTimeMillis();
            this.stopMsg = stopMsg;
        }

        private String getMsg() {
            return "[" + name + "],timeCost:[" + getTimeCost() + "],Msg:[" + stopMsg + "].";
        }

        /**
         * getMsg calls this, so summarising while any listed task is still open throws; a task
         * started at 1000 ms and stopped at 1250 ms reports 250.
         */
        public long getTimeCost() {
            if (null == stopTimeMillis) {
                throw new UnsupportedOperationException("Task [" + this.name + "] is not stop.");
            }
            return stopTimeMillis - startTimeMillis;
        }

        public String getName() {
            return name;
        }

        public Task getSuperTask() {
            return superTask;
        }

        public LinkedList<Task> getSubTaskList() {
            return subTaskList;
        }

        public Long getStartTimeMillis() {
            return startTimeMillis;
        }

        public Long getStopTimeMillis() {
            return stopTimeMillis;
        }

        public String getStopMsg() {
            return stopMsg;
        }
    }
}
