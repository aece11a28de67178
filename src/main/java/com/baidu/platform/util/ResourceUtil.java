/*
 * Looks up resource ids by name and type in the context's own package through getIdentifier, with
 * one shorthand method per type.
 */
package com.baidu.platform.util;

import android.content.Context;

/** The SDK's resources by name; 0 (or "" for a string) when there is none of that name. */
public final class ResourceUtil {
    public static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing of that name and type exists, and each helper
        // passes that 0 on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        // Example: a missing "bd_loading" string gives id 0, and so "".
        return id == 0 ? "" : context.getString(id);
    }
}
