/*
 * Drives ChannelPay.pay as a cashier would, once per pay channel, and checks that each outcome
 * reaches a single callback. The callback stores each answer in one list as "code message", and
 * assertions index into that list in call order. For WeChat, the wallet and Alipay sign-and-pay,
 * the test delivers the app's answer itself through the channel class's static result handler,
 * using the application context. That handler finds the waiting pay and answers it. Plain Alipay
 * is answered by its SDK on its own. WeChat's presence and version are set through
 * ProxyActivityTest.installWeChat.
 */
package com.baidu.poly3.wallet.paychannel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gameplugin.ProxyActivityTest;
import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.poly3.controller.event.LifeEventController;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** ChannelPay as a cashier calls it, with WeChat's, the wallets' and Alipay's side played by their SDKs or the test. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
    /**
     * Version value handed to installWeChat: with it, WeChat app pay goes ahead, and with one less
     * the mini-program channel fails with -102.
     */
    private static final int WECHAT_PAY_SUPPORTED = 570425345;
    private final List<String> results = new ArrayList<String>();
    /**
     * The prefix marks any answer that comes from a background thread, so such an answer makes
     * every list comparison in the tests fail.
     */
    private final ChannelPayCallback callback = (code, message) ->
            results.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main ") + code + " " + message);

    /**
     * payInfo must be valid JSON, or the JSONObject constructor throws and the test fails before
     * pay is called.
     */
    private static ChannelPayInfo info(String channel, String logicType, String payInfo) throws Exception {
        ChannelPayInfo info = new ChannelPayInfo();
        info.channel = channel;
        info.logicType = logicType;
        info.payInfo = new JSONObject(payInfo);
        return info;
    }

    /**
     * A fresh activity for each pay lets each test check isFinishing on that pay's own cashier.
     */
    private Activity pay(String channel, String logicType, String payInfo) throws Exception {
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        new ChannelPay().pay(cashier, info(channel, logicType, payInfo), callback);
        return cashier;
    }

    @Test
    public void eachChannelAnswersThroughTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProxyActivityTest.installWeChat(app, WECHAT_PAY_SUPPORTED);
        Activity cashier = pay("BAIDU-SUPER-WECHAT-WISE", null, "{\"appid\":\"wx5d0a\",\"partnerid\":\"1900000109\","
                + "\"prepayid\":\"wx2014\",\"packagealias\":\"Sign=WXPay\",\"noncestr\":\"5K82\",\"timestamp\":\"1414561699\",\"sign\":\"C380\"}");
        // App pay starts an activity in WeChat's package and finishes the cashier at once, without
        // waiting for the answer.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(cashier.isFinishing());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // The same response is handled twice, but only one entry appears: after the first answer
        // no pay is waiting, so the second reaches no one.
        WeChatPayChannel.handlerPayResult(app, paid);
        WeChatPayChannel.handlerPayResult(app, paid);
        assertEquals(List.of("0 {\"statusCode\":\"0\",\"statusMsg\":\"微信支付成功\"}"), results);

        // Mini-program pay only launches WeChat, so no answer arrives until the result comes back
        // and the list still holds one entry.
        pay("BAIDU-CHINAPAY-WECHAT", null, "{\"appid\":\"wx5d0a\",\"userName\":\"gh_cashier\",\"path\":\"pay?o=1\"}");
        assertEquals(1, results.size());
        WXLaunchMiniProgram.Resp fromMiniProgram = new WXLaunchMiniProgram.Resp();
        // extMsg carries the flag, statusCode 2 and result "cancelled", which come out as code 2
        // with statusMsg "cancelled".
        fromMiniProgram.extMsg = "{\"flag\":\"cashierSDK\",\"statusCode\":2,\"result\":\"cancelled\"}";
        WeChatMiniProgramPayChannel.handleWxMiniProgramResult(app, fromMiniProgram);
        assertEquals("2 {\"statusCode\":\"2\",\"statusMsg\":\"cancelled\"}", results.get(1));

        // a channel that closes its own errors leaves the cashier open
        LifeEventController.getInstance().setErrorCloseChannels("BAIDU-BOC-DRMB-WISE");
        cashier = pay("BAIDU-BOC-DRMB-WISE", null, "{\"scheme\":\"orderNo=D1&merNo=M2\"}");
        // Reset straight after the pay so that later pays and tests do not see this channel as
        // closing its own errors.
        LifeEventController.getInstance().setErrorCloseChannels(null);
        assertFalse(cashier.isFinishing());
        // The payInfo scheme is appended to the fixed wallet prefix to form the started intent's
        // data.
        assertEquals("dcep://uniwallet/unipay?orderNo=D1&merNo=M2", shadowOf(app).getNextStartedActivity().getDataString());
        Intent fromWallet = new Intent().putExtra("orderNo", "D1").putExtra("procSts", "0002");
        DrmbPayChannel.handleDrmbResult(app, fromWallet);
        // procSts "0002" yields code 2, and the wallet intent's extras, written as a JSON string,
        // become statusMsg.
        assertEquals("2 {\"statusCode\":\"2\",\"statusMsg\":\"{\\\"orderNo\\\":\\\"D1\\\",\\\"procSts\\\":\\\"0002\\\"}\"}", results.get(2));

        pay("BAIDU-ALIPAY-ZHIMA-WISE", "SIGN_AND_PAY_SCHEME", "{\"scheme\":\"alipays://platformapi/startapp?appId=60000157\"}");
        assertEquals("alipays://platformapi/startapp?appId=60000157", shadowOf(app).getNextStartedActivity().getDataString());
        // Despite the method's name, this is the zhima channel's own handler; statusCode "0" gives
        // an answer with code 0.
        AliZhiMaPayChannel.handleDrmbResult(app, new Intent().putExtra("statusCode", "0").putExtra("type", "sign"));
        assertTrue(results.get(3).startsWith("0 "));

        pay("BAIDU-ALIPAY-ZHIMA-WISE", "OTHER", "{}");
        pay("BAIDU-UNKNOWN", null, "{}");
        // A logicType other than SIGN_AND_PAY_SCHEME and an unknown channel each answer at once
        // with code 3.
        assertEquals(List.of("3 unknown logicType:OTHER", "3 未知的支付方式"), results.subList(4, 6));
    }

    @Test
    public void alipayAnswersFromItsSdkOnTheMainThread() throws Exception {
        // Alipay's SDK takes a second request within three seconds as a repeat
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The SDK answers on its own thread and time, so waitFor polls until the list is
        // non-empty.
        pay("BAIDU-ALIPAY-WISE", null, "{\"orderInfo\":\"app_id=2021&biz_content=%7B%7D&sign=y\"}");
        SdkTestSupport.waitFor(() -> !results.isEmpty());
        // no Alipay app and no network here: the SDK answers that the system is busy
        assertEquals(List.of("3 {\"statusCode\":\"4000\",\"statusMsg\":\"系统繁忙，请稍后再试\"}"), results);
    }

    @Test
    public void weChatChecksFailWithTheirCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // payInfo has no appid, which fails with -104 before any check on whether WeChat is
        // installed.
        pay("BAIDU-SUPER-WECHAT-WISE", null, "{\"partnerid\":\"1900000109\"}");
        // With an appid but WeChat not installed in this test's application, the answer is -101.
        pay("BAIDU-SUPER-WECHAT-WISE", null, "{\"appid\":\"wx5d0a\"}");
        // Installs WeChat with a version one below the supported value, so the mini-program
        // channel answers -102.
        ProxyActivityTest.installWeChat(app, WECHAT_PAY_SUPPORTED - 1);
        pay("BAIDU-CHINAPAY-WECHAT", null, "{\"appid\":\"wx5d0a\"}");
        assertEquals(List.of("3 {\"statusCode\":\"-104\",\"statusMsg\":\"调起微信支付失败\"}",
                "3 {\"statusCode\":\"-101\",\"statusMsg\":\"没有安装微信\"}",
                "3 {\"statusCode\":\"-102\",\"statusMsg\":\"微信版本不支持\"}"), results);
        // an answer with no pay waiting reaches no one
        WeChatPayChannel.handlerPayResult(app, new PayResp());
        // Delivering a response with no pay waiting adds nothing to the list.
        assertEquals(3, results.size());
    }
}
