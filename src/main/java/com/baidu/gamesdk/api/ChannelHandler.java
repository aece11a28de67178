package com.baidu.gamesdk.api;

import android.content.Context;

/** A channel's side of the SDK: its events, its state with the user, and its id. */
public interface ChannelHandler {
    void onChannelEvent();

    void setActive(boolean logined);

    void attach(Context context);

    String getChannelId();
}
