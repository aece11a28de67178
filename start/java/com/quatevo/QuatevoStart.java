/*
 * Builds the app's start-up chain under Robolectric against a local SDK server and prints each
 * screen. The server and AppConfig are filled before the first activity is built. Each next
 * activity is built from the intent its predecessor started, so main-looper work must run between
 * steps or that intent is not there yet. The run ends by pressing back, confirming the dialog and
 * stopping the server.
 */
package com.quatevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.quicksdk.apiadapter.baidu.ChannelApplication;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import start.Screens;
import stubs.server.SdkServer;

/**
 * Starts the quatevo game from its launcher with QuickSDK's, the engine's and the SDK server's
 * stand-ins, and prints each screen: splash, loading, the game; the JS login; the back key's exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class QuatevoStart {
    /**
     * Polls the main looper for ms of real time and runs whatever is due every 10 ms, about 100
     * passes for idle(1000). This lets work posted by other threads, such as the server's replies,
     * get handled. Unlike idleMainLooper, it does not move the looper's clock forward.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        // what QuickSDK's packaging puts into the app's config
        SdkServer server = SdkServer.start();
        // The id and key here match channel_app_id and channel_app_key set below.
        server.addGame("40960", "quatevo-key");
        AppConfig config = AppConfig.getInstance();
        config.addConfigValue("quicksdk_channel_name", "baidu");
        config.addConfigValue("channel_app_id", "40960");
        config.addConfigValue("channel_app_key", "quatevo-key");
        config.addConfigValue("screenOrientation", "landscape");

        RedBeanSplashActivity splash = Robolectric.buildActivity(RedBeanSplashActivity.class).setup().get();
        Screens.print("splash", splash);
        // Moves the looper clock 1 s forward so the splash's delayed work runs before its started
        // intent is read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Screens.print("loading", main);
        idle(1000);
        System.out.println("   loading at " + main.progress + " %");
        AppActivity game = Robolectric.buildActivity(AppActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(2000);
        Screens.print("game", game);
        System.out.println("-- the game's JS logs in and hides the splash");
        AndroidToJs.login();
        idle(2000);
        AppActivity.hideSplash();
        idle(100);
        Screens.print("game", game);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJS")) {
            System.out.println("   JS <- " + item.msg);
        }
        System.out.println("-- the user presses back");
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        Screens.print("game", game);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        System.out.println("   game finishing: " + game.isFinishing());
        server.stop();
    }
}
