package com.baidu.platformsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platform.ui.BDContainerActivity;

import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.api.AccountParams;
import com.baidu.platformsdk.account.api.RegisterRequest;
import com.baidu.platformsdk.net.NetworkRequest;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.net.RequestParams;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubs.server.SdkServer;

/** The SDK's server stand-in for a test, a game known to it, and a way to wait for callbacks. */
public final class SdkTestSupport {
    public static final String APP_ID = "32768";
    public static final String APP_KEY = "k3Y9-game";

    /** Starts the server, registers the game and gives the client a token, as init does. */
    public static SdkServer startServer(Context context) throws Exception {
        SdkServer server = SdkServer.start();
        server.addGame(APP_ID, APP_KEY);
        RequestParams params = RequestParams.getInstance();
        params.appId = APP_ID;
        params.appKey = APP_KEY;
        params.packageName = context.getPackageName();
        params.online = true;
        RequestManager.create().execute(NetworkRequest.create(context, true), null);
        AccountManager.Holder.instance.saveAccountInfo(context, null);
        // the server's pay mode of an earlier test: pay without the real-name check
        com.baidu.platformsdk.config.ServerConfig.Holder.instance.payMode = null;
        return server;
    }

    /** Registers an account on the server and signs it in. */
    public static void signIn(Context context, String name) {
        AccountParams p = new AccountParams();
        p.name = name;
        p.password = "pw-" + name;
        RequestManager.create().execute(RegisterRequest.create(context, p), null);
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the server and inits the SDK as the game does: initApplication, then init with the game's id and key. */
    public static SdkServer initGame(Activity game) throws Exception {
        SdkServer server = startServer(game);
        BDGameSDK.initApplication(game.getApplication());
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(Integer.parseInt(APP_ID));
        setting.setAppKey(APP_KEY);
        Outcome<Void> init = new Outcome<Void>();
        BDGameSDK.init(game, setting, init::onResult);
        init.await();
        return server;
    }

    /** Waits until the game opens the SDK's container page (passing over any other page it starts) and sets that page up. */
    public static BDContainerActivity openContainer(Activity game) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(BDContainerActivity.class.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(BDContainerActivity.class, found[0]).setup().get();
    }

    /** Records one callback's result. */
    public static final class Outcome<T> implements PlatformCallback<T> {
        public volatile boolean done;
        public volatile int code;
        public volatile String msg;
        public volatile T data;

        @Override
        public void onResult(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
            done = true;
        }

        /** Runs the main looper until the callback came, for at most 10 s. */
        public Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no callback", done);
            return this;
        }
    }
}
