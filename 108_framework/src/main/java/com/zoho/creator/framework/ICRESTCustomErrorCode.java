/*
 * Defines the error codes and user-facing message texts as public static final String constants,
 * plus one static map from analytics service codes to local codes. Codes are decimal digits stored
 * as Strings, and a code is linked to its message only by a similar name, never by code. The
 * constants are ready as soon as the class loads. The map starts empty and holds its five entries
 * only after setAnalyticsErrorCodeMap has been called, so any lookup must come after that call.
 */
package com.zoho.creator.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class is used through its name; an instance would give access to
 * nothing more.
 */
public class ICRESTCustomErrorCode {

	/**
	 * Codes are Strings, so a check against them needs String.equals, not int comparison; an int
	 * 801 must first become "801", for example through String.valueOf(801).
	 */
	public static final String LIMIT_EXCEEDED = "801";
	/**
	 * Paired with LIMIT_EXCEEDED by meaning only; the names differ, and nothing in the class joins
	 * a code to its message.
	 */
	public static final String USERS_LIMIT_EXCEEDED_MSG = "Maximum Users Limit Reached. Please Upgrade";
	
	/**
	 * FEATURE_DISABLED has no message constant in this class, so the code is all this class
	 * supplies for it.
	 */
	public static final String FEATURE_DISABLED = "808";
	
	/**
	 * One code covers two conditions, an expired trial or an exceeded user limit, so the code
	 * alone cannot tell which one occurred.
	 */
	public static final String TRIAL_EXPIRED_OR_LIMIT_EXCEEDED = "831";
	public static final String TRIAL_EXPIRED_OR_LIMIT_EXCEEDED_MSG = "Trial Expired or User Limit Exceeded. Please upgrade";
	
	public static final String RESTRICTED_TERM_IN_PORTAL_NAME = "871";
	public static final String RESTRICTED_TERM_IN_PORTAL_NAME_MSG = "Portal Name contains restricted terms";

	public static final String USER_ALREADY_PRESENT = "802";
	public static final String USER_ALREADY_PRESENT_MSG = "User already present";

	
	public static final String INVLID_ENTRIES = "803";
	public static final String INVLID_ENTRIES_MSG = "Invalid Entries Present in Import File";
	
	public static final String INVLID_LOGO_IMG = "891";
	public static final String INVLID_LOGO_IMG_MSG = "Not a valid file";

	public static final String IMPORT_USERS_LIMIT = "804";
	/**
	 * The figure 100 appears only inside this text, and no numeric constant here holds it, so a
	 * changed entry limit means editing this wording by hand.
	 */
	public static final String IMPORT_USERS_LIMIT_MSG = "File contains more than 100 Entries";
	
	public static final String IMPORT_USERS_NO_VALID = "805";
	public static final String IMPORT_USERS_NO_VALID_MSG = "File does not contain any Valid Entries";

	public static final String APP_SUMMARY_USER_ADD_LIMIT = "806";
	/**
	 * As with the import limit, the 50 exists only as text in the message and is not available to
	 * code as a number.
	 */
	public static final String APP_SUMMARY_USER_ADD_LIMIT_MSG = "Only 50 Users can be added at an instance";

	public static final String NGO_VERIFICATION_NOT_SUPPORTED = "810";
	public static final String NGO_VERIFICATION_NOT_SUPPORTED_MSG = "NGO Verification is unsupported for this account";
	
	public static final String NGO_VERIFIED_ALREADY = "811";
	public static final String NGO_VERIFIED_ALREADY_MSG = "NGO verified already";
	
	public static final String NGO_VERIFICATION_INVALID_TOKEN = "812";
	public static final String NGO_VERIFICATION_INVALID_TOKEN_MSG = "Invalid Token";
	
	public static final String CANT_ADD_INACTIVE_USERS = "410";
	/**
	 * Unlike the sentence-style messages around it, this value is a lowercase, underscore-joined
	 * token rather than readable prose.
	 */
	public static final String CANT_ADD_INACTIVE_USERS_MSG = "cannot_add_inactive_user";
	
	public static final String PRIMARY_EMAIL_UNVERIFIED = "807";
	public static final String PRIMARY_EMAIL_UNVERIFIED_MSG = "Primary Email Unverified. Please confirm your account.";
	
	public static final String UNSUPPORTED_SERVICE_CREATION = "876";
	public static final String UNSUPPORTED_SERVICE_CREATION_MSG = "Operation unsupported in Current Plan. Kindly upgrade.";
	
