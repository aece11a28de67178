package com.baidu.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.platformsdk.PlatformSdk;
import com.baidu.platformsdk.pay.page.PayPageBase;

/** The SDK's page container: it shows the pay page (function code 10002) or the page of "bdp_operate_url". */
public class BDContainerActivity extends Activity {
    private PayPageBase cashier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("function_code", 0) == PlatformSdk.CASHIER) {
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
