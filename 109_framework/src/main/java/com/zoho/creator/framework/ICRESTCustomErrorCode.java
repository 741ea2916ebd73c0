/*
 * Holds the error codes and user-facing messages that REST error responses can carry, as public
 * static String constants. Most come in pairs: a code such as "801" sits beside a text constant
 * ending in _MSG, _MESSAGE or _ERR_MSG, and only the shared name stem links the two. A caller
 * therefore picks both constants itself when it builds an error. Some texts hold %s slots to be
 * filled with String.format, and two hold HTML markup. The only mutable state is a static map from
 * integer analytics codes to integer REST codes, which stays empty until setAnalyticsErrorCodeMap
 * is called, so that call has to come before any lookup.
 */
package com.zoho.creator.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Every code here is a String, not a number, so compare codes with equals. Sorting them as strings
 * puts "1000" before "801", because '1' sorts before '8'. All constants are compile-time
 * constants, so Java copies their values into each class that uses them when that class is built.
 * A changed value therefore reaches callers only after they are rebuilt.
 */
public class ICRESTCustomErrorCode {

	
	/**
	 * LIMIT_EXCEEDED has no constant named LIMIT_EXCEEDED_MSG; the nearby USERS_LIMIT_EXCEEDED_MSG
	 * has a different stem, so pairing the two is left to the caller.
	 */
	public static final String LIMIT_EXCEEDED="801";
	public static final String USERS_LIMIT_EXCEEDED_MSG="Maximum Users Limit Reached. Please Upgrade";



	/**
	 * No message constant exists for this code, so any text sent with 808 must come from outside
	 * this class.
	 */
	public static final String FEATURE_DISABLED="808";

	public static final String TRIAL_EXPIRED_OR_LIMIT_EXCEEDED="831";
	/**
	 * One code and one text cover both an expired trial and a reached user limit, so a receiver
	 * cannot tell from this pair which of the two applied.
	 */
	public static final String TRIAL_EXPIRED_OR_LIMIT_EXCEEDED_MSG="Trial Expired or User Limit Exceeded. Please upgrade";

	public static final String RESTRICTED_TERM_IN_PORTAL_NAME="871";
	public static final String RESTRICTED_TERM_IN_PORTAL_NAME_MSG="Portal Name contains restricted terms";
	
	public static final String USER_ALREADY_PRESENT="802";
	public static final String USER_ALREADY_PRESENT_MSG="User already present";

	public static final String INVLID_ENTRIES="803";
	public static final String INVLID_ENTRIES_MSG="Invalid Entries Present in Import File";

	public static final String INVLID_LOGO_IMG="891";
	public static final String INVLID_LOGO_IMG_MSG="Not a valid file";
	
	
	public static final String IMPORT_USERS_LIMIT="804";
	/**
	 * The 100 is only part of the text: no field here holds or checks that count, so the figure
	 * changes only by editing this string.
	 */
	public static final String IMPORT_USERS_LIMIT_MSG="File contains more than 100 Entries";

	public static final String IMPORT_USERS_NO_VALID="805";
	public static final String IMPORT_USERS_NO_VALID_MSG="File does not contain any Valid Entries";
	
	public static final String APP_SUMMARY_USER_ADD_LIMIT="806";
	/**
	 * As with the import messages, the 50 exists only in the wording.
	 */
	public static final String APP_SUMMARY_USER_ADD_LIMIT_MSG="Only 50 Users can be added at an instance";

	public static final String NGO_VERIFICATION_NOT_SUPPORTED="810";
	public static final String NGO_VERIFICATION_NOT_SUPPORTED_MSG="NGO Verification is unsupported for this account";
	
	public static final String NGO_VERIFIED_ALREADY="811";
	public static final String NGO_VERIFIED_ALREADY_MSG="NGO verified already";
	
	public static final String NGO_VERIFICATION_INVALID_TOKEN="812";
	public static final String NGO_VERIFICATION_INVALID_TOKEN_MSG="Invalid Token";
	
	// For Customers
	
	
	public static final String IMPORT_CUSTOMERS_LIMIT="813";
	/**
	 * Customer imports state 500 here, against 100 for user imports in IMPORT_USERS_LIMIT_MSG;
	 * both figures live only in their strings.
	 */
	public static final String IMPORT_CUSTOMERS_LIMIT_MSG="File contains more than 500 Entries";
	
	public static final String EMPTY_IMPORT_FILE="814";
	public static final String EMPTY_IMPORT_FILE_MSG="Empty file";
	
	public static final String  NO_VALID_EMAIL_IN_IMPORT_FILE="815";
	public static final String NO_VALID_EMAIL_IN_IMPORT_FILE_MSG="No valid email addresses found.";
	
	public static final String INVALID_IMPORT_FILE="820";
	public static final String INVALID_IMPORT_FILE_MSG="Invalid File Type given";
	
	
	
