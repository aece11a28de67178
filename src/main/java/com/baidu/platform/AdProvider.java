package com.baidu.platform;

import android.content.Context;

/** An ad SDK that the platform starts when the game supports ads. */
public interface AdProvider {
    void setContext(Context context);

    void init();
}
