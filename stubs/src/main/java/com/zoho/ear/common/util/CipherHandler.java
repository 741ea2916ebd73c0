// Stand-in for the maker's cipher factory: a Cipher whose key and IV are derived from a key token and the master key.
package com.zoho.ear.common.util;

import com.zoho.conf.Configuration;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class CipherHandler {

	private CipherHandler() {
	}

	/**
	 * mode 1 encrypts, 0 decrypts. Key = HMAC-SHA256(setting "ear.master.key", token); the IV (for modes
	 * that take one) is the first 16 bytes of HMAC-SHA256(key, "iv").
	 */
	public static Cipher generateCipher(String keyToken, int mode, String transformation) throws EARException {
		String master = Configuration.getString("ear.master.key");
		if (master == null || master.isEmpty()) {
			throw new EARException("Setting ear.master.key is not set");
		}
		try {
			byte[] key = hmac(master.getBytes(StandardCharsets.UTF_8), keyToken.getBytes(StandardCharsets.UTF_8));
			Cipher c = Cipher.getInstance(transformation);
			SecretKeySpec spec = new SecretKeySpec(key, "AES");
			int m = mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			if (transformation.contains("/ECB/")) {
				c.init(m, spec);
			} else {
				c.init(m, spec, new IvParameterSpec(Arrays.copyOf(hmac(key, "iv".getBytes(StandardCharsets.UTF_8)), 16)));
			}
			return c;
		} catch (GeneralSecurityException e) {
			throw new EARException("Cannot make cipher " + transformation, e);
		}
	}

	private static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(data);
	}
}
