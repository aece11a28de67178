package com.baidu.platformsdk;

/** Told of what the user does in the SDK's pages: an action code and its page's URL. */
public interface ActionListener {
    void onAction(int action, String url);
}
