/* Stand-in for the Cocos project's SDK wrapper: no SDK is plugged into it; each call is logged (tag "SDKWrapper"). */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

public final class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return instance;
    }

    private static void log(String call) {
        Log.d("SDKWrapper", call);
    }

    /**
     * The Cocos template's wrapper loads the SDK classes named in project.json and forwards each
     * call below to them; this stub only logs.
     */
    public void init(Activity activity) {
        log("init");
    }

    public void setGLSurfaceView(GLSurfaceView view, Activity activity) {
        log("setGLSurfaceView");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onStart() {
        log("onStart");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        log("onRestoreInstanceState");
    }
}
