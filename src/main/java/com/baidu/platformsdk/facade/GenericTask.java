package com.baidu.platformsdk.facade;

import android.content.Context;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.RequestManager;

/**
 * Sends one request once the session stands, and hands its result, or the session's error, to the
 * callback.
 */
public class GenericTask<T> extends TaskHost {
    private final BaseRequest<?> request;
    private final PlatformCallback<T> callback;

    public GenericTask(Context context, BaseRequest<?> request, PlatformCallback<T> callback) {
        super(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onExecute(Context context) {
        if (!isCancelled()) {
            RequestManager.create().enqueue(request, (PlatformCallback) CallbackWrapper.wrap(callback));
        }
    }

    @Override
    public void onFailure(Context context, int code, String message) {
        if (callback != null) {
            callback.onResult(code, message, null);
        }
    }

    @Override
    public void onCancel(Context context) {
    }
}
