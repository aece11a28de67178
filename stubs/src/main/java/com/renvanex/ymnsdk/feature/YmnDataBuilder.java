/*
 * Stand-in for the Ymn channel framework (a host that loads plug-ins), not to be had here.
 * Builds a JSON result of a plug-in and sends it.
 */
package com.renvanex.ymnsdk.feature;

import org.json.JSONObject;

public final class YmnDataBuilder {
    private final YmnPluginWrapper plugin;
    private final JSONObject json = new JSONObject();

    private YmnDataBuilder(YmnPluginWrapper plugin) {
        this.plugin = plugin;
    }

    public static YmnDataBuilder createJson(YmnPluginWrapper plugin) {
        return new YmnDataBuilder(plugin);
    }

    public YmnDataBuilder append(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void sendResult(int code) {
        plugin.sendResult(code, json.toString());
    }
}
