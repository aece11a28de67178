/*
 * Stand-in for the KunYou framework's login check with its server (not to be had here): a channel
 * user with an id and a token is logged in; one without fails.
 */
package com.fenvoria.net;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvoria.KunYouNotifier;
import com.fenvoria.entity.ChannelUser;

public final class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity activity, ChannelUser user, KunYouNotifier.LoginNotifier notifier) {
        if (TextUtils.isEmpty(user.getUserId()) || TextUtils.isEmpty(user.getToken())) {
            notifier.onFailed("no channel user", "-1");
        } else {
            notifier.onSuccess(user);
        }
    }
}
