/*
 * Converts a minute count given as text into milliseconds and passes it on with code 0; for
 * example, "5" becomes 5 * 60 * 1000 = 300000. Empty, null or non-numeric text yields -2, and
 * nothing is sent when the callback is null.
 */
package com.baidu.platformsdk.account;

import android.text.TextUtils;

import com.baidu.platformsdk.PlatformCallback;

public final class IntervalParseCallback implements PlatformCallback {
	final AnnouncementConfigLoader loader;
	final PlatformCallback callback;
	
	public IntervalParseCallback(AnnouncementConfigLoader loader, PlatformCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public final void onResult(int resultCode, String errMsg, Object obj) {
		String minuteStr = (String)obj;
		if (callback != null) {
			if (!TextUtils.isEmpty(minuteStr)) {
				try {
					callback.onResult(0, "", Long.parseLong(minuteStr) * 60 * 1000L);
					return;
				} catch (Exception e) {
				}
			}
			callback.onResult(-2, "AnnounceTimeInterval: format error", null);
		}
	}
}
