package com.baidu.platformsdk.facade;

import android.content.Context;

/** A TaskHost that only needs onExecute; the other steps do nothing. */
public abstract class SimpleTask extends TaskHost {
    public SimpleTask(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(Context context, int code, String message) {
    }

    @Override
    public void onCancel(Context context) {
    }
}
