/*
 * Defines keys and a few int codes for module configuration: five service identifiers, keys for
 * action and input field configuration, zf_-prefixed form field keys, and camelCase keys for input
 * parameters and status replies. It holds no state or logic. Key styles mix snake_case and
 * camelCase and some strings repeat, so a key must be copied as written rather than inferred from
 * its constant's name.
 */
package com.zoho.creator.iengine.constants;

public class ModuleConstants {
    public static final String ZOHOCRM = "zohocrm";
    public static final String ZOHORECRUIT = "zohorecruit";
    public static final String SALESFORCE = "salesforce";
    public static final String QUICKBOOKS = "quickbooks";
    public static final String ZOHOPROJECTS = "zohoprojects";

    /**
     * These two are camelCase while the config_ keys that follow use snake_case.
     */
    public static final String ACTION_CONFIG_REF_ID = "actionConfigRefId";
    public static final String ACTION_CONFIG_IDS = "actionConfigIds";
    public static final String CONFIG_PARAMS = "config_params";
    public static final String CONFIG_FIELD_DISPLAY_NAME = "config_field_display_name";
    public static final String CONFIG_FIELD_LINK_NAME = "config_field_link_name";
    public static final String CONFIG_FIELD_DISPLAY_VALUE = "config_field_display_value";
    public static final String CONFIG_FIELD_IDENTIFIER_VALUE = "config_field_identifier_value";

    public static final String ZF_DISPLAY_NAME = "zf_display_name";
    public static final String ZF_LINK_NAME = "zf_link_name";
    public static final String ZF_OPT_KEY = "zf_opt_key";
    public static final String ZF_OPT_VAL = "zf_opt_val";

    public static final String ACTION_CONFIG = "action_config";
    public static final String INPUT_FIELDS_CONFIG = "input_fields_config";
    public static final String ZF_FIELD_CATEGORY = "zf_field_category";
    public static final String ZF_FIELDS = "zf_fields";
    public static final String ZF_FIELD_ELEMENT = "zf_field_element";
    public static final String ZF_FIELD_TYPE = "zf_field_type";
    public static final String ZF_HELP_TEXT = "zf_help_text";
    public static final String ZF_DATE_FORMAT = "zf_date_format";

    public static final String ZF_IS_MANDATORY = "zf_is_mandatory";
    public static final String ZF_REFERENCE_NAME = "zf_reference_name";
    public static final String ZF_OPTIONS = "zf_options";
    public static final String ZF_VISIBILITY = "zf_visibility";
    public static final String IS_INPUT_FIELD = "isInputField";
    public static final String IS_OUTPUT_FIELD = "isOutputField";

    public static final String FIELD_CONFIG = "field_config";
    /**
     * HELP_TEXT and HELPTEXT hold the same string. Here HELP_TEXT, DATE_FORMAT, IS_MANDATORY and
     * FIELD_TYPE are camelCase, while ConnectorConstants has same-named constants in snake_case,
     * so the imported class decides the key.
     */
    public static final String HELP_TEXT = "helpText";
    public static final String DATE_FORMAT = "dateFormat";
    public static final String FIELDS = "fields";

    public static final String INPUTPARAMS = "inputParams";
    public static final String NAME = "name";
    public static final String LABEL = "label";
    public static final String IS_MANDATORY = "isMandatory";
    public static final String PLACEHOLDER = "placeHolder";
    public static final String HELPTEXT = "helpText";
    public static final String DEFAULT_VALUE = "defaultValue";
    public static final String ORG_ID = "org_id";
    public static final String IS_ID_FIELD = "isIdField";
    /**
     * The key is just values, unlike the constant name.
     */
    public static final String PICKLIST_VALUES = "values";
    public static final String CATEGORY = "category";
    public static final String TYPE = "type";
    public static final String FIELD_TYPE = "fieldType";
    public static final String STATUS = "status";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String MESSAGE = "message";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * CONFIG, STATIC and DYNAMIC are the distinct codes 0, 1 and 2; as compile-time constants they
     * are copied into the classes that use them, so renumbering needs those classes rebuilt.
     */
    public static final int CONFIG = 0;
    public static final int STATIC = 1;
    public static final int DYNAMIC = 2;
}
