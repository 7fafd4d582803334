/*
 * Hashes text, encoded as UTF-8, into an MD5 hex string.
 */
package net.dravator.web;

import java.math.BigInteger;
import java.security.MessageDigest;

public class TextMD5 {

	/**
	 * 文本的MD5(32位小写十六进制)
	 */
	public static String generator(String text) {
		try {
			// %032x pads with zeros because BigInteger drops leading zero bits: a digest starting
			// with 0x0f would otherwise print only 31 digits.
			return String.format("%032x", new BigInteger(1, MessageDigest
					.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
