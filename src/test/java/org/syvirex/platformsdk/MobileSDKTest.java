/*
 * Runs the engine's channel SDK entry points on AppPlayBaseActivity (init with its login, pay, and
 * exit) against a local server that the Baidu SDK test helpers start for the game activity. The
 * first test signs an account in first, so init's login succeeds and a pay creates a server order
 * that the test reads back. The second test skips the sign-in to check the failure paths. Toasts
 * show each step's outcome, and the main looper must be idled for posted dialogs, clicks and
 * toasts to take effect.
 */
package org.syvirex.platformsdk;

import static com.baidu.platformsdk.SdkTestSupport.waitFor;
import static com.zentelio.miniworld.MiniWorldStartTest.engineGot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.account.AccountManager;
import com.zentelio.miniworld.MiniWorldActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.syvirex.lib.AppPlayBaseActivity;
import org.syvirex.lib.CommonNatives;

import stubs.server.SdkServer;

/** The engine drives the game's channel SDK (MobileSDK on the Baidu SDK) through the game activity. */
@RunWith(RobolectricTestRunner.class)
public class MobileSDKTest {
    private MiniWorldActivity game;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        System.loadLibrary("AppPlayJNI");
        CommonNatives.sHasLoadedSoFiles = true;
        game = Robolectric.buildActivity(MiniWorldActivity.class).setup().get();
        server = SdkTestSupport.startServer(game);
        // MobileSDK's own setting: app id 0 with its key placeholder
        server.addGame("0", "YOUR_APP_KEY");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initLoginPayAndExitRunThroughTheBaiduSdk() throws Exception {
        // an account that signed in on this device before
        SdkTestSupport.signIn(game, "player9");
        AppPlayBaseActivity.TPSdkInit();
        // Init logs in on its own, so the test waits for the login toast before reading the uid.
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        String uid = AccountManager.Holder.instance.getUid();

        // Order id 42 is the key for reading the server order back, and the asserted amount of 650
        // is the price 6.5 times 100.
        AppPlayBaseActivity.TPSdkPay("60钻石", 6.5f, "order-55", 1, 42, "openid-123456789");
        // the SDK's cashier opens; the user pays with its first channel, Alipay, whose SDK fails with no app here
        android.app.Activity page = SdkTestSupport.openContainer(game);
        page.findViewById(com.baidu.platform.util.ResourceUtil.getId(page, "bdp_btn_pay", "id")).performClick();
        // The engine must hear the outcome for order-55 while the server order, keyed 42, stays
        // unpaid.
        waitFor(() -> engineGot("OnPayResult(0, order-55, 0)"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertEquals("unpaid", server.getOrder("42").getString("status"));
        assertEquals(650, server.getOrder("42").getLong("amount"));
        assertEquals(uid, server.getOrder("42").getString("uid"));
        // the game's pass-through data stays with the order
        assertEquals("openid-12_" + uid, server.getOrder("42").getString("extInfo"));
        assertEquals(uid, server.getOrder("42").getString("cpUid"));

        AppPlayBaseActivity.TPSdkExit();
        // The exit dialog is posted, so the looper runs before the click, and it runs again
        // afterwards so the finish takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void loginWithoutAnAccountFailsAndPayNeedsALogin() throws Exception {
        AppPlayBaseActivity.TPSdkInit();
        // String.valueOf turns the null text seen before any toast exists into "null", so the poll
        // keeps waiting instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        AppPlayBaseActivity.TPSdkPay("60钻石", 6f, "order-56", 1, 43, "openid-123456789");
        // The toast asking for a login is posted, so it shows only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请登录渠道账号", ShadowToast.getTextOfLatestToast());
    }
}