	public static final String USER_DELETION_CONSENT_MISMATCH="813";
	public static final String USER_DELETION_CONSENT_MISMATCH_MSG="User Consent Mismatch";
	
	public static final String CANT_ADD_INACTIVE_USERS="410";
	/**
	 * Unlike the sentences around it, this value is a lowercase underscore token, and it is what
	 * appears if the text is shown as it stands.
	 */
	public static final String CANT_ADD_INACTIVE_USERS_MSG="cannot_add_inactive_user";
	
	public static final String PRIMARY_EMAIL_UNVERIFIED="807";
	public static final String PRIMARY_EMAIL_UNVERIFIED_MSG="Primary Email Unverified. Please confirm your account.";

	public static final String USER_EXISTS_IN_DIFFERENT_REGION="821";
	public static final String USER_EXISTS_IN_DIFFERENT_REGION_MSG="User Exists In Different region";
	
	public static final String UNSUPPORTED_SERVICE_CREATION="876";
	public static final String UNSUPPORTED_SERVICE_CREATION_MSG="Operation unsupported in Current Plan. Kindly upgrade.";

	public static final String NOT_AVAILABLE_IN_DEV_SETUP="861";
	public static final String NOT_AVAILABLE_IN_DEV_SETUP_MSG="Feature unavailable in dev setup yet";
	
	public static final String UNSUPPORTED_IN_STANDALONE="862";
	public static final String UNSUPPORTED_IN_STANDALONE_MSG="Feature unsupported in standalone account";
	
	/**
	 * The three addition failures 816 to 818 and the domain restriction 819 have codes but no
	 * message constants.
	 */
	public static final String CREATOR_APPS_ADDITION_FAILED="816";
	public static final String ANALYTICS_WORKSPACE_ADDITION_FAILED="817";
	public static final String FLOW_ADDITION_FAILED="818";

	public static final String CREATOR_APPS_ADDITION_DOMAIN_RESTRICTION="819";
	
	/**
	 * A message with no code of its own; the similarly worded ACCOUNT_ALREADY_EXISTS further down
	 * has code "547" and its own text.
	 */
	public static final String ACCOUNT_ALREADY_PRESENT_MSG="Account already present";
	
	public static final String SOMETHING_WRONG="509";
	public static final String SOMETHING_WRONG_MSG="Something went wrong. Please retry.";
	
	public static final String DOMAIN_UNNVERIFIED="510";
	public static final String DOMAIN_UNNVERIFIED_MSG="Admin Domain is unverified";
	
	public static final String  UNAUTHORIZED_OPERTION="841";
	public static final String UNAUTHORIZED_OPERTION_MSG="You are not authorized to perform this operation.";
	
	//Application permission error codes
	public static final String PERM_ERR	   								    = "530";
	/**
	 * In the permission block the values run upward from "530", and most _MSG lines hold the text
	 * for the code declared just above them.
	 */
	public static final String APP_NAME_PRESENT	    					    = "531";
	/**
	 * The trailing space lets the caller append the clashing name: APP_NAME_PRESENT_MSG + "Sales"
	 * gives "There is already an application with name Sales".
	 */
	public static final String APP_NAME_PRESENT_MSG	    				    = "There is already an application with name ";
	public static final String APP_NAME_LENGTH_GREATER	    			    = "532";
	/**
	 * Both length messages name a 50-character limit; no numeric constant here holds that value.
	 */
	public static final String APP_NAME_LENGTH_GREATER_MSG		            = "Application Name should be within 50 characters";
	public static final String PAGE_COMP_NAME_LENGTH_GREATER 	            = "533";
	public static final String PAGE_COMP_NAME_LENGTH_GREATER_MSG 	        = "Page Component Name should be within 50 characters";
	public static final String APP_VALIDATION_ERR	    				    = "534";
	public static final String APP_VALIDATION_ERR_MSG	    				    = "The application is referred elsewhere";
	public static final String APP_DELETION_PERM_ERR	   				    = "535";
	public static final String APP_DELETION_PERM_ERR_MSG				    = "Permission Denied To Delete Application";
	public static final String CREATE_APP_PERM_ERR	 	                    = "536";
	public static final String CREATE_APP_PERM_ERR_MSG	 	                = "Permission Denied To Create Application";
	/**
	 * These two texts have no code constant; their wording matches the 536 text, but the code to
	 * send with them is not fixed here.
	 */
	public static final String DUP_APP_PERM_ERR_MSG	 	 	                = "Permission Denied To Duplicate Application";
	public static final String APP_STATUS_PERM_ERR_MSG	 	                = "Permission Denied To change application's status";
	/**
	 * Although their names lack a _MSG suffix, these four constants hold message text rather than
	 * codes. Passing one where a code string is expected would send a sentence as the code.
	 */
	public static final String REINVITATION_LIMIT_EXCEEDED 			        = "Maximun re-invite limit exceeded";
	public static final String INVALID_DEMO_USER_PROFILE 			        = "Invalid Profile for a Demo User";
	public static final String INVALID_DEMO_USER_ID 				        = "Invalid ID for a Demo User";
	public static final String INVALID_ENV_APP_ID							= "Invalid Environment App ID";
	
