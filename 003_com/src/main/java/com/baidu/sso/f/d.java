package com.baidu.sso.f;

import android.content.Context;

import com.baidu.platformsdk.crypto.AesCipher;

import java.nio.charset.StandardCharsets;

/**
 * The report's addresses and sealing: URLs below the setting REPORT_PROPERTY (a system property),
 * and payloads sealed with AES under the batch's key.
 */
public final class d {
    public static final String REPORT_PROPERTY = "sso.report.url";
    private static d instance;

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** The URL of a path, with the sealed client info as its "cag" parameter. */
    public String a(String path, String cag) {
        return System.getProperty(REPORT_PROPERTY, "http://127.0.0.1:8960") + "/" + path + "?cag=" + cag;
    }

    /** The payload sealed with the key; null when it can't be. */
    public byte[] a(byte[] key, String data) {
        try {
            return AesCipher.encryptAes(key, data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
