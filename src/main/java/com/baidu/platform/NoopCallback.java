/*
 * Discards every platform result, for requests such as order queries whose outcome nothing reads.
 */
package com.baidu.platform;

import com.baidu.platformsdk.PlatformCallback;

final class NoopCallback implements PlatformCallback {

	final PlatformState state;
	NoopCallback(PlatformState state) {
		this.state = state;
	}

	@Override
	public final void onResult(int code, String message, Object data) {
	}
}