	/**
	 * The flow, analytics and data-source codes from 537 to 546 mostly come without texts; only
	 * ANALYTICS_FETCH_ERR and PUBLIC_LOGIN_AUTH_ERROR have _MSG partners.
	 */
	public static final String FLOW_STATUS_UPDATE_ERR	 			        = "537";
	public static final String FLOW_DUPLICATE_ERR	 		                = "538";
	public static final String FLOW_DELETE_ERR	 			                = "539";
	public static final String FLOW_FETCH_ERR	 			                = "540";
	public static final String ANALYTICS_RENAME_ERR							= "541";
	public static final String ANALYTICS_DELETE_ERR							= "542";
	public static final String ANALYTICS_FETCH_ERR							= "543";
	public static final String ANALYTICS_FETCH_ERR_MSG							= "Unable to Fetch Analytics workspaces";
	public static final String PUBLIC_LOGIN_AUTH_ERROR							= "544";
	/**
	 * The \\n in source is an escaped backslash, so the string holds a backslash followed by n,
	 * not a line break. It becomes a newline only where the displaying side treats that pair as an
	 * escape.
	 */
	public static final String PUBLIC_LOGIN_AUTH_ERROR_MSG							= "You are not authorised to Create Application\\n.Please login in and try again.";
	public static final String DS_COMPATIBILITY_ERR                         = "545";
	public static final String DS_PARSE_ERR                            = "546";
	public static final String ACCOUNT_ALREADY_EXISTS	 		            = "547";
	public static final String ACCOUNT_ALREADY_EXISTS_MSG	                      = "Account already associated!";
	public static final String CANT_UPDATE_DEF_SPACE_ERR	                = "548";
	public static final String CANT_UPDATE_DEF_SPACE_ERR_MSG	                      = "User not part of this space. Cant update Default Workspace!";
	/**
	 * 549 and 550 here are also the values that the analytics map below gives for 7101 and 7103.
	 * The map holds them as Integer while these are String, so matching one against the other
	 * needs a conversion such as String.valueOf(549).
	 */
	public static final String WORKAPP_DELETION_ERR	                = "549";
	public static final String WORKAPP_DELETION_ERR_MSG	                 = "Workapp cant be deleted!";
	public static final String CANT_UPDATE_DEF_SPACE_INACTIVE_ERR	                = "550";
	public static final String CANT_UPDATE_DEF_SPACE_INACTIVE_ERR_MSG	            = "User InActive in Workspace. Can't update Default Worksapce!";
	
	public static final String GALLERY_APP_ERR                       ="555";
	
	public static final String GALLERY_APP_ERR_MSG                       ="Gallery App Installation Details Empty";
	
	
	public static final String LOCKED_BY_ELSE                       ="556";
	public static final String LOCKED_BY_ELSE_MSG                       ="Some other user is currently publishing";
	public static final String LOCK_EXPIRED                       ="557";
	public static final String LOCK_EXPIRED_MSG                       ="You have been idle for a long time. Please restart the publish process";
	public static final String APP_PUBLISH_PENDING                       ="558";
	public static final String APP_PUBLISH_PENDING_MSG                       ="Some app is currently pending publish";
	public static final String SAME_APP_PUBLISH_PENDING                       ="566";
	public static final String SAME_APP_PUBLISH_PENDING_MSG                       ="The selected app is already being published";
	public static final String CODE_MISMATCH                       		="559";
	public static final String CODE_MISMATCH_MSG                       		="Data Tampering Occurred";
	public static final String SPACE_FULL                       		="560";
	public static final String SPACE_FULL_MSG                       		="Environment Space limit reached";
	public static final String LOCKED_BY_SELF                       		="561";
	public static final String LOCKED_BY_SELF_MSG                       		="Already locked by the current user. Duplicate session!";
	public static final String COMPONENT_LIMIT_EXCEEDED 			 	= "567";
	public static final String COMPONENT_LIMIT_EXCEEDED_MSG				= "Maximum Components Limit Reached";
	public static final String APP_LIMIT_EXCEEDED 					 	= "569";
	public static final String APP_LIMIT_EXCEEDED_MSG					= "Maximum App Limit Reached";
	public static final String PRODUCTION_PUBLISH_SCHEDULE_VALIDATION =  "562";
	/**
	 * The 48-hour window appears only in this text; nothing in this class compares times.
	 */
	public static final String PRODUCTION_PUBLISH_SCHEDULE_VALIDATION_MSG =  "Schedule time within 48 hours to publish";
	public static final String SCHEDULED_TIME_VALIDATION =  "565";
	public static final String SCHEDULED_TIME_VALIDATION_MSG =  "Schedule time should not less than current time";
	public static final String PUBLISH_IN_PROGRESS =  "563";
	public static final String PUBLISH_IN_PROGRESS_MSG =  "Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.";
	/**
	 * ADD_TO_ENV_INELIGIBLE and APP_REFERENCES_UPDATED carry codes only, with no text constant.
	 */
	public static final String ADD_TO_ENV_INELIGIBLE =  "564";
	public static final String APP_REFERENCES_UPDATED =  "568";
	// error codes for backup operation 
	
	
	public static final String BACKUP_FOUND_ONETIME_JOB =  "701";
	
