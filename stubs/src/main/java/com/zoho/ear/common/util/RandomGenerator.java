// Stand-in for the maker's key generator: random AES keys and IVs.
package com.zoho.ear.common.util;

import java.security.SecureRandom;

public final class RandomGenerator {

	private static final SecureRandom RANDOM = new SecureRandom();

	private RandomGenerator() {
	}

	/** A random 256-bit key. */
	public static byte[] getAESKey() {
		return random(32);
	}

	/** A random 128-bit IV. */
	public static byte[] getAESIV() {
		return random(16);
	}

	private static byte[] random(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return b;
	}
}
