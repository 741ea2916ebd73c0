/*
 * Collects the string keys, fixed message texts and integer codes of the v2 API layer, grouped by
 * area into nested static classes and enums: request and response bodies, form, view and component
 * metadata, portals, workflow execution, push notifications, users, usage limits, connections,
 * imports, bulk jobs and environments. Apart from the enums' own fields, every field is public
 * static final, so nothing here changes at run time. The enums return the values set in their
 * constructors, and OLD_POPULATION_CONSTANTS.getTask maps a numeric task code back to its entry.
 * Many keys repeat with the same value across groups, while look-alikes differ in case,
 * underscores or tense.
 */
package com.zoho.creator.zcapi.v2;

/**
 * Holds only static members and nested types with no instance state, so values are read through
 * the class name, as ApiConstants.MESSAGE or ApiConstants.FormMetaConstants.MANDATORY.
 */
public class ApiConstants {
    /**
     * These top-level values are camelCase where written as one word (postKey, recordLinkId,
     * startIndex, fetchCount, formId), unlike the snake_case of most nested groups. String.equals
     * is case-sensitive, so "postkey" or "post_key" would not match POST_KEY.
     */
    public static final String MESSAGE="message";
    public static final String POST="post";
    public static final String COMMENT="comment";
    public static final String CONTENT="content";
    public static final String POST_KEY="postKey";
    public static final String POST_TYPE="postType";
    public static final String REC_LINK_ID="recordLinkId";
    public static final String COMMENT_ID="commentId";
    public static final String START_INDEX="startIndex";
    public static final String FETCH_COUNT="fetchCount";
    public static final String FORMID="formId";

    /**
     * The three codes are 1, 2 and 3, distinct, so they can sit together as case labels in one
     * switch. They are compile-time constants and get copied into the code that reads them, so a
     * changed value reaches that code only once it is rebuilt.
     */
    public static final int SUBMIT = 1;
    public static final int RESET = 2;
    public static final int CANCEL = 3;

    /**
     * Request-side values carry a REQUESTBODY_ prefix on the field name only; the strings
     * themselves are plain words such as "data" and "criteria".
     */
    public static class ApiRequestConstants{
        public static final String REQUESTBODY_DATA="data";
        public static final String REQUESTBODY_RESULT="result";
        public static final String REQUESTBODY_CRITERIA="criteria";
        public static final String REQUESTBODY_FIELDS="fields";
        public static final String REQUESTBODY_TASKS="tasks";
        /**
         * Holds "message", the same text as the top-level MESSAGE, ApiResponseConstants.MESSAGE
         * and RESPONSE_MESSAGE, and WorkflowResponseConstants.MESSAGE.getConstant(), so any of
         * them matches the same key.
         */
        public static final String REQUESTBODY_MESSAGE="message";
        /**
         * Upper-case "ID", like RESPONSE_ID, whereas FormMetaConstants.ID and
         * ExecutionConstants.ID are lower-case "id"; a case-sensitive comparison between the two
         * spellings fails.
         */
        public static final String REQUESTBODY_ID="ID";
        /**
         * Holds "zcgeo_location", a different string from FormMetaConstants.GEO_LOCATION
         * ("geo_location"), so the two are not interchangeable.
         */
        public static final String REQUESTBODY_LOCATION="zcgeo_location";
        public static final String REQUESTBODY_QUERY="query";
        public static final String REQUESTBODY_MAXRECORDS="max_records";
    }

    /**
     * Mixes short response keys with full English message texts; the texts below are values to
     * compare against or show, not keys.
     */
    public static class ApiResponseConstants {
        public static final String RESPONSE_ID = "ID";
        public static final String RESPONSE_CODE = "code";
        public static final String RESPONSE_SUCCESS = "success";
        public static final String RESPONSE_ERROR = "error";
        public static final String RESPONSE_MESSAGE = "message";
        public static final String RESPONSE_RESULT = "result";
        public static final String MORE_RECORDS = "more_records";
        public static final String PAYMENT_URL="payment_url";
        public static final String OPENURL="openurl";
        /**
         * Inside this class the simple name MESSAGE refers to this field and hides the outer
         * ApiConstants.MESSAGE; both hold "message", so the choice does not change any comparison.
         */
        public static final String MESSAGE="message"; //No I18N
        public static final String TASKS="tasks";
        /**
         * A file name rather than a key, unlike its neighbours; it ends in the ".json" extension.
         */
        public static final String FILE_NAME="response.json";
        public static final String FORMULADISPLAYTYPE="formuladisplaytype";
        /**
         * Any equals comparison against one of these texts needs the exact wording, capitals and
         * closing full stop included; a text differing by one space does not match.
         */
        public static final String WRONG_USER_ERR_MSG="There is no such user.";
        public static final String SAME_APP_NAME_ERROR_MSG="There is already an application with the same name.";
        public static final String APP_LIMIT_ERROR_MSG="Maximum app limit reached. Upgrade to use more.";
        /**
         * The text embeds an HTML line-break tag, so it breaks into two lines only where it is
         * rendered as HTML; shown as plain text the tag appears literally.
         */
        public static final String FIELD_NOT_SUPPORTED_ERROR_MSG="You cannot copy the application since this contains SubForm, Formula or Lookup fields<br>which are not available for Free Edition.";
        public static final String DUPLICATE_APP_ERROR_MSG = "Permission Denied To Duplicate Application";
        public static final String DELETE_APP_ERROR_MSG = "Permission Denied To Delete Application";
        public static final String DATA_NOT_AVAILABLE_ERROR_MSG = "Data not available";
        public static final String WORKFLOW_SUCCESS_MSG = "Workflow executed successfully";
        /**
         * The figure 200 lives only inside this text; no numeric constant here holds it, so a
         * limit set elsewhere and this message stay in step only by hand.
         */
        public static final String LIMIT_EXCEEDED_ERROR_MSG = "The number of records to add cannot exceed 200.";

        //FlowApi errors
        public static final String OK = "OK";
        public static final String STATUS_COMPLETE = "complete";
        /**
         * The value is hyphenated, "in-complete", so "incomplete" written without the hyphen does
         * not match it.
         */
        public static final String STATUS_INCOMPLETE = "in-complete";
        /**
         * Holds "status", the same value as GeneralConstants.STATUS and
         * ConnectionApiConstants.STATUS.
         */
        public static final String STATUS = "status";
    }

    /**
     * Declared without static, so this is an inner class whose instances would need an enclosing
     * ApiConstants. Its fields are constant variables, which Java allows in inner classes, so
     * ApiConstants.PageComponents.FORM is read with no instance at all.
     */
    public class PageComponents{
        /**
         * These codes are 1, 2 and 3, the same numbers as SUBMIT, RESET and CANCEL above, so a
         * bare int does not reveal which set it came from; the caller's context decides.
         */
        public static final int FORM = 1;
        public static final int VIEW = 2;
        public static final int PAGE = 3;
    }

