/*
 * Fetches the basic config through the request queue and, on code 0, stores its data under
 * "bdp_basic" in the config cache, where AccountConfig.Loader reads it back. The caller's
 * callback, wrapped by CallbackWrapper, hears every code, whether the fetch worked or not.
 */
package com.baidu.platformsdk;

import android.content.Context;

import com.baidu.platformsdk.account.BaseConfigLoader;
import com.baidu.platformsdk.net.BasicConfig;
import com.baidu.platformsdk.net.BasicConfigProtocol;
import com.baidu.platformsdk.net.RequestManager;

/** The daily sync: the basic config is fetched again and cached; the callback hears the code. */
public final class SyncManager {
    /**
     * Counts sync calls since the last init, which sets it back to zero.
     */
    private static volatile int syncCount;

    public static void init() {
        syncCount = 0;
    }

    public static void sync(final Context context, final PlatformCallback<Object> callback, int type) {
        syncCount++;
        RequestManager.create().enqueue(BasicConfigProtocol.create(context), new PlatformCallback<BasicConfig>() {
            @Override
            public void onResult(int code, String msg, BasicConfig config) {
                if (code == 0) {
                    // Only a success overwrites the cache, so a failed fetch leaves the last good
                    // config in place.
                    BaseConfigLoader.saveCache(context, config.data, "bdp_basic");
                }
                CallbackWrapper.wrap(callback).onResult(code, msg, config);
            }
        });
    }
}
