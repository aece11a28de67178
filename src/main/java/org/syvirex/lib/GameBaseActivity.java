/*
 * Serves as the base Activity for a native game, joining Android lifecycle events, broadcasts and
 * activity results to native and Lua code through CommonNatives. The constructor stores the newest
 * instance in the static sBaseActivity, and the many static methods forward to that instance.
 * onCreate registers network and screen receivers and turns the launch intent into a JSON string
 * kept in mSchemeJson. It also creates the share and platform SDK helpers and builds a static
 * handler whose room-check tick runs from onPause or onStop until the next onResume. A second
 * handler, mHandler, reports free RAM on a schedule and relays log messages; image picking,
 * cropping, QR scanning and AR file choice all finish in onActivityResult.
 */
package org.syvirex.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.getkeepsafe.relinker.ApkLibraryInstaller;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import com.google.zxing.client.android.CaptureActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youme.voiceengine.mgr.YouMeManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.syvirex.minishare.AbsMiniShare;
import org.syvirex.minishare.ShareConfig;
import org.syvirex.minishare.ShouQUtils;
import org.syvirex.platformad.OnBrowserAdCallback;
import org.syvirex.platformsdk.AbsMobileSDK;
import org.syvirex.platformsdk.EmptyMobileSDK;
import org.fmod.FMOD;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply newMiniShare and getSplashActivity, and may replace newMobileSDK and the
 * channel game-center hooks; everything else here runs unchanged for every subclass.
 */
public abstract class GameBaseActivity extends Activity {
    protected static final String TAG = "GameBaseActivity";
    /**
     * The public scan code and the private skin-scan code below are handled by the same branch of
     * onActivityResult, so both kinds of scan reach QRCodeScanner:parseQRCode.
     */
    public static final int REQUEST_CODE_SCAN_QRCODE = 1467125467;
    private static final int REQUEST_CODE_SCAN_QRCODE_FOR_SKIN = 1467125468;
    private static final int REQUEST_CODE_AR_CHOOSE_KEY_FRAME_FILE = 1467125470;
    /**
     * Written by the constructor and not cleared anywhere in this class, so it keeps pointing at
     * the last constructed instance; most static helpers dereference it without a null check.
     */
    public static GameBaseActivity sBaseActivity = null;
    public PowerManager powerManager;
    protected NetworkChangedReceiver mNetworkChangedReceiver;
    public FrameLayout mFramelayout = null;
    /**
     * Hands the status integer from NetworkChangedReceiver to native code unchanged; an
     * UnsatisfiedLinkError, for example when the native library is not loaded yet, goes back out
     * to the receiver.
     */
    private final NetworkChangedReceiver.Callback mNetworkCallback = new NetworkChangedReceiver.Callback() {
        @Override
        public void onNetworkCallback(int netStatus) throws UnsatisfiedLinkError {
            CommonNatives.OnNetworkChanged(netStatus);
        }
    };
    /**
     * Static so that it outlives one activity instance; onCreate builds it only while it is still
     * null, and it is bound to the looper of the thread that ran that onCreate.
     */
    public static Handler msBaseActivityHandler;
    private static int MSG_CHK_ROOM_LOOPTICK = 101;
    /**
     * Set true by the screen-on and user-present broadcasts and set false when the countdown below
     * finishes; the room tick itself asks PowerManager through the isScreenOn() method instead of
     * reading this field.
     */
    private static boolean isScreenOn = true;

    protected AbsMiniShare absMiniShare;
    protected AbsMobileSDK mMobileSDK;
    private static final String PREFERENCE_FILE_KEY = "miniworld.shared_prefs";
    /**
     * Launch parameters as a JSON string, or "" when there are none; onCreate and every
     * onNewIntent overwrite it, and IgnoreTPPaySDK parses it.
     */
    public static String mSchemeJson = "";
    /**
     * "ColdStart" after onCreate and "HotStart" after an onNewIntent that produced non-empty JSON;
     * IgnoreTPPaySDK returns false for a hot start without looking at the JSON.
     */
    public static String mStartupType = "";