	/**
	 * Backup texts end in _MESSAGE rather than _MSG; across this class both suffixes mark message
	 * strings, so the suffix alone does not find a code's text.
	 */
	public static final String BACKUP_FOUND_ONETIME_JOB_MESSAGE =  "Found OnetimeJob";
	
	public static final String DAILY_BACKUP_SCHEDULE_EXISTS=  "702";
	
	public static final String DAILY_BACKUP_SCHEDULE_EXISTS_MESSAGE=  "Daily Schedule Backup already exists";
	
	public static final String BACKUP_SCHEDULE_EXISTS=  "703";
	
	public static final String BACKUP_SCHEDULE_EXISTS_MESSAGE=  "Weekly/Monthly Schedule Backup already exists";
	
	public static final String RESTORE_DISPLAY_NAME_EXISTS=  "704";
	
	public static final String RESTORE_DISPLAY_NAME_EXISTS_MESSAGE=  "AppDisplayName already exists";
	
	public static final String UNSUPPORTED_BACKUP_TYPES=  "705";
	
	public static final String UNSUPPORTED_BACKUP_TYPES_MESSAGE=  "Invalid backup combination";
	
	public static final String PER_PAGE_LIMIT_EXCEEDED=  "706";
	
	public static final String PER_PAGE_LIMIT_EXCEEDED_MESSAGE=  "PerPage Limit Exceeded";
	
	public static final String INVALID_RETENTION_PERIOD=  "707";
	
	public static final String INVALID_RETENTION_PERIOD_MESSAGE=  "Invalid retention period";
	
	public static final String DAILY_BACKUP_SCHEDULE_EXISTS_IN_RANGE=  "708";
	
	/**
	 * The one-hour window exists only in this wording. The 709 text that follows also leaves its
	 * per-application limit unstated.
	 */
	public static final String DAILY_BACKUP_SCHEDULE_EXISTS_IN_RANGE_MESSAGE=  "A scheduled daily backup is already configured within a one-hour window for this application";
	
	public static final String DAILY_BACKUP_SCHEDULE_LIMIT_REACHED=  "709";
	
	public static final String DAILY_BACKUP_SCHEDULE_LIMIT_REACHED_MESSAGE=  "Daily Scheduled backup limit reached for this application";
	
	/**
	 * These five backup texts have no code constant beside them, so any code sent with them is
	 * chosen outside this class.
	 */
	public static final String BACKUP_FEATURE_DISABLED_ERROR_MESSAGE= "Backup feature is not enabled for this account";
	
	public static final String SCHEDULE_BACKUP_FEATURE_DISABLED_ERROR_MESSAGE= "Schedule backup feature is not enabled for this account";
	
	public static final String INCREMENTAL_BACKUP_FEATURE_DISABLED_ERROR_MESSAGE= "Incremental backup feature is not enabled for this account";
	
	public static final String BACKUP_NOT_FOUND_ERROR_MESSAGE = "Backup not found";
	
	public static final String NOT_AN_INCREMENTAL_BACKUP_MSG = "The requested backup is not an incremental backup";
	
	public static final String UNSUPPORTED_INCREMENTAL_CYCLE=  "710";
	/**
	 * The %s is a String.format slot for the allowed values. For example,
	 * String.format(UNSUPPORTED_INCREMENTAL_CYCLE_MESSAGE, "daily, weekly") yields "Invalid
	 * incremental cycle. Allowed values are daily, weekly". Sent without formatting, the %s shows
	 * up literally.
	 */
	public static final String UNSUPPORTED_INCREMENTAL_CYCLE_MESSAGE ="Invalid incremental cycle. Allowed values are %s";
	
	public static final String UNSUPPORTED_DAILY_INCREMENTAL_INTERVAL=  "711";
	/**
	 * Same single %s slot as the 710 text, filled the same way with the allowed intervals.
	 */
	public static final String UNSUPPORTED_DAILY_INCREMENTAL_INTERVAL_MESSAGE ="Invalid incremental interval for daily backup. Allowed values are %s";
	
