package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Context;

/**
 * The SDK's page host: the container activity that shows a page's view, and where the page's
 * finish code goes.
 */
public class ControllerContext {
    public interface OnFinishListener {
        void onFinish(int code);
    }

    public final Context context;
    public final Activity activity;
    private final OnFinishListener finishListener;
    private boolean finished;

    public ControllerContext(Activity activity, OnFinishListener finishListener) {
        this.activity = activity;
        this.context = activity;
        this.finishListener = finishListener;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Shows a page's view in the container. */
    public void show(PayView view) {
        activity.setContentView(view.getView());
    }

    /** Shows a screen in the container, with what the screen before it hands on. */
    public void show(BaseController controller, android.os.Bundle bundle) {
        controller.bundle = bundle;
        activity.setContentView(controller.getView());
        controller.onResume();
    }

    /** The user closed the screen. */
    public void close() {
        finish(9999);
    }

    /** Closes the container once, and hands the page's finish code on. */
    public void finish(int code) {
        if (finished) {
            return;
        }
        finished = true;
        activity.finish();
        if (finishListener != null) {
            finishListener.onFinish(code);
        }
    }
}
