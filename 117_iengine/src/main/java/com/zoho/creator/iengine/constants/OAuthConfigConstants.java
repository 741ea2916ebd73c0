package com.zoho.creator.iengine.constants;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;

public class OAuthConfigConstants {

    public enum Basic implements OAuthConfig {
        /**
         * Client id and secret are typed AUTHENTICATION_META. Every other Basic entry and all
         * Advanced entries are ACCESS_META.
         */
        CLIENT_ID("client_id", ZCIntegServiceVersion.OAuthConfigType.AUTHENTICATION_META.getValue()),
        CLIENT_SECRET("client_secret", ZCIntegServiceVersion.OAuthConfigType.AUTHENTICATION_META.getValue()),
        AUTHORIZE_URL("authorize_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        ACCESS_TOKEN_URL("access_token_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        REFRESH_TOKEN_URL("refresh_token_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        REVOKE_TOKEN_URL("revoke_token_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue());

        private String value;
        private int type;

        /**
         * type holds the OAuthConfigType's int value, not the enum itself.
         */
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
        CALLBACK_URL("callback_url", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue()),
        STATE("state", ZCIntegServiceVersion.OAuthConfigType.ACCESS_META.getValue());

        private String value;
        private int type;

        private Advanced(String value, int type) {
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
            return true;
        }
    }

    // Add value only in between Advanced & Basic.
    // Add value in Basic/ Advanced based on config type.
    public static OAuthConfig fromValue(String value) {
        // Both null and an unmatched string return null, unlike IntegrationContext.fromValue,
        // which throws. Matching uses equals, so it is case-sensitive, and callers must check for
        // null.
        if (value == null) {
            return null;
        }

        // Advanced is searched before Basic, so a string added to both enums would resolve to the
        // Advanced constant.
        for (Advanced type : Advanced.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }

        for (Basic type : Basic.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }

        return null;
    }

    /**
     * isAdvanced tells which enum a looked-up value belongs to without an instanceof check.
     */
    public interface OAuthConfig {
        String getValue();

        int getType();

        boolean isAdvanced();
    }
}
