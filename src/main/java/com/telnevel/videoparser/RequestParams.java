package com.telnevel.videoparser;

import java.security.MessageDigest;
import java.util.HashMap;

final class RequestParams {
	final M1905Parser owner;

	public RequestParams(M1905Parser m1905parser) {
		owner = m1905parser;
	}

	/**
	 * Builds a new map on every call. "key" is the MD5 hex of the salt, or "" if MD5 is
	 * unavailable.
	 */
	public static HashMap<String, String> defaultParams() {
		HashMap hashmap = new HashMap();
		hashmap.put("uid", "");
		hashmap.put("pid", "205");
		hashmap.put("ver", "100/38/2015032301");
		hashmap.put("did", "000000000000000");
		hashmap.put("sid", "");
		String s1 = md5Key();
		hashmap.put("key", s1);
		return hashmap;
	}

	// Lower-case hex MD5 of the key salt, or "" on failure
	private static String md5Key() {
		String s = "";
		char ac1[] = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100,
				101, 102 };
		String s1;
		try {
			String s2 = "YOUR_M1905_KEY_SALT";
			// getBytes() uses the platform default charset, so the key depends on that charset
			// whenever the salt is not plain ASCII.
			byte abyte0[] = s2.getBytes();
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(abyte0);
			byte abyte1[] = messagedigest.digest();
			int i = abyte1.length;
			// Each digest byte gives two characters, high nibble first, so the 16-byte MD5 gives
			// 32 characters.
			char ac[] = new char[i * 2];
			int j = 0;
			int k = 0;
			do {
				if (k >= i) {
					s1 = new String(ac);
					break;
				}
				int l = abyte1[k];
				int i1 = j + 1;
				int j1 = ac1[15 & l >>> 4];
				ac[j] = (char) j1;
				int k1 = i1 + 1;
				int l1 = ac1[15 & l];
				ac[i1] = (char) l1;
				k++;
				j = k1;
			} while (true);
		} catch (Exception exception) {
			exception.printStackTrace();
			s1 = s;
		}
		return s1;
	}
}
