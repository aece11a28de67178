package com.baidu.gameplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * The plug-in's process state: one WeChat or QQ request at a time, and what WeChat answered.
 */
public class MyApplication extends Application {
    /** True while a request is out; a second start in that time does nothing. */
    public static boolean waiting = false;
    public static String appid;
    public static String mypackage;
    public static String state;
    public static String code;
    public static int errCode;

    /**
     * Ends the plug-in's process once the finishing activity has handed back its result; its
     * static state goes with it.
     */
    public static void killAppProcess(Activity activity) {
        waiting = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        });
    }
}
