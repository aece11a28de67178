package com.baidu.platformsdk.listener;

/** Told when a list turns empty or gets items. */
public interface ActionListener {
    void onEmptyStateChanged(boolean isEmpty);
}
