/*
 * Drives the SDK's public calls as a game would, against an SdkServer started for each test: init,
 * sign-in and logout, real-name state and play-time limits, update and announcement dialogs, the
 * float view and user centre, exit, reporting, config sync, order queries and events. setUp starts
 * the server, clears the client token, initialises the application and then the SDK with the right
 * key, which must answer 0 before any test runs. Results of callbacks are caught in Outcome
 * objects and read after await; work the SDK posts to the main thread is run by idling the main
 * looper, and waitFor is given a condition for work finished elsewhere. The server lets tests
 * change accounts and config, expire tokens, mark orders paid and count requests.
 */
package com.baidu.gamesdk;

import static com.baidu.platformsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamesdk.api.GameSdk;
import com.baidu.platform.SdkFacade;
import com.baidu.platform.SdkListener;
import com.baidu.platform.cache.SdkCache;
import com.baidu.platform.stats.StatisticsUtil;
import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platform.ui.loginad.AdDialogManager;
import com.baidu.platform.util.PrefsHelper;
import com.baidu.platformsdk.OrderInfo;
import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.SdkTestSupport.Outcome;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.BaseConfigLoader;
import com.baidu.platformsdk.account.auth.api.AuthResult;
import com.baidu.platformsdk.config.ServerConfig;
import com.baidu.platformsdk.facade.AccountFacade;
import com.baidu.platformsdk.net.NetworkRequest;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.update.GameUpdateInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.SdkServer;

