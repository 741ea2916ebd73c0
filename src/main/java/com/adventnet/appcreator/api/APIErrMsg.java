/*
 * Holds paired constants for the API layer's error replies: an int code and, for most codes, a
 * String message with a matching name. They are grouped by what failed: key, owner, application,
 * form, view, operation, criteria, sharing, mail, payment and client API. The class has no methods
 * and no mutable state, so callers read the fields directly and put code and text into their own
 * response. Several messages are fragments that callers join with a name or value. A few messages
 * are built from DataModelConstants when the class is initialized. Some numbers are reused across
 * names, so for those cases only the message tells the client which one occurred.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.DataModelConstants;

public class APIErrMsg
{
	/**
	 * INVALID_XML has no message constant here, so a caller returning 2830 has to supply its own
	 * text.
	 */
	public static final int INVALID_XML=2830;

	/**
	 * Each int initialized with a literal is a compile-time constant, so the Java compiler copies
	 * its value into every class that uses it. After a number here changes, those classes must be
	 * recompiled or they keep sending the old value.
	 */
	public static final int MISSING_API_KEY_PARAM_ERR=2831;
	/**
	 * The bracketed word tells the client which request parameter was absent. The WRONG_ pair that
	 * follows covers the parameter being present but matching nothing.
	 */
	public static final String MISSING_API_KEY_PARAM_ERR_MSG="[apikey] parameter is not available in the request";
	public static final int WRONG_API_KEY_ERR=2890;
	public static final String WRONG_API_KEY_ERR_MSG="Specified apikey is not valid.Provide a correct one.";

	public static final int MISSING_APP_OWNER_PARAM_ERR=2832;
	public static final String MISSING_APP_OWNER_PARAM_ERR_MSG="[application owner] parameter is not available in the request";
	public static final int WRONG_APP_OWNER_ERR=2891;
	public static final String WRONG_APP_OWNER_ERR_MSG="Specified application owner is not valid. Provide a correct one.";

	/**
	 * 2833 is assigned to both APP_SCOPE_ERR and MISSING_APP_PARAM_ERR, so a client receiving 2833
	 * needs the message to know whether the scope or the application name was the problem.
	 */
	public static final int APP_SCOPE_ERR=2833;
	public static final String APP_SCOPE_ERR_MSG="The Application scope is not defined";
	public static final int MISSING_APP_PARAM_ERR=2833;
	public static final String MISSING_APP_PARAM_ERR_MSG="[application name] parameter is not available in the request";
	public static final int WRONG_APP_ERR=2892;
	public static final String WRONG_APP_ERR_MSG="Specified application name is not valid.Provide a correct one.";

	/**
	 * These numbers come back further down: 2834 for MISSING_FORM_ID_PARAM_ERR and 2893 for
	 * WRONG_FORM_ID_ERR. A form named by name and a form named by id therefore report the same
	 * codes.
	 */
	public static final int MISSING_FORM_PARAM_ERR=2834;
	public static final String MISSING_FORM_PARAM_ERR_MSG="[form name] parameter is not avalilable in the request";
	public static final int WRONG_FORM_ERR=2893;
	public static final String WRONG_FORM_ERR_MSG="Specified form name is not valid. Provide a correct one.";
    /**
     * A complete sentence, so callers send it as is rather than appending a value.
     */
    public static final int FORM_RESTRICTED_ERR = 2965;
    public static final String FORM_RESTRICTED_ERR_MSG = "No more entries allowed.";

	/**
	 * WRONG_VIEW_ERR's 2894 is also the code of INACTIVE_USER_ERR further down.
	 */
	public static final int MISSING_VIEW_PARAM_ERR=2835;
	public static final String MISSING_VIEW_PARAM_ERR_MSG="[view name] parameter is not available in the request";
	public static final int WRONG_VIEW_ERR=2894;
	public static final String WRONG_VIEW_ERR_MSG="Specified view name is not valid. Provide a correct one.";

	/**
	 * WRONG_OPERATION_TYPE_ERR's 2895 is also the code of MISSING_CRITERIA_FIELD_PARAM_ERR further
	 * down.
	 */
	public static final int MISSING_OPERATION_TYPE_PARAM_ERR=2836;
	public static final String MISSING_OPERATION_TYPE_PARAM_ERR_MSG="[operation] parameter is not available in the request";
	public static final int WRONG_OPERATION_TYPE_ERR=2895;
	public static final String WRONG_OPERATION_TYPE_ERR_MSG="Specified operation name is not valid.Provide a correct one.";

	/**
	 * The shared-user permission codes for add, delete, update and view use the run 2896 to 2899,
	 * with add taking 2899 although it is listed first. Duplicate and bulk edit are covered later
	 * by 2934.
	 */
	public static final int SHARED_USER_ADD_ERROR=2899;
	public static final String SHARED_USER_ADD_ERR_MSG="Permission Denied To Add Record(s).";

	public static final int SHARED_USER_DELETE_ERROR=2896;
	public static final String SHARED_USER_DELETE_ERR_MSG="Permission Denied To Delete Record(s).";

	public static final int SHARED_USER_UPDATE_ERROR=2897;
	public static final String SHARED_USER_UPDATE_ERR_MSG="Permission Denied To Update Record(s).";

	public static final int SHARED_USER_VIEW_ERROR=2898;
	public static final String SHARED_USER_VIEW_ERR_MSG="Permission Denied To View Record(s).";

	/**
	 * 3000 and 3001 separate a component the user may not open from a component that cannot be
	 * found at all.
	 */
	public static final int SHARED_USER_COMPONENT_ERROR=3000;
	public static final String SHARED_USER_COMPONENT_ERR_MSG="Permission Denied To Access This Component";

	public static final int SHARED_USER_NO_COMPONENT_ERROR=3001;
	public static final String SHARED_USER_NO_COMPONENT_ERR_MSG="Component cannot be Found";
	/**
	 * FEATURE_NOT_ENABLED_ERR_MSG starts with a space and has no subject, so the caller prefixes
	 * the feature name: "Reports" plus this text reads "Reports is currently not available for
	 * your ...". Its text is joined from DataModelConstants.PRODUCT_NAME and SUPPORT_EMAILID. Code
	 * 3002 is shared with MOBILE_SDK_NOT_ALLOWED.
	 */
	public static final int FEATURE_NOT_ENABLED_ERROR=3002;
	public static final String FEATURE_NOT_ENABLED_ERR_MSG=" is currently not available for your "+DataModelConstants.PRODUCT_NAME+" account. Please contact "+ DataModelConstants.SUPPORT_EMAILID+" to know more.";
	
	/**
	 * INVALID_COLUMN_MSG, INVALID_OPERATOR_MSG and INVALID_COLUMN_VALUE_MSG end with a space so
	 * the offending token can be appended directly. For example, "Invalid column name " plus
	 * "Price" gives "Invalid column name Price".
	 */
	public static final int INVALID_COLUMN = 2900;
	public static final String INVALID_COLUMN_MSG = "Invalid column name ";
	
	public static final int INVALID_OPERATOR = 2901;
	public static final String INVALID_OPERATOR_MSG = "Invalid operator ";
	
	public static final int INVALID_COLUMN_VALUE = 2902;
	public static final String INVALID_COLUMN_VALUE_MSG = "Invalid column value ";
	/**
	 * 2904 is used by ENCRYPTION_FIELD_ERROR, FORMULA_FIELD_ERROR and UPLOAD_FIELD_ERROR. Only the
	 * message separates encrypted data from a value sent for a formula field or a file upload
	 * field.
	 */
	public static final int ENCRYPTION_FIELD_ERROR = 2904;
	public static final String ENCRYPTION_FIELD_ERROR_MSG="This action cannot be performed by using the current version of the api as the data has been encrypted. Please use new version of the API.";
	
	public static final int INVALID_RECORD_LINK_ID = 2956;
	public static final String INVALID_RECORD_LINK_ID_MSG = "Invalid record ID";
	
	/**
	 * The text states the rule a criteria string must meet: its last relational operator ends with
	 * a dot, and a criteria that stops short of it is reported with 2903.
	 */
	public static final int MISSING_DOT = 2903;
	public static final String MISSING_DOT_MSG = "The Criteria is in-complete, the final relational operator must end with dot(.)";
	public static final int FORMULA_FIELD_ERROR = 2904;
	public static final String FORMULA_FIELD_ERROR_MSG="Value cannot be specified for formula field.";
	
	public static final int UPLOAD_FIELD_ERROR = 2904;
	public static final String UPLOAD_FIELD_ERROR_MSG="Value cannot be specified for file upload field.";

    /**
     * Sent with the upload-specific code 3670. The text names no limit, so the allowed dimensions
     * are not recorded here.
     */
    public static final int IMAGE_MAX_RES_EXCEED_ERROR = 3670;
    public static final String IMAGE_MAX_RES_EXCEED_ERROR_MSG = "Unable to upload image. Please reduce the image dimensions.";

	/**
	 * Ends with a trailing space, like the three criteria messages below, so extra detail can be
	 * appended without a separator.
	 */
	public static final int FETCH_ERROR = 2905;
	public static final String FETCH_ERROR_MSG = "Error occurred while fetching data. Your data is safe. ";
	
	/**
	 * Delete, update and view each get their own code for an invalid or null criteria (2906, 2907
	 * and 2908), so a client can tell which operation was refused.
	 */
	public static final int NO_CRITERIA_DELETE_ERROR = 2906;
	public static final String NO_CRITERIA_DELETE_ERR_MSG = "API does not allow Delete with Invalid or Null Criteria. Please check your criteria. ";

	public static final int NO_CRITERIA_UPDATE_ERROR = 2907;
	public static final String NO_CRITERIA_UPDATE_ERR_MSG = "API does not allow Update with Invalid or Null Criteria. Please check your criteria. ";

	public static final int NO_CRITERIA_VIEW_ERROR = 2908;
	public static final String NO_CRITERIA_VIEW_ERR_MSG = "API does not allow to View records with Invalid or Null Criteria. Please check your criteria. ";
	
	/**
	 * The text names GET specifically, so it fits only a refusal of that method.
	 */
	public static final int INVALID_REQUEST_ERROR = 2909;
	public static final String INVALID_REQUEST_ERR_MSG = "GET Request not supported .";
	public static final int INVALID_EMAIL_ID_ERROR = 2910;
	public static final String INVALID_EMAIL_ID_ERR_MSG = "Invalid emailid ";
	public static final int INVALID_ACCESS_ERROR = 2911;
	public static final String INVALID_ACCESS_ERROR_MSG = "No Access.";

	/**
	 * The message for 2912 is INVALID_USER_ERROR_ERROR_MSG. INVALID_CREDENTIAL_ERROR (2913) on the
	 * next line has no message constant.
	 */
	public static final int INVALID_USER_ERROR = 2912;
	public static final String INVALID_USER_ERROR_ERROR_MSG = "No Such User .";
	public static final int INVALID_CREDENTIAL_ERROR = 2913;
	public static final int APP_COPY_ERROR = 2914;
	public static final String APP_COPY_ERROR_MSG = "Private / Shared Applications Cannot be copied ";
	/**
	 * The 5000 exists only in this text and no field here holds the number. If the limit callers
	 * check ever changes, this string does not follow it.
	 */
	public static final int LIMIT_ERROR = 2915;
	public static final String LIMIT_ERROR_MSG = "Limit Should not exceed 5000";
	/**
	 * The message describes a null byte array, so it reports missing file content rather than a
	 * missing file name.
	 */
	public static final int EMPTY_FILE_ERROR = 3016;
	public static final String EMPTY_FILE_ERROR_MSG = "The byte array is null";
	public static final int APP_ACCESS_ERROR = 1916;
	public static final String APP_ACCESS_ERROR_MSG = "Permission Denied To Access Application";
	public static final int LOGIN_ERROR = 2917;
	public static final String LOGIN_ERROR_MSG = "Login To Access This API";
	public static final int USER_LIMIT_ERROR = 2918;
	public static final String USER_LIMIT_ERROR_MSG = "To share more users Upgrade your user plan";

	public static final int SCREEN_NAME_NOT_SET_ERROR = 2919;
	public static final String SCREEN_NAME_NOT_SET_MSG = "User name is not set for this account";

	/**
	 * Read-only mode, record limits and running encryption each block writes with their own code:
	 * 2920, 2921 and 2955.
	 */
	public static final int READ_ONLY_MODE_ERROR = 2920;
	public static final String READ_ONLY_MODE_MSG = "You cannot add/modify any data in ready only mode.";

    /**
     * RECORD_LIMIT_EXCEEDED_ERROR's 2921 is also used by INVALID_CRITERIA_ERR, CRITERIA_ERR and
     * CRITERIA_NULL_ERR, so four different situations share this number.
     */
    public static final int RECORD_LIMIT_EXCEEDED_ERROR = 2921;
    public static final String RECORD_LIMIT_EXCEEDED_MSG = "Record limit reached. Please upgrade to a suitable plan to add more records.";
	
	public static final int ON_GOING_ENCRYPTION_ERROR = 2955;
	public static final String ON_GOING_ENCRYPTION_MSG="You cannot add/modify any data while Encryption is going on.";

	/**
	 * The id-based form constants repeat the name-based form codes 2834 and 2893 with their own
	 * wording.
	 */
	public static final int MISSING_FORM_ID_PARAM_ERR=2834;
	public static final String MISSING_FORM_ID_PARAM_ERR_MSG="[form id] parameter is not avalilable in the request";
	public static final int WRONG_FORM_ID_ERR=2893;
	public static final String WRONG_FORM_ID_ERR_MSG="Specified form id is not valid. Provide a correct one.";
	public static final int INACTIVE_USER_ERR=2894;
	public static final String INACTIVE_USER_ERR_MSG="Cannot be shared to InActive user.";

	public static final int MISSING_CRITERIA_FIELD_PARAM_ERR=2895;
	public static final String MISSING_CRITERIA_FIELD_PARAM_ERR_MSG="[Criteria field] parameter is not avalilable in the request";
	/**
	 * Three criteria outcomes share 2921 and differ only in text: a malformed criteria, a criteria
	 * matching no records, and an invalid or null criteria.
	 */
	public static final int INVALID_CRITERIA_ERR=2921;
	public static final String INVALID_CRITERIA_ERR_MSG="Invalid criteria specified.";
	public static final int CRITERIA_ERR=2921;
	public static final String CRITERIA_ERR_MSG="No Records Found With Specified Criteria.";
	public static final int CRITERIA_NULL_ERR = 2921;
	public static final String CRITERIA_NULL_ERR_MSG = "Invalid or null criteria specified";
	/**
	 * EXECUTION_ERROR is a message String with no paired int code in this class.
	 */
	public static final String EXECUTION_ERROR = "Problem while executing script";

	/**
	 * Mail notification settings use 2922 to 2927. FORMALIASMAILID_ALREADYEXITS (2924) and
	 * SET_EMAIL_NOTIFICATION_ERR (2927) have no message constants, so callers provide that text.
	 */
	public static final int INVALID_FROMADDRESS_ERR=2922;
	public static final String INVALID_FROMADDRESS_ERR_MSG="From address cannot be empty";
	public static final int INVALID_TOADDRESS_ERR=2923;
	public static final String INVALID_TOADDRESS_ERR_MSG="To address cannot be empty";
	public static final int FORMALIASMAILID_ALREADYEXITS=2924;
	public static final int INVALID_SUBJECT_ERR=2925;
	public static final String INVALID_SUBJECT_ERR_MSG="Subject cannot be empty";
	public static final int INVALID_ENABLE_ERR=2926;
	public static final String INVALID_ENABLE_ERR_MSG="Set mail notification enabled field cannot be empty";
	public static final int SET_EMAIL_NOTIFICATION_ERR=2927;

	public static final int FORMPROPERTIES_EMPTY_ERR=2928;
	public static final String FORMPROPERTIES_EMPTY_ERR_MSG="Form properties cannot be empty";
	public static final int WEBHOOK_EVENT_ERR=2929;
	/**
	 * The escaped quotes put the three accepted event names, add, update and delete, inside
	 * quotation marks in the text sent to the client.
	 */
	public static final String WEBHOOK_EVENT_ERR_MSG="Event type can only be \"add\", \"update\" or \"delete\".";

	/**
	 * Names no cause, so it carries no detail about what went wrong.
	 */
	public static final int GENERAL_ERR=2930;
	public static final String GENERAL_ERR_MSG="Error Occurred. We are sorry for the inconvenience.";
	public static final int INVALID_WEBHOOK_ERR=2931;
	public static final String INVALID_WEBHOOK_ERR_MSG="Invalid Webhook ID specified.";

	public static final int PERMISSION_ERROR=2932;
	public static final String PERMISSION_ERROR_ERR_MSG="Permission denied.";
	public static final int APP_PERMISSION_ERR=2933;
	public static final String APP_PERMISSION_ERR_MSG="You do not have an access to this application";

	/**
	 * The Strings from here through COMPONENT_POPULATION_ERR_MSG have no int codes in this class.
	 * Whoever sends one chooses the code.
	 */
	public static final String MISSING_ZUID_ERR_MSG = "ZUID is not provided";	
	public static final String MISSING_PROFILEID_ERR_MSG = "Profile Id is not provided";
	public static final String INVALID_PROFILEID_ERR_MSG = "Invalid Profile";
	public static final String MISSING_PLANNO_ERR_MSG = "PlanNo is not provided";
	public static final String MISSING_PLANEFFECTIVEFROM_ERR_MSG = "Plan start date is not provided";
	public static final String MISSING_PLANEFFECTIVETILL_ERR_MSG = "Plan expire date is not provided";
	public static final String MISSING_PLANPERIOD_ERR_MSG = "Plan period is not provided";
	public static final String MISSING_CUSTOMERTYPE_ERR_MSG = "Customer Type is not provided";
	public static final String INVALID_ZUID_ERR_MSG = "Invalid ZUId";
	public static final String UPDATEPLANDETAILS_ERR_MSG = "newPlanDetails object cannot be empty";
	public static final String MISSING_AUTHTOKEN_PARAM_ERR_MSG="authtoken parameter value is empty or null";
	public static final String MISSING_WEBHOOK_URL_PARAM_ERR_MSG="URL parameter value is empty or null";
	/**
	 * Starts with a space and names no parameter, so callers prefix it: "redirecturl" plus this
	 * text gives "redirecturl parameter value is empty or null". MISSING_WEBHOOK_URL_PARAM_ERR_MSG
	 * is the same sentence with "URL" built in.
	 */
	public static final String MISSING_URL_PARAM_ERR_MSG=" parameter value is empty or null";
	
	public static final String REQUEST_BODY_IS_EMPTY = "Request Body Can't Be Empty";
	
	/**
	 * The quoted words are the JSON keys the message asks the client to supply;
	 * VIEW_DEFINITION_ERR_MSG accepts either key.
	 */
	public static final String VIEW_DEFINITION_ERR_MSG="Require proper 'viewdefinition' or enable 'createautoview' in JSON";
	public static final String FORM_DEFINITION_ERR_MSG="Require proper 'formdefinition' in JSON";
	public static final String FORM_LINKNAME_ERR_MSG="Require proper 'formlinkname' in JSON";
	public static final String COMPONENTARRAY_ERR_MSG="Require proper 'componentsdefinition' in JSON";
	/**
	 * Ends with "index " so the failing position is appended. For example, index 2 gives "Error
	 * while creating component in the array of index 2".
	 */
	public static final String COMPONENT_POPULATION_ERR_MSG="Error while creating component in the array of index ";

	/**
	 * SHARED_USER_DUPLICATE_ERROR's 2934 is reused by SHARED_USER_BULKEDIT_ERROR, so duplicate and
	 * bulk-edit refusals differ only in text.
	 */
	public static final int SHARED_USER_DUPLICATE_ERROR=2934;
	public static final String SHARED_USER_DUPLICATE_ERR_MSG="Permission Denied To Duplicate Record(s).";
	
	public static final int INVALID_FORM_FIELD_ERROR=2935;
	public static final String INVALID_FORM_FIELD_ERR_MSG="Specified field name is not valid. Provide a correct one.";
	
	public static final int INVALID_LOOKUP_FIELD_ERROR=2936;
	public static final String INVALID_LOOKUP_FIELD_ERR_MSG="It is not a lookup field";
	
	public static final int NO_DATA_AVAILABLE_ERROR=2937;
	public static final String NO_DATA_AVAILABLE_ERR_MSG="No Data Available";
	
	public static final int INVALID_FIELD_ERROR = 2938;
	public static final String INVALID_FIELD_ERR_MSG="Invalid field name specified.";
	
	public static final int WRONG_NAMESPACE_ERR = 2939;
	public static final String WRONG_NAMESPACE_ERR_MSG="Invalid namespace";
	
	public static final int WRONG_FUNCTION_ERR = 2940;
	public static final String WRONG_FUNCTION_ERR_MSG="Invalid function name";
	
	public static final int INVALID_SESSION = 2941;
	public static final String INVALID_SESSION_ERR_MSG="Invalid Session";
	
	public static final int SHARED_USER_BULKEDIT_ERROR=2934;
	public static final String SHARED_USER_BULKEDIT_ERR_MSG="Permission Denied To Bulk Edit";

    /**
     * FORM_RESTRICTION_ERROR has no message constant here; the "No more entries allowed." text
     * belongs to FORM_RESTRICTED_ERR (2965).
     */
    public static final int FORM_RESTRICTION_ERROR = 2942;

    public static final int MISSING_RFID_ERROR = 2943;
    public static final String MISSING_RFID_ERROR_MSG = "Reference Id is empty or null";

    public static final int NO_RECORDS_FOUND = 2944;
    public static final String NO_RECORDS_FOUND_MSG = "No Records Found.";


    /**
     * IAM_SECURITY_EXCEPTION has no message. COMPONENT_NOT_PUBLISHED_MSG starts with a space for a
     * component name placed in front of it.
     */
    public static final int IAM_SECURITY_EXCEPTION = 2945;
    public static final int COMPONENT_NOT_PUBLISHED = 2946;
    public static final String COMPONENT_NOT_PUBLISHED_MSG = " is not published.";
    public static final int NOT_ALLOWED_TO_PUBLISH = 2947;
    public static final String NOT_ALLOWED_TO_PUBLISH_MSG = "You are not allowed to publish or your publish limit has exceeded.";
    public static final int INVALID_PAYPAL_ID = 2948;
	public static final String INVALID_PAYPAL_ID_STR="Please enter a valid email address for 'Paypal Email Id'.";
	/**
	 * INVALID_FIELD_STR ends at "for" with no trailing space, so a caller appending a name must
	 * add the space itself. For example, "...applicable for" plus " Checkbox" reads correctly.
	 */
	public static final int INVALID_FIELD = 2949;
    public static final String INVALID_FIELD_STR = "Selected field is not applicable for";
    public static final int NOT_SUPPORTED_FOR_STATELESS = 2950;
    public static final String NOT_SUPPORTED_FOR_STATELESS_MSG = "Payment is not supported for stateless form.";
    public static final int INVALID_PAYMENT_CONFIGURATION = 2951;
    public static final String INVALID_PAYMENT_CONFIGURATION_MSG = "Invalid payment configuration";
    public static final int USER_MARKED_INACTIVE=2952;
	public static final String USER_MARKED_INACTIVE_MSG="You have been marked as inactive by the administrator of this application.";

	/**
	 * FIELDVALUE_LENGHT_EXCEED_MSG has no leading space, unlike NUMBERVALUE_LENGHT_EXCEED_MSG. A
	 * field name joined in front of it therefore needs its own trailing space: "Name " plus the
	 * text.
	 */
	public static final int FIELDVALUE_LENGHT_EXCEED=2953;
	public static final String FIELDVALUE_LENGHT_EXCEED_MSG="has exceeded the maximum character length.";

	public static final int NO_DEFAULT_WORKSPACE = 2954;
    public static final String NO_DEFAULT_WORKSPACE_MSG = "User does not have default workspace";
     
    public static final int DEVELOPER_API_LIMIT_REACHED = 2957;
    public static final String DEVELOPER_API_LIMIT_REACHED_MSG = "You have reached your Developer API limit. Please upgrade your account to execute more API calls";
    public static final int REC_LINK_ID_NOT_PRESENT = 2958;
    public static final String REC_LINK_ID_NOT_PRESENT_MSG = "Record Link ID value not present.";
    /**
     * Uses 3002 like FEATURE_NOT_ENABLED_ERROR, with the subject "Mobile SDK" written into an
     * otherwise matching sentence.
     */
    public static final int MOBILE_SDK_NOT_ALLOWED = 3002;
    public static final String MOBILE_SDK_NOT_ALLOWED_MSG = "Mobile SDK is currently not available for your "+DataModelConstants.PRODUCT_NAME+" account. Please contact "+ DataModelConstants.SUPPORT_EMAILID+" to know more.";

    public static final int SAME_APP_NAME_ERROR = 2960;
	public static final String SAME_APP_NAME_ERROR_MSG = "There is already an application with the same name.";

    public static final int DUPLICATE_APP_ERROR = 2961;
	public static final String DUPLICATE_APP_ERROR_MSG = "Permission Denied To Duplicate Application";
	public static final int APP_LIMIT_ERROR=2962;
	public static final String APP_LIMIT_ERROR_MSG = "Maximum app limit reached. Upgrade to use more.";
	public static final int FIELD_NOT_SUPPORTED_ERROR=2963;
	/**
	 * The text holds an HTML <br> tag, so shown as plain text the tag appears literally.
	 */
	public static final String FIELD_NOT_SUPPORTED_ERROR_MSG="You cannot copy the application since this contains SubForm, Formula or Lookup fields<br>which are not available for Free Edition.";

    /**
     * Like the other messages built from DataModelConstants, its text is assembled when the class
     * is initialized.
     */
    public static final int BOOKINGS_LIVE_SERVER = 3003;
    public static final String BOOKINGS_LIVE_SERVER_MSG = "Invalid AgentType. Please contact "+ DataModelConstants.SUPPORT_EMAILID+" to know more.";
	/**
	 * The 3000 here is only text, just like the 5000 in LIMIT_ERROR_MSG.
	 */
	public static final int IMPORT_ROW_COUNT_ERROR=2964;
	public static final String IMPORT_ROW_COUNT_ERROR_MSG="Row count should not exceed more than 3000.";

	// Client API Error messages

    public static final int CLIENT_API_BUNDLE_ERROR = 8000;
    /**
     * Client API errors use 8000 and up, apart from TYPE_NOT_SUPPORTED_ERROR at 3050.
     */
    public static final String CLIENT_API_BUNDLE_ERROR_MSG="The API is not bundled with "+DataModelConstants.PRODUCT_NAME+".";
    
    public static final int CLIENT_API_INVALID_PARAM_ERROR = 8001;
    /**
     * {0} follows java.text.MessageFormat pattern syntax. For example,
     * MessageFormat.format(CLIENT_API_INVALID_PARAM_ERROR_MSG, "limit") gives "The param limit is
     * invalid." An apostrophe added to such a pattern would have to be doubled, because
     * MessageFormat treats a single quote as quoting.
     */
    public static final String CLIENT_API_INVALID_PARAM_ERROR_MSG="The param {0} is invalid.";
	
    public static final int CLIENT_API_PARAM_VALIDATION_ERROR = 8002;
    /**
     * Same {0} slot as the invalid-param message; it is filled with the parameter whose validation
     * failed.
     */
    public static final String CLIENT_API_PARAM_VALIDATION_ERROR_MSG="Error while validating param {0}.";
	
    public static final int CLIENT_API_ADMIN_OR_DEVELOPER_ERROR = 8003;
    public static final String CLIENT_API_ADMIN_OR_DEVELOPER_ERROR_MSG = "The user is in neither app's Administrator nor in Developer profile.";
    
    public static final int CLIENT_API_CREATE_APP_ERROR = 8004;
    public static final String CLIENT_API_CREATE_APP_ERROR_MSG = "The user does not have permission to create app.";
	
    public static final int INVALID_FIELD_LINK_NAME_ERROR = 8005;
    /**
     * The {0} slot takes the field link name that was looked up, e.g. "Email" gives "The
     * fieldlinkname Email is not found in the form."
     */
    public static final String INVALID_FIELD_LINK_NAME_ERROR_MSG = "The fieldlinkname {0} is not found in the form.";
    
    public static final int INVALID_FILE_NAME_ERROR = 8006;
    /**
     * This text has no {0} slot, so it cannot name the missing path, unlike the messages just
     * above.
     */
    public static final String INVALID_FILE_NAME_ERROR_MSG = "The given filepath does not exist.";
    
    public static final int CLIENT_API_CANNOT_DELETE_FILE_ERROR = 8007;
    public static final String CLIENT_API_CANNOT_DELETE_FILE_ERROR_MSG = "Can't delete given filepath.";
    
    public static final int FORM_NOT_SUPPORTED_NEW_FIELDS_ERROR = 8008;
    public static final String FORM_NOT_SUPPORTED_NEW_FIELDS_ERROR_MSG = "This form has new type fields. Please update your app to access this form.";
    
    public static final int API_REC_LIMIT_RESTRICTION_ERR = 8009;
    /**
     * The 200 exists only in this text, like the other limits stated in messages here.
     */
    public static final String API_REC_LIMIT_RESTRICTION_ERR_MSG="The number of records matching the criteria is more than 200.";

    public static final int TYPE_NOT_SUPPORTED_ERROR=3050;
    /**
     * The message directs the client to another route for file upload and image fields, so 3050
     * marks a field type refused on this path rather than a bad value.
     */
    public static final String TYPE_NOT_SUPPORTED_ERROR_MSG="File Upload type and Image type fields are not allowed. Use the Web interface or Upload File API to update the File Upload and Image fields.";
    
    /*Bulk Update API*/
    public static final int DUPLICATE_VALUE_RESTRICTION_ERR = 8010;
    /**
     * Both bulk update codes carry fixed texts. NUMBERVALUE_LENGHT_EXCEED_MSG starts with a space
     * for a field name placed in front of it.
     */
    public static final String DUPLICATE_VALUE_RESTRICTION_ERR_MSG="Bulk update API does not support fields with no duplicate values option enabled.";
    public static final int NUMBERVALUE_LENGHT_EXCEED=8011;
    public static final String NUMBERVALUE_LENGHT_EXCEED_MSG=" has exceeded its maximum digits.";

    /**
     * 1130 and 1140 sit well below the 28xx to 30xx codes that fill most of this class.
     * INVALID_API_ACCESS_ERROR_MSG begins with a space.
     */
    public static final int INVALID_API_ACCESS=1130;
	public static final String INVALID_API_ACCESS_ERROR_MSG=" You do not have permission to access this application's APIs. Please check with the application admin.";

	public static final int V1_API_DEPRECATED=1140;
	public static final String V1_API_DEPRECATED_ERROR_MSG="V1 APIs have been deprecated. Please upgrade to v2 APIs. Learn more https://help.example/V2-API-Help";

	public static final int INPUT_FORMAT_MISMATCH=8012;
	/**
	 * Ends with "field " so the field name is appended. For example, adding "Date_1" gives
	 * "...required format for the field Date_1".
	 */
	public static final String INPUT_FORMAT_MISMATCH_ERROR_MSG="Input format does not match the required format for the field ";

}
