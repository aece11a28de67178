/*
 * Stand-in for the KunYou framework's notifier: it hands adapter results to the game's listeners.
 */
package com.fenvoria;

import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RealNameVerifyInfo;

public final class KunYouNotifier {
    private static final KunYouNotifier instance = new KunYouNotifier();
    private LoginNotifier loginNotifier;
    private RealNameVerifyNotifier realNameVerifyNotifier;

    public interface LoginNotifier {
        void onSuccess(ChannelUser user);

        void onCancel();

        void onFailed(String message, String trace);
    }

    public interface RealNameVerifyNotifier {
        void onSuccess(RealNameVerifyInfo info);
    }

    public static KunYouNotifier getInstance() {
        return instance;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public RealNameVerifyNotifier getRealNameVerifyNotifier() {
        return realNameVerifyNotifier;
    }

    public void setRealNameVerifyNotifier(RealNameVerifyNotifier realNameVerifyNotifier) {
        this.realNameVerifyNotifier = realNameVerifyNotifier;
    }
}
