package com.baidu.platformsdk.pay.cashier;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.SdkTestSupport.Outcome;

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
    private JSONObject account;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        server = SdkTestSupport.initGame(game);
        SdkTestSupport.signIn(game, "buyer");
        account = server.getAccount("buyer");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Pays an order of 6 yuan and gives the cashier that opens for it. */
    private BDContainerActivity openCashier(String serial, Outcome<PayOrderInfo> result) throws Exception {
        PayOrderInfo info = new PayOrderInfo();
        info.setCooperatorOrderSerial(serial);
        info.setProductName("60钻石");
        info.setTotalPriceCent(600);
        info.setRatio(10);
        assertTrue(BDGameSDK.pay(game, info, null, result::onResult));
        return SdkTestSupport.openContainer(game);
    }

    private static <T extends android.view.View> T text(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id, "id"));
    }

    @Test
    public void aChannelPaymentComesBackUnpaidThenPaid() throws Exception {
        Outcome<PayOrderInfo> unpaid = new Outcome<PayOrderInfo>();
        BDContainerActivity cashier = openCashier("cp-1001", unpaid);
        assertEquals("60钻石", ((TextView) text(cashier, "bdp_paycenter_tv_goods_namenumber")).getText().toString());
        assertEquals("6.00元", ((TextView) text(cashier, "bdp_paycenter_tv_pay_money")).getText().toString());
        TextView payButton = text(cashier, "bdp_btn_pay");
        assertEquals("使用支付宝支付6.00元", payButton.getText().toString());
        payButton.performClick();
        assertEquals(-32, unpaid.await().code);
        assertEquals("cp-1001", unpaid.data.getCooperatorOrderSerial());
        assertEquals("alipay", server.getOrder("cp-1001").getString("channel"));
        assertTrue(cashier.isFinishing());

        Outcome<PayOrderInfo> paid = new Outcome<PayOrderInfo>();
        BDContainerActivity again = openCashier("cp-1002", paid);
        server.markPaid("cp-1002");
        text(again, "bdp_paymod_second").performClick();
        Thread.sleep(600);
        text(again, "bdp_btn_pay").performClick();
        assertEquals(0, paid.await().code);
        assertEquals("wechat", server.getOrder("cp-1002").getString("channel"));
    }

    @Test
    public void aVoucherOrderPaysFromTheAccountAndBalanceCoversThroughTheOrderTask() throws Exception {
        account.put("vouchers", new JSONArray().put(new JSONObject().put("id", "v-6").put("amount", 6.0)));
        Outcome<PayOrderInfo> voucher = new Outcome<PayOrderInfo>();
        BDContainerActivity cashier = openCashier("cp-2001", voucher);
        text(cashier, "bdp_voucher_layout").performClick();
        assertEquals("抵扣6.0元", ((TextView) text(cashier, "bdp_voucher_reduce")).getText().toString());
        assertEquals("使用代金券支付6.00元", ((TextView) text(cashier, "bdp_btn_pay")).getText().toString());
        text(cashier, "bdp_btn_pay").performClick();
        assertEquals(-32, voucher.await().code);
        assertEquals("balance", server.getOrder("cp-2001").getString("channel"));

        account.remove("vouchers");
        account.put("balance", 1000);
        Outcome<PayOrderInfo> balance = new Outcome<PayOrderInfo>();
        BDContainerActivity second = openCashier("cp-2002", balance);
        text(second, "bdp_voucher_layout").performClick();
        assertEquals("百度余额支付6.00元", ((TextView) text(second, "bdp_btn_pay")).getText().toString());
        Thread.sleep(600);
        text(second, "bdp_btn_pay").performClick();
        assertEquals(-32, balance.await().code);
        assertEquals(600, server.getOrder("cp-2002").getLong("amount"));
    }

    @Test
    public void payModeZeroVerifiesTheRealNameFirst() throws Exception {
        com.baidu.platformsdk.config.ServerConfig.Holder.instance.payMode = "0";
        PayOrderInfo info = new PayOrderInfo();
        info.setCooperatorOrderSerial("cp-4001");
        info.setTotalPriceCent(600);
        Outcome<PayOrderInfo> refused = new Outcome<PayOrderInfo>();
        assertTrue(BDGameSDK.pay(game, info, null, refused::onResult));
        assertEquals(-30, refused.await().code);
        assertNull(server.getOrder("cp-4001"));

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
        assertTrue(cashier.isFinishing());
        assertEquals("unpaid", server.getOrder("cp-3001").getString("status"));
    }
}
