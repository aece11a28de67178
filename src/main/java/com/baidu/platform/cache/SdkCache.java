package com.baidu.platform.cache;

import android.content.Context;

import com.baidu.platform.model.CacheEntry;

import java.util.HashMap;
import java.util.Map;

/** What the platform keeps while the game runs: the refreshed account and values by key. */
public final class SdkCache {
    public static volatile CacheEntry entry;
    private final Map<String, Object> values = new HashMap<String, Object>();
    final Context context;

    public SdkCache(Context context) {
        this.context = context;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
