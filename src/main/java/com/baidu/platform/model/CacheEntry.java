package com.baidu.platform.model;

/** The account as the SDK caches it after a refresh. */
public final class CacheEntry {
    public String uid;
    public String name;
    public String sessionId;
    public long time;
}
