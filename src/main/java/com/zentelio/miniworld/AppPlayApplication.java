/*
 * Initializes the application after the parent onCreate(): derives a dotted version string from
 * the build version code, passes it to the Bugly crash reporter through a user strategy, starts
 * Bugly with a log cache, then initializes the Baidu game SDK. An exception during the
 * crash-report setup is logged and startup continues.
 */
package com.zentelio.miniworld;

import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class AppPlayApplication extends MainApplication {

    private static final String TAG = "Mini-Application";

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Splits the version code into base-256 digits, for example 12039 = 47 * 256 + 7,
            // giving "0.47.7".
            int version = BuildConfig.VERSION_CODE;
            int firstVersion = version / 256;
            // Same as version % 256, so the last part is always 0 to 255.
            int secondVersion = version - firstVersion * 256;
            String appVersion = "0." + firstVersion + "." + secondVersion;

            Log.d(TAG, "appVersion: " + appVersion);

            // The version is set on the strategy before initCrashReport() receives it.
            final CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
            userStrategy.setAppVersion(appVersion);
            // 设置userstartegy
            CrashReport.initCrashReport(getApplicationContext(), userStrategy);

            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
            BuglyLog.setCache(12 * 1024);
        } catch (Exception e) {
            Log.e("AppPlayApplication", "Bugly SDK missing jar or so", e);
        }

        // Outside the try, so this runs even if the crash-report setup throws.
        BDGameSDK.initApplication(this);
    }

}
