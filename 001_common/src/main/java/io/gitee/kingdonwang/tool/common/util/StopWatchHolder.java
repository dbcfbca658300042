package io.gitee.kingdonwang.tool.common.util;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * base stop watch holder
 *
 */
public class StopWatchHolder {

    private static final Logger log = LoggerFactory.getLogger(StopWatchHolder.class);

    /**
     * There is one watch per thread; init, start, stop and close must all run on the same thread.
     */
    private static final ThreadLocal<StopWatch> LOCAL_STOP_WATCH = new ThreadLocal<>();

    /**
     * init stop watch
     */
    public static void init() {
        // Calling init again keeps the existing watch and its open tasks.
        if (null == LOCAL_STOP_WATCH.get()) {
            LOCAL_STOP_WATCH.set(new StopWatch());
        }
    }

    private static void check() {
        if (null == LOCAL_STOP_WATCH.get()) {
            throw new RuntimeException("Stop watch need init.");
        }
    }

    /**
     * start stop watch task
     *
     * @param msg  format message
     * @param args message arguments
     */
    public static void start(String msg, Object... args) {
        check();
        StopWatch stopWatch = LOCAL_STOP_WATCH.get();
        // MessageFormat treats quotes and braces specially, so "it's {0}" loses its apostrophe.
        stopWatch.start(MessageFormat.format(msg, args));
    }

    /**
     * stop stop watch task without msg
     */
    public static void stop() {
        // This passes a null msg with empty args, so the task's message prints as "null".
        StopWatchHolder.stop(null);
    }

    /**
     * stop stop watch task
     *
     * @param msg  format message
     * @param args message arguments
     */
    public static void stop(String msg, Object... args) {
        check();
        StopWatch stopWatch = LOCAL_STOP_WATCH.get();
        String showMsg = null;
        if (null != msg && null != args) {
            showMsg = MessageFormat.format(msg, args);
        }
        stopWatch.stop(showMsg);
    }

    /**
     * print stop watch info and close it
     */
    public static void close() {
        // close needs a prior init on this thread; otherwise getMsg fails on null before remove
        // runs.
        StopWatch stopWatch = LOCAL_STOP_WATCH.get();
        log.info(stopWatch.getMsg());
        // Removing the watch clears it, so a pooled thread does not carry these tasks into its
        // next use.
        LOCAL_STOP_WATCH.remove();
    }

}
