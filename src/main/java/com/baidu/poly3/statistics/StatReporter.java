package com.baidu.poly3.statistics;

import com.baidu.poly3.util.Logger;

import java.util.ArrayList;
import java.util.List;

/** Keeps the library's statistics events until the caller takes them (takeEvents). */
public final class StatReporter {
    private static final List<StatEvent> events = new ArrayList<StatEvent>();

    public static synchronized void report(StatEvent event) {
        events.add(event);
        Logger.d("StatReporter", event.id + " " + event.values);
    }

    /** The events reported since the last call, oldest first. */
    public static synchronized List<StatEvent> takeEvents() {
        List<StatEvent> taken = new ArrayList<StatEvent>(events);
        events.clear();
        return taken;
    }
}
