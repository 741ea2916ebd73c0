/*
 * Carries an API failure as an exception whose only payload is one constant of the nested
 * ApiV2ErrorCodes enum. Each constant bundles a status code, a numeric error code and a message
 * template. A thrower picks a constant and, through the chosen constructor, may write a
 * substitution value or an extra JSON detail object onto that constant. A catcher reads the
 * constant back with getDataErrCode and asks it for its status, code and formatted message. Enum
 * constants exist once per class loader, so anything written onto a constant through its setters
 * is shared by every exception and caller using it until it is overwritten.
 */
package com.zoho.creator.zcapi.errorhandler.exception;

import com.adventnet.appcreator.util.DataModelConstants;

import org.json.JSONObject;

/**
 * No constructor passes a message to Exception, so getMessage() inherited from Throwable returns
 * null. The readable text is obtained from getDataErrCode().getErrorMessage() instead, and the
 * HTTP-style status from getDataErrCode().getStatusCode().
 */
public class APIV2Exception extends Exception{

	/**
	 * Java serialises the enum field by constant name only, so the mutable state set on the
	 * constant (substitution value, JSON details, description) does not travel with a serialised
	 * exception; the receiving side sees whatever its own copy of the constant holds.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned by all three constructors and handed out unchanged by getDataErrCode. It is
	 * protected, so subclasses can read or replace it.
	 */
	protected ApiV2ErrorCodes dataErrCode;
	/**
	 * Per-exception field, separate from the enum field of the same name. getErrorMessage reads
	 * only the enum's copy, never this one, so setting this field does not change any message.
	 */
	protected String valueToBeSubstituted;

	/**
	 * Wraps a constant without touching its substitution or detail state. Whatever an earlier
	 * two-argument construction left on the same constant still shows up in its message and in
	 * getAdditionalErrorDetails.
	 */
	public APIV2Exception(ApiV2ErrorCodes apiDataErr) {

		dataErrCode = apiDataErr;
		// Clears only this exception's own field. The constant's valueToBeSubstituted keeps any
		// value written before, for example by an earlier throw of the same constant.
		valueToBeSubstituted = null;
	}
	
	/**
	 * Fills the constant's %s placeholder. For example, new APIV2Exception(FORM_NOT_FOUND,
	 * "Orders") makes getDataErrCode().getErrorMessage() return "No form named Orders found.
	 * Please check and try again." With a template that has no %s, the value is ignored and the
	 * text is unchanged.
	 */
	public APIV2Exception(ApiV2ErrorCodes dataErr, String objectToBeSubstituted) {
		
		dataErrCode = dataErr;
		// Writes onto the shared constant rather than onto this object. A later exception for the
		// same constant with a different value overwrites it, and anyone reading the message
		// afterwards gets the newest value. Passing null switches formatting off, so the raw
		// template with its literal %s is returned.
		dataErrCode.setValueToBeSubstituted(objectToBeSubstituted);
	}
	
	/**
	 * Attaches a JSON object of further details to the constant. The substitution value is left as
	 * it was, so the message still shows whatever value an earlier construction set.
	 */
	public APIV2Exception(ApiV2ErrorCodes dataErr, JSONObject errorJson) {
		
		dataErrCode = dataErr;
		// Only the reference is stored. Later changes the caller makes to errorJson are visible
		// through getAdditionalErrorDetails, and the same object is seen by every later user of
		// this constant.
		dataErrCode.setAdditionalErrorDetails(errorJson);
	}
	
	/**
	 * Returns the shared constant itself, not a copy. Calling its setters from a catch block
	 * changes it for every other holder of that constant as well.
	 */
	public ApiV2ErrorCodes getDataErrCode()
	{
		return dataErrCode;
	}
	
	/**
	 * Each constant is built by the three-argument constructor in the order status code, error
	 * code, message template. The status values follow HTTP numbering, but many failure constants
	 * use 200. The status alone therefore does not mark a response as an error; the error code and
	 * message carry the distinction.
	 */
	public enum ApiV2ErrorCodes{

