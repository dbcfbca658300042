/*
 * Checks how AbstractTask.run routes the outcome of execute to its mark hooks. RecordingTask turns
 * each hook call into a string, and the run helper returns those strings in call order so each
 * case can be compared as one list.
 */
package io.gitee.kingdonwang.tool.task.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.task.enums.TaskFailedReasonEnum;
import io.gitee.kingdonwang.tool.task.enums.TaskResultEnum;
import io.gitee.kingdonwang.tool.task.result.AbstractResultInfo;
import io.gitee.kingdonwang.tool.task.result.BaseResultInfo;
import io.gitee.kingdonwang.tool.task.result.ResultInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class AbstractTaskTest {

    /**
     * A successful result whose context carries the given count.
     */
    static class CountResultInfo extends AbstractResultInfo<Integer> {
        CountResultInfo(int count) {
            super(TaskResultEnum.SUCCESS, null, count);
        }
    }

    /**
     * The supplier decides what execute returns or throws, so one class covers every outcome.
     */
    static class RecordingTask extends AbstractTask<Integer> {
        private final Supplier<ResultInfo<Integer>> execution;
        final List<String> marks = new ArrayList<>();

        RecordingTask(Supplier<ResultInfo<Integer>> execution) {
            this.execution = execution;
        }

        @Override
        public String getDesc() {
            return "recording";
        }

        @Override
        protected ResultInfo<Integer> execute() {
            return execution.get();
        }

        @Override
        protected void markStart() {
            marks.add("start");
        }

        @Override
        protected void markCompleted(ResultInfo<Integer> resultInfo) {
            // The context is recorded so a test can see which result reached the hook.
            marks.add("completed:" + resultInfo.getContext());
        }

        @Override
        protected void markFailed(TaskFailedReasonEnum failedReason, String failedReasonDesc) {
            // Recording the reason's value before the description lets a test check both, for
            // example bizException:no stock.
            marks.add(failedReason.getValue() + ":" + failedReasonDesc);
        }
    }

    private static List<String> run(Supplier<ResultInfo<Integer>> execution) {
        RecordingTask task = new RecordingTask(execution);
        task.run();
        return task.marks;
    }

    @Test
    void routesEachResultToItsMark() {
        assertEquals(Arrays.asList("start", "completed:3"), run(() -> new CountResultInfo(3)));
        assertEquals(Arrays.asList("start", "bizException:no stock"),
                run(() -> new BaseResultInfo<>(TaskResultEnum.FAILED, "no stock", null)));
        // A CANCELED result is expected to call no mark after start.
        assertEquals(Collections.singletonList("start"), run(() -> new BaseResultInfo<>(TaskResultEnum.CANCELED, null, null)));
    }

    @Test
    void routesAThrowToSystemError() {
        // A throw from execute is expected to reach markFailed as systemError, with the
        // exception's message as the description.
        assertEquals(Arrays.asList("start", "systemError:boom"), run(() -> {
            throw new IllegalStateException("boom");
        }));
        // A result with a null status is also expected to end in systemError, but only the prefix
        // is checked, so its description is left free.
        List<String> marks = run(() -> new BaseResultInfo<>(null, null, null));
        assertEquals(2, marks.size());
        assertTrue(marks.get(1).startsWith("systemError:"), marks.get(1));
    }
}
