package com.baidu.platformsdk.facade;

public interface Cancelable {
    void cancel();
}