	public static final String NOT_AVAILABLE_IN_DEV_SETUP = "861";
	public static final String NOT_AVAILABLE_IN_DEV_SETUP_MSG = "Feature unavailable in dev setup yet";
	
	public static final String UNSUPPORTED_IN_STANDALONE = "862";
	public static final String UNSUPPORTED_IN_STANDALONE_MSG = "Feature unsupported in standalone account";
	
	/**
	 * The three addition-failure codes 816 to 818 have no message constants, so only the code
	 * tells which kind of item failed to be added.
	 */
	public static final String CREATOR_APPS_ADDITION_FAILED = "816";
	public static final String ANALYTICS_WORKSPACE_ADDITION_FAILED = "817";
	public static final String FLOW_ADDITION_FAILED = "818";
	
	public static final String CREATOR_APPS_ADDITION_DOMAIN_RESTRICTION = "819";
	
	/**
	 * These two messages have no code beside them, so whatever returns them has to pick a code
	 * from elsewhere.
	 */
	public static final String ACCOUNT_ALREADY_PRESENT_MSG = "Account already present";
	public static final String SOMETHING_WRONG_MSG = "Something went wrong. Please retry.";

	public static final String DOMAIN_UNNVERIFIED = "510";
	public static final String DOMAIN_UNNVERIFIED_MSG = "Admin Domain is unverified";

	public static final String UNAUTHORIZED_OPERTION = "841";
	public static final String UNAUTHORIZED_OPERTION_MSG = "You are not authorized to perform this operation.";
	
	
	// Application
	public static final String PERM_ERR = "530";
	
	public static final String APP_NAME_PRESENT = "531";
	/**
	 * The text ends with a space so a name can be appended directly; "There is already an
	 * application with name " + "Sales" reads "...with name Sales".
	 */
	public static final String APP_NAME_PRESENT_MSG = "There is already an application with name ";
	public static final String APP_NAME_LENGTH_GREATER = "532";
	/**
	 * The 50-character limit lives only in this text; page component names below state the same
	 * figure separately.
	 */
	public static final String APP_NAME_LENGTH_GREATER_MSG = "Application Name should be within 50 characters";
	
	public static final String PAGE_COMP_NAME_LENGTH_GREATER = "533";
	public static final String PAGE_COMP_NAME_LENGTH_GREATER_MSG = "Page Component Name should be within 50 characters";
	
	public static final String APP_VALIDATION_ERR = "534";
	public static final String APP_VALIDATION_ERR_MSG = "The application is referred elsewhere";
	
	public static final String APP_DELETION_PERM_ERR = "535";
	public static final String APP_DELETION_PERM_ERR_MSG = "Permission Denied To Delete Application";
	
	public static final String CREATE_APP_PERM_ERR = "536";
	public static final String CREATE_APP_PERM_ERR_MSG = "Permission Denied To Create Application";
	
	/**
	 * The duplicate and status-change permission messages have no code of their own here, unlike
	 * the delete and create permission messages above.
	 */
	public static final String DUP_APP_PERM_ERR_MSG = "Permission Denied To Duplicate Application";
	public static final String APP_STATUS_PERM_ERR_MSG = "Permission Denied To change application's status";
	
	/**
	 * This and the three constants that follow hold message text rather than digit codes, even
	 * though their names carry no _MSG suffix.
	 */
	public static final String REINVITATION_LIMIT_EXCEEDED = "Maximun re-invite limit exceeded";
	
	public static final String INVALID_DEMO_USER_PROFILE = "Invalid Profile for a Demo User";
	public static final String INVALID_DEMO_USER_ID = "Invalid ID for a Demo User";
	
	public static final String INVALID_ENV_APP_ID = "Invalid Environment App ID";
	
	/**
	 * Flow codes 537 to 540 and analytics codes 541 to 543 continue the 5xx application range; of
	 * these seven, only ANALYTICS_FETCH_ERR has a message.
	 */
	public static final String FLOW_STATUS_UPDATE_ERR = "537";
	public static final String FLOW_DUPLICATE_ERR = "538";
	public static final String FLOW_DELETE_ERR = "539";
	public static final String FLOW_FETCH_ERR = "540";
	
	public static final String ANALYTICS_RENAME_ERR = "541";
	public static final String ANALYTICS_DELETE_ERR = "542";
	public static final String ANALYTICS_FETCH_ERR = "543";
	public static final String ANALYTICS_FETCH_ERR_MSG = "Unable to Fetch Analytics workspaces";


