// The captcha text generator used by forms that ask for a captcha.
package com.adventnet.appcreator.util;

import java.security.SecureRandom;

public final class CaptchaGenerator {

	/** Letters and digits that cannot be mistaken for each other (no 0/O, 1/l/I). */
	private static final char[] CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789".toCharArray();
	private static final int LENGTH = 6;
	private static final SecureRandom RANDOM = new SecureRandom();

	private CaptchaGenerator() {
	}

	/** A new random captcha text. */
	public static String generatePassword() {
		StringBuilder sb = new StringBuilder(LENGTH);
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[RANDOM.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}
}
