/*
 * Tests StopWatch, whose start and stop calls nest. A start made while a step is open opens a
 * sub-step, and each stop closes the most recently opened step with its message. getMsg lists the
 * steps in start order, indenting each level by two spaces and showing each step's cost and stop
 * message. StopWatchHolder wraps one watch between init and close, formats step names and messages
 * with arguments, and refuses any use before init.
 */
package io.gitee.kingdonwang.tool.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StopWatchHolderTest {

    @Test
    void timesNestedStepsInStartOrder() {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start("load");
        stopWatch.start("read");
        // "done" closes "read", the inner step, and "all" then closes "load", so each message
        // belongs to the step it follows.
        stopWatch.stop("done");
        stopWatch.stop("all");
        stopWatch.start("save");
        stopWatch.stop(null);
        String msg = stopWatch.getMsg();
        assertTrue(msg.startsWith("\n- [load],timeCost:["), msg);
        assertTrue(msg.contains("Msg:[all].\n  - [read],timeCost:["), msg);
        assertTrue(msg.endsWith("Msg:[done].\n- [save],timeCost:[" + stopWatch.getTaskRoot().getSubTaskList().getFirst().getTimeCost() + "],Msg:[null]."), msg);

        StopWatchHolder.init();
        StopWatchHolder.start("step {0}", 1);
        StopWatchHolder.stop("ok {0}", "x");
        StopWatchHolder.close();
    }

    @Test
    void refusesUseBeforeInit() {
        assertThrows(RuntimeException.class, () -> StopWatchHolder.start("step"));
        assertThrows(RuntimeException.class, StopWatchHolder::stop);
        // A fresh watch has timed nothing, so asking its root for a time cost throws.
        assertThrows(RuntimeException.class, () -> new StopWatch().getTaskRoot().getTimeCost());
    }
}