		/**
		 * Error codes are grouped loosely by area but are neither sorted nor unique across the
		 * enum. Several codes are reused by unrelated constants, as noted below, so a numeric code
		 * cannot be mapped back to a single constant.
		 */
		CUSTOM_API_INVALID_CONFIG(500, 9500, "Invalid Custom API configuration. Please reach out to the admin."),
		/**
		 * The domain is inserted only when a substitution value has been set on this constant.
		 * Otherwise the message comes back with the literal %s still in it.
		 */
		CUSTOM_API_INVALID_SERVER_NAME(403, 9510, "Invalid domain name. Kindly use the domain - %s"),
		CUSTOM_API_RESTRICTED(403, 9520, "Access to this Custom API is restricted. Please contact support for assistance."),
		APP_INSTALLATION_ERROR(500, 9530, "Error while installing application."),
		APP_IS_INSTALLED_ERROR(500, 9540, "Error while checking if gallery application is installed."),
		NO_APP_CREATION_PERMISSION(403, 9550, "You do not have the necessary permissions to create applications"),
		NO_SUCH_GALLERY_APP(404, 9560, "No such gallery app exists, please check app unique name"),
		GALLERY_APP_NOT_INSTALLED(500, 9570, "Gallery app is not installed."),
		SAR_REQUEST_API_EXECUTION_ERROR(400, 9580, "Illegal Argument Exception thrown while executing SAR Request API"),
		/**
		 * Uses status 200 with a non-zero error code, so this no-result case is distinguished from
		 * success only by its code and text.
		 */
		NO_SEARCHABLE_ACCOUNTS_OR_APPS(200, 9590, "No searchable account or apps configured"),
		/**
		 * The placeholder sits at the very end, so a substitution value is appended after the
		 * sentence. With no value set, the message ends in a literal %s.
		 */
		XLS_EXPORT_DEPRECATED(404, 9600, "Exporting .xls files is no longer supported. %s"),
		PRODUCTION_ONLY_API(400, 9610, "API is only supported for production apps."),
		USER_INACTIVE(401, 9620, "Access Denied. The User is currently inactive."),
		/**
		 * Shares error code 9360 with APP_MENU_PROPERTY_NOT_ENABLED and CUSTOM_API_DISABLED, and
		 * sits out of numeric order among the 96xx codes around it.
		 */
		INVALID_EVENT_NAME(200, 9360, "Invalid Event Name passed."),
		/**
		 * Shares error code 9370 with CUSTOM_API_PRIVATE_KEY_MISMATCH. With substitution value
		 * "data" the message becomes "data not found in the Request Body."
		 */
		KEY_NOT_FOUND(200, 9370, "%s not found in the Request Body."), 
		MOBILE_VERSION_NOT_SUPPORTED(400, 9630, "The component you are trying to access is unsupported in the current app version."),
		INTEGRATION_SERVICE_NOT_SUPPORTED(400, 9640, "This report can't be fetched through v2 api. Kindly switch to v2.1 api."),
		INVALID_APP_CREATION_SOURCE(400, 9650, "Invalid app creation source. Please provide a valid source."),
		CANVAS_EXCEPTION(400, 9660, "Error occurred while saving canvas layout"),
		ZOHO_ONE_TRIAL_EXPIRED(402, 9670, "Your Zoho One subscription has expired. Please contact support@zohoone.com"),
		BLUEPRINT_DURING_VALIDATION_ERROR(400, 9680, "Blueprint during validation error."),
		BLUEPRINT_DURING_AVAILABLE_ERROR(403, 9690, "Blueprint during action is configured for this transition. Failed to execute transition."),
		INVALID_FORM_NAME(200, 9710, "Form name cannot be empty. Kindly provide valid form name."),
		CRITERIA_COLUMN_MISSING(400, 9720, "Criteria column '%s' is missing in the given data."),
		NO_PROPERTY_CHANGED(200, 9730, "No property has been changed."),
		DEV_ZONE_APP_CREATION_RESTRICTED(403, 9740, "App creation is restricted in Development Zone."),
		MAX_ALLOWED_FILES_UPLOADED(403, 9750, "File upload failed. The record already has maximum number of allowed uploads."),
		/**
		 * Reuses 9750 from MAX_ALLOWED_FILES_UPLOADED just above, but with status 200 instead of
		 * 403. The two differ only in status and text.
		 */
		NOT_AUTHORIZED_CONNECTION(200, 9750, "The connection is not authorized. Please authorize the connection and try again."),
		DISABLED_CONNECTION_ERROR(200, 9760, "The connection is disabled. please enable the connection and try again"),
		DISABLED_APP_CONNECTION_ERROR(200, 9770, "The connection is disabled for this application. Please enable the connection and try again."),
		KEY_MISSING_IN_REQUEST_BODY(400, 9780, "Key '%s' is missing in the request body."),
		INVALID_DEVELOPER_SCOPE(400, 9790, "Provided scope is not a developer scope."),
		BARCODE_YET_TO_BE_GENERATED(400, 9800, "Image yet to be generated. Kindly try again after sometime."),
		BARCODE_NOT_AVAILABLE(400, 9810, "Barcode is not available for this record."),
		DOMAIN_LIMIT_EXCEEDED(200, 9820, "Maximum Domain Authentication Limit Reached."),
		CREATE_ORGANIZATION_BODY_INVALID(401, 9830, "Invalid request body. Please check organization_name and zaaid."),
		UPGRADE_PLAN_AI_APP_CREATION(402, 9840, "AI assisted App Creation not available in free plan. Please upgrade your plan."),
		INVALID_AI_VENDOR_TOKEN(401, 9850, "Invalid AI Vendor token. Please configure a proper token or use Zia"),
		MAXIMUM_REQUIRED_USE_CASES_EXCEEDED(403, 9860, "Maximum number of required use cases already generated."),
		IRRELEVANT_CUSTOM_USE_CASE(406, 9870, "The custom use case is irrelevant to the app. Please provide a relevant use case."),
		/**
		 * The single %s fills the regeneration count. For example, value "3" gives "... minimum of
		 * 3 deleted use cases is needed." while the leading "Minimum of 1" is fixed text.
		 */
		MINIMUM_USE_CASES_NOT_MET(400, 9880, "Minimum of 1 required use case is needed. For use case regeneration, minimum of %s deleted use cases is needed."),
		CREATE_APP_FEATURE_DISABLED(400, 9890, "Feature 'Create App' is disabled. Kindly enable it in Zia settings."),
		AI_APP_CREATION_FAILED(500, 9900, "AI assisted App Creation failed."),
		LLM_NOT_CONFIGURED(400, 9910, "LLM is not configured. Kindly configure it in Zia settings."),
		FEATURE_NOT_AVAILABLE_IN_DC(404, 9920, "Feature is not available in the current data center."),
		PERMISSION_DENIED_SCOPE(401, 9930, "Permission denied. You do not have permission to access this scope's APIs."),
    	MULTIMODAL_ADDITIONAL_INPUT_NOT_ALLOWED(403, 9940, "Additional use case generation is not allowed for multimodal input."),
    	INVALID_MULTIMODAL_INPUT(400, 9950, "Invalid multimodal input. Please provide at least one input."),
    	MULTIMODAL_INPUT_UNSUPPORTED(400, 9960, "Multimodal input is not supported for the configured LLM. Please switch to an appropriate AI Vendor."),
    	INVALID_LANGUAGE(400, 9970, "Invalid language. Please provide a valid language."),
    	MINIMUM_REQUIRED_USE_CASES_NOT_MET(400, 9980, "Minimum of 1 required use case is needed."),
    	EXPORT_LIMIT_EXCEEDED(400, 9990, "You've exceeded the maximum number of records allowed for export. Consider reducing the record count and try again."),
    	USER_SEARCH_LIMIT_EXCEEDED(400, 10000, "Given criteria cannot be handled. Kindly refine your search criteria for users field."),
    	PERMISSION_DENIED_UPSERT(403,10010, "Permission denied to upsert record(s)."),
    	CUSTOM_API_PORTAL_WIDGET_RESTRICTION(403,10020,"This Custom API can be invoked only from widgets in a portal."),
    	DISABLED_DATASOURCE_ERROR(200, 10030, "The datasource is disabled. Please enable the datasource and try again."),
    	DEPRECATED_CONNECTION_ERROR(200, 10040, "The connection is deprecated. Please upgrade the connection and try again."),
		AISKILL_API_SKILL_NOTENABLED(200, 10050, "Skill is in draft or disabled state. Please enable the Skill and try again."),
		AISKILL_API_USER_NOT_FOUND_STATE(401, 10060, "The specified user does not exist."),
		AISKILL_API_USER_INACTIVE_STATE(401, 10070, "The specified user is currently inactive."),
		AISKILL_API_USER_INVITED_STATE(401, 10080, "You do not have permission to invoke this AiSkill API since you have not accepted the invitation yet. Please check your email or reach out to the admin."),
		AISKILL_API_SKILL_NOTFOUND(200, 10090, "Skill Not found"),
		/**
		 * Error code 10140 is also used by WIDGET_PUBLISH_ERROR, with a different status and
		 * meaning.
		 */
		AISKILL_NOT_ENABLED(403, 10140, "AI Skill not enabled for this account."),
		/**
		 * Error code 10290 is also used by DCM_IN_PROGRESS. The code also breaks the order of the
		 * neighbouring 101xx and 102xx values.
		 */
		AISKILL_FEATURE_NOT_ENABLED(403, 10290, "AI Skill feature disabled for this account by super admin."),
		AISKILL_LLM_NOT_CONFIGURED(403, 10180, "AI Skill is is not supported for the configured LLM. Please use OpenAI."),
		AISKILL_API_SKILL_EXECUTION_FAILED(500, 10190, "There is an error while executing AI Skill."),
		/**
		 * These three AI skill codes jump to the 105xx range while the constants around them stay
		 * in 100xx to 104xx.
		 */
		AISKILL_API_INVALID_CONTENT_TYPE(400, 10500, "Invalid Content-Type. Only 'application/json' is supported."),
		/**
		 * The template starts with a space, and getErrorMessage returns it with that leading space
		 * intact.
		 */
		AISKILL_API_MISSING_BODY_DATA(404, 10510, " Missing 'data' field in the request body. A valid JSON payload is required."),
		AISKILL_API_MISSING_QUERY_IN_DATA(404, 10520, "Missing 'query' field in the data part. This parameter is mandatory."),
		DOMAIN_VERIFICATION_PERMISSION_ERROR(403, 10100, "You are not allowed to perform Domain verification operations. Kindly contact admin."),
		UPSERT_TIMEOUT(500, 10110, "Error may have occurred because a workflow, formula field, or bidirectional lookup took too much processing time. Try using a batch workflow or contact support@zohocreator.com for assistance."),
		INVALID_CRITERIA_FIELD_VALUE(400, 10120, "Invalid value is provided for criteria field. Please check row(s) : %s"),
		PERMISSION_DENIED_DELETE_RECORDS(403,10130, "Permission denied to delete record(s)"),
		WIDGET_PUBLISH_ERROR(400, 10140, "Error occured while publishing widget. Please check the file."),
		SUPER_ADMIN_REQUIRED(403, 10150, "This action cannot be performed. please contact super admin."),
		INVALID_GROUP_ID_PASSED(200, 10160, "Group ID does not exist in LDAP Directory. Check and try again."),
		INVALID_ORG_ID_PASSED(200, 10170, "Organization ID does not exist in LDAP Directory. Check and try again."),
		DOCUMENT_PROCESSOR_GENERAL_ERROR(500, 10400, "Error occured. Please contact support."),
		DOCUMENT_PROCESSOR_MAX_CONCURRENT_ERROR(500, 10410, "Please try again after sometime."),
		DOCUMENT_PROCESSOR_ACTION_NOT_PERMITTED_ERROR(500, 10420, "Action not permitted."),
		DOCUMENT_PROCESSOR_FILE_FORMAT_UNSUPPORTED_ERROR(500, 10430, "Only pdf format is supported."),
		DOCUMENT_PROCESSOR_LIMIT_EXCEEDED_ERROR(500, 10440, "File limits exceeded. Max filesize is 5MB. Max pages count is 50."),
		PAYMENT_INTEGRATION_NOT_CONFIGURED_ADMIN_ERROR(200, 10200, "Unable to submit the form as Zoho Checkout is not configured."),
		PAYMENT_INTEGRATION_NOT_CONFIGURED_SHARED_USER_ERROR(200, 10210, "Unable to submit the form. Contact your super admin."),
		PAYMENT_GATEWAY_NOT_CONFIGURED_ADMIN_ERROR(200, 10220, "Unable to submit the form because the payment gateway is not authorized. The payment workflow for this form requires a payment gateway for online transactions."),
		PAYMENT_GATEWAY_NOT_CONFIGURED_SHARED_USER_ERROR(200, 10230, "Unable to submit the form because the payment gateway is not authorized. Contact your admin."),
		PAYMENT_INTEGRATION_APPLICATION_ACCESS_DISABLED_ADMIN_ERROR(200, 10240, "Unable to submit the form because this application needs access to payment gateways to perform transactions."),
		PAYMENT_INTEGRATION_APPLICATION_ACCESS_DISABLED_SHARED_USER_ERROR(200, 10250, "Unable to submit the form because this application needs access to payment gateways to perform transactions. Contact your admin."),
		INTEGRATION_ACTION_REQUIRED_ADMIN_ERROR(200, 10260, "Unable to submit the form because the required connections and payment gateways are not configured."),
		INTEGRATION_ACTION_REQUIRED_SHARED_USER_ERROR(200, 10270, "Unable to submit the form because the required connections and payment gateways are not configured. Contact your admin."),
		CHECKOUT_AUTHORIZATION_NOT_PERMITTED(403,10280,"Checkout authorization not permitted"),
		/**
		 * Carries the same error code, 10290, as AISKILL_FEATURE_NOT_ENABLED.
		 */
		DCM_IN_PROGRESS(403, 10290, "Data Center Migration is in progress. Please try again later."),
		ZUID_HEADER_MANDATORY(400,10300, "Header 'zuid' is mandatory for this API."),
		PERMISSION_DENIED_PORTAL(403,10310,"Permission denied to access this portal's details."),
		DEVELOPER_BLOCKED_APP(403,10320,"The application has been blocked by the developer."),
		CUSTOM_API_INPUT_JSON_DEPTH_ERROR(400, 10330, "Custom API input JSON having more than 200 nested levels is not supported."),
		/**
		 * The only error code in the 5-digit 50000 range; nothing else in the enum falls near it.
		 */
		ZOHOBOOKINGS_UNSUPPORTED_URL_PATH(403, 50000, "This API is currently not supported in ZohoBookings."),
		/**
		 * Error code 10340 is reused by GALLERY_APP_ALREADY_EXISTS, which carries status 409 as
		 * well. The two constants can only be told apart by message.
		 */
		DATASOURCE_NOT_CONFIGURED_ERROR(409, 10340, "Datasource is not configured."),
		DATASOURCE_SYNC_LIMIT_REACHED(409, 10350, "Next sync can be initiated only after 24 hours from last sync time."),
		DATASOURCE_DISABLED_ERROR(409, 10370, "Datasource is disabled."),
		DATASOURCE_NOT_ALLOWED_ERROR(409, 10380, "Datasource is not allowed for this app."),
		DATASOURCE_IN_SYNC_ERROR(409, 10390, "Datasource sync is currently in progress.."),
		/**
		 * The field-validation constants from here to DUPLICATE_VALUE_PROVIDED_ERROR each take one
		 * field name. For example, value "Email" gives "Invalid value provided for Email. Please
		 * provide a valid value."
		 */
		INVALID_FIELD_VALUE_ERROR(400, 11000, "Invalid value provided for %s. Please provide a valid value."),
		MAX_LENGTH_EXCEEDED_ERROR(400, 11010, "The value provided for %s exceeds the maximum allowed length."),
		FILED_VALUE_OUT_OF_RANGE_ERROR(400, 11020, "The value provided for %s is out of the allowed range."),
		FIELD_VALUE_NOT_IN_LIST_ERROR(400, 11030, "The value provided for %s is not in the allowed list of values."),
		DUPLICATE_VALUE_PROVIDED_ERROR(400, 11040, "The value provided for %s is a duplicate and must be unique."),
		UNKNOWN_BULK_INSERT_ERROR(500, 11050, "An unknown error occurred during bulk insert. Please contact us at support@zohocreator.com."),
		JOB_ALREADY_EXISTS_ERROR(409, 11060, "A job with the specified Form already exists."),
		/**
		 * Uses 11065, between the usual steps of ten, so it stays next to JOB_ALREADY_EXISTS_ERROR
		 * in the code sequence.
		 */
		JOB_ALREADY_EXISTS_WITH_JOB_ID_ERROR(409, 11065, "A job with the specified Job ID %s already exists."),
		INPUT_FILE_ALREADY_EXISTS_FOR_JOB(409, 11070, "An input file already exists for the specified job."),
		JOB_ALREADY_USER_ABORTED_ERROR(409, 11080, "The job with ID %s has already been aborted by the user."),
		JOB_ALREADY_SYSTEM_ABORTED_ERROR(409, 11090, "The job with ID %s has already been aborted by the system."),
		JOB_ALREADY_COMPLETED_ERROR(409, 11100, "The job with ID %s has already been completed."),
		RESULT_FILE_IN_GENERATION(200, 11110, "The result file is still being generated. Please try again after some time."),
		RESULT_FILE_NOT_AVAILABLE(200, 11120, "The result file is not available for download. The job is not in a completed state."),
		RESULT_FILE_NOT_FOUND(404, 11130, "The %s result file for given job was not found."),
		JOB_NOT_ASSOCIATED_WITH_FORM(400, 11140, "The job ID %s is not associated with the specified form."),
		JOB_NOT_AVAILABLE(404, 11330, "No job available for the given form."),
		UPLOAD_NOT_SUPPORTED(400, 11340, "File upload is not supported for %s job status"),
		UPLOAD_NOT_COMPLETED(400, 11350, "The job with ID %s cannot be started as the file upload is not yet completed. Please upload the file and try again."),
		UPLOAD_RULE_NOT_CONFIGURED(400, 11360, "Upload rule is not configured for the parameter %s"),
		/**
		 * The template has three %s, but getErrorMessage passes exactly one argument to
		 * String.format. Once any value is set on this constant, formatting throws
		 * MissingFormatArgumentException; with no value, the raw template is returned.
		 */
		FIELD_COUNT_MISMATCH(400, 11370, "Row %s has %s fields, but header has %s fields in given input csv."),
		/**
		 * Needs three arguments like FIELD_COUNT_MISMATCH. It fails the same way through the
		 * single-argument String.format call as soon as a substitution value is set.
		 */
		DAILY_BULK_WRITE_LIMIT_EXCEEDED(400, 11380, "Daily bulk write records limit exceeded. Current usage: %s, Requested: %s, Max limit: %s."),
		INVALID_JOB_ID_PASSED(200, 11390, "The job ID %s provided in the request is not valid."),
		DOWNLOAD_NOT_SUPPORTED_BULK_WRITE_JOB_EXPIRED(400, 11400, "You cannot perform download action in Expired job."),
		BULK_INSERT_NOT_SUPPORTED_FOR_FORM(400, 11410, "Bulk insert is not supported for this form."),
		FILE_NOT_FOUND_OR_EMPTY(400, 11420, "No file found or the file is empty. Please include a valid file and try again."),
		PASSWORD_PROTECTED_ZIP(400, 11430, "Password-protected ZIP files are not supported. Please upload an unencrypted ZIP file."),
		UNSUPPORTED_ZIP_FORMAT(400, 11440, "The uploaded ZIP file format is not supported. Please upload a valid ZIP file."),
		VALUE_CANNOT_BE_EMPTY(400, 11450, "The value for '%s' cannot be empty. Please provide a valid value."),
		JOB_ALREADY_IN_PROGRESS_ERROR(409, 11460, "The job with ID %s is already in progress."),
		JOB_ALREADY_FAILED_ERROR(409, 11470, "The job with ID %s has already failed."),
		BULK_INSERT_NOT_SUPPORTED_FOR_FORM_TYPE(409, 11480, "Bulk insert is not supported for %s form"),
		BULK_INSERT_NOT_SUPPORTED(400, 11490, "Bulk insert is not supported for %s enabled form."),
		UPLOAD_NOT_SUPPORTED_BULK_WRITE_JOB_EXPIRED(400, 11500, "You cannot perform upload action in Expired job."),
		BULK_INSERT_FORM_CLOSED_ERROR(400, 11510, "Bulk insert cannot be performed as the form is closed."),
		BULK_INSERT_FORM_NOT_OPENED_ERROR(400, 11520, "Bulk insert cannot be performed as the form is not opened."),
		/**
		 * Same error code and status as DATASOURCE_NOT_CONFIGURED_ERROR.
		 */
		GALLERY_APP_ALREADY_EXISTS(409, 10340, "Gallery application with the same unique name already exists."),
		OPERATION_NOT_ALLOWED_FOR_DEVELOPMENT_STAGE_ENV(403, 11530, "This operation is not allowed for development or stage environment."),
		/**
		 * Shares 11540 with APP_REFERENCED_DELETE_NOT_ALLOWED on the next line. Only this one of
		 * the pair has a placeholder, for the feature name.
		 */
		THIS_FEATURE_NOT_ENABLED_FOR_SCOPE(403, 11540, "%s feature is not enabled for this scope."),
		APP_REFERENCED_DELETE_NOT_ALLOWED(403, 11540, "Error while deleting application. This application may be referenced. Please remove the references and try again."),
		APP_DELETION_ERROR(500, 11550, "App deletion failed."),
		INVALID_ENVIRONMENT_LINK_NAME(400, 11560, "Invalid environment link name. Please provide a valid environment link name."),
		OPERATION_NOT_SUPPORTED_FOR_DEVZONE(403, 11570, "This operation is not supported for apps in DevZone."),
		ENVIRONMENTS_NOT_SUPPORTED(400, 11580, "Environments are not supported for this version of creator."),
		INVALID_APP_DISPLAY_NAME(400, 11590, "Invalid app display name. Please provide a valid app display name."),
    	/**
    	 * Starts a block of 80xx codes. From here to the end the constants are no longer grouped
    	 * by increasing code.
    	 */
    	ONPREMISE_ACCESS_DENIED(403, 8010, "API access has been disabled for this edition. Please contact your admin."),
		ONPREMISE_ONLY_API_ERROR(403, 8020, "API is only supported for onpremise version."),
		ONPREMISE_APP_LIMIT_REACHED_ON_IMPORT_ERROR(403, 8030, "App Limit Exceeded"),
		IMPORT_CHAIN_ERROR(200, 9000, "Exception Occurred while importing the records"),
		PASS_VALID_COMPONENTS(200, 9010, "Pass valid Components."),
		/**
		 * Error code 9020 is shared by seven consecutive constants, NO_ORG_ERR through
		 * NON_SUPER_ADMIN_CUSTOM_APP. Each has status 200, so only the message identifies which
		 * install check failed.
		 */
		NO_ORG_ERR(200, 9020, "You need Creator account in order to install any of its related applications and extensions from the Marketplace."),
		WIDGET_LIMIT_EXCEEDED(200, 9020, "The widgets you have created and installed through extensions collectively exceeded the allowed limit of 50."),
		UPGRAGE_SUBSCRIPTION(200, 9020, "Upgrade your creator subscription to install extensions."),
		NOT_A_C6_ACCOUNT(200, 9020, "You need to be on Creator 6 version to install extensions."),
		IS_NOT_SUPER_ADMIN(200, 9020, "You cannot perform this action. To install this extension, please get in touch with the super admin."),
		NON_C6_ACCOUNT_CUSTOM_APP(200, 9020, "Please upgrade to the latest version (Creator 6) to install the app."),
		NON_SUPER_ADMIN_CUSTOM_APP(200, 9020, "You cannot perform this action. To install this application, please get in touch with the super admin."),
		/**
		 * The looping limits quoted in this and the next message are fixed text only; nothing in
		 * this enum counts or enforces them.
		 */
		SAME_FORM_CHAINING_ERROR(200, 9030, "API looping to same component exceeded the specified limit of 1. Please contact us at support@zohocreator.com."),
		DIFFERENT_FORM_CHAINING_ERROR(200, 9040, "API looping to other component exceeded the specified limit of 3. Please contact us at support@zohocreator.com."),
		THIS_API_IS_INTENDED_FOR_CONNECT_HIDDEN_SPACE(200, 9050, "This API is intended for Connect Hidden Space."),
		BULK_API_LIMIT_EXCEEDED(200, 9060, "Records can be added upto 30 forms in a single request"),
		/**
		 * Error code 9070 and status 404 are also used by NOTIFICATION_APP_NOT_AVAILABLE.
		 */
		NO_FILE_FOUND(404, 9070, "Company logo not found"),
		NOTIFICATION_APP_NOT_AVAILABLE(404, 9070, "The corresponding application is not available"),
		NOTIFICATION_APP_NOT_ACCESSIBLE(200, 9080, "The corresponding appication - '%s'is not accessible."),
		NOTIFICATION_REPORT_NOT_AVAILABLE(404, 9090, "The corresponding report is not available."),
		NOTIFICATION_REPORT_NOT_ACCESSIBLE(200, 9100, "The corresponding report is not accessible."),
		NOTIFICATION_FORM_NOT_AVAILABLE(404, 9110, "The corresponding form is not available."),
		/**
		 * Has the same status, error code and template as MANDATORY_KEY_NOT_AVAILABLE. The code
		 * 9350 is also used by CUSTOM_API_NOT_FOUND.
		 */
		NOTIFICATION_CATEGORY_NOT_AVAILABLE(400, 9350, "%s is not mentioned in the request parameter."),
		VALUE_IS_REQUIRED(400, 9120, "'%s' - is required."),
		MANDATORY_KEY_NOT_AVAILABLE(400, 9350, "%s is not mentioned in the request parameter."),
		/**
		 * Shares 9130 with TRANSITION_NOT_FOUND, which uses status 200 instead of 403.
		 */
		DRAFT_LIMIT_EXCEEDED(403, 9130, "You can save up to 5 drafts for a form. To save a new draft, you need to clear an existing draft."),
		TRANSITION_NOT_FOUND(200, 9130, "Transition not found."),
		TRANSITION_NOT_AVAILABLE(200, 9140, "No transition is available for this record."),
		TRANSITION_ID_NOT_AVAILABLE(200, 9170, "No transition with ID %s is available for this record."),
		BLUEPRINT_NOT_AVAILABLE_REPORT(200, 9150, "The blueprint is not available for this report."),
		BLUEPRINT_NOT_FOUND(200, 9160, "Blueprint not found."),
		FIELDS_VALUES_MISMATCH(200, 9180, "The number of fields and field values do not match."),
		FORM_REFERENCE_ERROR(200, 9190, "This form is being referred. Please remove the references and try again."),
		ENVIRONMENT_ENABLED_APP(200, 9200, "Form cannot be deleted as this app has environment enabled."),
		/**
		 * Error code 9210 is also carried by UNSUPPORTED_ACCEPT_HEADER, with status 400 instead of
		 * 404.
		 */
		NO_SPACE_FOUND(404, 9210, "No space found"),
		UNSUPPORTED_ACCEPT_HEADER(400, 9210, "Please enter a valid input for 'accept' header key. The possible values are application/json and text/csv."),
		NO_RECORDS_IN_REPORT(400, 9220, "No records exist in this report."),
		SIGNUP_RESTRICTED_FOR_FEDERATED_LOGIN_PORTAL(200, 9230, "Signup using federated login is unavailable for this portal. Please contact the administrator."),
		INVALID_VALUE_FOR_FIELD_CONFIG(400, 9240, "Please enter a valid input for 'field_config' key. The possible values are quick_view, detail_view, custom, all."),
		INVALID_VALUE_FOR_MAX_RECORDS(400, 9250, "Please enter a valid input for 'max_records' key. The possible values are 200, 500, 1000."),
		FIELDS_EMPTY_FOR_CUSTOM_FIELD_CONFIG(400, 9260, "fields' key is mandatory since 'field_config' value has been specified as 'custom'."),
		INVALID_FIELDS_FOR_CUSTOM_FIELD_CONFIG(400, 9270, "None of the fields supplied in the 'fields' key exist. Please specify at least one valid field link name."),
		NO_RECORDS_FOUND_IN_SEARCH(400, 9280, "No records found matching the given criteria. Try using a different search criteria."),
		NOT_VALID_RECORD_ID(400, 9290, "The specified record ID is incorrect or non-existent. Please enter a valid ID value."),
		FORM_DS_ERROR(200, 9300, "Error occurred during form creation. Please check the ds."), 
		FORM_LINK_NAME_EXIST(200, 9310, "Form link name already exists. Kindly change the relevant information in the ds."),
		INVALID_COMPOSITE_FIELD_APP_VERSION(200, 9320, "This form is not supported in this version. Please upgrade your app version."),
		NO_RECORDS_TO_UPDATE(404, 9330, "No records found to be updated."),
		INVALID_UPSERT_REQUEST_BODY(200, 9340, "Request body must contain header and a minimum of 1 row."),
		APP_MENU_PROPERTY_NOT_ENABLED(404, 9360, "New app menu is not applicable for this application."),
		/**
		 * Reuses 9520 from CUSTOM_API_RESTRICTED. Both are 403, so only the message separates
		 * them.
		 */
		PERMISSION_DENIED_ENABLE_DISABLE_APP(403, 9520, "Permission denied to enable/disable application"),
		CUSTOM_API_NOT_FOUND(400, 9350, "Custom API doesn't exist. Please check the custom API linkname."),
		CUSTOM_API_DISABLED(400, 9360, "Custom API is in draft or disabled state. Please enable the API and try again."),	
		CUSTOM_API_PRIVATE_KEY_MISMATCH(401, 9370, "The request contains an invalid public key for this Custom API."),
		CUSTOM_API_ADMIN_ONLY_API(401, 9380, "You do not have permission to invoke this Custom API. Please reach out to the admin."),
		CUSTOM_API_NOT_SHARED_USER(401, 9390, "You do not have permission to invoke this Custom API. Please reach out to the admin."),
		CUSTOM_API_INVALID_HTTP_METHOD(405, 9400, "The provided HTTP method is not valid for this custom API."),
		CUSTOM_API_INVALID_CONTENT_TYPE(400, 9410, "The Content-Type specified for this Custom API is invalid."),
		CUSTOM_API_EXECUTION_FAILED(500, 9430, "There is an error while executing Custom API."),
		CUSTOM_API_DATATYPE_NOT_VALID(400, 9450, "Datatype mismatch encountered. Please provide a valid value for %s"),
		CUSTOM_API_INVALID_FUNCTION_CONFIG(500, 9460, "The action associated with this custom API does not align with the configurations for Request or Response. Please reach out to the admin."),
		CUSTOM_API_USER_INVITED_STATE(401, 9470, "You do not have permission to invoke this Custom API since you have not accepted the invitation yet. Please check your email or reach out to the admin."),
		CUSTOM_API_USER_NOT_FOUND_STATE(401, 9480, "The specified user does not exist."),
		CUSTOM_API_USER_INACTIVE_STATE(401, 9490, "The specified user is currently inactive. To activate, please reach out to the admin."),
		/**
		 * The placeholder takes the name of the ongoing process. For example, value "migrated"
		 * gives "The application is currently in the process of being migrated and will remain
		 * inaccessible. ..."
		 */
		APP_LOCKED(200, 4590, "The application is currently in the process of being %s and will remain inaccessible. Please try accessing it once the process is complete."),
		IMAGE_MAX_RES_EXCEED(200, 3670, "Unable to upload image. Please reduce the image dimensions."),
		INVALID_RATIO_ERROR(200, 3680, "Unable to upload image. Please upload a image of ratio %s."),
		CORRUPT_INPUT(200, 3690, "Unable to upload image. Please upload a valid image."),
		UPLOAD_ERROR(200, 3700, "Unable to upload a file. Please check and try again."), 
		INVALID_FORM_FIELD_ERROR(200, 3710, "No field named %s found. Please check and try again."), 
		FILE_NOT_PERMITTED(200, 3720, "File not permitted"),
		INVALID_SUBFORM_FIELD_ERROR(200, 3780, "No subform named %s found. Please check and try again."),
		EMPTY_FILE_ERROR(200, 3730, "No file found in the record with ID %s."),
		INVALID_FORM_BUTTON_ERROR(200, 3740, "Specified button name is not valid. Provide a correct one."),
		NOT_A_DOWNLOAD_FIELD(200, 3750, "%s is not a file type field. Please check and try again."),
		IMAGE_TYPE_REQUIRED_ERROR(200, 3760, "Image Type is required for getting annotated original image or annotated json"),
		INVALID_IMAGE_TYPE_ERROR(200, 3770, "Image Type is invalid. Please provide valid one."),
		FILE_PATH_IS_EMPTY(200, 3790, "File path is mandatory for downloading files"),
		INVALID_FILE_PATH(200, 3800, "File path doesn't match for the provided record ID"),
		DELETE_RESTRICTED_COMMENTS_ERROR(200, 3810, "You do not have permission to delete comments."),
		COMMENTS_USAGE_LIMIT_EXCEEDED(200, 3820, "The usage limit for comments is reached."),
		FIELD_PERMISSON_RESTRICTED_ERROR(200, 3830, "You do not have permission to transfer files to/from the field %s. Please check with the application admin."),
		COMMENT_VALUE_MISSING_IN_REQUEST_JSON(200, 3840, "Comment text missing in Request JSON."),
		/**
		 * Shares error code 1000 with URL_NOT_FOUND, but uses 401 where that one uses 404.
		 */
		LESS_OR_MORE_THAN_OCCURANCE(401, 1000, "A mandatory parameter - '%s' is either absent or has been used twice. Please check and try again."), 
		EMPTY_VALUE_NOT_ALLOWED(401, 1050, "The value for parameter - '%s' cannot be empty."),
		USER_NOT_FOUND(404, 1040, "There is no such user."), 
		URL_NOT_FOUND(404, 1000, "Invalid API URL format."),
		/**
		 * The adjacent string literals are joined at compile time into one template, so the line
		 * break in source adds no space beyond the one written inside the first literal.
		 */
		INVALID_AUTHENTICATION(401, 1030, "Authorization Failure. The access token is either invalid or has expired. " +
				"Please check your Zoho Account for more information."), 
		COMPONENT_NOT_ACCESSIBLE(403, 1100, "You do not have permission to access this component. Please check with the application admin."), 
		INVITATION_NOT_ACCEPTED(401, 1120, "You have not yet accepted the invitation to access "
				+ "this application. Please check your email or reach out to the application admin."), 
		EXTRA_PARAM_FOUND(401, 1060, "Invalid request parameter found - %s"), 
		/**
		 * Shares 1080 and status 403 with APP_DISABLED_FOR_MOBILE.
		 */
		APP_DISABLED_FOR_API(403, 1080, "API calls cannot be made to disabled applications. " +
				"Please check with the application admin."), 
		SCOPE_NOT_FOUND(404, 1110, "No workspace named %s found. Please enter a valid workspace value."), 
		APP_DISABLED_FOR_MOBILE(403, 1080, "The application has been disabled by the administrator. " +
				"Please contact your administrator."), 
		/**
		 * The message is built by concatenating DataModelConstants.SUPPORT_EMAILID once, when the
		 * enum is initialised. A later change to that field does not reach this constant.
		 */
		DENY_V2_API_ERROR(403, 1160, "API access for this application has been blocked. please contact "+DataModelConstants.SUPPORT_EMAILID+" for further assistance"),
		PROFILE_API_ACCESS_NOT_ENABLED(403, 1130, "You do not have permission to access this application's APIs. Please contact " +
				"the application administrator for further assistance."),
		APP_API_ACCESS_NOT_ENABLED(403, 1150, "API access for this application has been disabled. Please contact " +
				"the application administrator for further assistance."), 
		USER_NOT_MAPPED_TO_WORKSPACE(404, 1170, "User is not mapped to any workspace."),
		FEATURE_DEPRECATED_ERROR(404, 1180, "This feature has been deprecated and is no longer available for use. Please contact us at support@zohocreator.com."),
		APPLICATION_SCOPE_NOT_DEFINED(404, 2833, "The Application scope is not defined"),
		APPLICATION_NOT_FOUND(404, 2892, "No application named %s found. Please check and try again."),
		FORM_NOT_FOUND(404, 2893, "No form named %s found. Please check and try again."),
		REPORT_NOT_FOUND(404, 2894, "No report named %s found. Please check and try again."),
		REPORT_NOT_AVAILABLE(404, 2895, "No report available for the given form named %s."), 
		NOT_SUPPORTED_UPDATE_ON_VIEW(403, 2897, "Permission denied to update record(s)."),
		REPORT_NOT_ACCESSIBLE(403, 2898, "Permission denied to view record(s)."),
		FORM_NOT_ACCESSIBLE(403, 2899, "Permission denied to add record(s)."),
		/**
		 * This generic fallback uses status 404 rather than a server-error status.
		 */
		GENERAL_ERR(404, 2930, "Error Occurred. We are sorry for the inconvenience."),
		APPLICATION_NOT_ACCESSIBLE(403, 2933, "You do not have permission to access this application."),
		/**
		 * Error code 2945 with status 401 is shared by IAM_ERROR, INVALID_OAUTHSCOPE,
		 * PATTERN_NOT_MATCHED and AUTHTOKEN_DEPRECATED_ERROR. INVALID_METHOD also uses 2945 but
		 * with 405.
		 */
		IAM_ERROR(401, 2945, "ERROR"),
		INVALID_METHOD(405, 2945, "%s is not a valid method for this request."),
		INVALID_OAUTHSCOPE(401, 2945, "This is an invalid oauthscope. Please regenerate the oauthtoken corresponding to the API"
				+ " with proper oauthscope."),
		PATTERN_NOT_MATCHED(401, 2945, "Please enter a valid input for '%s' key."),
		/**
		 * Both throttling constants carry 429 and 2955. They differ only in message: per-minute
		 * limit versus concurrent-call limit.
		 */
		URL_THROTTLES_LIMIT_EXCEEDED(429, 2955, "You have reached your API call limit for a minute. Please try again after sometime."),
		URL_LIVE_THROTTLES_LIMIT_EXCEEDED(429, 2955, "You have reached the maximum number of API calls that can be simultaneously initiated at a time. Please wait for a while and try again."),
		FORM_RESTRICTED(403, 2965, "No more entries allowed as per the form validation."),
		INVALID_FILE_EXTENSION(400, 2970, "Invalid file extension passed"),
		UNMATCHED_FILE_CONTENT_TYPE(400, 2980, "The file content type does not match the allowed content types."),
		INVALID_FILE_NAME(400, 2990, "Invalid file name provided for '%s'. Please provide a valid file name."),
		COMPONENT_NOT_FOUND(404, 3001, "Component cannot be Found"),
		/**
		 * Combines a %s for the feature name with DataModelConstants.PRODUCT_NAME and
		 * SUPPORT_EMAILID, concatenated once at initialisation. The result is still used as the
		 * format string, so it goes through String.format whenever a value is set.
		 */
		FEATURE_NOT_ENABLED(403, 3002,  "The %s feature is currently not available for this "+ DataModelConstants.PRODUCT_NAME+" account. "
				+ "Please contact "+DataModelConstants.SUPPORT_EMAILID+" to learn more."),
		BODY_DATA_PARSING_ERROR(400, 3020,  "API request's body is either missing or incomplete."),
		/**
		 * NULL_CRITERIA_ERROR and INVALID_CRITERIA_ERROR share 3090 and status 200.
		 */
		NULL_CRITERIA_ERROR(200, 3090,  "Criteria is required to perform this action."),
		INVALID_CRITERIA_ERROR(200, 3090, "Invalid criteria specified."),
		/**
		 * NO_RECORDS_FOUND and NO_DATA_AVAILABLE share 3100 and status 404.
		 */
		NO_RECORDS_FOUND(404, 3100,  "No records found for the given criteria."),
		NO_DATA_AVAILABLE(404, 3100,  "No Data Available"),
		SAME_APP_NAME_ERR(200, 3130, "There is already an application with the same name."),
		APP_LIMIT_ERR(200, 3140, "You have reached your applications limit. Upgrade your account to create more applications."),
		FIELD_NOT_SUPPORTED_ERR(200, 3150, "You cannot copy the application since this contains SubForm, Formula or Lookup fields"
				+ "<br>which are not available for Free Edition."),
		DUPLICATE_APP_ERR(200, 3160, "Permission Denied To Duplicate Application"),
		DELETE_APP_ERR(200, 3170, "Permission Denied To Delete Application"),
		DATA_NOT_AVAILABLE(200, 3180, "Data not available"),
		RECORD_ID_NOT_FOUND(200, 3190, "No record with ID %s found."),
		SCRIPT_ERROR(200, 3200, "Error occurred while executing script"),
		INVALID_ROW_ACTION(200, 3220, "Invalid row action"),
		CUSTOM_ACTION_LIMIT(200, 3230, "Custom action cannot be triggered for more than 50 records"),
		WORKFLOW_DOES_NOT_EXIST(200, 3240, "Workflow does not exists"),
		INVALID_FORM_ACCESS_TYPE(200, 3250, "Invalid formaccesstype provided for the specified operation"),
		INVALID_BUTTON_NAME(200, 3260, "Specified button name is not valid. Provide a correct one"),
		VALID_RECORD_ID_NOT_FOUND(200, 3270, "Valid record id not found."),
		CUSTOM_ACTION_MULTIPLE_RECORDS_ERROR(200, 3280, "This custom action is not configured for multiple action."),
		CUSTOM_ACTION_CRITERIA_ERROR(200, 3290, "Error occurred while validating the custom action criteria."),
		USER_LOCATION_MAP_REQUIRED_PARAMS(200, 3300, "Latitude and Longitude are mandatory params for User location based view."),
		INVALID_CUSTOM_ACTION_REQUEST(200, 3310, "Invalid custom action execute request."),
		INVALID_NUMBER_FORMAT_ERROR(200, 3320, "Record ID should be a valid number format."),
		INVALID_CPA_CRITERIA_ERROR(200, 3330, "Invalid criteria specified - %s"),
		FEATURE_DISABLED_ERROR(200, 3340, "%s feature is currently restricted"),
		WORKSPACE_NOT_FOUND(200, 3510, "No workspace found"),
		APPS_NOT_AVAILABLE(200, 3520, "No apps available"),
		SWITCH_WORKSPACE_PERMISSION_DENIED(403, 3530, "Access denied to make this as default workspace"),
		NOT_VALID_OPTIONS_FIELD(200, 3550, "Specified field is not a lookup or an users field"),
		MAX_LIMIT_ERROR(200, 3560, "Maximum limit is %s."),
		NOT_VALID_ZIA_FIELD(200, 3570, "Specified field is not a Zia field"),
		INVALID_REQUEST(200, 3610, "Access Denied - Invalid Request"),
		NOT_SUPPORTED_TYPE(200, 3620, "Invalid upload type or field"),
		/**
		 * The value is inserted as the size figure. For example, "5" gives "Input file exceeds the
		 * 5 MB limit. Please upload a smaller file."
		 */
		MAX_FILE_SIZE_EXCEEDED(200, 3630, "Input file exceeds the %s MB limit. Please upload a smaller file."),
		NOT_A_MULTIPART_REQUEST(200, 3640, "The request does not have multipart form data or annotate json"),
		NOT_A_SUPPORTED_FILE_TYPE(200, 3650, "File type mismatch. The given file's type is not supported for the field %s."),
		FILE_NOT_FOUND(200, 3660, "No file found in the request. Please include a file and try again."),
		APP_POPULATION_ERROR(200, 5030, "Error occurred while populating the Application"),
		PAYMENT_ERROR(200, 5020, "Error occurred while connecting to payment gateway"),
		NO_FORMS_AVAILABLE(200, 3910, "No forms available."),
		NO_PAGES_AVAILABLE(200, 3920, "No pages available."),
		NO_REPORTS_AVAILABLE(200, 3930, "No reports available."),
		NO_COMPONENTS_AVAILABLE(200, 3940, "No components available."),
		ADD_RECORD_LIMIT_EXCEEDED(200, 3950, "A maximum of 200 records can be added per request."),
		UPDATE_DELETE_LIMIT_EXCEEDED(200, 3960, "A maximum of 200 records can be processed per request. Include the process_until_limit parameter to process the first 200 records."),
		/**
		 * MIN_LIMIT_FOR_RECORDS_ERROR and MAX_LIMIT_FOR_RECORDS_ERROR below both use 3970. The
		 * 200-record limits in this block exist only as message text.
		 */
		MIN_LIMIT_FOR_RECORDS_ERROR(200, 3970, "A minimum of 1 record should be fetched per request."),
		DUPLICATE_LIMIT_EXCEEDED(200, 3980, "A maximum of 200 records can be duplicated per request."),
		MAX_LIMIT_FOR_RECORDS_ERROR(200, 3970, "A maximum of 200 records can be fetched per request."),
		/**
		 * API_LIMIT_REACHED and CUSTOM_API_LIMIT_REACHED share 4000 but differ in status, 200
		 * versus 403.
		 */
		API_LIMIT_REACHED(200, 4000, "Account's Developer API limit has been reached. Please upgrade to execute more REST API calls."),
		CUSTOM_API_LIMIT_REACHED(403, 4000, "Account's Custom API limit has been reached. Please upgrade to execute more Custom API calls."),
		FILE_DETAILS_API_PERMISSION_DENIED(401, 4010, "Access denied to the file"),
		DROPDOWN_AND_RADIO_ONLY_SUPPORTED(200, 4050, "Only Dropdown and Radio fields are supported for this api."),
		EDIT_ACCESS_API_GENERAL_ERROR(200, 4060, "The requested operation has failed."),
		PERMISSION_DENIED_FOR_OPERATION(200, 4070, "Permission Denied. Only admin or developer of this application "
				+ "can perform this operation."),
		PORTAL_URL_OR_IAM_PORTAL_ID_MANDATORY_ERR(200, 4080, "Mandatory param portal url or portal id is missing."),
		INVALID_PORTAL_URL_OR_IAM_PORTAL_ID(200, 4090, "The given portal url or portal id is not valid"),
		/**
		 * Contains two %s while getErrorMessage supplies one argument. Setting any value makes
		 * String.format throw MissingFormatArgumentException, and without a value the raw template
		 * is returned.
		 */
		APP_OUTDATED(200, 4150, "This version of %s is outdated. Please go to the %s to download the latest version."),
		/**
		 * PORTAL_PAGE_NOT_FOUND and PORTAL_PAGES_META_NOT_FOUND share 4020 and status 404.
		 */
		PORTAL_PAGE_NOT_FOUND(404, 4020, "The given portal page id is invalid"),
		PORTAL_PAGES_META_NOT_FOUND(404, 4020, "Portal pages meta not found"),
		MISSING_WEBHOOK_EVENTS(200, 4200, "Webhook Events param in the request is missing."),
		INVALID_WEBHOOK_EVENTS(200, 4210, "Webhook Events param in the request is invalid."),
		INVALID_WEBHOOK_ID(200, 4220, "Webhook Id in the request is invalid."),
		MISSING_WEBHOOK_URL(200, 4230, "Webhook Url in the request is missing."),
		INVALID_WEBHOOK_URL(200, 4240, "Webhook Url in the request is invalid."),
		USER_ACCOUNT_STATUS_UNCONFIRMED(200, 4300, "User Account status unconfirmed."),
		/**
		 * Mixes a %s for the developer with DataModelConstants.SUPPORT_EMAILID appended at the
		 * end. The whole concatenated text becomes the format string.
		 */
		DEVELOPER_EDIT_ACCESS_PROPERTY_ENABLED(200, 4600, "You have allowed developer %s to edit this application. "
				+ "Hence, you can no longer install any update for this application. For further details please contact "
				+ DataModelConstants.SUPPORT_EMAILID),
		DISPLAY_NAME_CANNOT_BE_EMPTY(200, 4610, "Display Name cannot be empty"),
		APP_CREATE_PERMISSION_DISABLED(200, 5040, "You do not have permission to create application"),
		APP_NAME_OR_DS_MANDATORY(200, 5050, "Either app name or ds is mandatory to create application."),
		APP_WITH_SAME_NAME_ALREADY_EXISTS(200, 5060, "Application with same name already exists."),
		APP_NAME_LONGER_THAN_PERMITTED(200, 5070, "App name cannot be more than 50 characters in length"),
		FORM_NAME_LONGER_THAN_PERMITTED(200, 5080, "Form name cannot be more than 50 characters in length"),
		ADDING_SECONDARY_EMAIL_FAIL_MESSAGE(200, 4310, "Secondary Email Address cannot be an User. - %s"),
		ASSIGNING_ADMINISTRATOR_PROFILE_NOT_ALLOWED(200, 4320, "Assigning the Administrator profile is not allowed as an application can have only one admin"),
		ENTER_THE_EXISTING_USER_EMAIL(200, 4330, "Please enter the existing user email address."),
		DOMAIN_RESTRICTION_ERROR_MESSAGE(200, 4340, "Domain Restriction enabled on this App, So that you can add only the Email(s) with the following Domain - %s"),
		DOMAIN_EMAIL_CANNOT_ADD_AS_ADMINISTRATOR_DEVELEOPER_CUSTOMER(200, 4350, "Domain Email cannot add as Administrator (or) Developer (or) Customer."),
		PASS_THE_VALID_EMAIL_ADDRESS(200, 4360, "Pass the valid Email values."),
		USER_LIMIT_EXCEEDED(200, 4370, "User limit exceeded."),
		PORTAL_USER_LIMIT_EXCEEDED(200, 4380, "Portal User limit exceeded."),
		ALLOWED_EMAIL_DOMAINS(200, 4390, "Allowed email domains are - %s"),
		APP_OWNERS_NOT_ALLOWED_TO_DELETE(200, 4400, "Following Users cannot be deleted due to having ownership of App(s).  - %s"),
		ACCOUNT_ASSOCIATED_TO_ZOHOONE(200, 4810, "Certain user operations restricted in Zoho One associated accounts"),
		ACCOUNT_ADMINISTRATOR_ERROR(200, 4820, "Account Administrators cannot be added to, updated to and deleted from an application"),
		C5_TO_C6_MIGRATION_IS_IN_PROGRESS(200, 4830, "User Addition is not allowed as C5 to C6 migration is in progress. Please retry after some time."),
		SHARE_MIGRATION_IS_IN_PROGRESS(200, 4831, "User Addition is not allowed as Share migration is in progress. Please retry after some time."),
		INVALID_PROFILE_NAME_PASSED(200, 4420, "Invalid Profile Name passed."),
		INVALID_ROLE_NAME_PASSED(200, 4430, "Invalid Role Name passed."),
		INVALID_USER_TYPE_PASSED(200, 4440, "Invalid User Type passed."),
		DEVELOPER_PROFILE_NOT_ALLOWED_FOR_PORTAL_USERS(200, 4450, "Developer Profile not allowed for Customer Portal Users."),
		SETUP_NOT_PERMITTED(200, 4460, "Setup not Permitted."),
		PRIVATE_PORTAL_DELETION_ERROR(200, 4480, "You are not allowed to delete private portal account. Kindly contact admin for further assistance."),
		/**
		 * Shares 4540 with FILETYPE_OR_EXPORT_CONFIG_MANDATORY, and PERMISSION_MISSING on the next
		 * line shares 4550 with BLUEPRINT_NOT_ENABLED.
		 */
		FILE_SIZE_LIMIT_EXCEEDED(200, 4540, "File size limit exceeded"),
		PERMISSION_MISSING(200, 4550, "Permission Data missing in Request Json."),
		ACCOUNT_USER_ALREADY_EXIST(200, 4840, "User already exist in this account : %s"),
		APP_USER_ALREADY_EXIST(200, 4850, "User already exist for this application : %s"),
		INVALID_AGENT_TYPE_PASSED(200, 4470, "Invalid Agent-Type passed."),
		ORGANIZATION_NOT_FOUND_ERROR_MESSAGE(200, 4490, "Organization not found error message : %s"),
		REQUEST_PARAM_MISSING(200, 4500, "Request must contains either search_key (or) email_id (or) zuid (or) space_id (or) space_name param with value."),
		ACCOUNT_DOES_NOT_EXIST(200, 4520, "Account does not exist."),
		SPACE_NOT_CREATED(200, 4530, "Space not created for the Email Id : %s"),
		FILETYPE_OR_EXPORT_CONFIG_MANDATORY(200, 4540, "Either filetype or export_config param is mandatory."),
		BLUEPRINT_NOT_ENABLED(200, 4550, "Blueprint feature is not enabled."),
		BLUEPRINT_EXECUTION_FAILED(200, 4560, "Blueprint transition execution failed."),
		ENVIRONMENT_NOT_ENABLED(200, 4570, "Environment is not enabled for the application."), 
		INVALID_FIELD_COMP_IDS(200, 4580, "No matching form components found for the component ids"),
		
