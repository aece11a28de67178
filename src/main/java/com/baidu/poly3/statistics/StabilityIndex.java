package com.baidu.poly3.statistics;

/** Stability statistics: a pay channel's status, reported as one event. */
public final class StabilityIndex {
    public static void statPayStatus(int id, String type, String channel, String status, String message) {
        StatReporter.report(new StatEvent(String.valueOf(id)).put("type", type).put("channel", channel)
                .put("status", status).put("message", message));
    }
}
