package com.baidu.sso.util;

import com.baidu.platformsdk.crypto.AesCipher;

/** Seals bytes with AES under a key (CBC, the key's first 16 bytes as IV). */
public final class ReportCipher {
    public static byte[] encrypt(byte[] key, byte[] content) throws Exception {
        return AesCipher.encryptAes(key, content);
    }
}
