package org.syvirex.lib;

import android.content.Context;
import android.widget.Toast;

/** Toasts made from the application's context, so that they outlive the activity. */
public final class ToastCompat {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
