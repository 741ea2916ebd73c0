// Stand-in for the maker's cipher helper: runs bytes through a cipher.
package com.zoho.ear.common.util;

import javax.crypto.Cipher;
import java.security.GeneralSecurityException;

public final class EncryptUtil {

	private EncryptUtil() {
	}

	/** The first length bytes through the cipher (encrypts or decrypts, as the cipher was made). */
	public static byte[] encryptBytes(Cipher cipher, byte[] data, int length) throws EARException {
		try {
			return cipher.doFinal(data, 0, length);
		} catch (GeneralSecurityException e) {
			throw new EARException("Cipher failed", e);
		}
	}
}
