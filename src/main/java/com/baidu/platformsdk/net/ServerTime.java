package com.baidu.platformsdk.net;

/** The server's clock, as the last answer that carried "time" showed it. */
public final class ServerTime {
    private static volatile long offset;

    public static long now() {
        return System.currentTimeMillis() + offset;
    }

    static void sync(long serverMillis) {
        offset = serverMillis - System.currentTimeMillis();
    }
}
