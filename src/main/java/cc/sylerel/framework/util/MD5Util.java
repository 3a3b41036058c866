/*
 * Hashes text with MD5 into 32 lowercase hex characters; the one-argument form and encode both use
 * UTF-8.
 */
package cc.sylerel.framework.util;

import java.security.MessageDigest;

/** MD5 of text as lowercase hex. */
public class MD5Util {
	public static String getMd5(String text) {
		return getMd5(text, "UTF-8");
	}

	public static String getMd5(String text, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null text or an unknown charset ends up here as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public static String encode(String text) {
		return getMd5(text);
	}
}
