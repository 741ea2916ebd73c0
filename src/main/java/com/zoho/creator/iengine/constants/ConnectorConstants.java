/*
 * Defines the string keys under which connector data is read and written: connectors and their
 * versions, services, params, scopes, auth settings, resources and fields, APIs with their
 * scripts, and call requests and responses. It also holds one callback path and the Patch enum of
 * change kinds. It holds no state and runs no logic; its use is that every reader and writer of an
 * entry shares one spelling of its key. Some constants share a string, and some constant names do
 * not match their strings, so search stored data by the string, not the name.
 */
package com.zoho.creator.iengine.constants;

/**
 * Each String here is initialized with a literal, so it is a compile-time constant that the Java
 * compiler copies into every class using it; after changing a value, those classes must be
 * recompiled too or they keep the old string.
 */
public class ConnectorConstants {
    /* General Keys */
    public static final String VERSION_ID = "version_id";
    public static final String CONNECTOR_ID = "connector_id";
    public static final String SERVICE_ID = "service_id";
    public static final String PARAM_ID = "param_id";
    public static final String OPTION_ID = "option_id";
    public static final String SCOPE_ID = "scope_id";
    public static final String ID = "id";
    public static final String RECORD_ID = "record_id";
    public static final String VALUE = "value";
    /**
     * Holds the same string as DISPLAY_NAME, so both constants address one entry; changing either
     * value alone makes them two different keys.
     */
    public static final String NAME = "display_name";

    /* Connector Keys */
    public static final String CONNECTOR_NAME = "connector_name";
    public static final String LINK_NAME = "link_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String LOGO = "logo";
    public static final String LOGO_URL = "logo_url";
    public static final String DESCRIPTION = "description";
    /**
     * The string ends in _link although the constant name does not.
     */
    public static final String PRIVACY_POLICY = "privacy_policy_link";
    public static final String TC_LINK = "tc_link";
    public static final String CATEGORY = "category";
    public static final String OAUTH_CONFIG = "oauth_configuration";
    public static final String ADVANCED_OAUTH_CONFIG = "advanced_oauth_configuration";
    public static final String DYNAMIC_OAUTH_CONFIG = "dynamic_oauth_configuration";
    public static final String STAGE = "stage";
    public static final String MARK_FOR_APPROVAL = "mark_for_approval";
    public static final String CONNECTOR_TYPE = "connector_type";
    public static final String PERMISSIONS = "permissions";
    public static final String PERMISSION_TYPE = "permission_type";
    public static final String IS_SCOPED = "is_scoped";
    public static final String HAS_ACTIONS = "has_actions";
    public static final String ENTRIES = "entries";
    public static final String GROUP_NAME = "group_name";

    public static final String CONTEXT = "context";
    public static final String IS_PROXIED = "is_proxied";
    public static final String IS_INTERNAL = "is_internal";

    /* Service Keys */
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String DEPLOYMENT_TYPE = "deployment_type";
    public static final String EXECUTION_MODE = "execution_mode";
    public static final String API_LINK_NAME = "api_link_name";
    public static final String IS_HIDDEN = "is_hidden";
    public static final String PROXY_SERVICE = "proxy_service";
    public static final String IS_DATASOURCE = "is_datasource";
    public static final String IS_ENABLED = "is_enabled";

    /* Param Keys */
    public static final String PARAM_DATATYPE = "data_type";
    public static final String PARAM_TYPE = "param_type";
    public static final String PARAM_LOCATION = "param_location";
    public static final String IS_MANDATORY = "is_mandatory";
    public static final String IS_VISIBLE = "is_visible";
    public static final String HELP_TEXT = "help_text";
    /**
     * Same string as VALUE, so the two names are interchangeable as keys.
     */
    public static final String PARAM_VALUE = "value";
    public static final String PICK_LIST = "pick_list";

    /* Authentication Keys */
    public static final String PARAM_APINAME_USERNAME = "username";
    public static final String PARAM_APINAME_PASSWORD = "password";
    public static final String AUTH_TYPE = "auth_type";
    public static final String AUTH_DETAILS = "auth_details";
    public static final String AUTH_META = "auth_meta";
    public static final String ACCESS_META = "access_meta";
    public static final String AUTH_PARAM_TYPE = "auth_param_type";

    /* Resource Keys */
    public static final String RESOURCE_ID = "resource_id";
    public static final String RESOURCE_FIELDS = "resource_fields";
    public static final String RESOURCE_FIELD_ID = "field_id";
    public static final String MAPPING_API_ID = "mapping_api_id";
    public static final String MAPPING_FIELD_ID = "mapping_field_id";
    public static final String FIELD_TYPE = "field_type";
    /**
     * Same string as PARAM_DATATYPE, so a resource field and a param use the one key data_type.
     */
    public static final String DATA_TYPE = "data_type";
    public static final String IS_DYNAMIC = "is_dynamic";
    public static final String FIELD_CONFIG = "field_config";
    public static final String SEARCH_OPERATORS = "search_operators";
    public static final String FIELD_OPTIONS = "field_options";
    public static final String SYSTEM_FIELD = "is_system_field";
    public static final String REPORT_ONLY = "report_only";
    public static final String IS_IDENTIFIER = "is_identifier";
    public static final String IS_SEARCHABLE = "is_searchable";
    public static final String IS_DEFAULT = "is_default";