	public static final String UNSUPPORTED_WEEKLY_INCREMENTAL_INTERVAL=  "712";
	public static final String UNSUPPORTED_WEEKLY_INCREMENTAL_INTERVAL_MESSAGE ="Invalid incremental interval for weekly backup. Allowed values are %s";
	
	public static final String UNSUPPORTED_INCREMENTAL_CONTENT_TYPES=  "713";
	/**
	 * Unlike the 710 to 712 texts, this one has no %s slot and can be sent as it stands.
	 */
	public static final String UNSUPPORTED_INCREMENTAL_CONTENT_TYPES_MESSAGE ="Incremental backup supports only Schema + Data. Files are not allowed in incremental backups";
	
	
	//Authorisation error messages
	
	public static final String UNAUTHROIZED_SECTION_ACCESS="601";
	/**
	 * The authorisation codes sit in the 600s. 603 is declared before 602, which has no effect,
	 * because constants are reached by name and not by position.
	 */
	public static final String UNAUTHROIZED_SECTION_ACCESS_MESSAGE="UnAuthorized to access this section!";
	
	
	public static final String ZOHO_ONE_ASSOCIATED_ACCNT="603";
	public static final String ZOHO_ONE_ASSOCIATED_ACCNT_MSG="Unsupported operation. Account associated to Zoho One.";

	public static final String UNAUTHROIZED_SERVICE_CREATION="602";
	public static final String UNAUTHROIZED_SERVICE_CREATION_MESSAGE="Logged In User not Admin of the account!";
	
	/**
	 * The 901 to 904 group covers named sets and models: 901 and 903 reject a repeated name, and
	 * 902 and 904 reject a count over a limit that the text does not quantify.
	 */
	public static final String INVALID_AR_SET_NAME="901";
	public static final String INVALID_AR_SET_NAME_MESSAGE="Set name already exists. Please enter a different name.";
	
	public static final String AR_SET_LIMIT_ERROR="902";
	public static final String AR_SET_LIMIT_ERROR_MESSAGE="Maximum set limit exceeds";
	
	public static final String INVALID_AR_MODEL_NAME="903";
	public static final String INVALID_AR_MODEL_NAME_MESSAGE="Model name already exists. Please enter a different name.";
	
	public static final String AR_MODEL_LIMIT_ERROR="904";
	public static final String AR_MODEL_LIMIT_ERROR_MESSAGE="Maximum model limit per set exceeds";
	
	/**
	 * The 910s cover AI models; 910 and 911 separate a clash on the model name from a clash on the
	 * model link name.
	 */
	public static final String INVALID_AI_MODEL_NAME="910";
	public static final String INVALID_AI_MODEL_NAME_MESSAGE="Model name already exists. Please use a different name.";
	
	public static final String INVALID_AI_MODEL_LINK_NAME="911";
	public static final String INVALID_AI_MODEL_LINK_NAME_MESSAGE="Model link name already exists. Please use a different model link name.";
	
	public static final String INVALID_AI_MODEL_CATEGORY="912";
	public static final String INVALID_AI_MODEL_CATEGORY_MESSAGE="Invalid model type value.";
	
	public static final String AI_MODEL_TRAIN_ERROR="913";
	public static final String AI_MODEL_TRAIN_ERROR_MESSAGE="This model cannot be trained now.";
	
	public static final String AI_MODEL_DELETE="914";
	public static final String AI_MODEL_DELETE_MESSAGE="This model has application references. Model cannot be deleted.";
	
	public static final String AI_MODEL_PUBLISH_ERROR="915";
	public static final String AI_MODEL_PUBLISH_ERROR_MESSAGE="To publish, a model needs at least one active version";
	
	public static final String AI_MODEL_OD_OBJECT_ERROR="916";
	public static final String AI_MODEL_OD_OBJECT_ERROR_MESSAGE="Object name already exists. Please use a different name.";
	
	public static final String AI_MODEL_OCR_FIELD_ERROR="917";
	public static final String AI_MODEL_OCR_FIELD_ERROR_MESSAGE="OCR field name already exists. Please use a different name.";
	
	public static final String AI_MODEL_OCR_FIELDS_COUNT_ERROR="918";
	/**
	 * The limit of 10 OCR fields is stated only in this text.
	 */
	public static final String AI_MODEL_OCR_FIELDS_COUNT_ERROR_MESSAGE="OCR Field count cannot exceed more than 10 fields.";
	
	public static final String AI_MODEL_OCR_FIELDS_REF_ERROR="919";
	public static final String AI_MODEL_OCR_FIELDS_REF_ERROR_MESSAGE="This OCR Field has form references. Field cannot be deleted.";
	
	public static final String AI_MODEL_OD_MAX_LIMIT="920";
	/**
	 * Here the code constant lacks the _ERROR part that its message constant carries:
	 * AI_MODEL_OD_MAX_LIMIT pairs with AI_MODEL_OD_MAX_LIMIT_ERROR_MESSAGE, so the stems do not
	 * match exactly.
	 */
	public static final String AI_MODEL_OD_MAX_LIMIT_ERROR_MESSAGE="Model max file size limit reached.";
	