    /**
     * The three path fields are filled by DoSetPackageName; msPackageDataDir may later point to
     * external storage instead of the internal data dir.
     */
    protected static String msPackageName;
    protected static String msPkgSourcePath;
    protected static String msPackageDataDir;
    /**
     * Filled by onPostCommonShowGLView through genDeviceUniqueID, or later by
     * onRequestPermissionsResult once the phone-state permission has been granted.
     */
    protected static String msUniqueDeviceID;
    private static final int MSG_LOG_D = 1351;
    private static final int MSG_LOG_I = 1352;
    /**
     * Runs 180000 ms in 1000 ms ticks; the screen-off broadcast starts it and screen-on or
     * user-present cancels it, so isScreenOn turns false only after three unbroken minutes with
     * the screen off.
     */
    private CountDownTimer mChkRoomTickCountDownTimer = new CountDownTimer(180000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            isScreenOn = false;
        }
    };

    // Hide the navigation bar again whenever it shrinks the visible frame
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener can fire before any instance exists or after the field has been
            // changed, so it returns quietly instead of dereferencing null.
            if (sBaseActivity == null) return;

            Rect visibleFrame = new Rect();
            sBaseActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            int rootWidth = sBaseActivity.getWindow().getDecorView().getRootView().getWidth();
            int visibleRight = visibleFrame.right;
            // A right edge smaller than the root width means a system bar sits on the right side,
            // as in landscape; for example root width 2340 and visible right 2214 leads to hiding.
            // A bar at the bottom leaves right equal to the width and does not trigger this.
            if (rootWidth > visibleRight) {
                sBaseActivity.HideNavigationBar();
            }
        }
    };

    /**
     * Publishing the instance here, before onCreate runs, lets static helpers reach an activity
     * whose onCreate has not finished yet.
     */
    public GameBaseActivity() {
        sBaseActivity = this;
    }

    /**
     * Called once from onCreate, after newMiniShare; the default SDK object is empty, and each use
     * of mMobileSDK checks it for null.
     */
    protected AbsMobileSDK newMobileSDK() {
        return new EmptyMobileSDK(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies a bundled asset to DCIM/arblueprint.png on external storage and replaces any earlier
     * file. It returns true only when the whole copy completes; a missing asset, missing storage
     * access or any other exception is logged and gives false.
     */
    public static boolean copyARBlueprintPng() {
        String returnStr = Environment.getExternalStorageDirectory() + "/DCIM/arblueprint.png";

        try {
            File outFolder = new File(Environment.getExternalStorageDirectory() + "/DCIM/");
            if (!outFolder.exists()) {
                // mkdir creates only the last level, which is enough because the external storage
                // root already exists.
                outFolder.mkdir();
            }

            InputStream inputas = sBaseActivity.getAssets().open("ui/mobile/texture0/bigtex/arblueprintcn.png");
            File outFile = new File(returnStr);
            if (!outFile.exists()) {
                boolean isNewFile = outFile.createNewFile();
                Log.d(TAG, "copyARBlueprintPng(): outputFile.createNewFile() = " + isNewFile);
            }

            // Opening the stream truncates an existing file, so an older, longer picture leaves no
            // trailing bytes behind.
            FileOutputStream op = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int n;
            // Copies in 1 KiB chunks until read reports end of stream with -1; only the n bytes
            // actually read are written each time.
            while((n = inputas.read(buffer)) != -1) {
                op.write(buffer, 0, n);
            }
            op.flush();
            inputas.close();
            op.close();

            return true;
        } catch (Exception e) {
            Log.e(TAG, "copyARBlueprintPng(): ", e);
        }

        return false;
    }

    /**
     * On API 20 and later it asks isInteractive, on older versions isScreenOn; it returns false
     * when powerManager is still null or the call throws, so a failed query counts as screen off.
     */
    private boolean isScreenOn() {
        try {
            if (Build.VERSION.SDK_INT >= 20) {
                boolean isScreenOn = powerManager != null && powerManager.isInteractive();
                if (isScreenOn) return true;
            } else if (Build.VERSION.SDK_INT < 20) {
                // if the screen is off then the device has been locked
                boolean isScreenOn = powerManager != null && powerManager.isScreenOn();
                if(isScreenOn) return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The voice engine manager gets the activity before super.onCreate, ahead of every other
        // step in this method.
        YouMeManager.Init(this);
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate(): ");
        // Registers the activity in ActivityUtils; onDestroy later calls finishAll to close every
        // activity registered this way.
        ActivityUtils.addActivity(this);
        // Sends the first free-RAM report at once and schedules the next through mHandler, which
        // field initialisation has already created by this point.
        checkAvailableRAM();

        // Stored for isScreenOn(), which the room tick calls every 50 ms while it runs.
        powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

        // 先反注册前面泄露的接收器
        if (mNetworkChangedReceiver != null) {
            try {
                unregisterReceiver(mNetworkChangedReceiver);
            } catch (Exception e) {
            }
        }

        // The screen receiver is a final field created at construction, so it is not null here;
        // unregistering one that was never registered throws IllegalArgumentException, which the
        // empty catch absorbs.
        if (mScreenBroadcastReceiver != null) {
            try {
                unregisterReceiver(mScreenBroadcastReceiver);
            } catch (Exception e) {
            }
        }

        try{
            // The receiver gets the application context, and the callback above carries every
            // connectivity change to native code.
            mNetworkChangedReceiver = new NetworkChangedReceiver(getApplicationContext(), mNetworkCallback);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetworkChangedReceiver, filter);

            // A single receiver listens for screen on, screen off and user present, the three
            // events that drive the countdown timer and isScreenOn.
            IntentFilter screenListenFilter = new IntentFilter();
            screenListenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenListenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenListenFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(mScreenBroadcastReceiver, screenListenFilter);
        } catch (Exception e) {
            Log.e(TAG, "onCreate(): ", e);
        }
        // Device-ID preparation runs on its own thread, so its result may land in preferences
        // after onCreate has returned.
        prepareDeviceId();
        Intent intent = getIntent();
        // Intent parsing tries the "appParameter" extra first, then the
        // "_wxappextendobject_extInfo" extra, and otherwise the data URI; onNewIntent repeats this
        // order.
        if (intent != null
                && intent.getExtras() != null
                && !TextUtils.isEmpty(intent.getExtras().getString("appParameter"))) {
            Log.d("QQminiIntentJson", "GetIntentJson(): extInfo = " + intent.getExtras().getString("appParameter"));

            mSchemeJson = GetQQMiniGameIntentJson(intent);
        } else if (intent != null
                && intent.getExtras() != null
                && !TextUtils.isEmpty(intent.getExtras().getString("_wxappextendobject_extInfo"))) {
            Log.d("WXminiIntentJson", "GetIntentJson(): extInfo = " + intent.getExtras().getString("_wxappextendobject_extInfo"));

            mSchemeJson = GetWXMiniGameIntentJson(intent);
        } else {
            mSchemeJson = GetH5IntentJson(intent);
        }
        // Set after parsing, even when the JSON is empty, so each fresh activity starts as a cold
        // start.
        mStartupType = "ColdStart";

        absMiniShare = newMiniShare();
        mMobileSDK = newMobileSDK();

        // The returned JSON is dropped here, so this call only writes the device summary to the
        // log.
        GetMobilePhoneInfo();
        // Created once per process: a recreated activity reuses the old handler, whose callback
        // reads sBaseActivity instead of capturing this instance.
        if (msBaseActivityHandler == null) {
            msBaseActivityHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (sBaseActivity == null) return false;
                    if (msg.what == MSG_CHK_ROOM_LOOPTICK) {
                        // The Application must implement AppFrontBackListener, or this cast throws
                        // ClassCastException on the first tick.
                        AppFrontBackListener appFrontBackListener = (AppFrontBackListener)((GameBaseActivity)sBaseActivity).getApplication();
                        boolean appBackground = !appFrontBackListener.getAppBackgroundFlag();
                        boolean screenOn = isScreenOn();

                        // The native room check runs only when getAppBackgroundFlag() returns
                        // false and PowerManager reports an interactive screen; a missing native
                        // method is ignored.
                        if (!appFrontBackListener.getAppBackgroundFlag() && isScreenOn()) {
                            try {
                                CommonNatives.chkRoomTick();
                            } catch (UnsatisfiedLinkError e) {
                            }
                        }

                        // The tick re-posts itself after 50 ms whether or not the native call ran,
                        // so the loop goes on until stopChkRoomTick removes the pending message.
                        msBaseActivityHandler.sendEmptyMessageDelayed(MSG_CHK_ROOM_LOOPTICK,50);

                        return true;
                    }

                    return false;
                }
            });
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE leaves brightness to the system setting instead of forcing a
        // level for this window.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

        // From API 28, notch screens let content extend into the cutout on the short edges, and
        // other screens never use the cutout area; older versions keep the default layout.
        if (Build.VERSION.SDK_INT >= 28) {
            if (NotchesUtil.isNotchScreen(this)) {
                Log.i(TAG, "set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                Log.i(TAG, "set LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER");
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        } else {
            Log.i("lslsls", "非Android9.0 set default");
        }

        // Changes to the copy from getAttributes take effect only after they are written back
        // here.
        getWindow().setAttributes(lp);
    }

    protected void onPostCommonShowGLView() {
        // finish() does not return early, so the device-ID and FMOD steps below still run when the
        // package check fails.
        if (!CommonNatives.matchPackage(getPackageName()) || !CommonNatives.verifyPackage(this)) {
            finish();
        }
        // May store "" when the phone-state permission is still missing; the permission callback
        // then fills in the real value.
        msUniqueDeviceID = genDeviceUniqueID(getApplicationContext());
        FMOD.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG, "onStart(): ");
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume(): Process.myPid() = " + android.os.Process.myPid());
        Log.d(TAG, "onResume(): Process.myTid() = " + android.os.Process.myTid());
        Log.i(TAG, "onResume(): 0");

        super.onResume();
        Log.i(TAG, "onResume(): 1");

        // The room tick runs only while the activity is paused or stopped, so resuming removes any
        // pending tick.
        stopChkRoomTick();
        Log.d(TAG, "onResume(): ActivityUtils.print() = " + ActivityUtils.print());
        Log.i(TAG, "onResume(): 2");

        // The platform SDK is skipped on resume and pause when a cold start carried type "auz";
        // onStop, onDestroy and configuration changes reach the SDK without this check.
        if (!IgnoreTPPaySDK()) {
            if (mMobileSDK != null) {
                Log.i(TAG, "onResume(): 3");
                mMobileSDK.onResume();
                Log.i(TAG, "onResume(): 4");
            }
        }

        Log.i(TAG, "onResume(): 5");
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause(): Process.myPid() = " + android.os.Process.myPid());
        Log.d(TAG, "onPause(): Process.myTid() = " + android.os.Process.myTid());
        Log.i(TAG, "onPause(): 0");

        super.onPause();
        Log.i(TAG, "onPause(): 1");
        // Posts the first tick 10 ms later; onStop posts another one in the same way.
        startChkRoomTick();

        if (!IgnoreTPPaySDK()) {
            if (mMobileSDK != null) {
                Log.i(TAG, "onPause(): 2");
                mMobileSDK.onPause();
                Log.i(TAG, "onPause(): 3");
            }
        }

        Log.i(TAG, "onPause(): 4");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "onDestroy(): ");

        if (mNetworkChangedReceiver != null) {
            try {
                unregisterReceiver(mNetworkChangedReceiver);
            } catch (Exception e) {
                Log.e(TAG, "NetworkChangedReceiver has not been unregistered:", e);
            }
        }

        if (mScreenBroadcastReceiver != null) {
            try {
                unregisterReceiver(mScreenBroadcastReceiver);
            } catch (Exception e) {
                Log.e(TAG, "onDestroy(): ", e);
            }
        }

        // Both the tick and the countdown are stopped inside one catch of Throwable, so a failure
        // here cannot stop the SDK and RAM cleanup that follow.
        try {
            stopChkRoomTick();
            mChkRoomTickCountDownTimer.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (mMobileSDK != null) {
            mMobileSDK.onDestroy();
        }

        try {
            // Removing the pending RAM check ends the checkAvailableRAM chain, which otherwise
            // keeps re-posting itself through mHandler.
            mHandler.removeMessages(MSG_CHECK_AVAILABLE_RAM);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes every activity that ActivityUtils tracks, not only this one.
        ActivityUtils.finishAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mMobileSDK != null) {
            mMobileSDK.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null
                && intent.getExtras() != null
                && !TextUtils.isEmpty(intent.getExtras().getString("appParameter"))) {
            Log.d("QQminiIntentJson", "GetIntentJson(): extInfo = " + intent.getExtras().getString("appParameter"));
            mSchemeJson = GetQQMiniGameIntentJson(intent);
        } else if (intent != null
                && intent.getExtras() != null
                && !TextUtils.isEmpty(intent.getExtras().getString("_wxappextendobject_extInfo"))) {
            Log.d("WXminiIntentJson", "GetIntentJson(): extInfo = " + intent.getExtras().getString("_wxappextendobject_extInfo"));

            mSchemeJson = GetWXMiniGameIntentJson(intent);
        } else {
            mSchemeJson = GetH5IntentJson(intent);
        }
        // mSchemeJson has already been replaced by this point, so an intent without parameters
        // clears the earlier JSON while mStartupType keeps its old value and native code is not
        // told.
        if (TextUtils.isEmpty(mSchemeJson)) return;

        mStartupType = "HotStart";

        // Native code receives the new JSON straight away; the intent is not stored with
        // setIntent, so getIntent() still returns the launch intent.
        CommonNatives.OnNewIntentThrowable(mSchemeJson);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onPostCreate(): ");

        super.onPostCreate(savedInstanceState);

        // Removing before adding keeps a single registration when onPostCreate runs again; the
        // removal call was renamed in API 16, which is why there are two branches.
        ViewTreeObserver sceneViewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
            sceneViewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {
            sceneViewTreeObserver.removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        sceneViewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop(): ");

        startChkRoomTick();

        if (mMobileSDK != null) {
            mMobileSDK.onStop();
        }
    }

    /**
     * Does nothing before onCreate has built the static handler; after that, the first tick comes
     * 10 ms after the call.
     */
    public void startChkRoomTick() {
        if (msBaseActivityHandler != null) {
            msBaseActivityHandler.sendEmptyMessageDelayed(MSG_CHK_ROOM_LOOPTICK, 10);
        }
    }

    /**
     * Since each tick posts its successor while it is being handled, removing the pending message
     * ends the chain.
     */
    public void stopChkRoomTick() {
        if (msBaseActivityHandler != null) {
            msBaseActivityHandler.removeMessages(MSG_CHK_ROOM_LOOPTICK);
        }
    }

    /**
     * Each call starts a new unnamed thread, and several calls share the same preference key
     * without any locking.
     */
    private void prepareDeviceId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handlePrepareDeviceId();
            }
        }).start();
    }

    public void handlePrepareDeviceId() {
        try {
            final String PREF_KEY_DTOKEN = "miniworld_dtoken";
            String token = IdDevice.readDeviceID(sBaseActivity);
            // Passing token as the default means token_interior equals token when the preference
            // key does not exist yet.
            String token_interior = SimplePreference.getInstance(sBaseActivity).getString(PREF_KEY_DTOKEN, token);
            // The saved preference is copied back into IdDevice storage only when IdDevice has
            // nothing and the preference holds a non-empty value; for example, an empty read with
            // a preference of "abc" stores "abc" and uses it.
            if (token_interior != null && TextUtils.isEmpty(token) && !token_interior.equals(token) && TextUtils.isEmpty(token) && !TextUtils.isEmpty(token_interior)) {
                IdDevice.saveDeviceID(token_interior, sBaseActivity);
                token = token_interior;
            }
            if (TextUtils.isEmpty(token)) {
                // When neither source has a value, IdDevice produces one.
                token = IdDevice.getDeviceId(sBaseActivity);
            }
            // The preference is rewritten each time, so it mirrors the token in use after this
            // method.
            SimplePreference.putString(PREF_KEY_DTOKEN, token, sBaseActivity);
            Log.i(TAG,"prepareDeviceId:" + token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads without writing: it returns the stored preference, or the IdDevice value when no
     * preference exists yet, and logs both.
     */
    public static String GetDToken() {
        final String PREF_KEY_DTOKEN = "miniworld_dtoken";
        String token = IdDevice.readDeviceID(sBaseActivity);
        Log.i(TAG, "GetDToken1:" + token);
        String token_interior = SimplePreference.getInstance(sBaseActivity).getString(PREF_KEY_DTOKEN, token);
        Log.i(TAG, "GetDToken2:" + token_interior);
        return token_interior;
    }

    /**
     * Builds the launch JSON from the data URI's query and returns "" when there is no intent or
     * URI. Normalised keys type, uin, password, csroomid and ver come first. Every raw query
     * parameter is then copied over them, so raw type, csroomid and ver replace the defaults,
     * while hostuin and pw are added next to uin and password.
     */
    public String GetH5IntentJson(Intent intent) {
        if (intent == null) return "";

        Uri uri = intent.getData();
        Log.d("intentJson", "GetIntentJson(): uri = " + uri);
        if (uri == null) {
            return "";
        }

        String hostuin = uri.getQueryParameter("hostuin");
        int hostUin = 0;
        // A value that does not parse, including one beyond the int range such as "12345678901",
        // leaves uin at 0.
        if (hostuin != null && hostuin.length() > 0 && !hostuin.equals("null")) {
            try {
                hostUin = Integer.parseInt(hostuin);
            } catch (NumberFormatException e) {
                // not a uin: it stays 0
            }
        }

        String pw = uri.getQueryParameter("pw");
        if (pw == null || pw.length() <= 0 || pw.equals("null")) {
            pw = "";
        }

        String type = uri.getQueryParameter("type");
        if (type == null || type.length() <= 0 || type.equals("null")) {
            type = "join_room";
        }

        String csroomid = "";
        csroomid = uri.getQueryParameter("csroomid");
        if (csroomid == null || csroomid.length() <= 0 || csroomid.equals("null")) {
            csroomid = "";
        }

        String ver = "";
        ver = uri.getQueryParameter("ver");
        if (ver == null || ver.length() <= 0 || ver.equals("null")) {
            ver = "";
        }

        String json = "";
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("uin", hostUin);
            object.put("password", pw);
            object.put("csroomid", csroomid);
            object.put("ver", ver);

            // For example ?hostuin=12&pw=null&wid=9 gives uin 12, password "", plus raw hostuin
            // "12", pw "null" and wid "9"; the wid check below then sets type and fromowid.
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String name : parameterNames) {
                String value = uri.getQueryParameter(name);
                object.put(name, value);
            }
            // Any non-empty wid forces type "standalone_game" and copies wid into fromowid, even
            // when a type parameter was given.
            String wid = uri.getQueryParameter("wid");
            if (!TextUtils.isEmpty(wid)) {
                object.put("type", "standalone_game");
                object.put("fromowid", wid);
            }
            json = object.toString();
        } catch (JSONException e) {
            Log.e("GameBaseActivity", "GetIntentJson():", e);
        }
        return json;
    }

    /**
     * Parses the "appParameter" extra as a JSON object and returns "" when it is missing or empty.
     * If parsing fails, every field stays null or "" and a new object is used, so the result still
     * has the default type "join_room" and uin 0.
     */
    private String GetQQMiniGameIntentJson(Intent intent) {
        if (intent == null) return "";

        Bundle extraIntent = intent.getExtras();
        if (extraIntent == null) {
            return "";
        }

        String extInfo = extraIntent.getString("appParameter");
        Log.d("QQminiIntentJson", "GetIntentJson(): extInfo = " + extInfo);

        if (TextUtils.isEmpty(extInfo)) {
            return "";
        }

        JSONObject jsonObject = null;
        String hostuin = null;
        String pw = null;
        String type = null;

        String csroomid = "";
        String ver = "";
        try {
            jsonObject = new JSONObject(extInfo);

            // optString gives "" for absent keys; csroomid and ver are used as read, without the
            // "null" string check applied to hostuin, pw and type.
            hostuin = jsonObject.optString("hostuin");

            pw = jsonObject.optString("pw");

            type = jsonObject.optString("type");

            csroomid = jsonObject.optString("csroomid");

            ver = jsonObject.optString("ver");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        int hostUin = 0;
        if (hostuin != null && hostuin.length() > 0 && !hostuin.equals("null")) {
            try {
                hostUin = Integer.parseInt(hostuin);
            } catch (NumberFormatException e) {
                // not a uin: it stays 0
            }
        }

        if (pw == null || pw.length() <= 0 || pw.equals("null")) {
            pw = "";
        }

        if (type == null || type.length() <= 0 || type.equals("null")) {
            type = "join_room";
        }

        String json = "";
        // The result extends the received parameters
        JSONObject object = jsonObject != null ? jsonObject : new JSONObject();
        try {
            object.put("type", type);
            object.put("uin", hostUin);
            object.put("password", pw);
            object.put("csroomid", csroomid);
            object.put("ver", ver);
            json = object.toString();
            Log.e("GameBaseActivity", "GetIntentJson()_result:" + json);
        } catch (JSONException e) {
            Log.e("GameBaseActivity", "GetIntentJson():", e);
        }
        return json;
    }

    /**
     * Follows the same steps as GetQQMiniGameIntentJson but reads the "_wxappextendobject_extInfo"
     * extra; keys in the parsed object that are not overwritten below pass through into the
     * result.
     */
    private String GetWXMiniGameIntentJson(Intent intent) {
        if (intent == null) return "";

        Bundle extraIntent = intent.getExtras();
        if (extraIntent == null) {
            return "";
        }

        String extInfo = extraIntent.getString("_wxappextendobject_extInfo");
        Log.d("miniIntentJson", "GetIntentJson(): extInfo = " + extInfo);

        if (TextUtils.isEmpty(extInfo)) {
            return "";
        }

        JSONObject jsonObject = null;

        String hostuin = null;
        String pw = null;
        String type = null;
        String csroomid = "";

        String ver = "";

        try {
            jsonObject = new JSONObject(extInfo);

            hostuin = jsonObject.optString("hostuin");

            pw = jsonObject.optString("pw");

            type = jsonObject.optString("type");

            csroomid = jsonObject.optString("csroomid");

            ver = jsonObject.optString("ver");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        int hostUin = 0;
        if (hostuin != null && hostuin.length() > 0 && !hostuin.equals("null")) {
            try {
                hostUin = Integer.parseInt(hostuin);
            } catch (NumberFormatException e) {
                // not a uin: it stays 0
            }
        }

        if (pw == null || pw.length() <= 0 || pw.equals("null")) {
            pw = "";
        }

        if (type == null || type.length() <= 0 || type.equals("null")) {
            type = "join_room";
        }

        String json = "";
        // The result extends the received parameters
        JSONObject object = jsonObject != null ? jsonObject : new JSONObject();
        try {
            object.put("type", type);
            object.put("uin", hostUin);
            object.put("password", pw);
            object.put("csroomid", csroomid);
            object.put("ver", ver);
            json = object.toString();
            Log.e("GameBaseActivity", "GetIntentJson()_result:" + json);
        } catch (JSONException e) {
            Log.e("GameBaseActivity", "GetIntentJson():", e);
        }
        return json;
    }

    public static String _GetSchemeJson() {
        Log.d("appplay.ap", "_GetSchemeJson =" + mSchemeJson);
        return mSchemeJson;
    }

    /**
     * Returns true only for a cold start whose JSON has type "auz". Empty JSON throws
     * JSONException, and so does a JSON without a "type" key because getString requires it; both
     * are logged and give false.
     */
    public static boolean IgnoreTPPaySDK() {
        Log.d("GameBaseActivity", "end - IgnoreTPPaySDK");
        if (mStartupType.equals("HotStart")) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(mSchemeJson);
            if (object != null) {
                String type = object.getString("type");
                if (type != null && type.length() > 0 && type.equals("auz")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Log.d("GameBaseActivity", "end - IgnoreTPPaySDK JSONException");
        }
        return false;
    }

    /**
     * Returns the default locale's country code, which can be "" when the locale has no country.
     */
    public static String _GetConfigCountry() {
        Log.d("appplay.ap", "kekeke _GetConfigCountry");
        String strcountry = null;
        Locale localBase = Locale.getDefault();
        if (localBase != null) {
            strcountry = localBase.getCountry();
        }
        Log.d("appplay.ap", "kekeke _GetConfigCountry:" + strcountry);
        return strcountry;
    }

    ;

    /**
     * Turns the configured language into a code for native code: zh-CN 0, other zh 2, en 1, th 3,
     * es 4, pt 5, fr 6, ja 7, ar 8, and 1 for every other language. For example zh-TW gives 2;
     * nothing is sent when the locale is null.
     */
    public static void SetGameEnvJNI() {
        Log.d("appplay.ap", "kekeke SetGameEnvJNI");
        Configuration config = sBaseActivity.getResources().getConfiguration();
        Locale locale = config.locale;
        int val = 1;
        if (locale != null) {
            String lang = locale.getLanguage();
            Log.d("appplay.ap", "kekeke SetGameEnvJNI lang:" + lang);
            if (lang.equals("zh")) {
                String country = locale.getCountry();
                if (country.equals("CN")) {
                    val = 0;
                } else {
                    val = 2;
                }
            } else if (lang.equals("en")) {
                val = 1;
            } else if (lang.equals("th")) {
                val = 3;
            } else if (lang.equals("es")) {
                val = 4;
            } else if (lang.equals("pt")) {
                val = 5;
            } else if (lang.equals("fr")) {
                val = 6;
            } else if (lang.equals("ja")) {
                val = 7;
            } else if (lang.equals("ar")) {
                val = 8;
            }

            Log.d("appplay.ap", "kekeke SetGameEnvJNI val:" + val);
            CommonNatives.OnSetGameData("lang", val);
        }
    }

    ;

    /**
     * Reads the "apiid" metadata value, with 1 when it is absent; a value that is not a number
     * throws NumberFormatException to the caller.
     */
    public static int _GetGameApiId() {
        int apiId = 1;

        String strapiId = AppPlayMetaData.GetMetaData(sBaseActivity, "apiid");
        if (strapiId != null) {
            apiId = Integer.parseInt(strapiId);
        }

        Log.d(TAG, "apiId " + apiId);
        return apiId;
    }

    public static boolean PullTPApp(String appName, String jsonStr) {
        return sBaseActivity._PullTPApp(appName, jsonStr);
    }

    /**
     * Only "miniapp" builds a URI, with jsonStr appended unencoded; any other name leaves an empty
     * URI. Any exception from startActivity is printed and gives false.
     */
    public boolean _PullTPApp(String appName, String jsonStr) {
        Log.d(TAG, "_PullTPApp appName:" + appName + " jsonStr:" + jsonStr);

        String sUri = "";
        if (appName.equals("miniapp")) {
            sUri = "miniw://app?jsonStr=" + jsonStr;
        }

        try {
            Log.d(TAG, "_PullTPApp sUri:" + sUri);

            Intent mIntent = new Intent();
            Uri uri = Uri.parse(sUri);
            mIntent.setData(uri);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "_PullTPApp Exception");
        return false;
    };

    public static void StartOnlineShare(final String title, final String desc, final String url, final String picurl, final String shareId) {
        sBaseActivity._StartOnlineShare(title, desc, url, picurl, shareId);
    }

    /**
     * The share helper takes its arguments in a different order: shareId, picurl, title, desc,
     * url.
     */
    void _StartOnlineShare(final String title, final String desc, final String url, final String picurl, final String shareId) {
        Log.i(TAG, "StartOnlineShare: '" + desc + "', '" + url + "'");

        if (absMiniShare != null) {
            absMiniShare.StartOnlineShare(shareId, picurl, title, desc, url);
        }
    }

    public static void StartMiniwShare(final String title, final String desc, final String url, final String picurl, final String shareId) {
        sBaseActivity._StartMiniwShare(title, desc, url, picurl, shareId);
    }

    void _StartMiniwShare(final String title, final String desc, final String url, final String picurl, final String shareId) {
        Log.i(TAG, "_StartMiniwShare: '" + desc + "', '" + url + "'");

        // When the api id is 13 the request is dropped without calling the share helper.
        if (_GetGameApiId() == 13) {
            return;
        }

        if (absMiniShare != null) {
            absMiniShare.StartMiniWorldShare(title, desc, url, picurl, shareId);
        }
    }

    /**
     * Any exception during the lookup, including PackageManager.NameNotFoundException, counts as
     * not installed.
     */
    public static boolean IsAppExist(String packageName) {
        try {
            sBaseActivity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Known share ids are mapped to package names, two pairs of them to the same package; any
     * other id is looked up as a package name itself.
     */
    public static boolean IsShareAppInstalled(String shareId) {
        String packageName = shareId;

        switch (shareId) {
            case "fx_qq":
                packageName = "com.tencent.mobileqq";
                break;
            case "fx_wx":
                packageName = "com.tencent.mm";
                break;
            case "fx_pyq":
                packageName = "com.tencent.mm";
                break;
            case "fx_wb":
                packageName = "com.sina.weibo";
                break;
            case "fx_qqkj":
                packageName = "com.tencent.mobileqq";
                break;
        }

        return IsAppExist(packageName);
    }

    public static float GetScreenDpi() {
        return sBaseActivity._GetScreenDpi();
    }


    public static int GetScreenWidth() {
        return sBaseActivity._getScreenWidth();
    }

    public static int GetScreenHeight() {
        return sBaseActivity._getScreenHeight();
    }

    /**
     * Puts a notch flag in front of the model and uppercases the result; for example model "ab1"
     * on a screen without a notch gives "([FALSE])AB1".
     */
    public static String GetDeviceModel() {
        String deviceModel = NotchesUtil.getModel();
        if (NotchesUtil.isNotchScreen(sBaseActivity)) {
            deviceModel = "([TRUE])" + deviceModel;
        } else {
            deviceModel = "([FALSE])" + deviceModel;
        }
        Log.i(TAG, "GetDeviceModel = " + deviceModel.toUpperCase());
        return deviceModel.toUpperCase();
    }

    public static String GetDeviceModel2() {
        String deviceModel = android.os.Build.MODEL;

        if (deviceModel != null) {
            return deviceModel;
        } else {
            return "";
        }
    }

    /**
     * Collects hardware and system figures into a JSON string under fixed keys; the height key is
     * spelled "WindowHeigh", and readers must match that spelling. On a JSON error it returns "".
     */
    public static String GetMobilePhoneInfo() {
        String url = "";
        try {
            JSONObject object = new JSONObject();
            object.put("Model", MobilePhoneInfoUtil.getDeviceModel());// 手机型号
            object.put("SDTotal", MobilePhoneInfoUtil.getSDTotalSize(sBaseActivity));// SD卡总容量
            object.put("RamTotal", MobilePhoneInfoUtil.getRamTotalSize(sBaseActivity));// RAM总容量
            object.put("WindowWidth", MobilePhoneInfoUtil.getWindowWidth(sBaseActivity));// 窗体宽
            object.put("WindowHeigh", MobilePhoneInfoUtil.getWindowHeigh(sBaseActivity));// 窗体高
            object.put("SDTotalRemain", MobilePhoneInfoUtil.getSDTotalRemainSize());// SD卡可用余量
            object.put("SystemVersion", MobilePhoneInfoUtil.getSystemVersion());// 系统版本
            url = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "GetMobilePhoneInfo:" + url);
        return url;
    }

    public static void ScanImage(String imgPath) {
        FileUtils._ScanImage(sBaseActivity, imgPath);
    }

    public static void SavevideoWithphoto(String videoPath) {
        FileUtils._SavevideoWithphoto(sBaseActivity, videoPath);
    }

    public static String GenerateUUID() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str;
    }

    ;

    /**
     * getRealMetrics measures the whole display, system bars included, and it reads sBaseActivity
     * instead of this.
     */
    int _getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = sBaseActivity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        Log.i(TAG, "_getScreenWidth" + screenWidth);
        return screenWidth;
    }

    int _getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = sBaseActivity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getRealMetrics(dm);
        int screenHeigth = dm.heightPixels;
        Log.i(TAG, "_getScreenHeight" + screenHeigth);
        return screenHeigth;
    }

    /**
     * Averages the physical x and y dpi instead of using the densityDpi bucket; for example 400.0
     * and 402.0 give 401.0.
     */
    float _GetScreenDpi() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Log.d(TAG, "densityDpi = " + metrics.densityDpi);
        Log.d(TAG, "xdpi = " + metrics.xdpi);
        Log.d(TAG, "ydpi = " + metrics.ydpi);
        Log.d(TAG, "avgdpi = " + (metrics.xdpi + metrics.ydpi) * 0.5f);
        return (metrics.xdpi + metrics.ydpi) * 0.5f;
    }

    /**
     * Immersive sticky mode on API 19 and above lets swiped-in bars hide again on their own; older
     * versions fall back to low-profile mode.
     */
    protected void HideNavigationBar() {
        Log.i(TAG, "HideNavigationBar(): ");

        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Keeps the stable, hide-navigation and fullscreen layout flags, so the content layout does
     * not move when the bars come back.
     */
    protected final void ShowNavigationBar() {
        int flag1 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flag2 = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        int flag3 = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(
                flag1 | flag2 | flag3);// 显示虚拟按键
    }

    /**
     * Records the package name, APK path and data directory, and chooses where game data lives. A
     * missing package ends in a RuntimeException.
     */
    protected void DoSetPackageName() {
        // get current package name
        msPackageName = getApplication().getPackageName();

        PackageManager packageManager = getApplication().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(msPackageName, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        // get current package APK name
        msPkgSourcePath = applicationInfo.sourceDir;

        msPackageDataDir = applicationInfo.dataDir;
        Log.i(TAG, "old dir = " + new File(applicationInfo.dataDir).getAbsolutePath());
        File oldDataFile = new File(applicationInfo.dataDir + "/data");
        File extDataFile = Environment.getExternalStoragePublicDirectory("miniplay/" + msPackageName);

        // When the internal data/data directory exists, a transfer to external storage is only
        // planned here. The transfer is recorded only if the external directory is missing and
        // free space exceeds the used size plus 5242880 bytes (5 MiB); for example, 200 MiB used
        // with 204 MiB free gives no transfer.
        if (oldDataFile.exists()) {
            Log.d(TAG, oldDataFile.getAbsolutePath() + " exists");
            try {
                // An external directory carrying the _transfer_unfinish.data marker is deleted
                // first, so the space check below starts from scratch.
                if (extDataFile.exists() && new File(extDataFile.getAbsolutePath() + "/_transfer_unfinish.data").exists()) {
                    Log.i(TAG, "found dir " + extDataFile.getAbsolutePath() + " but has unsuccessful mark.");
                    FileUtils.delete(extDataFile);
                }

                if (!extDataFile.exists()) {
                    File srcDir = new File(applicationInfo.dataDir);
                    long occupiedSize = FileUtils.getSize(srcDir);
                    long extFreeSpace = FileUtils.getExternalStorageFreeSpace();

                    Log.i(TAG, "transfer check: free=" + extFreeSpace
                            + ", required=" + occupiedSize
                            + " + 5242880");

                    if (extFreeSpace > occupiedSize + 5242880L) {
                        Log.i(TAG, "can transfer");
                        UpdateManagerBase.transferSrcDir = srcDir.getAbsolutePath();
                        UpdateManagerBase.transferDstDir = extDataFile.getAbsolutePath();
                        UpdateManagerBase.transferState = 1;
                    } else {
                        Log.i(TAG, "can not transfer: not enough space");
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "DoSetPackageName IllegalArgumentException");
            }
        } else {

            // Without old internal data, the external directory becomes the data dir if it already
            // exists, or if mkdirs succeeds and more than 5 MiB is usable there; otherwise the
            // internal dir stays.
            boolean extDataFileExist = extDataFile.exists();
            if (extDataFileExist || (!extDataFileExist && extDataFile.mkdirs()
                    && extDataFile.getUsableSpace() > 5242880L)) {
                msPackageDataDir = extDataFile.getAbsolutePath();
            }
        }

        Log.i(TAG, "new dir = " + Environment.getExternalStoragePublicDirectory("miniplay/" + msPackageName).getAbsolutePath());
        Log.i(TAG, "msPackageDataDir = " + msPackageDataDir);
    }

    private static final int PHOTO_REQUEST_GALLERY = 123;
    private static final int SELECT_CAMERA = 124;
    private static final int CROP_PHOTO = 125;
    /**
     * Target path for the picked picture; ShowImagePicker sets it, and both OnImagePicked methods
     * write there.
     */
    static String s_imagePickerImagePath;

    /**
     * The temp file, its URI and the crop settings are static, so they keep the values of the
     * latest ShowImagePicker call until onActivityResult reads them.
     */
    private static File tempFile;
    private static Uri mTempImageUri;
    private static boolean mCrop;
    private static int mCropX;
    private static int mCropY;

    /**
     * Records the target path and crop settings, then recreates tempImage.jpg at the external
     * storage root. A failure there reports -4005 but the picker still opens. pickType 1 opens the
     * gallery only if some app can handle it, 2 opens the camera writing into the temp URI, and
     * other values open nothing; the result is true either way.
     */
    public static boolean ShowImagePicker(String imagePath, int pickType, boolean crop, int aspectX, int aspectY) {
        Log.i("kekeke", "@ShowImagePicker: " + imagePath);
        s_imagePickerImagePath = imagePath;
        mCrop = crop;
        mCropX = aspectX;
        mCropY = aspectY;
        tempFile = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
        try {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            CommonNatives.OnImagePicked(-4005);
        }

        mTempImageUri = Uri.fromFile(tempFile);

        if (pickType == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (intent.resolveActivity(sBaseActivity.getPackageManager()) != null) {
                sBaseActivity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        } else if (pickType == 2) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri);
            sBaseActivity.startActivityForResult(intent, SELECT_CAMERA);
        }

        return true;
    }

    /**
     * Writes the bitmap as PNG to s_imagePickerImagePath and reports a code: 0 on success, -4004
     * when compress returns false, -4002 when writing throws, -4003 when close fails, and -4001
     * for anything else. Only one level of the photo directory is created.
     */
    void OnImagePickedByBitmap(Bitmap bitmap) {
        Log.i("kekeke", "@OnImagePickedByBitmap:" + GameBaseActivity.msPackageDataDir);
        try {
            File outDir = new File(GameBaseActivity.msPackageDataDir + "/data/http/photo");
            if (!outDir.exists()) {
                outDir.mkdir();
            }

            File outFile = new File(GameBaseActivity.s_imagePickerImagePath);
            FileOutputStream outputStream = null;
            if (outFile.exists()) {
                outFile.delete();
            }
            try {
                Log.i("kekeke", "@OnImagePickedByBitmap new FileOutputStream");
                outputStream = new FileOutputStream(outFile);
                Log.i("kekeke", "@OnImagePickedByBitmap new end");
                boolean isCompress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                if (isCompress) {
                    outputStream.flush();
                    // Closing here and again in finally is harmless, since a second close on a
                    // closed FileOutputStream does nothing.
                    outputStream.close();
                    Log.i("kekeke", "@OnImagePickedByBitmap compress end");
                    CommonNatives.OnImagePicked(0);
                } else {
                    CommonNatives.OnImagePicked(-4004);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonNatives.OnImagePicked(-4002);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonNatives.OnImagePicked(-4003);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonNatives.OnImagePicked(-4001);
        }
    }

    /**
     * Finds the file path through the DATA column of the picked URI, decodes it and writes it as
     * PNG. A null cursor throws inside the outer try and reports -4001; a file that will not
     * decode gives a null bitmap, which throws in compress and reports -4002.
     */
    void OnImagePicked(Uri uri) {
        Log.i(TAG, "@OnImagePicked: " + uri.toString());
        try {
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(uri, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String picturePath = c.getString(columnIndex);
            Log.i(TAG, "picturePath = '" + picturePath + "'");
            c.close();

            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(s_imagePickerImagePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                CommonNatives.OnImagePicked(0);
            } catch (Exception e) {
                e.printStackTrace();
                CommonNatives.OnImagePicked(-4002);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonNatives.OnImagePicked(-4003);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonNatives.OnImagePicked(-4001);
        }
    }

    private static final int MSG_CHECK_AVAILABLE_RAM = 1353;

    private static final int REQUEST_READ_PHONE_STATE = 62635235;

    /**
     * Screen-off starts the three-minute countdown, and screen-on or user-present marks the screen
     * on and cancels it.
     */
    private final BroadcastReceiver mScreenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) { // 开屏
                isScreenOn = true;
                mChkRoomTickCountDownTimer.cancel();
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) { // 锁屏
                mChkRoomTickCountDownTimer.start();
            }

            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                isScreenOn = true;
                mChkRoomTickCountDownTimer.cancel();
            }
        }
    };

    /**
     * Handles the free-RAM re-check and the two log message kinds relayed from postLogDebug and
     * postLogInfo; it returns true for every message, even unknown codes.
     */
    private final Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_AVAILABLE_RAM:
                    checkAvailableRAM();
                    break;
                case MSG_LOG_D: {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Log.d(data.getString("tag", TAG), data.getString("log"));
                    }
                }
                break;
                case MSG_LOG_I: {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Log.i(data.getString("tag", TAG), data.getString("log"));
                    }
                }
                break;
            }

            return true;
        }
    };

    /**
     * Bound to the main looper, so messages posted from any thread are handled on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), mHandlerCallback);

    /**
     * Only the phone-state request code is handled; camera permission requests use code 0 and get
     * no follow-up here. A grant rebuilds the ID in the same order as genDeviceUniqueID, and a
     * denial leaves msUniqueDeviceID as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    final String tmDevice = tm.getDeviceId();
                    final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    String serial = null;
                    if (Build.VERSION.SDK_INT > 8) {
                        serial = android.os.Build.SERIAL;
                    }

                    // A null ANDROID_ID or this one rejected value moves on to the telephony ID
                    // and then to the serial; if all three are null the field is left unchanged.
                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                        msUniqueDeviceID = "02" + androidId;
                    } else if (tmDevice != null) {
                        msUniqueDeviceID = "01" + tmDevice;
                    } else if (serial != null) {
                        msUniqueDeviceID = "03" + serial;
                    }
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The share helper sees every result first, cancelled ones included, before the cancel
        // check below.
        if (absMiniShare != null) {
            absMiniShare.onActivityResult(requestCode, resultCode, intent);
        }

        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (intent != null) {
                    Uri selectedImage = intent.getData();
                    Log.i(TAG, "selectedImage = " + selectedImage);
                    if (selectedImage == null) {
                        return;
                    }
                    // With cropping on, the picked image goes to the cropper and the final picture
                    // comes back under CROP_PHOTO.
                    if (mCrop) {
                        cropImage(selectedImage);
                    } else {
                        OnImagePicked(selectedImage);
                    }
                }
                break;
            case REQUEST_CODE_SCAN_QRCODE_FOR_SKIN:
            case REQUEST_CODE_SCAN_QRCODE:
                if (intent != null) {
                    // The scanned text is escaped before it is placed in a quoted Lua call; for
                    // example a"b becomes QRCodeScanner:parseQRCode("a\"b").
                    String parseStr = escapeLuaString(intent.getStringExtra("qrcode"));
                    CommonNatives.CallLuaString("QRCodeScanner:parseQRCode(\"" + parseStr + "\")");
                }
                break;
            case REQUEST_CODE_AR_CHOOSE_KEY_FRAME_FILE:
                onARChooseKeyFrameFile(intent);
                break;
            case SELECT_CAMERA: {
                // The full-size capture in the temp URI goes to the cropper, which writes its
                // result back to the same URI.
                if (mCrop && mTempImageUri != null) {
                    cropImage(mTempImageUri);
                    break;
                }

                // A null result intent means the camera wrote only to the output file given in
                // ShowImagePicker, so the picture is decoded from tempFile.
                if (intent == null) {
                    // the camera wrote the picture to the output file that it was given
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                    if (bitmap != null) {
                        OnImagePickedByBitmap(bitmap);
                    }
                    break;
                }
                // When an intent does come back, the bitmap in its "data" extra is used, which may
                // be only a small preview.
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Bitmap bitmap = (Bitmap) extras.get("data");
                    if (bitmap != null) {
                        OnImagePickedByBitmap(bitmap);
                    }
                }
            }
            break;
            case CROP_PHOTO:
                // The cropper wrote into tempFile, the same file whose URI went into its output
                // extra.
                if (tempFile == null) return;
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                if (bitmap != null) {
                    OnImagePickedByBitmap(bitmap);
                } else {
                    Log.i("kekeke", "CROP_PHOTO bitmap is null");
                }
                break;

            case 11101:
                // This request code goes to ShouQUtils unless the api id is 56.
                if (_GetGameApiId() != 56) {
                    ShouQUtils.onActivityResult(requestCode, resultCode, intent);
                }
                break;

        }
    }

    /**
     * Escapes backslash, double quote, LF, CR and NUL so the text can sit inside a double-quoted
     * Lua literal; for example C:\x"y becomes C:\\x\"y. A null input throws NullPointerException.
     */
    private static String escapeLuaString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\0':
                    sb.append("\\0");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * URL-decodes the whole data string and, for content URIs only, takes the text after
     * "primary:", dropping a leading "miniplay/<package>/". For example
     * ...primary%3Aminiplay%2Fcom.x%2Far%2Fa.txt with package com.x reports "ar/a.txt"; without
     * "primary:" nothing is reported.
     */
    private void onARChooseKeyFrameFile(Intent intent) {
        if (intent == null) { return; }

        String str = URLDecoder.decode(intent.getDataString());
        Uri uri = Uri.parse(str);
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            int pos = str.indexOf("primary:");
            if (pos >= 0) {
                String path = str.substring(pos + "primary:".length());
                String basePath = "miniplay/" + getPackageName() + "/";
                if (path.startsWith(basePath)) {
                    path = path.substring(basePath.length());
                }

                Log.d(TAG, "onARChooseKeyFrameFile(): path = " + path);

                CommonNatives.onARChooseKeyFrameFile(path);
            }
        }
    }

    /**
     * Aspect and output size both use mCropX and mCropY, so aspect 300 by 300 yields a 300-pixel
     * square. The result is written to the temp URI instead of being returned in the intent. An
     * exception, such as no app for the crop action, is only logged, so the native side gets no
     * result.
     */
    private void cropImage(Uri inputUri) {
        try {
            // 调用系统的裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", mCropX);
            intent.putExtra("aspectY", mCropY);

            intent.putExtra("outputX", mCropX);
            intent.putExtra("outputY", mCropY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri);
            startActivityForResult(intent, CROP_PHOTO);
        } catch (Exception e) {
            Log.i("kekeke", "cropImage fail");
        }
    }

    /**
     * Returns true even when it only requested the camera permission; since the grant is not
     * handled, the caller must ask again to open the scanner.
     */
    public static boolean ShowCameraQRScanner() {
        Log.i(TAG, "ShowCameraQRScanner(): ");
        if (sBaseActivity.checkPermission(Manifest.permission.CAMERA)) {
            Intent goToIntent = new Intent(sBaseActivity, CaptureActivity.class);
            sBaseActivity.startActivityForResult(goToIntent, REQUEST_CODE_SCAN_QRCODE);
        } else {
            sBaseActivity.requestPermission(Manifest.permission.CAMERA);
        }
        return true;
    }

    /**
     * Unlike ShowCameraQRScanner, this returns false when it had to request the permission, and
     * true only when the scanner was started.
     */
    public static boolean showCameraQRScannerForSkin() {
        if (sBaseActivity.checkPermission(Manifest.permission.CAMERA)) {
            Intent goToIntent = new Intent(sBaseActivity, CaptureActivity.class);
            sBaseActivity.startActivityForResult(goToIntent, REQUEST_CODE_SCAN_QRCODE_FOR_SKIN);
            return true;
        } else {
            sBaseActivity.requestPermission(Manifest.permission.CAMERA);
        }
        return false;
    }

    protected boolean checkPermission(String permission) {
        boolean permitted = PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(permission, getPackageName());

        Log.d(TAG, "checkPermission(): permitted = " + permitted);
        return permitted;
    }

    /**
     * Below API 23 nothing is requested, since install-time grants already apply; request code 0
     * has no case in onRequestPermissionsResult.
     */
    protected void requestPermission(String permission) {
        Log.i(TAG, "requestPermission(): ");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission}, 0);
        }
    }

    /**
     * Opens the SMS composer with the number and body filled in; nothing is sent by this code, and
     * true only means the composer was started.
     */
    public static boolean SendTextMessage(String phone, String message) {
        try {
            Log.i(TAG, "SendTextMessage: '" + phone + "', '" + message + "'");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", message);
            sBaseActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null until the first successful QueryContactPersons, so the index getters throw
     * NullPointerException before that, and IndexOutOfBoundsException for indexes outside the last
     * count.
     */
    static ArrayList<ContactPerson> contactPersons;

    /**
     * Returns 0 without querying when the api id is 300 or more. Otherwise it reads phone contacts
     * and then SIM contacts, skips entries with no number, and keeps one copy of each exact name
     * and number pair. An exception returns 0 and can leave the previous list in place.
     */
    public static int QueryContactPersons() {
        if (_GetGameApiId() >= 300) {
            return 0;
        }

        try {
            Log.i(TAG, "QueryContactPersons");

            ContentResolver contentResolver = sBaseActivity.getContentResolver();
            ArrayList<ContactPerson> allPersons = new ArrayList<ContactPerson>();

            Cursor cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (TextUtils.isEmpty(phone)) {
                        continue;
                    }

                    ContactPerson cp = new ContactPerson();
                    cp.name = name;
                    cp.phone = phone;
                    allPersons.add(cp);
                }
                cur.close();
            }

            cur = contentResolver.query(Uri.parse("content://icc/adn"), null, null, null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    String name = cur.getString(cur.getColumnIndex("name"));
                    String phone = cur.getString(cur.getColumnIndex("number"));
                    if (TextUtils.isEmpty(phone)) {
                        continue;
                    }

                    ContactPerson cp = new ContactPerson();
                    cp.name = name;
                    cp.phone = phone;
                    allPersons.add(cp);
                }
                cur.close();
            }

            contactPersons = new ArrayList<ContactPerson>();
            for (int i = 0; i < allPersons.size(); i++) {
                ContactPerson cp = allPersons.get(i);
                boolean good = true;
                // Duplicates are matched exactly; for example the same name with "123 456" and
                // "123456" counts as two contacts. The check is quadratic in the number of
                // entries.
                for (int j = 0; j < contactPersons.size(); j++) {
                    ContactPerson other = contactPersons.get(j);
                    if (TextUtils.equals(cp.name, other.name) && cp.phone.equals(other.phone)) {
                        good = false;
                        break;
                    }
                }
                if (good) {
                    Log.i(TAG, "cp: " + cp.name + " = " + cp.phone);
                    contactPersons.add(cp);
                }
            }

            return contactPersons.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String GetContactPersonName(int index) {
        return contactPersons.get(index).name;
    }

    public static String GetContactPersonPhone(int index) {
        return contactPersons.get(index).phone;
    }

    public static void PopMessageBox(String title, String desc) {
    }

    public static void DeveloperCertificationToMinibox(String url) {
        sBaseActivity._DeveloperCertificationToMinibox(url);
    }

    /**
     * Asks MobilePhoneInfoUtil for an int about the package named in the code; above 15 it opens
     * url with ACTION_VIEW, otherwise it calls the Lua function JumpDeveloperBoxDown instead.
     */
    public void _DeveloperCertificationToMinibox(String url) {
        // Use resolver to go.
        int APIVersionPack = 0;
        APIVersionPack = MobilePhoneInfoUtil.getPackageInfo(sBaseActivity, "com.app.Minibox");
        if (APIVersionPack > 15) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
        CommonNatives.CallLuaString("JumpDeveloperBoxDown()");
        }
    }

    public void AdInformServer(int AdNo) {
        CommonNatives.OnWatchAD(AdNo);
    }

    /**
     * Returns the full printed stack trace, causes included, as one string.
     */
    public static String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    // 调用bugly记录日志信息用到
    public static void BuglyLog(String info) {
        try {
            Class.forName("com.tencent.bugly.crashreport.BuglyLog");
        } catch (Exception e) {
            Log.e(TAG, "BuglyLog():e1", e);
            return;
        }

        try {
            Class buglyLog = Class.forName("com.tencent.bugly.crashreport.BuglyLog");
            Method d = buglyLog.getDeclaredMethod("d", String.class, String.class);
            d.invoke(buglyLog, "MiniWorldBuglyLog", info);
        } catch (Exception e) {
            Log.e(TAG, "BuglyLog():e2", e);
        }
    }

    public static void GameRestart() {
        Log.i(TAG, "GameRestart");
        ActivityUtils.triggerRebirth(sBaseActivity.getApplicationContext());
    }

    public static boolean CanShowARCameraBackground() {
        // GetRAM is in kB, so 1024 * 1024 means at least 1 GiB installed; free RAM is in bytes, so
        // at least 20 MiB must be free, and API 21 is also required.
        if ((Build.VERSION.SDK_INT >= 21) && (GetRAM() >= (1024 * 1024)) && (GetAvailableRAM() >= 20 * 1024 * 1024)) {
            return true;
        }
        return false;
    }

    private OnBrowserAdCallback onBrowserAdCallback;

    /**
     * 请求广告
     *
     * @param positionId 广告位ID
     * @return 是否成功
     */
    public int ReqSdkAdBrower(int positionId, OnBrowserAdCallback onBrowserAdCallback) {
        // Replaces any earlier callback, asks Lua to show the browser ad for the position, and
        // returns 1 in every case.
        this.onBrowserAdCallback = onBrowserAdCallback;
        Log.i(TAG, "ReqSdkAdBrower positionId = " + positionId);

        CommonNatives.CallLuaString("OnReqWatchAdBrowser(" + positionId + ")");

        return 1;
    }

    /**
     * 拉浏览器广告成功，继续执行游戏
     *
     * @param positionId 广告位ID
     */
    public static void PlayAdSuccessCallback(int positionId) {
        sBaseActivity._PlayAdSuccessCallback(positionId);
    }

    private void _PlayAdSuccessCallback(int positionId) {
        // Only position 20 reaches the callback; the callback is not cleared afterwards, so a
        // later success for position 20 calls it again.
        if (positionId == 20) {
            if (onBrowserAdCallback != null) {
                Log.i(TAG, "PlayAdSuccessCallback positionId = " + positionId);
                onBrowserAdCallback.PlayAdCallback(positionId);
            }
        }
    }

    /**
     * 获取RAM总数
     **/
    private static long ram;

    /**
     * Caches total RAM in kB from /proc/meminfo, taking the first run of digits on the MemTotal
     * line; for example "MemTotal:  3882048 kB" gives 3882048. A failed read returns 0, and since
     * 0 is not cached the next call tries again.
     */
    public static long GetRAM() {
        if (ram > 0) {
            return ram;
        }

        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;

        try {
            localFileReader = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(localFileReader, 1024);

            String line = localBufferedReader.readLine();
            while (line != null) {
                if (line.startsWith("MemTotal:")) {
                    Pattern p = Pattern.compile("[0-9]+");
                    Matcher m = p.matcher(line);
                    while (m.find()) {
                        // value is in kB
                        ram = Long.valueOf(m.group());
                        return ram;
                    }
                }

                line = localBufferedReader.readLine();
            }
        } catch (Exception e) {
            Log.e(TAG, "GetRAM(): ", e);
        } finally {
            if (localFileReader != null) {
                try {
                    localFileReader.close();
                } catch (Throwable e) {

                }
            }
        }

        return ram;
    }


    /**
     * Sends free RAM to native code and schedules itself again. The interval begins at 300000 ms,
     * drops to 180000 at or below 60 MiB, and to 90000 at or below 40 MiB; for example 30 MiB
     * passes both tests and gives 90 s. The static interval is never raised again.
     */
    protected void checkAvailableRAM() {
        long freeRam = getAvailableRAM();

        if (freeRam <= to60MB) {
            sCheckAvailableRAMInterval = 180000;
        }
        if (freeRam <= to40MB) {
            sCheckAvailableRAMInterval = 90000;
        }

        CommonNatives.onSetAvailableRAM(freeRam);

        mHandler.sendEmptyMessageDelayed(MSG_CHECK_AVAILABLE_RAM, sCheckAvailableRAMInterval);
    }

    protected static int sCheckAvailableRAMInterval = 300000;
    private static final int to40MB = 1024 * 1024 * 40;
    private static final int to60MB = 1024 * 1024 * 60;
    ActivityManager mActivityManager;
    ActivityManager.MemoryInfo mMemoryInfo;

    /**
     * Returns free memory in bytes, creating the manager and the MemoryInfo holder once and
     * reusing them. On an exception it returns 99999999, about 95.4 MiB, which is above both RAM
     * thresholds.
     */
    protected final long getAvailableRAM() {
        try {
            if (mActivityManager == null) {
                mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            }

            if (mMemoryInfo == null) {
                mMemoryInfo = new ActivityManager.MemoryInfo();
            }

            mActivityManager.getMemoryInfo(mMemoryInfo);
            return mMemoryInfo.availMem;
        } catch (Exception e) {
            // 异常的情况，返回超大内存
            return 99999999;
        }
    }

    public static long GetAvailableRAM() {
        return sBaseActivity.getAvailableRAM();
    }

    /**
     * Deletes the copy of the AppPlayJNI library in the private lib directory, extracts it again
     * from the APK using only the armeabi ABI, and loads it by absolute path. Any Throwable is
     * logged and closes the activity.
     */
    static void ReloadSo() {

        try {
            Log.e(TAG, "ReloadSo(): ");

            ApkLibraryInstaller installer = new ApkLibraryInstaller();
            ReLinkerInstance relinker = ReLinker.log(new ReLinker.Logger() {
                @Override
                public void log(String message) {
                    Log.d(TAG, "log(): message = " + message);
                }
            });

            // mapLibraryName turns the bare name into the platform file name, on Android
            // lib<name>.so.
            String name = System.mapLibraryName("AppPlayJNI");
            File file = sBaseActivity.getApplicationContext().getDir("lib", Context.MODE_PRIVATE);
            file = new File(file, name);
            file.delete();
            installer.installLibrary(sBaseActivity.getApplicationContext(), new String[]{"armeabi"}, name, file, relinker);

            System.load(file.getAbsolutePath());
        } catch (Throwable e) {
            Log.e(TAG, "ReloadSo(): ", e);
            sBaseActivity.finish();
        }
    }

    /**
     * 支持的ABIs 打印
     */
    public static void logSupportAbi() {
        Log.d(TAG, "logSupportAbi: Build.CPU_ABI = " + Build.CPU_ABI);
        Log.d(TAG, "logSupportAbi: Build.CPU_ABI2 = " + Build.CPU_ABI2);

        // SUPPORTED_ABIS exists only from API 21; the CPU_ABI fields logged above are the older
        // source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                Log.d(TAG, "logSupportAbi: Build.SUPPORT_ABIS[i] = " + Build.SUPPORTED_ABIS[i]);
            }
        }
    }

    /**
     * 判断是否支持64位ABI
     *
     * @return 是否支持
     */
    public static boolean supportARM64() {
//            某些 64 位兼容设备可能会同时支持多种 ABI。您可以在 Build.SUPPORTED_ABIS 字段中找到最适合使用的 ABI。
//            列表的顺序代表适用性程度从最相关 ABI 到次相关 ABI（以及以后）。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 any position of arm64-v8a in SUPPORTED_ABIS counts; older versions check
            // only the primary and secondary ABI fields.
            for (int i = 0; i < Build.SUPPORTED_ABIS.length; ++i) {
                if (TextUtils.equals(Build.SUPPORTED_ABIS[i], "arm64-v8a")) {
                    Log.i(TAG, "supportARM64: true");
                    return true;
                }
            }

            Log.i(TAG, "supportARM64: false");
            return false;
        }

        // 21以下：ABI 和次 ABI
        boolean isARM64 = TextUtils.equals(Build.CPU_ABI, "arm64-v8a") || TextUtils.equals(Build.CPU_ABI2, "arm64-v8a");
        Log.i(TAG, "supportARM64: " + isARM64);
        return isARM64;
    }

    /**
     * Loads the versioned FFmpeg libraries in this order and stops at the first
     * UnsatisfiedLinkError; libraries already loaded stay loaded, and the result is false.
     */
    public static boolean loadFFmpeg() {
        logSupportAbi();
        Log.i(TAG, "loadFFmpeg: ");

        try {
            System.loadLibrary("swscale-2");
            System.loadLibrary("avutil-52");
            System.loadLibrary("avformat-55");
            System.loadLibrary("swresample-0");
            System.loadLibrary("avdevice-55");
            System.loadLibrary("avfilter-4");
            System.loadLibrary("avcodec-55");
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadFFmpeg(): ", e);
            return false;
        }
    }

    /**
     * Uses the same load order as loadFFmpeg, but with library names that carry no version suffix.
     */
    public static boolean loadFFmpegWithoutVersion() {
        logSupportAbi();
        Log.i(TAG, "loadFFmpegWithoutVersion: ");

        try {
            System.loadLibrary("swscale");
            System.loadLibrary("avutil");
            System.loadLibrary("avformat");
            System.loadLibrary("swresample");
            System.loadLibrary("avdevice");
            System.loadLibrary("avfilter");
            System.loadLibrary("avcodec");
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadFFmpegWithoutVersion(): ", e);
            return false;
        }
    }


    /**
     * Returning "" makes checkApkInstalled report false, so jumpToGameCenter shows the tip instead
     * of launching anything.
     */
    protected String getChannelGameCenterPackageName() {
        return "";
    }

    protected String getChannelMarketPackageName() {
        return "";
    }

    /**
     * Called once in onCreate; callers check the share helper for null, so a subclass may return
     * null to turn sharing off.
     */
    protected abstract AbsMiniShare newMiniShare();

    protected abstract Class getSplashActivity();

    /**
     * A subclass that handles the jump itself returns true, and jumpToGameCenter then stops.
     */
    protected boolean jumpToChannelGameCenter() {
        return false;
    }

    /**
     * True exactly for api ids 13, 54, 303 and 304.
     */
    public static boolean hasBuiltWithARM64(int apiId) {
        return apiId == 13 || apiId == 54 || apiId == 303 || apiId == 304;
    }

    /**
     * Launches the channel game-center package when it is installed and otherwise shows native tip
     * 1255. Any exception, including one from a null launch intent, is logged as a warning.
     */
    public static void jumpToGameCenter() {
        try {
            if (sBaseActivity.jumpToChannelGameCenter()) {
                return;
            }

            String channelMarketPackageName = sBaseActivity.getChannelGameCenterPackageName();

            if (checkApkInstalled(channelMarketPackageName)) {
                Intent intent = sBaseActivity.getPackageManager().getLaunchIntentForPackage(channelMarketPackageName);
                sBaseActivity.startActivity(intent);
            } else {
                CommonNatives.ShowGameTips(1255);
            }
        } catch (Exception e) {
            Log.w(TAG, "jumpToGameCenter(): ", e);
        }
    }

    /**
     * An empty or null name returns false without asking PackageManager.
     */
    public static boolean checkApkInstalled(String apkPackageName) {
        if (TextUtils.isEmpty(apkPackageName)) {
            return false;
        }

        try {
            sBaseActivity.getApplicationContext().getPackageManager().getPackageInfo(apkPackageName, 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    public static boolean checkGameCenterInstalled() {
        return checkApkInstalled(sBaseActivity.getChannelGameCenterPackageName());
    }

    /**
     * Safe to call from any thread: the tag and text travel in a Bundle and are logged on the main
     * thread through mHandler.
     */
    public static void postLogDebug(String tag, String log) {
        Message msg = Message.obtain();
        msg.what = MSG_LOG_D;
        Bundle data = new Bundle();
        data.putString("tag", tag);
        data.putString("log", log);
        msg.setData(data);

        sBaseActivity.mHandler.sendMessage(msg);
    }

    public static void postLogInfo(String tag, String log) {
        Message msg = Message.obtain();
        msg.what = MSG_LOG_I;
        Bundle data = new Bundle();
        data.putString("tag", tag);
        data.putString("log", log);
        msg.setData(data);

        sBaseActivity.mHandler.sendMessage(msg);
    }

    /**
     * Uses ACTION_OPEN_DOCUMENT from API 19 and ACTION_GET_CONTENT with CATEGORY_OPENABLE before
     * that, both limited to text/plain; the pick comes back to onARChooseKeyFrameFile.
     */
    public static void chooseARKeyFrameFile() {
        if (sBaseActivity == null) { return; }

        final Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("text/plain");
        Intent chooserIntent = Intent.createChooser(intent, "请选择录制AR骨骼动作的文件");
        sBaseActivity.startActivityForResult(chooserIntent, REQUEST_CODE_AR_CHOOSE_KEY_FRAME_FILE);
    }

    /**
     * Without phone-state permission it requests it and returns "", leaving the real value to
     * onRequestPermissionsResult. Otherwise it tries ANDROID_ID (prefix "02"), the telephony ID
     * ("01") and the serial ("03") in that order, and returns null when all three are null.
     */
    protected String genDeviceUniqueID(Context _context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
            return "";
        }
        String szImei = TelephonyMgr.getDeviceId();
        String m_szAndroidID = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String m_szDevIDShort = null;
        //Build.SERIAL requires API >= 9 (Gingerbread 2.3+)
        if (Build.VERSION.SDK_INT > 8) {
            m_szDevIDShort = android.os.Build.SERIAL;
        }
        if (m_szAndroidID != null && !"9774d56d682e549c".equals(m_szAndroidID)) {
            return "02" + m_szAndroidID;
        }
        if (szImei != null) {
            return "01" + szImei;
        }
        if (m_szDevIDShort != null) {
            return "03" + m_szDevIDShort;
        }
        return null;
    }


    public static void SdkLogin(int apitype) {
        sBaseActivity._SdkLogin(apitype);
    }

    /**
     * Type 1 asks ShouQUtils for its login parameters; type 2 sends a WeChat SDK auth request for
     * the user-info scope with state "none"; other values do nothing.
     */
    public void _SdkLogin(int apitype) {
        Log.d(TAG, "_SdkLogin type: " + apitype);
        if (apitype == 1) {
            ShouQUtils.getParams(this);
        } else if (apitype == 2) {
            IWXAPI api =WXAPIFactory.createWXAPI(this, ShareConfig.APPID_WECHAT, false);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        }
    }

    /**
     * Last measured mobile signal level, 1 to 3, starting at 3; an asynchronous phone-state
     * listener updates it.
     */
    private static int mobileSignal = 3;

    /**
     * Returns 1 for no network or a weak signal, 2 for medium and 3 for strong. A Wi-Fi RSSI from
     * 0 to -60 gives 3, below -60 down to -75 gives 2, and anything else gives 1; for example -70
     * gives 2. A disconnected Wi-Fi falls through to the mobile check.
     */
    public static int GetNetworkSignal() {
        if (sBaseActivity == null) {
            return 1; //没有网络
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) sBaseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 1; //没有网络
        }

        boolean hasActiveNetwork = connectivityManager.getActiveNetworkInfo() != null;
        if (!hasActiveNetwork) {
            return 1; //没有网络
        }

        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null) {
            final NetworkInfo.State wifiState = wifiNetworkInfo.getState();
            if (wifiState == null) {
                return 1; //没有网络
            }

            if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                WifiManager wifiMgr = (WifiManager) sBaseActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr == null) {
                    return 1; //没有网络
                }
                WifiInfo connInfo = wifiMgr.getConnectionInfo();
                if (connInfo == null) {
                    return 1; //没有网络
                }
                if (connInfo.getRssi() <= 0 && connInfo.getRssi() >= -60) {
                    return 3; //信号强
                } else if (connInfo.getRssi() < -60 && connInfo.getRssi() >= -75) {
                    return 2; //信号中
                } else {
                    return 1; //信号弱
                }
            }
        }

        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo != null) {
            final NetworkInfo.State mobileState = mobileNetworkInfo.getState();
            if (mobileState == null) {
                return 1; //没有网络
            }

            if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                // The measurement runs later on the UI thread, so this call returns the value from
                // an earlier measurement, or 3 on the first call.
                sBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMobileSignalStrength(sBaseActivity);
                    }
                });

                return mobileSignal;
            }
        }

        return 1; //没有网络
    }

    /**
     * Each call registers a new listener, which unregisters itself when it delivers its first
     * result and stores the level in mobileSignal.
     */
    private static void getMobileSignalStrength(@NonNull Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            mobileSignal = 1; // 没有网络
            return;
        }

        final MyPhoneStateListener myPhoneStateListener = new MyPhoneStateListener();
        myPhoneStateListener.init(context, new PhoneStateCallback() {
            @Override
            public void onGetMobileInfoResult(int signal) {
                myPhoneStateListener.unRegister();
                mobileSignal = signal;
            }
        });
        myPhoneStateListener.register();
    }

    public static void downloadShareScreenShot(String path) throws IOException {
        if (TextUtils.isEmpty(path))
            return;

        // The name is the current time in milliseconds under miniplay/<package>/sharepic on public
        // external storage; the parent directories and an empty file are created before copying.
        File dir = Environment.getExternalStoragePublicDirectory("miniplay/" + GameBaseActivity.msPackageName + "/sharepic/" + System.currentTimeMillis() + ".png");
        File pathFile = new File(dir.getParent());
        if (pathFile == null || !pathFile.isDirectory()) {
            pathFile.mkdirs();
        }

        if (dir != null && !dir.exists()) {
            dir.createNewFile();
        }

        // Only after a successful copy is the media scanner told and tip 3940 shown; a failed copy
        // leaves the empty file in place.
        if (copyFile(path, dir.getAbsolutePath())) {
            Uri contentUri = Uri.fromFile(new File(dir.getAbsolutePath()));
            sBaseActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            CommonNatives.ShowGameTips(3940); //保存成功
        }
    }

    /**
     * Checks that the source exists, is a regular file and is readable, then copies it in 1 KiB
     * chunks, truncating any existing target. Any exception returns false; try-with-resources
     * closes both streams.
     */
    private static boolean copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }
            try (FileInputStream fileInputStream = new FileInputStream(oldPath);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                int byteRead;
                while ((byteRead = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns true for every apiId.
     */
    static boolean CheckHasPermission(int apiId) {
        return true;
    }

    /**
     * Returns 0 no matter what setMobileLang was given, since the setter stores nothing.
     */
    public static int getMobileLang() {
        return 0;
    }

    public static void setMobileLang(int lang) {
    }

}
