/*
 * Shows a short toast from either a text or a string resource id; each call makes and shows a new
 * toast at once.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }
}
