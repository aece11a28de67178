/*
 * Computes an MD5 digest of a byte array and returns it hex-encoded through HexCodec; md5 reports
 * a missing MD5 provider by printing the stack trace and returning null, which md5Hex passes on
 * unchanged.
 */
package com.baidu.platformsdk.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static String md5Hex(byte[] bytes) {
        byte[] digest = md5(bytes);
        if (digest != null) return HexCodec.encode(digest);
        return null;
    }

    private static byte[] md5(byte[] bytes) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes, 0, bytes.length);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
}
