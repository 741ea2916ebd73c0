/*
 * Wraps a shared encryption agent so callers encrypt and decrypt strings by naming a ServiceKey
 * constant instead of a raw key name. Each ServiceKey carries the key name that is passed to the
 * agent. encrypt and decrypt also send a token that is read once when the class loads.
 * encryptCommonKey instead sends the name of the service that owns the key and a searchable flag,
 * and it passes no token.
 */
package com.adventnet.appcreator.util;

import com.zoho.ear.encryptagent.EncryptAgent;

public class CreatorEncryptAgent {
    /**
     * Resolved once during class initialisation and reused by every encrypt and decrypt call, so a
     * changed setting only takes effect after the class is reloaded.
     */
    private static String earToken = BusinessUtil.getRebrandValForKey("earrefreshtoken");
    public static final int EA_BASED_ENCRYPT = 1;

    /**
     * Each constant maps to the key name the agent looks up. CRM and CREATORCALLBACK hold the same
     * string, so the agent receives an identical key name for both.
     */
    public enum ServiceKey {
        STOREHANDLER("STOREHANDLER"),
        CRM("creatorcallback"),
        CREATORCALLBACK("creatorcallback"),
        ORGINVITE("INVITE_IAM_USERS"),
        ANALYTICS("integration.oem"),
        SERVERPROPERTY("zcreator_integ_secret"),
        CUSTOMER_REQUESTED_DATA("CUSTOMER_REQUESTED_DATA"),
        CURSOR("CURSOR"),
        DATA_CHANGE_CAPTURE("DATA_CHANGE_CAPTURE"),
        BULK_WRITE_JOB("BULK_WRITE_JOB"),
        AUDIT_TRIAL("AUDIT_TRIAL"),
        RECORD_DRAFT("RECORD_DRAFT"),
        CUSTOM_API_PRIVATE_KEY("custom_api_private_key"),
        TASK_QUEUE_PRIVATE_KEY("task_queue_private_key"),
        FIELD_OPTIONS_DIGEST("FIELD_OPTIONS_DIGEST"),
        DEVZONE_PRIVATESHARE_CLIENT_INVITE("DEVZONE_PRIVATESHARE_CLIENT_INVITE"),
        DEVZONE_APPLICATION_INSTALL_INVITE("DEVZONE_APPLICATION_INSTALL_INVITE"),
        GOOGLE_CAPTCHA("GOOGLE_CAPTCHA_SITE_AND_SECRET_KEY");

        private String secretKey;
        ServiceKey(String secretKey) { this.secretKey = secretKey; }

        public String getValue() { return secretKey; }
    }

    public static String encrypt(ServiceKey key, String plainText) throws Exception {
        // The final false argument is fixed for every call made through this wrapper.
        return EncryptAgent.getInstance().encrypt(key.getValue(), plainText, earToken, false);
    }

    /**
     * Reverses encrypt only when given the same ServiceKey, because both methods pass the same key
     * name and token.
     */
    public static String decrypt(ServiceKey key, String cipherText) throws Exception {
        return EncryptAgent.getInstance().decrypt(key.getValue(), cipherText, earToken, false);
    }

    public static String encryptCommonKey(ServiceKey key, String keyOwnerIAMServiceName, String plainText, boolean isSearchable) throws Exception {
        // Uses the common-key path, which takes the owning service name and a searchable flag
        // instead of the stored token.
        return EncryptAgent.getInstance().encryptWithCommonKey(key.getValue(), keyOwnerIAMServiceName, plainText, isSearchable);
    }
}