	public static final String AI_MODEL_AUTH_SCOPE_ERROR="921";
	public static final String AI_MODEL_AUTH_SCOPE_ERROR_MESSAGE="Custom Object Detection, Custom OCR use a new scope which are not part of your existing connection. Super admin approval is required for model creation and continued usage in your organization.";
	
	public static final String USER_NOT_AUTHORISED_TO_CREATE_APP_ERROR_MESSAGE= "You are not authorised to Create Application.";
	/**
	 * The message is declared before its code, the reverse of most pairs here; they are still
	 * paired only by their shared stem.
	 */
	public static final String USER_NOT_AUTHORISED_TO_CREATE_APP_ERROR= "809";
	
	public static final String EMAIL_ANALYTICS_FEATURE_NOT_SUPPORTED_ERROR= "923";
	public static final String EMAIL_ANALYTICS_FEATURE_NOT_SUPPORTED_ERROR_MESSAGE= "Email analytics feature is not supported in current plan";

	public static final String AI_SERVICE_ERROR= "924";
	/**
	 * Its value begins with the three digits of AI_SERVICE_ERROR. A prefix test such as
	 * startsWith("924") matches both, while equals tells them apart.
	 */
	public static final String LLM_RATE_LIMIT_ERROR= "92401";
	
	/**
	 * Going by their texts, 925 and 926 separate a feature that has not been set up from one that
	 * is set up but not switched on.
	 */
	public static final String ZIA_FEATURE_NOT_CONFIGURED= "925";
	public static final String ZIA_FEATURE_NOT_CONFIGURED_MESSAGE= "Zia feature not configured.";
	
	public static final String ZIA_FEATURE_NOT_ENABLED= "926";
	public static final String ZIA_FEATURE_NOT_ENABLED_MESSAGE= "Zia feature not enabled.";
	
	public static final String LLM_PARSING_ERROR= "927";
	public static final String LLM_PARSING_ERROR_MESSAGE= "An error occurred while parsing data from the LLM response. Please try again later or contact support.";

	public static final String ANTISPAM_API_NOT_WORKING_ERROR_MESSAGE= "An error occurred. Please contact support@helpdesk.example.";
	public static final String ANTISPAM_API_NOT_WORKING_ERROR= "948";

	/**
	 * This text and the publish variant below carry an HTML anchor. They display as a link only
	 * where the message is rendered as HTML; if escaped, the tags show as plain characters.
	 */
	public static final String FORM_CONTAINS_SENSITIVE_FIELD_LABEL_NAME_ERROR_REPUBLISH_MESSAGE= "Unable to re-publish this component as it contains fields that violate our privacy policy. To resolve this issue, please contact <a class=\"zc-ai-href\" href=\" mailto:support@helpdesk.example \"> support@helpdesk.example </a>.";
	public static final String FORM_CONTAINS_SENSITIVE_FIELD_LABEL_NAME_ERROR_REPUBLISH= "949";

	public static final String FORM_CONTAINS_SENSITIVE_FIELD_LABEL_NAME_ERROR_PUBLISH_MESSAGE= "Unable to publish this component as it contains fields that violate our privacy policy. To resolve this issue, please contact <a class=\"zc-ai-href\" href=\"mailto:support@helpdesk.example\">support@helpdesk.example</a>.";
	/**
	 * 949 is for republishing and 950 for a first publish, and the texts differ in their opening
	 * verb.
	 */
	public static final String FORM_CONTAINS_SENSITIVE_FIELD_LABEL_NAME_ERROR_PUBLISH= "950";

	public static final String PUBLIC_DOMAIN_RESTRICTED= "1007";
	
	public static final String CUSTOM_API_LINK_NAME_EXISTS_ERR =  "1000";
	
	public static final String CUSTOM_API_LINK_NAME_EXISTS_ERR_MSG =  "Custom API with linkname already exists. Please choose different linkname";
	
	public static final String CUSTOM_API_NOT_FOUND_ERR =  "1001";
	
	public static final String CUSTOM_API_NOT_FOUND_ERR_MSG =  "Custom API with given linkname doesn't exist";
	
	public static final String CUSTOM_API_YET_TO_BE_COMPLETED_ERR =  "1002";
	
	public static final String CUSTOM_API_YET_TO_BE_COMPLETED_ERR_MSG =  "Custom API configuration needs to be completed, before it can be enabled/disabled.";
	
	public static final String CUSTOM_API_LINKNAME_NOT_SUPPORTED_ERR =  "1003";
	
	public static final String CUSTOM_API_LINKNAME_NOT_SUPPORTED_ERR_MSG =  "This link name is not supported. Please specify a different link name.";
	
