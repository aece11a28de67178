package com.baidu.platformsdk;

/**
 * Carries events of the user's account to the game: an account switched from the SDK's float
 * window reaches the listener that the game set for it.
 */
public final class SdkController {
    public static final class Holder {
        public static final SdkController instance = new SdkController();
    }

    /** Hands an account switch to the game's wrapped listener. */
    public static final class AccountSwitchListener implements PlatformCallback<Object> {
        private final SdkController controller;
        private final PlatformCallback<Object> listener;

        public AccountSwitchListener(SdkController controller, PlatformCallback<Object> listener) {
            this.controller = controller;
            this.listener = listener;
        }

        @Override
        public void onResult(int code, String msg, Object data) {
            listener.onResult(code, msg, data);
        }
    }
}
