/*
 * RSA helpers for connection data. It publishes the server public key as hex exponent and modulus
 * when end-to-end encryption is on, and turns hex strings into bytes or Base64. Decryption is
 * handed to the key-pair integrator's private key, and data can be encrypted with a given modulus
 * and exponent to hex.
 */
package com.zoho.creator.ipaas.util;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.kmskeystore.RSAKeyPairIntegrator;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class EncryptUtil {

	private static final Logger LOGGER = Logger.getLogger(EncryptUtil.class.getName());
	
	/**
	 * Returns an empty map when end-to-end encryption is off, when the encoded key is empty, or
	 * when any step throws. The exception is logged and not rethrown.
	 */
	public static Map<String,String> getE2EEncryptionMap() {
		Map<String,String> encryptionMap = new HashMap<>();
		try {

			if (IEClientFactory.getInstance().getClientServiceInfo().isE2EEEnabled()) {
				String encodedPublicKey = RSAKeyPairIntegrator.getInstance().getEncodedRSAPublicKey();
				if (StringUtils.isNotEmpty(encodedPublicKey)) {
					// The stored key is Base64 of an X.509 encoding. Its exponent and modulus are
					// pulled out and written as hex.
					byte[] decodedPublicKey = Base64.getDecoder().decode(encodedPublicKey);
					X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedPublicKey);
					KeyFactory keyFactory = KeyFactory.getInstance("RSA");
					PublicKey publicKey = keyFactory.generatePublic(keySpec);
					RSAPublicKeySpec pubKeySpec = keyFactory.getKeySpec(publicKey, java.security.spec.RSAPublicKeySpec.class);
					encryptionMap.put("exponent", pubKeySpec.getPublicExponent().toString(16));
					encryptionMap.put("modulus", pubKeySpec.getModulus().toString(16));
					LOGGER.log(Level.SEVERE,"CONNECTION ENCRYPTION KEYS LOADED SUCCESSFULLY");
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"ERROR IN GETTING CONNECTION ENCRYPTION KEYS ",ex);

		}
		return encryptionMap;
	}
	
	/**
	 * Hex pairs are parsed into bytes. For odd-length input, the last character is parsed alone.
	 * Example: "abc" gives size 2 and bytes 0xab, 0x0c. Non-hex characters make parseInt throw
	 * NumberFormatException.
	 */
	public static byte[] stringToByteArr(String data) {
		int dataLength = data.length();
		long arraySize = dataLength / 2L + dataLength % 2;
		if (arraySize > 2147483647L) {
			throw new IllegalArgumentException("Array size too large");
		}
		byte[] number = new byte[(int) arraySize];
		for (int i = 0; i < dataLength; i += 2) {
			int k = (i + 2 > dataLength) ? dataLength : (i + 2);
			int j = Integer.parseInt(data.substring(i, k), 16);
			number[i / 2] = (byte) (j & 0xFF);
		}
		return number;
	}
	
	public static String getBase64EncodedData(String data) {
		return Base64.getEncoder().encodeToString(stringToByteArr(data));
	}
	
	public static JSONObject getDecryptedDataJson(JSONObject encryptedDataJson) throws Exception {
		JSONObject decryptedDataJson = RSAKeyPairIntegrator.getInstance().bulkDecryptWithPrivateKey(encryptedDataJson);
		return decryptedDataJson;
	}
	
	/**
	 * Mode 1 is Cipher.ENCRYPT_MODE. The input is encoded with the platform default charset, and
	 * the ciphertext is returned as lowercase hex.
	 */
	public static String getCheckoutEncryptedData(String data, BigInteger modulus, BigInteger exponent) throws Exception {
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(1, publicKey);
		byte[] encryptedbytes = cipher.doFinal(data.getBytes());

		return Hex.encodeHexString(encryptedbytes);
	}
}
