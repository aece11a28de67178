package com.baidu.platformsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.api.AccountParams;
import com.baidu.platformsdk.account.api.RegisterRequest;
import com.baidu.platformsdk.net.NetworkRequest;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.net.RequestParams;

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
        AccountManager.holder.instance.saveAccountInfo(context, null);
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
