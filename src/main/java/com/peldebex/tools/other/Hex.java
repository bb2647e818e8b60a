package com.peldebex.tools.other;

/**
 * 十六进制字符串转字节数组: "0aff" -> {0x0a, (byte) 0xff}, two hex digits per byte (the codes
 * DownLoadArrayList writes, with their "_" separators already removed). Malformed input throws.
 */
public class Hex {

	public static byte[] stringToByteArray(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