	public static final String PUBLIC_LOGIN_AUTH_ERROR = "544";
	/**
	 * The doubled backslash places a literal backslash followed by the letter n in the string, not
	 * a line break, so the text shows those two characters unless whatever displays it converts
	 * them.
	 */
	public static final String PUBLIC_LOGIN_AUTH_ERROR_MSG = "You are not authorised to Create Application\\n.Please login in and try again.";
	
	public static final String DS_COMPATIBILITY_ERR = "545";
	public static final String DS_PARSE_ERR= "546";
	public static final String ACCOUNT_ALREADY_EXISTS = "547";
	public static final String ACCOUNT_ALREADY_EXISTS_MSG = "Account already associated!";
	
	public static final String CANT_UPDATE_DEF_SPACE_ERR = "548";
	public static final String CANT_UPDATE_DEF_SPACE_ERR_MSG = "User not part of this space. Cant update Default Workspace!";
	
	public static final String WORKAPP_DELETION_ERR = "549";
	public static final String WORKAPP_DELETION_ERR_MSG = "Workapp cant be deleted!";
	
	public static final String CANT_UPDATE_DEF_SPACE_INACTIVE_ERR = "550";
	public static final String CANT_UPDATE_DEF_SPACE_INACTIVE_ERR_MSG = "User InActive in Workspace. Can't update Default Worksapce!";
	
	public static final String GALLERY_APP_ERR = "555";
	public static final String GALLERY_APP_ERR_MSG = "Gallery App Installation Details Empty";
	
	/**
	 * Codes 556, 557 and 561 describe three lock outcomes during publishing: another user holds
	 * the lock, the lock expired through inactivity, or the same user already holds it in another
	 * session.
	 */
	public static final String LOCKED_BY_ELSE = "556";
	public static final String LOCKED_BY_ELSE_MSG = "Some other user is currently publishing";
	
	public static final String LOCK_EXPIRED = "557";
	public static final String LOCK_EXPIRED_MSG = "You have been idle for a long time. Please restart the publish process";
	
	public static final String APP_PUBLISH_PENDING = "558";
	public static final String APP_PUBLISH_PENDING_MSG = "Some app is currently pending publish";
	
	public static final String CODE_MISMATCH = "559";
	public static final String CODE_MISMATCH_MSG = "Data Tampering Occurred";
	
	public static final String SPACE_FULL = "560";
	public static final String SPACE_FULL_MSG = "Environment Space limit reached";
	
	public static final String LOCKED_BY_SELF = "561";
	public static final String LOCKED_BY_SELF_MSG = "Already locked by the current user. Duplicate session!";

	/**
	 * The 5xx codes are not declared in numeric order, with 567 and 569 placed before 562 to 565,
	 * so finding an unused number means checking the whole range.
	 */
	public static final String COMPONENT_LIMIT_EXCEEDED = "567";
	public static final String COMPONENT_LIMIT_EXCEEDED_MSG = "Maximum Components Limit Reached";

	public static final String APP_LIMIT_EXCEEDED = "569";
	public static final String APP_LIMIT_EXCEEDED_MSG = "Maximum App Limit Reached";	
	
	public static final String PRODUCTION_PUBLISH_SCHEDULE_VALIDATION = "562";
	/**
	 * The 48-hour window is stated only in text; no constant in this class holds the number.
	 */
	public static final String PRODUCTION_PUBLISH_SCHEDULE_VALIDATION_MSG = "Schedule time within 48 hours to publish";
	
	public static final String SCHEDULED_TIME_VALIDATION = "565";
	public static final String SCHEDULED_TIME_VALIDATION_MSG = "Schedule time should not less than current time";
	
	public static final String PUBLISH_IN_PROGRESS = "563";
	public static final String PUBLISH_IN_PROGRESS_MSG = "Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.";

	public static final String ADD_TO_ENV_INELIGIBLE = "564";
	public static final String ADD_TO_ENV_INELIGIBLE_MSG = "Some of the selected apps cannot be added to environment. Please check the error details";

	/**
	 * Backup codes 701 to 707 name their texts with a _MESSAGE suffix instead of _MSG, so a search
	 * by one suffix misses the other group.
	 */
	public static final String BACKUP_FOUND_ONETIME_JOB = "701";
	public static final String BACKUP_FOUND_ONETIME_JOB_MESSAGE = "Found OnetimeJob";

