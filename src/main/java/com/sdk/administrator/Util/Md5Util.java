package com.sdk.administrator.Util;

import java.nio.charset.StandardCharsets;

public class Md5Util {
    /** MD5 of the UTF-8 bytes of text, as lower-case hex. */
    public static String getMd5(String text) {
        return com.baidu.platformsdk.crypto.Md5Util.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
