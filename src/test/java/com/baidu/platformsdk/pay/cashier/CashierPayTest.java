/*
 * Drives the SDK's pay call end to end under Robolectric. Each test signs a buyer in against a
 * local SdkServer, opens the cashier container that pay starts, and clicks its views by resource
 * name. It then checks two things: the result code delivered to an Outcome, and the order the
 * server recorded. setUp and tearDown give every test its own server and signed-in account. The
 * account JSONObject is edited in place before a cashier opens, and that is how vouchers, kudians,
 * balance and auth state reach the cashier. Distinct order serials keep each order apart on the
 * one server.
 */
package com.baidu.platformsdk.pay.cashier;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.gameplugin.ProxyActivityTest;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.SdkTestSupport.Outcome;
import com.zentelio.miniworld.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SdkServer;

/** BDGameSDK.pay through the SDK's cashier to the server stand-in, and back to the game. */
@RunWith(RobolectricTestRunner.class)
public class CashierPayTest {
    private Activity game;
    private SdkServer server;
    /**
     * Live account record on the server. Tests put offers into it before opening a cashier, and
     * later cashiers in the same test see the changed values, so the order of edits within a test
     * matters.
     */
    private JSONObject account;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The account is only fetched after signIn, since it is looked up by the name sign-in
        // used.
        server = SdkTestSupport.initGame(game);
        SdkTestSupport.signIn(game, "buyer");
        account = server.getAccount("buyer");
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each one is stopped here.
        server.stop();
    }

    /** Pays an order of 6 yuan and gives the cashier that opens for it. */
    private BDContainerActivity openCashier(String serial, Outcome<PayOrderInfo> result) throws Exception {
        PayOrderInfo info = new PayOrderInfo();
        info.setCooperatorOrderSerial(serial);
        info.setProductName("60钻石");
        // 600 cents is the amount the cashier shows as 6.00元.
        info.setTotalPriceCent(600);
        info.setRatio(10);
        // pay returns true when it accepts the order, but the result listener fires later, so
        // callers await the Outcome rather than reading it here.
        assertTrue(BDGameSDK.pay(game, info, null, result::onResult));
        return SdkTestSupport.openContainer(game);
    }

    private static <T extends android.view.View> T text(Activity activity, String id) {
        // SDK view ids are resolved by name through ResourceUtil, and the generic return type lets
        // each caller take the view type it expects.
        return activity.findViewById(ResourceUtil.getId(activity, id, "id"));
    }

    /** Pays with WeChat (the second channel, or the first once it was used last), and gives WeChat's answer back through the app's pay entry. */
    private void payByWeChat(BDContainerActivity cashier, int errCode) throws Exception {
        // The pay button's label names the selected channel. A label already holding 微信 means
        // WeChat is selected, and clicking the second row then would switch away from it.
        if (!((TextView) text(cashier, "bdp_btn_pay")).getText().toString().contains("微信")) {
            text(cashier, "bdp_paymod_second").performClick();
        }
        // Advances the main looper 600 ms so work posted by the channel switch has run before the
        // pay click.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        text(cashier, "bdp_btn_pay").performClick();
        android.app.Application app = game.getApplication();
        // A one-element array lets the lambda set the flag. The OR keeps a match once seen,
        // because getNextStartedActivity removes each intent as it returns it.
        boolean[] toWeChat = new boolean[1];
        SdkTestSupport.waitFor(() -> {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            toWeChat[0] |= next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName());
            return toWeChat[0];
        });
        // Builds WeChat's pay response by hand. Callers pass -2, which the game receives as -30,
        // or 0, which it receives as success.
        com.tencent.mm.opensdk.modelpay.PayResp answer = new com.tencent.mm.opensdk.modelpay.PayResp();
        answer.errCode = errCode;
        // Delivers the reply by starting the app's pay entry activity with the intent weChatReply
        // builds; setup() runs its onCreate.
        Robolectric.buildActivity(WXPayEntryActivity.class, ProxyActivityTest.weChatReply(app, answer, WXPayEntryActivity.class)).setup();
    }

    @Test
    public void eachChannelsWalletAnswersAndAPaidOrderComesBackPaid() throws Exception {
        Outcome<PayOrderInfo> failed = new Outcome<PayOrderInfo>();
        BDContainerActivity cashier = openCashier("cp-1001", failed);
        // The goods line shows the product name, and the amount line formats 600 cents as 6.00元.
        assertEquals("60钻石", ((TextView) text(cashier, "bdp_paycenter_tv_goods_namenumber")).getText().toString());
        assertEquals("6.00元", ((TextView) text(cashier, "bdp_paycenter_tv_pay_money")).getText().toString());
        TextView payButton = text(cashier, "bdp_btn_pay");
        assertEquals("使用支付宝支付6.00元", payButton.getText().toString());
        payButton.performClick();
        // Alipay's order string goes to Alipay's SDK, which answers 4000 with no app here
        assertEquals(-31, failed.await().code);
        // The failed result still carries the game's own serial, so the game can match it to its
        // order.
        assertEquals("cp-1001", failed.data.getCooperatorOrderSerial());
        // The server keeps the channel the order was created for, even though the wallet failed.
        assertEquals("alipay", server.getOrder("cp-1001").getString("channel"));
        assertTrue(cashier.isFinishing());

        // WeChat is installed into the application before the WeChat cashiers open, and it stays
        // installed for the rest of this test.
        ProxyActivityTest.installWeChat(game.getApplication(), 570425345);
        Outcome<PayOrderInfo> cancelled = new Outcome<PayOrderInfo>();
        payByWeChat(openCashier("cp-1002", cancelled), -2);
        assertEquals(-30, cancelled.await().code);

        Outcome<PayOrderInfo> paid = new Outcome<PayOrderInfo>();
        BDContainerActivity again = openCashier("cp-1003", paid);
        // The order is marked paid on the server before WeChat answers, and the game gets 0.
        server.markPaid("cp-1003");
        payByWeChat(again, 0);
        assertEquals(0, paid.await().code);
        assertEquals("wechat", server.getOrder("cp-1003").getString("channel"));

        // the web cashier's URL opens in the SDK's page, and the order goes on unpaid
        Outcome<PayOrderInfo> web = new Outcome<PayOrderInfo>();
        BDContainerActivity fourth = openCashier("cp-1004", web);
        text(fourth, "bdp_paymod_more").performClick();
        // The "more" list opens as a dialog; row 4 is the web cashier entry, passed as both
        // position and id.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        text(fourth, "bdp_btn_pay").performClick();
        assertEquals(-32, web.await().code);
        // A second container opens for the page, and its URL ends with the order's serial as
        // orderId.
        assertTrue(SdkTestSupport.openContainer(game).getIntent().getStringExtra("bdp_operate_url").endsWith("/cashier?orderId=cp-1004"));
    }

    @Test
    public void aVoucherOrderPaysFromTheAccountAndBalanceCoversThroughTheOrderTask() throws Exception {
        // The 6-yuan voucher exactly covers the 6-yuan order, so no channel is needed for the
        // rest.
        account.put("vouchers", new JSONArray().put(new JSONObject().put("id", "v-6").put("amount", 6.0)));
        Outcome<PayOrderInfo> voucher = new Outcome<PayOrderInfo>();
        BDContainerActivity cashier = openCashier("cp-2001", voucher);
        // Each click on the voucher row moves the choice on to the next offer, as the later clicks
        // in this test show.
        text(cashier, "bdp_voucher_layout").performClick();
        assertEquals("抵扣6.0元", ((TextView) text(cashier, "bdp_voucher_reduce")).getText().toString());
        assertEquals("使用代金券支付6.00元", ((TextView) text(cashier, "bdp_btn_pay")).getText().toString());
        text(cashier, "bdp_btn_pay").performClick();
        assertEquals(-32, voucher.await().code);
        assertEquals("balance", server.getOrder("cp-2001").getString("channel"));

        // the cycle goes on to the kudians: a smaller one leaves the rest to the channel, and one
        // larger than the order that takes the balance asks first, after a larger voucher's
        // question that the user declined
        account.put("vouchers", new JSONArray().put(new JSONObject().put("id", "v-8").put("amount", 8.0)));
        // k-2 leaves 6 - 2 = 4 yuan to a channel. k-9 exceeds the order by 9 - 6 = 3 yuan and is
        // marked BALANCE_PAY, which together with kudianUseBalance puts the excess into the
        // balance.
        account.put("kudians", new JSONArray().put(new JSONObject().put("id", "k-2").put("amount", 2.0))
                .put(new JSONObject().put("id", "k-9").put("amount", 9.0).put("type", "BALANCE_PAY")));
        account.put("kudianUseBalance", true);
        Outcome<PayOrderInfo> kudian = new Outcome<PayOrderInfo>();
        BDContainerActivity third = openCashier("cp-2003", kudian);
        // This first click selects the 8-yuan voucher. Paying with it raises a question because it
        // exceeds the order, and the negative button declines it, leaving the cashier open.
        text(third, "bdp_voucher_layout").performClick();
        text(third, "bdp_btn_pay").performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        text(third, "bdp_voucher_layout").performClick();
        assertEquals("使用支付宝支付4.00元", ((TextView) text(third, "bdp_btn_pay")).getText().toString());
        text(third, "bdp_voucher_layout").performClick();
        text(third, "bdp_btn_pay").performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("快点9.0元，多出的3.00元存入余额，是否使用？", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        android.widget.Button confirm = ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // performClick works on a hidden view too, so visibility and label are checked before the
        // click.
        assertEquals(android.view.View.VISIBLE, confirm.getVisibility());
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        assertEquals(-32, kudian.await().code);
        assertEquals("kudian", server.getOrder("cp-2003").getString("channel"));

        // With no vouchers, the first click on the voucher row selects the balance.
        account.remove("vouchers");
        account.put("balance", 1000);
        Outcome<PayOrderInfo> balance = new Outcome<PayOrderInfo>();
        BDContainerActivity second = openCashier("cp-2002", balance);
        text(second, "bdp_voucher_layout").performClick();
        assertEquals("百度余额支付6.00元", ((TextView) text(second, "bdp_btn_pay")).getText().toString());
        // Wall time passes before the pay click here, where payByWeChat advances the looper
        // instead.
        Thread.sleep(600);
        text(second, "bdp_btn_pay").performClick();
        // the order task pays the whole order through the chosen channel, Alipay, whose wallet fails here
        assertEquals(-31, balance.await().code);
        // The server order holds the full 600 cents, not an amount reduced by the balance.
        assertEquals(600, server.getOrder("cp-2002").getLong("amount"));
    }

    @Test
    public void payModeZeroVerifiesTheRealNameFirst() throws Exception {
        // Sets payMode on the shared config instance; it stays set for the rest of this test.
        com.baidu.platformsdk.config.ServerConfig.Holder.instance.payMode = "0";
        PayOrderInfo info = new PayOrderInfo();
        info.setCooperatorOrderSerial("cp-4001");
        info.setTotalPriceCent(600);
        Outcome<PayOrderInfo> refused = new Outcome<PayOrderInfo>();
        assertTrue(BDGameSDK.pay(game, info, null, refused::onResult));
        // Refused as -30 before any order reaches the server.
        assertEquals(-30, refused.await().code);
        assertNull(server.getOrder("cp-4001"));

        // With authState 2 on the account, the next pay passes the check, opens the cashier and
        // creates the order.
        account.put("authState", 2);
        Outcome<PayOrderInfo> verified = new Outcome<PayOrderInfo>();
        BDContainerActivity cashier = openCashier("cp-4002", verified);
        assertNotNull(server.getOrder("cp-4002"));
        cashier.onBackPressed();
        assertEquals(-30, verified.await().code);
    }

    @Test
    public void backOnTheCashierCancels() throws Exception {
        Outcome<PayOrderInfo> cancelled = new Outcome<PayOrderInfo>();
        BDContainerActivity cashier = openCashier("cp-3001", cancelled);
        cashier.onBackPressed();
        assertEquals(-30, cancelled.await().code);
        // Back finishes the cashier, and the order created when it opened stays unpaid on the
        // server.
        assertTrue(cashier.isFinishing());
        assertEquals("unpaid", server.getOrder("cp-3001").getString("status"));
    }
}
