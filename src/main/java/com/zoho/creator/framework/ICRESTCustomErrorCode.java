/*
 * Holds the custom error codes and user-facing messages for REST errors in this package, plus a
 * table that turns analytics error numbers into local codes. Codes are numeric string constants,
 * usually paired with a message constant of the same stem ending in _MSG or _MESSAGE. Some codes
 * have no message and some messages have no code. The constants are fixed when the class loads,
 * but the map starts empty and holds entries only after setAnalyticsErrorCodeMap runs.
 */
package com.zoho.creator.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers read values straight from the class without an instance.
 */
public class ICRESTCustomErrorCode {

	/**
	 * Codes are strings rather than ints, so comparing two codes needs equals, and using one as a
	 * number means parsing it first.
	 */
	public static final String LIMIT_EXCEEDED = "801";
	/**
	 * Paired with LIMIT_EXCEEDED only by name; nothing here links a code to its message, so the
	 * caller must choose both.
	 */
	public static final String USERS_LIMIT_EXCEEDED_MSG = "Maximum Users Limit Reached. Please Upgrade";

	/**
	 * Has no matching message constant, so a caller reporting it supplies its own text.
	 */
	public static final String FEATURE_DISABLED = "808";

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
	 * The 100-entry figure lives only in this text and nothing in this class enforces it;
	 * APP_SUMMARY_USER_ADD_LIMIT_MSG states its 50-user limit the same way.
	 */
	public static final String IMPORT_USERS_LIMIT_MSG = "File contains more than 100 Entries";

	public static final String IMPORT_USERS_NO_VALID = "805";
	public static final String IMPORT_USERS_NO_VALID_MSG = "File does not contain any Valid Entries";

	public static final String APP_SUMMARY_USER_ADD_LIMIT = "806";
	public static final String APP_SUMMARY_USER_ADD_LIMIT_MSG = "Only 50 Users can be added at an instance";

	public static final String NGO_VERIFICATION_NOT_SUPPORTED = "810";
	public static final String NGO_VERIFICATION_NOT_SUPPORTED_MSG = "NGO Verification is unsupported for this account";

	public static final String NGO_VERIFIED_ALREADY = "811";
	public static final String NGO_VERIFIED_ALREADY_MSG = "NGO verified already";

	public static final String NGO_VERIFICATION_INVALID_TOKEN = "812";
	public static final String NGO_VERIFICATION_INVALID_TOKEN_MSG = "Invalid Token";

	/**
	 * The message is a lowercase, underscore-joined token rather than a sentence, unlike most
	 * messages here.
	 */
	public static final String CANT_ADD_INACTIVE_USERS = "410";
	public static final String CANT_ADD_INACTIVE_USERS_MSG = "cannot_add_inactive_user";

	public static final String PRIMARY_EMAIL_UNVERIFIED = "807";
	public static final String PRIMARY_EMAIL_UNVERIFIED_MSG = "Primary Email Unverified. Please confirm your account.";

	public static final String NOT_AVAILABLE_IN_DEV_SETUP = "861";
	public static final String NOT_AVAILABLE_IN_DEV_SETUP_MSG = "Feature unavailable in dev setup yet";
	
	/**
	 * These four codes have no message constants, so the text reported with them comes from the
	 * caller.
	 */
	public static final String CREATOR_APPS_ADDITION_FAILED = "816";
	public static final String ANALYTICS_WORKSPACE_ADDITION_FAILED = "817";
	public static final String FLOW_ADDITION_FAILED = "818";
	public static final String CREATOR_APPS_ADDITION_DOMAIN_RESTRICTION = "819";
	
	/**
	 * A message with no code of its own; ACCOUNT_ALREADY_EXISTS pairs code 547 with different
	 * wording.
	 */
	public static final String ACCOUNT_ALREADY_PRESENT_MSG = "Account already present";
	
	/**
	 * throwGeneralError in ICRESTCustomException uses this as the text of its generic failure.
	 */
	public static final String SOMETHING_WRONG_MSG = "Something went wrong";

	public static final String DOMAIN_UNNVERIFIED = "510";
	public static final String DOMAIN_UNNVERIFIED_MSG = "Admin Domain is unverified";

	public static final String UNAUTHORIZED_OPERTION = "841";
	public static final String UNAUTHORIZED_OPERTION_MSG = "You are not authorized to perform this operation.";

	public static final String PERM_ERR = "530";

	public static final String APP_NAME_PRESENT = "531";
	/**
	 * Ends with a trailing space, as APP_VALIDATION_ERR_MSG does, so any text joined after it
	 * reads as a separate word.
	 */
	public static final String APP_NAME_PRESENT_MSG = "There is already an application with name ";

	public static final String APP_NAME_LENGTH_GREATER = "532";
	public static final String APP_NAME_LENGTH_GREATER_MSG = "Application Name should be within 50 characters";

	public static final String PAGE_COMP_NAME_LENGTH_GREATER = "533";
	public static final String PAGE_COMP_NAME_LENGTH_GREATER_MSG = "Page Component Name should be within 50 characters";

	public static final String APP_VALIDATION_ERR = "534";
	public static final String APP_VALIDATION_ERR_MSG = "The application is referred elsewhere ";

	public static final String APP_DELETION_PERM_ERR = "535";
	public static final String APP_DELETION_PERM_ERR_MSG = "Permission Denied To Delete Application";

	public static final String CREATE_APP_PERM_ERR = "536";
	public static final String CREATE_APP_PERM_ERR_MSG = "Permission Denied To Create Application";

	/**
	 * Messages with no code constant of their own.
	 */
	public static final String DUP_APP_PERM_ERR_MSG = "Permission Denied To Duplicate Application";
	public static final String APP_STATUS_PERM_ERR_MSG = "Permission Denied To change application's status";

