/*
 * Runs each task on one shared cached pool, which reuses idle threads and starts new ones as
 * needed.
 */
package com.baidu.poly3.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The library's background threads. */
public final class ThreadPoolUtil {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
