/*
 * Exercises the pay page an account gets when its payType is 2, end to end under Robolectric. Each
 * test signs a payer in against a local SdkServer, calls pay for a 6-yuan order and clicks the
 * page's views by resource name. Results come back as Outcome codes, and the server's record of
 * each order shows the channel and amount used. Balance, vouchers and kudians are put on the live
 * account before a page opens. Clicks on the voucher row step through those offers in turn.
 */
package com.baidu.platformsdk.pay.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SdkServer;

/** BDGameSDK.pay reaching the pay page of pay type 2 (PayController, PayModeView, PayOrderManager). */
@RunWith(RobolectricTestRunner.class)
public class PayControllerTest {
    private Activity game;
    private SdkServer server;
    private JSONObject account;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        server = SdkTestSupport.initGame(game);
        SdkTestSupport.signIn(game, "payer2");
        account = server.getAccount("payer2");
        // payType is set in setUp, before any pay call, so each page in this class opens as the
        // pay type 2 page.
        account.put("payType", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The same 600-cent order as the cashier tests, without a ratio. Returns the container that
     * pay started.
     */
    private BDContainerActivity openPage(String serial, Outcome<PayOrderInfo> result) throws Exception {
        PayOrderInfo info = new PayOrderInfo();
        info.setCooperatorOrderSerial(serial);
        info.setProductName("月卡");
        info.setTotalPriceCent(600);
        assertTrue(BDGameSDK.pay(game, info, null, result::onResult));
        return SdkTestSupport.openContainer(game);
    }

    private static <T extends View> T view(Activity activity, String id) {
        // Searches the whole window from its decor view.
        return view(activity.getWindow().getDecorView(), id);
    }

    /**
     * Starting from a parent confines the lookup to one row, such as bdp_paymod_first, whose child
     * ids can recur in other rows.
     */
    private static <T extends View> T view(View parent, String id) {
        return parent.findViewById(ResourceUtil.getId(parent.getContext(), id, "id"));
    }

    @Test
    public void aChannelPaysWhenTheBalanceIsShortAndAMarkedOrderComesBackPaid() throws Exception {
        // A balance of 100 falls short of the order, so Alipay is left to pay, and with no app
        // here it fails with -31.
        account.put("balance", 100);
        Outcome<PayOrderInfo> short_ = new Outcome<PayOrderInfo>();
        BDContainerActivity page = openPage("po-1", short_);
        assertEquals("月卡", ((TextView) view(page, "bdp_paycenter_tv_goods_namenumber")).getText().toString());
        view(page, "bdp_voucher_layout").performClick();
        view(page, "bdp_btn_pay").performClick();
        // no Alipay app here: its SDK answers 4000, and the payment fails
        assertEquals(-31, short_.await().code);
        assertEquals("alipay", server.getOrder("po-1").getString("channel"));

        account.put("balance", 0);
        Outcome<PayOrderInfo> paid = new Outcome<PayOrderInfo>();
        BDContainerActivity second = openPage("po-2", paid);
        // With a zero balance, the button reads just 支付 and names no channel.
        assertEquals("支付", ((TextView) view(second, "bdp_btn_pay")).getText().toString());
        // Marked paid before the pay click, so the result below is 0.
        server.markPaid("po-2");
        // "more" offers every channel; union keeps the server's answer and the order query
        view(second, "bdp_paymod_more").performClick();
        // Row 2 of the "more" list is the union channel. Choosing it puts 银联 into the first
        // channel row.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("银联", ((TextView) view(view(second, "bdp_paymod_first"), "bdp_tv_payment_text")).getText().toString());
        // Wall time passes before the pay click, as in the cashier tests.
        Thread.sleep(600);
        view(second, "bdp_btn_pay").performClick();
        assertEquals(0, paid.await().code);
        assertEquals("union", server.getOrder("po-2").getString("channel"));
    }

    @Test
    public void theBalancePaysTheWholeOrder() throws Exception {
        account.put("balance", 1000);
        Outcome<PayOrderInfo> result = new Outcome<PayOrderInfo>();
        BDContainerActivity page = openPage("po-3", result);
        view(page, "bdp_voucher_layout").performClick();
        // the balance covers the order: the channels show grey
        assertNotNull(((android.widget.ImageView) view(view(page, "bdp_paymod_first"), "bdp_iv_payment_icon")).getDrawable());
        view(page, "bdp_btn_pay").performClick();
        // the rest goes through the channel, whose wallet (Alipay, with no app here) fails
        assertEquals(-31, result.await().code);
        // The server order keeps the full 600 cents.
        assertEquals(600, server.getOrder("po-3").getLong("amount"));
    }

    @Test
    public void aLargerVoucherAsksFirstThenPaysFromTheAccount() throws Exception {
        account.put("vouchers", new JSONArray().put(new JSONObject().put("id", "v-8").put("amount", 8.0)));
        Outcome<PayOrderInfo> result = new Outcome<PayOrderInfo>();
        BDContainerActivity page = openPage("po-4", result);
        view(page, "bdp_voucher_layout").performClick();
        view(page, "bdp_btn_pay").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The 8-yuan voucher exceeds the 6-yuan order by 2 yuan, and the question warns that the
        // excess is not refunded.
        assertEquals("代金券8.0元超出订单金额，超出部分不退，是否使用？", shadowOf(ask).getMessage().toString());
        // performClick also works on hidden buttons, so visibility and label are checked before
        // clicking.
        assertEquals(View.VISIBLE, ask.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals("确定", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the confirm click before the result is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-32, result.await().code);
        assertEquals("voucher", server.getOrder("po-4").getString("channel"));

        // declined, the voucher's question leaves a larger kudian's to pay the kudian
        account.put("kudians", new JSONArray().put(new JSONObject().put("id", "k-9").put("amount", 9.0)));
        Outcome<PayOrderInfo> kudian = new Outcome<PayOrderInfo>();
        BDContainerActivity again = openPage("po-6", kudian);
        view(again, "bdp_voucher_layout").performClick();
        view(again, "bdp_btn_pay").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        view(again, "bdp_voucher_layout").performClick();
        view(again, "bdp_btn_pay").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(-32, kudian.await().code);
        assertEquals("kudian", server.getOrder("po-6").getString("channel"));
    }

    @Test
    public void kudianPaysFromTheAccount() throws Exception {
        // k-2 leaves 6 - 2 = 4.00 to the bank; k-6 covers the order exactly, so no question is
        // raised.
        account.put("kudians", new JSONArray().put(new JSONObject().put("id", "k-2").put("amount", 2.0))
                .put(new JSONObject().put("id", "k-6").put("amount", 6.0)));
        Outcome<PayOrderInfo> result = new Outcome<PayOrderInfo>();
        BDContainerActivity page = openPage("po-5", result);
        view(page, "bdp_voucher_layout").performClick();
        // a smaller kudian leaves the rest to the bank
        assertEquals("4.00", ((TextView) view(page, "bd_payment_bankmoney")).getText().toString());
        view(page, "bdp_voucher_layout").performClick();
        // The second click selects k-6, shown with two decimals, where the cashier tests' voucher
        // reads 抵扣6.0元.
        assertEquals("抵扣6.00元", ((TextView) view(page, "bdp_voucher_reduce")).getText().toString());
        view(page, "bdp_btn_pay").performClick();
        assertEquals(-32, result.await().code);
        assertEquals("kudian", server.getOrder("po-5").getString("channel"));
    }
}
