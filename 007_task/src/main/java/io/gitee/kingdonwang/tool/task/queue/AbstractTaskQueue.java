/*
 * Runs submitted tasks one at a time in a drain loop. submit stores a task through doSubmit and
 * then starts a pass, and each pass repeatedly takes a task from getTask, locks it, runs it and
 * releases the lock. Passes run on the caller's thread unless a subclass supplies an executor.
 * SHUTDOWN only rejects new submissions, while TERMINATED or an active pause stops a pass before
 * its next task.
 */
package io.gitee.kingdonwang.tool.task.queue;

import io.gitee.kingdonwang.tool.task.enums.TaskQueueStatusEnum;
import io.gitee.kingdonwang.tool.task.module.PauseModule;
import io.gitee.kingdonwang.tool.task.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;

/**
 * 基于任务队列
 */
@Slf4j
public abstract class AbstractTaskQueue<T extends Task> implements TaskQueue<T> {

    /**
     * Synchronized, like the count below, because drain passes on an executor can run at once.
     */
    protected List<T> currentTaskList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Volatile so that a pass running on an executor thread sees shutDown or terminated before it
     * takes its next task.
     */
    private volatile TaskQueueStatusEnum status = TaskQueueStatusEnum.RUNNING;

    /**
     * Only ever incremented, so it counts the tasks started, not the tasks in flight.
     */
    private final AtomicInteger taskCount = new AtomicInteger();

    @Override
    public boolean submit(T task) {
        // Rejects the task once the queue is SHUTDOWN (10) or TERMINATED (15), because both values
        // exceed RUNNING (5).
        if(status.after(TaskQueueStatusEnum.RUNNING)){
            log.warn("Submit task failed for illegal status:[{}],queue:[{}],task:[{}]",status,getName(), task.getDesc());
            return false;
        }
        boolean submitFlag = doSubmit(task);
        if (submitFlag) {
            log.info("Queue task success,queue:[{}],task:[{}].", getName(), task.getDesc());
            // Every accepted submit starts a pass. Without an executor, this call returns only
            // when getTask yields null, the queue is paused or terminated, or a lock fails.
            execute();
        }else {
            log.error("Queue task failed:[{}],task:[{}].", getName(), task.getDesc());
        }
        return submitFlag;
    }

    private void execute() {
        Executor executor = getExecutor();
        if (null == executor) {
            doExecute();
        } else {
            executor.execute(this::doExecute);
        }
    }

    protected void doExecute() {
        boolean paused;
        while (true) {
            PauseModule pauseModule = getPauseModule();
            paused = null != pauseModule && pauseModule.isPaused();
            // SHUTDOWN alone does not break the loop, so queued tasks keep draining. A task that
            // is already running is never interrupted.
            if(status.after(TaskQueueStatusEnum.SHUTDOWN)|| paused){
                break;
            }

            T task = getTask();
            if (null == task) {
                log.info("Empty queue:[{}].", getName());
                return;
            }

            String lockValue = tryLock(task);
            // A failed lock ends the whole pass, not just this task.
            if (null == lockValue) {
                log.warn("Lock task failed,queue:[{}],task:[{}] ", getName(), task.getDesc());
                return;
            }
            try {
                currentTaskList.add(task);
                taskCount.incrementAndGet();
                task.run();
                // Skipped when run throws. A throw from either call is only logged, and the loop
                // goes on to the next task.
                postProcessAfterRun(task);
            } catch (Throwable e) {
                log.error("Execute task failed,queue [{}].", getName(),e);
            } finally {
                // Runs even when the task fails, so the current-task entry and the lock never
                // outlive the task.
                currentTaskList.remove(task);
                releaseLock(lockValue, task);
            }
        }
        log.warn("Stop executing task,status:[{}],pause:[{}],queue:[{}].",status,paused,getName());
    }

    @Override
    public void resume(){
        PauseModule pauseModule = getPauseModule();
        if(null == pauseModule){
            throw new UnsupportedOperationException();
        }
        pauseModule.resume();
        log.info("Resume queue:[{}].",getName());
        // Starts a new pass, because the paused pass has already left its loop.
        execute();
    }

    @Override
    public void pause(){
        PauseModule pauseModule = getPauseModule();
        if(null == pauseModule){
            throw new UnsupportedOperationException();
        }
        pauseModule.pause();
        log.info("Pause queue:[{}].",getName());
    }

    @Override
    public void shutDown(){
        // Only a TERMINATED queue refuses this call. A RUNNING or already SHUTDOWN queue ends up
        // SHUTDOWN.
        if(status.after(TaskQueueStatusEnum.SHUTDOWN)){
            log.error("Shutdown failed for illegal status,queue:[{}],status:[{}].",getName(),status);
            return;
        }
        status = TaskQueueStatusEnum.SHUTDOWN;
        log.info("Shutdown queue:[{}].",getName());
    }

    @Override
    public void terminated(){
        // Applied from any status without a check. Both submit and every running pass then stop.
        status = TaskQueueStatusEnum.TERMINATED;
        log.info("Terminated queue:[{}].",getName());
    }

    public int getTaskCount() {
        return taskCount.get();
    }

    /**
     * With the null default, pause and resume throw, and passes never stop for a pause.
     */
    protected PauseModule getPauseModule() {
        return null;
    }

    /**
     * With the null default, every pass runs on the thread that called submit or resume.
     */
    protected Executor getExecutor() {
        return null;
    }

    protected abstract String getName();

    protected abstract String tryLock(T task);

    protected abstract void releaseLock(String lockValue, T task);

    protected abstract T getTask();

    protected abstract boolean doSubmit(T task);

    protected void postProcessAfterRun(T task) {

    }
}
