/*
 * Lazily starts one background looper thread, "sso-report", and hands out its Handler, so every
 * posted upload runs there one after another.
 */
package com.baidu.sso.report;

import android.os.Handler;
import android.os.HandlerThread;

/** The report's worker thread. */
final class ReportThread {
    private static Handler handler;

    static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("sso-report");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
