package com.baidu.sso.net;

import android.content.Context;
import android.util.Base64;

import com.baidu.platformsdk.crypto.AesCipher;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The report's addresses and sealing: URLs below the setting REPORT_PROPERTY (a system property),
 * and payloads sealed with AES under the batch's key, which goes with them sealed for the server
 * with its RSA public key (the setting KEY_PROPERTY, X.509 in Base64).
 */
public final class ReportCrypto {
    public static final String REPORT_PROPERTY = "sso.report.url";
    public static final String KEY_PROPERTY = "sso.report.key";
    private static ReportCrypto instance;

    public static synchronized ReportCrypto getInstance(Context context) {
        if (instance == null) {
            instance = new ReportCrypto();
        }
        return instance;
    }

    /** The URL of a path, with the sealed client info as its "cag" parameter. */
    public String getUrl(String path, String cag) {
        return System.getProperty(REPORT_PROPERTY, "http://127.0.0.1:8960") + "/" + path + "?cag=" + cag;
    }

    /**
     * The body of a batch: two bytes of the sealed key's length, the key sealed for the server,
     * then the payload sealed with the key; null when it can't be.
     */
    public byte[] seal(byte[] key, String data) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                    Base64.decode(System.getProperty(KEY_PROPERTY, ""), Base64.DEFAULT))));
            byte[] sealedKey = rsa.doFinal(key);
            byte[] sealed = AesCipher.encryptAes(key, data.getBytes(StandardCharsets.UTF_8));
            return ByteBuffer.allocate(2 + sealedKey.length + sealed.length).putShort((short) sealedKey.length)
                    .put(sealedKey).put(sealed).array();
        } catch (Exception e) {
            return null;
        }
    }
}
