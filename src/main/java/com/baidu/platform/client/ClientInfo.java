package com.baidu.platform.client;

import com.baidu.platform.cache.SdkCache;
import com.baidu.platform.model.CacheEntry;
import com.baidu.platform.util.AppUtil;

import org.json.JSONObject;

/** What the SDK's pages get of the client: device info and the refreshed account. */
public final class ClientInfo {
    private static final ClientInfo instance = new ClientInfo();
    private volatile String clientData = "{}";

    public static ClientInfo getInstance() {
        return instance;
    }

    /** Builds the client data from the cached account. */
    public static void init() {
        CacheEntry entry = SdkCache.entry;
        JSONObject data = new JSONObject();
        try {
            data.put("client", AppUtil.getClientInfo());
            if (entry != null) {
                data.put("uid", entry.uid).put("sessionId", entry.sessionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance.clientData = data.toString();
    }

    public String getClientData() {
        return clientData;
    }
}