		/**
		 * Begins the connection-related block of 6xxx and 7xxx codes. Almost all of them report
		 * status 200.
		 */
		NO_CONNECTION_AVAILABLE(200, 6000, "No connections available"),
		NEED_WEB_AUTHORIZATION(200, 6010, "Currently unable to authorize this connection. Please try authorizing from your web application."),
		INVALID_RESOURCE(200, 6020, "The given %s does not exist"),
		CONNECTION_NOT_ACCESSIBLE(200, 6030, "The provided connection either not available or not accessible for this application"),
		NO_MATCHING_AUTHORISATION_ERROR(200, 6050, "No matching authorisations for this connection"),
		INVALID_AUTH_NAME_ERROR(200, 6060, "This authorization name already exists. Provide a unique name"),
		SUPER_ADMIN_ACTION_REQUIRED(200, 6070, "Please contact the super admin to authorize system connections"),
		PERMISSION_DENIED_ERROR(403, 6080, "You are not allowed to perform this operation"),
		AUTHTOKEN_REAUTHORIZE_DENIED(200, 7010, "This connection is based on authtoken. Authtoken generation is deprecated across Zoho products. Please use Zoho OAuth if your existing authtoken becomes invalid."),
		INVALID_CONNECTION_PERMISSION_ERROR(200, 7020, "Provided invalid actions/scopes for connection. Provide the proper permissions to create/update the connection."),
		SYSTEM_CONNECTION_AUTH_ERROR(200, 7030, "Exception occurred while authorizing System Connection"),
		PERMISSION_REQUIRED_ERROR(200, 7040, "Provided insufficient actions/scopes for connection. Provide the required permissions to create/update the connection."),
		CONNECTION_DEPRECATED_ERROR(200, 7050, "Unable to create/update connection. This service is deprecated."),
		SYSTEM_CONNECTION_UPDATE_ERROR(200, 7060, "Updating a system connection/deprecated service is not allowed."),
		CONNECTION_REFERENCE_ERROR(200, 7070, "Unable to delete connection. This connection is currently being used in applications."),
		PERMISSION_NOT_REQUIRED_ERROR(200, 7080, "This service does not require any permission. Remove the permission parameter and try again."),
		PERMISSION_LIMIT_EXCEEDED(200, 7090, "Please provide scopes within 50 limit."),
		/**
		 * INVALID_AUTHORIZATION and INVALID_MAX_RECORDS share 7100 despite unrelated meanings. The
		 * 100000 to 200000 range in the second is message text only.
		 */
		INVALID_AUTHORIZATION(200, 7100, "The connection is not working as expected. Please reauthorize the connection and try again."),
		INVALID_MAX_RECORDS(200, 7100, "The value for max_records in the request should be between 100000 and 200000 and should be a multiple of 1000."),
		RECORD_CURSOR_EXPIRED(200, 7110, "The record cursor provided in the request has expired."),
		INVALID_JOB_ID(200, 7120, "The job ID %s provided in the request is not valid."),
		JOB_PERMISSION_DENIED(200, 7130, "You are not permitted to access the job."),
		JOB_EXPIRED(200, 7140, "The bulk read job has expired."),
		BULK_API_NOT_SUPPORTED_FOR_REPORTS(200, 7150, "Bulk APIs are currently not supported for pivot charts, pivot tables and third-party reports."),
		JOB_REPORT_MISMATCH(200, 7160, "The viewlinkname(%s) provided in the request does not match the associated view of the bulk read job. Please provide the correct viewlinkname."),
		INVALID_RECORD_CURSOR(200, 7170, "The record cursor provided in the request is not valid."),
		/**
		 * INVALID_AR_FIELD and WORKAPP_NOT_SUPPORTED_ERROR share 7180. The latter splices
		 * DataModelConstants.PRODUCT_NAME into its text at initialisation.
		 */
		INVALID_AR_FIELD(200, 7180, "The given field is not an AR field"),
		WORKAPP_NOT_SUPPORTED_ERROR(200, 7180, "BackToWork app is not supported any more. To continue using it, download and install "+ DataModelConstants.PRODUCT_NAME +" mobile app."),
		INVALID_VALUE_PROVIDED(200, 7190, "Invalid value provided for %s parameter. Please check and try again."),
		