	public static final String DAILY_BACKUP_SCHEDULE_EXISTS = "702";
	public static final String DAILY_BACKUP_SCHEDULE_EXISTS_MESSAGE = "Daily Schedule Backup already exists";
	
	public static final String BACKUP_SCHEDULE_EXISTS = "703";
	public static final String BACKUP_SCHEDULE_EXISTS_MESSAGE = "Weekly/Monthly Schedule Backup already exists";
	
	public static final String RESTORE_DISPLAY_NAME_EXISTS = "704";
	public static final String RESTORE_DISPLAY_NAME_EXISTS_MESSAGE = "AppDisplayName already exists";
	
	public static final String UNSUPPORTED_BACKUP_TYPES = "705";
	public static final String UNSUPPORTED_BACKUP_TYPES_MESSAGE = "Invalid backup combination";
	
	public static final String PER_PAGE_LIMIT_EXCEEDED = "706";
	public static final String PER_PAGE_LIMIT_EXCEEDED_MESSAGE = "PerPage Limit Exceeded";
	
	public static final String INVALID_RETENTION_PERIOD = "707";
	public static final String INVALID_RETENTION_PERIOD_MESSAGE = "Invalid retention period";
	
	/**
	 * Neither backup-disabled message has a code in this class; both are plain text constants.
	 */
	public static final String BACKUP_FEATURE_DISABLED_ERROR_MESSAGE = "Backup feature is not enabled for this account";
	
	public static final String SCHEDULE_BACKUP_FEATURE_DISABLED_ERROR_MESSAGE = "Schedule backup feature is not enabled for this account";
	
	
	public static final String UNAUTHROIZED_SECTION_ACCESS ="601";
	public static final String UNAUTHROIZED_SECTION_ACCESS_MESSAGE ="UnAuthorized to access this section!";

	public static final String ZOHO_ONE_ASSOCIATED_ACCNT ="603";
	public static final String ZOHO_ONE_ASSOCIATED_ACCNT_MSG ="Unsupported operation. Account associated to Zoho One.";

	public static final String UNAUTHROIZED_SERVICE_CREATION ="602";
	public static final String UNAUTHROIZED_SERVICE_CREATION_MESSAGE ="Logged In User not Admin of the account!";

	/**
	 * AR codes 901 to 904 and AI model codes 910 to 921 share the 9xx range, and nothing in this
	 * class uses 905 to 909.
	 */
	public static final String INVALID_AR_SET_NAME ="901";
	public static final String INVALID_AR_SET_NAME_MESSAGE ="Set name already exists. Please enter a different name.";

	public static final String AR_SET_LIMIT_ERROR ="902";
	public static final String AR_SET_LIMIT_ERROR_MESSAGE ="Maximum set limit exceeds";
	
	public static final String INVALID_AR_MODEL_NAME ="903";
	public static final String INVALID_AR_MODEL_NAME_MESSAGE ="Model name already exists. Please enter a different name.";
	
	public static final String AR_MODEL_LIMIT_ERROR ="904";
	public static final String AR_MODEL_LIMIT_ERROR_MESSAGE ="Maximum model limit per set exceeds";
	
	public static final String INVALID_AI_MODEL_NAME ="910";
	public static final String INVALID_AI_MODEL_NAME_MESSAGE ="Model name already exists. Please use a different name.";

	public static final String INVALID_AI_MODEL_LINK_NAME ="911";
	public static final String INVALID_AI_MODEL_LINK_NAME_MESSAGE ="Model link name already exists. Please use a different model link name.";

	public static final String INVALID_AI_MODEL_CATEGORY ="912";
	public static final String INVALID_AI_MODEL_CATEGORY_MESSAGE ="Invalid model type value.";

	public static final String AI_MODEL_TRAIN_ERROR ="913";
	public static final String AI_MODEL_TRAIN_ERROR_MESSAGE ="This model cannot be trained now.";

	public static final String AI_MODEL_DELETE ="914";
	public static final String AI_MODEL_DELETE_MESSAGE ="This model has application references. Model cannot be deleted.";

	public static final String AI_MODEL_PUBLISH_ERROR ="915";
	public static final String AI_MODEL_PUBLISH_ERROR_MESSAGE ="To publish, a model needs at least one active version";
	
	public static final String AI_MODEL_OD_OBJECT_ERROR ="916";
	public static final String AI_MODEL_OD_OBJECT_ERROR_MESSAGE ="Object name already exists. Please use a different name.";
	
