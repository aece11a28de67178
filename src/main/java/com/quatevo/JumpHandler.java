/*
 * Keeps a host activity and reports every share result to JS as code -2, whatever scheme it
 * receives.
 */
package com.quatevo;

import android.app.Activity;

public class JumpHandler {
	private static String logTag = "JumpHandler";

	private static Activity hostActivity;
    
	public static void setHostActivity(Activity activity) {
		hostActivity = activity;
	}
		
	//分享回调处理
	public static void notifyShare(String scheme) {
		AndroidToJs.runShareCallback(-2);
	}
}
