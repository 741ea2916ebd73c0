package com.zoho.creator.edit.util;

import java.security.SecureRandom;

/**
 * Random letter strings drawn from a SecureRandom, for names and tokens that must not be guessable.
 */
public class SecureRandomStringUtils {

	private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
	private static final String LETTERS = LOWER + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	private SecureRandomStringUtils() {
	}

	/** count random letters, upper and lower case. */
	public static String randomAlphabetic(int count) {
		return random(count, LETTERS);
	}

	/** count random lower-case letters. */
	public static String randomAlphabeticLower(int count) {
		return random(count, LOWER);
	}

	private static String random(int count, String chars) {
		if (count < 0) {
			throw new IllegalArgumentException("Requested random string length " + count + " is less than 0.");
		}
		StringBuilder sb = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
