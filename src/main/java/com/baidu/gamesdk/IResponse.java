package com.baidu.gamesdk;

/** The answer to a game's call on the SDK: a result code (0 is success), its text and data. */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
