package com.baidu.platformsdk.utils;

import android.content.Context;

import com.baidu.platformsdk.crypto.Md5Util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class LogUtils {
    private static volatile android.content.Context appContext;

    /** Keeps the application's context for later logs. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** 1 in landscape, 0 otherwise. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /** MD5 of the UTF-8 text, as hex. */
    public static String md5(String text) {
        return Md5Util.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 of the installed package's APK file as hex, or "" when it can't be read. */
    public static String getApkMd5(Context context, String packageName) {
        try {
            String path = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            in.close();
            return com.baidu.platformsdk.crypto.HexCodec.encode(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
