/*
 * Exercises AbstractTaskQueue through an in-memory subclass whose hooks record each lock and
 * release and hand out tasks from a LinkedList. The tests cover draining in the caller's thread
 * when no executor is set, and draining on an executor with pause and resume. They also cover
 * counting and bookkeeping under 20000 submits on four threads, refusal of new work after
 * shutDown, the stop that terminated() imposes, and the UnsupportedOperationException from pause
 * and resume without a pause module.
 */
package io.gitee.kingdonwang.tool.task.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.task.module.PauseModule;
import io.gitee.kingdonwang.tool.task.task.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AbstractTaskQueueTest {

    /**
     * Running appends the task's name to a shared list, so the list shows which tasks ran and in
     * what order.
     */
    static class NamedTask implements Task {
        private final String name;
        private final List<String> runList;

        NamedTask(String name, List<String> runList) {
            this.name = name;
            this.runList = runList;
        }

        @Override
        public void run() {
            runList.add(name);
        }

        @Override
        public String getDesc() {
            return name;
        }
    }

    static class FlagPauseModule implements PauseModule {
        /**
         * Volatile so a pause or resume made on the test thread is seen by a drain running on an
         * executor thread.
         */
        private volatile boolean paused;

        @Override
        public void pause() {
            paused = true;
        }

        @Override
        public void resume() {
            paused = false;
        }

        @Override
        public boolean isPaused() {
            return paused;
        }
    }

    /**
     * Each hook is synchronized because drains can run on several pool threads at once, as in the
     * 20000-task test; the pause module and executor stay null unless a test sets them.
     */
    static class MemoryTaskQueue extends AbstractTaskQueue<NamedTask> {
        final LinkedList<NamedTask> queue = new LinkedList<>();
        final List<String> lockList = new ArrayList<>();
        PauseModule pauseModule;
        Executor executor;

        @Override
        protected PauseModule getPauseModule() {
            return pauseModule;
        }

        @Override
        protected Executor getExecutor() {
            return executor;
        }

        @Override
        protected String getName() {
            return "memory";
        }

        /**
         * The task's description doubles as the lock value, which releaseLock then records, so
         * lockList shows each lock paired with its release.
         */
        @Override
        protected synchronized String tryLock(NamedTask task) {
            lockList.add("lock-" + task.getDesc());
            return task.getDesc();
        }

        @Override
        protected synchronized void releaseLock(String lockValue, NamedTask task) {
            lockList.add("release-" + lockValue);
        }

        @Override
        protected synchronized NamedTask getTask() {
            // poll gives null on an empty queue instead of throwing.
            return queue.poll();
        }

        @Override
        protected synchronized boolean doSubmit(NamedTask task) {
            return queue.add(task);
        }
    }

    @Test
    void drainsInTheCallersThreadWithALockPerTask() {
        List<String> runList = new ArrayList<>();
        MemoryTaskQueue taskQueue = new MemoryTaskQueue();
        // No executor is set, so the drain runs inside submit on this thread and the assertions
        // below need no waiting.
        assertTrue(taskQueue.submit(new NamedTask("a", runList)));
        assertTrue(taskQueue.submit(new NamedTask("b", runList)));
        assertEquals(Arrays.asList("a", "b"), runList);
        assertEquals(Arrays.asList("lock-a", "release-a", "lock-b", "release-b"), taskQueue.lockList);
        // Two runs give a task count of 2.
        assertEquals(2, taskQueue.getTaskCount());
    }

    @Test
    void drainsOnAnExecutorAndPausesAndResumes() throws Exception {
        List<String> runList = new ArrayList<>();
        MemoryTaskQueue taskQueue = new MemoryTaskQueue();
        taskQueue.pauseModule = new FlagPauseModule();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        taskQueue.executor = executor;
        taskQueue.pause();
        taskQueue.submit(new NamedTask("a", runList));
        taskQueue.submit(new NamedTask("b", runList));
        // The executor has a single thread, so waiting on an empty job guarantees any drain queued
        // before it has finished; runList being empty then shows the pause held.
        executor.submit(() -> { }).get();
        assertTrue(runList.isEmpty());
        // Resume is expected to restart the drain on the executor; shutdown plus awaitTermination
        // waits for it to finish.
        taskQueue.resume();
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a", "b"), runList);
    }

    @Test
    void countsAndUnlistsEveryTaskWhenDrainPassesRunAtOnce() throws Exception {
        // Tasks run on up to four threads, so the shared list must be synchronized to keep every
        // name.
        List<String> runList = Collections.synchronizedList(new ArrayList<>());
        MemoryTaskQueue taskQueue = new MemoryTaskQueue();
        ExecutorService executor = Executors.newFixedThreadPool(4);
        taskQueue.executor = executor;
        for (int i = 0; i < 20000; i++) {
            taskQueue.submit(new NamedTask("t" + i, runList));
        }
        executor.shutdown();
        assertTrue(executor.awaitTermination(30, TimeUnit.SECONDS));
        assertEquals(20000, runList.size());
        // Exactly 20000 shows no count was lost while drains overlapped.
        assertEquals(20000, taskQueue.getTaskCount());
        // currentTaskList is read directly from the base class; it must be empty once every task
        // has finished.
        assertTrue(taskQueue.currentTaskList.isEmpty());
    }

    @Test
    void shutDownDrainsButRefusesNewTasksAndTerminateStops() {
        List<String> runList = new ArrayList<>();
        MemoryTaskQueue taskQueue = new MemoryTaskQueue();
        taskQueue.pauseModule = new FlagPauseModule();
        taskQueue.pause();
        taskQueue.submit(new NamedTask("a", runList));
        taskQueue.shutDown();
        // After shutDown, submit returns false instead of queuing the task.
        assertFalse(taskQueue.submit(new NamedTask("b", runList)));
        // With no executor, resume drains the task queued before shutDown here on the calling
        // thread.
        taskQueue.resume();
        assertEquals(Arrays.asList("a"), runList);

        taskQueue.pause();
        // Adding to the list directly bypasses submit, which now refuses tasks, so c sits queued.
        taskQueue.queue.add(new NamedTask("c", runList));
        taskQueue.terminated();
        taskQueue.resume();
        taskQueue.shutDown();
        // After terminated(), neither resume nor a second shutDown runs c.
        assertEquals(Arrays.asList("a"), runList);
    }

    @Test
    void pauseAndResumeNeedAPauseModule() {
        MemoryTaskQueue taskQueue = new MemoryTaskQueue();
        assertThrows(UnsupportedOperationException.class, taskQueue::pause);
        assertThrows(UnsupportedOperationException.class, taskQueue::resume);
    }
}
