package com.adventnet.appcreator.util;

import com.adventnet.iam.CryptoUtil;
import com.zoho.ear.encryptagent.EncryptAgent;

public class CreatorEncryptAgent {

	/**
	 * Read once when the class loads; a later change to the rebrand value is not seen.
	 */
	private static String earToken = BusinessUtil.getRebrandValForKey("earrefreshtoken");
	
	/**
	 * Mode values for the int overloads. Only EA_BASED_ENCRYPT is tested; every other value
	 * selects CryptoUtil.
	 */
	public static final int EA_BASED_ENCRYPT=1;
	public static final int CRYPT_TO_UTIL_BASED_ENCRYPT=2;

	/**
	 * Service names whose secret keys are used for encryption and decryption.
	 */
	public enum ServiceKey
	{
		STOREHANDLER("STOREHANDLER"),

		/**
		 * CRM and CREATORCALLBACK use the same key name, so text encrypted under one decrypts
		 * under the other.
		 */
		CRM("creatorcallback"),

		CREATORCALLBACK("creatorcallback"),

		ORGINVITE("INVITE_IAM_USERS"),

		ANALYTICS("integration.oem"),

		SERVERPROPERTY("zcreator_integ_secret"),

		CUSTOMER_REQUESTED_DATA("CUSTOMER_REQUESTED_DATA"),

		DYNAMIC_CRM(DataModelConstants.DYNAMIC_CRM),

		CURSOR("CURSOR"),

		PROGRESSIVE_FETCH("PROGRESSIVE_FETCH"),
		
		AUDIT_TRIAL("AUDIT_TRIAL"),
		
		RECORD_DRAFT("RECORD_DRAFT"),

		FIELD_OPTIONS_DIGEST("FIELD_OPTIONS_DIGEST"),

		DATA_CHANGE_CAPTURE("DATA_CHANGE_CAPTURE"),

		BULK_WRITE_JOB("BULK_WRITE_JOB"),

		CUSTOM_API_PRIVATE_KEY("custom_api_private_key"),

		TASK_QUEUE_PRIVATE_KEY("task_queue_private_key"),

		DEVZONE_PRIVATESHARE_CLIENT_INVITE("DEVZONE_PRIVATESHARE_CLIENT_INVITE"),

		DEVZONE_APPLICATION_INSTALL_INVITE("DEVZONE_APPLICATION_INSTALL_INVITE"),

		GOOGLE_CAPTCHA("GOOGLE_CAPTCHA_SITE_AND_SECRET_KEY");

		private String secretKey;

		private ServiceKey(String secretKey) {
			this.secretKey = secretKey;
		}

		public String getValue() {
			return secretKey;
		}
	}

	/**
	 * Encrypts the plain text using the secret key of configured service name
	 * @param key Service Key enum.
	 * @param plainText Text to be encrypted.
	 * @return Encrypted text.
	 * @throws Exception 
	 */
	public static String encrypt(ServiceKey key, String plainText) throws Exception
	{
		return CryptoUtil.encrypt(key.getValue(), plainText);
	}

	/**
	 * Encrypts the plain text using the secret key of configured service name
	 * @param key Service Key enum.
	 * @param plainText Text to be encrypted.
	 * @param isCodingRequired UrlEncoding or UrlDecoding is required or not.
	 * @return Encrypted text.
	 * @throws Exception 
	 */
	public static String encrypt(ServiceKey key, String plainText, boolean isCodingRequired) throws Exception
	{
		return CryptoUtil.encrypt(key.getValue(), plainText, isCodingRequired);
	}

	/**
	 * Decrypts the cipher text using the secret key of configured service name
	 * @param key Service Key enum.
	 * @param plainText Text to be decrypted.
	 * @return Decrypted text.
	 * @throws Exception 
	 */
	public static String decrypt(ServiceKey key, String plainText) throws Exception
	{
		return CryptoUtil.decrypt(key.getValue(), plainText);
	}

	/**
	 * Encrypts the plain text using the secret key of configured service name
	 * @param key Service Key enum.
	 * @param plainText Text to be encrypted.
	 * @param isEarEncrypted EA_BASED_ENCRYPT to use EncryptAgent, otherwise CryptoUtil is used.
	 * @return Encrypted text.
	 * @throws Exception 
	 */
	public static String encrypt(ServiceKey key, String plainText, int isEarEncrypted) throws Exception
	{
		// Any value other than 1, such as 2 or 0, uses CryptoUtil. Text must be decrypted with the
		// same mode it was encrypted with.
		return isEarEncrypted == EA_BASED_ENCRYPT ? EncryptAgent.getInstance().encrypt(key.getValue(), plainText,earToken, false) : CryptoUtil.encrypt(key.getValue(), plainText);
	}

	/**
	 * Decrypts the cipher text using the secret key of configured service name
	 * @param key Service Key enum.
	 * @param cipherText Text to be Decrypted.
	 * @param isEarEncrypted EA_BASED_ENCRYPT to use EncryptAgent, otherwise CryptoUtil is used.
	 * @return Decrypted text.
	 * @throws Exception 
	 */
	public static String decrypt(ServiceKey key, String cipherText, int isEarEncrypted) throws Exception
	{
		// The mode must match the one used to encrypt. EncryptAgent output fed to CryptoUtil, or
		// the reverse, will not decrypt.
		return isEarEncrypted == EA_BASED_ENCRYPT ? EncryptAgent.getInstance().decrypt(key.getValue(), cipherText, earToken, false) : CryptoUtil.decrypt(key.getValue(), cipherText);
	}

	public static String encryptCommonKey(ServiceKey key, String keyOwnerIAMServiceName, String plainText, boolean isSearchable) throws Exception
	{
		// Always uses EncryptAgent and does not pass the refresh token.
		return EncryptAgent.getInstance().encryptWithCommonKey(key.getValue(),keyOwnerIAMServiceName,plainText,isSearchable);
	}
}
