/*
 * Walks the launcher path under Robolectric. The game activity opens the splash, which opens the
 * permissions screen and then the channel splash, and results are handed back along the chain in
 * reverse: channel to splash to game. User choices are made by clicking the dialog's agree button,
 * granting permissions on the shadow application and calling onRequestPermissionsResult by hand.
 * The looper clock is advanced where the splashes wait before moving on.
 */
package com.zentelio.miniworld;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.zentelio.miniworld.permissions.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import start.Screens;

/**
 * Starts Mini World from its launcher as a user would, with the engine's stand-in, and prints each
 * screen: splash, privacy dialog, permissions, channel splash, the game, then a second start.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniWorldStart {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        MiniWorldActivity game = Robolectric.buildActivity(MiniWorldActivity.class,
                new Intent(app, MiniWorldActivity.class)).setup().get();
        SplashScreenActivity splash = ShadowActivityResult.start(game, SplashScreenActivity.class);
        Screens.print("splash", splash);
        System.out.println("-- the user agrees to the privacy policy");
        // Looks the agree button up in the latest dialog. If that dialog is a different one, or is
        // missing, findViewById gives null here and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();

        PermissionsActivity permissions = ShadowActivityResult.start(splash, PermissionsActivity.class);
        Screens.print("permissions", permissions);
        System.out.println("-- the user grants storage and phone");
        // The permissions are granted on the shadow application first, so checks made while
        // handling the result see them as granted. The result call passes only one permission,
        // with 0, which is PackageManager.PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        permissions.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        ShadowActivityResult.deliver(permissions, splash);
        Screens.print("splash", splash);

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        SplashActivity channel = ShadowActivityResult.start(splash, SplashActivity.class);
        Screens.print("channel splash", channel);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ShadowActivityResult.deliver(channel, splash);
        ShadowActivityResult.deliver(splash, game);
        Screens.print("game", game);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppPlayJNI")) {
            System.out.println("   engine <- " + item.msg);
        }
        System.out.println("   game finishing: " + game.isFinishing() + " (the engine's package check fails)");

        System.out.println("-- second start");
        // Built without an intent in the same test, after the privacy agreement was clicked.
        // Screens prints a dialog only if a new one is showing.
        MiniWorldActivity again = Robolectric.buildActivity(MiniWorldActivity.class).setup().get();
        SplashScreenActivity secondSplash = ShadowActivityResult.start(again, SplashScreenActivity.class);
        Screens.print("splash (no privacy dialog)", secondSplash);
    }
}
