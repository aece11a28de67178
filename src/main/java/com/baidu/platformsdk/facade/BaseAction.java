package com.baidu.platformsdk.facade;

import android.content.Context;

/** A TaskHost under the name that the config loaders use. */
public abstract class BaseAction extends TaskHost {
    public BaseAction(Context context) {
        super(context);
    }
}