		INVALID_VERSION(200, 8000, "Invalid version."),
		
		/**
		 * Another user of 2945 with status 401, alongside IAM_ERROR and the other authentication
		 * constants.
		 */
		AUTHTOKEN_DEPRECATED_ERROR(401, 2945, "V2 APIs are compatible only with OAuth2.0 authentication and not with AuthTokens. Please upgrade to OAuth2.0"),
		/**
		 * The lone semicolon ends the constant list after the trailing comma. An enum that
		 * declares fields and methods needs it before its body members.
		 */
		;
		
		/**
		 * None of the fields is final, so each constant's state, including the message template,
		 * can change after initialisation and is seen by all users.
		 */
		private int errorCode;
		/**
		 * Only description has an explicit null initialiser. errorMessage is always assigned by
		 * the constructor, so it starts non-null for every constant.
		 */
		private String errorMessage, description = null;
		private int statusCode;
		/**
		 * valueToBeSubstituted drives formatting in getErrorMessage. The two logger strings are
		 * only stored and returned by their accessors in this class.
		 */
		private String valueToBeSubstituted, customApiLoggerException, customApiLoggerInfo;
		/**
		 * Stays null until setAdditionalErrorDetails is called, and no constructor of the enum or
		 * the exception clears it afterwards.
		 */
		private JSONObject additionalErrorDetails = null;
		/**
		 * Enum constructors are implicitly private, so the constants listed above are the only
		 * instances. Only their mutable fields can change later.
		 */
		ApiV2ErrorCodes(int statusCode, int errorCode, String errorMessage) {
			
			this.statusCode = statusCode;
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;			
		}
		
