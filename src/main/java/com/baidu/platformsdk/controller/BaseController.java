package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.platform.widget.LoadingDialog;
import com.baidu.platform.widget.LoadingView;

/**
 * A screen of the SDK's container: it makes its view (createView), then wires it once shown
 * (onViewReady, the one view-ready hook). bundle holds what the screen that opened it handed on.
 */
public abstract class BaseController implements PayView {
    protected final ControllerContext controllerContext;
    public Bundle bundle;
    protected final LoadStatusView loadStatusView = new LoadStatusView();

    protected BaseController(ControllerContext controllerContext) {
        this.controllerContext = controllerContext;
    }

    public Context getContext() {
        return controllerContext.context;
    }

    public View createView(Activity activity) {
        return null;
    }

    public void onViewReady(Activity activity, View contentView) {
    }

    public void onResume() {
    }

    /** Makes the view and wires it. */
    @Override
    public View getView() {
        View view = createView(controllerContext.activity);
        onViewReady(controllerContext.activity, view);
        return view;
    }

    /** Shows the loading dialog with a string of the SDK's resources. */
    protected void showLoading(int textId) {
        loadStatusView.show(textId);
    }

    /** The loading dialog of a screen. */
    public final class LoadStatusView {
        private LoadingDialog dialog;

        void show(int textId) {
            dialog = new LoadingDialog(getContext(), 0);
            LoadingView view = new LoadingView(getContext());
            view.setContentDescription(getContext().getString(textId));
            dialog.setContentView(view);
            dialog.show();
        }

        public void loadStatusHide() {
            if (dialog != null) {
                dialog.close();
                dialog = null;
            }
        }
    }
}