    /* API Keys */
    public static final String API_ID = "api_id";
    public static final String API_URL = "api_url";
    public static final String BODY_TYPE = "body_type";
    public static final String CONTENT_TYPE = "content_type";
    public static final String IS_PUBLIC = "is_public";
    public static final String PRE_PROCESS_SCRIPT = "pre_process_script";
    public static final String POST_PROCESS_SCRIPT = "post_process_script";
    /**
     * Differs from POST_PROCESS_SCRIPT only by the trailing s, and the two are separate keys.
     */
    public static final String POST_PROCESS_SCRIPTS = "post_process_scripts";
    public static final String RESPONSE_CODE = "response_code";
    public static final String IS_PRIMARY = "is_primary";
    public static final String SEQUENCE_NUMBER = "sequence_number";

    public static final String TEST_API = "test_api";
    public static final String REQUEST_BODY = "request_body";
    public static final String TRANSFORMED_REQUEST_BODY = "transformed_request_body";
    public static final String TRANSFORMED_PAYLOAD = "transformed_payload";
    public static final String TRANSFORMED_RESPONSE = "transformed_response";
    public static final String MESSAGE = "message";
    public static final String QUERY_PARAMS = "query_params";
    public static final String REQUEST_HEADERS = "request_headers";
    public static final String REQUEST_PARAMS = "request_params";
    public static final String CONNECTION = "connection";
    public static final String MODULE_QUERY = "module_query";
    public static final String MODULE_API_LINK_NAME = "module_api_link_name";

    /* Response Keys */
    public static final String IS_ERROR = "is_error";
    public static final String RESPONSE_HEADERS = "response_headers";
    /**
     * Separate from RESPONSE_HEADERS; headers and response_headers name different entries.
     */
    public static final String HEADERS = "headers";
    public static final String DATA = "data";
    public static final String RAW_DATA = "raw_data";
    public static final String RESPONSE = "response";
    public static final String STATUS_CODE = "status_code";
    public static final String CONTENT_LENGTH = "content_length";

    /**
     * Singular and plural forms below, such as resource and resources or connector and connectors,
     * are separate keys; neither is built from the other.
     */
    public static final String CONNECTOR = "connector";
    public static final String DOCUMENT = "document";
    public static final String CONNECTORS = "connectors";
    public static final String VERSIONS = "versions";
    public static final String PARAM = "param";
    public static final String ACTION = "action";
    public static final String RESOURCE = "resource";
    public static final String RESOURCES = "resources";
    public static final String SCOPE = "scope";
    public static final String SCRIPTS = "scripts";
    public static final String API = "api";
    public static final String FIELDS = "fields";
    public static final String FIELD = "field";
    public static final String OPTION = "option";

    public static final String AUTH_PARAMS = "auth_params";
    /**
     * The string authparam has no underscore and is a separate key from auth_params, not its
     * singular form.
     */
    public static final String AUTH_PARAM = "authparam";
    public static final String IS_DEPRECATED = "is_deprecated";
    public static final String ACTION_ID = "action_id";
    public static final String ACTION_LINK_NAME = "action_link_name";
    public static final String INDEX = "index";
    public static final String PAGE = "page";
    public static final String PER_PAGE = "per_page";
    public static final String CRITERIA = "criteria";
    public static final String SEARCH_INPUTS = "search_inputs";
    public static final String SEARCH_VALUE = "search_value";
    public static final String DATE_FORMAT = "date_format";
    public static final String DATE_TIME_FORMAT = "date_time_format";
    public static final String PAYLOAD = "payload";
    public static final String RUN_TIME_INPUTS = "run_time_inputs";
    public static final String URL = "url";
    public static final String KEY = "key";
    /**
     * The strings are created_time and modified_time, without the date that the constant names
     * suggest.
     */
    public static final String CREATED_DATETIME = "created_time";
    public static final String MODIFIED_DATETIME = "modified_time";
    public static final String CREATED_BY = "created_by";
    public static final String MODIFIED_BY = "modified_by";
    /**
     * A path value rather than a key; it begins with a slash, so it names a location from a server
     * root, not an entry in a map.
     */
    public static final String CALLBACK_URL_VALUE = "/integration/oauth/callback";

    /**
     * Kind of change of one connector part in a connector diff; getValue() is the "status" written
     * for that part.
     */
    public enum Patch {
        ADD(1),
        UPDATE(2),
        DELETE(3);

        /**
         * Set per constant instead of taken from ordinal(), so reordering or inserting constants
         * keeps each number; ADD gives 1 although its ordinal is 0.
         */
        private final int value;

        Patch(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
