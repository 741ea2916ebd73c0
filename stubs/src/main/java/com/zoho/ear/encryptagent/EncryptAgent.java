// Stand-in for the maker's encryption agent: AES-GCM with per-label keys derived from the master key.
package com.zoho.ear.encryptagent;

import com.zoho.conf.Configuration;
import com.zoho.ear.agent.kmsagent.util.KMSAgentConfiguration;
import com.zoho.ear.agent.kmsagent.util.KMSAgentMaster;
import com.zoho.ear.agent.kmsagent.util.KMSAgentMasterInterface;
import com.zoho.ear.common.util.EARException;
import com.zoho.ear.common.util.HexConverterUtil;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import java.util.Base64;

/**
 * The master key comes from the configured KMSAgentMasterInterface, else from the setting "ear.master.key".
 * The key of a label is HMAC-SHA256(master, label). Output: base64 of IV (12 bytes) and cipher text.
 * Searchable values use an IV derived from the value, so equal values give equal cipher texts.
 */
public final class EncryptAgent {

	private static final EncryptAgent INSTANCE = new EncryptAgent();
	private static final SecureRandom RANDOM = new SecureRandom();

	private EncryptAgent() {
	}

	public static EncryptAgent getInstance() {
		return INSTANCE;
	}

	static byte[] masterKey() throws EARException {
		try {
			KMSAgentMasterInterface mi = KMSAgentConfiguration.getMasterInterface();
			if (mi != null) {
				KMSAgentMaster m = mi.getMasterKey();
				return m.getMasterKey();
			}
		} catch (Exception e) {
			throw new EARException("Master key not available", e);
		}
		String k = Configuration.getString("ear.master.key");
		if (k == null || k.isEmpty()) {
			throw new EARException("No master key: set ear.master.key or a master key class");
		}
		return k.getBytes(StandardCharsets.UTF_8);
	}

	static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(data);
	}

	private static SecretKeySpec labelKey(String label) throws EARException {
		try {
			return new SecretKeySpec(hmac(masterKey(), label.getBytes(StandardCharsets.UTF_8)), "AES");
		} catch (GeneralSecurityException e) {
			throw new EARException("Key derivation failed", e);
		}
	}

	public String encrypt(String keyLabel, String plainText) throws EARException {
		return encrypt(keyLabel, plainText, null, false);
	}

	public String decrypt(String keyLabel, String cipherText) throws EARException {
		return decrypt(keyLabel, cipherText, null, false);
	}

	/** The token of the key service is not needed by the local keys. */
	public String encrypt(String keyLabel, String plainText, String earToken, boolean searchable) throws EARException {
		if (plainText == null) {
			return null;
		}
		SecretKeySpec key = labelKey(keyLabel);
		try {
			byte[] plain = plainText.getBytes(StandardCharsets.UTF_8);
			byte[] iv = new byte[12];
			if (searchable) {
				System.arraycopy(hmac(key.getEncoded(), plain), 0, iv, 0, 12);
			} else {
				RANDOM.nextBytes(iv);
			}
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			byte[] ct = c.doFinal(plain);
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + ct.length).put(iv).put(ct).array());
		} catch (GeneralSecurityException e) {
			throw new EARException("Encryption failed", e);
		}
	}

	public String decrypt(String keyLabel, String cipherText, String earToken, boolean searchable) throws EARException {
		if (cipherText == null) {
			return null;
		}
		try {
			byte[] all = Base64.getDecoder().decode(cipherText);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.DECRYPT_MODE, labelKey(keyLabel), new GCMParameterSpec(128, all, 0, 12));
			return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new EARException("Decryption failed", e);
		}
	}

	public String decrypt(long ownerId, String cipherText, String earToken, boolean searchable) throws EARException {
		return decrypt(String.valueOf(ownerId), cipherText, earToken, searchable);
	}

	/** Encrypts with the key shared by the service for the label. */
	public String encryptWithCommonKey(String keyLabel, String serviceName, String plainText, boolean searchable) throws EARException {
		return encrypt(keyLabel + ":" + serviceName, plainText, null, searchable);
	}

	/** SHA-256 of the text, hex. */
	public static String getHash(String data) throws EARException {
		try {
			return HexConverterUtil.BASE16_ENCODE(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new EARException("Hash failed", e);
		}
	}

	public static boolean verifyHash(String data, String hash) throws EARException {
		return hash != null && MessageDigest.isEqual(getHash(data).getBytes(StandardCharsets.UTF_8), hash.getBytes(StandardCharsets.UTF_8));
	}
}
