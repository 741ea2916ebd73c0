// Stand-in for the maker's CryptoUtil: AES-GCM encryption of short secrets with a key from the program's settings.
package com.zoho.framework.utils.crypto;

import com.zoho.conf.Configuration;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

/** The key is derived (SHA-256) from the setting "crypto.secret", which must be set. */
public final class CryptoUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	private CryptoUtil() {
	}

	private static SecretKeySpec key() throws GeneralSecurityException {
		String secret = Configuration.getString("crypto.secret");
		if (secret == null || secret.isEmpty()) {
			throw new GeneralSecurityException("Setting crypto.secret is not set");
		}
		byte[] k = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(k, "AES");
	}

	public static String encrypt(String plainText) throws GeneralSecurityException {
		byte[] iv = new byte[12];
		RANDOM.nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
		byte[] ct = c.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + ct.length).put(iv).put(ct).array());
	}

	/** The mode argument names the caller's format version; every version uses the same cipher here. */
	public static String encrypt(String plainText, int mode) throws GeneralSecurityException {
		return encrypt(plainText);
	}

	public static String decrypt(String cipherText) throws GeneralSecurityException {
		byte[] all = Base64.getDecoder().decode(cipherText);
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, all, 0, 12));
		return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
	}
}
