package com.baidu.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.platformsdk.PlatformSdk;
import com.baidu.platformsdk.account.BindPhoneCheckController;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.pay.bean.BeanDetailController;
import com.baidu.platformsdk.pay.page.PayPageBase;

/**
 * The SDK's page container: by its function code it shows the pay page (10002), the bean history
 * (10003), the bind-phone check (10004), or else the page of "bdp_operate_url".
 */
public class BDContainerActivity extends Activity {
    /** Function codes of the account screens: the Baidu-bean history and the bind-phone check. */
    public static final int BEAN_HISTORY = 10003;
    public static final int BIND_PHONE_CHECK = 10004;

    private PayPageBase cashier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (cashier != null) {
            cashier.onDestroy();
        }
    }
}
