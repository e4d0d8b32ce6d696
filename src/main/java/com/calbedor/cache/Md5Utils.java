/*
 * Hex MD5 of a string's default-charset bytes, padded to 32 characters; returns an empty string if
 * MD5 is unavailable.
 */
package com.calbedor.cache;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5(String str) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			byte[] digestBytes = digest.digest(str.getBytes());
			BigInteger bigInt = new BigInteger(1, digestBytes);
			String md5 = bigInt.toString(16);

			// BigInteger drops leading zeros, so a digest starting with byte 0x0a yields only 31
			// digits.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}

			return md5;
		}
		catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

}