    /**
     * Field-type codes run from 1 (SINGLE_LINE) to 40 (PASSWORD) with no gaps and no repeats, so
     * each number names exactly one type and all of them can be case labels in a single switch. A
     * new type needs an unused number; 41 is the first free one.
     */
    public static class FormFieldConstants {
        public static final int SINGLE_LINE = 1;
        public static final int MULTI_LINE = 2;
        public static final int EMAIL = 3;
        public static final int RICH_TEXT_AREA = 4;
        public static final int NUMBER = 5;
        public static final int DECIMAL = 6;
        public static final int PERCENT = 7;
        public static final int CURRENCY = 8;
        public static final int AUTONUMBER = 9;
        public static final int DATE = 10;
        public static final int DATE_TIME = 11;
        public static final int DROPDOWN = 12;
        public static final int RADIO = 13;
        public static final int MULTI_SELECT = 14;
        public static final int CHECKBOX = 15;
        public static final int DECISION = 16;
        public static final int URL = 17;
        public static final int IMAGE = 18;
        public static final int FILE_UPLOAD = 19;
        public static final int FORMULA = 20;
        public static final int SUBFORM = 21;
        public static final int ZOHOCRM = 22;
        public static final int ZOHOCRM_LINK = 23;
        public static final int PLAIN_TEXT = 24;
        public static final int SIGNATURE = 25;
        public static final int SYSTEM_LOOKUP = 26;
        public static final int PHONE_NUMBER = 27;
        public static final int SECTION_FIELD = 28;
        public static final int NAME_FIELD = 29;
        public static final int ADDRESS = 30;
        public static final int INTEGRATION_FIELD = 31;
        public static final int AUDIO = 32;
        public static final int VIDEO = 33;
        public static final int TIME = 34;
        public static final int OCR = 35;
        public static final int OBJECT_DETECTION = 36;
        public static final int KEYWORD_EXTRACTOR = 37;
        public static final int SENTIMENT_ANALYSER = 38;
        public static final int PREDICTION = 39;
        public static final int PASSWORD = 40;

    }

    /**
     * Two page kinds, coded 1 and 2; the numbers overlap with the other int groups, so they carry
     * meaning only next to a page value.
     */
    public static class PageTypeConstants{
        public static final int HTML_PAGE = 1;
        public static final int NEW_PAGE = 2;
    }

    /**
     * View codes run from 1 to 10 with no gaps or repeats; VIEW_TIMELINE at 10 is the highest.
     */
    public static class ViewTypeConstants{
        public static final int VIEW_TABLE = 1;
        public static final int VIEW_CALENDAR = 2;
        public static final int VIEW_FLAT = 3;
        public static final int VIEW_KANBAN = 4;
        public static final int VIEW_MAP = 5;
        public static final int VIEW_NEWSHEET = 6;
        public static final int VIEW_PIVOT_TABLE = 7;
        public static final int VIEW_PIVOT_CHART = 8;
        public static final int VIEW_CUSTOM = 9;
        public static final int VIEW_TIMELINE = 10;
    }

    /**
     * Metadata keys are grouped by the inline headings according to the kind of field they
     * describe. Several names also appear in other groups with the same value, for example
     * FORM_TYPE in ComponentMetaConstants, DISPLAY_NAME in ExecutionConstants and
     * GeneralConstants, and FONT_SIZE and IS_CUSTOM_LOCATION in ExecutionConstants.
     */
    public static class FormMetaConstants {

        public static final String DATA = "data";
        public static final String META = "meta";

        /**
         * These two are the strings "1" and "2", not ints, so "1".equals(1) is false because the
         * Integer is boxed. A numeric value has to be turned into a String, or these parsed with
         * Integer.parseInt, before comparing.
         */
        public static final String STATEFUL = "1";
        public static final String STATELESS = "2";

        public static final String DISPLAY_NAME = "display_name";
        public static final String LABEL_NAME = "label_name";

        /**
         * Key "geo_location", distinct from REQUESTBODY_LOCATION's "zcgeo_location".
         */
        public static final String GEO_LOCATION = "geo_location";
        public static final String LOCATION_INFO = "location_info";
        public static final String CARD_SCANNER = "card_scanner";
        public static final String RULES = "rules";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String RADIUS = "radius";
        public static final String UNIT = "unit";
        public static final String GEO_FENCE = "geo_fence";

        public static final String FORM_TYPE = "form_type";
        public static final String DATE_FORMAT = "date_format";
        public static final String TIME_ZONE = "time_zone";
        public static final String IS_24_HOUR_FORMAT = "is_24_hour_format";
        public static final String HAS_ON_LOAD = "has_on_load";
        public static final String ALLOW_BULK_SUBMIT = "allow_bulk_submit";

        //add FormAction template
        public static final String CAPTCHA = "captcha";
        public static final String FORM_LAYOUT = "form_layout";
        public static final String OPEN_IN = "open_in";
        /**
         * "type" is also the value of PushNotificationConstants.TYPE, LanguageTypeConstants.TYPE,
         * ConnectionApiConstants.TYPE and WorkflowResponseConstants.TYPE.getConstant().
         */
        public static final String TYPE = "type";
        public static final String NEXT_URL = "next_url";
        /**
         * "enable" is shared with ExecutionConstants.TASK_ENABLE and EDIT_ACCESS_ENABLE,
         * PushNotificationConstants.ENABLE and WorkflowResponseConstants.ENABLE.getConstant(), so
         * matching this string alone cannot tell which of those roles is meant.
         */
        public static final String ENABLE = "enable";
        public static final String FROM = "from";
        public static final String TO = "to";
        public static final String BCC = "bcc";
        public static final String CC = "cc";
        public static final String SUBJECT = "subject";
        public static final String CONTENT_TYPE = "content_type";
        public static final String LANGUAGE = "language";
        public static final String INCLUDE_FIELD_VALUES = "include_field_values";
        public static final String EMAIL_NOTIFICATION = "email_notification";
        public static final String SUCCESS_MESSAGE = "success_message";
        public static final String HAS_ON_CLICK = "has_on_click";
        public static final String ACTION_TYPE = "action_type";
        public static final String SEQUENCE_NUMBER = "sequence_number";
        public static final String BUTTONS = "buttons";

        //common for barcode/qrcode
        public static final String DISABLE_MANUAL = "disable_manual";

        //barcode scanner
        public static final String IS_QR_CODE = "is_qr_code";
        /**
         * The QR-code and bar-code flags are separate keys, so both can appear side by side;
         * DISABLE_MANUAL above is listed under the heading that covers both scanners.
         */
        public static final String IS_BAR_CODE = "is_bar_code";

        //camera capture
        public static final String CAMERA_PROPERTIES = "camera_properties";
        public static final String USER_INPUT = "user_input";
        public static final String SHOW_ON_LOAD = "show_on_load";
        public static final String SWITCH_CAMERA = "switch_camera";
        public static final String DEFAULT_CAMERA = "default_camera";
        public static final String TIMER = "timer";
        public static final String PREVIEW_TIMER = "preview_timer";
        public static final String PREVIEW_DURATION = "preview_duration";
        public static final String IS_PREVIEW = "is_preview";
        public static final String SHOW_GALLERY = "show_gallery";
        /**
         * Every camera-capture key is snake_case lower-case; SUBMIT_AFTER_SCAN is the last of that
         * group.
         */
        public static final String SUBMIT_AFTER_SCAN = "submit_after_scan";

