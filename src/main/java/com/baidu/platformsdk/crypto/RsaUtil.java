/*
 * Builds RSA public keys from hex modulus and exponent strings, and encrypts data with
 * RSA/ECB/PKCS1Padding by splitting the input into chunks that the cipher encrypts one at a time.
 * Failures inside key building or encryption are printed and turned into a null return.
 */
package com.baidu.platformsdk.crypto;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public final class RsaUtil {

    private static String transformation = "RSA/ECB/PKCS1Padding";
    private static String keyAlgorithm = "RSA";
    private static String charset = "utf-8";

    public static RSAPublicKey buildPublicKeyFromHex(String modulusHex,
                                                     String exponentHex) {
        // The hex parse throws NumberFormatException on non-hex text here, outside the catch in
        // buildPublicKey, so it reaches the caller; toByteArray and the BigInteger constructor
        // round-trip to the same values.
        BigInteger modulus = new BigInteger(modulusHex, 16);
        BigInteger exponent = new BigInteger(exponentHex, 16);
        return buildPublicKey(modulus.toByteArray(), exponent.toByteArray());
    }

    private static RSAPublicKey buildPublicKey(byte[] modulus, byte[] exponent) {
        try {
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(
                    new BigInteger(modulus), new BigInteger(exponent));
            return (RSAPublicKey) KeyFactory.getInstance(keyAlgorithm)
                    .generatePublic(publicKeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encrypt(Key key, byte[] text) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(text.length);
            int leavedSize = text.length % blockSize;
            // The chunk count rounds up: with a block size of 117 and 250 input bytes, 250 % 117 =
            // 16, so there are three chunks and raw holds three slots of outputSize bytes each.
            int blocksSize = leavedSize != 0 ? text.length / blockSize + 1 : text.length
                    / blockSize;
            byte[] raw = new byte[outputSize * blocksSize];
            int i = 0;
            // Each pass encrypts one chunk with doFinal, which resets the cipher for the next
            // pass; full chunks take blockSize bytes and the last takes the remainder, and chunk i
            // is written at i * outputSize, giving offsets 0, 128 and 256 for an output size of
            // 128.
            while (text.length - i * blockSize > 0) {
                if (text.length - i * blockSize > blockSize) {
                    cipher.doFinal(text, i * blockSize, blockSize, raw, i * outputSize);
                } else {
                    cipher.doFinal(text, i * blockSize, text.length - i * blockSize, raw,
                            i * outputSize);
                }
                i++;
            }
            return raw;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
