package com.baidu.platform;

import com.baidu.platform.util.LogUtil;

/** Runs a moment after an account refresh: logs how long the platform has been up. */
final class DelayedRunnable implements Runnable {
    final PlatformState state;

    DelayedRunnable(PlatformState state) {
        this.state = state;
    }

    @Override
    public void run() {
        LogUtil.log("uptime", String.valueOf(System.currentTimeMillis() - state.startTime));
    }
}
