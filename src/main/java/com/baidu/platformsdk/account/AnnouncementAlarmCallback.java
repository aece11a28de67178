/*
 * Chooses whether announcements are answered from the local "bdp_announcement" cache or fetched
 * again. The choice depends on the refresh interval in milliseconds, which arrives as the result
 * object. If the interval is positive and the "larm" load time is set and younger than it, the
 * cache is used. If the interval is null or not positive, the cache is also used. Otherwise an
 * AnnouncementProtocol request runs, and a parsable response is cached before being returned. The
 * wrapped callback gets 0 with the announcements current at ServerTime.now(), or -2 when no
 * parsable config exists.
 */
package com.baidu.platformsdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.net.ServerTime;
import com.baidu.platformsdk.pay.protocol.AnnouncementConfig;
import com.baidu.platformsdk.pay.protocol.AnnouncementProtocol;
import com.baidu.platformsdk.utils.PreferenceUtils;

import org.json.JSONObject;

public final class AnnouncementAlarmCallback implements PlatformCallback {
	final AnnouncementConfigLoader loader;
	final Context context;
	final PlatformCallback callback;
	
	public AnnouncementAlarmCallback(AnnouncementConfigLoader loader, 
			Context context, PlatformCallback callback) {
		this.loader = loader;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void onResult(int resultCode, String errMsg, Object obj) {
		// The incoming result code and message are ignored; only this Long steers the choice.
		Long ms = (Long)obj;
		if (ms != null && ms > 0) {
			SharedPreferences preferences = context.getSharedPreferences("bdp_pref", 0);
			long lastLoadTime = preferences.getLong("larm", 0);
			// Example: with an interval of 600000 ms, a load 200000 ms ago is served from the
			// cache, while a load 700000 ms ago or a stored 0 falls through to the network
			// request.
			if (lastLoadTime != 0 && ServerTime.now() - lastLoadTime < ms) {
				JSONObject jsonObj = BaseConfigLoader.loadCache(context, "bdp_announcement");
				AnnouncementConfig config = null;
				if (jsonObj != null) {
					config = AnnouncementConfig.parse(jsonObj);
				}
				// A missing or unparsable cache clears the recorded announcement time before the
				// -2 result is sent.
				if (jsonObj == null || config == null) {
					PreferenceUtils.setLastAnnouncementTime(context, 0);
				}
				if (config != null) {
					callback.onResult(0, "", config.getAnnouncements(ServerTime.now()));
				} else {
					callback.onResult(-2, "bdp_announcement: format error", null);
				}
				return;
			}
		} else {
			JSONObject jsonObj = BaseConfigLoader.loadCache(context, "bdp_announcement");
			AnnouncementConfig config = null;
			if (jsonObj != null) {
				config = AnnouncementConfig.parse(jsonObj);
			}
			if (jsonObj == null || config == null) {
				PreferenceUtils.setLastAnnouncementTime(context, 0);
			}
			if (config != null) {
				callback.onResult(0, "", config.getAnnouncements(ServerTime.now()));
			} else {
				callback.onResult(-2, "bdp_announcement: format error", null);
			}
			return;
		}
		
		// Reached only with a positive interval and a load time that is unset or at least the
		// interval old.
		final AnnouncementProtocol request = AnnouncementProtocol.create(context);
		RequestManager.create().execute(request, new PlatformCallback() {
			@Override
			public final void onResult(int resultCode, String errMsg, Object obj) {
				JSONObject jsonObj = (JSONObject)obj;
				if (resultCode == 0 && jsonObj != null) {
					AnnouncementConfig config = AnnouncementConfig.parse(jsonObj);
					if (config != null) {
						// The load time is recorded only when the cache write succeeds; the fresh
						// config is returned either way.
						if (BaseConfigLoader.saveCache(context, jsonObj, "bdp_announcement")) {
							PreferenceUtils.setLastAnnouncementTime(context, ServerTime.now());
						}
						callback.onResult(0, "", config.getAnnouncements(ServerTime.now()));
						return;
					}
				}
				
				//使用缓存配置
				JSONObject jsonObj2 = BaseConfigLoader.loadCache(context, "bdp_announcement");
				AnnouncementConfig config = null;
				if (jsonObj2 != null) {
					config = AnnouncementConfig.parse(jsonObj2);
				}
				if (jsonObj2 == null || config == null) {
					PreferenceUtils.setLastAnnouncementTime(context, 0);
				}
				if (config != null) {
					callback.onResult(0, "", config.getAnnouncements(ServerTime.now()));
				} else {
					callback.onResult(-2, "bdp_announcement: format error", null);
				}
			}
		});
	}
}
