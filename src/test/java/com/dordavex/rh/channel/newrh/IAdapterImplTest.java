/*
 * Loads the channel adapter through AdapterLoader and drives it as the rh framework would, against
 * an SdkServer started for each test. setUp writes AppID and AppKey into the app's meta-data
 * before BDGameSDK.initApplication runs. The single test goes through startup, init, login, role,
 * float view, pay, three routes to the logout listener, switchUser and exit. These steps run in
 * order because later ones rely on the session from login and on the server's account JSON.
 */
package com.dordavex.rh.channel.newrh;

import static com.baidu.platformsdk.SdkTestSupport.waitFor;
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
import com.dordavex.rh.adapter.AdapterLoader;
import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex7.common.InitListener;
import com.dordavex7.pay.SjyxPaymentInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.SdkServer;

/** The rh framework (its stand-in) loads the Baidu channel adapter and drives it. */
@RunWith(RobolectricTestRunner.class)
public class IAdapterImplTest {
    private Activity game;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        server = SdkTestSupport.startServer(game);
        Bundle meta = new Bundle();
        meta.putInt("AppID", Integer.parseInt(SdkTestSupport.APP_ID));
        meta.putString("AppKey", SdkTestSupport.APP_KEY);
        // The values go on the package manager's record for this package, so meta-data lookups for
        // the app return them.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = meta;
        BDGameSDK.initApplication(game.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFrameworkRunsTheAdapterThroughTheBaiduSdk() throws Exception {
        IAdapter adapter = AdapterLoader.load(game);
        IAdapterImpl impl = (IAdapterImpl) adapter;
        assertTrue(adapter.startWelcomanie(game));
        // initFlag is set later on another thread, so waitFor polls it after startWelcomanie
        // returns true.
        waitFor(() -> impl.initFlag);

        final List<Object> logouts = new ArrayList<Object>();
        adapter.setLogoutLisenter(logouts::add);
        final String[] inited = new String[1];
        // init answers before it returns, so inited[0] is checked without waiting.
        adapter.init(game, "", null, new HashMap<String, Object>(), new InitListener() {
            @Override
            public void Success(String result) {
                inited[0] = result;
            }

            @Override
            public void fail(String result) {
                inited[0] = result;
            }
        });
        assertEquals("success", inited[0]);

        final Object[] login = new Object[1];
        adapter.login(game, result -> login[0] = result);
        waitFor(() -> login[0] != null);
        RHUserInfo user = (RHUserInfo) login[0];
        assertTrue(user.isResult());
        assertEquals(BDGameSDK.getLoginUid(), user.getUid());
        assertEquals(BDGameSDK.getLoginAccessToken(), user.getToken());

        GameRoleInfo role = new GameRoleInfo();
        role.setRoleName("青龙");
        role.setZoneName("一区");
        role.setZoneId("1");
        role.setRoleLevel("30");
        adapter.setGameRoleInfo(game, role);
        // The account is keyed by device id, and the JSONObject is the server's live one: has()
        // sees the SDK's writes and put() changes what the server answers.
        JSONObject account = server.getAccount("device:" + GameSdk.getDeviceId());
        waitFor(() -> account.has("userdata"));
        assertEquals("青龙", account.getJSONObject("userdata").getString("role"));

        adapter.onResume(game);
        // The float view tagged "bd_float_view" is added on resume and removed on pause, once the
        // main looper has run the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertNotNull(content.findViewWithTag("bd_float_view"));
        adapter.onPause(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(content.findViewWithTag("bd_float_view"));

        SjyxPaymentInfo payment = new SjyxPaymentInfo();
        payment.setBillNo("rh-1");
        payment.setProductname("礼包");
        // The amount "6.5" is stored on the server order as 650 (6.5 × 100).
        payment.setAmount("6.5");
        final Object[] paid = new Object[1];
        adapter.pay(game, null, payment, role, result -> paid[0] = result);
        // Pressing back on the pay container closes it, and the pay callback receives "close".
        SdkTestSupport.openContainer(game).onBackPressed();
        waitFor(() -> paid[0] != null);
        assertEquals("close", paid[0]);
        assertEquals(650, server.getOrder("rh-1").getLong("amount"));

        // playStart is moved more than MINOR_PLAY_MS plus one second into the past, so the
        // anti-addiction query logs the player out, giving the first logout.
        account.put("playStart", System.currentTimeMillis() - SdkServer.MINOR_PLAY_MS - 1000);
        BDGameSDK.queryAntiAddiction(game, (code, msg, left) -> { });
        waitFor(() -> logouts.size() == 1);

        // Unbinding from the SDK side gives the second logout.
        GameSdk.unbind(game, null);
        waitFor(() -> logouts.size() == 2);

        Outcome<Object> serverLogout = new Outcome<Object>();
        AccountFacade.requestLogout(game, serverLogout);
        // The server ends the session first; the auth-state query then finds it gone, and the
        // listener receives the lost-session message.
        serverLogout.await();
        BDGameSDK.queryLoginUserAuthenticateState(game, (code, msg, state) -> { });
        waitFor(() -> logouts.contains("会话失效，请重新登录"));

        adapter.switchUser(game, "切换账号");
        // switchUser hands its text to the logout listener before returning.
        assertTrue(logouts.contains("切换账号"));

        // exit returns true and shows a confirm dialog instead of closing at once.
        assertTrue(adapter.exit(game, null));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        // Catches System.exit: it records the status and throws so the test JVM keeps running,
        // while checkPermission allows everything else, including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            // The exception thrown by the intercepted exit ends the click; the previous manager is
            // restored whether or not exit was reached.
            System.setSecurityManager(previous);
        }
        assertTrue(game.isFinishing());
        assertEquals(0, exitStatus[0]);
    }
}
