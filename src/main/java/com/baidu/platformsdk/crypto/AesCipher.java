package com.baidu.platformsdk.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class can used for aes encrypt and decrypt 
 */
public final class AesCipher {

	/**
	 * Use aes algorithm to encrypt the given data
	 * 
	 * @param ivStr
	 *          AES/CBC mode iv. Must be 16 bytes.
	 * 
	 * @param key
	 *          AES secret key.
	 * 
	 * @param content
	 *          The plain text to encrypt.
	 * 
	 * @return Encrypted data with AES.
	 * 
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encryptAes(String ivStr, String key, byte[] content)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
				ivStr.getBytes()));

		return cipher.doFinal(content);
	}

	/**
	 * Use aes algorithm to encrypt the given data
	 * 
	 * @param key
	 *          AES secret key; its first 16 bytes also serve as the iv.
	 * 
	 * @param content
	 *          The plain text to encrypt.
	 * 
	 * @return Encrypted data with AES.
	 * 
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encryptAes(byte[] key, byte[] content)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		byte[] iv = new byte[16];
		System.arraycopy(key, 0, iv, 0, 16);

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));

		return cipher.doFinal(content);
	}

	/**
	 * Use aes algorithm to decrypt the given data
	 * 
	 * @param ivStr
	 *          AES/CBC mode iv. Must be 16 bytes.
	 * 
	 * @param key
	 *          AES secret key.
	 * 
	 * @param content
	 *          The cipher text to decrypt.
	 * 
	 * @return Decrypted data with AES.
	 * 
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decryptAes(String ivStr, String key, byte[] content)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
				ivStr.getBytes()));

		return cipher.doFinal(content);
	}

	/**
	 * Use aes algorithm to decrypt the given data
	 * 
	 * @param key
	 *          AES secret key; its first 16 bytes also serve as the iv.
	 * 
	 * @param content
	 *          The cipher text to decrypt.
	 * 
	 * @return Decrypted data with AES.
	 * 
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decryptAes(byte[] key, byte[] content)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		byte[] iv = new byte[16];
		System.arraycopy(key, 0, iv, 0, 16);

		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));

		return cipher.doFinal(content);
	}

	/**
	 * 生成安全的AES密钥
	 */
	public static byte[] generateKey() {
		byte[] raw = null;
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");// 获得密钥生成器
			kgen.init(128);// 128位初始化密钥生成器
			SecretKey skey = kgen.generateKey();
			raw = skey.getEncoded();// 获得原始密钥数据
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return raw;
	}
}
