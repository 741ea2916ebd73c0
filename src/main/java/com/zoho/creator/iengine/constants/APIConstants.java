/*
 * Groups the string keys used in API request and response JSON, with one enum per area: common
 * status fields, service and action metadata, connections, connection authorization and key store
 * calls. Each constant carries its wire string, read with getKey, except Role, whose constants
 * carry an int. The same string can appear in several enums, so the enum picks the area rather
 * than giving a unique key.
 */
package com.zoho.creator.iengine.constants;

public final class APIConstants {

    public enum Common {
        /**
         * Values keep their exact case. SUCCESS is "Success" here but Connection.SUCCESS is
         * "success", so lookups on case-sensitive JSON must use the matching enum.
         */
        SUCCESS("Success"),
        FAILURE("Failure"),
        /**
         * STATUS also exists in Connection and ConnectionAuthorization, and MESSAGE exists in
         * ConnectionAuthorization, both with the same strings.
         */
        STATUS("status"),
        MESSAGE("message"),
        DATA("data"),
        FIELD_TYPE("fieldType"),
        STATUS_CODE("statusCode"),
        ERROR_MSG("errorMsg"),
        ERROR("error"),
        NO_DATA("nodata"),
        RESPONSE_STRING("responseString"),
        CRITERIA_OPENING("criteriaEncloserOpening"),
        CRITERIA_CLOSING("criteriaEncloserClosing"),
        CRITERIA_OPERATOR("criteriaOperator"),
        RESULT("result"),
        CODE("code"),
        RESPONSE("response");


        /**
         * Package-private and set only by the constructor.
         */
        String key;

        public String getKey() {
            return key;
        }

        Common(String key) {
            this.key = key;
        }
    }

    public enum Service{
        IS_EXTERNAL("isExternal"),
        VALUE("value"),
        LOGO("logo"),
        SCOPES("scopes"),
        SERVICES("services"),
        ACTIONS("actions"),
        /**
         * TYPE maps to "action_type", whereas VARIABLE_TYPE maps to plain "type".
         */
        TYPE("action_type"),
        IS_DEPRECATED("is_deprecated"),
        SERVICE("service"),
        DISPLAY_NAME("display_name"),
        DESCRIPTION("description"),
        LINK_NAME("link_name"),
        LOGO_URL("logo_url"),
        HAS_ACTIONS("has_actions"),
        /**
         * DESC repeats DESCRIPTION's value, so both constants read and write the same
         * "description" key.
         */
        DESC("description"),
        ACTION_SCOPES("mapped_api_scopes"),
        EXTRA_FIELDS("extra_fields"),
        LABEL("label"),
        NAME("name"),
        REQUIRED("required"),
        VARIABLE_TYPE("type"),
        UNICODE("Unicode"),
        DEFAULT_VALUE("defaultValue"),
        HELP_TEXT("helpText"),
        META_DATA("meta_data"),
        AGENTS("agents"),
        ID("id"),
        AGENT_INSTALLATION_KEY("installationKey"),
        /**
         * These last two hold a header-style name and its value rather than JSON keys.
         */
        ZOHO_SERVICE_ID("X-ZOHO-SERVICE-ID"),
        ZOHO_SERVICE_ID_VALUE("1001");

        String key;

        public String getKey() {
            return key;
        }

        Service(String key) {
            this.key = key;
        }
    }

    public enum Connection {
        SERVICE_NAME("service_name"),
        DISPLAY_NAME("display_name"),
        LINK_NAME("link_name"),
        STATUS("status"),
        SUCCESS("success"),
        ORGANIZATION_ID("organization_id"),
        TIME_ZONE_ID("time_zone_id"),
        DATE_TIME_FORMAT("date_time_format"),
        ORG_DETAILS("org_details"),
        AUTHORIZE_URL("authorize_url"),
        LOGO_URL("logo_url"),
        REVOKE_URL("revoke_url"),
        SCOPES("scopes"),
        ACTIONS("action_link_names"),
        CONNECTED("connected"),
        CONNECTION_ID("connection_id"),
        /**
         * ORG_ID and ORGANIZATION_ID are distinct keys, "org_id" and "organization_id".
         * FLOWCONNECTION_ID below is camelCase and ZSOID maps to "soid", so copy values from here
         * rather than derive them from constant names.
         */
        ORG_ID("org_id"),
        ORG_NAME("org_name"),
        CATEGORY("category"),
        AUTHENTICATION("authentication"),
        IS_USERBASED("is_user_based"),
        IS_PUBLIC("is_public"),
        FLOWCONNECTION_ID("flowConnectionId"),
        ZSOID("soid"),
        CONNECTION("connection"),
        SERVICE("service"),
        AUTH_PARAMS("auth_params"),
        SKIP_INPUT_FIELDS("skip_input_fields"),
        SKIP_CONSENT("skip_consent"),
        REUSE("reuse"),
        USER_LIST("user_list"),
        ROLE_ID("role_id"),
        ROLE_NAME("role_name"),
        ZUID("zuid"),
        USER_ZUID("user_zuid"),
        REUSE_CONNECTION_ID("reuse_connection_id"),
        CREDENTIAL_ID("credential_id"),
        PORTAL_ID("portal_id");

        String key;

        public String getKey() {
            return key;
        }

        Connection(String key) {
            this.key = key;
        }
    }

    public enum Action{
        TEST("test");

        String key;

        public String getKey(){
            return key;
        }

        Action(String key){
            this.key = key;
        }
    }

    public enum ConnectionAuthorization{
        HEADERS("headers"),
        PARAMETERS("parameters"),
        /**
         * REQUEST_BODY is camelCase, unlike its neighbours.
         */
        REQUEST_BODY("requestBody"),
        CONNECTION_ID("connection_id"),
        SERVICE_NAME("service_name"),
        MESSAGE("message"),
        LINK_NAME("link_name"),
        STATUS("status"),
        IS_USER_BASED("is_user_based");

        String key;

        public String getKey() {
            return key;
        }

        ConnectionAuthorization(String key) {
            this.key = key;
        }

    }

    public enum Role{
        /**
         * Role keys are the ints 1 to 4, in the order ADMIN, VENDOR, DEVELOPER, USER. getKey
         * returns an int, so compare with ==, not equals.
         */
        ADMIN(1),
        VENDOR(2),
        DEVELOPER(3),
        USER(4);
        int key;

        public int getKey() {
            return key;
        }

        Role(int key){ this.key = key; }

    }

    /**
     * Keys of the key store requests and responses (key pairs, keystores and decryption).
     */
    public enum KeyStoreConstants{
        /**
         * ERR_MSG maps to "err_msg", not to the "errorMsg" of Common.ERROR_MSG.
         */
        SUCCESS("success"),
        KEY_ID("key_id"),
        KEY_SIZE("key_size"),
        ERR_MSG("err_msg"),
        DATA("data"),
        ENCRYPTED_DATA("encrypted_data"),
        KEYSTORE("keystore"),
        PASSWORD("password"),
        PRIVATE_KEY("private_key"),
        PUBLIC_KEY("public_key"),
        PUBLIC_KEY_CERT("public_key_cert");
        String key;

        public String getKey() {
            return key;
        }

        KeyStoreConstants(String key){ this.key = key; }

    }
}
