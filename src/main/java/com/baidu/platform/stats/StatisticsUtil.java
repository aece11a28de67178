/*
 * Counts SDK usage in a static in-memory map keyed "start", "event:ID" or "page:NAME"; every
 * onEvent overload funnels into count, and getCount reads back. The counts last only as long as
 * the process.
 */
package com.baidu.platform.stats;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The SDK's usage counts: starts, events and pages, by name, while the game runs. */
public final class StatisticsUtil {
    private static final StatisticsUtil instance = new StatisticsUtil();
    private static final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static StatisticsUtil getInstance() {
        return instance;
    }

    public static void onStart() {
        count("start");
    }

    public static void onEvent(String eventId) {
        count("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(eventId);
    }

    public static void onEvent(Context context, String eventId, JSONObject params) {
        onEvent(eventId);
        // Params are only logged under the tag "bdp_stats", not counted; a null params prints as
        // "null".
        Log.i("bdp_stats", eventId + " " + params);
    }

    public static void onPageEvent(Context context, String page) {
        count("page:" + page);
    }

    /** How often a name was counted: "start", "event:ID" or "page:NAME". */
    public static synchronized int getCount(String name) {
        Integer count = counts.get(name);
        // A name never counted reads 0.
        return count == null ? 0 : count;
    }

    /**
     * Both methods lock the class, so the read and the increment form one step; getCount's lock is
     * reentrant here. Example: two calls for "start" from 0 leave 2.
     */
    private static synchronized void count(String name) {
        counts.put(name, getCount(name) + 1);
    }
}