        //Field properties
        public static final String MANDATORY = "mandatory";
        public static final String UNIQUE = "unique";
        public static final String IS_ADMIN_ONLY = "is_admin_only";
        public static final String IS_HIDDEN = "is_hidden";
        public static final String DESCRIPTION = "description";
        public static final String DESCRIPTION_TYPE = "description_type";
        public static final String FORM_COMPONENT_ID = "form_component_id";
        public static final String HAS_ON_USER_INPUT = "has_on_user_input";
        public static final String HAS_FORMULA = "has_formula";
        public static final String HAS_DYNAMIC_PICKLIST = "has_dynamic_picklist";
        public static final String READ_ONLY = "read_only";


        //Single line field properties
        public static final String MAX_CHAR = "max_char";
        /**
         * Grouped under the single-line heading, though its name refers to decimals; the heading
         * is a comment and has no effect on how the key is used.
         */
        public static final String DECIMAL_LENGTH = "decimal_length";


        //Currency field
        public static final String CURRENCY_TYPE = "currency_type";
        public static final String CURRENCY_NAME = "currency_name";
        public static final String CURRENCY_DISPLAY = "currency_display";
        public static final String CURRENCY_SYMBOL = "currency_symbol";


        //Url field
        public static final String LINK_NAME_REQUIRED = "link_name_required";
        public static final String TITLE_REQUIRED = "title_required";
        public static final String TARGET = "target";

        //Date Field
        public static final String WORK_WEEK = "work_week";
        public static final String WORK_HOUR_START = "work_hour_start";
        public static final String WORK_HOUR_END = "work_hour_end";
        public static final String ALLOWED_DAYS = "allowed_days";
        public static final String ALLOWED_HOURS = "allowed_hours";
        public static final String MINS_DISPLAY_INTERVAL = "mins_display_interval";
        public static final String TIME_DISPLAY_OPTIONS = "time_display_options";

        //Image field
        public static final String LINK_REQUIRED = "link_required";
        public static final String ALT_TEXT_REQUIRED = "alt_text_required";
        public static final String IMAGE_INPUT_TYPE = "image_input_type";
        public static final String IMAGE_DIMENSION = "image_dimension";
        public static final String ANNOTATE = "annotate";
        /**
         * Listed under the image heading; the key "duration" has no other copy in this class.
         */
        public static final String DURATION = "duration";

        //file upload field
        public static final String FILE_UPLOAD_TYPE = "file_upload_type";

        //Zohocrm lookup properties
        public static final String DISPLAY_FIELDS = "display_fields";
        /**
         * Integration lookups use both SERVICE_NAME and MODULE_NAME here and, further down,
         * SERVICE_TYPE and MODULE_TYPE; these are four distinct strings.
         */
        public static final String IS_INTEGRATION = "is_integration";
        public static final String SERVICE_NAME = "service_name";
        public static final String MODULE_NAME = "module_name";
        public static final String IS_LOOKUP_FIELD = "is_lookup_field";
        public static final String EXTERNAL_SERVICE_TYPE = "external_service_type";
        public static final String EXTERNAL_MODULE = "external_module";
        public static final String EXTERNAL_DISPLAY_FIELD = "external_display_field";
        public static final String ALLOW_NEW_ENTRIES = "allow_new_entries";
        public static final String ALLOW_NEW_ENTRIES_TEXT = "allow_new_entries_text";

        //Lookup properties
        public static final String REF_APPLICATION = "ref_application";
        /**
         * Keys with a "prod_" prefix stand beside their plain forms as separate strings, like
         * PROD_LINKNAME next to LINKNAME and ExecutionConstants.PROD_APPLICATION_ID next to
         * APPLICATION_ID.
         */
        public static final String PROD_REF_APPLICATION = "prod_ref_application";
        public static final String REF_FORM = "ref_form";
        public static final String REF_APPLICATION_ID = "ref_application_id";
        public static final String REF_FORM_ID = "ref_form_id";
        public static final String FILTER = "filter";

        //Choice field properties
        public static final String CHOICES = "choices";
        public static final String OPTIONS_ADDED = "options_added";
        public static final String HAS_MORE_OPTIONS = "has_more_options";
        public static final String IS_SEARCH_FIELD = "is_search_field";
        public static final String COLUMN_LAYOUT = "column_layout";
        public static final String ALLOW_OTHER_CHOICE = "allow_other_choice";
        public static final String IS_DYNAMIC_LOOKUP = "is_dynamic_lookup";

        public static final String IS_LIVE_VARIABLE_CRITERIA_LOOKUP = "is_live_variable_criteria_lookup";

        //Lookup field properties
        public static final String ID = "id";
        public static final String TEXT = "text";

        //system lookup properties
        public static final String SERVICE_TYPE = "service_type";
        public static final String MODULE_TYPE = "module_type";
        public static final String VISIBILITY = "visibility";
        public static final String FIELD_SELECT_TYPE = "field_select_type";
        public static final String SUBFIELDS = "subfields";
        public static final String MAP_ENABLED = "map_enabled";
        public static final String SEARCH_ENABLED = "search_enabled";

        //Name field
        public static final String IS_ENABLED = "is_enabled";

        //section field
        public static final String SECTION_FIELDS = "section_fields";
        //Phone field
        public static final String ALLOWED_COUNTRIES = "allowed_countries";
        public static final String DEFAULT_COUNTRY = "default_country";
        //Dial code
        public static final String INITIAL = "initial";

        //subform field
        public static final String IS_BLANK_SUBFORM = "is_blank_subform";
        public static final String HAS_ON_ADD_ROW = "has_on_add_row";
        public static final String HAS_ON_DELETE_ROW = "has_on_delete_row";
        public static final String MAXIMUM_ROWS = "maximum_rows";
        public static final String DEFAULT_ROWS = "default_rows";
        public static final String SUBFORM_FIELDS = "subform_fields";

        //Phone code
        public static final String DIAL_CODE = "dial_code";

        //Url
        public static final String VALUE = "value";
        /**
         * The field is named URL_TEXT but holds "url", the same value as GeneralConstants.URL,
         * ConnectionApiConstants.URL and WorkflowResponseConstants.URL.getConstant().
         */
        public static final String URL_TEXT = "url";
        public static final String LINKNAME = "link_name";
        public static final String PROD_LINKNAME = "prod_link_name";
        public static final String TITLE = "title";

        //Image
        public static final String SRC_TEXT = "src_text";
        public static final String ALT_TEXT = "alt_text";
        public static final String LINK = "link";

        //choices
        public static final String KEY = "key";

        //createComponent in page
        public static final String FIELDS = "fields";
        public static final String OPTIONS = "options";
        public static final String IS_C4_LAYOUT = "is_c4_layout";

