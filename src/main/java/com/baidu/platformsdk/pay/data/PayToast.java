package com.baidu.platformsdk.pay.data;

import android.content.Context;
import android.widget.Toast;

import com.baidu.platform.util.ResourceUtil;

/** Shows one of the cashier's strings, by name, as a toast. */
public final class PayToast {
    public static void show(Context context, String name) {
        Toast.makeText(context, ResourceUtil.getString(context, name), Toast.LENGTH_SHORT).show();
    }
}
