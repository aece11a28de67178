package com.baidu.platformsdk;

/** A game's callback for a query: a result code (0 is success), its text and data. */
public interface ICallback<T> {
    void onCallback(int resultCode, String resultDesc, T data);
}
