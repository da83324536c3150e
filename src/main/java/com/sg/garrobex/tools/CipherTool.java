/*
 * Converts text to UTF-8 bytes, XORs them with a repeating 8-byte key, and writes the result as
 * single-line Base64. Decoding reverses this: Base64 decode, then the same XOR, since XOR with the
 * same key undoes itself. Both public cipher methods call the same encode, so their output is
 * identical for the same input.
 */
package com.sg.garrobex.tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 请求参数及本地保存密码的简单加密：UTF-8 字节与密钥循环异或后做 Base64（不换行）。
 * getCipherStringForPerference 与 getOriginStringForPerference 互为逆运算。
 */
public class CipherTool {

	private static final String CHARSET = "UTF-8";

	/**
	 * 异或密钥
	 */
	private static final byte[] KEY = { 0x54, 0x58, 0x07, 0x2c, 0x56, 0x40, 0x6b, 0x45 };

	/**
	 * Byte i uses KEY[i % KEY.length], so the key repeats; byte 9 uses KEY[9 % 8] = KEY[1]. The
	 * result has the same length as the input.
	 */
	private static byte[] xor(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return result;
	}

	private static String encode(String source) throws UnsupportedEncodingException {
		// NO_WRAP leaves out line breaks, so the output fits in one preference value or request
		// parameter.
		return new String(Base64.encode(xor(source.getBytes(CHARSET)), Base64.NO_WRAP), CHARSET);
	}

	/**
	 * 加密请求内容（支付页面 POST 参数）
	 */
	public static String getCipherString(String source) throws UnsupportedEncodingException {
		return encode(source);
	}

	/**
	 * 加密要保存到配置中的文字（密码）
	 */
	public static String getCipherStringForPerference(String source) throws UnsupportedEncodingException {
		return encode(source);
	}

	/**
	 * 还原配置中保存的加密文字；空文字还原为空文字
	 */
	public static String getOriginStringForPerference(String cipher) throws UnsupportedEncodingException {
		// The steps run in the reverse order of encode: Base64 first, then XOR, then UTF-8
		// decoding. An empty string decodes to zero bytes and comes back empty.
		return new String(xor(Base64.decode(cipher, Base64.NO_WRAP)), CHARSET);
	}
}
