package com.baidu.platformsdk.account.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks once a second on the main thread with the seconds passed, for its owner, until stop();
 * stop() ends with onFinish.
 */
public abstract class CountdownTimer {
    private final Object owner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int elapsed;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            elapsed++;
            onTick(owner, elapsed);
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownTimer(Object owner) {
        this.owner = owner;
    }

    public abstract void onTick(Object owner, int elapsedSeconds);

    public abstract void onFinish(Object owner);

    public void start() {
        running = true;
        elapsed = 0;
        onTick(owner, 0);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            onFinish(owner);
        }
    }
}
