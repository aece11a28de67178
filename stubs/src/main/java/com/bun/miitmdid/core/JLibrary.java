/* Stand-in for the MSA OAID SDK's loader: the stand-in has no native part to load. */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    public static void InitEntry(Context context) {
    }
}
