package com.baidu.platformsdk.env;

import android.content.Context;

/** Where a pay page runs: its activity's context. */
public class PayEnvironment {
    public final Context context;

    public PayEnvironment(Context context) {
        this.context = context;
    }
}