        public static final String FIELD_LAYOUT = "field_layout";
        public static final String NUMBER_FORMAT = "number_format";
        /**
         * The name runs GEOCOORDINATES together while the value splits it as
         * "capture_geo_coordinates", so retyping the key from the field name gives a string that
         * does not match.
         */
        public static final String CAPTURE_GEOCOORDINATES="capture_geo_coordinates";
        public static final String ADJUST_LOCATION = "adjust_location";
        public static final String COLUMN_NAME = "column_name";
        public static final String ZIA_DEPENDENT_FIELDS = "zia_dependent_fields";
        public static final String ZIA_BASE_FIELD_TYPE = "zia_base_field_type";
        public static final String HAS_ZIA_FIELD = "has_zia_field";

        //Location Field properties
        public static final String IS_CUSTOM_LOCATION="is_custom_location";

        //Rich Text editor
        public static final String CONFIGURATION = "configuration";
        public static final String TOOLS = "tools";
        public static final String FONT_SIZE = "font_size";
        public static final String FONT_FAMILY = "font_family";

        //zcrm integration properties
        public static final String HAS_UNIQUE_LOOKUP_FIELD = "has_unique_lookup_field";
        public static final String IS_ID_LOOKUP = "is_id_lookup";

        }

    /**
     * View metadata keys; only three are defined here.
     */
    public static class ViewMetaConstants {
        public static final String RELATED_BLOCKS = "related_blocks";
        public static final String COLUMNS = "columns";

        //NewSheetView
        public static final String AUTO_FILTERS = "autofilters";
    }

    /**
     * Singular and plural keys come in pairs (FORM/FORMS, VIEW/VIEWS, PAGE/PAGES), and each of the
     * three component kinds has an _ID, a name and a _LINK_NAME key. FORM_TYPE repeats
     * FormMetaConstants.FORM_TYPE.
     */
    public static class ComponentMetaConstants {
        public static final String FORM_ID = "form_id";
        public static final String FORM_DISPLAY_NAME = "form_display_name";
        public static final String FORM_LINK_NAME = "form_link_name";
        public static final String VIEW_ID = "view_id";
        public static final String VIEW_NAME = "view_name";
        public static final String VIEW_LINK_NAME = "view_link_name";
        public static final String VIEW_TYPE = "view_type";
        public static final String REPORT_TYPE = "report_type";
        public static final String PAGE_ID = "page_id";
        public static final String PAGE_NAME = "page_name";
        public static final String PAGE_LINK_NAME = "page_link_name";
        public static final String FORM = "form";
        public static final String FORM_TYPE = "form_type";
        public static final String VIEW = "view";
        public static final String PAGE = "page";
        public static final String FORMS = "forms";
        public static final String VIEWS = "views";
        public static final String PAGES = "pages";
        public static final String PAGE_TYPE = "page_type";

        //getThisFormComponents
        public static final String  BASE_FORM_LINK_NAME = "base_form_link_name";
        /**
         * Pairs with BASE_FORM_LINK_NAME above under the same heading.
         */
        public static final String BASE_FORM_DISPLAY_NAME = "base_form_display_name";
    }

    /**
     * APP_LINK_NAME here is "app_link_name" while GeneralConstants.APP_LINK_NAME is "applinkname";
     * same field name, different strings. Static-importing both classes on demand makes the simple
     * name ambiguous, and Java refuses to compile any use of it.
     */
    public static class CustomerPortalConstants{
        public static final String PORTAL_ID = "portal_id";
        public static final String SUBDOMAIN = "sub_domain";
        public static final String APP_DISPLAY_NAME = "app_display_name";
        public static final String SELF_SIGNUP = "self_signup";
        public static final String PORTAL_URL = "portal_url";
        public static final String APP_LINK_NAME = "app_link_name";
        public static final String APP_ID = "app_id";
        public static final String WORKSPACE_NAME = "workspace_name";
        /**
         * The value keeps the upper-case SAML inside "has_SAML_auth", so an all-lower-case
         * spelling does not match.
         */
        public static final String HAS_SAML_AUTH = "has_SAML_auth";
    }

    /**
     * Mixes error texts, task names, application and workspace keys, edit-access keys and two
     * numeric limits in one class.
     */
    public static class ExecutionConstants {

        public static final String RECORD_ID_NOT_FOUND_MSG = "ID not found";
        public static final String SCRIPT_ERROR_MSG = "Error occurred while executing script";
        public static final String ROW_NUMBER_NOT_FOUND_MSG = "Row number not found for SubForm action";
        public static final String INVALID_ROW_ACTION_MSG = "Invalid row action";
        /**
         * The 50 in this text is written out by hand; CUSTOM_ACTION_LIMIT further down in this
         * class also holds 50, and the two stay equal only if both are edited together.
         */
        public static final String CUSTOM_ACTION_LIMIT_MSG = "Custom action cannot be triggered for more than 50 records";
        public static final String WORKFLOW_DOES_NOT_EXIST_MSG = "Workflow does not exists";
        /**
         * Show, hide, enable and disable match the strings of the same-named
         * WorkflowResponseConstants entries and the names returned by
         * OLD_POPULATION_CONSTANTS.getName().
         */
        public static final String TASK_SHOW = "show";
        public static final String TASK_HIDE = "hide";
        public static final String TASK_ENABLE = "enable";
        public static final String TASK_DISABLE = "disable";
        /**
         * "setvariable" has no underscore, so it differs from "set_variable" in
         * WorkflowResponseConstants.SET_VARIABLE and OLD_POPULATION_CONSTANTS.SET_VALUE.
         */
        public static final String TASK_SET_VARIABLE = "setvariable";
        /**
         * Camel-case "openUrl" differs from the "open_url" of WorkflowResponseConstants.OPEN_URL
         * and ConnectionApiConstants.OPEN_URL.
         */
        public static final String TASK_OPEN_URL = "openUrl";
        /**
         * Upper-case "SUCCESSMESSAGE" with no underscore; equals will not match the
         * "success_message" used in FormMetaConstants and the two enums.
         */
        public static final String TASK_SUCCESS_MESSAGE = "SUCCESSMESSAGE";
        /**
         * Holds "clear" and "append", the same text as the OLD_POPULATION_CONSTANTS names for
         * codes 9 and 1005.
         */
        public static final String CLEAR = "clear";
        public static final String APPEND = "append";

        /**
         * These four equal the names of OLD_POPULATION_CONSTANTS codes 1001 to 1004; for example
         * getTask(1003).getName() returns "selectall", which equals SELECT_ALL.
         */
        public static final String SELECT = "select";
        public static final String DESELECT = "deselect";
        public static final String SELECT_ALL = "selectall";
        public static final String DESELECT_ALL = "deselectall";
        /**
         * No OLD_POPULATION_CONSTANTS entry carries "insertrow", so getTask has no numeric code
         * that maps to it.
         */
        public static final String INSERT_ROW = "insertrow";


