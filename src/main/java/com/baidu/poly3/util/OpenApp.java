/*
 * Sends a view intent for the scheme; any failure, such as no app to handle it, is only logged and
 * never reaches the caller.
 */
package com.baidu.poly3.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens another app by its scheme. */
public final class OpenApp {
    public static void openSchema(Activity activity, String schema) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schema)));
        } catch (Exception e) {
            Logger.error("openSchema " + schema, e);
        }
    }
}
