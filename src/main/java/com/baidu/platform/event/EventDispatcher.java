/*
 * Owns one background HandlerThread whose Handler, executor, queues work off the main thread, and
 * starts activities from any Context.
 */
package com.baidu.platform.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

/** Runs the platform's work off the main thread, and opens its pages. */
public final class EventDispatcher {
    public final Handler executor;

    public EventDispatcher() {
        HandlerThread thread = new HandlerThread("bdp-dispatcher");
        // Started first, since getLooper returns null for a thread that is not alive.
        thread.start();
        executor = new Handler(thread.getLooper());
    }

    public void dispatch(Context context, Intent intent) {
        // A non-activity Context, such as the application, can only start an activity in a new
        // task, so the flag is added there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
