/*
 * Shows the message as a short toast, made anew on each call.
 */
package com.baidu.poly3.widget.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
