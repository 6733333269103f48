/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes, or "" for null input or any hashing
 * failure.
 */
package com.pritalor.kfitapp.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MessageDigestsUtil {

	public static String md5(String strInput) {
		if (strInput == null) {
			return "";
		}
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			byte[] byteInput = strInput.getBytes(Charset.forName("UTF8"));
			byte[] resultByte = messageDigest.digest(byteInput);
			StringBuilder buf = new StringBuilder();
			for (int i = 0; i < resultByte.length; i++) {
				// OR-ing with 0x100 forces three hex digits, so the substring keeps two digits
				// including any leading zero, e.g. 0x0A gives "0a".
				buf.append(Integer.toHexString((resultByte[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			return buf.toString();
		} catch (Exception e) {
			Logger.logException(e);
		}
		return "";
	}
}
