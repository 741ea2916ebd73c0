/*
 * Signs the current time in milliseconds with an RSA private key and checks such signed timestamps
 * with a public key, giving short-lived tokens of the form "<millis>_<hex signature>". Both keys
 * are hex-decoded, loaded on first use and cached in static fields shared by every instance: the
 * private key (PKCS#8) comes from the ROOT security properties, and the public key (X.509) from
 * the authentication provider for this service's name. Verification rejects any token whose
 * timestamp is more than nine minutes away from now, in either direction.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.security.Authenticator;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.util.CoreUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Hex;

public class EncryptionUtil 
{
	public static PrivateKey privateKey = null;
	public static PublicKey publicKey = null;
	HttpServletRequest request = null;
	/**
	 * 9 * 60 * 1000 = 540000 ms, the widest allowed gap between a token's timestamp and the
	 * verifier's clock.
	 */
	public static final Long EXPIRY_TIME = 9*60*1000L; 

	private PrivateKey getPrivateKey() throws Exception  {
		if(privateKey == null){
			SecurityFilterProperties sfProperties = SecurityFilterProperties.getInstance("ROOT");
			// Concatenating with "" turns the property value into a String before hex decoding.
			String key = sfProperties.getSecurityProperties().get("internalrequest.privatekey") + "";

			Hex hexCodec = new Hex();
			byte[] privateKeyBytes = (byte[]) hexCodec.decode(key);

			privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
		}
		return privateKey;
	}

	private PublicKey getPublicKey() throws Exception  {
		if(publicKey == null){
			SecurityFilterProperties sfProperties = SecurityFilterProperties.getInstance("ROOT");
			Authenticator authProviderImpl = sfProperties.getAuthenticationProvider();
			String pubKeyStr = authProviderImpl.getServicePublicKey(CoreUtils.getInstance().getServiceName());
			Hex hexCodec = new Hex();
			byte[] pubKeyBytes = (byte[]) hexCodec.decode(pubKeyStr);
			X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pubKeyBytes);
			publicKey = SecurityUtil.getKeyFactory().generatePublic(pubKeySpec);
		}
		return publicKey;
	}

	public String generateEncryptedKey() throws Exception 
	{

		Signature rsa = Signature.getInstance("SHA256withRSA");
		rsa.initSign(this.getPrivateKey());

		// The signed payload is only the decimal millisecond string, so the same string must be
		// sent in clear text beside the signature.
		String currentTimeStr = String.valueOf(System.currentTimeMillis());
		byte[] reqBytes = currentTimeStr.getBytes();
		rsa.update(reqBytes);
		byte[] realSig = rsa.sign();
		String sStr = SecurityUtil.BASE16_ENCODE(realSig);
		return  (currentTimeStr+"_"+sStr);
	}

	public Boolean VerifyKey(String key) throws Exception 
	{
		// Decimal digits and hex never contain an underscore, so a well-formed key splits into
		// exactly the timestamp and the signature.
		String[] fragment = key.split("_");

		Signature sig = Signature.getInstance("SHA256withRSA");
		sig.initVerify(getPublicKey());
		sig.update(fragment[0].getBytes());

		byte[] sigToVerify = SecurityUtil.BASE16_DECODE(fragment[1]);
		// Math.abs means a timestamp 600000 ms old or 600000 ms ahead both give 600000 > 540000
		// and fail before the signature is checked.
		long diffTime = Math.abs(System.currentTimeMillis() - Long.parseLong(fragment[0]));
		if(diffTime > EXPIRY_TIME) {
			return Boolean.FALSE;
		}
		return sig.verify(sigToVerify);
	}	
}
