package com.baidu.platformsdk.facade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.net.RequestManager;

/**
 * The work that a SessionTask runs once the session stands: onExecute on success, onFailure with
 * the session's error, onStart and onFinish around it. Its callbacks run on the main thread.
 */
public abstract class TaskHost {
    final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;
    private volatile boolean cancelled;

    public TaskHost(Context context) {
        this.context = context;
    }

    public abstract void onStart();

    public abstract void onExecute(Context context);

    public abstract void onFailure(Context context, int code, String message);

    public abstract void onCancel(Context context);

    public void onFinish() {
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    final void cancel() {
        cancelled = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCancel(context);
            }
        });
    }

    /** Runs work off the main thread, on the SDK's session executor. */
    protected final void runAsync(Runnable work) {
        RequestManager.getSessionExecutor().submit(work);
    }
}
