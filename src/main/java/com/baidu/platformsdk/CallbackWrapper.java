/*
 * Posts each result onto the main thread's Handler so that callers on worker threads can deliver
 * to UI code; one static Handler serves every wrapper.
 */
package com.baidu.platformsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a result to the wrapped callback on the main thread; a null callback takes nothing.
 */
public final class CallbackWrapper<T> implements PlatformCallback<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PlatformCallback<T> callback;

    private CallbackWrapper(PlatformCallback<T> callback) {
        this.callback = callback;
    }

    public static <T> CallbackWrapper<T> wrap(PlatformCallback<T> callback) {
        return new CallbackWrapper<T>(callback);
    }

    @Override
    public void onResult(final int code, final String msg, final T data) {
        // A null callback is dropped here, before posting, so callers may wrap null.
        if (callback == null) {
            return;
        }
        // The call runs later on the main thread, even when onResult was already on it.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, msg, data);
            }
        });
    }
}
