/*
 * Drives two plug-ins through a host object the way a game would: each test loads a plug-in class
 * by name, hands it the activity, then makes calls and waits for the result codes the host
 * records. setUp starts a local SDK server, gives the host the app id and key, and replaces the
 * package's meta-data, so every test sees that meta-data unless it installs its own before
 * loading. waitFor runs the main looper until a condition holds or ten seconds pass, and message
 * finds the first recorded result with a given code. The channel test depends on the order of its
 * steps: a pay before login must be refused, and the later calls need the login.
 */
package com.renvanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.api.GameSdk;
import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.SdkTestSupport.Outcome;
import com.baidu.platformsdk.facade.AccountFacade;
import com.renvanex.privacylibrary.PrivacyManager;
import com.renvanex.ymnsdk.feature.YmnHost;
import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.SdkServer;

/** The Ymn framework (its stand-in host) loads the two plug-ins and the game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class YmnPluginsTest {
    /**
     * Plain activity used as the game's activity, built fresh for each test.
     */
    private Activity game;
    /**
     * Started for each test; tearDown stops it so the next test can start its own.
     */
    private SdkServer server;
    /**
     * Collects every result the plug-ins report; the helpers below read its codes() list and its
     * results.
     */
    private YmnHost host;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Needs the activity built on the line above, so it must come after it.
        server = SdkTestSupport.startServer(game);
        host = new YmnHost();
        // Set before any load, since each test loads its plug-in after setUp; the failed-init test
        // overwrites appKey before its load.
        host.setProperty("appId", SdkTestSupport.APP_ID);
        host.setProperty("appKey", SdkTestSupport.APP_KEY);
        Bundle meta = new Bundle();
        meta.putString("sl_site", "site-cn");
        meta.putString("TD_CONFIG_ID", "cfg-7");
        // Replaces the whole meta-data bundle of the app's package info; the privacy test later
        // reads sl_site and TD_CONFIG_ID back in its dialog text.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = meta;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls instead of idling once because the SDK's work ends on other threads: each round runs
     * pending main-looper tasks, then sleeps 5 ms, for at most ten seconds from the call.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checks once more after the loop, so a condition met in the last round still passes; on
        // timeout the failure message is the list of codes seen so far.
        assertTrue(host.codes().toString(), done.getAsBoolean());
    }

    /**
     * Returns the message of the first result with this code, or null if none was recorded;
     * because the scan runs in order, a repeated code gives its earliest message.
     */
    private String message(int code) {
        for (YmnHost.Result result : host.results) {
            if (result.code == code) {
                return result.message;
            }
        }
        return null;
    }

    @Test
    public void theChannelPluginRunsTheGamesCallsThroughTheBaiduSdk() throws Exception {
        // Loads with the Application, not the activity; the activity is passed afterwards through
        // onActivity.
        YmnChannelInterface plugin = (YmnChannelInterface) host.load(
                "com.renvanex.ymnsdk.bdcombined.BDCombinedInterface", game.getApplication());
        host.onActivity(plugin, game);
        // Init reports arrive asynchronously: the test waits for 205, then requires that 100 was
        // the first code recorded.
        waitFor(() -> host.codes().contains(205));
        assertEquals(100, (int) host.codes().get(0));

        Map<String, String> order = new HashMap<String, String>();
        order.put("order_id", "y-1");
        order.put("product_name", "60钻石");
        order.put("total_price", "2.10");
        // Paying before login is refused at once, with no wait: code 212 is already recorded when
        // pay returns.
        plugin.pay(order);
        assertEquals("请先登录", message(212));

        plugin.login();
        // Login answers under code 102 with a JSON message carrying the SDK's uid, its access
        // token and a version field.
        waitFor(() -> message(102) != null);
        JSONObject login = new JSONObject(message(102));
        assertEquals(BDGameSDK.getLoginUid(), login.getString("uid"));
        assertEquals(BDGameSDK.getLoginAccessToken(), login.getString("session"));
        assertEquals("1902", login.getString("version"));

        // Second pay, after login: pressing back in the opened container ends the payment flow,
        // and the server must then hold order y-1 with amount 210, the 2.10 total_price counted in
        // hundredths.
        plugin.pay(order);
        SdkTestSupport.openContainer(game).onBackPressed();
        waitFor(() -> host.codes().contains(202));
        assertEquals(210, server.getOrder("y-1").getLong("amount"));

        // The toolbar calls add and remove a view tagged bd_float_view in the content view, and
        // both take effect with no wait.
        host.call(plugin, "showToolBar");
        ViewGroup content = game.findViewById(android.R.id.content);
        assertNotNull(content.findViewWithTag("bd_float_view"));
        host.call(plugin, "hideToolBar");
        assertNull(content.findViewWithTag("bd_float_view"));
        plugin.onPause();
        plugin.onResume();

        // The first real-name query is awaited as 999900015; authenticating through AccountFacade
        // comes before the next query, which reports 999900013, and show_verify_realname reports
        // 999900018 with no wait.
        host.call(plugin, "get_verify_realname_info");
        waitFor(() -> host.codes().contains(999900015));
        Outcome<com.baidu.platformsdk.account.auth.api.AuthResult> auth = new Outcome<>();
        AccountFacade.authenticate(game, "李雷", "110101199001011234", auth);
        // Blocks until the authentication callback fires, so the following query sees the
        // authenticated account.
        auth.await();
        host.call(plugin, "get_show_verify_realname");
        waitFor(() -> host.codes().contains(999900013));
        host.call(plugin, "show_verify_realname");
        assertTrue(host.codes().contains(999900018));

        host.call(plugin, "bd_get_playinfo");
        // The play-info call's result 10204000 must carry the message -1.
        waitFor(() -> "-1".equals(message(10204000)));

        // The server is given an update before the query, so the reply under 10204002 is JSON
        // whose versionName is read back as 3.0.
        server.setUpdate(game.getPackageName(), new JSONObject().put("versionCode", 12043).put("versionName", "3.0").put("force", "1"));
        host.call(plugin, "query_game_update_info", "有新版本");
        waitFor(() -> message(10204002) != null);
        assertEquals("3.0", new JSONObject(message(10204002)).getString("versionName"));

        LinkedHashMap<String, String> role = new LinkedHashMap<String, String>();
        role.put("roleName", "韩梅梅");
        role.put("serverId", "2");
        plugin.submitUserInfo(role);
        // The account is looked up by the device id; the wait below polls this same object, so it
        // passes only if the server adds userdata to it in place.
        JSONObject account = server.getAccount("device:" + GameSdk.getDeviceId());
        waitFor(() -> account.has("userdata"));
        assertEquals("韩梅梅", account.getJSONObject("userdata").getString("roleName"));

        host.call(plugin, "bd_set_switch");
        host.call(plugin, "bd_set_timeout");
        // An unbind made outside the plug-in must still reach the host as code 115; a server-side
        // logout followed by an auth-state query must then bring code 103.
        GameSdk.unbind(game, null);
        waitFor(() -> host.codes().contains(115));
        Outcome<Object> serverLogout = new Outcome<Object>();
        AccountFacade.requestLogout(game, serverLogout);
        serverLogout.await();
        BDGameSDK.queryLoginUserAuthenticateState(game, (c, m, s) -> { });
        waitFor(() -> host.codes().contains(103));

        // logout reports 107 with no wait; exit shows a dialog and reports 112 only after its
        // positive button is clicked and the looper idles.
        host.call(plugin, "logout");
        assertTrue(host.codes().contains(107));
        host.call(plugin, "exit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.codes().contains(112));
    }

    @Test
    public void aFailedInitAndTheSingleModesOrderCheck() throws Exception {
        // Runs after setUp, so the wrong key and this bundle replace setUp's values before load
        // reads them; the new bundle has no sl_site or TD_CONFIG_ID.
        host.setProperty("appKey", "wrong-key");
        Bundle meta = new Bundle();
        meta.putString("BD_IS_SINGLE", "true");
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = meta;
        YmnChannelInterface plugin = (YmnChannelInterface) host.load(
                "com.renvanex.ymnsdk.bdcombined.BDCombinedInterface", game.getApplication());
        host.onActivity(plugin, game);
        // The failed init is awaited through 206, and 101 must be among the codes as well.
        waitFor(() -> host.codes().contains(206));
        assertTrue(host.codes().contains(101));
        Map<String, String> login = new HashMap<String, String>();
        // onLogin fills the map it is given; with BD_IS_SINGLE set to true it sets
        // platformUserType to single.
        plugin.onLogin(login);
        assertEquals("single", login.get("platformUserType"));
    }

    @Test
    public void thePrivacyListInitsShowsAndReports() throws Exception {
        // Loaded as a plain wrapper: its calls go only through host.call, which returns a boolean.
        YmnPluginWrapper plugin = host.load("com.renvanex.privacylist.PrivacyListInterface", game.getApplication());
        host.onActivity(plugin, game);
        // The init call must return true and store the list id in PrivacyManager.
        assertTrue(host.call(plugin, "pl_report_init", "list-42"));
        assertEquals("list-42", PrivacyManager.getListId());
        host.call(plugin, "pl_show_info");
        // The message is the two meta-data values from setUp joined by a slash with a space on
        // each side.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("site-cn / cfg-7", shadowOf(shown).getMessage().toString());

        LinkedHashMap<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("list_id", "list-42");
        info.put("agree", "1");
        // The posted map must not keep list_id at its top level; the id is found instead under id
        // in its extended map. Index 0 is the first post recorded.
        host.call(plugin, "pl_report_info", info);
        Map posted = PrivacyManager.posted.get(0);
        assertFalse(posted.containsKey("list_id"));
        assertEquals("list-42", ((Map) posted.get("extended")).get("id"));
    }
}
