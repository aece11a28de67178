package com.baidu.platformsdk;

/**
 * The SDK's one result callback: a code (0 is success), a message and the data.
 */
public interface PlatformCallback<T> {
    void onResult(int code, String msg, T data);
}
