/*
 * Wraps a subclass's execute in a task run. It calls markStart, then routes the returned result to
 * markCompleted or markFailed, or to no hook when the task is canceled. The mark hooks do nothing
 * by default.
 */
package io.gitee.kingdonwang.tool.task.task;

import io.gitee.kingdonwang.tool.task.enums.TaskFailedReasonEnum;
import io.gitee.kingdonwang.tool.task.enums.TaskResultEnum;
import io.gitee.kingdonwang.tool.task.result.ResultInfo;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class AbstractTask<T> implements Task {

    @Override
    public void run() {
        try {
            log.info("Task start:[{}].",getDesc());
            markStart();
            ResultInfo<T> resultInfo = execute();
            // A null resultInfo fails here and a null result fails at the switch. Both throw
            // NullPointerException, which is reported below as SYSTEM_ERROR.
            TaskResultEnum result = resultInfo.getResult();
            switch (result){
                case SUCCESS:
                    log.info("Task execute success:[{}].",getDesc());
                    markCompleted(resultInfo);
                    break;
                case CANCELED:
                    log.info("Task canceled:[{}].",getDesc());
                    break;
                case FAILED:
                // Any result other than SUCCESS or CANCELED is treated as a business failure that
                // carries the result's message.
                default:
                    log.error("Task run failed:[{}],msg:[{}]",getDesc(),resultInfo.getMsg());
                    markFailed(TaskFailedReasonEnum.BIZ_EXCEPTION,resultInfo.getMsg());
                    break;
            }
        }  catch (Throwable e) {
            log.error("Task run error:",e);
            // Also catches throws from markStart and markCompleted, so these count as system
            // errors.
            markFailed(TaskFailedReasonEnum.SYSTEM_ERROR,e.getMessage());
        }
    }

    protected abstract ResultInfo<T> execute();

    protected void markStart() {
    }

    protected void markCompleted(ResultInfo<T> resultInfo) {
    }

    protected void markFailed(TaskFailedReasonEnum failedReason, String failedReasonDesc) {
    }
}
