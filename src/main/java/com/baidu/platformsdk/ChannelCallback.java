package com.baidu.platformsdk;

/** The channel that the signed-in game runs under: its id, and its events. */
public interface ChannelCallback {
    String getChannelId();

    void onChannelEvent();
}
