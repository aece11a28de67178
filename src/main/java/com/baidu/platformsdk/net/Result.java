package com.baidu.platformsdk.net;

/** What a request's parser makes of an answer: an error text and the result. */
public final class Result<E, T> {
    public E error;
    public T result;
}