	public static final String EVENT_PIPELINE_LINKNAME_NOT_SUPPORTED_ERR =  "1003";
	
	public static final String EVENT_PIPELINE_LINKNAME_NOT_SUPPORTED_ERR_MSG =  "This link name is not supported. Please specify a different link name.";
	
	public static final String EVENT_PIPELINE_LINK_NAME_EXISTS_ERR =  "1000";
	
	public static final String EVENT_PIPELINE_LINK_NAME_EXISTS_ERR_MSG =  "Event Pipeline with Display Name already exists. Please choose different Display Name";
	
	public static final String EVENT_PIPELINE_DISP_NAME_EXISTS_ERR =  "1001";
	
	public static final String EVENT_PIPELINE_DISP_NAME_EXISTS_ERR_MSG =  "Event Pipeline with Display Name already exists. Please choose different Display Name";

	public static final String EVENT_PIPELINE_FIFO_NOT_SUPPORTED_ERR =  "1004";
	
	public static final String EVENT_PIPELINE_FIFO_NOT_SUPPORTED_ERR_MSG =  "FIFO type pipeline creation is not supported";

	public static final String MORE_THAN_ONE_DEPLOYMENT_APP_SELECTED_ERR =  "1004";

	public static final String MORE_THAN_ONE_DEPLOYMENT_APP_SELECTED_ERR_MSG =  "More than One deployment app have been selected for publish to stage.";

	public static final String DEPLOYMENT_APP_SELECTED_WITH_CLOUD_APP_ERR =  "1005";

	public static final String DEPLOYMENT_APP_SELECTED_WITH_CLOUD_APP_ERR_MSG =  "Deployment app selected along with Cloud app for publish to stage";

	
	public static final String SECONDARY_EMAIL_NOT_SUPPORTED =  "1006";

	public static final String RESERVED_EMAIL_NOT_SUPPORTED =  "1007";

	public static final String ZEPTOMAIL_UNVERIFIED_DOMAIN = "1004";

	/**
	 * The 406 to 410 codes have no text constants. Their numbers fall in the range of HTTP client
	 * error statuses, but here they are plain strings like every other code, and nothing in this
	 * class ties them to HTTP.
	 */
	public static final String NOT_PUBLISHED_TO_STAGE =  "406";
	
	public static final String HAS_PENDING_VERSION =  "407";
	
	public static final String LIVE_IN_MARKETPLACE =  "408";
	
	public static final String PRIMARY_EMAIL_NOT_VERIFIED =  "409";

	public static final String NAMESPACE_ALREADY_EXISTS =  "410";
	
	/**
	 * The installed-app codes 2006 to 2009 come without message constants.
	 */
	public static final String INSTALLED_APP_SUBSCRIPTION_EXPIRED = "2006";
	
	public static final String INSTALLED_APP_UPDATE_ACTION_REQUIRED = "2007";
	
	public static final String INSTALLED_APP_LICENSE_EXPIRED = "2008";

	public static final String INSTALLED_APP_BLOCKED = "2009";

	public static final String NEW_DEVZONE_MARKETPLACE_REVIEW_IN_PROGRESS = "1201";
	
	public static final String NEW_DEVZONE_MARKETPLACE_REVIEW_IN_PROGRESS_ERR_MSG = "The app you have selected is currently under marketplace review. Please try publishing once the existing review is completed." ;

	public static final String REQUIRE_MANDATORY_UPDATE_FOR_PRIVATESHARE_CLIENT = "1202";

	// alias email api error codes
	public static final String FORM_ALIAS_EMAIL_COUNT_EXCEEDED =  "1203";
	
	/**
	 * The alias email codes run in order from 1203 to 1208, each with an _ERR_MSG text. The skill
	 * and tool codes 1209 to 1212 that follow, and 1213, use _MSG instead.
	 */
	public static final String FORM_ALIAS_EMAIL_COUNT_EXCEEDED_ERR_MSG =  "Form Alias Email Count exceeded";
	
	public static final String FORM_ALIAS_EMAIL_MAX_LIMIT_EXCEEDED = "1204";
	
	public static final String FORM_ALIAS_EMAIL_MAX_LIMIT_EXCEEDED_ERR_MSG = "Form Alias Email Max Limit reached" ;
	
	public static final String FORM_ALIAS_EMAIL_ALREADY_EXIST="1205";
	
	public static final String FORM_ALIAS_EMAIL_ALREADY_EXIST_ERR_MSG="Form Alias Email already exist" ;
	
	public static final String FORM_ALIAS_EMAIL_NOT_EXIST = "1206" ;
	
	public static final String FORM_ALIAS_EMAIL_NOT_EXIST_ERR_MSG = "Form Alias Email ID Not Exist" ;
	
	public static final String MAILBOX_NAME_ALREADY_EXIST = "1207";
	
