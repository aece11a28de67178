/*
 * Starts the app as a launcher would and follows it through its chain of activities. The main
 * activity asks for a splash screen, the splash shows a privacy dialog and then asks for
 * permissions and for a second splash, and results flow back until the main activity hands control
 * to the engine. Robolectric doesn't start requested activities itself, so next builds each one
 * from the last request and returnResult delivers its result to the parent, both through
 * ShadowActivityResult; passTime moves the main looper's clock for the timed steps. Other tests
 * use engineGot and engineReceived to check what reached the engine.
 */
package com.zentelio.miniworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.platformsdk.PlatformSdk;
import com.zentelio.miniworld.permissions.PermissionsActivity;
import com.zentelio.miniworld.util.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.syvirex.lib.AppFrontBackListener;

import java.time.Duration;

/** The Mini World app from its launcher, as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class MiniWorldStartTest {
    /**
     * The application Robolectric builds from the manifest; the first test requires it to be the
     * app's own Application subclass.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Whether the game made this call to the engine, whose stand-in logs each call under "AppPlayJNI". */
    public static boolean engineGot(String call) {
        // Exact match on the whole log message, unlike engineReceived, which accepts any message
        // that starts with the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppPlayJNI")) {
            if (item.msg.equals(call)) {
                return true;
            }
        }
        return false;
    }

    static boolean engineReceived(String call) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppPlayJNI")) {
            // Prefix match, for calls whose arguments vary, such as OnNewIntent with its JSON.
            if (item.msg.startsWith(call)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity that the last one asked for, for a result. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails the test when no request names the wanted class.
        return ShadowActivityResult.start(from, type);
    }

    static void passTime(long ms) {
        // Runs the tasks due within ms milliseconds of looper time and moves the clock forward;
        // the splash steps here wait 1000 and 1500 ms.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Hands an activity's result back to the one that started it. */
    static void returnResult(Activity child, Activity parent) {
        ShadowActivityResult.deliver(child, parent);
    }

    @Test
    public void applicationStartsTheSdkAndTracksTheBackground() throws Exception {
        assertTrue(app instanceof AppPlayApplication);
        // the flag is true while the game is in front, as GameBaseActivity's room tick reads it
        assertFalse(((AppFrontBackListener) app).getAppBackgroundFlag());
        // setup() takes the activity through create, start and resume, which turns the flag true;
        // pause and stop turn it false again.
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(((AppFrontBackListener) app).getAppBackgroundFlag());
        shown.pause().stop();
        assertFalse(((AppFrontBackListener) app).getAppBackgroundFlag());
        // the package's launch intent (restart, push taps, WeChat) is Mini World's, with BuildConfig's version
        assertEquals(MiniWorldActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        assertEquals(BuildConfig.VERSION_NAME, app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        // BDGameSDK.initApplication gave the SDK its application: it can make the device id
        assertNotNull(PlatformSdk.getDeviceId());
    }

    @Test
    public void launcherWalksSplashPrivacyPermissionsChannelSplashToTheGameCheck() throws Exception {
        // The launch carries a deep-link URI, which later reaches the engine as an OnNewIntent
        // call.
        MiniWorldActivity game = Robolectric.buildActivity(MiniWorldActivity.class,
                new Intent(app, MiniWorldActivity.class).setData(android.net.Uri.parse("miniworld://open?room=7")))
                .setup().get();
        SplashScreenActivity splash = next(game, SplashScreenActivity.class);
        // 0 is View.VISIBLE: the first splash shows its tip.
        assertEquals(0, splash.findViewById(R.id.splash_screen_tv_tips1).getVisibility());

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        // Agreeing closes the dialog at once; only then does the splash ask for the permissions
        // activity.
        privacy.findViewById(R.id.privacy_agree).performClick();
        assertFalse(privacy.isShowing());

        PermissionsActivity permissions = next(splash, PermissionsActivity.class);
        // The grant, together with the callback's result 0 (PERMISSION_GRANTED), makes the
        // permissions activity finish; its result then makes the splash show a success toast.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        permissions.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {0});
        assertTrue(permissions.isFinishing());
        returnResult(permissions, splash);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        // After one second the splash asks for the channel splash.
        passTime(1000);
        SplashActivity channel = next(splash, SplashActivity.class);
        // 4 is View.INVISIBLE: this splash hides the tip the first one showed.
        assertEquals(4, channel.findViewById(R.id.splash_screen_tv_tips1).getVisibility());
        // 1.5 s later the channel splash finishes and records that the privacy agreement was
        // shown.
        passTime(1500);
        assertTrue(channel.isFinishing());
        assertTrue(AbsSplashActivity.getPrivacyAgreementShow());
        returnResult(channel, splash);
        assertTrue(splash.isFinishing());
        // The splash's result starts the game in the main activity: it checks the package name
        // with the engine, adds a GLView, forwards the intent and finishes.
        returnResult(splash, game);

        assertTrue(engineReceived("nativeMatchPackage(" + app.getPackageName() + ")"));
        android.view.ViewGroup content = game.findViewById(android.R.id.content);
        // The GL view is the first child of the content view's first child.
        assertEquals("GLView", ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0).getContentDescription());
        assertTrue(game.isFinishing());
        assertTrue(engineReceived("OnNewIntent("));
        // the start set the package's paths: a shared screenshot goes under them
        org.syvirex.lib.GameBaseActivity.downloadShareScreenShot(app.getFilesDir() + "/shot.png");
        assertTrue(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory("miniplay"),
                app.getPackageName() + "/sharepic").isDirectory());
    }

    @Test
    public void anEarlierAgreementSkipsTheDialogAndDisagreeingEndsTheApp() {
        // This test has a fresh application with nothing agreed yet, so the dialog appears.
        MiniWorldActivity game = Robolectric.buildActivity(MiniWorldActivity.class).setup().get();
        SplashScreenActivity splash = next(game, SplashScreenActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.privacy_disagree).performClick();
        // every activity of the game ends, and the process is killed
        assertTrue(game.isFinishing());
        // Disagreeing stores false under privacy_agreement; the default true given here would hide
        // a missing key, so reading false shows the value was written.
        assertFalse(org.syvirex.lib.SimplePreference.getBoolean("privacy_agreement", true, app));

        // With agreement stored and permissions granted up front, a new launch must open no
        // dialog, which the unchanged latest dialog shows.
        org.syvirex.lib.SimplePreference.putBoolean("privacy_agreement", true, app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MiniWorldActivity again = Robolectric.buildActivity(MiniWorldActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        SplashScreenActivity secondSplash = next(again, SplashScreenActivity.class);
        assertSame(before, ShadowDialog.getLatestDialog());
        // With nothing to ask, the splash goes on to the channel splash after one second; next
        // fails if that request is not there.
        passTime(1000);
        next(secondSplash, SplashActivity.class);
    }
}
