/*
 * Checks the game's sharing and login calls against fake app installs and a local SDK server.
 * Shares must leave as intents to the chosen app and report a result to the engine.
 * WXEntryActivity must route mini-game launches, WeChat messages and WeChat replies. QQ and WeChat
 * logins must end in engine callbacks. Engine calls are read back from log entries tagged
 * AppPlayJNI or through engineGot, and setUp clears the log after building the activity so that
 * startup entries cannot match.
 */
package org.syvirex.minishare;

import static com.baidu.platformsdk.SdkTestSupport.waitFor;
import static com.zentelio.miniworld.MiniWorldStartTest.engineGot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.baidu.gameplugin.ProxyActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zentelio.miniworld.MiniWorldActivity;
import com.zentelio.miniworld.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.GameBaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.SdkServer;

/** The game's sharing, its WeChat entry and its QQ/WeChat login, with the engine stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public class SharingAndLoginTest {
    private Application app;
    private MiniWorldActivity game;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        System.loadLibrary("AppPlayJNI");
        CommonNatives.sHasLoadedSoFiles = true;
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MiniWorldActivity.class).setup().get();
        ShadowLog.clear();
        // Started after the activity is built and stopped in tearDown, so each test gets its own
        // server.
        server = SdkServer.start();
        // Points the WeChat API calls at the local server, where the login test registers the
        // codes it accepts.
        System.setProperty(WXNetworkUtils.WECHAT_API_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(WXNetworkUtils.WECHAT_API_PROPERTY);
    }

    @Test
    public void sharesReachTheAppsAndTheirResultsReachTheEngine() throws Exception {
        // With WeChat installed, a type 2 share goes to it as an intent whose text is the message,
        // a space and the URL, and the engine hears fx_wx with 1.
        ProxyActivityTest.installWeChat(app);
        GameBaseActivity.StartOnlineShare("迷你世界", "一起来玩", "https://example.org/room/7", "", "2");
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("一起来玩 https://example.org/room/7", toWeChat.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(engineGot("nativePostOnLuaCtrlCallback(share, fx_wx,1)"));

        File picture = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes only the first four bytes of the PNG signature, not a decodable image.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        // a picture with a link goes once, as the link with the picture
        GameBaseActivity.StartOnlineShare("迷你世界", "一起来玩", "https://example.org/room/8", picture.getPath(), "2");
        java.util.List<String> shared = new java.util.ArrayList<String>();
        // Drains every started activity and keeps only the WeChat ones, so the check catches a
        // share that went out twice.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("com.tencent.mm".equals(next.getPackage())) {
                shared.add(next.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
        assertEquals(java.util.Collections.singletonList("一起来玩 https://example.org/room/8"), shared);
        // QQ is not installed yet, so fx_qq reports false and a type 4 share reports fx_qq with 0
        // to the engine.
        assertFalse(GameBaseActivity.IsShareAppInstalled("fx_qq"));
        GameBaseActivity.StartMiniwShare("迷你世界", "截图", "https://example.org", picture.getPath(), "4");
        assertTrue(engineGot("nativePostOnLuaCtrlCallback(share, fx_qq,0)"));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing the QQ package makes fx_qqkj count as installed.
        shadowOf(app.getPackageManager()).installPackage(qq);
        assertTrue(GameBaseActivity.IsShareAppInstalled("fx_qqkj"));
        // With no URL and a picture, the type 5 share goes out as an image/png intent and reports
        // fx_qqkj with 1.
        GameBaseActivity.StartOnlineShare("迷你世界", "截图", "", picture.getPath(), "5");
        Intent toQZone = shadowOf(app).getNextStartedActivity();
        assertEquals("image/png", toQZone.getType());
        assertTrue(engineGot("nativePostOnLuaCtrlCallback(share, fx_qqkj,1)"));
    }

    @Test
    public void weChatEntryHandsMiniGamesMessagesAndLoginsOn() throws Exception {
        Intent miniGame = new Intent(app, WXEntryActivity.class)
                .putExtra("_wxappextendobject_extInfo", "{\"hostuin\":\"4321\",\"pw\":\"ab\",\"type\":\"join_room\",\"csroomid\":\"\",\"ver\":\"1\"}");
        Robolectric.buildActivity(WXEntryActivity.class, miniGame).setup();
        // The first AppPlayJNI entry must carry hostuin again, now as a number under uin: "4321"
        // becomes 4321.
        assertTrue(ShadowLog.getLogsForTag("AppPlayJNI").get(0).msg.contains("\"uin\":4321"));

        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(new WXTextObject("room 7"));
        Bundle showBundle = new Bundle();
        // Fills the bundle that weChatSends turns into the intent WXEntryActivity starts with.
        show.toBundle(showBundle);
        Robolectric.buildActivity(WXEntryActivity.class, ProxyActivityTest.weChatSends(app, showBundle, WXEntryActivity.class)).setup();
        // A show-message request must start the game activity.
        assertEquals(MiniWorldActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A one-slot array lets the anonymous listener hand the response back, since it can
        // capture only effectively final locals.
        final BaseResp[] heard = new BaseResp[1];
        // The listener is set statically on BaseWXEntryActivity, so it is already in place when
        // the entry activity is built next.
        BaseWXEntryActivity.setiUiListener(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                heard[0] = (BaseResp) response;
            }

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onCancel() {
            }
        });
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class, ProxyActivityTest.weChatReply(app, shared, WXEntryActivity.class)).setup();
        assertNotNull(heard[0]);

        // Registers the code the server accepts for this openid; the reply below carries the same
        // code.
        server.addWeChatCode("081code", "oX-openid");
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "081code";
        Robolectric.buildActivity(WXEntryActivity.class, ProxyActivityTest.weChatReply(app, auth, WXEntryActivity.class)).setup();
        // The login result arrives asynchronously, so the test polls for the success callback, 2
        // for WeChat with 0, whose JSON holds the openid.
        waitFor(() -> ShadowLog.getLogsForTag("AppPlayJNI").stream()
                .anyMatch(i -> i.msg.startsWith("nativeOnSdkLoginCallBack(2, 0, {") && i.msg.contains("\"openid\":\"oX-openid\"")));

        SendAuth.Resp stale = new SendAuth.Resp();
        stale.errCode = BaseResp.ErrCode.ERR_OK;
        stale.code = "081code";
        // The same code sent a second time must end in failure: -1 with an empty payload.
        Robolectric.buildActivity(WXEntryActivity.class, ProxyActivityTest.weChatReply(app, stale, WXEntryActivity.class)).setup();
        waitFor(() -> engineGot("nativeOnSdkLoginCallBack(2, -1, )"));
    }

    @Test
    public void gameLoginWithQqAndWeChat() throws Exception {
        // Login 1 is QQ; the loop skips other requests until it finds the one with QQ's login
        // request code.
        GameBaseActivity.SdkLogin(1);
        ShadowActivity.IntentForResult toQQ = shadowOf(game).getNextStartedActivityForResult();
        while (toQQ != null && toQQ.requestCode != Tencent.REQUEST_LOGIN) {
            toQQ = shadowOf(game).getNextStartedActivityForResult();
        }
        // QQ's answer is JSON under RESPONSE_KEY, and the engine must get callback 1, 0 with the
        // openid inside.
        Intent answer = new Intent().putExtra(Tencent.RESPONSE_KEY, "{\"access_token\":\"AT\",\"expires_in\":\"7200\",\"openid\":\"Q1\"}");
        shadowOf(game).receiveResult(toQQ.intent, Activity.RESULT_OK, answer);
        assertTrue(ShadowLog.getLogsForTag("AppPlayJNI").stream()
                .anyMatch(i -> i.msg.startsWith("nativeOnSdkLoginCallBack(1, 0, {") && i.msg.contains("\"openid\":\"Q1\"")));
        // The same request answered with no data must report 1, -1 and an empty payload.
        shadowOf(game).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent());
        assertTrue(engineGot("nativeOnSdkLoginCallBack(1, -1, )"));

        ProxyActivityTest.installWeChat(app);
        // Login 2 is WeChat; the loop keeps the last started intent addressed to WeChat's package.
        GameBaseActivity.SdkLogin(2);
        Intent toWeChat = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                toWeChat = next;
            }
        }
        // The auth request must ask for the user-info scope.
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
    }
}
