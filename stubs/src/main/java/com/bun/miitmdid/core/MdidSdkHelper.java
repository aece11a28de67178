/*
 * Stand-in for the MSA OAID SDK: the device (no vendor service here) gets anonymous identifiers,
 * made once and kept in the app's preferences, and the listener hears them at once. Returns 0.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public final class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        final String oaid = id(prefs, "oaid");
        final String vaid = id(prefs, "vaid");
        final String aaid = id(prefs, "aaid");
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() {
                return oaid;
            }

            public String getVAID() {
                return vaid;
            }

            public String getAAID() {
                return aaid;
            }
        });
        return 0;
    }

    private static String id(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