        /**
         * Snake_case application keys; "application_name" differs from
         * ApplicationConstants.APP_NAME, which is camelCase "applicationName".
         */
        public static final String APPLICATION_NAME = "application_name";
        public static final String INSTALLATION_LINK = "installation_link";
        public static final String APP_ICON_NAME = "app_icon_name";
        public static final String APP_ICON_THEME = "app_icon_theme";
        public static final String IS_CREATOR5_APP = "is_creator5_app";
        public static final String IS_PERMISSION_MODEL_SHARE = "is_permission_model_share";
        public static final String GALLERY_APPLICATIONS = "gallery_applications";
        public static final String OWNER_NAME = "owner_name";
        public static final String CREATION_DATE = "creation_date";
        public static final String APPLICATION_ID = "application_id";
        public static final String PROD_APPLICATION_ID = "prod_application_id";
        public static final String APP_ICON_TYPE = "app_icon_type";
        public static final String IS_NOTIFICATION_ENABLED = "is_notification_enabled";
        public static final String APP_TYPE = "app_type";
        public static final String CATEGORY="category";
        public static final String APPLICATIONS="applications";

        public static final String GROUP_NAME = "group_name";
        public static final String MODIFIED_TIME = "modified_time";
        public static final String COMPONENT_ID = "component_id";
        public static final String ICON_DETAILS = "icon_details";
        public static final String COMPONENTS = "components";
        public static final String SECTIONS = "sections";
        public static final String APP_INFO = "app_info";
        public static final String LAYOUT_TYPE = "layout_type";
        public static final String THEME = "theme";
        public static final String FEATURES = "features";
        public static final String OFFLINE = "offline";
        public static final String IS_STATELESS = "is_stateless";
        public static final String DEFAULT_DATE = "default_date";
        public static final String IS_CUSTOM_LOCATION = "is_custom_location";
        public static final String UNITS = "units";
        public static final String ICON = "icon";
        public static final String ICON_CLASS = "icon_class";
        public static final String ICON_TYPE = "icon_type";
        public static final String FONT_FACE = "font_face";
        public static final String FONT_SIZE = "font_size";
        public static final String COLOR = "color";
        public static final String STYLE = "style";
        public static final String IS_APPROVAL = "is_approval";
        public static final String SECTION_ID = "section_id";
        /**
         * Unlike the snake_case keys around it, this value is a dotted, mixed-case string, so it
         * has to be matched exactly as written.
         */
        public static final String OAUTHTOKEN_DATA_CREATE = "ZohoCreator.data.CREATE";
        /**
         * The value "choicedelimiter" is written as one word with no underscore.
         */
        public static final String CHOICEDELIMITER = "choicedelimiter";
        public static final String IS_EDITABLE = "is_editable";
        /**
         * Same value as CustomerPortalConstants.WORKSPACE_NAME.
         */
        public static final String WORKSPACE_NAME = "workspace_name";
        public static final String WORKSPACE_ID = "workspace_id";
        public static final String DEFAULT_WORKSPACE = "default_workspace";
        public static final String WORKSPACE_EXIST = "workspace_exist";
        public static final String PUBLISH_KEY = "publish_key";
        public static final String DEFAULT_WORKSPACE_ID = "default_workspace_id";
        public static final String CREATED_BY = "created_by";
        public static final String IS_OWNER = "is_owner";
        public static final String OWNER_ZUID = "owner_zuid";
        public static final String IS_SUPER_ADMIN = "is_super_admin";
        public static final String INSTALL_APP = "install_app";
        public static final String DYNAMIC_LOOKUP_FILTER_FIELDS = "dynamic_lookup_filter_fields";
        public static final String CRITERIA_FIELD_TYPES = "criteria_field_types";
        public static final String FIELD_COLUMN = "field_column";

        //General
        public static final int CUSTOM_ACTION_LIMIT = 50;
        public static final int FORM_RELOAD_CONSTANT = 1;

        //Edit access
        public static final String ADD_OR_UPDATE = "add_or_update";
        public static final String DELETE = "delete";
        public static final String PRODUCTION_APP_LINK_NAME = "production_app_link_name";
        public static final String IS_SANDBOX_APP = "is_sandbox_app";

        //Record Count
        public static final String RECORD_COUNT = "records_count";

        //Edit access users
        public static final String EDIT_ACCESS = "edit_access";
        /**
         * "enable" is also TASK_ENABLE in this class, so two names share one value here.
         */
        public static final String EDIT_ACCESS_ENABLE = "enable";
        public static final String EDIT_ACCESS_CHECK = "check";
        public static final String EDIT_ACCESS_REVOKE = "revoke";

        // Application details
        public static final String APPLICATION_DETAILS= "application_details";
        public static final String FORM_DETAILS= "form_details";
        public static final String DISPLAY_NAME= "display_name";
        /**
         * Lower-case "id", equal to FormMetaConstants.ID.
         */
        public static final String ID ="id";
        public static final String LINK_NAME= "link_name";

        /**
         * Holds 300, separate from CUSTOM_ACTION_LIMIT's 50 and from the 200 written into
         * LIMIT_EXCEEDED_ERROR_MSG; no code here links these numbers.
         */
        public static final int MAX_ALLOWED_ENTRIES = 300;

    }

    /**
     * Short lower-case keys kept exactly as written; several run words together without
     * underscores.
     */
    public static class PushNotificationConstants {

        public static final String APP_OS = "appos";
        public static final String APP_ID = "appid";
        public static final String NF_ID = "nfid";
        public static final String S_INFO = "sinfo";
        public static final String INS_ID = "insid";
        public static final String NF_CHANNEL = "nfchannel";
        public static final String DEVICE_INFO = "dinfo";
        public static final String APNS_MODE = "apnsmode";
        public static final String DUID = "duid";

        /**
         * The value is camelCase "pushnotificationAction", like
         * ConnectionApiConstants.CONNECTION_ACTION's "connectionAction".
         */
        public static final String PUSHNOTIFICATION_ACTION = "pushnotificationAction";
        public static final String ENABLE = "enable";
        public static final String DISABLE = "disable";

        /**
         * INSTALLID ("installid") and INS_ID ("insid") are different strings, so one cannot stand
         * in for the other.
         */
        public static final String INSTALLID = "installid";
        public static final String REGISTER = "register";
        public static final String UNREGISTER = "unregister";

        /**
         * BADGECOUNT ("badgecount") and BADGE_COUNT ("badge_count") are two distinct keys that
         * differ only by the underscore.
         */
        public static final String BADGECOUNT = "badgecount";
        public static final String RECORDDETAILS = "recorddetails";
        public static final String LOGS = "logs";

        public static final String TYPE = "type";
        public static final String RFID = "rfid";
        public static final String BADGE_COUNT = "badge_count";
        public static final String NOTIFICATION_TYPE = "notificationtype";
        public static final String NOTIFICATION_SUB_TYPE = "notification_sub_type";
        /**
         * Camel-case "buttonTitle", unlike the lower-case keys of this class.
         */
        public static final String BUTTON_TITLE = "buttonTitle";
    }

