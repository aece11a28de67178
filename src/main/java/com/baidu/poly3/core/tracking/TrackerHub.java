package com.baidu.poly3.core.tracking;

import android.os.Bundle;

import com.baidu.poly3.statistics.StatEvent;
import com.baidu.poly3.statistics.StatReporter;

/** Starts the tracking of a flow: an event with its type and the caller's order number. */
public final class TrackerHub {
    private static final TrackerHub instance = new TrackerHub();

    public static TrackerHub getInstance() {
        return instance;
    }

    public void start(String type, Bundle userParams) {
        StatReporter.report(new StatEvent("track").put("type", type)
                .put("orderId", userParams == null ? "" : userParams.getString("tpOrderId", "")));
    }
}