/** The SDK's public API as a game calls it, against the SDK's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BDGameSDKTest {
    private Activity activity;
    private SdkServer server;

    /**
     * Adapts an Outcome to the SDK's IResponse through a reference to onResult, so the SDK's
     * callback fills the Outcome that the test then awaits.
     */
    static <T> IResponse<T> response(Outcome<T> outcome) {
        return outcome::onResult;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = SdkTestSupport.startServer(activity);
        // The token is cleared before init, so the later check that a token is set shows that this
        // init fetched it.
        RequestParams.getInstance().token = null;
        BDGameSDK.initApplication(activity.getApplication());
        Outcome<Void> init = new Outcome<Void>();
        // initApplication comes first, then init; code 0 here is a precondition for every test in
        // the class.
        BDGameSDK.init(activity, setting(SdkTestSupport.APP_KEY), response(init));
        assertEquals(0, init.await().code);
    }

    @After
    public void tearDown() {
        // Stopping the server after each test keeps the next test's server from meeting one still
        // running.
        server.stop();
    }

    /**
     * The app id comes from SdkTestSupport as a number; the key is a parameter so that a test can
     * init with a key the server refuses.
     */
    private static BDGameSDKSetting setting(String key) {
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(Integer.parseInt(SdkTestSupport.APP_ID));
        setting.setAppKey(key);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        return setting;
    }

    /**
     * Signs in through the public API and fails the test unless the answer is code 0.
     */
    private void login() throws Exception {
        Outcome<Void> login = new Outcome<Void>();
        BDGameSDK.login(response(login));
        assertEquals(0, login.await().code);
    }

    @Test
    public void initGetsTheClientItsTokenOrFailsWithMinusTen() throws Exception {
        // After setUp the client holds a token, the setting is kept and the push service is
        // running; a second init with a wrong key must answer -10.
        assertNotNull(RequestParams.getInstance().token);
        assertNotNull(BDGameSDK.getSetting());
        assertTrue(com.baidu.android.pushservice.PushManager.isStarted());
        Outcome<Void> refused = new Outcome<Void>();
        BDGameSDK.init(activity, setting("not-the-key"), response(refused));
        assertEquals(-10, refused.await().code);
        // no context to sync with, and no config to init with: both stop quietly
        SdkFacade.checkLoginAndSync(null);
        com.baidu.platform.PlatformState.getInstance().config = null;
        SdkFacade.initSdk(activity, null, null);
    }

    @Test
    public void loginGivesUidAndTokenLocalLoginNeedsASavedAccountAndLogoutEndsIt() throws Exception {
        // Before any sign-in no account is saved, so a local sign-in answers -21.
        Outcome<Void> noAccount = new Outcome<Void>();
        BDGameSDK.loginLocal(response(noAccount));
        assertEquals(-21, noAccount.await().code);

        login();
        assertTrue(BDGameSDK.isLogined());
        String uid = BDGameSDK.getLoginUid();
        assertNotNull(uid);
        assertNotNull(BDGameSDK.getLoginAccessToken());
        assertTrue(BDGameSDK.getLoginUser(activity).loggedIn);

        // After a real sign-in, the local sign-in succeeds and keeps the same uid.
        Outcome<Void> local = new Outcome<Void>();
        BDGameSDK.loginLocal(response(local));
        assertEquals(0, local.await().code);
        assertEquals(uid, BDGameSDK.getLoginUid());

        // the session's own sign-in, before the server's logout, can't sign the account in again
        for (int round = 0; round < 3; round++) {
            login();
            BDGameSDK.logout();
            waitFor(() -> !BDGameSDK.isLogined());
            Thread.sleep(200);
            idle();
            assertFalse(BDGameSDK.isLogined());
        }
        // a logout with no session asks the server nothing
        int asked = server.getRequestCount();
        BDGameSDK.logout();
        Thread.sleep(200);
        idle();
        assertEquals(asked, server.getRequestCount());

        // a failed sign-in reaches the game as -21
        server.stop();
        Outcome<Void> failed = new Outcome<Void>();
        BDGameSDK.login(response(failed));
        assertEquals(-21, failed.await().code);
    }

    @Test
    public void authStateAndAntiAddictionFollowTheRealName() throws Exception {
        // With nobody signed in the query fails with a non-zero code yet still passes 0 as the
        // state.
        Outcome<Integer> nobody = new Outcome<Integer>();
        BDGameSDK.queryLoginUserAuthenticateState(activity, response(nobody));
        assertNotEquals(0, nobody.await().code);
        assertEquals(Integer.valueOf(0), nobody.data);
        login();
        Outcome<Integer> none = new Outcome<Integer>();
        BDGameSDK.queryLoginUserAuthenticateState(activity, response(none));
        assertEquals(Integer.valueOf(0), none.await().data);

        // A signed-in account without real name gets a limited play time: more than 0 and at most
        // SdkServer.MINOR_PLAY_MS.
        Outcome<Long> left = new Outcome<Long>();
        BDGameSDK.queryAntiAddiction(activity, response(left));
        assertTrue(left.await().data > 0 && left.data <= SdkServer.MINOR_PLAY_MS);
        // the SDK follows the play time that the server gave at sign-in, and tells the listener when it ran out
        Outcome<Long> listener = new Outcome<Long>();
        BDGameSDK.setAntiAddictionListener(response(listener));
        // playStart is moved back by MINOR_PLAY_MS plus one second, so the account's time is
        // already used up; each waitFor check advances the main looper by MINOR_PLAY_MS, letting
        // the SDK's scheduled checks run until the listener is told 0.
        server.getAccount("device:" + GameSdk.getDeviceId()).put("playStart", System.currentTimeMillis() - SdkServer.MINOR_PLAY_MS - 1000);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(SdkServer.MINOR_PLAY_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            return listener.done;
        });
        assertEquals(Long.valueOf(0), listener.data);

        Outcome<AuthResult> auth = new Outcome<AuthResult>();
        // After the real-name call the state must be 2 and the play time -1, the value expected
        // once no limit applies.
        AccountFacade.authenticate(activity, "王芳", "110101199001011234", auth);
        auth.await();
        Outcome<Integer> adult = new Outcome<Integer>();
        BDGameSDK.queryLoginUserAuthenticateState(activity, response(adult));
        assertEquals(Integer.valueOf(2), adult.await().data);
        Outcome<Long> unlimited = new Outcome<Long>();
        BDGameSDK.queryAntiAddiction(activity, response(unlimited));
        assertEquals(Long.valueOf(-1), unlimited.await().data);
    }

    @Test
    public void updateAndAnnouncementsAreShownToTheUser() throws Exception {
        // The server offers version 2.0 with force "0"; with a callback the query returns the
        // info, without one the SDK shows a dialog whose positive button opens the download url.
        server.setUpdate(activity.getPackageName(), new JSONObject().put("versionCode", 12040).put("versionName", "2.0")
                .put("updateDes", "全新版本").put("force", "0").put("downloadUrl", server.getBaseUrl() + "/g.apk"));
        Outcome<GameUpdateInfo> offer = new Outcome<GameUpdateInfo>();
        BDGameSDK.queryGameUpdateInfo(activity, offer::onResult);
        assertEquals("2.0", offer.await().data.versionName);

        BDGameSDK.queryGameUpdateInfo(activity);
        AlertDialog update = awaitDialog();
        assertEquals("全新版本", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(server.getBaseUrl() + "/g.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        long now = System.currentTimeMillis();
        // The announcement started one second ago and the interval is set to 10; the dialog joins
        // title and content with a newline.
        server.setBasicConfig("AnnounceTimeInterval", "10");
        server.addAnnouncement("n1", "开服公告", "新服今日开启", now - 1000, 0);
        BDGameSDK.getAnnouncementInfo(activity);
        AlertDialog notice = awaitDialog();
        assertEquals("开服公告\n新服今日开启", shadowOf(notice).getMessage().toString());
    }

    /**
     * Keeps the latest dialog before waiting and waits until a different AlertDialog is latest, so
     * an earlier dialog is not taken for the new one; a dialog already shown when this is entered
     * counts as the old one.
     */
    private AlertDialog awaitDialog() throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void floatViewOpensTheUserCentreAndCloses() {
        // The float view is found by its tag "bd_float_view" in the activity's content view; a
        // click opens the user centre in BDContainerActivity, and closing removes the view.
        BDGameSDK.showFloatView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View button = content.findViewWithTag("bd_float_view");
        assertEquals("百度", ((TextView) button).getText().toString());
        button.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BDContainerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("bdp_operate_url").contains("/usercenter"));
        BDGameSDK.closeFloatView(activity);
        assertNull(content.findViewWithTag("bd_float_view"));
        // the SDK's open pages close when the game forces it
        BDContainerActivity open = Robolectric.buildActivity(BDContainerActivity.class, page).setup().get();
        BDGameSDK.forceCloseDialog(activity);
        idle();
        assertTrue(open.isFinishing());
    }

    @Test
    public void accountSwitchAndSessionInvalidReachTheirListeners() throws Exception {
        login();
        String first = BDGameSDK.getLoginUid();
        Outcome<Void> switched = new Outcome<Void>();
        BDGameSDK.setSuspendWindowChangeAccountListener(activity, response(switched));
        // the float window's user centre shows the account, and its switch button runs the SDK's unbind
        BDGameSDK.showFloatView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag("bd_float_view").performClick();
        Intent centre = shadowOf(activity).getNextStartedActivity();
        // The user centre's page is fetched from its url and must show the signed-in uid and the
        // switchAccount call.
        try (java.io.InputStream in = new java.net.URL(centre.getStringExtra("bdp_operate_url")).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html.contains(first) && html.contains("bdp.switchAccount()"));
        }
        BDContainerActivity page = Robolectric.buildActivity(BDContainerActivity.class, centre).setup().get();
        // The page's WebView, the first child of its content view, holds the "bdp" JavaScript
        // bridge; switchAccount is called by reflection, and setAccessible lets the call through
        // even if the bridge's class is not public.
        Object bridge = shadowOf((android.webkit.WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0))
                .getJavascriptInterface("bdp");
        java.lang.reflect.Method switchAccount = bridge.getClass().getMethod("switchAccount");
        switchAccount.setAccessible(true);
        switchAccount.invoke(bridge);
        // The switch answers 0 to the listener, leaves a different uid signed in and closes the
        // page.
        assertEquals(0, switched.await().code);
        assertNotEquals(first, BDGameSDK.getLoginUid());
        waitFor(page::isFinishing);

        // the listener hears once that the session ended, though later calls are refused too
        int[] invalid = {0};
        BDGameSDK.setSessionInvalidListener((code, msg, data) -> invalid[0]++);
        Outcome<Object> serverLogout = new Outcome<Object>();
        AccountFacade.requestLogout(activity, serverLogout);
        serverLogout.await();
        Outcome<Integer> state = new Outcome<Integer>();
        BDGameSDK.queryLoginUserAuthenticateState(activity, response(state));
        assertEquals(1101, state.await().code);
        assertEquals(Integer.valueOf(0), state.data);
        Outcome<com.baidu.platformsdk.account.api.CheckResult> check = new Outcome<com.baidu.platformsdk.account.api.CheckResult>();
        AccountFacade.checkAccount(activity, check);
        assertEquals(1101, check.await().code);
        assertEquals(1, invalid[0]);
        assertFalse(BDGameSDK.isLogined());
    }

    @Test
    public void gameExitAsksAndTellsTheGameOnConfirm() throws Exception {
        // The exit dialog's negative button must not call the game's exit callback; a second
        // dialog's positive button must.
        final boolean[] exited = new boolean[1];
        BDGameSDK.gameExit(activity, () -> exited[0] = true);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出游戏吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exited[0]);
        BDGameSDK.gameExit(activity, () -> exited[0] = true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(exited[0]);
    }

    @Test
    public void userDataAndCharacterReachTheServer() throws Exception {
        login();
        // Both reports go out off the main thread, so waitFor waits until the server's account
        // record has both fields.
        BDGameSDK.reportUserData("{\"level\":12}");
        BDGameSDK.updateGameCharacter(activity, "剑客", "r-7", "双线3服", "3", "12", "2", false);
        JSONObject account = server.getAccount("device:" + GameSdk.getDeviceId());
        waitFor(() -> account.has("userdata") && account.has("character"));
        assertEquals(12, account.getJSONObject("userdata").getInt("level"));
        assertEquals("剑客", account.getJSONObject("character").getString("roleName"));
    }

    @Test
    public void adPlaceIdsComeFromTheSyncedConfig() throws Exception {
        // Before any sync the banner place id is an empty string.
        assertEquals("", GameSdk.getAdPlaceId(BDGameSDK.AdPlaceIdType.BANNER));
        server.setBasicConfig("adplace_banner", "7301");
        server.setBasicConfig("payMode", "0");
        // a login on another day than the last one runs the daily sync, which caches the config
        PrefsHelper.getInstance(activity).put("current_date", "2020-01-01");
        login();
        // payMode "0" in ServerConfig shows the sync is done; the config must then be cached under
        // "bdp_basic" and give the banner id 7301.
        waitFor(() -> "0".equals(ServerConfig.Holder.instance.payMode));
        assertEquals("0", ServerConfig.Holder.instance.payMode);
        assertNotNull(BaseConfigLoader.loadCache(activity, "bdp_basic"));
        assertEquals("7301", GameSdk.getAdPlaceId(BDGameSDK.AdPlaceIdType.BANNER));
    }

    /**
     * Turns the SdkListener into an Outcome: success gives code 0 with the session, failure gives
     * the code and message with no data; the Outcome is awaited before it is returned.
     */
    private static Outcome<String> refreshAccount() throws InterruptedException {
        final Outcome<String> refreshed = new Outcome<String>();
        SdkFacade.refreshAccount(new SdkListener() {
            @Override
            public void onSuccess(String session) {
                refreshed.onResult(0, "", session);
            }

            @Override
            public void onFailure(int code, String message) {
                refreshed.onResult(code, message, null);
            }
        });
        return refreshed.await();
    }

    @Test
    public void accountRefreshAndOrderQueryAskTheServer() throws Exception {
        login();
        Outcome<Integer> auth = new Outcome<Integer>();
        BDGameSDK.queryLoginUserAuthenticateState(activity, response(auth));
        auth.await();
        // A refresh after sign-in returns the current session id, and SdkCache's entry holds the
        // signed-in uid.
        assertEquals(AccountManager.Holder.instance.getAccountInfo().session.sessionId, refreshAccount().data);
        assertEquals(BDGameSDK.getLoginUid(), SdkCache.entry.uid);
        // a refused refresh reaches the listener as a failure
        server.expireClientToken(RequestParams.getInstance().token);
        assertEquals(1002, refreshAccount().code);
        RequestManager.create().execute(NetworkRequest.create(activity, true), null);

        // Order q-1 is created on the server first, so the query finds it: unpaid at first, paid
        // after markPaid.
        PayOrder order = new PayOrder();
        order.orderId = "q-1";
        order.amount = 100;
        Outcome<Object> created = new Outcome<Object>();
        com.baidu.platformsdk.facade.PayFacade.payCreate(activity, new PayChannel<Void>("create", "c"), null, null,
                null, order, created::onResult);
        created.await();
        Outcome<OrderInfo> query = new Outcome<OrderInfo>();
        assertTrue(GameSdk.queryOrder(activity, "q-1", response(query)));
        assertFalse(query.await().data.isPaid());
        server.markPaid("q-1");
        Outcome<OrderInfo> paid = new Outcome<OrderInfo>();
        GameSdk.queryOrder(activity, "q-1", response(paid));
        assertTrue(paid.await().data.isPaid());
    }

    @Test
    public void loginAdBridgeOpensPagesAndCloses() {
        // A shown dialog is set on the manager so that openBrowser's effect on it can be checked:
        // it opens the url with ACTION_VIEW and leaves the manager's dialog null.
        AdDialogManager manager = AdDialogManager.getInstance();
        manager.dialog = new Dialog(activity);
        manager.dialog.show();
        AdDialogManager.JsBridge bridge = manager.new JsBridge(activity);
        bridge.openBrowser("https://example.org/event");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/event", browser.getDataString());
        assertNull(manager.dialog);

        // jumpToH5 opens the url inside BDContainerActivity, and the bridge reports a horizontal
        // screen.
        bridge.jumpToH5("https://example.org/h5");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BDContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/h5", page.getStringExtra("bdp_operate_url"));
        assertTrue(bridge.isHorizontalScreen());
    }

    @Test
    public void eventsAreCountedAndTimeComesFromTheServer() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "3");
        // Two level_up events are sent but the count must grow by exactly one: from 5 it has to
        // reach 6, so the call with empty params is not counted.
        int before = StatisticsUtil.getCount("event:level_up");
        GameSdk.onEvent(activity, "level_up", params);
        GameSdk.onEvent(activity, "level_up", new HashMap<String, String>());
        assertEquals(before + 1, StatisticsUtil.getCount("event:level_up"));

        Outcome<Long> time = new Outcome<Long>();
        long start = System.currentTimeMillis();
        // queryTime must accept the request and answer a time within 60 seconds of the local clock
        // at the start.
        assertTrue(GameSdk.queryTime(response(time)));
        assertTrue(Math.abs(time.await().data - start) < 60000);
    }
}
