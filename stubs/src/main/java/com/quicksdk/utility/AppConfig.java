/* Stand-in for QuickSDK: the packaged config (channel name, the channel's app id and key, ...), key to value. */
package com.quicksdk.utility;

import java.util.concurrent.ConcurrentHashMap;

public final class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

    public static AppConfig getInstance() {
        return instance;
    }

    /** The value of the key, "" when the config has none. */
    public String getConfigValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void addConfigValue(String key, String value) {
        values.put(key, value == null ? "" : value);
    }
}
