/*
 * Loads a channel plug-in by class name through YmnHost, starts it on a bare activity and logs in
 * against a local SDK server, then prints every result the host collected. Each wait polls the
 * main looper every 5 ms until the host has seen a given code or time runs out.
 */
package com.renvanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvanex.ymnsdk.feature.YmnHost;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SdkServer;

/** The Ymn framework's part: it loads the Baidu plug-in, starts it and logs in; the results print. */
@RunWith(RobolectricTestRunner.class)
public class YmnHostStart {
    @Test
    public void start() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkServer server = SdkServer.start();
        server.addGame("20480", "ymn-key");
        YmnHost host = new YmnHost();
        host.setProperty("appId", "20480");
        host.setProperty("appKey", "ymn-key");
        YmnChannelInterface plugin = (YmnChannelInterface) host.load(
                "com.renvanex.ymnsdk.bdcombined.BDCombinedInterface", game.getApplication());
        host.onActivity(plugin, game);
        // There is one deadline for both waits. The first wait gets up to 10 s for code 205, and
        // the login wait ends 20 s after this point, so it gets whatever the first wait left plus
        // 10 s. Results print whether or not either code arrived.
        long end = System.currentTimeMillis() + 10000;
        while (!host.codes().contains(205) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        plugin.login();
        while (!host.codes().contains(102) && System.currentTimeMillis() < end + 10000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        for (YmnHost.Result result : host.results) {
            System.out.println(result.plugin + " -> " + result.code + " " + result.message);
        }
        server.stop();
    }
}
