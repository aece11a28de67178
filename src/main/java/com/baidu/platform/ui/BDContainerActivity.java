package com.baidu.platform.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.gamesdk.api.GameSdk;

import com.baidu.platformsdk.PlatformSdk;
import com.baidu.platformsdk.account.BindPhoneCheckController;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.pay.bean.BeanDetailController;
import com.baidu.platformsdk.pay.page.PayPageBase;

/**
 * The SDK's page container: by its function code it shows the pay page (10002), the bean history
 * (10003), the bind-phone check (10004), or else the page of "bdp_operate_url", whose script can
 * switch account through "bdp". Each closes on the SDK's close broadcast (SdkFacade.closeDialog).
 */
public class BDContainerActivity extends Activity {
    /** Function codes of the account screens: the Baidu-bean history and the bind-phone check. */
    public static final int BEAN_HISTORY = 10003;
    public static final int BIND_PHONE_CHECK = 10004;

    private PayPageBase cashier;

    private final BroadcastReceiver closer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter close = new IntentFilter("com.baidu.platform.close");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closer, close, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closer, close);
        }
        int functionCode = getIntent().getIntExtra("function_code", 0);
        if (functionCode == BEAN_HISTORY || functionCode == BIND_PHONE_CHECK) {
            ControllerContext screens = new ControllerContext(this, null);
            screens.show(functionCode == BEAN_HISTORY ? new BeanDetailController(screens)
                    : new BindPhoneCheckController(screens), null);
            return;
        }
        if (functionCode == PlatformSdk.CASHIER) {
            cashier = PlatformSdk.showCashier(this);
            if (cashier == null) {
                finish();
            }
            return;
        }
        WebView page = new WebView(this);
        page.getSettings().setJavaScriptEnabled(true);
        page.addJavascriptInterface(new Object() {
            /** The user centre's switch: the SDK's own unbind signs the other account in and tells the game. */
            @JavascriptInterface
            public void switchAccount() {
                runOnUiThread(() -> GameSdk.unbind(BDContainerActivity.this, (code, desc, data) -> finish()));
            }
        }, "bdp");
        setContentView(page);
        String url = getIntent().getStringExtra("bdp_operate_url");
        if (url != null) {
            page.loadUrl(url);
        }
    }

    /** Back on the cashier cancels the payment. */
    @Override
    public void onBackPressed() {
        if (cashier != null) {
            cashier.notifyCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closer);
        if (cashier != null) {
            cashier.onDestroy();
        }
    }
}