    /**
     * The first block runs words together in lower case ("ownername", "applinkname"), while the
     * later blocks use snake_case.
     */
    public static class GeneralConstants {
        public static final String OWNERNAME = "ownername";
        public static final String APPLICATION_TYPE = "applicationtype";
        public static final String APP_LINK_NAME = "applinkname";
        public static final String FORM_LINK_NAME = "formlinkname";
        public static final String VIEW_LINK_NAME = "viewlinkname";
        public static final String PAGE_LINK_NAME = "pagelinkname";
        public static final String VIEW_NAMES = "viewnames";
        public static final String RECORD_ID = "recordid";

        public static final String COMPONENT_TYPE = "componenttype";
        public static final String COMPONENT_ID = "componentid";
        public static final String COMPONENT_NAME = "componentname";

        public static final String URL = "url";
        public static final String DESCRIPTION = "description";
        public static final String LIMIT = "limit";
        public static final String TITLE = "title";
        public static final String TIMESTAMP = "timestamp";

        /**
         * STATUS matches ApiResponseConstants.STATUS; FAILURE is the only failure word in this
         * class.
         */
        public static final String STATUS = "status";
        public static final String FAILURE = "failure";

        /**
         * Category codes 1 and 2, distinct only from each other.
         */
        public static final int APP_CATEGORY_PERSONAL = 1;
        public static final int APP_CATEGORY_SHARED = 2;

        //get available workspaces
        public static final String EMAIL_ID = "email_id";
        //get workspace details
        public static final String SPACE_ID = "space_id";
        /**
         * SPACE_NAME and SPACE_ID repeat UsageLimitConstants.SPACE_NAME and SPACE_ID with the same
         * values.
         */
        public static final String SPACE_NAME = "space_name";
        public static final String IS_C6_WORKSPACE = "is_c6_workspace";
        public static final String ACCOUNT_TYPE = "account_type";
        public static final String DOMAIN_ACCOUNT_TYPE = "domain_account_type";
        public static final String IS_ORG_ACCOUNT = "is_org_account";
        public static final String IS_SERVICE_ORG_ACCOUNT = "is_service_org_account";
        public static final String IS_SERVICE_CLIENT_ACCOUNT = "is_service_client_account";
        public static final String IS_DEVELOPER_ACCOUNT = "is_developer_account";
        public static final String SUBSCRIPTION_HEADING = "subscription_heading";
        public static final String WORKSPACE_DETAILS = "workspace_details";

        //webhook constants
        public static final String WEBHOOK_URL = "webhook_url";
        public static final String WEBHOOK_ID = "webhook_id";
        public static final String WEBHOOK_EVENTS = "events";
        public static final String WEBHOOK_ADD_EVENT = "add";
        public static final String WEBHOOK_UPDATE_EVENT = "update";
        public static final String WEBHOOK_DELETE_EVENT = "delete";
        /**
         * A message text for display or comparison, not a key; it ends with an exclamation mark
         * that equals needs.
         */
        public static final String WEBHOOK_ENTRY_DELETED = "Webhook deleted successfully!";

        // push notification constants

        public static final String REGISTERED = "registered";
        public static final String UNREGISTERED = "unregistered";

        public static final String ENABLED = "enabled";
        public static final String DISABLED = "disabled";

        /**
         * The message text and APP_DELETION_ERROR_CODE are paired by name only; nothing here ties
         * one to the other.
         */
        public static final String APP_DELETION_REFERENCE_ERROR = "Application having reference(s) in other App(s).";
        public static final int APP_DELETION_ERROR_CODE = 4410;
        /**
         * Holds "references", equal to ConnectionApiConstants.REFERENCES; FIELD_, PAGE_ and
         * WORKFLOW_REFERENCES are separate keys.
         */
        public static final String REFERENCES = "references";
        public static final String FIELD_REFERENCES = "field_references";
        public static final String PAGE_REFERENCES = "page_references";
        public static final String WORKFLOW_REFERENCES = "workflow_references";

        //org details
        public static final String ORGANIZATION_DETAILS = "organization_details";
        public static final String ORGANIZATION_NAME = "organization_name";
        public static final String ZAAID = "zaaid";
        public static final String ZUID = "zuid";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String IP_ADDRESS = "ip_address";
        public static final String COUNTRY_NAME = "country_name";
        public static final String SUPER_ADMIN_EMAIL_ID = "super_admin_email_id";
        /**
         * Same value as FormMetaConstants.DISPLAY_NAME and ExecutionConstants.DISPLAY_NAME.
         */
        public static final String DISPLAY_NAME = "display_name";
        public static final String APP_ENVIRONMENT = "app_environment";
    }

    /**
     * Three string keys followed by four int codes numbered 1 to 4 with no repeats.
     */
    public static class LanguageTypeConstants {
        public static final String TYPE = "type";
        public static final String NAME = "name";
        /**
         * Camel-case "isRTL" with upper-case letters, so "isrtl" does not match.
         */
        public static final String ISRTL = "isRTL";
        public static final int BROWSER = 1;
        public static final int USER = 2;
        public static final int USERCHOICE = 3;
        public static final int DEFAULT = 4;
    }

    public static class UsersApiConstants {
        public static final String EMAIL_IDS = "email_ids";
        public static final String PROFILE_NAME = "profile_name";
        public static final String ROLE_NAME = "role_name";
        public static final String USER_TYPE = "user_type";
        public static final String NOTIFICATION_ENABLED = "notification_enabled";
        public static final String NOTIFICATION_MESSAGE = "notification_message";
        public static final String PERMISSIONS = "permissions";
        public static final String CREATE_APPLICATION = "create_application";
        public static final String ACCOUNT_SETUP = "account_setup";
        public static final String SUBSCRIPTION = "subscription";
        public static final String USER_PROFILES = "user_profiles";
        public static final String ROLES = "roles";
        /**
         * Same value as UsageLimitConstants.USERS.
         */
        public static final String USERS = "users";
    }

    /**
     * Each NEED_ key has a same-named detail key without the prefix, for example
     * NEED_LICENSE_DETAILS beside LICENSE_DETAILS; the pairs differ in the "need_" prefix only.
     */
    public static class UsageLimitConstants {

        //limits api
        public static final String NEED_TRANSACTION_DETAILS = "need_transaction_details";
        public static final String NEED_LICENSE_DETAILS = "need_license_details";
        public static final String NEED_ACCOUNT_FEATURES = "need_account_features";
        public static final String BASIC_DETAILS = "basic_details";
        public static final String LICENSE_DETAILS = "license_details";
        public static final String USAGE_DETAILS = "usage_details";
        public static final String TRANSACTION_DETAILS = "transaction_details";
        public static final String ACCOUNT_FEATURES = "account_features";
        public static final String PLAN_BASED_FEATURES = "plan_based_features";
        public static final String BETA_FEATURES = "beta_features";

        //transactionDetails
        public static final String PURCHASED_DETAILS = "purchased_details";
        public static final String IAM_USER_DETAILS = "iam_user_details";

        //licenseDetails
        public static final String EDIT_SUPPORT_ENABLED_APPS = "edit_support_enabled_apps";
        /**
         * Grouped under the license heading with EDIT_SUPPORT_ENABLED_APPS.
         */
        public static final String MARKETPLACE_INSTALLED_APPS = "marketplace_installed_apps";

        //IAM user details
        public static final String CREATOR_ACCOUNT = "creator_account";

