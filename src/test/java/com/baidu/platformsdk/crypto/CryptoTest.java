/*
 * Tests the SDK's crypto helpers under Robolectric. It covers AES with a given key and IV and with
 * a generated key, and a string codec that gives hex or bytes. It also checks MD5 hex digests and
 * RSA encryption of text longer than one block. The RSA output is opened here with the JDK cipher
 * to check its block layout.
 */
package com.baidu.platformsdk.crypto;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's crypto helpers, run under Robolectric as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void aesRoundTripsWithIvAndWithKeyAsIv() throws Exception {
        byte[] plain = "充值 100".getBytes(StandardCharsets.UTF_8);
        // The text is 10 UTF-8 bytes: 3 for each of the two Chinese characters plus 4 for " 100".
        // With a 16-byte key and IV, that pads up to one 16-byte block.
        byte[] sealed = AesCipher.encryptAes("0123456789abcdef", "fedcba9876543210", plain);
        assertEquals(16, sealed.length);
        assertArrayEquals(plain, AesCipher.decryptAes("0123456789abcdef", "fedcba9876543210", sealed));
        try {
            // Decrypting with a different key must fail with BadPaddingException.
            AesCipher.decryptAes("0123456789abcdef", "another-key-16b!", sealed);
            fail("a wrong key must not decrypt");
        } catch (BadPaddingException expected) {
        }
        byte[] key = AesCipher.generateKey();
        assertEquals(16, key.length);
        // Encrypts with the generated key alone. The result must differ from the earlier
        // ciphertext and still decrypt back.
        byte[] keyed = AesCipher.encryptAes(key, plain);
        assertFalse(Arrays.equals(keyed, sealed));
        assertArrayEquals(plain, AesCipher.decryptAes(key, keyed));
    }

    @Test
    public void stringCodecGivesHexAndBytesThatDecodeBack() {
        String hex = AesStringCodec.encryptString("token=abc&uid=42");
        // The 16-character input comes out as 64 lowercase hex digits, which is 32 bytes.
        assertTrue(hex.matches("[0-9a-f]{64}"));
        assertEquals("token=abc&uid=42", AesStringCodec.decryptHexString(hex));
        byte[] bytes = AesStringCodec.encryptToBytes("token=abc&uid=42");
        assertEquals(hex, HexCodec.encode(bytes));
        assertEquals("token=abc&uid=42", AesStringCodec.decryptToString(bytes));
        // Five zero bytes are not valid ciphertext, and decryptToString answers null for them.
        assertNull(AesStringCodec.decryptToString(new byte[5]));
    }

    @Test
    public void md5HexMatchesTheKnownDigest() {
        // These are the standard MD5 digests of "abc" and of empty input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5Hex(new byte[0]));
    }

    @Test
    public void rsaEncryptsLongTextInBlocksThatThePrivateKeyOpens() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPublicKey original = (RSAPublicKey) pair.getPublic();
        // Rebuilds the public key from its modulus and exponent given as hex strings, then checks
        // the modulus matches.
        RSAPublicKey key = RsaUtil.buildPublicKeyFromHex(original.getModulus().toString(16),
                original.getPublicExponent().toString(16));
        assertEquals(original.getModulus(), key.getModulus());

        byte[] text = new byte[300];
        for (int i = 0; i < text.length; i++) text[i] = (byte) i;
        // 300 bytes cut into blocks of at most 117 gives 117, 117 and 66, which is three blocks.
        byte[] raw = RsaUtil.encrypt(key, text);
        // 117-byte blocks (1024-bit key, PKCS#1 padding), each sealed into 128 bytes
        assertEquals(3 * 128, raw.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] opened = new byte[0];
        // Each 128-byte block is decrypted on its own and appended, which rebuilds the 300 bytes
        // in order.
        for (int i = 0; i < 3; i++) {
            byte[] part = cipher.doFinal(raw, i * 128, 128);
            byte[] joined = Arrays.copyOf(opened, opened.length + part.length);
            System.arraycopy(part, 0, joined, opened.length, part.length);
            opened = joined;
        }
        assertArrayEquals(text, opened);
    }
}
