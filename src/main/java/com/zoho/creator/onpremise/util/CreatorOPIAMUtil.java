package com.zoho.creator.onpremise.util;

import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.configuration.InstallationSettings;

import java.security.KeyPair;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Hex;

public class CreatorOPIAMUtil
{
	private static final Logger LOGGER = Logger.getLogger(CreatorOPIAMUtil.class.getName());

	/**
	 * On a cold start the server's key for inter-service requests is made: an RSA pair whose private key, hex of its
	 * PKCS#8 form as EncryptionUtil reads it, goes into security-privatekey.xml, then the security files are loaded
	 * again.
	 */
	public static void createISCKeyPair() throws Exception
	{
		KeyPair keyPair = CertificateUtil.generateKeyPair(2048);
		InstallationSettings.updateISCPrivateKey(Hex.encodeHexString(keyPair.getPrivate().getEncoded()));
		InstallationSettings.initializeSecurityFiles();
		LOGGER.log(Level.INFO, "ISC key pair created");
	}
}
