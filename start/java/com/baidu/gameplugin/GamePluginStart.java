/*
 * Walks through a WeChat payment that a host starts on the plug-in's ProxyActivity, printing each
 * step instead of asserting. It prints the host's extras, the screen, and the intent sent to the
 * installed WeChat app. A PayResp with error code 0 is then delivered through WXPayEntryActivity,
 * and the result the proxy hands back is printed.
 */
package com.baidu.gameplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gameplugin.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screens;

/** A host starts the plug-in's WeChat pay; WeChat's side answers that the user paid. */
@RunWith(RobolectricTestRunner.class)
public class GamePluginStart {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        ProxyActivityTest.installWeChat(app);
        Intent host = new Intent(app, ProxyActivity.class).putExtra("type", "pay")
                .putExtra("params", ProxyActivityTest.PAY_PARAMS);
        System.out.println("-- the host starts ProxyActivity: " + host.getExtras());
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, host).setup().get();
        Screens.print("proxy", proxy);
        System.out.println("   sent to WeChat: " + shadowOf(app).getNextStartedActivity());
        System.out.println("-- WeChat answers: paid");
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class,
                ProxyActivityTest.weChatReply(app, resp, WXPayEntryActivity.class)).setup();
        // The pay entry's answer reaches the proxy through the main looper, so the looper must run
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(proxy).getResultIntent();
        // resultCode prints as -1 when the extra is absent.
        System.out.println("   result to the host: resultCode=" + result.getIntExtra("resultCode", -1)
                + " resultDes=" + result.getStringExtra("resultDes") + ", proxy finishing: " + proxy.isFinishing());
    }
}