	public static final String AI_MODEL_OCR_FIELD_ERROR ="917";
	public static final String AI_MODEL_OCR_FIELD_ERROR_MESSAGE ="OCR field name already exists. Please use a different name.";
	
	public static final String AI_MODEL_OCR_FIELDS_COUNT_ERROR ="918";
	/**
	 * The cap of 10 OCR fields is written only into this message; there is no integer constant for
	 * it.
	 */
	public static final String AI_MODEL_OCR_FIELDS_COUNT_ERROR_MESSAGE ="OCR Field count cannot exceed more than 10 fields.";
	
	public static final String AI_MODEL_OCR_FIELDS_REF_ERROR ="919";
	public static final String AI_MODEL_OCR_FIELDS_REF_ERROR_MESSAGE ="This OCR Field has form references. Field cannot be deleted.";
	
	public static final String AI_MODEL_OD_MAX_LIMIT ="920";
	public static final String AI_MODEL_OD_MAX_LIMIT_ERROR_MESSAGE ="Model max file size limit reached.";
	
	public static final String AI_MODEL_AUTH_SCOPE_ERROR ="921";
	public static final String AI_MODEL_AUTH_SCOPE_ERROR_MESSAGE ="Custom Object Detection, Custom OCR use a new scope which are not part of your existing connection. Super admin approval is required for model creation and continued usage in your organization.";

	/**
	 * Here the message comes before its code, the reverse of most pairs, which changes nothing
	 * because pairing relies only on the names.
	 */
	public static final String USER_NOT_AUTHORISED_TO_CREATE_APP_ERROR_MESSAGE = "You are not authorised to Create Application.";
	public static final String USER_NOT_AUTHORISED_TO_CREATE_APP_ERROR = "809";
	
	public static final String EMAIL_ANALYTICS_FEATURE_NOT_SUPPORTED_ERROR = "923";
	public static final String EMAIL_ANALYTICS_FEATURE_NOT_SUPPORTED_ERROR_MESSAGE = "Email analytics feature is not supported in current plan";	
	
    /**
     * AI_SERVICE_ERROR has no message constant here, unlike the two feature codes that follow.
     */
    public static final String AI_SERVICE_ERROR ="924";
    
    public static final String ZIA_FEATURE_NOT_CONFIGURED ="925";
	public static final String ZIA_FEATURE_NOT_CONFIGURED_MESSAGE = "Zia feature not configured.";
	
	public static final String ZIA_FEATURE_NOT_ENABLED ="926";
	public static final String ZIA_FEATURE_NOT_ENABLED_MESSAGE = "Zia feature not enabled.";
	
	/**
	 * As with the code 809 pair above, the message comes before code 948; the text points users to
	 * a support contact.
	 */
	public static final String ANTISPAM_API_NOT_WORKING_ERROR_MESSAGE ="An error occurred. Please contact support@helpdesk.example.";
	public static final String ANTISPAM_API_NOT_WORKING_ERROR ="948";
	
	/**
	 * The message contains an HTML anchor whose attribute quotes are escaped with backslashes, so
	 * it only reads cleanly where markup is rendered; shown as plain text, the tags appear
	 * literally.
	 */
	public static final String FORM_CONTAINS_SENSITIVE_FIELD_LABEL_NAME_ERROR_REPUBLISH_MESSAGE = "Unable to re-publish this component as it contains fields that violate our privacy policy. To resolve this issue, please contact <a class=\"zc-ai-href\" href=\" mailto:support@helpdesk.example \"> support@helpdesk.example </a>.";
	public static final String FORM_CONTAINS_SENSITIVE_FIELD_LABEL_NAME_ERROR_REPUBLISH ="949";
	
	public static final String FORM_CONTAINS_SENSITIVE_FIELD_LABEL_NAME_ERROR_PUBLISH_MESSAGE = "Unable to publish this component as it contains fields that violate our privacy policy. To resolve this issue, please contact <a class=\"zc-ai-href\" href=\"mailto:support@helpdesk.example\">support@helpdesk.example</a>.";
	/**
	 * 950 goes with first publication and 949 with re-publication; the two texts differ in the
	 * verb and in spacing inside the anchor.
	 */
	public static final String FORM_CONTAINS_SENSITIVE_FIELD_LABEL_NAME_ERROR_PUBLISH ="950";

