package com.baidu.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** The SDK's page container: it shows the page of "bdp_operate_url". */
public class BDContainerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        setContentView(page);
        String url = getIntent().getStringExtra("bdp_operate_url");
        if (url != null) {
            page.loadUrl(url);
        }
    }
}