		public String getCustomApiLoggerException() {
			return customApiLoggerException;
		}

		/**
		 * Returns this so calls can be chained on a constant. The stored text is shared with every
		 * other user of the same constant.
		 */
		public ApiV2ErrorCodes setCustomApiLoggerException(String customApiLoggerException) {
			this.customApiLoggerException = customApiLoggerException;
			return this;
		}

		public String getCustomApiLoggerInfo() {
			return customApiLoggerInfo;
		}

		/**
		 * Chains like the other setters. The value persists on the constant until overwritten.
		 */
		public ApiV2ErrorCodes setCustomApiLoggerInfo(String customApiLoggerInfo) {
			this.customApiLoggerInfo = customApiLoggerInfo;
			return this;
		}
	
		/**
		 * Returns the constant for chaining, for example
		 * CONST.setAdditionalErrorDetails(json).setDescription(text). Passing null is the only way
		 * shown to clear stored details.
		 */
		public ApiV2ErrorCodes setAdditionalErrorDetails(JSONObject errorJson) {
			
			additionalErrorDetails = errorJson;
			return this;
		}
		
		/**
		 * Returns whatever object was last attached to this constant by any caller, or null if
		 * none ever was.
		 */
		public JSONObject getAdditionalErrorDetails() {
			
			return additionalErrorDetails;
		}
		
