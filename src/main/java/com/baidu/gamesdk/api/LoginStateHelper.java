package com.baidu.gamesdk.api;

import android.content.Context;

import com.baidu.gamesdk.IResponse;
import com.baidu.platform.util.PrefsHelper;

/** What follows a sign-in: the game hears of it. */
final class LoginStateHelper {
    static void onLoginSuccess(Context context, IResponse<Void> response) {
        if (response != null) {
            response.onResponse(0, ResourceUtil.getString(context, "bd_game_login_success"), null);
        }
    }

    /** Remembers that the user passed the check before paying. */
    static void onVerified(Context context) {
        PrefsHelper.getInstance(context).put("verified", true);
    }
}
