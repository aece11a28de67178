package com.zentelio.miniworld;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.syvirex.lib.AppFrontBackListener;

/** The game's application: it counts started activities to know when the game is in front. */
public class MainApplication extends Application implements AppFrontBackListener {
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** True while an activity of the game is started; GameBaseActivity reads false as the background. */
    @Override
    public boolean getAppBackgroundFlag() {
        return startedActivities > 0;
    }
}
