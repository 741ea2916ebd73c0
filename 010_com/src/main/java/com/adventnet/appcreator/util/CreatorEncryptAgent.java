/*
 * Wraps a shared encryption agent and picks the key name through ServiceKey. encrypt and decrypt
 * pass the enum's string value and the token read from rebrand configuration, with the flag set to
 * false. encryptCommonKey passes a service name and a search flag to the common-key call instead.
 */
package com.adventnet.appcreator.util;

import com.zoho.ear.encryptagent.EncryptAgent;

public class CreatorEncryptAgent {

	public static enum ServiceKey {
		STOREHANDLER("STOREHANDLER"),
		/**
		 * CRM and CREATORCALLBACK carry the same value, so both select the same key.
		 */
		CRM("creatorcallback"),CREATORCALLBACK("creatorcallback"),
		ORGINVITE("INVITE_IAM_USERS"),
		ANALYTICS( "integration.oem"),
		SERVERPROPERTY("zcreator_integ_secret"),
		CUSTOMER_REQUESTED_DATA("CUSTOMER_REQUESTED_DATA"), CURSOR("CURSOR"),AUDIT_TRIAL("AUDIT_TRIAL"),RECORD_DRAFT("RECORD_DRAFT"), CUSTOM_API_PRIVATE_KEY("custom_api_private_key"), TASK_QUEUE_PRIVATE_KEY("task_queue_private_key") , FIELD_OPTIONS_DIGEST("FIELD_OPTIONS_DIGEST"),DEVZONE_PRIVATESHARE_CLIENT_INVITE("DEVZONE_PRIVATESHARE_CLIENT_INVITE"),DEVZONE_APPLICATION_INSTALL_INVITE("DEVZONE_APPLICATION_INSTALL_INVITE"),
		GOOGLE_CAPTCHA("GOOGLE_CAPTCHA_SITE_AND_SECRET_KEY");
		
		
		private String secretKey;

		private ServiceKey(String serviceKeyVal) {
			secretKey = serviceKeyVal;
		}

		public String getValue() {
			return secretKey;
		}

	}
	/**
	 * Read once when the class is initialized, so a later change to the configuration is not seen
	 * until the class is reloaded.
	 */
	private static String earToken = BusinessUtil.getRebrandValForKey("earrefreshtoken");
	public final static int EA_BASED_ENCRYPT = 1;

	public static String encrypt(ServiceKey serviceKey, String data) throws Exception {
        return EncryptAgent.getInstance().encrypt(serviceKey.getValue(), data, earToken, false);
	}

	public static String decrypt(ServiceKey serviceKey, String encryptedData) throws Exception {
		return EncryptAgent.getInstance().decrypt(serviceKey.getValue(), encryptedData, earToken, false);
	}
	public static String encryptCommonKey(ServiceKey serviceKey, String serviceName, String data, boolean isSearch) throws Exception {
		return EncryptAgent.getInstance().encryptWithCommonKey(serviceKey.getValue(), serviceName, data, isSearch);
	}
}
