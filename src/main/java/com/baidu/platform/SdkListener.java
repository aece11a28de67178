package com.baidu.platform;

/** Told how the SDK's init, an account refresh or the float window's events ended. */
public interface SdkListener {
    void onSuccess(String session);

    void onFailure(int code, String message);
}
