/*
 * Handles the result of an account refresh. On a non-zero code it passes code and message to the
 * shared listener and stops. On zero it stores the returned data as the global cache entry, starts
 * statistics and schedules a one-second delayed task. It then initializes client info and hands
 * the current session to the listener.
 */
package com.baidu.platform;

import android.os.Handler;

import com.baidu.platform.cache.SdkCache;
import com.baidu.platform.client.AccountSession;
import com.baidu.platform.client.ClientInfo;
import com.baidu.platform.model.CacheEntry;
import com.baidu.platform.stats.StatisticsUtil;
import com.baidu.platformsdk.PlatformCallback;

final class InitCallback implements PlatformCallback {

	final PlatformState state;

	InitCallback(PlatformState state) {
		this.state = state;
	}

	@Override
	public final void onResult(int code, String message, Object data) {
		if (code != 0) {
			if (state.listener != null) {
				state.listener.onFailure(code, message);
			}
			return;
		}
		// The cast requires a success result to carry a CacheEntry; any other type throws
		// ClassCastException.
		CacheEntry entry = (CacheEntry) data;
		SdkCache.entry = entry;
		StatisticsUtil.onStart();
		Handler handler = new Handler();
		handler.postDelayed(new DelayedRunnable(state), 1000);
        ClientInfo.init();
        String session = AccountSession.getSession();
		if (state.listener != null) {
		    state.listener.onSuccess(session);
		}
	}
}