        //account features
        public static final String REGISTERED_DATE = "registered_date";
        public static final String SPACE_CREATED = "space_created";
        public static final String PLAN_NO = "plan_no";
        public static final String PLAN_NAME = "plan_name";
        public static final String ACCOUNT_STATUS = "account_status";
        public static final String SPACE_NAME = "space_name";
        public static final String SPACE_ID = "space_id";
        public static final String IS_ZOHO_ONE_ASSOCIATED_C6_ACCOUNT = "is_zoho_one_associated_c6_account";
        public static final String CREATOR_PLUS_ORG_ID = "creator_plus_org_id";

        //purchasedDetails
        public static final String WORKFLOW_STATEMENT = "workflow_statement";
        public static final String PERIOD = "period";
        public static final String PROFILE_ID = "profile_id";
        public static final String PAID_ON = "paid_on";
        public static final String NEXT_DATE = "next_date";

        //invoiceDetails
        public static final String USERS = "users";

        public static final String ZUID_VS_PLAN = "zuid_vs_plan";
        public static final String GAPPS_STATUS = "gapps_status";
        public static final String IS_VERIFIED_NGO = "is_verified_ngo";

        //partnerDetails
        public static final String SOLUTION_NAME = "solution_name";
    }

    /**
     * Three blueprint keys, all snake_case.
     */
    public static class BlueprintConstants {
        public static final String BLUEPRINT_INFO="blueprint_info";
        public static final String BLUEPRINT_ID="blueprint_id";
        public static final String TRANSITION_ID="transition_id";
    }

    /**
     * The single key "version".
     */
    public static class OnpremiseApiConstants{
        public static final String VERSION="version";
    }

    /**
     * Mixes snake_case keys, camelCase keys, human-readable labels and two ints in one class.
     */
    public static class ConnectionApiConstants{
        public static final String CONNECTION_ACTION="connectionAction";
        public static final String REFERENCES="references";
        public static final String AUTHORISATION="authorisation";
        public static final String AUTHPARAMS="authparams";
        public static final String CONNECTION="connection";
        public static final String SERVICE_VERSION_ID="service_version_id";
        public static final String IS_USER_BASED="is_user_based";
        public static final String CONNECTION_NAME="connection_name";
        public static final String PERMISSIONS="permissions";
        public static final String IS_ENVIRONMENT_BASED="is_environment_based";
        public static final String CONNECTIONS="connections";
        public static final String COMPONENTS="components";
        public static final String AUTHORIZATIONS="authorizations";
        public static final String META="meta";
        public static final String FIELDS="fields";
        public static final String TASK="task";
        public static final String TASKS="tasks";
        public static final String URL="url";
        public static final String WINDOW_TYPE="window_type";
        public static final String OPEN_URL="open_url";
        public static final String UPDATED="updated";
        public static final String OPTIONS="options";
        public static final String ZC_PG_COUNTRY="zc_pg_country";
        public static final String ZC_PG_STATE="zc_pg_state";
        
        public static final String ZC_PG_CURRENCY="zc_pg_currency";
        /**
         * Capitalised "State", unlike ZC_PG_STATE and the lower-case keys around it.
         */
        public static final String STATE="State";

        public static final String ENCRYPTION="encryption";
        public static final String ALLOWED="allowed";
        public static final String REASON="reason";

        public static final String PERMIT_AUTH="permit_auth";
        public static final String ZC_AUTH_NAME="zc_auth_name";
        /**
         * These are display labels containing spaces and capitals, not keys.
         */
        public static final String NAME_OF_AUTHORIZED_ACCOUNT="Name of Authorized Account";
        public static final String SUPER_ADMIN_ACTION_REQUIRED="Super Admin Action Required";
        public static final String DEPRECATED="Deprecated";
        /**
         * The name is singular but the value is plural, "dependency_fields".
         */
        public static final String DEPENDENCY_FIELD="dependency_fields";

        public static final String DESCRIPTION="description";
        /**
         * A sentence of display text, stored in lower case as written.
         */
        public static final String TOOL_TIP_VALUE="provide a unique name to identify the authorized third party account";
        public static final String NEW_WINDOW = "New window";
        public static final String ZC_CALLBACK = "zc_callback";
        public static final String IS_CONNECTED="is_connected";


        /**
         * Two ints: 1 and a 50-character bound. Whether a name of exactly 50 characters passes
         * depends on whether the caller compares with < or <=.
         */
        public static final int TOOL_TIP_TYPE_VALUE=1;
        public static final int MAX_CHAR_OF_ZC_AUTH_NAME=50;
        public static final String AUTH_PARAMS = "auth_params";
        public static final String AUTHORIZE_URL = "authorize_url";
        public static final String WINDOW_OPEN = "window_open";
        /**
         * Camel-case "authReferenceId", unlike the snake_case AUTH_PARAMS and AUTHORIZE_URL next
         * to it.
         */
        public static final String AUTH_REF_ID = "authReferenceId";
        public static final String STATUS = "status";
        public static final String REDIRECT = "redirect";
        public static final String ENVIRONMENTS="environments";
        /**
         * The name says ENCRYPTION_MAP but the value is "payment_encryption_map".
         */
        public static final String ENCRYPTION_MAP="payment_encryption_map";
        public static final String CONNECTED = "connected";
        public static final String TYPE = "type";


        public static final String IS_DEPRECATED="is_deprecated";
        public static final String SERVICE_INFO = "service_info";

        //getServiceInformation
        public static final String DATA_TYPE = "data_type";
        public static final String IS_MANDATORY = "is_mandatory";
        public static final String VALUE = "value";
        public static final String PARAM_TYPE = "param_type";

        //getPickList
        public static final String PICKLIST = "picklist";
        /**
         * CHOICES equals FormMetaConstants.CHOICES.
         */
        public static final String CHOICES = "choices";


        public static final String OAUTH_HANDLING_TYPE = "oauth_handling_type";
    }

    /**
     * The Java name of each entry is upper-case, while getConstant returns a lower-case string.
     * valueOf("OPEN_URL").getConstant() gives "open_url", but valueOf("open_url") throws
     * IllegalArgumentException, so look entries up by name() and not by the string.
     */
    public enum WorkflowResponseConstants {
        FIELD_VALUE("field_value"),
        FIELD_NAME("field_name"),
        URL("url"),
        WINDOW_TYPE("window_type"),

        MESSAGE("message"),
        HEADER_MESSAGE("header_message"),
        INFO_VALUES("info_values"),
        ALERT_MESSAGE("alert_message"),
        INFO("info"),
        ALERT("alert"),
        SUCCESS_MESSAGE("success_message"),

        OPEN_URL("open_url"),

        SET_VARIABLE("set_variable"),
        SHOW("show"),
        HIDE("hide"),
        ENABLE("enable"),
        DISABLE("disable"),
        FORM_NAME("form_name"),
        //aggregate variable and row_id
        ROW_NUMBER("row_number"),

        TASK("task"),
        TYPE("type"),
        TEXT("text"),

        RELOAD("reload"),

