/*
 * Runs the quatevo game's activities under ChannelApplication, with QuickSDK config set for the
 * channel, against an SdkServer started for each test. Each call from Java into the game's JS is
 * one log line under the "Cocos2dxJS" tag, so js() lists them in order and lastJs(n) waits for the
 * n-th one. AndroidToJs keeps static state, sdkInited and loginUser, across activities, so setUp
 * resets sdkInited. The tests cover the path from splash to main to game with the back key, the JS
 * bridge calls routed through QuickSDK to the channel and answered in JS, and QuickSDK's init,
 * lifecycle and lost-session handling.
 */
package com.quatevo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.platformsdk.SdkTestSupport;
import com.zentelio.miniworld.R;
import com.quicksdk.apiadapter.baidu.ChannelApplication;
import com.quicksdk.utility.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.SdkServer;

/** The quatevo game on its Baidu channel: QuickSDK's host part and the engine's JS are stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class QuatevoAppTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // The config is written before any activity starts, so the channel reads these values at
        // init.
        AppConfig config = AppConfig.getInstance();
        config.addConfigValue("quicksdk_channel_name", "baidu");
        config.addConfigValue("channel_app_id", SdkTestSupport.APP_ID);
        config.addConfigValue("channel_app_key", SdkTestSupport.APP_KEY);
        config.addConfigValue("screenOrientation", "landscape");
        AndroidToJs.sdkInited = false;
        // The activity is only built, not set up; it just gives startServer a context.
        server = SdkTestSupport.startServer(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> js() {
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJS")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void startWalksSplashMainAndGameAndTheBackKeyExits() throws Exception {
        RedBeanSplashActivity splash = Robolectric.buildActivity(RedBeanSplashActivity.class).setup().get();
        // One second of main-looper time lets the splash's delayed step run, which finishes it and
        // starts the main activity.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        SdkTestSupport.waitFor(main::isFinishing);
        // Progress 25 sets the bar to a quarter of the frame's width; for example, a frame 800
        // wide gives a bar 200 wide.
        assertEquals(25, main.progress);
        View bar = main.findViewById(R.id.linear_load);
        View frame = main.findViewById(R.id.img_frame);
        assertEquals(frame.getLayoutParams().width / 4, bar.getLayoutParams().width);

        Intent toGame = shadowOf(main).getNextStartedActivity();
        AppActivity game = Robolectric.buildActivity(AppActivity.class, toGame).setup().get();
        // SDK init completes asynchronously, so the test polls the static flag.
        SdkTestSupport.waitFor(() -> AndroidToJs.sdkInited);
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertEquals("init YOUR_TAPDB_CLIENT_ID channel=RedBean10031 version=0.47.7",
                ShadowLog.getLogsForTag("TapDB").get(0).msg);
        View overlay = game.findViewById(R.id.linear_load);
        assertTrue(overlay.getLayoutParams().width >= frame.getLayoutParams().width / 4);
        // hideSplash posts its work, so the overlay is hidden only after the main looper runs.
        AppActivity.hideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isShown());

        // Releasing the back key shows a confirm dialog, and its positive button finishes the game
        // activity.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    private AppActivity startGame() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        SdkTestSupport.waitFor(() -> AndroidToJs.sdkInited);
        return game;
    }

    /**
     * count is 1-based and is the running total of JS calls in the test: it waits until that many
     * have been logged, then returns the last of them.
     */
    private static String lastJs(int count) throws Exception {
        SdkTestSupport.waitFor(() -> js().size() >= count);
        return js().get(count - 1);
    }

    @Test
    public void theGamesJsCallsGoThroughQuickSdkToTheChannelAndAnswerToJs() throws Exception {
        AppActivity game = startGame();
        android.view.ViewGroup content = game.findViewById(android.R.id.content);
        assertNotNull(content.findViewWithTag("bd_float_view"));

        AndroidToJs.login();
        String login = lastJs(1);
        String uid = com.baidu.gamesdk.BDGameSDK.getLoginUid();
        // The login answer carries result 1, the SDK's uid and token, and channel 10031.
        assertEquals("AndroidToJs.onLogin({\"result\":1,\"uid\":\"" + uid + "\",\"token\":\""
                + com.baidu.gamesdk.BDGameSDK.getLoginAccessToken() + "\",\"channel\":10031})", login);
        assertEquals(uid, AndroidToJs.loginUser.getUID());
        // After login, a second JS call reports the user's status with leftTime.
        assertTrue(lastJs(2).startsWith("AndroidToJs.onUserStatus({\"leftTime\":"));

        AndroidToJs.submitRoleInfo("{\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r-1\",\"roleName\":\"Ann\","
                + "\"level\":\"12\",\"vipLevel\":\"2\",\"roleCreateTime\":\"1700000000\"}", true);
        org.json.JSONObject account = server.getAccount("device:" + com.baidu.gamesdk.api.GameSdk.getDeviceId());
        SdkTestSupport.waitFor(() -> account.has("character"));
        // The role's serverName reaches the server's account as the character's serverName.
        assertEquals("S3", account.getJSONObject("character").getString("serverName"));

        assertTrue(AndroidToJs.isRealNameAuthSupported());
        account.put("authState", 2);
        AndroidToJs.startRealNameAuth();
        // The authState set on the server account comes back to JS unchanged.
        assertEquals("AndroidToJs.onRealName({\"authState\":2})", lastJs(3));

        AndroidToJs.pay("{\"goodsId\":\"g1\",\"payGold\":\"60 gold\",\"desc\":\"gold\",\"gameCash\":\"60\",\"amount\":\"6\","
                + "\"cpOrder\":\"q-1\",\"custom\":\"x\",\"callbackUrl\":\"\",\"serverId\":\"3\",\"roleId\":\"r-1\"}");
        SdkTestSupport.openContainer(game).onBackPressed();
        assertEquals("AndroidToJs.onPay(-1,\"取消\")", lastJs(4));
        // The pay amount "6" is stored on the order as 600 (6 × 100).
        assertEquals(600, server.getOrder("q-1").getLong("amount"));

        // the game's own logout (flag 1) is not reported back; a logout from the channel is
        AndroidToJs.logout(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Logout with flag 1 shows a toast and clears loginUser, but adds no JS entry.
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(AndroidToJs.loginUser);
        com.baidu.gamesdk.api.GameSdk.unbind(game, null);
        // An unbind from the channel side is reported to JS, as the fifth entry.
        assertEquals("AndroidToJs.onLogout()", lastJs(5));

        JumpHandler.notifyShare("quatevo://share?result=ok");
        // A share callback with result=ok is reported to JS as -2.
        assertEquals("AndroidToJs.onShare(-2)", lastJs(6));
    }

    @Test
    public void theChannelAdaptersAnswerQuickSdkForInitOaidLifecycleAndALostSession() throws Exception {
        // ChannelApplication got the OAID through MSA when it started
        assertFalse(AppConfig.getInstance().getConfigValue("channel_oaid").isEmpty());
        // QuickSDK's init notifier receives either "ok" or the failure code.
        List<String> inits = new ArrayList<String>();
        com.quicksdk.QuickSDK.getInstance().setInitNotifier(new com.quicksdk.notifier.InitNotifier() {
            public void onSuccess() {
                inits.add("ok");
            }

            public void onFailed(String code, String message) {
                inits.add(code);
            }
        });
        AppConfig.getInstance().addConfigValue("channel_app_id", "baidu-1");
        com.quicksdk.Sdk.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), "code", "key");
        // A non-numeric app id fails init, and the number parse error's message is passed as the
        // code.
        assertEquals(List.of("For input string: \"baidu-1\""), inits);
        AppConfig.getInstance().addConfigValue("channel_app_id", SdkTestSupport.APP_ID);

        AppActivity game = startGame();
        AndroidToJs.login();
        // Waits for the login answer and the user-status call, so later entries are counted from
        // 3.
        lastJs(2);
        com.quicksdk.Sdk.getInstance().onPause(game);
        // Pause and resume through QuickSDK reach PlatformSdk's resumed state.
        assertFalse(com.baidu.platformsdk.PlatformSdk.isResumed());
        com.quicksdk.Sdk.getInstance().onResume(game);
        assertTrue(com.baidu.platformsdk.PlatformSdk.isResumed());

        // the server ends the session: the channel logs out and JS hears of it
        SdkTestSupport.Outcome<Object> serverLogout = new SdkTestSupport.Outcome<Object>();
        com.baidu.platformsdk.facade.AccountFacade.requestLogout(game, serverLogout);
        serverLogout.await();
        com.baidu.gamesdk.BDGameSDK.queryLoginUserAuthenticateState(game, (code, message, state) -> { });
        // The lost session leads to a channel logout, which reaches JS as the third entry, with a
        // toast.
        assertEquals("AndroidToJs.onLogout()", lastJs(3));
        assertTrue(ShadowToast.showedToast("会话失效，请重新登录"));
        // once: the channel's logout with no live session asks the server nothing, so nothing ends it again
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, js().size());
        // pay with nobody signed in fails
        AndroidToJs.pay("{\"goodsId\":\"g1\",\"payGold\":\"60 gold\",\"desc\":\"gold\",\"gameCash\":\"60\",\"amount\":\"6\","
                + "\"cpOrder\":\"q-2\",\"custom\":\"x\",\"callbackUrl\":\"\",\"serverId\":\"3\",\"roleId\":\"r-1\"}");
        // With nobody signed in, pay answers -2 with "失败" as the fourth entry.
        assertEquals("AndroidToJs.onPay(-2,\"失败\")", lastJs(4));
    }
}
