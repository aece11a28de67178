/*
 * Logs at info level under a tag derived from a class name.
 */
package com.baidu.platform.util;

import android.util.Log;

/** A log under one class's name. */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger forName(String name) {
        // "a.b.Foo" gives "Foo"; with no dot, -1 + 1 keeps the whole name.
        return new Logger(name.substring(name.lastIndexOf('.') + 1));
    }

    public void i(String message) {
        Log.i(tag, message);
    }
}
