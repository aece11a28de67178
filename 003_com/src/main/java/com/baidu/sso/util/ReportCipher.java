package com.baidu.sso.k;

import com.baidu.platformsdk.crypto.AesCipher;

/** Seals bytes with AES under a key (CBC, the key's first 16 bytes as IV). */
public final class e {
    public static byte[] d(byte[] key, byte[] content) throws Exception {
        return AesCipher.encryptAes(key, content);
    }
}
