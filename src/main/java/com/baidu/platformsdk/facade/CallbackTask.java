/*
 * Runs a Callable on RequestManager's shared callback executor and reports the outcome to an
 * optional PlatformCallback on that executor thread. A non-null result gives code 0 and "ok". A
 * null result gives Integer.MIN_VALUE with no message. An exception gives Integer.MIN_VALUE with
 * its message.
 */
package com.baidu.platformsdk.facade;

import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.net.RequestManager;

import java.util.concurrent.Callable;

/**
 * 异步任务执行器
 */
public final class CallbackTask<T> {

    Callable<T> callable;
    PlatformCallback<T> callback;

    public CallbackTask(Callable<T> callable, PlatformCallback<T> callback) {
        this.callable = callable;
        this.callback = callback;
    }

    /**
     * Returns at once. Every call submits a new run, so calling it twice runs the callable twice.
     */
    public final void execute() {
        RequestManager.getCallbackExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    T result = callable.call();
                    if (callback != null) {
                        if (result == null) {
                            callback.onResult(Integer.MIN_VALUE, null, null);
                        } else {
                            callback.onResult(0, "ok", result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(Integer.MIN_VALUE, e.getMessage(), null);
                    }
                }
            }
        });
    }
}
