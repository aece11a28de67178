package com.zentelio.miniworld;

/**
 * The channel's splash: shown without the tips for CHANNEL_SPLASH_TIME, then it returns
 * RESULT_OK, as no screen follows it.
 */
public class SplashActivity extends AbsSplashActivity {
    @Override
    protected boolean isChannelSplashScreen() {
        return true;
    }

    @Override
    protected Class<?> getStartedActivityClass() {
        return null;
    }
}
