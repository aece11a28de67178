/*
 * Builds a WebView in code, lets a WebFileChooser act as its chrome client, and loads the "url"
 * extra when present; file picks come back through onActivityResult.
 */
package com.baidu.poly3.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.poly3.webchooser.WebFileChooser;

/** The library's web page ("url"); its file inputs pick images through the WebFileChooser. */
public class PolyWebViewActivity extends Activity {
    private WebFileChooser chooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        chooser = new WebFileChooser(this);
        page.setWebChromeClient(chooser);
        setContentView(page);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            page.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is taken as the chooser's pick; a cancelled or failed pick passes null
        // so the chooser still gets an answer.
        if (requestCode == 101) {
            chooser.handleChosenFiles(resultCode == RESULT_OK ? data : null);
        }
    }
}
