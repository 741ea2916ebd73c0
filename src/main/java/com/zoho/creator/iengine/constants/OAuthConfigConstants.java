/*
 * Names the OAuth setting keys and the fixed values some of them take. Basic and Advanced entries
 * pair a key string with an OAuthConfigType code, authentication meta or access meta, that tells
 * which group the setting belongs to, and isAdvanced separates the two enums. GrantType and
 * ClientAuthentication list the allowed values for the grant_type and client_authentication keys.
 * The top-level fromValue resolves a string across Advanced, Basic and GrantType in that order and
 * returns the first match, or null.
 */
package com.zoho.creator.iengine.constants;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;

public class OAuthConfigConstants {

    public enum Basic implements OAuthConfig {
        /**
         * Only the client id and secret are AUTHENTICATION_META; every other Basic and Advanced
         * entry is ACCESS_META.
         */
        CLIENT_ID("client_id", ZCIntegServiceVersion.OAuthConfigType.AUTHENTICATION_META.getValue()),
        CLIENT_SECRET("client_secret", ZCIntegServiceVersion.OAuthConfigType.AUTHENTICATION_META.getValue()),
        AUTHORIZE_URL("authorize_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        ACCESS_TOKEN_URL("access_token_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        REFRESH_TOKEN_URL("refresh_token_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        REVOKE_TOKEN_URL("revoke_token_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue());

        private String value;
        private int type;

        private Basic(String value, int type) {
            this.value = value;
            this.type = type;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean isAdvanced() {
            return false;
        }
    }

    public enum Advanced implements OAuthConfig {
        SCOPE_DELIMITER("scope_delimiter", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        EXPIRY_TIME("expiry_time", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        BEARER_NAME("bearer_name", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        /**
         * Used only by the grant types that redirect the user back (see getSupportedGrantType).
         */
        CALLBACK_URL("callback_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue(), GrantType.AUTH_CODE, GrantType.AUTH_CODE_WITH_PKCE),
        STATE("state", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        GRANT_TYPE("grant_type", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        CLIENT_AUTHENTICATION("client_authentication", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        /**
         * OAuth 1 signature method.
         */
        ALGORITHM("algorithm", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue());

        private String value;
        private int type;
        /**
         * Filled from the varargs, so entries declared without grant types get a zero-length array
         * rather than null.
         */
        private GrantType[] supportedGrantType;

        private Advanced(String value, int type, GrantType... supportedGrantType) {
            this.value = value;
            this.type = type;
            this.supportedGrantType = supportedGrantType;
        }

        /**
         * The grant types this entry applies to; empty for entries not tied to a grant type.
         */
        public GrantType[] getSupportedGrantType() {
            // Returns a copy so callers cannot change the array shared by every use of this
            // constant.
            return supportedGrantType.clone();
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean isAdvanced() {
            return true;
        }
    }

    /**
     * OAuth 2 grant types, stored as the value of the grant_type entry.
     */
    public enum GrantType implements OAuthConfig {
        AUTH_CODE("auth_code"),
        /**
         * The stored string is plural, client_credentials, unlike the constant name.
         */
        CLIENT_CREDENTIAL("client_credentials"),
        AUTH_CODE_WITH_PKCE("auth_code_with_pkce");

        private String value;

        private GrantType(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public int getType() {
            // Every grant type reports ACCESS_META, matching the GRANT_TYPE key whose value it is.
            return ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue();
        }

        @Override
        public boolean isAdvanced() {
            return true;
        }

        /**
         * null for null or an unknown value.
         */
        public static GrantType fromValue(String value) {
            for (GrantType type : values()) {
                // The constant's string is the receiver, so a null argument matches nothing and
                // the loop falls through to return null instead of throwing.
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * How the client credentials are sent to the token endpoint, stored as the value of the
     * client_authentication entry.
     */
    public enum ClientAuthentication {
        /**
         * With one constant, fromValue gives CLIENT_SECRET_POST only for exactly
         * client_secret_post and null for anything else.
         */
        CLIENT_SECRET_POST("client_secret_post");

        private String value;

        private ClientAuthentication(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * null for null or an unknown value.
         */
        public static ClientAuthentication fromValue(String value) {
            for (ClientAuthentication type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    // Add value only in between Advanced & Basic.
    // Add value in Basic/ Advanced based on config type.
    // The result is typed by the caller: an Advanced, Basic or GrantType constant.
    @SuppressWarnings("unchecked")
    public static <T extends OAuthConfig> T fromValue(String value) {
        if (value == null) {
            return null;
        }

        // All strings in the three enums are distinct, so the search order decides the result only
        // if a duplicate string is added.
        for (Advanced type : Advanced.values()) {
            if (type.getValue().equals(value)) {
                // T is erased, so the cast is not checked here and a mismatch fails in the caller
                // instead. For example, assigning fromValue("grant_type") to a Basic variable
                // throws ClassCastException there, because it returns Advanced.GRANT_TYPE.
                return (T) type;
            }
        }

        for (Basic type : Basic.values()) {
            if (type.getValue().equals(value)) {
                return (T) type;
            }
        }

        for (GrantType type : GrantType.values()) {
            if (type.getValue().equals(value)) {
                return (T) type;
            }
        }

        // ClientAuthentication is not an OAuthConfig and is not searched, so
        // fromValue("client_secret_post") returns null.
        return null;
    }

    public interface OAuthConfig {
        String getValue();

        int getType();

        boolean isAdvanced();
    }
}
