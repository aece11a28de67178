package com.baidu.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.net.NetworkRequest;
import com.baidu.platformsdk.net.RequestManager;

/**
 * The SDK's start, off the main thread: the server issues the client its token. The loading
 * dialog closes and the listeners hear the outcome.
 */
final class StartCallback implements Runnable {
    final PlatformState state;
    final Context context;

    StartCallback(PlatformState state, Context context) {
        this.state = state;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkRequest request = NetworkRequest.create(context, true);
        RequestManager.create().execute(request, null);
        state.status = request.code == 0 ? 1 : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state.dialog != null && state.dialog.isShowing()) {
                    state.dialog.dismiss();
                }
            }
        });
        ListenerManager.notifyResult(request.code, request.code == 0 ? "init success" : request.message);
    }
}
