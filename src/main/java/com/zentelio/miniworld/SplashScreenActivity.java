/*
 * Runs the inherited splash flow unchanged and keeps the most recently created instance in a
 * static field.
 */
package com.zentelio.miniworld;

import android.os.Bundle;

public class SplashScreenActivity extends AbsSplashActivity {

    public static SplashScreenActivity msSplashActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msSplashActivity = this;
    }
}
