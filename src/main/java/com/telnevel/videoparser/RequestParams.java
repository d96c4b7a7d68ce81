/*
 * Builds the fixed parameter map for an M1905Parser request. defaultParams returns a new HashMap
 * on each call, with constant uid, pid, ver, did and sid values and a key that md5Key computes
 * from a constant salt.
 */
package com.telnevel.videoparser;

import java.security.MessageDigest;
import java.util.HashMap;

final class RequestParams {
	final M1905Parser owner;

	public RequestParams(M1905Parser owner) {
		this.owner = owner;
	}

	public static HashMap<String, String> defaultParams() {
		HashMap params = new HashMap();
		params.put("uid", "");
		params.put("pid", "205");
		params.put("ver", "100/38/2015032301");
		params.put("did", "000000000000000");
		params.put("sid", "");
		params.put("key", md5Key());
		return params;
	}

	// Lower-case hex MD5 of the key salt, or "" on failure
	private static String md5Key() {
		String emptyKey = "";
		char hexDigits[] = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100,
				101, 102 };
		String key;
		try {
			String salt = "YOUR_M1905_KEY_SALT";
			byte saltBytes[] = salt.getBytes();
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(saltBytes);
			byte digest[] = md5.digest();
			int digestLength = digest.length;
			char hex[] = new char[digestLength * 2];
			int charIndex = 0;
			int byteIndex = 0;
			do {
				if (byteIndex >= digestLength) {
					key = new String(hex);
					break;
				}
				// Each digest byte gives two characters, high nibble first, looked up in
				// hexDigits. The byte is sign-extended to an int, but masking with 15 after the
				// unsigned shift keeps each index in 0..15, so a 16-byte MD5 digest yields 32
				// characters.
				int digestByte = digest[byteIndex];
				int lowCharIndex = charIndex + 1;
				int highDigit = hexDigits[15 & digestByte >>> 4];
				hex[charIndex] = (char) highDigit;
				int nextCharIndex = lowCharIndex + 1;
				int lowDigit = hexDigits[15 & digestByte];
				hex[lowCharIndex] = (char) lowDigit;
				byteIndex++;
				charIndex = nextCharIndex;
			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
			key = emptyKey;
		}
		return key;
	}
}