	/**
	 * These four constants hold message text, not codes, even though their names lack a _MSG
	 * suffix.
	 */
	public static final String REINVITATION_LIMIT_EXCEEDED = "Maximun re-invite limit exceeded";
	public static final String INVALID_DEMO_USER_PROFILE = "Invalid Profile for a Demo User";
	public static final String INVALID_DEMO_USER_ID = "Invalid ID for a Demo User";
	public static final String INVALID_ENV_APP_ID = "Invalid Environment App ID";
	

    // Flow

	public static final String FLOW_STATUS_UPDATE_ERR = "537";
	public static final String FLOW_DUPLICATE_ERR = "538";
	public static final String FLOW_DELETE_ERR = "539";
	public static final String FLOW_FETCH_ERR = "540";

	// Analytics Workspace
	public static final String ANALYTICS_RENAME_ERR = "541";
	public static final String ANALYTICS_DELETE_ERR = "542";
	public static final String ANALYTICS_FETCH_ERR = "543";
	
	/**
	 * Of the three analytics codes, only ANALYTICS_FETCH_ERR has a message.
	 */
	public static final String ANALYTICS_FETCH_ERR_MSG = "Unable to Fetch Analytics workspaces";

	public static final String PUBLIC_LOGIN_AUTH_ERROR = "544";
	/**
	 * The doubled backslash makes the string contain a backslash followed by the letter n, not a
	 * line break.
	 */
	public static final String PUBLIC_LOGIN_AUTH_ERROR_MSG = "You are not authorised to Create Application\\n.Please login in and try again.";
	
	public static final String DS_COMPATIBILITY_ERR = "545";
	public static final String DS_PARSE_ERR = "546";
	public static final String ACCOUNT_ALREADY_EXISTS = "547";
	public static final String ACCOUNT_ALREADY_EXISTS_MSG = "Account already associated!"; 
	public static final String CANT_UPDATE_DEF_SPACE_ERR = "548";
	public static final String CANT_UPDATE_DEF_SPACE_ERR_MSG = "User not part of this space. Cant update Default Workspace!"; 
	public static final String WORKAPP_DELETION_ERR = "549";
	public static final String WORKAPP_DELETION_ERR_MSG = "Workapp cant be deleted!"; 
	public static final String CANT_UPDATE_DEF_SPACE_INACTIVE_ERR = "550";
	public static final String CANT_UPDATE_DEF_SPACE_INACTIVE_ERR_MSG = "User InActive in Workspace. Can't update Default Worksapce!"; 
	/**
	 * Codes 551 to 553 have no constant here but appear as values in analyticsErrorCodeMap.
	 */
	public static final String GALLERY_APP_ERR = "555";
	public static final String GALLERY_APP_ERR_MSG = "Gallery App Installation Details Empty"; 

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
	 * Codes in this block are not in numeric order: 567 and 569 come before 562 and 563. Search by
	 * value, not position, before picking a new code, so that no code is used twice.
	 */
	public static final String COMPONENT_LIMIT_EXCEEDED = "567";
	public static final String COMPONENT_LIMIT_EXCEEDED_MSG = "Maximum Components Limit Reached"; 
	
	public static final String APP_LIMIT_EXCEEDED = "569";
	public static final String APP_LIMIT_EXCEEDED_MSG = "Maximum App Limit Reached"; 
	
	public static final String PRODUCTION_PUBLISH_SCHEDULE_VALIDATION = "562";
	public static final String PRODUCTION_PUBLISH_SCHEDULE_VALIDATION_MSG = "Schedule time within 48 hours to publish"; 
	
	public static final String PUBLISH_IN_PROGRESS = "563";
	public static final String PUBLISH_IN_PROGRESS_MSG = "Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.";
	
	/**
	 * Backup codes 701 to 707 name their texts with a _MESSAGE suffix rather than _MSG.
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
	 * Backup feature messages with no codes.
	 */
	public static final String BACKUP_FEATURE_DISABLED_ERROR_MESSAGE = "Backup feature is not enabled for this account";

	public static final String SCHEDULE_BACKUP_FEATURE_DISABLED_ERROR_MESSAGE = "Schedule backup feature is not enabled for this account";
	
	public static final String UNAUTHROIZED_SECTION_ACCESS = "601";
	public static final String UNAUTHROIZED_SECTION_ACCESS_MESSAGE = "UnAuthorized to access this section!";
	
	public static final String UNAUTHROIZED_SERVICE_CREATION = "602";
	public static final String UNAUTHROIZED_SERVICE_CREATION_MESSAGE = "Logged In User not Admin of the account!";

	
	
	
	/**
	 * Maps an analytics error number to a local code, both stored as Integer. The map is public,
	 * mutable and empty until setAnalyticsErrorCodeMap runs, so a lookup before then returns null
	 * for every key. Unboxing that null into an int throws NullPointerException. Keys other than
	 * the five listed also return null after the map is filled.
	 */
	public static Map<Integer, Integer> analyticsErrorCodeMap = new HashMap<>();

	/**
	 * Puts five fixed pairs into analyticsErrorCodeMap. HashMap.put replaces an existing value, so
	 * calling this again still leaves five entries; for example, key 7103 maps to 550 no matter
	 * how many times it runs. The map is never cleared, so entries put there by other code stay.
	 */
	public static void setAnalyticsErrorCodeMap() {

		analyticsErrorCodeMap.put(7101, 549);

		analyticsErrorCodeMap.put(7103, 550);

		analyticsErrorCodeMap.put(7165, 551);

		analyticsErrorCodeMap.put(8023, 552);

		analyticsErrorCodeMap.put(8516, 553);

	}
}
