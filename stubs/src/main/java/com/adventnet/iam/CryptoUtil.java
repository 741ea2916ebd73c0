// Stand-in for the maker's encryption helper: AES-GCM with a key derived (SHA-256) from the given key name and the
// server secret in the system property "iam.crypto.secret". Output is Base64 (URL-safe when asked).
package com.adventnet.iam;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	private static SecretKeySpec key(String keyName) throws Exception {
		String secret = System.getProperty("iam.crypto.secret");
		if (secret == null || secret.isEmpty()) {
			throw new IllegalStateException("System property iam.crypto.secret is not set");
		}
		byte[] k = MessageDigest.getInstance("SHA-256").digest((keyName + ":" + secret).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(k, "AES");
	}

	public static String encrypt(String keyName, String plainText) {
		return encrypt(keyName, plainText, false);
	}

	public static String encrypt(String keyName, String plainText, boolean urlSafe) {
		if (plainText == null) {
			return null;
		}
		try {
			byte[] iv = new byte[12];
			RANDOM.nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, key(keyName), new GCMParameterSpec(128, iv));
			byte[] enc = c.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] out = ByteBuffer.allocate(iv.length + enc.length).put(iv).put(enc).array();
			return urlSafe ? Base64.getUrlEncoder().withoutPadding().encodeToString(out) : Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	public static String decrypt(String keyName, String cipherText) {
		if (cipherText == null) {
			return null;
		}
		try {
			byte[] in = cipherText.indexOf('-') >= 0 || cipherText.indexOf('_') >= 0 || cipherText.length() % 4 != 0
					? Base64.getUrlDecoder().decode(cipherText) : Base64.getDecoder().decode(cipherText);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.DECRYPT_MODE, key(keyName), new GCMParameterSpec(128, in, 0, 12));
			return new String(c.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("Decryption failed", e);
		}
	}
}
