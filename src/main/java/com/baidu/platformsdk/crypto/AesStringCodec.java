package com.baidu.platformsdk.crypto;

public final class AesStringCodec {

	/**
	 * Use aes algorithm to encrypt the given string.
	 * 
	 * @param srcString
	 *          String to encrypt with aes.
	 * 
	 * @return Hex string of the encrypted data.
	 */
	public static String encryptString(String srcString) {
		try {
			byte[] bs = AesCipher.encryptAes("YOUR_AES_KEY_16B",
					"YOUR_AES_KEY_16B", srcString.getBytes("utf-8"));
			return HexCodec.encode(bs);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Use aes algorithm to encrypt the given string.
	 * 
	 * @param string
	 *          String to encrypt with aes.
	 * 
	 * @return The encrypted data.
	 */
	public static byte[] encryptToBytes(String string) {
		try {
			byte[] bs = AesCipher.encryptAes("YOUR_AES_KEY_16B",
					"YOUR_AES_KEY_16B", string.getBytes("utf-8"));
			return bs;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Use aes algorithm to decrypt the given bytes.
	 * 
	 * @param bytes
	 *          Bytes to decrypt with aes.
	 * 
	 * @return The decrypted data.
	 */
	public static String decryptToString(byte[] bytes) {
		try {
			byte[] bs = AesCipher.decryptAes("YOUR_AES_KEY_16B",
					"YOUR_AES_KEY_16B", bytes);
			return new String(bs, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Use aes algorithm to decrypt the given string.
	 * 
	 * @param hexString
	 *          Hex string to decrypt with aes.
	 * 
	 * @return The decrypted data.
	 */
	public static String decryptHexString(String hexString) {
		byte[] bytes = HexCodec.decode(hexString);
		try {
			byte[] bs = AesCipher.decryptAes("YOUR_AES_KEY_16B",
					"YOUR_AES_KEY_16B", bytes);
			return new String(bs, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
}
