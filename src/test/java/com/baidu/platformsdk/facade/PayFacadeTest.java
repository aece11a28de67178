/*
 * Tests PayFacade against the test server. One order goes through creation, preparation and each
 * pay channel's request. Each request returns that channel's data while the order stays unpaid.
 * The test then checks the account balance and a refusal for an unknown order. A second test
 * covers announcements: refused without a config version, fetched, then answered from cache within
 * the server's interval, and fetched again once the stored last-fetch time is older.
 */
package com.baidu.platformsdk.facade;

import static org.junit.Assert.*;

import android.app.Application;

import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.SdkTestSupport.Outcome;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.pay.api.AnnouncementItem;
import com.baidu.platformsdk.pay.api.PayAccountResult;
import com.baidu.platformsdk.pay.api.PayAlipayResult;
import com.baidu.platformsdk.pay.api.PayCreateResult;
import com.baidu.platformsdk.pay.api.PayPrepareResult;
import com.baidu.platformsdk.pay.api.PayUnionResult;
import com.baidu.platformsdk.pay.api.PayWebResult;
import com.baidu.platformsdk.pay.api.PayWechatResult;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.mobile.ChannelPayResult;
import com.baidu.platformsdk.pay.channel.qqwallet.QqWalletResult;
import com.baidu.platformsdk.pay.data.PayDetail;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayFacadeTest {
    private Application app;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkTestSupport.startServer(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void payRequestsCreateTheOrderAndAnswerUnpaid() throws Exception {
        PayOrder order = new PayOrder();
        order.orderId = "cp-20261217-001";
        order.goodsName = "60钻石";
        // The amount is in hundredths: 600 appears as "6.00" in the order info below.
        order.amount = 600;
        order.detail = new PayDetail();
        // With no account signed in, payAlipay returns false at once.
        assertFalse(PayFacade.payAlipay(app, null, null, null, null, order, new Outcome<PayAlipayResult>()));
        SdkTestSupport.signIn(app, "payer");
        assertEquals("payer", PayFacade.getPayInfo().name);

        Outcome<PayCreateResult> created = new Outcome<PayCreateResult>();
        // The server creates the order and reports it as unpaid.
        assertTrue(PayFacade.payCreate(app, new PayChannel<Void>("create", "创建"), null, null, order.detail, order, created));
        assertEquals("unpaid", created.await().data.status);

        Outcome<PayPrepareResult> prepared = new Outcome<PayPrepareResult>();
        PayFacade.prepareOrder(app, order, prepared);
        // Preparing the order echoes the amount 600 and lists alipay as the first method.
        assertEquals(600, prepared.await().data.amount);
        assertEquals("alipay", prepared.data.methods.get(0).id);

        Outcome<PayAlipayResult> alipay = new Outcome<PayAlipayResult>();
        PayFacade.payAlipay(app, new PayChannel<Void>("alipay", "支付宝"), null, null, order.detail, order, alipay);
        // 600 / 100 = 6.00, so the order info must contain total_amount=6.00.
        assertTrue(alipay.await().data.orderInfo.contains("total_amount=6.00"));

        Outcome<PayWechatResult> wechat = new Outcome<PayWechatResult>();
        PayFacade.payWechat(app, new PayChannel<Void>("wechat", "微信"), null, null, order.detail, order, wechat);
        JSONObject params = new JSONObject(wechat.await().data.params);
        // The prepay id the server stored for this order must appear in the returned params JSON
        // under "prepayid".
        assertEquals(server.getOrder(order.orderId).getString("prepayId"), params.getString("prepayid"));

        Outcome<PayWebResult> web = new Outcome<PayWebResult>();
        PayFacade.payWeb(app, new PayChannel<Void>("web", "网页"), null, null, order.detail, order, web);
        assertTrue(web.await().data.url.endsWith("orderId=cp-20261217-001"));

        Outcome<PayUnionResult> union = new Outcome<PayUnionResult>();
        PayFacade.payUnion(app, new PayChannel<Void>("union", "银联"), null, null, order.detail, order, union);
        assertFalse(union.await().data.tn.isEmpty());

        Outcome<QqWalletResult> qq = new Outcome<QqWalletResult>();
        PayFacade.payQqWallet(app, new PayChannel<Void>("qqwallet", "QQ钱包"), null, null, order.detail, order, qq);
        assertFalse(qq.await().data.tokenId.isEmpty());

        Outcome<ChannelPayResult> phone = new Outcome<ChannelPayResult>();
        PayFacade.payChannel(app, new PayChannel<Void>("channel", "话费"), null, null, order.detail, order,
                "13800138000", "pw", server.sendSmsCode("13800138000"), phone);
        // Paying by phone bill with a freshly sent SMS code still leaves the order unpaid, in both
        // the result and the server's record.
        assertEquals("unpaid", phone.await().data.status);
        assertEquals("unpaid", server.getOrder(order.orderId).getString("status"));

        Outcome<PayAccountResult> account = new Outcome<PayAccountResult>();
        assertTrue(PayFacade.fetchPayAccount(app, account));
        // A newly registered account has a balance of 0.
        assertEquals(0, account.await().data.account.balance);

        PayOrder unknown = new PayOrder();
        unknown.orderId = "nobody-knows";
        Outcome<PayPrepareResult> missing = new Outcome<PayPrepareResult>();
        PayFacade.prepareOrder(app, unknown, missing);
        // An order the server does not know is refused with 1401.
        assertEquals(1401, missing.await().code);
    }

    @Test
    public void announcementsComeFromTheServerThenFromTheCacheWithinTheInterval() throws Exception {
        long now = System.currentTimeMillis();
        // Sets the announcement interval to 5. The step at the end moves the last fetch 6 minutes
        // back, past that interval.
        server.setBasicConfig("AnnounceTimeInterval", "5");
        server.addAnnouncement("a1", "维护公告", "今晚维护", now - 60000, now + 3600000);
        // Announcement a0 ended an hour ago, so only a1 is current at the first fetch.
        server.addAnnouncement("a0", "旧公告", "已结束", now - 7200000, now - 3600000);

        RequestParams.getInstance().basicConfigVersion = null;
        Outcome<List<AnnouncementItem>> noVersion = new Outcome<List<AnnouncementItem>>();
        PayFacade.fetchAnnouncements(app, noVersion);
        // Without a basic-config version the fetch is refused with -2.
        assertEquals(-2, noVersion.await().code);

        RequestParams.getInstance().basicConfigVersion = "3";
        Outcome<List<AnnouncementItem>> first = new Outcome<List<AnnouncementItem>>();
        PayFacade.fetchAnnouncements(app, first);
        assertEquals(1, first.await().data.size());
        assertEquals("维护公告", first.data.get(0).title);
        // Keeps the server's request count so the last fetch can be shown to reach the server
        // again.
        int asked = server.getRequestCount();

        // a2 is added after the first fetch. The cached answer still has one item, so a2 is not
        // seen yet.
        server.addAnnouncement("a2", "新活动", "双倍经验", now - 1000, 0);
        Outcome<List<AnnouncementItem>> cached = new Outcome<List<AnnouncementItem>>();
        PayFacade.fetchAnnouncements(app, cached);
        assertEquals(1, cached.await().data.size());

        // Moves the time stored under "larm" in "bdp_pref" back six minutes. The next fetch then
        // goes to the server and returns both a1 and a2.
        app.getSharedPreferences("bdp_pref", 0).edit().putLong("larm", now - 6 * 60000).commit();
        Outcome<List<AnnouncementItem>> fresh = new Outcome<List<AnnouncementItem>>();
        PayFacade.fetchAnnouncements(app, fresh);
        assertEquals(2, fresh.await().data.size());
        assertTrue(server.getRequestCount() > asked);
    }
}
