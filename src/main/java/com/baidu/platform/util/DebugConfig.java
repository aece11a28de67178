package com.baidu.platform.util;

/** The SDK's debug switches. */
public final class DebugConfig {
    /** 0 shows the SDK's own dialogs. */
    public static int mode = 0;
    public static boolean debugMode = false;
    public static boolean logEnabled = false;
    /** Baidu push's API key for this game. */
    public static String pushApiKey = "YOUR_PUSH_API_KEY";
}
