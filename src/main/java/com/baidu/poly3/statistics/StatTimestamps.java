package com.baidu.poly3.statistics;

import java.util.HashMap;
import java.util.Map;

/** When each step of a flow happened, by key. */
public final class StatTimestamps {
    private static final Map<String, Long> times = new HashMap<String, Long>();

    public static synchronized void record(String key, long time) {
        times.put(key, time);
    }
}
