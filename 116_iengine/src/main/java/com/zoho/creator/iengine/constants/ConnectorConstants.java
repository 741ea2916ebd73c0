/*
 * Holds the string keys under which connector records, their versions, services, parameters,
 * options, scopes, authentication details, entity fields and field mappings are stored or read.
 * Every member is a public static final String compile-time constant, so the compiler copies each
 * literal into every class that uses it, and a changed value reaches other classes only once they
 * are recompiled.
 */
package com.zoho.creator.iengine.constants;

public class ConnectorConstants {
    /**
     * The bare ID key "id" is separate from the prefixed identifier keys such as "version_id", so
     * a lookup by ID and one by VERSION_ID read different entries.
     */
    public static final String VERSION_ID = "version_id";
    public static final String SERVICE_ID = "service_id";
    public static final String PARAM_ID = "param_id";
    public static final String OPTION_ID = "option_id";
    public static final String SCOPE_ID = "scope_id";
    public static final String ID = "id";


    public static final String NAME = "name";
    public static final String LINK_NAME = "link_name";
    public static final String LOGO = "logo";
    public static final String DESCRIPTION = "description";
    public static final String PRIVACY_POLICY = "privacy_policy_link";
    public static final String TC_LINK = "tc_link";

    public static final String CATEGORY = "category";

    public static final String IS_SCOPED = "is_scoped";
    public static final String HAS_ACTIONS = "has_actions";
    
    public static final String CONTEXT ="context";
    public static final String IS_PROXIED = "is_proxied";
    public static final String IS_INTERNAL = "is_internal";
    public static final String TYPE = "type";
    public static final String DEPLOYMENT_TYPE = "deployment_type";
    public static final String EXECUTION_MODE = "execution_mode";
    public static final String API_LINK_NAME = "api_link_name";
    public static final String IS_HIDDEN = "is_hidden";

    /**
     * Parameter keys carry no shared prefix: PARAM_DATATYPE is "data_type", PARAM_MANDATORY is
     * "is_mandatory" and PARAM_VALUE is the plain "value", so the key cannot be derived from the
     * constant's name.
     */
    public static final String PARAM_DATATYPE = "data_type";
    public static final String PARAM_TYPE = "param_type";
    public static final String PARAM_MANDATORY = "is_mandatory";
    public static final String HELP_TEXT = "help_text";
    public static final String PARAM_VALUE = "value";
    public static final String PICK_LIST = "pick_list";

    public static final String AUTH_TYPE = "auth_type";
    public static final String AUTH_META = "auth_meta";
    public static final String ACCESS_META = "access_meta";
    /**
     * The literal is singular, "request_param", although the constant's name is plural.
     */
    public static final String REQUEST_PARAMS = "request_param";
    public static final String AUTH_PARAM_TYPE = "auth_param_type";

    public static final String ENTITY_ID = "entity_id";
    public static final String ENTITY_FIELDS = "entity_fields";
    public static final String ENTITY_FIELD_ID = "entity_field_id";
    
    public static final String MAPPING_API_ID = "mapping_api_id";
    public static final String MAPPING_FIELD_ID = "mapping_field_id";

    public static final String FIELD_TYPE = "field_type";
    public static final String IS_DYNAMIC = "is_dynamic";

    public static final String FIELD_CONFIG = "field_config";
    public static final String FIELD_OPTIONS = "field_options";
}
