package com.baidu.platformsdk.controller;

import android.content.Context;

/** A page's view controller: it builds the view once the page's data is ready. */
public abstract class BaseController implements PayView {
    protected final ControllerContext controllerContext;

    protected BaseController(ControllerContext controllerContext) {
        this.controllerContext = controllerContext;
    }

    public Context getContext() {
        return controllerContext.context;
    }
}