        IFRAME_NAME("iframe_name"),

        /**
         * FIELD_ALERT and FIELD_ALERT_VALUES are separate entries; FIELD_ALERT's string equals
         * OLD_POPULATION_CONSTANTS.FIELD_ALERT.getName().
         */
        FIELD_ALERT("field_alert"),
        FIELD_ALERT_VALUES("field_alert_values"),

        CANCEL_SUBMIT("cancel_submit"),
        CANCEL_DELETE("cancel_delete"),

        ERROR("error"),
        CLEAR("clear");
        /**
         * Not declared final, but private and assigned only in the constructor; nothing in the
         * enum changes it afterwards.
         */
        private String constant;

        /**
         * Enum constructors are implicitly private and run once per entry when the enum class is
         * initialised.
         */
        WorkflowResponseConstants(String constant)
        {
            this.constant = constant;
        }
        /**
         * Returns the lower-case string given at construction, for example SET_VARIABLE gives
         * "set_variable".
         */
        public String getConstant() {
            return constant;
        }

    }

    /**
     * Mostly snake_case keys; ROW_NUMBER holds "row_number", the same as
     * WorkflowResponseConstants.ROW_NUMBER.getConstant().
     */
    public static class ImportConstants {
        public static final String PRE_PERSIST_ERRORS = "pre_persist_errors";
        public static final String POST_PERSIST_ERRORS = "post_persist_errors";
        public static final String PASTE_DATA = "paste_data";
        public static final String NEED_DATA = "need_data";
        public static final String ON_IMPORT_ERROR = "on_import_error";
        public static final String EXECUTE_WORKFLOW = "execute_workflow";
        public static final String CRITERIA_COLUMN = "criteria_column";
        public static final String IS_UPDATE = "is_update";
        public static final String FAILURE_DATA = "failure_data";
        public static final String VALUES = "values";
        public static final String ERROR_LIST = "error_list";
        public static final String ROW_NUMBER = "row_number";
        /**
         * Camel-case "abortImport", unlike the rest of this class.
         */
        public static final String ABORT_IMPORT = "abortImport";
        public static final String ZC_INVALID_VALUE = "zc_invalid_value";
    }

    /**
     * Bulk keys, all lower-case.
     */
    public static class BulkApiConstants {
        public static final String OPERATION = "operation";
        public static final String CREATED_TIME = "created_time";
        public static final String READ = "read";
        public static final String DETAILS = "details";
        public static final String RECORD_CURSOR = "record_cursor";
        public static final String JOB_ID = "job_id";
        public static final String COUNT = "count";
        public static final String DOWNLOAD_URL = "download_url";
    }

    /**
     * Two marketplace keys.
     */
    public static class MarketplaceApiConstants {
        public static final String EDITION = "edition";
        public static final String EXTENSION_UUID = "extension_uuid";
    }

    /**
     * Each environment carries an int and a lower-case name. ordinal() runs 0 to 2 while
     * getIntValue() runs 1 to 3, so the two are not interchangeable. Going from an int back to an
     * entry means scanning values() and comparing getIntValue(), as
     * OLD_POPULATION_CONSTANTS.getTask does.
     */
    public enum ApiEnvironmentType {
        DEVELOPMENT(1, "development"),
        STAGE(2, "stage"),
        PRODUCTION(3, "production");

        /**
         * Both fields are final, so each entry's pair is fixed once built.
         */
        private final int intValue;
        private final String stageValue;

        ApiEnvironmentType(int intValue, String stageValue) {
            this.intValue = intValue;
            this.stageValue = stageValue;
        }

        /**
         * DEVELOPMENT returns 1, STAGE 2 and PRODUCTION 3.
         */
        public int getIntValue() {
            return intValue;
        }

        /**
         * Returns the lower-case name, "development", "stage" or "production", distinct from
         * name(), which is upper-case.
         */
        public String getStageValue() {
            return stageValue;
        }
    }

    /**
     * ENVIRONMENTS equals ConnectionApiConstants.ENVIRONMENTS; APP_NAME and APP_ID use camelCase
     * values.
     */
    public static class ApplicationConstants {
        public static final String APP_NAME = "applicationName";
        public static final String APP_ID = "applicationId";
        public static final String ENVIRONMENTS = "environments";
        public static final String CURRENT_ENVIRONMENT = "current_environment";
    }

    /**
     * Three file keys, all snake_case.
     */
    public static class FileDetailsConstants {
        public static final String PREVIEW_STATUS = "preview_status";
        public static final String FILE_SIZE = "file_size";
        public static final String FILE_ID = "file_id";
    }

    /**
     * Each entry maps a numeric code to a task name. The 18 codes are distinct but not contiguous
     * (1, then 9 to 15, 71, 280, 1001 to 1005, 1007, 1302, 2020), so getTask finds at most one
     * match. Most names equal the strings of the same-named WorkflowResponseConstants entries.
     */
    public enum OLD_POPULATION_CONSTANTS {
        RELOAD(1, "reload"),

        CLEAR(9, "clear"),
        HIDE(10, "hide"),
        SHOW(11, "show"),
        /**
         * The entry is SET_VALUE but its name is "set_variable".
         */
        SET_VALUE(12, "set_variable"),
        /**
         * "add" also equals GeneralConstants.WEBHOOK_ADD_EVENT.
         */
        ADD(13, "add"),
        ENABLE(14, "enable"),
        DISABLE(15, "disable"),

        INFO(71, "info"),

        OPEN_URL(280, "open_url"),
        SELECT(1001, "select"),
        DESELECT(1002, "deselect"),
        SELECT_ALL(1003, "selectall"),
        DESELECT_ALL(1004, "deselectall"),
        APPEND(1005, "append"),
        FIELD_ALERT(1007,"field_alert"),


        ALERT(1302, "alert"),
        SUCCESS_MESSAGE(2020, "success_message");

        /**
         * Not final, but assigned only by the constructor and never changed after.
         */
        private int value;
        private String taskName;

        OLD_POPULATION_CONSTANTS(int value, String taskName) {
            this.value = value;
            this.taskName = taskName;
        }

        /**
         * Returns the task string, not name(): SET_VALUE.getName() gives "set_variable" while
         * SET_VALUE.name() gives "SET_VALUE".
         */
        public String getName() {
            return taskName;
        }

        /**
         * Returns the numeric code, for example 1007 for FIELD_ALERT.
         */
        public int getValue() {
            return value;
        }

        /**
         * Scans the entries in declaration order and returns the one whose code equals the
         * argument. For example getTask(12) returns SET_VALUE, while getTask(2) matches nothing
         * and returns null.
         */
        public static OLD_POPULATION_CONSTANTS getTask(int value) {
            // values() returns a fresh array on each call, so every lookup allocates a copy of the
            // 18 entries.
            for(OLD_POPULATION_CONSTANTS task : OLD_POPULATION_CONSTANTS.values()) {
                if(task.getValue() == value) {
                    return task;
                }
            }
            // Any unknown code ends here, so callers must check for null before calling getName or
            // getValue, or they get a NullPointerException.
            return null;
        }
    }
}
