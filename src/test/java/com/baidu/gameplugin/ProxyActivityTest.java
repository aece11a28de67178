/*
 * Starts the plug-in's ProxyActivity and QQLoginActivity as a host app would, and plays the other
 * side: WeChat's replies are built through the WeChat open SDK, QQ's answer is fed back as an
 * activity result. installWeChat registers a com.tencent.mm package signed with WeChat's
 * certificate, so the plug-in finds WeChat installed; weChatReply and weChatSends turn a response
 * or bundle into the intent WeChat would send an entry activity, which the test then starts
 * itself. The tests check what the host gets back: a result code and description on the proxy for
 * pay, and an intent to the host's callback activity for login.
 */
package com.baidu.gameplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.baidu.gameplugin.wxapi.WXEntryActivity;
import com.baidu.gameplugin.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The plug-in as a host starts it, with WeChat's and QQ's side played by the test. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    /** WeChat's public signing certificate, which the WeChat SDK checks on the installed app. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /**
     * Pay parameters in the JSON form ProxyActivity reads; the prepayid is checked again on the
     * intent to WeChat, and a version holding only appid and partnerid is refused as a parameter
     * error.
     */
    static final String PAY_PARAMS = "{\"appid\":\"wx5d0a\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx201410272009395522657a690389285100\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1414561699\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}";

    /**
     * The Robolectric application, whose shadow records the activities started through it.
     */
    private Application app;

    @Before
    public void setUp() {
        // MyApplication.waiting is reset before each test, so the check that the pay flow leaves
        // it false starts from a known state.
        app = RuntimeEnvironment.getApplication();
        MyApplication.waiting = false;
    }

    public static void installWeChat(Application app) {
        // With no version given, WeChat reports open SDK version 0 in its metadata.
        installWeChat(app, 0);
    }

    /** WeChat with the open SDK version that it gives in its metadata. */
    public static void installWeChat(Application app, int openSdkVersion) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkVersion);
        // Makes the package visible to the application's package manager; a test can take it away
        // again with removePackage to see the missing-WeChat case.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The intent WeChat sends back to an entry activity, made by the WeChat SDK from its response. */
    public static Intent weChatReply(Application app, BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle under the SDK's own keys, from which the
        // entry activity rebuilds it.
        resp.toBundle(bundle);
        return weChatSends(app, bundle, entry);
    }

    /** The intent WeChat sends to an entry activity with a request or response bundle. */
    public static Intent weChatSends(Application app, Bundle bundle, Class<? extends Activity> entry) {
        // The token key goes in the bundle with the other fields before MMessageActV2.send builds
        // the intent for the app's entry class.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // send must report success; the intent it started is not run but taken back from the
        // application's shadow and returned, so the caller starts the entry activity itself.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * "type" picks the flow, such as "pay" or "login", and "params" carries its JSON; setup() runs
     * the activity to resumed, so its request to WeChat has already been started when this
     * returns.
     */
    private ProxyActivity startProxy(String type, String params) {
        Intent start = new Intent(app, ProxyActivity.class);
        start.putExtra("type", type);
        start.putExtra("params", params);
        return Robolectric.buildActivity(ProxyActivity.class, start).setup().get();
    }

    @Test
    public void weChatPayReturnsWeChatsStatusToTheHost() {
        installWeChat(app);
        ProxyActivity proxy = startProxy("pay", PAY_PARAMS);
        // The first activity started must be WeChat, carrying the prepayid from PAY_PARAMS, and
        // the proxy must stay open while it waits for the reply.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("wx201410272009395522657a690389285100", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));
        assertFalse(proxy.isFinishing());

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Starting the pay entry activity with a user-cancel reply delivers WeChat's answer;
        // idling the main looper then lets that answer reach the waiting proxy.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatReply(app, resp, WXPayEntryActivity.class)).setup();
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(proxy);
        // The proxy closes with RESULT_OK even on a cancel; the cancel shows only in the extras,
        // as resultCode 3 and the cancel string.
        assertTrue(proxy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(3, shadow.getResultIntent().getIntExtra("resultCode", -1));
        assertEquals(app.getString(R.string.bdp_plugin_wx_cancel), shadow.getResultIntent().getStringExtra("resultDes"));
        assertFalse(MyApplication.waiting);
    }

    @Test
    public void payParamsErrorAndMissingWeChatCloseAtOnce() {
        installWeChat(app);
        // Pay params with only appid and partnerid close the proxy during start with resultCode 1
        // and "参数错误".
        ProxyActivity broken = startProxy("pay", "{\"appid\":\"wx5d0a\",\"partnerid\":\"1900000109\"}");
        assertTrue(broken.isFinishing());
        assertEquals(1, shadowOf(broken).getResultIntent().getIntExtra("resultCode", -1));
        assertEquals("参数错误", shadowOf(broken).getResultIntent().getStringExtra("resultDes"));

        // With WeChat removed, the proxy closes at once with resultCode 2 and a toast saying
        // WeChat is not supported.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        ProxyActivity noWeChat = startProxy("pay", PAY_PARAMS);
        assertTrue(noWeChat.isFinishing());
        assertEquals(2, shadowOf(noWeChat).getResultIntent().getIntExtra("resultCode", -1));
        assertEquals(app.getString(R.string.bdp_plugin_wx_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginHandsTheCodeToTheHost() {
        installWeChat(app);
        // The "package" in the login params names the host app that is later sent WeChat's answer,
        // and "state" is echoed back by WeChat.
        ProxyActivity proxy = startProxy("login",
                "{\"appid\":\"wx5d0a\",\"scope\":\"snsapi_userinfo\",\"state\":\"s-42\",\"package\":\"com.host.game\"}");
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "081Kq7Ga1";
        resp.state = "s-42";
        // A successful auth reply with a code goes through the login entry activity, and the main
        // looper is idled so it reaches the proxy.
        Robolectric.buildActivity(WXEntryActivity.class, weChatReply(app, resp, WXEntryActivity.class)).setup();
        ShadowLooper.idleMainLooper();

        // The host's WXCallBackActivity in com.host.game receives type wxlogin with WeChat's
        // state, code and errCode 0, while the proxy itself closes with resultCode 666.
        Intent toHost = shadowOf(app).getNextStartedActivity();
        assertEquals("com.host.game", toHost.getComponent().getPackageName());
        assertEquals("com.baidu.platformsdk.wxpay.wxapi.WXCallBackActivity", toHost.getComponent().getClassName());
        assertEquals("wxlogin", toHost.getStringExtra("type"));
        assertEquals("s-42", toHost.getStringExtra("state"));
        assertEquals("081Kq7Ga1", toHost.getStringExtra("code"));
        assertEquals(0, toHost.getIntExtra("errCode", -1));
        assertTrue(proxy.isFinishing());
        assertEquals(666, shadowOf(proxy).getResultIntent().getIntExtra("resultCode", -1));
    }

    /**
     * "mypackage" names the host app that the login result is sent to.
     */
    private QQLoginActivity startQQLogin() {
        Intent start = new Intent(app, QQLoginActivity.class);
        start.putExtra("mypackage", "com.host.game");
        return Robolectric.buildActivity(QQLoginActivity.class, start).setup().get();
    }

    @Test
    public void qqLoginHandsTokenAndUnionIdToTheHost() {
        QQLoginActivity login = startQQLogin();
        // The login activity opens QQ's login for a result with Tencent.REQUEST_LOGIN, which the
        // answer is later matched against.
        ShadowActivity.IntentForResult toQQ = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Tencent.REQUEST_LOGIN, toQQ.requestCode);

        Intent answer = new Intent();
        // QQ's answer is a JSON string under Tencent.RESPONSE_KEY; receiveResult hands it to the
        // activity's result handling as RESULT_OK.
        answer.putExtra(Tencent.RESPONSE_KEY, "{\"access_token\":\"AT-9\",\"expires_in\":\"7776000\",\"openid\":\"OPEN-7\"}");
        shadowOf(login).receiveResult(toQQ.intent, Activity.RESULT_OK, answer);

        // From openid OPEN-7 the host gets unionid UID_OPEN-7, the token and openid as their own
        // extras, and the whole answer under uiListenerresp.
        Intent toHost = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.platformsdk.wxpay.wxapi.WXCallBackActivity", toHost.getComponent().getClassName());
        assertEquals("qqlogin", toHost.getStringExtra("type"));
        assertEquals("UID_OPEN-7", toHost.getStringExtra("unionid"));
        assertEquals("AT-9", toHost.getStringExtra("mgetAccessToken"));
        assertEquals("OPEN-7", toHost.getStringExtra("mgetOpenId"));
        assertTrue(toHost.getStringExtra("uiListenerresp").contains("\"openid\":\"OPEN-7\""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginFailureSendsTheTypeAlone() {
        QQLoginActivity login = startQQLogin();
        ShadowActivity.IntentForResult toQQ = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled result with no data still sends the host an intent, but with only the
        // qqlogin type and no unionid, and the activity still finishes.
        shadowOf(login).receiveResult(toQQ.intent, Activity.RESULT_CANCELED, null);

        Intent toHost = shadowOf(app).getNextStartedActivity();
        assertEquals("qqlogin", toHost.getStringExtra("type"));
        assertFalse(toHost.hasExtra("unionid"));
        assertTrue(login.isFinishing());
    }
}
