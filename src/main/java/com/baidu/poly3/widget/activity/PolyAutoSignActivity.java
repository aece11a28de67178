/*
 * Passes the auth task through a static field: newIntent stores it and onCreate takes and clears
 * it. A task therefore runs at most once, and a second newIntent before the page starts replaces
 * the first.
 */
package com.baidu.poly3.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.poly3.autosign.SignController;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;

/** The auto-sign page: it runs the channel's signing and hands its result to the SignController. */
public class PolyAutoSignActivity extends Activity {
    private static IChannelAuth pendingAuth;

    public static Intent newIntent(Activity activity, PolyParam param, IChannelAuth authTask) {
        pendingAuth = authTask;
        return new Intent(activity, PolyAutoSignActivity.class).putExtra("params", param.getUserParams());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IChannelAuth auth = pendingAuth;
        pendingAuth = null;
        // Without a pending task, the page reports code 3 with sub-code 0 and closes at once.
        if (auth == null) {
            SignController.getInstance().dispatchAutoSignResult(3, 0, "no sign task", null);
            finish();
            return;
        }
        // The page stays open until the channel answers, then closes right after forwarding the
        // result.
        auth.auth(this, getIntent().getBundleExtra("params"), (code, subCode, desc, info) -> {
            SignController.getInstance().dispatchAutoSignResult(code, subCode, desc, info);
            finish();
        });
    }
}
