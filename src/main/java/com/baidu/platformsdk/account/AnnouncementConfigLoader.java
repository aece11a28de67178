/*
 * Serves single values from the basic configuration, kept in the "bdp_basic" cache and tagged with
 * a version stored under "bcv" in "bdp_pref". BasicConfigRequest takes the expected version from
 * RequestParams and runs a ConfigRefreshTask asynchronously. It then maps the resulting
 * BasicConfig to the string under one key. ConfigRefreshTask answers from the cache when the
 * stored version matches. Otherwise it requests BasicConfigProtocol and records the version only
 * after the data is saved. Callers get 0 with the value, -2 for an empty version or missing key,
 * or the request's own failure code.
 */
package com.baidu.platformsdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.platformsdk.facade.BaseAction;
import com.baidu.platformsdk.net.BasicConfig;
import com.baidu.platformsdk.net.BasicConfigProtocol;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.utils.JsonUtils;

import org.json.JSONObject;

public final class AnnouncementConfigLoader extends BaseConfigLoader {
	/**
	 * A missing entry defaults to "0" and unparseable text also yields 0, so an unset version
	 * always reads as 0.
	 */
	protected static int getConfigVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bdp_pref", 0);
		String configVer = preferences.getString("bcv", "0");
		int ver = 0;
		try {
			ver = Integer.parseInt(configVer);
		} catch (Exception e) {
		}
		return ver;
	}
	
	/**
	 * commit() writes synchronously; its boolean result is ignored.
	 */
	protected static void saveConfigVersion(Context context, String configVer) {
		SharedPreferences preferences = context.getSharedPreferences("bdp_pref", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("bcv", configVer);
		editor.commit();
	}
	
	final class ConfigRefreshTask implements Runnable {
		Context context;
		String cachedVersion;
		PlatformCallback<BasicConfig> callback;
		
		ConfigRefreshTask(Context context, String cachedVersion, PlatformCallback<BasicConfig> callback) {
			this.cachedVersion = cachedVersion;
			this.context = context;
			this.callback = callback;
		}

		@Override
		public final void run() {
			int ver = getConfigVersion(context);
			boolean result = false;
			// Matching is by string against String.valueOf of the parsed int, so an expected "7"
			// matches a stored "7", but "07" never matches because it reads back as "7".
			if (cachedVersion.equals(String.valueOf(ver))) {
				JSONObject jsonObj = loadCache(context, "bdp_basic"); //载入本地缓存
				if (jsonObj != null) {
					result = true;
					if (callback != null) {
						callback.onResult(0, "", new BasicConfig(jsonObj));
					}
				} else {
					// The version matched but the cache is unreadable, so the stored version is
					// reset to "0" and the code falls through to the network request.
					saveConfigVersion(context, String.valueOf("0"));
				}
			}
			
			// Reached when the versions differ or the cache could not be loaded.
			if (!result) {
				BasicConfigProtocol request = BasicConfigProtocol.create(context);
				RequestManager.create().execute(request, new PlatformCallback() {
					@Override
					public final void onResult(int resultCode,String errMsg,Object obj){
						BasicConfig config = (BasicConfig)obj;
						if (resultCode==0 && config!=null) {
							// The version is written only after the data is saved, keeping the
							// stored version paired with the cached data; the config is still
							// passed on if saving fails.
							if (saveCache(context, config.data, "bdp_basic")) {
								saveConfigVersion(context, cachedVersion);
							}
							if (callback != null) {
								callback.onResult(0, "", config);
							}
						} else {
							if (callback != null) {
								callback.onResult(resultCode, errMsg, null);
							}
						}
					}
				});
			}
		}
	}
	
	public final class BasicConfigRequest extends BaseAction {
		String configKey;
		PlatformCallback<String> callback;
		
		public BasicConfigRequest(Context context, String key, PlatformCallback<String> callback) {
			super(context);
			this.configKey = key;
			this.callback = callback;
		}
		
		@Override
		public final void onExecute(Context context) {
			String cachedVersion = RequestParams.getInstance().getBasicConfigVersion();
			// Without an expected version there is nothing to compare against, so the lookup fails
			// at once with -2.
			if (TextUtils.isEmpty(cachedVersion)) {
				if (callback != null) {
					callback.onResult(-2, "BasicConfigVer : format error", null);
				}
				return;
			}
			
			runAsync(new ConfigRefreshTask(context, cachedVersion, new PlatformCallback() {
				@Override
				public final void onResult(int resultCode, String errMsg, Object obj) {
					BasicConfig config = (BasicConfig)obj;
					if (callback != null) {
						if (config == null) {
							// A success code with no config is turned into Integer.MIN_VALUE, so
							// callers never see 0 together with a null value.
							if (resultCode == 0) resultCode = Integer.MIN_VALUE;
							callback.onResult(resultCode, errMsg, null);
						} else {
							// An absent or empty value under configKey is reported as -2 naming
							// the key.
							String value = JsonUtils.optString(config.data, configKey);
							if (TextUtils.isEmpty(value)) {
								callback.onResult(-2, configKey + ": format error", null);
							} else {
								callback.onResult(0, "", value);
							}
						}
					}
				}
			}));
		}

		@Override
		public final void onStart() {}
		
		@Override
		public final void onFailure(Context context, int code, String message) {
			if (callback != null) {
				callback.onResult(code, message, null);
			}
		}

		@Override
		public final void onCancel(Context context) {}
	}
}
