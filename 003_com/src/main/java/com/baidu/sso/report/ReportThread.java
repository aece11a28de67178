package com.baidu.sso.report;

import android.os.Handler;
import android.os.HandlerThread;

/** The report's worker thread. */
final class a_2 {
    private static Handler handler;

    static synchronized Handler a() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("sso-report");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
