/*
 * Encrypts and decrypts ASCII text with 3DES (DESede, ECB mode, PKCS7 padding). The static encrypt
 * method uses the key bytes passed in, or the class's fixed key string when the key is null.
 * DES3_encrypt returns the result as Base64, and ZQSDK_3DesCharger returns it as Base64 then hex.
 * To decrypt, des3Decrypt creates an instance holding the key string, decodes the Base64 with
 * BASE64Decoder, runs a cipher from initCipher, and reads the bytes as ASCII. Every cipher setup
 * registers the SunJCE provider first.
 */
package com.belnovo.overseas.sdk.util;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class LqSDK_3DesKey {

	public static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS7Padding";
	/**
	 * A new cipher is built for every decrypt call, so this field only holds the latest one.
	 */
	private Cipher cipher = null;
	private BASE64Decoder base64Decode = new BASE64Decoder();
	private String key = "";

	/**
	 * The key bytes must have a length that DESede accepts, or init throws. Exceptions reach the
	 * caller.
	 */
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		Security.addProvider(new SunJCE());
		String KEY = "PLACEHOLDER_3DES_KEY_24B";
		SecretKey key1 = new SecretKeySpec(key != null ? key : KEY.getBytes("ASCII"), CIPHER_ALGORITHM);
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key1);
		byte[] cipherText = cipher.doFinal(data);
		return cipherText;
	}

	/**
	 * Encrypts, encodes the result as Base64, and then writes each byte of the Base64 text as two
	 * lowercase hex digits. For example, Base64 "QQ==" becomes "51513d3d". Any failure returns the
	 * literal "error".
	 */
	public static String ZQSDK_3DesCharger(String Text,String key){
		String hexString="0123456789abcdef";
		String strResult;
		try {
			 byte[] cipherByte = encrypt(Text.getBytes("ASCII"), key == null ? null : key.getBytes("ASCII"));
			 String strBase=Base64.encode(cipherByte);
			 byte[] strbytes=strBase.getBytes();
			 StringBuilder sb = new StringBuilder(strbytes.length * 2);
			 // Base64 结果再转为十六进制字符串
			 for(int i=0;i<strbytes.length;i++){
				 // The high nibble comes first. Masking with 0xf0 before the shift keeps the index
				 // in the range 0–15.
				 sb.append(hexString.charAt((strbytes[i] & 0xf0)>>4));
				 sb.append(hexString.charAt((strbytes[i]&0x0f)>>0));
			}
			strResult=sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			strResult="error";
		}
		return strResult;
	}

	/**
	 * Returns null when decryption fails. The exception is only printed.
	 */
	public static String des3Decrypt(String key, String value) {
		LqSDK_3DesKey des3 = new LqSDK_3DesKey();
		des3.key = key;
		String result=null;
		try {
			result = des3.decrypt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 功能：解密
	 * 
	 * @param src
	 *            BASE64 String
	 * @return 字符串
	 */
	public String decrypt(String src) throws Exception {
		// Expects plain Base64 input, not the hex form that ZQSDK_3DesCharger produces.
		byte[] resultBytes = base64Decode.decodeBuffer(src);
		byte[] decBytes = decrypt(resultBytes);
		return new String(decBytes, "ASCII");
	}

	/**
	 * 功能：解密
	 * 
	 * @param src
	 *            源字节数组
	 * @return 字节数组
	 */
	private byte[] decrypt(byte[] src) throws Exception {
		this.cipher = initCipher(Cipher.DECRYPT_MODE);
		return this.cipher.doFinal(src);
	}

	/**
	 * 功能：根据指定的模式初始化密码器对象
	 */
	private final Cipher initCipher(int opmode) throws Exception {
		Cipher instance = null;
		try {
			// 加解密器初始化，加密为1，解密为2
			Security.addProvider(new SunJCE());
			// The key string's ASCII bytes are used as the raw key material.
			SecretKey desKey = new SecretKeySpec(key.getBytes("ASCII"),
					CIPHER_ALGORITHM);
			instance = Cipher.getInstance(CIPHER_ALGORITHM);
			instance.init(opmode, desKey);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown after it is printed, so decrypt and des3Decrypt still see
			// the failure.
			throw e;
		}
		return instance;
	}
	/**
	 * 3DES加密
	 * 
	 * @param str
	 *            需要加密的字段
	 * @return 返回加密后的字符串
	 */
	public static String DES3_encrypt(String str) {
		String result = null;
		
		// A null or empty input, or any failure, returns null.
		if (str != null) {
			if (!str.equals("")) {
				try {
					byte[] data = encrypt(str.getBytes("ASCII"), null);

					result = Base64.encode(data);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		return result;
	}

	/**
	 * 3des解密码
	 * 
	 * @param str
	 *            密文信息字符串 返回解密后的明文
	 * @return value
	 */
	public static String DES3_Decrypt(String str) {
		String value = null;
		if (str != null && !str.equals("")) {
			// 解密头 和 BASE64解码
			value = des3Decrypt("PLACEHOLDER_3DES_KEY_24B", str);
		}

		return value;
	}
	
	/**
	 * Encrypts "12345678" and decrypts it again; the result is discarded.
	 */
	public static void test(){
		DES3_Decrypt(DES3_encrypt("12345678"));
	}
}
