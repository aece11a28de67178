/*
 * Starts GameApi with the stored context when a platform result arrives with code 0; any other
 * code is ignored.
 */
package com.baidu.platform;

import android.content.Context;

import com.baidu.gamesdk.api.GameApi;
import com.baidu.platformsdk.PlatformCallback;

final class AdCallback implements PlatformCallback {

	final PlatformState state;
	final Context context;

	AdCallback(PlatformState state, Context context) {
		this.state = state;
		this.context = context;
	}

	@Override
	public final void onResult(int code, String message, Object data) {
		if (code == 0) {
			GameApi.init(context);
		}
	}
}
