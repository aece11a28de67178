package com.baidu.gamesdk.api;

import android.content.Context;

/** A channel's own code, which takes its ChannelListener when attached. */
public interface ChannelDelegate {
    void attach(Context context, GameSdk.ChannelListener listener);
}