		/**
		 * This code is not unique within the enum, so equal codes do not imply the same constant.
		 */
		public int getErrorCode() {

			return errorCode;
		}
		
		/**
		 * Builds the text on every call from the current template and substitution value. Nothing
		 * is cached, so a change made by another caller shows up at the next call.
		 */
		public String getErrorMessage() {
			
			// A null value means no formatting at all, so a template with %s is returned as
			// written. That is the case for every constant never given a value.
			if (valueToBeSubstituted == null) {
				
				return errorMessage;
			}
			
			// Exactly one argument is supplied. A template with one %s gets the value, one with
			// none returns unchanged, and one with two or more throws
			// MissingFormatArgumentException. For example, FORM_NOT_FOUND with "Orders" gives "No
			// form named Orders found. Please check and try again."
			return String.format(errorMessage, valueToBeSubstituted);
		}
		
		/**
		 * Returns the value last stored on this constant by any caller, not necessarily by the
		 * code that threw the current exception.
		 */
		public String getValueToBeSubstituted() {
			
			return valueToBeSubstituted;
		}
		
		/**
		 * Unlike the other setters it returns nothing, so it cannot be chained. It is the method
		 * the two-argument exception constructor uses to fill the placeholder.
		 */
		public void setValueToBeSubstituted(String valueString) {
			
			valueToBeSubstituted = valueString;
		}
		
		/**
		 * Replaces the constant's template from then on for every user. The new text is also run
		 * through String.format whenever a substitution value is present.
		 */
		public void setErrorMessage(String errString) {
			
			errorMessage = errString;
		}
		
		/**
		 * The HTTP-style status paired with this constant; many constants use 200 even though they
		 * describe failures.
		 */
		public int getStatusCode() {
			
			return statusCode;
		}
		
		/**
		 * Returns the constant for chaining. The description is separate from the message and is
		 * never mixed into getErrorMessage.
		 */
		public ApiV2ErrorCodes setDescription(String desc) {
			
			this.description = desc;
			return this;
		}
		
		/**
		 * Returns null unless some caller has called setDescription on this constant before.
		 */
		public String getDescription() {
			
			return description;
		}
	}
}
