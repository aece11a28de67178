/*
 * Plays the rh framework's side against a local SDK server. It puts the app id and key into the
 * package's meta-data, inits the Baidu SDK application, loads the channel adapter, and runs the
 * adapter's init and login. Both calls answer through callbacks, so the test polls the main looper
 * until each has filled its slot, then prints both results.
 */
package com.dordavex.rh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.dordavex.rh.adapter.AdapterLoader;
import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex7.common.InitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubs.server.SdkServer;

/** The rh framework's part: it loads the Baidu channel adapter, inits it and logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class RhHostStart {
    @Test
    public void start() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkServer server = SdkServer.start();
        server.addGame("10086", "rh-app-key");
        Bundle meta = new Bundle();
        meta.putInt("AppID", 10086);
        meta.putString("AppKey", "rh-app-key");
        // The id and key match the game registered on the server, and they go into the application
        // meta-data of the package info that Robolectric holds.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = meta;
        BDGameSDK.initApplication(game.getApplication());
        IAdapter adapter = AdapterLoader.load(game);
        System.out.println("loaded " + adapter.getClass().getName());
        // Slot 0 takes the init outcome, with success and failure written the same way, and slot 1
        // takes the login result.
        final Object[] done = new Object[2];
        adapter.init(game, "", null, new HashMap<String, Object>(), new InitListener() {
            @Override
            public void Success(String result) {
                done[0] = "init " + result;
            }

            @Override
            public void fail(String result) {
                done[0] = "init " + result;
            }
        });
        adapter.login(game, result -> done[1] = result);
        // Polls for up to 10,000 ms, idling the main looper in each 5 ms round so posted callbacks
        // run.
        long end = System.currentTimeMillis() + 10000;
        while ((done[0] == null || done[1] == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        System.out.println(done[0]);
        RHUserInfo user = (RHUserInfo) done[1];
        System.out.println("login " + user.getMessage() + " uid=" + user.getUid() + " token=" + user.getToken());
        server.stop();
    }
}