	public static final String MAILBOX_NAME_ALREADY_EXIST_ERR_MSG = "Mailbox Name already exist";

	public static final String INVALID_ALIAS_VALUE = "1208";
	
	public static final String INVALID_ALIAS_VALUE_ERR_MSG = "Invalid Alias Value";

	public static final String INVALID_AISKILL_NAME="1209";
	
	public static final String INVALID_AISKILL_NAME_MSG="Invalid Skill Name" ;
	
	public static final String INVALID_AISKILL_LINK_NAME="1210";
	
	public static final String INVALID_AISKILL_LINK_NAME_MSG="Invalid Skill Link Name" ;
	
	public static final String INVALID_AITOOL_NAME="1211";
	
	public static final String INVALID_AITOOL_NAME_MSG="Invalid Tool Name" ;
	
	public static final String INVALID_AITOOL_LINK_NAME="1212";
	
	public static final String INVALID_AITOOL_LINK_NAME_MSG="Invalid Tool Link Name" ;

	public static final String ALIAS_VALUE_ADMIN_ERROR = "1213";

	public static final String ALIAS_VALUE_ADMIN_ERROR_MSG = "Alias value cannot be admin";

	public static final String HAS_OUTDATED_EXTN_IN_APP= "3001";
	
	/**
	 * The two %s slots fill in order, target version first and current version second.
	 * String.format(HAS_OUTDATED_EXTN_IN_APP_ERR_MSG, "3", "2") gives "To update to V3 all the
	 * referred applications should be updated to your current version V2". Passing only one
	 * argument makes String.format throw MissingFormatArgumentException.
	 */
	public static final String HAS_OUTDATED_EXTN_IN_APP_ERR_MSG= "To update to V%s all the referred applications should be updated to your current version V%s";
	
	/**
	 * A code with no text constant.
	 */
	public static final String OTHER_PATCHES_FOUND_WITH_CUSTOM_LAYOUT = "4001";

	/**
	 * The beta-zone block runs in ascending order from 3100 to 3107, with one _MSG text per code.
	 */
	public static final String INVALID_BETA_FEATURE = "3100";

	public static final String INVALID_BETA_FEATURE_MSG = "Invalid Beta Feature";

	public static final String INVALID_FEATURE = "3101";

	public static final String INVALID_FEATURE_MSG = "Invalid Feature";

	public static final String BETA_ZONE_NOT_ENABLED = "3102";

	public static final String BETA_ZONE_NOT_ENABLED_MSG = "Beta Zone not enabled";

	public static final String DISABLE_FEATURE_NOT_ALLOWED = "3103";

	public static final String DISABLE_FEATURE_NOT_ALLOWED_MSG = "Disabling this feature is not allowed";

	public static final String BETA_ZONE_NOT_AVAILABLE_IN_PLAN = "3104";

	public static final String BETA_ZONE_NOT_AVAILABLE_IN_PLAN_MSG = "Beta Zone is not available in your current plan";

	public static final String FEEDBACK_SUBMISSION_NOT_ALLOWED = "3105";

	public static final String FEEDBACK_SUBMISSION_NOT_ALLOWED_MSG = "Feedback submission is not allowed.";

	public static final String BETA_FEATURE_NOT_AVAILABLE_FOR_DEPLOYMENT = "3106";

	public static final String BETA_FEATURE_NOT_AVAILABLE_FOR_DEPLOYMENT_MSG = "Beta feature is not available for your current deployment.";

	public static final String OPERATION_NOT_PERMITTED = "3107";

	public static final String OPERATION_NOT_PERMITTED_MSG = "Operation is not permitted once a beta feature is published.";

	
	
	/**
	 * The field is public, static and not final, so any class can change its entries or replace
	 * the whole map. It is a plain HashMap with no locking, and it starts empty, so get returns
	 * null for every key until setAnalyticsErrorCodeMap has run.
	 */
	public static Map<Integer, Integer> analyticsErrorCodeMap = new HashMap<Integer, Integer>();


	// Maps analytics error codes to custom REST error codes
	public static void setAnalyticsErrorCodeMap(){	
		// Fills five fixed pairs. Before this call analyticsErrorCodeMap.get(7101) is null, and
		// afterwards it returns 549. A key that is not listed, such as 7102, still returns null,
		// and unboxing that null into an int throws NullPointerException. Calling the method again
		// re-puts the same pairs, so the size stays at five.
		analyticsErrorCodeMap.put(7101,549);
		analyticsErrorCodeMap.put(7103,550);
		analyticsErrorCodeMap.put(7165,551);
		analyticsErrorCodeMap.put(8023,552);
		// Keys and values are autoboxed ints, so lookups need Integer keys rather than the String
		// codes above. Of the five values, only 549 and 550 match a String code declared in this
		// class; 551, 552 and 553 do not.
		analyticsErrorCodeMap.put(8516,553);
	}
}