	/**
	 * Custom API codes start the four-digit range at 1000, stored as a String like the shorter
	 * codes.
	 */
	public static final String CUSTOM_API_LINK_NAME_EXISTS_ERR = "1000";
	public static final String CUSTOM_API_LINK_NAME_EXISTS_ERR_MSG = "Custom API with linkname already exists. Please choose different linkname";
	
	public static final String CUSTOM_API_NOT_FOUND_ERR = "1001";
	public static final String CUSTOM_API_NOT_FOUND_ERR_MSG = "Custom API with given linkname doesn't exist";
	
	public static final String CUSTOM_API_YET_TO_BE_COMPLETED_ERR = "1002";
	public static final String CUSTOM_API_YET_TO_BE_COMPLETED_ERR_MSG = "Custom API configuration needs to be completed, before it can be enabled/disabled.";

	public static final String CUSTOM_API_LINKNAME_NOT_SUPPORTED_ERR = "1003";
	public static final String CUSTOM_API_LINKNAME_NOT_SUPPORTED_ERR_MSG = "This link name is not supported. Please specify a different link name.";
	
	public static final String MORE_THAN_ONE_DEPLOYMENT_APP_SELECTED_ERR = "1004";
	public static final String MORE_THAN_ONE_DEPLOYMENT_APP_SELECTED_ERR_MSG = "More than One deployment app have been selected for publish to stage.";
	
	public static final String DEPLOYMENT_APP_SELECTED_WITH_CLOUD_APP_ERR = "1005";
	public static final String DEPLOYMENT_APP_SELECTED_WITH_CLOUD_APP_ERR_MSG = "Deployment app selected along with Cloud app for publish to stage";
	
	public static final String ZEPTOMAIL_UNVERIFIED_DOMAIN = "1004";
	
	/**
	 * Codes 406 to 409 and NAMESPACE_ALREADY_EXISTS are 4xx values with no message constants in
	 * this class.
	 */
	public static final String NOT_PUBLISHED_TO_STAGE = "406";
	
	public static final String HAS_PENDING_VERSION = "407";

	public static final String LIVE_IN_MARKETPLACE = "408";
	
	public static final String PRIMARY_EMAIL_NOT_VERIFIED = "409";
	
	public static final String NAMESPACE_ALREADY_EXISTS = "410";
	
	public static final String INSTALLED_APP_SUBSCRIPTION_EXPIRED = "2006";

	/**
	 * The 1201 and 1202 texts use an _ERR_MSG suffix, a third naming style beside _MSG and
	 * _MESSAGE.
	 */
	public static final String NEW_DEVZONE_MARKETPLACE_REVIEW_IN_PROGRESS = "1201";
	public static final String NEW_DEVZONE_MARKETPLACE_REVIEW_IN_PROGRESS_ERR_MSG = "The app you have selected is currently under marketplace review. Please try publishing once the existing review is completed.";
	public static final String NEW_DEVZONE_CLIENT_DEPRACTED = "1202";
	public static final String NEW_DEVZONE_CLIENT_DEPRACTED_ERR_MSG = "The Client you are trying to publish is Deprecated. Please upgrade the Client to the next non-Deprecated version to publish this version.";
	
	
	// Maps analytics service error codes to local error codes
	public static void setAnalyticsErrorCodeMap(){
		// Each put replaces any earlier value for its key, so repeated calls leave the same five
		// pairs; afterwards analyticsErrorCodeMap.get(7101) returns 549. The map declared below is
		// already created when this runs, because a static method called from outside starts only
		// after the class's static initialisation has finished.
		analyticsErrorCodeMap.put(7101, 549);
		// Keys and values are int literals autoboxed to Integer; comparing a mapped value with the
		// String codes above needs a conversion, for example 550 becomes "550" through
		// String.valueOf.
		analyticsErrorCodeMap.put(7103, 550);
		analyticsErrorCodeMap.put(7165, 551);
		analyticsErrorCodeMap.put(8023, 552);
		// Only these five keys are stored; for any other key, such as 9999, get returns null, and
		// unboxing that null into an int throws NullPointerException.
		analyticsErrorCodeMap.put(8516, 553);		
	}
	
	/**
	 * Starts empty when the class initialises, so every lookup returns null until
	 * setAnalyticsErrorCodeMap runs. Keys are analytics service codes and values are local codes,
	 * both Integer, unlike the String constants above.
	 */
	public static Map<Integer,Integer> analyticsErrorCodeMap = new HashMap<>();
	
}
