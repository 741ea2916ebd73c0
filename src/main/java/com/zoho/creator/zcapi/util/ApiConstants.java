/*
 * Holds the string keys, numeric codes and small lookup enums that the API layer uses to read
 * request bodies, build JSON responses, describe form, view, portal and connection metadata, and
 * convert between stored codes and the names sent over the wire. Nearly every member is a
 * compile-time constant grouped into a nested class by feature, so callers write
 * ApiConstants.Group.NAME and never need an instance. The enums pair a number or key with a name
 * and look it up by scanning values() in declaration order. Most of those lookups return null when
 * nothing matches, but the tag, API and app-creation lookups throw APIV2Exception instead. The
 * class logger is shared by the tag and API lookups, which log the unmatched id at SEVERE before
 * throwing. The gallery app checks read the IS_ONPREMISE flag each time they run.
 */
package com.zoho.creator.zcapi.util;

import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every member is static or a nested type, and nested enums are implicitly static, so nothing here
 * needs an ApiConstants instance. The same text often appears under several names in different
 * groups, for example "message" and "status". Two constants from different groups may therefore
 * compare equal even though they belong to unrelated features.
 */
public class ApiConstants {
	/**
	 * Static and private, yet reachable from the nested enums, because nested types may read their
	 * enclosing class's private static members. Only Tags.getTagChoice(int) and Apis.getData write
	 * to it, each just before throwing for an unknown id.
	 */
	private static Logger logger = Logger.getLogger(ApiConstants.class.getName());
   /**
    * Top-level keys sit outside every group. Several of them, such as postKey, postType,
    * recordLinkId, commentId, startIndex and fetchCount, are camelCase, unlike the snake_case keys
    * in most nested groups. JSON key matching is case-sensitive, so each must be written exactly
    * as spelled.
    */
   public static final String MESSAGE = "message";
   public static final String POST = "post";
   public static final String COMMENT = "comment";
   public static final String CONTENT = "content";
   public static final String POST_KEY = "postKey";
   public static final String POST_TYPE = "postType";
   public static final String REC_LINK_ID = "recordLinkId";
   /**
    * REC_LINK_ID holds "recordLinkId", the same text as GeneralConstants.RECORD_LINK_ID_PARAMETER.
    * ApiContextConstants.RECORD_LINK_ID holds the snake_case "record_link_id", so the two
    * spellings are different keys.
    */
   public static final String COMMENT_ID = "commentId";
   public static final String START_INDEX = "startIndex";
   public static final String FETCH_COUNT = "fetchCount";
   public static final String FORMID = "formId";
   
   /**
    * These three int codes run 1 to 3. PageComponents also starts at 1, so the same number means
    * different things in each group. Only the group a value is read against gives it meaning, and
    * an int from one group must not be checked against another.
    */
   public static final int SUBMIT = 1;
   public static final int RESET = 2;
   public static final int CANCEL = 3;

   /**
    * Holds keys for API request bodies and a few extra names. Most are lower snake_case, but
    * REQUESTBODY_ID is upper-case "ID", matching ApiResponseConstants.RESPONSE_ID and not
    * FormMetaConstants.ID, which is "id". Since JSON keys are case-sensitive, the two spellings
    * are not interchangeable.
    */
   public static class ApiRequestConstants 
   {
	   /**
	    * REQUESTBODY_DATA holds "data", the same text as FormMetaConstants.DATA and
	    * BulkApiConstants.DATA. One key name can therefore serve several groups' payloads.
	    */
	   public static final String REQUESTBODY_DATA = "data";
	   public static final String REQUESTBODY_SKIP_WORKFLOW = "skip_workflow";
	   public static final String REQUESTBODY_FORM_WORKFLOW = "form_workflow";
	   public static final String REQUESTBODY_SCHEDULES = "schedules";
	   public static final String REQUESTBODY_ALL = "all";
	   /**
	    * REQUESTBODY_RESULT, REQUESTBODY_MESSAGE and REQUESTBODY_TASKS below hold the same text as
	    * ApiResponseConstants.RESPONSE_RESULT, MESSAGE and TASKS. Code that reads a request and
	    * code that writes a response can use either group's constant for the same key.
	    */
	   public static final String REQUESTBODY_RESULT = "result";
	   public static final String REQUESTBODY_CRITERIA = "criteria";
	   public static final String REQUESTBODY_FIELDS = "fields";
	   public static final String REQUESTBODY_TASKS = "tasks";
	   public static final String REQUESTBODY_MESSAGE = "message";
	   public static final String REQUESTBODY_ID = "ID";
	   /**
	    * REQUESTBODY_LOCATION holds "zcgeo_location", which is not "geo_location" as in
	    * FormMetaConstants.GEO_LOCATION and ApiContextConstants.GEO_LOCATION. A value filed under
	    * one of these keys cannot be found under the other.
	    */
	   public static final String REQUESTBODY_LOCATION = "zcgeo_location";
	   public static final String REQUESTBODY_QUERY = "query";
	   public static final String REQUESTBODY_MAXRECORDS = "max_records";
	   /**
	    * ZC_DRAFT_ID holds "zc_draft_id", while ApiContextConstants.DRAFT_ID holds "draft_id".
	    * Copying a draft id from the request into a context map therefore means moving it from one
	    * key to the other.
	    */
	   public static final String ZC_DRAFT_ID = "zc_draft_id";
	   public static final String SET_EMAIL_NOTIFICATION = "set_email_notification";
	   public static final String HAS_EMAIL_NOTIFICATION = "has_email_notification";
	   public static final String NEED_PAYMENT_DETAILS = "need_payment_details";
	   public static final String REQUESTBODY_SUBFORM_COMPONENT_ID = "subform_component_id";
	   public static final String REQUESTBODY_FIELD_CONFIG = "field_config";
	   public static final String REQUESTBODY_CALLBACK_URL = "callback_url";
	   public static final String VALUES = "values";
	   /**
	    * These last four names use hyphens instead of underscores. They cannot be mixed up with
	    * the underscore keys above even where the words match.
	    */
	   public static final String DRE_FUNCTION_NAME = "dre-function-name";
	   public static final String DRE_SCOPE_ID = "dre-scope-id";
	   public static final String X_ZOHO_APP_INFO = "x-zoho-app-info";
	   public static final String X_ZOHO_FROMSERVICE = "x-zoho-fromservice";
   }
   
   /**
    * Each mobile platform has its own version string, held as dotted text rather than numbers. As
    * plain strings, "6.12.4" sorts before "6.9.0" even though 12 is greater than 9. Any ordering
    * of these versions must compare the numeric parts one by one, not call String.compareTo.
    */
   public static class DeprecationMobileVersionConstants
   {
	   public static final String COMPOSITE_COMMON_LINKNAME_ANDROID = "6.12.4";
	   public static final String COMPOSITE_COMMON_LINKNAME_IOS = "6.14.4";
   }
  
   /**
    * Two mixed-case aliases, "CreatedBy_MyUsers" and "ModifiedBy_MyUsers", are kept exactly as
    * written. Any comparison with them is case-sensitive.
    */
   public static class CustomAPIMigrationConstants
   {
	   public static final String CREATED_BY_MYUSERS_ALIAS = "CreatedBy_MyUsers";
	   public static final String MODIFIED_BY_MYUSERS_ALIAS = "ModifiedBy_MyUsers";
   }     
   
   /**
    * Key names for an OpenAPI-style document. OPENAPI, INFO, SERVERS, PATHS, COMPONENTS,
    * PARAMETERS, REQUESTBODY, RESPONSES, SCHEMA, CONTENT, TAGS and SECURITY are spelled like field
    * names of that specification. The singular forms and the underscore keys, such as
    * common_parameters and error_response, are extra names of this code. The nested Tags and Apis
    * enums sit inside this class.
    */
   public static class OASConstants
   {
	   public static final String OAS = "oas";
	   public static final String VERSION = "version";
	   public static final String PATHS = "paths";
	   public static final String PATH = "path";
	   public static final String TAG = "tag";
	   public static final String TAGS = "tags";
	   public static final String NAME = "name";
	   public static final String OPENAPI = "openapi";
	   public static final String INFO = "info";
	   public static final String SERVERS = "servers";
	   public static final String SERVER = "server";
	   public static final String TYPE = "type";
	   public static final String FORMAT = "format";
	   public static final String MAXIMUM = "maximum";
	   public static final String MINIMUM = "minimum";
	   public static final String SCHEMA = "schema";
	   public static final String VALUE = "value";
	   public static final String SUMMARY = "summary";
	   public static final String DESCRIPTION = "description";
	   public static final String PARAMETERS = "parameters";
	   public static final String PARAMETER = "parameter";
	   public static final String COMMON_PARAMETERS = "common_parameters";
	   /**
	    * LINK_NAME holds "link_name", the same text as FormMetaConstants.LINKNAME,
	    * ExecutionConstants.LINK_NAME and AIConstants.LINK_NAME.
	    */
	   public static final String LINK_NAME = "link_name";
	   public static final String REQUEST = "request";
	   /**
	    * REQUESTBODY holds the camelCase "requestBody" and REQUESTBODIES holds "requestBodies".
	    * They differ from the snake_case keys in the rest of this group.
	    */
	   public static final String REQUESTBODY = "requestBody";
	   public static final String REQUESTBODIES = "requestBodies";
	   public static final String RESPONSES = "responses";
	   public static final String ERROR_RESPONSE = "error_response";
	   public static final String COMMON_ERROR_RESPONSES = "common_error_responses";
	   public static final String FAILURE = "failure";
	   public static final String SUCCESS = "success";
	   public static final String STATUS = "status";
	   public static final String DOWNLOAD = "download";
	   public static final String UPLOAD = "upload";
	   public static final String SCOPE = "scope";
	   public static final String SCOPES = "scopes";
	   public static final String SECURITY = "security";
	   public static final String METHOD = "method";
	   public static final String COMPONENTS = "components";
	   public static final String CONTENT = "content";

	   /**
	    * Maps each API group's reference id, 1 to 6, to its lower snake_case wire name. Apis
	    * entries store these same names as their group, but as plain strings, so a renamed choice
	    * here must be renamed there too.
	    */
	   public static enum Tags
	   {
		  /**
		   * Ids run 1 to 6 in declaration order with no gaps, and the lookup below depends on each
		   * id being unique.
		   */
		  DATA_APIS(1,"data_apis"),
		  PUBLISH_APIS(2,"publish_apis"),
		  FILE_APIS(3,"file_apis"),
		  META_APIS(4,"meta_apis"),
		  BULK_READ_APIS(5,"bulk_read_apis"),
		  BULK_INSERT_APIS(6,"bulk_insert_apis");
		   
		  
		  /**
		   * Set once by the constructor and only read afterwards. The field is not final, but no
		   * code shown changes it.
		   */
		  private int tagRefId;
		  private String tagChoice;
		  
		  public int getTagRefId()
		  {
			  return this.tagRefId;
		  }
		  
		  public String getTagChoice()
		  {
			  return this.tagChoice;
		  }
		  
		  Tags(int tagRefId,String tagChoice)
		  {
			  this.tagRefId= tagRefId;
			  this.tagChoice = tagChoice;
		  }
		  
		  /**
		   * Overloads the no-argument getter with a static lookup by id. It scans values() and
		   * returns the first choice whose id equals tagRefId; for example, 3 gives "file_apis"
		   * and 6 gives "bulk_insert_apis". Because ids are unique, the scan order never changes
		   * the result. An id outside 1 to 6, such as 0, falls through to the log line and the
		   * exception, so this method never returns null.
		   */
		  public static String getTagChoice(int tagRefId) throws APIV2Exception
		  {
			  for (Tags data : Tags.values()) 
			  {
				  if (data.getTagRefId() == tagRefId)
				  {
	                        return data.getTagChoice();
	                  }
			  }
			  // The unmatched id is passed as a log parameter so it fills the {0} slot in the
			  // message. The exception that follows carries only the general error code, so the
			  // log is the one place the bad id is recorded.
			  logger.log(Level.SEVERE, "::: Tag Not Found ::: tag id ::: {0}", tagRefId);
             throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);

		  
	  }
	  
	} 
	   
	  /**
	   * Lists 28 API operations with reference ids 1 to 28 in order. Each entry carries its own
	   * wire name and the wire name of its Tags group. The group is passed as a string, not a Tags
	   * constant, so it must match a Tags choice exactly. For example, UPLOAD_FILE carries
	   * "file_apis", the choice of Tags.FILE_APIS (id 3).
	   */
	  public static enum Apis
	  {
		  ADD_RECORDS(1,"add_records","data_apis"),
		  GET_RECORD_DETAIL_VIEW(2,"get_record_detail_view","data_apis"),
		  GET_RECORDS_QUICK_VIEW(3,"get_records_quick_view","data_apis"),
		  UPDATE_RECORD_BY_ID(4,"update_record_by_id","data_apis"),
		  UPDATE_RECORDS(5,"update_records","data_apis"),
		  DELETE_RECORD_BY_ID(6,"delete_record_by_id","data_apis"),
		  DELETE_RECORDS(7,"delete_records","data_apis"),
		  /**
		   * Ids 8 to 10 belong to "publish_apis", and their wire names are the data API names with
		   * a "publish_api_" prefix.
		   */
		  PUBLISH_API_ADD_RECORDS(8,"publish_api_add_records","publish_apis"),
		  PUBLISH_API_GET_RECORD_DETAIL_VIEW(9,"publish_api_get_record_detail_view","publish_apis"),
		  PUBLISH_API_GET_RECORDS_QUICK_VIEW(10,"publish_api_get_records_quick_view","publish_apis"),
		  UPLOAD_FILE(11,"upload_file","file_apis"),
		  DOWNLOAD_FILE(12,"download_file","file_apis"),
		  DOWNLOAD_FILE_FROM_SUBFORM(13,"download_file_from_subform","file_apis"),
		  GET_FIELDS(14,"get_fields","meta_apis"),
		  GET_FORMS(15,"get_forms","meta_apis"),
		  GET_REPORTS(16,"get_reports","meta_apis"),
		  GET_PAGES(17,"get_pages","meta_apis"),
		  GET_SECTIONS(18,"get_sections","meta_apis"),
		  GET_APPLICATIONS(19,"get_applications","meta_apis"),
		  GET_APPLICATIONS_BY_WORKSPACE(20,"get_applications_by_workspace","meta_apis"),
		  /**
		   * Ids 21 to 23 belong to the "bulk_read_apis" group, and ids 24 to 28 below to
		   * "bulk_insert_apis". The getData lookup treats these two groups specially.
		   */
		  CREATE_BULK_READ_JOB(21,"create_bulk_read_job","bulk_read_apis"),
		  GET_THE_STATUS_OF_THE_BULK_READ_JOB(22,"get_the_status_of_the_bulk_read_job","bulk_read_apis"),
		  DOWNLOAD_BULK_READ_RESULT(23,"download_bulk_read_result","bulk_read_apis"),
		  CREATE_BULK_INSERT_JOB(24,"create_bulk_insert_job","bulk_insert_apis"),
		  UPLOAD_BULK_INSERT_FILE(25,"upload_bulk_insert_file","bulk_insert_apis"),
		  START_OR_ABORT_BULK_INSERT_JOB(26,"start_or_abort_bulk_insert_job","bulk_insert_apis"),
		  GET_BULK_INSERT_JOB_STATUS(27,"get_bulk_insert_job_status","bulk_insert_apis"),
		  DOWNLOAD_BULK_INSERT_RESULT(28,"download_bulk_insert_result","bulk_insert_apis");

		   
		   
		   private int apiRefId;
		   private String apiChoice;
		   /**
		    * Holds the group as text spelled like a Tags choice. No link to the Tags enum constant
		    * is kept.
		    */
		   private String tagChoice;
		   
		   public int getApiRefId()
		   {
			   return this.apiRefId;
		   }
		   
		   public String getApiChoice()
		   {
			   return this.apiChoice;
		   }
		   
		   
		   
		   
		   public String getTagChoice()
		   {
			   return this.tagChoice;
		   }
		   
		   public void setApiChoice(String apiChoice)
		   {
			   this.apiChoice = apiChoice;
		   }
		  
		   Apis(int apiRefId, String apiChoice, String tagChoice)
		   {
			this.apiRefId = apiRefId;
			this.apiChoice = apiChoice;
			this.tagChoice = tagChoice;
			  
		   }
		   /**
		    * Returns the entry whose reference id matches, scanning values() in declaration order;
		    * for example, 21 yields CREATE_BULK_READ_JOB and 14 yields GET_FIELDS. An id outside 1
		    * to 28 never yields null. It is logged at SEVERE and raised as an APIV2Exception with
		    * the general error code, just like an unknown tag id.
		    */
		   public static Apis getData(int apiRefId) throws APIV2Exception
		   {
			   for (Apis data : Apis.values()) 
			   {
				   if (data.getApiRefId() == apiRefId)
				   {
					   if(data.getTagChoice() == Tags.BULK_READ_APIS.getTagChoice())
					   {
						   data.setApiChoice("");
					   }
					   if(data.getTagChoice() == Tags.BULK_INSERT_APIS.getTagChoice())
					   {
						   data.setApiChoice("");
					   }
					   return data;
				   }
			   }
			   logger.log(Level.SEVERE, "::: API Not Found ::: api id ::: {0}", apiRefId);
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		   }
	   }
	   
	 
   }

   /**
    * Keys and fixed message texts for API responses. MESSAGE and RESPONSE_MESSAGE both hold
    * "message", so either constant reads or writes the same JSON key. RESPONSE_ID is upper-case
    * "ID", matching ApiRequestConstants.REQUESTBODY_ID.
    */
   public static class ApiResponseConstants
   {
	   public static final String RESPONSE_ID = "ID";
	   public static final String RESPONSE_CODE = "code";
	   public static final String RESPONSE_SUCCESS = "success";
	   public static final String RESPONSE_ERROR = "error";
	   public static final String RESPONSE_MESSAGE = "message";
	   public static final String RESPONSE_RESULT = "result";
	   /**
	    * MORE_RECORDS, PAYMENT_URL and the other keys here are lower snake_case.
	    * FORMULADISPLAYTYPE below holds "formuladisplaytype", with its words run together.
	    */
	   public static final String MORE_RECORDS = "more_records";
	   public static final String PAYMENT_URL = "payment_url";
	   public static final String OPENURL = "openurl";
	   public static final String MESSAGE = "message";
	   public static final String TASKS = "tasks";
	   /**
	    * FILE_NAME is a file name with an extension, not a JSON key like its neighbours.
	    */
	   public static final String FILE_NAME = "response.json";
	   public static final String PROFILE_TYPE = "profile_type";
	   public static final String FORMULADISPLAYTYPE = "formuladisplaytype";
	   /**
	    * From here the constants are fixed sentences used as response text, not keys. Changing
	    * their wording changes what callers receive word for word.
	    */
	   public static final String WRONG_USER_ERR_MSG = "There is no such user.";
	   public static final String SAME_APP_NAME_ERROR_MSG = "There is already an application with the same name.";
	   public static final String APP_LIMIT_ERROR_MSG = "You have reached your applications limit. Upgrade your account to create more applications.";
	   public static final String NO_ORG_ERROR_MSG = "You need Creator account in order to install any of its related applications and extensions from the Marketplace.";
	   /**
	    * The message contains an HTML <br> tag. It shows as a line break only where the text is
	    * rendered as HTML; a plain-text client sees the tag itself.
	    */
	   public static final String FIELD_NOT_SUPPORTED_ERROR_MSG = "You cannot copy the application since this contains SubForm, Formula or Lookup fields<br>which are not available for Free Edition.";
	   public static final String DUPLICATE_APP_ERROR_MSG = "Permission Denied To Duplicate Application";
	   public static final String DELETE_APP_ERROR_MSG = "Permission Denied To Delete Application";
	   public static final String DATA_NOT_AVAILABLE_ERROR_MSG = "Data not available"; 
	   public static final String WORKFLOW_SUCCESS_MSG = "Workflow executed successfully";
	   /**
	    * The limit of 200 is written into the text. If the number of records allowed in one add
	    * changes, this sentence must be edited by hand to match.
	    */
	   public static final String LIMIT_EXCEEDED_ERROR_MSG = "The number of records to add cannot exceed 200.";
	   public static final String OK = "OK";
	   /**
	    * STATUS_COMPLETE and STATUS_INCOMPLETE are status values compared as text. The incomplete
	    * form is hyphenated as "in-complete", so a check against "incomplete" would not match.
	    */
	   public static final String STATUS_COMPLETE = "complete";
	   public static final String STATUS_INCOMPLETE = "in-complete";
	   public static final String STATUS = "status";
	   public static final String RESPONSE = "response";
	   public static final String ZC_PAYMENT_INFO = "zc_payment_info";
	   /**
	    * These are date-time patterns in the letter syntax of java.text and java.time. dd is a
	    * two-digit day, MMM a short month name, yyyy the year and HH a 24-hour hour. MMM depends
	    * on the formatter's locale, so parsing a value needs the same locale that formatted it.
	    */
	   public static final String DATE_TIME_FORMAT = "dd-MMM-yyyy HH:mm:ss";
	   public static final String DATE_FORMAT = "dd-MMM-yyyy";
	   public static final String TIME_FORMAT = "HH:mm:ss";
	   public static final String WIDGETS_PUBLISHED = "Widget published successfully.";
	   public static final String INVITATION_SUCCESS_MSG = "Invitation send successfuly";
	   /**
	    * Media type of server-sent event streams. That format requires UTF-8, which the next
	    * constant supplies as the character encoding.
	    */
	   public static final String STREAMING_CONTENT_TYPE = "text/event-stream";//No I18N
	   /**
	    * Taken from StandardCharsets, so the value is always the canonical "UTF-8" and never
	    * depends on the platform's default charset. Because a method call computes it, it is not a
	    * compile-time constant. Unlike the literals around it, it is read at run time instead of
	    * being copied into the classes that use it.
	    */
	   public static final String STREAMING_CHARACTER_ENCODING=StandardCharsets.UTF_8.name(); 
   }
 
  /**
   * Declared without static, so it is an inner class, yet its fields are compile-time int
   * constants. They are read as ApiConstants.PageComponents.FORM without creating any instance.
   * The codes 1 to 4 overlap other int groups, such as SUBMIT to CANCEL above.
   */
  public class PageComponents
  {
	  public static final int FORM = 1;
	  public static final int VIEW = 2;
	  public static final int PAGE = 3;
	  public static final int CHAT_AGENT = 4;
  }
  
  /**
   * Numeric field-type codes. The values cover 1 to 46 with no gaps and no repeats. BARCODE (44)
   * is declared after MULTI_FILE_UPLOAD (46), so declaration order is not numeric order, and the
   * next unused code is 47, not 45.
   */
  public static class FormFieldConstants
  {
	  public static final int SINGLE_LINE = 1;
	  public static final int MULTI_LINE = 2;
	  public static final int EMAIL = 3;
	  public static final int RICH_TEXT_AREA = 4;
	  public static final int NUMBER = 5;
	  public static final int DECIMAL =6;
	  public static final int PERCENT = 7;
	  public static final int CURRENCY = 8;
	  public static final int AUTONUMBER = 9;
	  public static final int DATE = 10;
	  public static final int DATE_TIME = 11;
	  /**
	   * DROPDOWN, RADIO, MULTI_SELECT and CHECKBOX are 12 to 15 here, while
	   * SelectFieldDisplayTypeConstants numbers the same names 1 to 4. These are two separate code
	   * spaces, so a value from one must not be read against the other.
	   */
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
	  public static final int VIDEO  = 33;
	  public static final int TIME = 34;
	  public static final int OCR = 35;
	  public static final int OBJECT_DETECTION = 36;
	  public static final int KEYWORD_EXTRACTOR = 37;
	  public static final int SENTIMENT_ANALYSER = 38;
	  public static final int PREDICTION = 39;
	  public static final int PASSWORD = 40;
	  public static final int AR = 41;
	  public static final int INTERNAL_SELECT_FIELD = 42;
	  public static final int EXTERNAL_SELECT_FIELD = 43;
	  public static final int MULTI_IMAGE = 45;
	  public static final int MULTI_FILE_UPLOAD = 46;
	  /**
	   * Declared last but numbered 44, so it fills the gap between INTERNAL/EXTERNAL_SELECT_FIELD
	   * (42, 43) and MULTI_IMAGE (45).
	   */
	  public static final int BARCODE = 44;
  }
  
  /**
   * Display codes run 1 to 4, in the same name order as the field-type codes 12 to 15 above. A
   * field-type code can be turned into one of these by subtracting 11, but only for those four
   * types.
   */
  public static class SelectFieldDisplayTypeConstants
  {
	  public static final int DROPDOWN = 1;
	  public static final int  RADIO = 2;
	  public static final int  MULTI_SELECT = 3;
	  public static final int  CHECKBOX = 4;
	  
  }
  
  public static class PageTypeConstants
  {
	  public static final int HTML_PAGE = 1;
	  public static final int NEW_PAGE = 2;
  }
  
  /**
   * View type codes run 1 to 10 in declaration order with no gaps, so a new type would take 11.
   */
  public static class ViewTypeConstants
  {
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
 * Keys for form and field metadata. STATEFUL and STATELESS are the strings "1" and "2", not ints,
 * so they compare with equals against text. An int 1 or 2, or an Integer, never equals them.
 */
public static class FormMetaConstants
  {
	  /**
	   * DATA and META hold "data" and "meta", the same text as
	   * ApiRequestConstants.REQUESTBODY_DATA and ConnectionApiConstants.META.
	   */
	  public static final String DATA = "data";
	  public static final String META = "meta";
	  public static final String STATEFUL = "1";
	  public static final String STATELESS = "2";
	  public static final String DISPLAY_NAME = "display_name";
	  public static final String LABEL_NAME = "label_name";
	  /**
	   * GEO_LOCATION holds "geo_location", which is not the request-body key "zcgeo_location" in
	   * ApiRequestConstants.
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
	  /**
	   * FORM_TYPE holds "form_type", the same text as ComponentMetaConstants.FORM_TYPE.
	   */
	  public static final String FORM_TYPE = "form_type";
	  public static final String DATE_FORMAT = "date_format";
	  public static final String TIME_ZONE = "time_zone";
	  public static final String IS_24_HOUR_FORMAT = "is_24_hour_format";
	  public static final String HAS_DRAFTS = "has_drafts";
	  public static final String IS_DRAFT_ENABLED = "is_draft_enabled";
	  public static final String HAS_HTML_IN_ALERT_TASK = "has_html_in_alert_task";
	  public static final String HAS_ON_LOAD = "has_on_load";
	  public static final String ALLOW_BULK_SUBMIT = "allow_bulk_submit";
	  public static final String CAPTCHA = "captcha";
	  public static final String FORM_LAYOUT = "form_layout";
	  public static final String OPEN_IN = "open_in";
	  public static final String TYPE = "type";
	  public static final String NEXT_URL = "next_url";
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
	  /**
	   * BUTTONS, ACTION_TYPE and SEQUENCE_NUMBER are plain snake_case keys. Their values are not
	   * tied to the SUBMIT, RESET and CANCEL ints at the top of the class by anything in this
	   * class.
	   */
	  public static final String BUTTONS = "buttons";
	  public static final String DISABLE_MANUAL = "disable_manual";
	  public static final String IS_QR_CODE = "is_qr_code";
	  public static final String IS_BAR_CODE = "is_bar_code";
	  /**
	   * From CAMERA_PROPERTIES on, a run of snake_case keys follows; PREVIEW_TIMER and
	   * PREVIEW_DURATION hold different texts from TIMER and DURATION.
	   */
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
	  public static final String SUBMIT_AFTER_SCAN = "submit_after_scan";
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
	  public static final String MAX_CHAR = "max_char";
	  public static final String DECIMAL_LENGTH = "decimal_length";
	  public static final String CURRENCY_TYPE = "currency_type";
	  public static final String CURRENCY_NAME = "currency_name";
	  public static final String CURRENCY_DISPLAY = "currency_display";
	  public static final String CURRENCY_SYMBOL = "currency_symbol";
	  public static final String LINK_NAME_REQUIRED = "link_name_required";
	  public static final String TITLE_REQUIRED = "title_required";
	  public static final String TARGET = "target";
	  public static final String WORK_WEEK = "work_week";
	  public static final String WORK_HOUR_START = "work_hour_start";
	  public static final String WORK_HOUR_END = "work_hour_end";
	  public static final String ALLOWED_DAYS = "allowed_days";
	  public static final String ALLOWED_HOURS = "allowed_hours";
	  public static final String MINS_DISPLAY_INTERVAL = "mins_display_interval";
	  public static final String TIME_DISPLAY_OPTIONS = "time_display_options";
	  public static final String LINK_REQUIRED = "link_required";
	  public static final String ALT_TEXT_REQUIRED = "alt_text_required";
	  public static final String IMAGE_INPUT_TYPE = "image_input_type";
	  public static final String IMAGE_DIMENSION = "image_dimension";
	  public static final String ANNOTATE = "annotate";
	  public static final String DURATION = "duration";
	  public static final String FILE_UPLOAD_TYPE = "file_upload_type";
	  public static final String MAX_ALLOWED_UPLOADS = "max_allowed_uploads";
	  public static final String DISPLAY_FIELDS = "display_fields";
	  public static final String ENABLE_ADVANCED_LOOKUP_SEARCH = "enable_advanced_lookup_search";
	  public static final String DISABLE_COMBINED_LOOKUP_SEARCH = "disable_combined_lookup_search";
	  public static final String DISPLAY_ORDER = "display_order";
	  public static final String SEPARATOR = "separator";
	  public static final String IS_INTEGRATION = "is_integration";
	  public static final String SERVICE_NAME = "service_name";
	  public static final String MODULE_NAME = "module_name";
	  public static final String IS_LOOKUP_FIELD = "is_lookup_field";
	  public static final String EXTERNAL_SERVICE_TYPE = "external_service_type";
	  public static final String EXTERNAL_MODULE = "external_module";
	  public static final String EXTERNAL_DISPLAY_FIELD = "external_display_field";
	  public static final String ALLOW_NEW_ENTRIES = "allow_new_entries";
	  public static final String ALLOW_NEW_ENTRIES_TEXT = "allow_new_entries_text";
	  public static final String REF_APPLICATION = "ref_application";
	  public static final String PROD_REF_APPLICATION = "prod_ref_application";
	  public static final String REF_FORM = "ref_form";
	  public static final String REF_FORM_DISPLAY_NAME = "ref_form_display_name";
	  public static final String REF_APPLICATION_ID = "ref_application_id";
	  public static final String REF_FORM_ID = "ref_form_id";
	  public static final String REF_FIELD = "ref_field";
	  public static final String REF_FIELD_ID = "ref_field_id";
	  public static final String FILTER = "filter";
	  public static final String CHOICES = "choices";
	  public static final String OPTIONS_ADDED = "options_added";
	  public static final String HAS_MORE_OPTIONS = "has_more_options";
	  public static final String IS_SEARCH_FIELD = "is_search_field";
	  public static final String COLUMN_LAYOUT = "column_layout";
	  public static final String ALLOW_OTHER_CHOICE = "allow_other_choice";
	  public static final String IS_DYNAMIC_LOOKUP = "is_dynamic_lookup";
	  public static final String IS_LIVE_VARIABLE_CRITERIA_LOOKUP = "is_live_variable_criteria_lookup";
	  /**
	   * ID is lower-case "id" here, whereas ApiRequestConstants.REQUESTBODY_ID and
	   * ApiResponseConstants.RESPONSE_ID are upper-case "ID". JSON keys are case-sensitive, so
	   * these two cannot stand in for each other.
	   */
	  public static final String ID = "id";
	  public static final String TEXT = "text";
	  public static final String SERVICE_TYPE = "service_type";
	  public static final String MODULE_TYPE = "module_type";
	  public static final String VISIBILITY = "visibility";
	  public static final String FIELD_SELECT_TYPE = "field_select_type";
	  public static final String SUBFIELDS = "subfields";
	  public static final String MAP_ENABLED = "map_enabled";
	  public static final String SEARCH_ENABLED = "search_enabled";
	  public static final String IS_ENABLED = "is_enabled";
	  public static final String SECTION_FIELDS = "section_fields";
	  public static final String ALLOWED_COUNTRIES = "allowed_countries";
	  public static final String DEFAULT_COUNTRY = "default_country";
	  public static final String INITIAL = "initial";
	  public static final String IS_BLANK_SUBFORM = "is_blank_subform";
	  public static final String HAS_ON_ADD_ROW = "has_on_add_row";
	  public static final String HAS_ON_DELETE_ROW = "has_on_delete_row";
	  public static final String MAXIMUM_ROWS = "maximum_rows";
	  public static final String DEFAULT_ROWS = "default_rows";
	  public static final String SUBFORM_FIELDS = "subform_fields";
	  public static final String SUBFORM_VIEW_TYPE = "subform_view_type";
	  public static final String IS_CUSTOM_SORTING_ENABLED = "is_custom_sorting_enabled";
	  public static final String DIAL_CODE = "dial_code";
	  public static final String VALUE = "value";
	  /**
	   * Constant names and values differ here: URL_TEXT holds "url" and LINKNAME holds
	   * "link_name". A search by value finds them under other names.
	   */
	  public static final String URL_TEXT = "url";
	  public static final String LINKNAME = "link_name";
	  /**
	   * PROD_LINKNAME holds "prod_link_name", and PROD_REF_APPLICATION above holds
	   * "prod_ref_application". Each is separate from the plain key it extends.
	   */
	  public static final String PROD_LINKNAME = "prod_link_name";
	  public static final String SRC_TEXT = "src_text";
	  public static final String ALT_TEXT = "alt_text";
	  public static final String LINK = "link";
	  public static final String TITLE = "title";
	  public static final String KEY = "key";
	  public static final String FIELDS = "fields";
	  public static final String OPTIONS = "options";
	  public static final String IS_C4_LAYOUT = "is_c4_layout";
	  public static final String FIELD_LAYOUT = "field_layout";
	  public static final String NUMBER_FORMAT = "number_format";
	  /**
	   * CAPTURE_GEOCOORDINATES holds "capture_geo_coordinates", with an underscore that the
	   * constant name leaves out.
	   */
	  public static final String CAPTURE_GEOCOORDINATES = "capture_geo_coordinates";
	  public static final String ADJUST_LOCATION = "adjust_location";
	  public static final String COLUMN_NAME = "column_name";
	  public static final String ZIA_DEPENDENT_FIELDS = "zia_dependent_fields";
	  public static final String ZIA_BASE_FIELD_TYPE = "zia_base_field_type";
	  public static final String HAS_ZIA_FIELD = "has_zia_field";
	  public static final String CUSTOM_OCR_MODELS = "custom_ocr_models";
	  public static final String OCR_ALLOWED_FILE_TYPES = "ocr_allowed_file_types";
	  /**
	   * IS_CUSTOM_LOCATION holds the same text as ExecutionConstants.IS_CUSTOM_LOCATION, and
	   * FONT_SIZE below matches ExecutionConstants.FONT_SIZE.
	   */
	  public static final String IS_CUSTOM_LOCATION = "is_custom_location";
	  public static final String CONFIGURATION = "configuration";
	  public static final String TOOLS = "tools";
	  public static final String FONT_SIZE = "font_size";
	  public static final String FONT_FAMILY = "font_family";
	  public static final String HAS_UNIQUE_LOOKUP_FIELD = "has_unique_lookup_field";
	  public static final String ADD_RECORD_TITLE = "add_record_title";
	  public static final String EDIT_RECORD_TITLE = "edit_record_title";
	  public static final String IS_ID_LOOKUP = "is_id_lookup";
	  public static final String LOOKUP_DISPLAY_COMPONENTS = "lookup_display_components";
	  public static final String PARAM_CONFIG = "param_config";
	  public static final String FORM_ROW_COUNT = "form_row_count";
	  public static final String FORM_COLUMN_COUNT = "form_column_count";
	  public static final String FORM_LABEL_WIDTH_TYPE = "form_label_width_type";
	  public static final String FORM_LABEL_WIDTH = "form_label_width";
	  public static final String FORM_LABEL_WIDTH_UNIT = "form_label_width_unit";
	  public static final String FIELD_WIDTH = "field_width";
	  public static final String FOCUS_NAVIGATION = "focus_navigation";
	  public static final String CUSTOM = "custom";
	  public static final String AUTO = "auto";
	  /**
	   * From here some keys switch to camelCase, namely formAccessType and the child keys that
	   * follow. They must be written exactly as spelled, not in the snake_case used above.
	   */
	  public static final String FORM_ACCESS_TYPE = "formAccessType";
	  public static final String DISPLAY_TYPE = "display_type";
	  public static final String DISPLAY_PREFERENCE = "display_preference";
	  public static final String FORM_NAME = "form_name";
	  public static final String REPORT_NAME = "report_name";
	  public static final String SECTION_NAME = "section_name";
	  public static final String SYSTEM_FIELDS_REQUIRED = "system_fields_required";
	  public static final String CHILD_FORM_ACCESS_TYPE = "childFormAccessType";
	  public static final String CHILD_APP_LINK_NAME = "childAppLinkName";
	  public static final String CHILD_FORM_LINK_NAME = "childFormLinkName";
	  public static final String CHILD_FORM_PRIVATE_LINK = "childFormPrivateLink";
	  public static final String CHILD_FIELD_LABEL_NAME = "childFieldLabelName";
	  public static final String CHILD_SUBFORM_FIELD = "childSubformField";

	  
  }

   /**
    * AUTO_FILTERS holds "autofilters", with no underscore, unlike the other two keys in this
    * group.
    */
   public static class ViewMetaConstants
  {
	  public static final String RELATED_BLOCKS = "related_blocks";
	  public static final String COLUMNS = "columns";
	  public static final String AUTO_FILTERS = "autofilters";
  }
  
  /**
   * Singular keys (form, view, page, report) sit beside plural ones (forms, views, pages). REPORT
   * and VIEW are separate keys, as are REPORT_TYPE and VIEW_TYPE, so a report and a view can each
   * carry their own type.
   */
  public static class ComponentMetaConstants
  {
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
	  public static final String REPORT = "report";
	  public static final String FORM_TYPE = "form_type";
	  public static final String VIEW = "view";
	  public static final String PAGE = "page";
	  /**
	   * CHATAGENT holds "chat_agent", while GeneralConstants.CHAT_LINK_NAME holds
	   * "chat_link_name".
	   */
	  public static final String CHATAGENT = "chat_agent";
	  public static final String FORMS = "forms";
	  public static final String VIEWS = "views";
	  public static final String PAGES = "pages";
	  public static final String PAGE_TYPE = "page_type";
	  public static final String BASE_FORM_LINK_NAME = "base_form_link_name";
	  public static final String BASE_FORM_DISPLAY_NAME = "base_form_display_name";
	  public static final String SUB_TYPE = "sub_type";
	  public static final String CATEGORY = "category";
  }
  
  /**
   * String keys for customer portals, followed by int portal type codes 1 to 3 near the end.
   */
  public static class CustomerPortalConstants
  {
	  public static final String PORTAL_ID = "portal_id";
	  /**
	   * DOMAIN holds "creator_domain", a different text from its constant name.
	   */
	  public static final String DOMAIN = "creator_domain";//No i18N
	  public static final String SUBDOMAIN = "sub_domain";//No i18N
	  public static final String APP_DISPLAY_NAME = "app_display_name";//No i18N
	  public static final String SELF_SIGNUP = "self_signup";//No i18N
	  public static final String PORTAL_URL = "portal_url";//No i18N
	  public static final String APP_LINK_NAME = "app_link_name";//No i18N
	  public static final String APP_ID = "app_id";
	  public static final String WORKSPACE_NAME = "workspace_name";
	  /**
	   * HAS_SAML_AUTH and IS_SAML_AUTH_ENABLED keep "SAML" upper-case inside the key. A
	   * lower-cased key would not match either of them.
	   */
	  public static final String HAS_SAML_AUTH = "has_SAML_auth";
	  public static final String CUSTOMERS="customers";
	  public static final String MISUSED_COUNT = "misused_count";
	  public static final String FROM_EMAIL = "from_email";
	  public static final String PORTAL_TYPE = "portal_type";
	  public static final String PORTAL_INFO = "portal_info";
	  public static final String TYPE = "type";
	  public static final String CLOSE_ACCOUNT = "close_account";
	  public static final String TITLE = "title";
	  public static final String MESSAGE = "message";
	  public static final String REASON = "reason";
	  public static final String FEEDBACK = "feedback";
	  /**
	   * These eight share one dotted prefix and differ only in their last part. They follow a
	   * different naming style from the underscore keys above and are used in exactly that dotted
	   * form.
	   */
	  public static final String STATIC_MESSAGE = "zc.cp.deleteaccount.mail.msg";
	  public static final String STATIC_USERNAME = "zc.cp.deleteaccount.mail.username";
	  public static final String STATIC_EMAIL = "zc.cp.deleteaccount.mail.email";
	  public static final String STATIC_REASON = "zc.cp.deleteaccount.mail.reason";
	  public static final String STATIC_FEEDBACK = "zc.cp.deleteaccount.mail.feedback";
	  public static final String STATIC_POLICY = "zc.cp.deleteaccount.mail.policy";
	  public static final String STATIC_REGARDS = "zc.cp.deleteaccount.mail.regards";
	  public static final String STATIC_SUBJECT = "zc.cp.deleteaccount.mail.sub";
	  public static final String IS_SAML_AUTH_ENABLED = "is_SAML_auth_enabled";
	  public static final String NEW_PORTAL_BUILDER = "new_portal_builder";
	  public static final String PORTAL_PAGES = "portalpages";
	  public static final String PORTAL_PAGE_CONTENT = "portalpagecontent";
	  /**
	   * TYPE_PUBLIC, TYPE_PRIVATE and TYPE_RESTRICTED are portal type numbers, while PORTAL_TYPE
	   * and TYPE are string keys. A type read as text has to be parsed before it can equal one of
	   * these ints.
	   */
	  public static final int TYPE_PUBLIC = 1;
	  public static final int TYPE_PRIVATE = 2;	
	  public static final int TYPE_RESTRICTED = 3;
	  public static final String PORTALS = "portals";
	  
  }
  
  /**
   * Holds messages and keys for workflow and script execution, plus many application, theme and
   * workspace keys, with two int limits mixed in.
   */
  public static class ExecutionConstants
  {
	  public static final String RECORD_ID_NOT_FOUND_MSG = "ID not found";
	  public static final String SCRIPT_ERROR_MSG = "Error occurred while executing script";
	  public static final String ROW_NUMBER_NOT_FOUND_MSG = "Row number not found for SubForm action";
	  public static final String INVALID_ROW_ACTION_MSG = "Invalid row action";
	  /**
	   * The 50 in this text repeats CUSTOM_ACTION_LIMIT further down. If one changes, the other
	   * must change too, or the message will state a different number from the constant.
	   */
	  public static final String CUSTOM_ACTION_LIMIT_MSG = "Custom action cannot be triggered for more than 50 records";
	  public static final String WORKFLOW_DOES_NOT_EXIST_MSG = "Workflow does not exists";
	  /**
	   * Task names use mixed spellings: openUrl is camelCase, SUCCESSMESSAGE is upper-case and
	   * setvariable has no separator. WorkflowResponseConstants writes the same ideas as
	   * "open_url", "success_message" and "set_variable", so values from the two groups never
	   * compare equal.
	   */
	  public static final String TASK_SHOW = "show";
	  public static final String TASK_HIDE = "hide";
	  public static final String TASK_ENABLE = "enable";
	  public static final String TASK_DISABLE = "disable";
	  public static final String TASK_SET_VARIABLE = "setvariable";
	  public static final String TASK_OPEN_URL = "openUrl";
	  public static final String TASK_SUCCESS_MESSAGE = "SUCCESSMESSAGE";
	  /**
	   * CLEAR, APPEND, SELECT, DESELECT, SELECT_ALL and DESELECT_ALL hold the same text as the
	   * names of the matching OLD_POPULATION_CONSTANTS entries. A name read from either source
	   * compares equal. INSERT_ROW has no entry there.
	   */
	  public static final String CLEAR = "clear";
	  public static final String APPEND = "append";
	  public static final String SELECT = "select";
	  public static final String DESELECT = "deselect";
	  public static final String SELECT_ALL = "selectall";
	  public static final String DESELECT_ALL = "deselectall";
	  public static final String INSERT_ROW = "insertrow";
	  public static final String APPLICATION_NAME = "application_name";
	  public static final String INSTALLATION_LINK = "installation_link";
	  public static final String LOGO_PREFERENCE = "logo_preference";
	  public static final String FOREGROUND_COLOR = "foreground_color";
	  public static final String BACKGROUND_COLOR = "background_color";
	  /**
	   * IS_CREATOR5_APP and IS_PERMISSION_MODEL_SHARE are boolean-style key names. Only the key
	   * text is held here.
	   */
	  public static final String IS_CREATOR5_APP = "is_creator5_app";
	  public static final String IS_PERMISSION_MODEL_SHARE = "is_permission_model_share";
	  public static final String GALLERY_APPLICATIONS = "gallery_applications";
	  public static final String OWNER_NAME = "owner_name";
	  public static final String CREATION_DATE = "creation_date";
	  public static final String CREATION_DATE_IN_MILLIS = "creation_date_in_millis";
	  public static final String APPLICATION_ID = "application_id";
	  public static final String PROD_APPLICATION_ID = "prod_application_id";
	  public static final String IS_NOTIFICATION_ENABLED = "is_notification_enabled";
	  public static final String APP_TYPE = "app_type";
	  public static final String APP_ICON_NAME = "app_icon_name";
	  public static final String CATEGORY = "category";
	  public static final String APPLICATIONS="applications";
	  public static final String GROUP_NAME ="group_name";
	  public static final String MODIFIED_TIME ="modified_time";
	  /**
	   * Several keys here hold the same text as keys in other groups. COMPONENT_ID is
	   * "component_id", while GeneralConstants.COMPONENT_ID is "componentid" with no separator.
	   */
	  public static final String COMPONENT_ID="component_id";
	  public static final String ICON_DETAILS="icon_details";
	  public static final String COMPONENTS = "components";
	  public static final String COMPONENT = "component";
	  public static final String SECTIONS = "sections";
	  public static final String APP_INFO="app_info";
	  public static final String LAYOUT_TYPE="layout_type";
	  public static final String THEME="theme";
	  public static final String THEME_COLOR_DETAILS = "theme_color_details";
	  public static final String THEME_COLOR="theme_color";
	  public static final String DARK_THEME_COLOR="dark_theme_color";
	  public static final String DARK_THEME_FONT_COLOR="dark_theme_font_color";
	  /**
	   * The constant and value names differ: PREFERRED_THEME holds "preferred_color" and
	   * CUSTOM_COLOR_ENABLED holds "is_custom_color_enabled".
	   */
	  public static final String PREFERRED_THEME = "preferred_color";
	  public static final String THEME_FONT_COLOR="theme_font_color";
	  public static final String CUSTOM_COLOR_ENABLED="is_custom_color_enabled";
	  public static final String FONT_VERSION="font_version";
	  public static final String IS_CUSTOM_FONT="is_custom_font";
	  public static final String FEATURES="features";
	  public static final String OFFLINE="offline";
	  public static final String IS_STATELESS="is_stateless";
	  public static final String DEFAULT_DATE="default_date";
	  public static final String IS_CUSTOM_LOCATION="is_custom_location";
	  public static final String UNITS="units";
	  public static final String ICON="icon";
	  public static final String ICON_CLASS="icon_class";
	  public static final String ICON_TYPE="icon_type";
	  public static final String FONT_FACE="font_face";
	  public static final String FONT_NAME="font_name";
	  public static final String FONT_SIZE="font_size";
	  public static final String COLOR="color";
	  public static final String STYLE="style";
	  public static final String FONT_DETAILS="font_details";
	  public static final String IS_APPROVAL = "is_approval";
	  public static final String SECTION_ID="section_id";
	  /**
	   * Unlike its neighbours, this is a dotted, mixed-case name, not a snake_case key.
	   */
	  public static final String OAUTHTOKEN_DATA_CREATE="ZohoCreator.data.CREATE";
	  public static final String CHOICEDELIMITER="choicedelimiter";
	  public static final String IS_EDITABLE="is_editable";
	  /**
	   * WORKSPACE_NAME holds the same "workspace_name" as CustomerPortalConstants.WORKSPACE_NAME.
	   * DEFAULT_WORKSPACE here is the key "default_workspace", while
	   * SetupConstants.DEFAULT_WORKSPACE is the value "0".
	   */
	  public static final String WORKSPACE_NAME="workspace_name";
	  public static final String WORKSPACE_ID="workspace_id";
	  public static final String DEFAULT_WORKSPACE="default_workspace";
	  public static final String WORKSPACE_EXIST="workspace_exist";
	  public static final String PUBLISH_KEY="publish_key";
	  public static final String DEFAULT_WORKSPACE_ID = "default_workspace_id";
	  public static final String CREATED_BY="created_by";
	  public static final String IS_OWNER="is_owner";
	  public static final String OWNER_ZUID  = "owner_zuid";
	  public static final String OWNER_EMAIL = "owner_email";
	  public static final String OWNER_FIRST_NAME = "owner_first_name";
	  public static final String OWNER_LAST_NAME = "owner_last_name";
	  /**
	   * IS_SUPER_ADMIN holds "is_super_admin", the same text as UsageLimitConstants.IS_SUPERADMIN.
	   */
	  public static final String IS_SUPER_ADMIN = "is_super_admin";
	  public static final String INSTALL_APP = "install_app";
	  public static final String IS_ZOHO_ONE_USER = "is_zoho_one_user";
	  public static final String DYNAMIC_LOOKUP_FILTER_FIELDS = "dynamic_lookup_filter_fields";
	  public static final String CRITERIA_FIELD_TYPES = "criteria_field_types";
	  public static final String FIELD_COLUMN = "field_column";
	  /**
	   * An int limit paired with CUSTOM_ACTION_LIMIT_MSG above, whose text spells out the same 50.
	   */
	  public static final int CUSTOM_ACTION_LIMIT = 50;
	  public static final int FORM_RELOAD_CONSTANT = 1;
	  public static final String ADD_OR_UPDATE = "add_or_update";
	  public static final String DELETE = "delete";
	  public static final String PRODUCTION_APP_LINK_NAME = "production_app_link_name";
	  public static final String IS_SANDBOX_APP = "is_sandbox_app";
	  /**
	   * RECORD_COUNT holds the plural "records_count" although its name is singular.
	   */
	  public static final String RECORD_COUNT = "records_count";
	  public static final String EDIT_ACCESS = "edit_access";
	  /**
	   * The three edit-access actions share their texts with other groups: "enable" is also
	   * TASK_ENABLE and PushNotificationConstants.ENABLE. A value compare alone cannot tell which
	   * group a string came from.
	   */
	  public static final String EDIT_ACCESS_ENABLE = "enable";
	  public static final String EDIT_ACCESS_CHECK = "check";
	  public static final String EDIT_ACCESS_REVOKE = "revoke";
	  public static final String APPLICATION_DETAILS = "application_details";
	  public static final String FORM_DETAILS = "form_details";
	  public static final String DISPLAY_NAME = "display_name";
	  public static final String ID = "id";
	  public static final String LINK_NAME = "link_name";
	  public static final String INDIVIDUAL_FIELD_VALUE = "individual_field_value";
	  public static final int MAX_ALLOWED_ENTRIES = 300;
	  public static final String PRICING_ERROR_INFO = "pricing_error_info";
	  public static final String CALLS_PER_MONTH = "calls_per_month";
	  public static final String USAGE_PERCENT = "usage_percent";
	  public static final String PRICING_HELP_LINK = "pricing_help_link";
	  public static final String IS_CONNECTION_REFERENCED = "is_connection_referenced";
	  public static final String IS_CONNECTION_DEPRECATED = "is_connection_deprecated";
	  public static final String IS_PAYMENT_REFERENCED = "is_payment_referenced";
	  public static final String IS_ADVANCED_FORM = "is_advanced_form";
	  public static final String FOCUS = "focus";
	  public static final String IS_APP_MENU_ENABLED = "is_app_menu_enabled";
	  public static final String IS_CREATE_APP_PERMITTED = "is_create_app_permitted";
	  public static final String CREATED_ON = "created_on";
	  public static final String VERSION_NUMBER = "version_number";
	  public static final String VERSION_DATE = "version_date";
	  public static final String IS_FORCE_INSTALLED = "is_force_installed";
	  public static final String INSTALLED_APP_DETAILS = "installed_app_details";
	
  }
  
  /**
   * Many keys are short, lower-case and unseparated (appos, nfid, sinfo, dinfo), next to
   * snake_case and camelCase ones such as public_key, pushnotificationAction and buttonTitle. Each
   * is used exactly as spelled.
   */
  public static class PushNotificationConstants
  {
	  public static final String APP_OS = "appos"; 
	  public static final String APP_ID = "appid";
	  public static final String NF_ID = "nfid";
	  public static final String S_INFO = "sinfo";
	  /**
	   * INS_ID ("insid") and INSTALLID ("installid") below are two distinct keys. So are
	   * BADGECOUNT ("badgecount") and BADGE_COUNT ("badge_count"); a value stored under one
	   * spelling is not found under the other.
	   */
	  public static final String INS_ID = "insid";
	  public static final String NF_CHANNEL = "nfchannel";
	  public static final String DEVICE_INFO = "dinfo";
	  public static final String APNS_MODE = "apnsmode";
	  public static final String PUBLIC_KEY = "public_key";
	  public static final String DUID = "duid";
	  public static final String PUSHNOTIFICATION_ACTION = "pushnotificationAction";
	  public static final String ENABLE = "enable";
	  public static final String DISABLE = "disable";
	  public static final String INSTALLID = "installid";
	  public static final String REGISTER = "register";
	  public static final String UNREGISTER = "unregister";
	  public static final String BADGECOUNT = "badgecount";
	  public static final String RECORDDETAILS = "recorddetails";
	  public static final String LOGS = "logs";
	  public static final String TYPE = "type";
	  public static final String RFID = "rfid";
	  public static final String REQUEST_ID = "request_id";
	  public static final String USER_KEY = "user_key";
	  public static final String REGISTRATION_DETAILS = "registration_details";
	  public static final String BADGE_COUNT = "badge_count";
	  /**
	   * NOTIFICATION_TYPE runs its words together as "notificationtype", while
	   * NOTIFICATION_SUB_TYPE uses underscores.
	   */
	  public static final String NOTIFICATION_TYPE = "notificationtype";
	  public static final String NOTIFICATION_SUB_TYPE = "notification_sub_type";
	  public static final String BUTTON_TITLE = "buttonTitle";
	  public static final String ALLOW_NEW_NOTIFICATION = "allow_new_notification";
  }
  
  /**
   * Keys for the notification list and its categories.
   */
  public static class NotificationConstants
  {
	  public static final String NOTIFICATIONS = "notifications";
	  public static final String REDIRECTION_DETAILS = "redirection_details";
	  public static final String NOTIFICATION_CONTENT = "notification_content";
	  public static final String TITLE = "tile";
	  public static final String MESSAGE = "message";
	  public static final String CATEGORY = "category";
	  public static final String NOTIFICATION_ID = "notification_id";
	  public static final String NOTIFICATION_TIME = "notification_time";
	  public static final String IS_READ = "is_read";
	  public static final String NOTIFIED_APPS = "notified_apps";
	  public static final String NOTIFICATION_CATEGORY = "notification_category";
	  /**
	   * The last three values equal the value strings of the Notification enum below. A category
	   * read under one of these keys can be passed straight to
	   * Notification.getNotificationBasedOnValue.
	   */
	  public static final String RECORD_MENTIONS = "record_mentions";
	  public static final String APPROVAL_WORKFLOW = "approval_workflow";
	  public static final String BLUEPRINT = "blueprint";
	  
  }
  
  /**
   * Pairs a numeric type, held as a string from "1" to "3", with its category name. Lookups run in
   * either direction by scanning the three entries.
   */
  public enum Notification
  {
	  RECORD_MENTIONS("1","record_mentions"),
	  APPROVAL_WORKFLOW ("2","approval_workflow"),
	  BLUEPRINT("3","blueprint");
	  
	  private String type;
	  private String value;
	  
	  Notification(String type,String value)
	  {
		  this.type=type;
		  this.value=value;
	  }
	  
	  public  String getType()
	  {
		  return this.type;
	  }
	  
	  public String getValue()
	  {
		  return this.value;
	  }
	  
	  /**
	   * Compares text, so the argument must be the string "2", not the int 2; "2" returns
	   * APPROVAL_WORKFLOW. The stored type is the receiver of equals, so a null argument is simply
	   * not matched. Null and any unknown type both yield null.
	   */
	  public static Notification getNotificationBasedOnType(String type)
	  {
		  for(Notification eachNotification : Notification.values())
		  {
			  if(eachNotification.getType().equals(type))
			  {
				  return eachNotification;
			  }
			  
		  }
		  return null;
		  
	  }
	  
	  /**
	   * Performs the same scan keyed on the category name, so "blueprint" yields BLUEPRINT.
	   * Matching is case-sensitive, so "Blueprint" yields null, and so does null.
	   */
	  public static Notification getNotificationBasedOnValue(String value)
	  {
		  for(Notification eachNotification : Notification.values())
		  {
			  if(eachNotification.getValue().equals(value))
			  {
				  return eachNotification;
			  }
			  
		  }
		  return null;
		  
	  }
	  
  }
  
  /**
   * Three width choices, each with a type code from 1 to 3 and a width number. Both fields are
   * final and set only in the constructor.
   */
  public enum FormFieldWidth
  {
	  SMALL(1,170),MEDIUM(2,240),LARGE(3,370);
	  
	  private final int type;
	  private final int value;
	  
	  FormFieldWidth(int type,int value)
	  {
		  this.type=type;
		  this.value=value;
	  }
	  
	  public  int getType()
	  {
		  return this.type;
	  }
	  
	  public int getValue()
	  {
		  return this.value;
	  }
	  
	  /**
	   * Goes from the type code to the entry; for example, 2 gives MEDIUM, whose getValue() is
	   * 240. A code outside 1 to 3 returns null rather than throwing, so the result needs a null
	   * check before getValue() is called.
	   */
	  public static FormFieldWidth getDataBasedOnType(int type)
	  {
		  for(FormFieldWidth eachData : FormFieldWidth.values())
		  {
			  if(eachData.getType() == type)
			  {
				  return eachData;
			  }
			  
		  }
		  return null;
	  }
	  
	  
  }
  
  /**
   * Keys for the app menu. SPACE_ID holds "space_id", the same text as GeneralConstants.SPACE_ID
   * and UsageLimitConstants.SPACE_ID.
   */
  public static class AppMenuConstants {
	  
	  public static final String APP_MENU_COMPONENTS = "app_menu_components";   
	  public static final String SPACE = "space";
	  public static final String SPACE_ID ="space_id";
	  public static final String IS_FAVOURITE ="is_favourite";
	  public static final String ICON_NAME ="icon_name";

	  
  }
  
  public static class CanvasLayoutConstants {
	  
	  /**
	   * Two keys, for overlap errors of a layout and their details.
	   */
	  public static final String IS_OVERLAP_ERROR = "is_overlap_error";   
	  public static final String OVERLAP_INFO = "overlap_info";
	  
  }
 
  /**
   * Capitalised component type names, "Form", "Report", "Page", "Approvals" and "Section". They
   * differ in case from the lower-case "form", "report" and "page" in ComponentMetaConstants, so
   * an equals check between the two groups never matches.
   */
  public static class ComponentTypeConstants {
	  
	  public static final String FORM = "Form";
	  public static final String REPORT = "Report";   
	  public static final String PAGE = "Page";
	  public static final String APPROVALS = "Approvals";
	  public static final String SECTION ="Section";
	  
  }
  
  /**
   * Keys used across features. The first block runs words together (applinkname, formlinkname),
   * the *_PARAMETER keys near the end are camelCase (formLinkName, appLinkName), and the rest are
   * snake_case. These three spellings of similar names live side by side, and each must be used as
   * written.
   */
  public static class GeneralConstants{
	  
	  public static final String OWNERNAME = "ownername";
	  public static final String APPLICATION_TYPE = "applicationtype";
	  public static final String APP_LINK_NAME = "applinkname";
	  public static final String FORM_LINK_NAME = "formlinkname";
	  public static final String VIEW_LINK_NAME = "viewlinkname";
	  public static final String PAGE_LINK_NAME = "pagelinkname";
	  /**
	   * CHAT_LINK_NAME is snake_case "chat_link_name", unlike the run-together link-name keys just
	   * above it.
	   */
	  public static final String CHAT_LINK_NAME = "chat_link_name";
	  public static final String VIEW_NAMES = "viewnames";
	  public static final String RECORD_ID = "recordid";
	  public static final String COMPONENT_TYPE = "componenttype";
	  public static final String COMPONENT_ID = "componentid";
	  public static final String COMPONENT_NAME ="componentname";
	  public static final String URL ="url";
	  public static final String DESCRIPTION = "description";
	  public static final String FROM = "from";
	  public static final String LIMIT = "limit";
	  public static final String TITLE = "title";
	  public static final String VALUE = "value";
	  public static final String TIMESTAMP = "timestamp";
	  public static final String STATUS = "status";
	  public static final String FAILURE = "failure";
	  /**
	   * APP_CATEGORY_PERSONAL and APP_CATEGORY_SHARED are int values among the string keys and
	   * take part in no lookup.
	   */
	  public static final int APP_CATEGORY_PERSONAL = 1;
	  public static final int APP_CATEGORY_SHARED = 2;
	  public static final String SEARCH_KEY = "search_key";
	  public static final String EMAIL_ID = "email_id";
	  public static final String SPACE_ID = "space_id";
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
	  public static final String USER_DETAILS = "user_details";
	  public static final String IS_WORKSPACE_RESERVED = "is_workspace_reserved";
	  public static final String LAST_ACCESSED_TIME = "last_accessed_time";
	  public static final String ADDITIONAL_INFO = "additional_info";
	  public static final String IS_BOOKINGS = "is_bookings";
	  public static final String BOOKINGS_ATTRIBUTES = "bookings_attributes";
	  public static final String WORKSPACE_ACCESS_STATUS = "workspace_access_status";
	  public static final String WEBHOOK_URL = "webhook_url";
	  public static final String WEBHOOK_ID = "webhook_id";
	  /**
	   * WEBHOOK_EVENTS holds "events", and the three event kinds that follow are "add", "update"
	   * and "delete". The last of these equals ExecutionConstants.DELETE.
	   */
	  public static final String WEBHOOK_EVENTS = "events";
	  public static final String WEBHOOK_ADD_EVENT = "add";
	  public static final String WEBHOOK_UPDATE_EVENT = "update";
	  public static final String WEBHOOK_DELETE_EVENT = "delete";
	  public static final String WEBHOOK_ENTRY_DELETED = "Webhook deleted successfully!";
	  public static final String REGISTERED = "registered";
	  public static final String UNREGISTERED = "unregistered";
	  public static final String ENABLED = "enabled";
	  public static final String DISABLED = "disabled";
	  /**
	   * The error sentence and its int code 4410 on the next line are separate constants, kept
	   * next to each other.
	   */
	  public static final String APP_DELETION_REFERENCE_ERROR = "Application having reference(s) in other App(s).";
	  public static final int APP_DELETION_ERROR_CODE = 4410;
	  public static final String REFERENCES = "references";
	  public static final String FIELD_REFERENCES = "field_references";
	  public static final String PAGE_REFERENCES = "page_references";
	  public static final String WORKFLOW_REFERENCES = "workflow_references";
	  public static final String ORGANIZATION_DETAILS = "organization_details";
	  public static final String ORGANIZATION_NAME = "organization_name";
	  public static final String ZAAID = "zaaid";
	  public static final String ZUID = "zuid";
	  public static final String PHONE_NUMBER = "phone_number";
	  public static final String IP_ADDRESS = "ip_address";
	  public static final String COUNTRY_NAME = "country_name";
	  public static final String SUPER_ADMIN_EMAIL_ID = "super_admin_email_id";
	  public static final String DISPLAY_NAME = "display_name";
	  public static final String APP_ENVIRONMENT = "app_environment";
	  public static final String MODEL = "model";
	  public static final String ANNOTATION = "annotation";
	  public static final String UPGRADE = "upgrade";
	  public static final String DOWNGRADE = "downgrade";
	  public static final String IS_SATURATED = "is_saturated";
	  /**
	   * API_VERSION holds the camelCase "zcApiVersion", and ZC_VERSION further down holds
	   * "zcversion". They are two different keys.
	   */
	  public static final String API_VERSION = "zcApiVersion";
	  public static final String FORM_LINK_NAME_PARAMETER = "formLinkName";
	  public static final String VIEW_LINK_NAME_PARAMETER = "viewLinkName";
	  public static final String RECORD_LINK_ID_PARAMETER = "recordLinkId";
	  public static final String APP_LINK_NAME_PARAMETER = "appLinkName";	  
	  public static final String AUDITS = "audits";
	  public static final String RECORD_OPERATION = "record_operation";
	  /**
	   * AGENT_TYPE is hyphenated as "agent-type", unlike the snake_case keys around it.
	   */
	  public static final String AGENT_TYPE = "agent-type"; //No I18N
	  public static final String MOBILE_AGENT = "mobile_agent"; //No I18N
	  public static final String IS_APP_LIMIT_REACHED = "is_app_limit_reached";
	  public static final String IS_FREE_PLAN = "is_free_plan";
	  public static final String ZC_VERSION = "zcversion";
	  public static final String ID_REQUIRED = "id_required";
	  public static final String LOOKUP_DETAILS_REQUIRED = "lookup_details_required";
	  public static final String BASE_DOMAIN = "base_domain";
	  public static final String NAME = "name";
	  public static final String ID = "id";
	  public static final String ROLES = "roles";
	  public static final String ORGANISATION_DETAILS = "organisation_details";
	  public static final String LANGUAGE = "language";
	  public static final String OUTPUT_STREAM = "output_stream";
	  public static final String DUPLICATE_APP_LINK_NAME = "duplicate_app_link_name";
	  public static final String DUPLICATE_APP_DISPLAY_NAME = "duplicate_app_display_name";


	  
  }
  
  /**
   * TYPE, NAME and ISRTL are string keys, with ISRTL holding the camelCase "isRTL". BROWSER, USER,
   * USERCHOICE and DEFAULT are int values 1 to 4, not keys.
   */
  public static class LanguageTypeConstants
  {
	  public static final String TYPE = "type";
	  public static final String NAME = "name";
	  public static final String ISRTL = "isRTL";
	  public static final int BROWSER = 1;
	  public static final int USER = 2;
	  public static final int USERCHOICE = 3;
	  public static final int DEFAULT = 4;
  }

/**
 * GROUP_ID is camelCase "groupId" and DEVELOPER is capitalised "Developer", while the rest are
 * lower snake_case. ADMIN is the only int in this group.
 */
public static class UsersApiConstants
    {
	  	public static final String EMAIL_IDS = "email_ids";
		public static final String EMAIL_ID = "email_id";
		public static final String PROFILE_NAME = "profile_name";
		public static final String ROLE_NAME = "role_name";
		public static final String USER_TYPE = "user_type";
		public static final String USER_STATUS = "user_status";
		public static final String NOTIFICATION_ENABLED = "notification_enabled";
		public static final String NOTIFICATION_MESSAGE = "notification_message";
		public static final String PERMISSIONS = "permissions";
		public static final String CREATE_APPLICATION = "create_application";
		public static final String ACCOUNT_SETUP = "account_setup";
		public static final String SUBSCRIPTION ="subscription";
		public static final String USER_PROFILES = "user_profiles";
		public static final String PORTAL_PROFILES = "portal_profiles";
		public static final String ROLES = "roles";
		public static final String USERS = "users";
		public static final String FIRST_NAME = "first_name";
		public static final String LAST_NAME = "last_name";
		public static final String ENVIRONMENT_PERMISSION = "environment_permission";
		public static final String DEVELOPER = "Developer";
		/**
		 * DEVELOPMENT and STAGE hold "development" and "stage", the same texts as
		 * ApiEnvironmentType's stage values. Those are the only two that
		 * ApiEnvironmentType.isValidEnvLinkName accepts.
		 */
		public static final String DEVELOPMENT = "development";
		public static final String STAGE = "stage";
		public static final String ACCESS = "access";
		public static final String PUBLISH = "publish";
		public static final String PAGE_NUMBER = "page_number";
		public static final String INVITATION_STATUS = "invitation_status";
		public static final String USER_ID = "user_id";
		public static final int ADMIN = 2;
		public static final String GROUP_ID = "groupId";
		public static final String IS_MODERATOR = "is_moderator";
		public static final String ORG_ID = "org_id";
		public static final String EMAIL = "email";
		public static final String USER_DETAILS = "user_details";
		public static final String ROLE = "role";
		public static final String PER_PAGE = "per_page";
		public static final String PAGE = "page";
		/**
		 * START_INDEX here is snake_case "start_index", while the top-level START_INDEX is
		 * camelCase "startIndex".
		 */
		public static final String START_INDEX = "start_index";
		public static final String FILTER_STATUS = "filter_status";
		public static final String PORTAL_USERS_DETAILS = "portal_users_details";
		public static final String ZUID = "zuid";
    }
	
  /**
   * Keys that begin with need_ match result keys further down by name: NEED_LICENSE_DETAILS with
   * LICENSE_DETAILS, NEED_USAGE_HISTORY with USAGE_HISTORY, and NEED_TRANSACTION_DETAILS with
   * TRANSACTION_DETAILS. The pairing exists only in the names.
   */
  public static class UsageLimitConstants
	{
		public static final String NEED_TRANSACTION_DETAILS = "need_transaction_details";
		public static final String NEED_LICENSE_DETAILS = "need_license_details";
		public static final String NEED_ACCOUNT_FEATURES = "need_account_features";
		public static final String NEED_PURCHASED_DETAILS = "need_purchased_details";
		public static final String NEED_PLAN_BASED_FEATURES = "need_plan_based_features";
		public static final String NEED_BETA_FEATURES = "need_beta_features";
		public static final String NEED_IAM_USER_DETAILS = "need_iam_user_details";
		public static final String NEED_EDIT_ENABLED_APP_DETAILS = "need_edit_enabled_app_details";
		public static final String NEED_INSTALLED_APP_DETAILS = "need_installed_app_details";
		public static final String NEED_WORKSPACE_DETAILS = "need_workspace_details";
		public static final String NEED_USAGE_HISTORY = "need_usage_history";
		public static final String BASIC_DETAILS = "basic_details";
		public static final String LICENSE_DETAILS = "license_details";
		public static final String USAGE_DETAILS = "usage_details";
		public static final String USAGE_HISTORY = "usage_history";
		public static final String TRANSACTION_DETAILS = "transaction_details";
		public static final String ACCOUNT_FEATURES = "account_features";
		public static final String PLAN_BASED_FEATURES = "plan_based_features";
		public static final String BETA_FEATURES = "beta_features";
		public static final String PURCHASED_DETAILS = "purchased_details";
		public static final String IAM_USER_DETAILS = "iam_user_details";
		public static final String EDIT_SUPPORT_ENABLED_APPS = "edit_support_enabled_apps";
		public static final String MARKETPLACE_INSTALLED_APPS = "marketplace_installed_apps";
		public static final String CREATOR_ACCOUNT = "creator_account";
		public static final String REGISTERED_DATE = "registered_date";
		public static final String SPACE_CREATED = "space_created";
		public static final String PLAN_NO = "plan_no";
		public static final String PLAN_NAME = "plan_name";
		public static final String ACCOUNT_STATUS = "account_status";
		public static final String SPACE_NAME = "space_name";
		public static final String SPACE_ID = "space_id";
		public static final String IS_ZOHO_ONE_ASSOCIATED_C6_ACCOUNT = "is_zoho_one_associated_c6_account";
		public static final String IS_ZOHO_ONE_ACCOUNT = "is_zoho_one_account";
		public static final String IS_ZOHO_ONE_CHATROUTING_ENABLED = "is_zoho_one_chat_routing_enabled";
		public static final String IS_ACCOUNT_ADMIN = "is_account_admin";
		/**
		 * IS_SUPERADMIN holds "is_super_admin", the same text as ExecutionConstants.IS_SUPER_ADMIN
		 * despite the different constant name.
		 */
		public static final String IS_SUPERADMIN = "is_super_admin";
		public static final String IS_DEVELOPER = "is_developer";
		public static final String IS_ONBOARD_USER = "is_onboard_user";
		public static final String CREATOR_PLUS_ORG_ID = "creator_plus_org_id";
		public static final String ZOHO_ONE_ORG_ID = "zoho_one_org_id";
		public static final String WORKFLOW_STATEMENT = "workflow_statement";
		public static final String PERIOD = "period";
		public static final String PROFILE_ID = "profile_id";
		public static final String PAID_ON = "paid_on";
		public static final String NEXT_DATE = "next_date";
		public static final String USERS = "users";
		public static final String ZUID_VS_PLAN = "zuid_vs_plan";
		public static final String GAPPS_STATUS = "gapps_status";
		public static final String IS_VERIFIED_NGO = "is_verified_ngo";
		public static final String SOLUTION_NAME = "solution_name";
		public static final String APP_LINK = "app_link";
		public static final String LINK_NAME = "link_name";
		public static final String DISPLAY_NAME = "display_name";
		public static final String DAYS_LEFT = "days_left";
		public static final String VERSION = "version";
	}
	
	/**
	 * Keys for blueprint and transition ids and link names. BP_DURING_CONFIG_MAP holds
	 * "bp_during_config_map".
	 */
	public static class BlueprintConstants
	{
	    public static final String BLUEPRINT_INFO= "blueprint_info";
        public static final String BLUEPRINT_ID= "blueprint_id";
        public static final String TRANSITION_ID= "transition_id";
        public static final String BLUEPRINT_LINK_NAME= "blueprint_link_name";
        public static final String TRANSITION_LINK_NAME= "transition_link_name";
        public static final String BP_DURING_CONFIG_MAP= "bp_during_config_map";
        
	}
	
	public static class OnpremiseApiConstants
	{
		/**
		 * VERSION holds "version", the same text as OASConstants.VERSION,
		 * UsageLimitConstants.VERSION and MarketplaceApiConstants.VERSION.
		 */
		public static final String VERSION = "version";
		public static final String IS_ON_PREMISE_API_ADMIN = "is_on_premise_api_admin";
		public static final String IS_ON_PREMISE_API = "is_on_premise_api";
	}
	
	/**
	 * Mixes JSON keys with display texts. UPDATED, DELETED, TEST_AUTH_SUCCESS, TOOL_TIP_VALUE and
	 * the capitalised labels are sentences or labels, not keys. STATE is "State" with a capital
	 * letter, unlike the lower-case zc_pg_state key above it.
	 */
	public static class ConnectionApiConstants
	{
		public static final String CONNECTION_ACTION = "connectionAction";
		public static final String REFERENCES = "references";
		public static final String ORGANIZATIONS = "organizations";
		/**
		 * AUTHORISATION uses the spelling "authorisation", while AUTHORIZATIONS below uses
		 * "authorizations". They are different keys, and neither spelling stands in for the other.
		 */
		public static final String AUTHORISATION = "authorisation";
		public static final String AUTHPARAMS = "authparams";
		public static final String CONNECTION = "connection";
		public static final String AUTHENTICATE = "authenticate";
		public static final String CONNECTOR_LINK_NAME = "connector_link_name";
		public static final String IS_USER_BASED = "is_user_based";
		public static final String CONNECTION_NAME = "connection_name";
		public static final String PERMISSIONS = "permissions";
		public static final String IS_ENVIRONMENT_BASED = "is_environment_based";
		public static final String CONNECTIONS = "connections";
		public static final String DISPLAY_NAME = "display_name";
		public static final String COMPONENTS = "components";
		public static final String AUTHORIZATIONS = "authorizations";
		public static final String META = "meta";
		public static final String FIELDS = "fields";
		public static final String TASK = "task";
		public static final String TASKS = "tasks";
		public static final String URL = "url";
		public static final String WINDOW_TYPE = "window_type";
		public static final String OPEN_URL = "open_url";
		/**
		 * UPDATED and DELETED hold whole sentences despite their short names.
		 */
		public static final String UPDATED ="Authorisation updated successfully";
		public static final String DELETED ="Connection deleted successfully";
		public static final String OPTIONS ="options";
		public static final String ZC_PG_COUNTRY = "zc_pg_country";
		public static final String ZC_PG_STATE = "zc_pg_state";
		public static final String ZC_PG_CURRENCY = "zc_pg_currency";
		public static final String STATE = "State";
		public static final String ENCRYPTION = "encryption";
		public static final String ALLOWED = "allowed";
		public static final String REASON = "reason";
		public static final String PERMIT_AUTH = "permit_auth";
		public static final String AUTH_NAME = "auth_name";
		public static final String ZC_AUTH_NAME = "zc_auth_name";
		public static final String NAME_OF_AUTHORIZED_ACCOUNT = "Name of Authorized Account";
		public static final String SUPER_ADMIN_ACTION_REQUIRED = "Super Admin Action Required";
		public static final String DEPRECATED = "Deprecated";
		public static final String DEPENDENCY_FIELD = "dependency_fields";
		public static final String DESCRIPTION = "description";
		public static final String TOOL_TIP_VALUE = "provide a unique name to identify the authorized third party account";
		public static final String NEW_WINDOW = "New window";		
		public static final String ZC_CALLBACK = "zc_callback";
		public static final String ZC_AUTH_ID = "zc_auth_id";
		public static final String AUTH_ID = "auth_id";
		public static final String IS_CONNECTED = "is_connected";		
		/**
		 * Two ints among the string keys: a tooltip type number and a character count of 50.
		 */
		public static final int TOOL_TIP_TYPE_VALUE = 1;
		public static final int MAX_CHAR_OF_ZC_AUTH_NAME = 50;
		public static final String TEST_AUTH_SUCCESS = "The connection is working as expected.";
		public static final String PAYMENT_GATEWAYS = "payment_gateways";
		public static final String PAYMENT_GATEWAY = "payment_gateway";
		public static final String AUTH_PARAMS = "auth_params";
		public static final String CONFIGURATION_PARAM = "configuration_param";
		public static final String AUTHORIZE_URL = "authorize_url";
		public static final String WINDOW_OPEN = "window_open";
		/**
		 * AUTH_REF_ID ("authReferenceId") and AUTH_REFERENCE_ID ("auth_reference_id") are two
		 * spellings of similar words, and they are distinct keys.
		 */
		public static final String AUTH_REF_ID = "authReferenceId";
		public static final String AUTH_REFERENCE_ID = "auth_reference_id";
		public static final String STATUS = "status";
		public static final String REDIRECT = "redirect";
		public static final String ENVIRONMENTS = "environments";
		/**
		 * ENCRYPTION_MAP holds "payment_encryption_map", a longer text than its constant name
		 * suggests.
		 */
		public static final String ENCRYPTION_MAP = "payment_encryption_map";
		public static final String CONNECTED = "connected";
		public static final String TYPE = "type";
		public static final String IS_DEPRECATED = "is_deprecated";
		public static final String SERVICE_INFO = "service_info";
		public static final String DATA_TYPE = "data_type";
		public static final String IS_MANDATORY = "is_mandatory";
		public static final String VALUE = "value";
		public static final String PARAM_TYPE = "param_type";
		public static final String PICKLIST = "picklist";
		public static final String CHOICES = "choices";
		public static final String OAUTH_HANDLING_TYPE = "oauth_handling_type";
		public static final String AUTHORIZED_ACCOUNT = "authorized_account";
		public static final String ENVIRONMENT_ID = "environment_id";
		public static final String ENVIRONMENT_NAME = "environment_name";
		public static final String CONNECTOR = "connector";
		public static final String IS_AUTH_REFERRED = "is_auth_referred";
		public static final String AUTH_INFO = "auth_info";
		public static final String ERROR_DETAIL = "error_detail";
		public static final String INVALID_CONNECTIONS = "invalid_connections";
		public static final String ERROR_DESCRIPTION = "error_description";
		public static final String ERROR_TITLE = "error_title";
		public static final String DATASOURCE = "datasource";
		public static final String DATASOURCE_NAME = "datasource_name";
		public static final String RESOURCE = "resource";
		public static final String SYNC_ERROR_MESSAGE = "sync_error_message";
		public static final String CONFIG_ERROR_MESSAGE = "config_error_message";
		public static final String CONFIG_PARAMS = "config_params";
		public static final String SYNC_SUPPORTED = "sync_supported";
		public static final String SHOW_SYNC = "show_sync";
		public static final String SYNC_DETAILS = "sync_details";
		
		
	}
	
	/**
	 * An enum rather than string constants, so callers reach the text through getConstant(). Each
	 * value is the lower snake_case form of its constant name, so SET_VARIABLE gives
	 * "set_variable" and OPEN_URL gives "open_url". These differ from ExecutionConstants'
	 * "setvariable" and "openUrl".
	 */
	public static enum WorkflowResponseConstants
	{
		FIELD_VALUE("field_value"),FIELD_NAME("field_name"),URL("url"),WINDOW_TYPE("window_type"),MESSAGE("message"),HEADER_MESSAGE("header_message"),
		INFO_VALUES("info_values"),ALERT_MESSAGE("alert_message"),INFO("info"),ALERT("alert"),SUCCESS_MESSAGE("success_message"),
		OPEN_URL("open_url"),SET_VARIABLE("set_variable"),SHOW("show"),HIDE("hide"),ENABLE("enable"),DISABLE("disable"),
		FORM_NAME("form_name"),ROW_NUMBER("row_number"),TASK("task"),TYPE("type"),TEXT("text"),RELOAD("reload"),
		IFRAME_NAME("iframe_name"),FIELD_ALERT("field_alert"),FIELD_ALERT_VALUES("field_alert_values"),CANCEL_SUBMIT("cancel_submit"),
		CANCEL_DELETE("cancel_delete"),ERROR("error"),CLEAR("clear");
		
		
		/**
		 * Not final, but set only in the private constructor and read by getConstant().
		 */
		private String constant;

		private WorkflowResponseConstants(String constant) {
			this.constant = constant;
		}

		public String getConstant() {
			return constant;
		}
	}
  
  /**
   * Keys and values for imports. The values abortImport and setEmpty are camelCase, while abort
   * and skip are plain lower-case, so they are four distinct strings. FILE holds "file", the same
   * as BulkApiConstants.FILE and AIConstants.FILE.
   */
  public static class ImportConstants
  {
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
	  public static final String ABORT_IMPORT = "abortImport";
	  public static final String ABORT = "abort";
	  public static final String SET_EMPTY = "setEmpty";
	  public static final String ZC_INVALID_VALUE = "zc_invalid_value";
	  public static final String SKIP = "skip";
	  public static final String FILE = "file";	  
	  /**
	   * TOTAL, FAILED and the add/update success and failure keys are lower snake_case.
	   * BulkApiConstants.FAILED is upper-case "FAILED", so the two do not compare equal.
	   */
	  public static final String TOTAL = "total";
	  public static final String FAILED = "failed";
	  public static final String ADD_SUCCESS = "add_success";
	  public static final String ADD_FAILED = "add_failed";
	  public static final String UPDATE_SUCCESS = "update_success";
	  public static final String UPDATE_FAILED = "update_failed";
	  public static final String COUNT = "count";
	  public static final String USERNAME_NOT_AVAILABLE = "Not Available";
	  public static final String IS_FIRST_BATCH = "is_first_batch";
	  public static final String IS_LAST_BATCH = "is_last_batch";
	  public static final String BATCH_IMPORT_ID = "batch_import_id";
	  public static final String IS_SHEET2APP = "is_sheet2app";
	  public static final int MAX_LIMIT = 3001;
	  public static final int MIN_LIMIT = 2;
	  public static final String SETUP = "setup";
	  /**
	   * ZCODE_SETUP is the string "0", not an int, so it compares with equals against text values.
	   * SETUP just above is the key "setup".
	   */
	  public static final String ZCODE_SETUP = "0";
	  
  }
  
  /**
   * Three kinds of value share this group: lower-case JSON keys and actions, upper-case error and
   * state codes, and sentence messages for responses. CURRENT_STATUS and RESULT_TYPE are camelCase
   * or capitalised ("currentStatus", "ResultType"), unlike the other keys.
   */
  public static class BulkApiConstants
  {
	  public static final String OPERATION = "operation";
	  public static final String CREATED_TIME = "created_time";
	  public static final String READ = "read";
	  public static final String DETAILS = "details";
	  public static final String RECORD_CURSOR = "record_cursor";
	  public static final String JOB_ID = "job_id";
	  public static final String COUNT = "count";
	  public static final String DOWNLOAD_URL = "download_url";
	  public static final String ACTION = "action";
	  public static final String START = "start";
	  public static final String STATUS = "status";
	  public static final String ABORT = "abort";
	  public static final String SUCCESS = "success";
	  public static final String FAILURE = "failure";
	  public static final String UNPROCESSED= "unprocessed";
	  public static final String API_STATUS = "api_status";
	  public static final String RECORD_DETAILS = "record_details";
	  public static final String TOTAL_RECORDS = "total_records";
	  public static final String UNPROCESSED_RECORDS = "unprocessed_records";
	  public static final String SUCCESS_RECORDS = "success_records";
	  public static final String FAILED_RECORDS = "failed_records";
	  public static final String DATA = "data";
	  public static final String CREATED_BY = "created_by";
	  public static final String FILTER = "filter";
	  public static final String FILE = "file";
	  public static final String CURRENT_STATUS = "currentStatus";
	  public static final String RESULT_TYPE = "ResultType";
	  /**
	   * The upper-case codes from here to SYSTEM_ABORTED are error or state names written exactly
	   * as they appear. They are not the lower-case SUCCESS and FAILURE values above.
	   */
	  public static final String LIVE_BULK_WRITE_JOB_ALREADY_EXISTS = "LIVE_BULK_WRITE_JOB_ALREADY_EXISTS";  
	  public static final String LIVE_BULK_WRITE_JOB_NOT_FOUND = "LIVE_BULK_WRITE_JOB_NOT_FOUND";  
	  public static final String LIVE_BULK_WRITE_JOB_ALREADY_HAS_INPUT_FILE = "LIVE_BULK_WRITE_JOB_ALREADY_HAS_INPUT_FILE";
	  public static final String RESULT_FILE_IN_GENERATION = "RESULT_FILE_IN_GENERATION";
	  public static final String BULK_WRITE_JOB_EXPIRED = "BULK_WRITE_JOB_EXPIRED";
	  public static final String BULK_WRITE_JOB_PRE_EXECUTION_STATE_EXPIRED = "BULK_WRITE_JOB_PRE_EXECUTION_STATE_EXPIRED";
	  public static final String RESULT_FILE_NOT_FOUND = "RESULT_FILE_NOT_FOUND";
	  public static final String UNSUPPORTED_FORM = "UNSUPPORTED_FORM";
	  public static final String UNSUPPORTED_OPERATION = "UNSUPPORTED_OPERATION";
	  public static final String USER_ABORTED = "USER_ABORTED";
	  public static final String SYSTEM_ABORTED = "SYSTEM_ABORTED";
	  /**
	   * These job states are upper-case. They differ from GalleryAppConstants.COMPLETED
	   * ("completed") and IN_PROGRESS ("in-progress"), so a state check must use this group's
	   * spelling.
	   */
	  public static final String COMPLETED = "COMPLETED";
	  public static final String CREATED = "CREATED";
	  public static final String IN_PROGRESS = "IN_PROGRESS";
	  public static final String FAILED = "FAILED";
	  public static final String BULK_INSERT_JOB = "BulkInsertJob";
	  /**
	   * These four are sentences returned as messages. Their wording is what callers see.
	   */
	  public static final String FILE_UPLOADED_SUCCESSFULLY = "File uploaded successfully";
	  public static final String JOB_STARTED_SUCCESSFULLY = "Job started successfully";
	  public static final String JOB_ABORTED_SUCCESSFULLY = "Job aborted successfully";
	  public static final String JOB_CREATED_SUCCESSFULLY = "Job created successfully";
	  public static final String CONTENT_TYPE_ZIP = "application/zip";
	  /**
	   * Holds only the opening part of the header value, ending with an opening quote. A caller
	   * adds a file name, ZIP_EXTENSION and a closing quote; for example, the prefix, then
	   * "result", then ".zip", then a quote gives attachment; filename="result.zip".
	   */
	  public static final String CONTENT_DISPOSITION_PREFIX = "attachment; filename=\"";
	  public static final String ZIP_EXTENSION = ".zip";
  }
  
  public static class MarketplaceApiConstants
  {
	  /**
	   * Keys for marketplace editions and extensions. STATUS and VERSION repeat texts used in many
	   * other groups.
	   */
	  public static final String EDITION = "edition";
	  public static final String EXTENSION_UUID = "extension_uuid";
	  public static final String VERSION = "version";
	  public static final String STATUS = "status";
  }
  /**
   * QUERY, RESULT and the other strings are keys. STATUS_COMPLETED (4000) and STATUS_QUEUED (4010)
   * are ints, so a status held as text has to be parsed before it can equal one of them.
   */
  public static class AIApiConstants
   {
 	public static final String STATUS = "status";
 	public static final String QUERY = "query";
	public static final String RESULT = "result";
	public static final String EXTRACT = "extract";
	public static final String DOCUMENT_ID = "document_id";
	public static final String QUERY_STRING = "query_string";
	public static final int STATUS_COMPLETED = 4000;
	public static final int STATUS_QUEUED = 4010;
   }
  
  /**
   * Pairs an int code from 1 to 3 with a lower-case status name. It offers only the two getters,
   * so going from a stored int back to an entry means scanning values().
   */
  public static enum CustomApiStatus {
	  DRAFT(1,"draft"),ENABLED(2,"enabled"),DISABLED(3,"disabled");
	  
	  private final int intValue; 
	  private final String status;
	  
	CustomApiStatus(int intValue,String status)
	{
		this.intValue=intValue;
		this.status=status;
	}
	

	/**
	 * Returns the int code fixed in the constructor. Both fields are final, so an entry's code and
	 * name never change.
	 */
	public int getIntValue()
	{
		return intValue;
	}
	
	public String getStatusValue()
	{
		return status;
	}
  }
  
  /**
   * Pairs an int code from 1 to 4 with an upper-case HTTP method name and can look up an entry
   * from either one.
   */
  public static enum CustomApiHttpMethods{
	  GET(1,"GET"),POST(2,"POST"),PUT(3,"PUT"),DELETE(4,"DELETE");
	  
	  private final int intValue; 
	  private final String httpMethod;
	  
	CustomApiHttpMethods(int intValue,String httpMethod)
	{
		this.intValue=intValue;
		this.httpMethod=httpMethod;
	}
	

	public int getIntValue()
	{
		return intValue;
	}
	
	
	public String getHTTPMethod()
	{
		return httpMethod;
	}
	
	
	/**
	 * Matches the method name exactly, including case: "POST" gives POST, while "post" and null
	 * give null. The stored name is the receiver of equals, so null cannot throw here.
	 */
	public static CustomApiHttpMethods findByStringValue(String httpMethod) 
	{
      for (CustomApiHttpMethods method : CustomApiHttpMethods.values()) 
      {
        if (method.getHTTPMethod().equals(httpMethod)) 
        {
          return method;
        }
      }
      return null;
    }
	
	/**
	 * Scans by int code: 4 gives DELETE, while 0 and 5 give null. Callers need a null check before
	 * using the result.
	 */
	public static CustomApiHttpMethods findByIntValue(int httpMethod) 
	{
      for (CustomApiHttpMethods method : CustomApiHttpMethods.values()) 
      {
        if (method.getIntValue() == httpMethod) 
        {
          return method;
        }
      }
      return null;
    }
  }
  
  /**
   * Two authentication types with codes 1 and 2. The only lookup is by code.
   */
  public static enum CustomApiAuthenticationTypes{
	  OAUTH2(1),PRIVATE_KEY(2);
	  
	  private final int intValue; 
	  
	CustomApiAuthenticationTypes(int intValue)
	{
		this.intValue=intValue;
	}

	public int getIntValue()
	{
		return intValue;
	}
	
	/**
	 * 2 gives PRIVATE_KEY and 1 gives OAUTH2. Any other code returns null rather than throwing.
	 */
	public static CustomApiAuthenticationTypes findByIntValue(int authTypeValue) 
	{
      for (CustomApiAuthenticationTypes authType : CustomApiAuthenticationTypes.values()) 
      {
        if (authType.getIntValue() == authTypeValue) 
        {
          return authType;
        }
      }
      return null;
    }
  }
  
  /**
   * Codes 1 to 4 for who may call a custom API. Only the getter is offered, with no lookup.
   */
  public static enum CustomApiAuthorizationUsers{
	  ADMIN_ONLY(1),ADMIN_AND_SELECT_USERS(2),ALL_ACCOUNT_USERS(3),APP_PORTAL_USERS(4);
	  
	  private final int intValue; 
	  
	CustomApiAuthorizationUsers(int intValue)
	{
		this.intValue=intValue;
	}
	public int getIntValue()
	{
		return intValue;
	}
  }
  
  /**
   * Request content types with codes 1 and 2, each with its media type string.
   */
  public static enum CustomApiRequestContentTypes
  {
	  APPLICATION_JSON(1,"application/json"),MULTIPART_FORM_DATA(2,"multipart/form-data");
	  
	  private final int intValue;
	  private final String contentType;
	  
	 CustomApiRequestContentTypes(int intValue,String contentType)
	{
		this.intValue=intValue;
		this.contentType=contentType;
	}

	public int getIntValue()
	{
		return intValue;
	}
	
	public String getContentType()
	{
		return contentType;
	}
	
	/**
	 * Matches the whole string exactly. A header value carrying parameters, such as
	 * "application/json; charset=UTF-8", returns null, and so does any difference in case. Only
	 * "application/json" and "multipart/form-data", written exactly that way, return an entry.
	 */
	public static CustomApiRequestContentTypes findByStringValue(String contentType) 
	{
      for (CustomApiRequestContentTypes type : CustomApiRequestContentTypes.values()) 
      {
        if (type.getContentType().equals(contentType)) 
        {
          return type;
        }
      }
      return null;
    }
  }
  
  /**
   * Codes 1 and 2 for how request content is read. Only the getter is offered.
   */
  public static enum CustomApiRequestContentParsingTypes
  {
	  ENTIRE_DATA(1),KEY_VALUE(2);
	  
	  private final int intValue;
	  
	 CustomApiRequestContentParsingTypes(int intValue)
	{
		this.intValue=intValue;
	}

	public int getIntValue()
	{
		return intValue;
	}
		  
  }
  
  /**
   * A single response content type, "application/json", with code 1.
   */
  public static enum CustomApiResponseContentTypes
  {
	  APPLICATION_JSON(1,"application/json");
	  
	  private final int intValue;
	  private final String contentType;
	  
	 CustomApiResponseContentTypes(int intValue,String contentType)
	{
		this.intValue=intValue;
		this.contentType=contentType;
	}

	public int getIntValue()
	{
		return intValue;
	}
	
	public String getContentType()
	{
		return contentType;
	}
	
	/**
	 * Only the exact string "application/json" returns an entry. Every other string, including
	 * null or one with parameters, returns null.
	 */
	public static CustomApiResponseContentTypes findByStringValue(String contentType) 
	{
      for (CustomApiResponseContentTypes type : CustomApiResponseContentTypes.values()) 
      {
        if (type.getContentType().equals(contentType)) 
        {
          return type;
        }
      }
      return null;
    }
  }
  
  /**
   * Codes 1 and 2 for response parsing. Only the getter is offered.
   */
  public static enum CustomApiResponseParsingType
  {
	  STANDARD(1),CUSTOM(2);
	  
	  private final int intValue;
	  
	 CustomApiResponseParsingType(int intValue)
	{
		this.intValue=intValue;
	}

	public int getIntValue()
	{
		return intValue;
	}
		  
  }
  
  /**
   * Three environments with codes 1 to 3 and lower-case stage names.
   */
  public static enum ApiEnvironmentType{
	  DEVELOPMENT(1,"development"),STAGE(2,"stage"),PRODUCTION(3,"production");
	  
	  /**
	   * A static constant inside the enum body, not an entry, so values() still returns only the
	   * three environments. Its text "environment" is a key, not a stage name.
	   */
	  public final static String ENVIRONMENT = "environment";
	  private final int intValue;
	  private final String stageValue;
	  
	 ApiEnvironmentType(int intValue,String stageValue)
	{
		this.intValue=intValue;
		this.stageValue=stageValue;
	}

	public int getIntValue()
	{
		return intValue;
	}
	
	
	public String getStageValue()
	{
		return stageValue;
	}
	
	/**
	 * Accepts only "development" and "stage"; "production", null and any other spelling or case
	 * return false. Each stage name is the receiver of equals, so a null argument cannot throw.
	 */
	public static boolean isValidEnvLinkName(String envLinkName) 
	{		
      if(DEVELOPMENT.stageValue.equals(envLinkName) || STAGE.stageValue.equals(envLinkName)) 
      {
        return true; 
      }
      return false;
    }
  }
  
  /**
   * APP_NAME and APP_ID are camelCase ("applicationName", "applicationId"), while the rest are
   * snake_case. APP_LINK_NAME holds the same "app_link_name" as
   * CustomerPortalConstants.APP_LINK_NAME and GalleryAppConstants.APP_LINK_NAME.
   */
  public static class ApplicationConstants {
	  
	  public static final String APP_NAME = "applicationName";   
	  public static final String APP_ID = "applicationId";
	  public static final String ENVIRONMENTS = "environments";
	  public static final String CURRENT_ENVIRONMENT = "current_environment";
	  public static final String APP_CREATION_SOURCE = "app_creation_source";
	  public static final String GDOC_ID = "gdoc_id";
	  public static final String INSTALL_TYPE = "install_type";
	  /**
	   * GALLERY_APP holds "gallery_app", the same text as SetupConstants.GALLERY_APP.
	   */
	  public static final String GALLERY_APP = "gallery_app";
	  public static final String MARKETPLACE_APP = "marketplace_app";
	  public static final String DEV_SCOPE_ID = "dev_scope_id";
	  public static final String APP_LINK_NAME = "app_link_name";
	  public static final String LANGUAGE ="language";	  
	  public static final String ENV_APP_INFO = "env_app_info";
	  public static final String APP_DISTRIBUTION_TYPE = "app_distribution_type";
	  public static final String CUSTOM_DETAILS = "custom_details";
	  
  }
  
  public static class FileDetailsConstants{
	  
	  /**
	   * Three keys for file preview status, size and id.
	   */
	  public static final String PREVIEW_STATUS = "preview_status";
	  public static final String FILE_SIZE = "file_size";
	  public static final String FILE_ID ="file_id";
	
  }
  
  public static class PaymentDetailConstants {
	  
	  /**
	   * Keys for payment details. STATUS, MESSAGE and PAYMENT_GATEWAY repeat texts from other
	   * groups, for example ConnectionApiConstants.PAYMENT_GATEWAY.
	   */
	  public static final String STATUS = "status";
	  public static final String CUSTOMER_NAME ="customer_name";
	  public static final String CUSTOMER_EMAIL = "customer_email";
	  public static final String AMOUNT = "amount";
	  public static final String PAYMENT_CYCLES = "payment_cycles";
	  public static final String NEXT_BILLING = "next_billing";
	  public static final String MESSAGE = "message";
	  public static final String PAYMENT_GATEWAY = "payment_gateway";
	  public static final String TRANSACTION_ID = "transaction_id";
	  public static final String CREATOR_REFERENCE_NUMBER = "creator_reference_number";
	  public static final String DATE = "date";
	  

  }
  
  /**
   * Pairs an int task code with a task name. The codes are unique but sparse: 1, 9 to 15, 71, 280,
   * 1001 to 1005, 1007, 1302 and 2020. Lookups therefore scan the entries instead of indexing by
   * code. SET_VALUE's name is "set_variable", not "set_value".
   */
  public static enum OLD_POPULATION_CONSTANTS
  {
	  RELOAD(1,"reload"),CLEAR(9,"clear"),HIDE(10,"hide"),SHOW(11,"show"),SET_VALUE(12,"set_variable"),ADD(13,"add"),ENABLE(14,"enable"),DISABLE(15,"disable"),
	  INFO(71,"info"),OPEN_URL(280,"open_url"),SELECT(1001,"select"),DESELECT(1002,"deselect"),SELECT_ALL(1003,"selectall"),DESELECT_ALL(1004,"deselectall"),
	  APPEND(1005,"append"),FIELD_ALERT(1007,"field_alert"),ALERT(1302,"alert"),SUCCESS_MESSAGE(2020,"success_message");
	  
      
	  /**
	   * Not final, but set only in the constructor and read through getName() and getValue().
	   */
	  private String taskName;
	  private int value;

	  
	  /**
	   * Takes the code first and the name second, the reverse of the order in which the fields are
	   * declared. New entries must follow the (code, name) order used in the list above.
	   */
	  OLD_POPULATION_CONSTANTS(int value,String taskName)
	  {
		  this.value = value;
		  this.taskName=taskName;
		  
	  }
	  
	  public String getName()
	  {
		  return this.taskName;
	  }
	  
	  public int getValue()
	  {
		  return this.value;
	  }
	  
	  /**
	   * 280 gives OPEN_URL, whose getName() is "open_url". An unused code such as 1006 returns
	   * null, so callers must check before reading the name.
	   */
	  public static OLD_POPULATION_CONSTANTS getTask(int value)
	  {
		  for(OLD_POPULATION_CONSTANTS task : OLD_POPULATION_CONSTANTS.values())
		  {
			  if(task.getValue() == value)
			  {
				  return task;
			  }
		  }
		  
		  return null;
	  }
  }
  
  
  /**
   * Key 0 is BOTH, 1 is EMAIL and 2 is MOBILE_NUMBER. Only the two getters are offered, so going
   * from a key to an entry means scanning values().
   */
  public static enum PortalAppConstants
  {
	 BOTH(0,"both"),EMAIL(1,"email"),MOBILE_NUMBER(2,"mobile_number");
	  
	 private int key;
	 private String value;
	  
	 PortalAppConstants(int key,String value)
	 {
		 this.key=key;
		 this.value=value;
	 }
	 
	 public int getKey()
	 {
		 return this.key;
	 }
						  
	 public String getValue()
	 {
		 return this.value;
	 }
  }
  
  /**
   * IS_DEFAULT holds "isdefault" with no separator. DEFAULT_WORKSPACE and MY_OWN_WORKSPACE hold
   * the strings "0" and "1", which are values rather than keys and are compared with equals.
   */
  public static class SetupConstants
  {
          public static final String NAME = "name";
          public static final String ID = "id";
          public static final String IS_DEFAULT = "isdefault";
          public static final String MY_WORKSPACE = "my_workspace";
          public static final String WORKSPACES = "workspaces";
          public static final String FILTER = "filter";
          public static final String IN_INVITED_STATE = "in_invited_state";
          public static final String HAS_CREATE_WORKSPACE_PERMISSION = "has_create_workspace_permission";          
          public static final String IS_ONBOARDING_USER = "is_onboarding_user";  
          public static final String CREATE_APP_PERMISSIONS = "create_app_permissions";
          public static final String PLAN_DETAILS = "plan_details";
          public static final String GALLERY_APP = "gallery_app";
          public static final String CREATE_WITH_ZIA = "create_with_zia";
          public static final String IS_PLATFORM_AI_CONNECTED = "is_platform_ai_connected";
          public static final String DEFAULT_WORKSPACE = "0";
          public static final String MY_OWN_WORKSPACE = "1";
  }
  
  /**
   * Keys and status values for installing gallery apps, plus the nested GalleryApp list.
   */
  public static class GalleryAppConstants
  {
	  	public static final String APP_UNIQUE_NAME = "app_unique_name";
	  	public static final String APP_INSTALLATION_STATUS = "app_installation_status";
	  	/**
	  	 * Installation status values are hyphenated ("not-found", "in-progress") and lower-case.
	  	 * BulkApiConstants.IN_PROGRESS is "IN_PROGRESS", so the two groups' states never compare
	  	 * equal.
	  	 */
	  	public static final String NOT_FOUND = "not-found";
	  	public static final String IN_PROGRESS = "in-progress";
	  	public static final String COMPLETED = "completed";
	  	public static final String APP_LINK_NAME = "app_link_name";
	  	public static final String GALLERY_APPS = "gallery_apps";
	  	
	  	/**
	  	 * Lists 37 gallery apps, each with a camelCase unique name, a display name and two flags
	  	 * for cloud and on-premise availability. 24 entries are cloud-only, 12 are on-premise-only
	  	 * and VENDOR_MANAGEMENT is available in both. The valid set therefore has 25 entries on
	  	 * cloud and 13 on-premise.
	  	 */
	  	public enum GalleryApp
	  	{
	  		CALL_LOGS("callLogs", "Call Logs", true, false),
			EVENT_MANAGEMENT("eventManagement", "Event Management", true,
					false),
			EXPENSES("expenses", "Expenses", true, false),
			ASSIGNMENT_TRACKER("assignmentTracker", "Assignment Tracker", true,
					false),
			CONTACTS("contacts", "Contacts", true, false),
			TASKS_DONE("tasksDone", "Tasks Done", true, false),
			DONOR_MANAGEMENT("donorManagement", "Donor Management", true,
					false),
			QUOTATION_MANAGEMENT("quotationManagement", "Quotation Management",
					true, false),
			PERSONAL_FINANCE_TRACKER("personalFinanceTracker",
					"Personal Finance Tracker", true, false),
			TIME_TRACKER("timeTracker", "Time Tracker", true, false),
			ORDER_MANAGEMENT("orderManagement", "Order Management", true, false),
			LEGAL_CASE_MANAGEMENT("legalCaseManagement",
					"Legal Case Management", true, false),
			COURSE_PLANNER("coursePlanner", "Course Planner", true, false),
			APPOINTMENT_MANAGEMENT("appointmentManagement",
					"Appointment Management", true, false),
			CONFERENCE_ROOM_BOOKING("conferenceRoomBooking",
					"Conference Room Booking", true, false),
			INCIDENT_TRACKER("incidentTracker", "Incident Tracker", true, false),
			LOANER("loaner", "Loaner", true, false),
			LEAD_MANAGEMENT("leadManagement", "Lead Management", true, false),
			LAUNDRY_MANAGEMENT("laundryManagement", "Laundry Management", true,
					false),
			RESTAURANTS("restaurants", "Restaurants", true, false),
			PRODUCT_CATALOG("productCatalog", "Product Catalog", true, false),
			FRANCHISE_MANAGEMENT("franchiseManagement",
					"Franchise Management", true, false),
			BILL_OF_MATERIALS("billOfMaterials", "Bill of Materials", true,
					false),
			LEAVE_TRACKER("leaveTracker", "Leave Tracker", true, false),
			VENDOR_MANAGEMENT("vendorManagement", "Vendor Management", true,
					true),
			AGILE_PROJECT_MANAGEMENT("agileProjectManagement",
					"Agile Project Management", false, true),
			APPRAISAL_MANAGEMENT("appraisalManagement", "Appraisal Management",
					false, true),
			AUDIT_SCHEDULER("auditScheduler", "Audit Scheduler", false, true),
			COMPLIANCE_MANAGEMENT("complianceManagement",
					"Compliance Management", false, true),
			EMPLOYEE_ONBOARDING("employeeOnboarding", "Employee Onboarding",
					false, true),
			IDEA_MANAGEMENT("ideaManagement", "Idea Management", false, true),
			MEDICLAIM("mediclaim", "Mediclaim", false, true),
			RECRUITMENT_TRACKER("recruitmentTracker", "Recruitment Tracker",
					false, true), SHOPPING_CART("shoppingCart", "Shopping Cart",
					false, true),
			VENDOR_PERFORMANCE("vendorPerformance", "Vendor Performance", false,
					true),
			WORKFORCE_MANAGEMENT("workforceManagement", "Workforce Management",
					false, true),
			WORKPLACE_SAFETY_MANAGEMENT("workplaceSafetyManagement",
					"Workplace Safety Management", false, true);
	  		
	  		private final String appUniqueName;
	  		private final String displayName;
	  		private final boolean isAvailableForCloud;
	  		private final boolean isAvailableForOP;

	  		

			/**
			 * Arguments come in this order: unique name, display name, cloud flag, on-premise
			 * flag. Swapping the two booleans in an entry would move that app from one setup to
			 * the other without any error.
			 */
			GalleryApp(String appUniqueName, String displayName,boolean isAvailableForCloud,boolean isAvailableForOP) {
				this.appUniqueName = appUniqueName;
				this.displayName = displayName;
				this.isAvailableForCloud = isAvailableForCloud;
				this.isAvailableForOP = isAvailableForOP;
			}
	  		
	  		public String getAppUniqueName() {
				return appUniqueName;
			}

			public String getDisplayName() {
				return displayName;
			}
	  		
	  		/**
	  		 * Returns true only when some entry has exactly this unique name and is available in
	  		 * the current mode, which IS_ONPREMISE selects on every call. For example, "expenses"
	  		 * is true on cloud but false on-premise, and "vendorManagement" is true in both.
	  		 * Matching is case-sensitive, a display name such as "Expenses" never matches, and
	  		 * null returns false.
	  		 */
	  		public static boolean isValidAppUniqueName(String appUniqueName) {
	  			for (GalleryApp galleryApp : GalleryApp.values()) {
	  				if (galleryApp.appUniqueName.equals(appUniqueName) && (ZohoCreatorUtil.IS_ONPREMISE ? galleryApp.isAvailableForOP : galleryApp.isAvailableForCloud)) {
	  					return true;
	  				}
				}
	  			return false;
	  		}
	  		
	  		/**
	  		 * Builds a new list on every call, in declaration order, holding only the entries
	  		 * available in the current mode. That is 25 on cloud and 13 on-premise, so the list is
	  		 * never empty.
	  		 */
	  		public static List<GalleryApp> getValidApps() {
	  			List<GalleryApp> appUniqueNames = new ArrayList<GalleryApp>();
	  			for (GalleryApp galleryApp : GalleryApp.values()) {
	  				if (ZohoCreatorUtil.IS_ONPREMISE ? galleryApp.isAvailableForOP : galleryApp.isAvailableForCloud) {
	  					appUniqueNames.add(galleryApp);
	  				}
				}
	  			return appUniqueNames ;
	  		}
	  	}
	  	
  }
  
  /**
   * FILE_TYPE holds "filetype" with no separator, unlike AIConstants.FILE_TYPE, which holds
   * "file_type".
   */
  public static class ExportConstants{
	  
	  public static final String FILE_TYPE = "filetype";
	  public static final String EXPORT_CONFIG = "export_config";
	  
  }
  
  public static class EmailDataConstants
  {
	  /**
	   * Keys for email-in data and mailboxes. MAX_EMAIL_LIMIT is the only int, holding 30.
	   */
	  public static final String CONTENT = "content";
	  public static final String EMAIL_ID = "email_id";
	  public static final String AUTHORIZED_USERS = "authorized_users";
	  public static final String FORM_ID = "form_id";
	  public static final String STATUS = "status";
	  public static final String ALIAS_ID = "alias_id";
	  public static final String APP_NAME = "app_name";
	  public static final String FORM_NAME = "form_name";
	  public static final String MAILBOX_NAME = "mailbox_name";
	  public static final String MAILBOX_CREATED = "mailbox_created";
	  public static final String ORG_CREATED = "org_created";
	  public static final int MAX_EMAIL_LIMIT = 30;
	  
  }
  
 /**
  * Maps a request-side code from 1 to 7 to the code stored for it. Stored codes repeat: IMPORT,
  * DEVZONE_MARKETPLACE and DEVZONE_PRIVATESHARE all store 6. A stored code alone does not identify
  * one entry, so lookups go by the request code only.
  */
 public static enum AppCreationConstants
  {
	  IMPORT(1,6),EXTERNAL_AI(2,7),ZOHO_AI(3,9),TABLES(4,10),DEVZONE_MARKETPLACE(5,6),DEVZONE_PRIVATESHARE(6,6),
	  GOOGLE_DRIVE_IMPORT(7,17);
	  
	  private final int paramConstant; 
	  private final int dbConstant;
	  
	AppCreationConstants(int paramConstant,int dbConstant)
	{
		this.paramConstant=paramConstant;
		this.dbConstant=dbConstant;
	}

	public int getParamConstant()
	{
		return paramConstant;
	}
	
	public int getDbConstant()
	{
		return dbConstant;
	}
	
	/**
	 * An unknown code throws APIV2Exception with INVALID_APP_CREATION_SOURCE and logs nothing,
	 * unlike the tag and API lookups, which log first. For example, 4 gives TABLES, whose
	 * getDbConstant() is 10, while 0 or 8 throws.
	 */
	public static AppCreationConstants getAppCreationConstant(int paramConstant) throws APIV2Exception
	{
		 for (AppCreationConstants appCreationConstant : AppCreationConstants.values()) 
	      {
	        if (appCreationConstant.getParamConstant() == paramConstant) 
	        {
	          return appCreationConstant;
	        }
	      }
		 throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_APP_CREATION_SOURCE);
	}
	/**
	 * Returns true only for request codes 2 and 3. It tests the raw int rather than looking up an
	 * entry, so a code that getAppCreationConstant would reject, such as 9, just returns false
	 * here.
	 */
	public static boolean isAIAppCreationConstant(int paramConstant)
	{
		 if(paramConstant == EXTERNAL_AI.getParamConstant() || paramConstant == ZOHO_AI.getParamConstant() )
		 {
			 return true;
		 }
		 return false;
	}
  }
 
 /**
  * Category and key names for link-name generation, with fixed sets that group the keys by
  * category.
  */
 public static class GenerateLinkNamesConstants
 {
	 
	  public static final String REPORT_DETAILS = "report_details";
	  public static final String SECTION_DETAILS = "section_details";
	  public static final String PANEL_DETAILS = "panel_details";
	  public static final String CHART_DETAILS = "chart_details";
	  public static final String LIST_REPORT = "list_report";
	  public static final String KANBAN_REPORT = "kanban_report";
	  public static final String MAP_REPORT = "map_report";
	  public static final String CALENDAR_REPORT = "calendar_report";
	  public static final String TIMELINE_REPORT = "timeline_report";
	  public static final String COUNT_WITHOUT_CRITERIA_PANEL = "count_without_criteria";
	  public static final String COUNT_WITH_CRITERIA_PANEL = "count_with_criteria";
	  public static final String GROUPED_COUNT_PANEL = "grouped_count";
	  public static final String SUM_PANEL = "sum";
	  public static final String AVERAGE_PANEL = "average";
	  public static final String MINIMUM_PANEL = "minimum";
	  public static final String MAXIMUM_PANEL = "maximum";
	  public static final String COLUMN_CHART = "column_chart";
	  public static final String BAR_CHART = "bar_chart"; 
	  public static final String LINE_CHART = "line_chart";
	  public static final String SCATTER_CHART = "scatter_chart"; 
	  public static final String AREA_CHART = "area_chart";
	  public static final String WEB_CHART = "web_chart";
	  public static final String PIE_CHART = "pie_chart";
	  public static final String FUNNEL_CHART = "funnel_chart";
	  public static final String DONUT_CHART = "donut_chart";
	  /**
	   * CUSTOM_TEXT and LIST_REPORT are declared but placed in none of the sets below.
	   * SECTION_DETAILS is likewise not among CATEGORIES.
	   */
	  public static final String CUSTOM_TEXT= "custom_text";
	  /**
	   * Set.of returns an unmodifiable set and throws when given a repeated or null element. A
	   * duplicate key added to any of these sets therefore makes this nested class fail to
	   * initialise, and every later use of it fails with that error.
	   */
	  public static final Set<String> CATEGORIES = Set.of(REPORT_DETAILS, PANEL_DETAILS, CHART_DETAILS);
	  /**
	   * LIST_REPORT is not in this set, so a membership test for "list_report" returns false.
	   */
	  public static final Set<String> REPORT_KEYS = Set.of(KANBAN_REPORT, MAP_REPORT, CALENDAR_REPORT, TIMELINE_REPORT);
	  public static final Set<String> PANEL_KEYS = Set.of(COUNT_WITHOUT_CRITERIA_PANEL, COUNT_WITH_CRITERIA_PANEL, 
			                                              GROUPED_COUNT_PANEL, SUM_PANEL, AVERAGE_PANEL, MINIMUM_PANEL, MAXIMUM_PANEL);
	  public static final Set<String> CHART_KEYS = Set.of(COLUMN_CHART, BAR_CHART, LINE_CHART, SCATTER_CHART, AREA_CHART, WEB_CHART, PIE_CHART, FUNNEL_CHART,
			  															DONUT_CHART);
	  /**
	   * Fixes the three categories to their key sets. get returns null for any other category,
	   * including "section_details", and the map cannot be changed at run time. Map.of and Set.of
	   * leave iteration order unspecified, so results that depend on walking these collections can
	   * change order between runs.
	   */
	  public static final Map<String, Set<String>> CATEGORIES_VS_KEYS = Map.of(REPORT_DETAILS, REPORT_KEYS, PANEL_DETAILS, PANEL_KEYS, CHART_DETAILS, CHART_KEYS);
	 
	 /**
	  * Keys equal the CHART_KEYS strings above, and each entry carries a short label. LINE_CHART's
	  * label is "Trend", not "Line".
	  */
	 public enum ChartTypeConstants
	 {
		 COLUMN_CHART("column_chart", "Column"),
		 BAR_CHART("bar_chart", "Bar"),
		 LINE_CHART("line_chart", "Trend"),
		 SCATTER_CHART("scatter_chart", "Scatter"),
		 AREA_CHART("area_chart", "Area"),
		 WEB_CHART("web_chart", "Web"),
		 PIE_CHART("pie_chart", "Pie"),
		 FUNNEL_CHART("funnel_chart", "Funnel"),
		 DONUT_CHART("donut_chart", "Donut");
		 
		 private final String key;
		 private final String chartType;
		 
		 ChartTypeConstants(String key,String chartType){
			 this.key = key;
			 this.chartType = chartType;
		 }
		 
		 public String getKey() {
			 return this.key;
		 }
		 
		 public String getChartType() {
			 return this.chartType;
		 }
		 
		 /**
		  * Shares its name with the instance getter but is static and returns an entry, not a
		  * label. "pie_chart" gives PIE_CHART, whose getChartType() is "Pie". Unknown keys and
		  * null give null.
		  */
		 public static ChartTypeConstants getChartType(String key) {
			 for(ChartTypeConstants type : ChartTypeConstants.values()) {
				 if(type.getKey().equals(key) ) {
					 return type;
				 }
		 }
			 return null;
		 }
	 }
	 
 }
 
 public static class AppWidgetsConstants
 {
	 /**
	  * Two keys for widget project and version ids.
	  */
	 public static final String PROJECT_ID = "project_id";  
	 public static final String VERSION_ID = "version_id";
 }
 
 /**
  * SPF stays upper-case, matching the name of that email standard, while the other keys are
  * snake_case. VALIDATE_DKIM_RECORD holds "validated_dkim_record", in the past tense unlike its
  * constant name.
  */
 public static class DomainAuthenticationConstants
  {
  	public static final String DOMAIN_NAME = "domain_name";
  	public static final String HOST_VALUE = "host_value";
  	public static final String HOST_NAME = "host_name";
  	public static final String DOMAIN_ID = "domain_id";
  	public static final String SPF = "SPF";
  	public static final String SUCCESS = "success";
  	public static final String FAILURE = "failure";
  	public static final String DKIM_RECORD = "dkim_record";
  	public static final String RESULT = "result";
  	public static final String DOMAIN_AUTHENTICATION = "domain_authentication";
  	public static final String VALIDATE_DKIM_RECORD = "validated_dkim_record";
  	public static final String DOMAIN_VALIDATED = "domain_validated";
  }
 
 /**
  * Keys for context maps; all are snake_case. RECORD_LINK_ID here ("record_link_id") differs from
  * the camelCase "recordLinkId" held by REC_LINK_ID and GeneralConstants.RECORD_LINK_ID_PARAMETER.
  * DRAFT_ID and GEO_LOCATION likewise differ from the request-body keys "zc_draft_id" and
  * "zcgeo_location".
  */
 public static class ApiContextConstants
 {
	 public static final String SCOPE_ID = "scope_id";
	 public static final String SCOPE_NAME = "scope_name";
	 public static final String BASE_CONTEXT = "base_context";
	 public static final String PARAMETER_MAP = "parameter_map";
	 public static final String RESPONSE_FIELDS = "response_fields";
	 public static final String PRIVATE_KEY = "private_key";
	 public static final String GEO_LOCATION = "geo_location";
	 public static final String DRAFT_ID = "draft_id";
	 public static final String IS_SKIP_ON_VALIDATE = "is_skip_on_validate";
	 public static final String IS_SKIP_ON_SUCCESS = "is_skip_on_success";
	 public static final String IS_SKIP_ON_FIELD_UPDATE = "is_skip_on_field_update";
	 public static final String IS_SKIP_SCHEDULES = "is_skip_schedules";
	 public static final String LOCALE = "locale";
	 public static final String IS_NEED_TASKS = "is_need_tasks";
 	 public static final String IS_NEED_SUCCESS_MESSAGE = "is_need_success_message";
 	 public static final String SERVER_NAME = "server_name";
 	 public static final String SCHEME = "scheme";
 	 public static final String DATA_OBJECT = "data_object";
 	 public static final String IS_MULTIPART_REQUEST = "is_multipart_request";
 	 public static final String RECORD_LINK_ID = "record_link_id";
 	 public static final String PROCESS_UNTIL_LIMIT = "process_until_limit";
 	 public static final String IS_ADMIN_OR_DEVELOPER = "is_admin_or_developer";
 	 public static final String REQUEST_PARAMS_HASHTABLE = "request_params_hashtable";
 	 public static final String RECORD_TYPE = "record_type";
 	 public static final String ON_ERROR = "on_error";
 	 public static final String LOGIN_USER_ZUID = "login_user_zuid";//No i18n
 }
 
 /**
  * Keys for AI app creation and conversations. IMAGE is an int 0 among the strings, and ENCODING
  * with BASE64 give a key and the value "base64".
  */
 public static class AIConstants
 {
	 public static final String APP_DESCRIPTION = "app_description";
	 public static final String USE_CASES = "use_cases";
	 public static final String REQUIRED_USE_CASES = "required_use_cases";
	 public static final String DELETED_USE_CASES = "deleted_use_cases";
	 public static final String CUSTOM_USE_CASE = "custom_use_case";
	 public static final String TITLE = "title";
	 public static final String DESCRIPTION = "description";
	 public static final String DISPLAY_NAME = "display_name";
	 public static final String INCLUDE_SAMPLE_DATA = "include_sample_data";
	 public static final String LINK_NAME = "link_name";
	 public static final String FILE_NAME = "file_name";
	 public static final String IS_AI_APP_CREATION_ENABLED = "is_ai_app_creation_enabled";
	 public static final String IS_MULTI_MODAL_SUPPORTED = "is_multi_modal_supported";
	 public static final String APP_DETAILS = "app_details";
	 public static final String FILES = "files";
	 public static final String VENDOR = "vendor";
	 public static final String CONVERSATION_ID = "conversation_id";
	 /**
	  * STREAM_EVENT_LISTENER and IS_STREAM_RESPONSE are only key names. The streaming media type
	  * and charset are in ApiResponseConstants.
	  */
	 public static final String STREAM_EVENT_LISTENER = "stream_event_listener";
	 public static final String ACTION_ID = "action_id";
	 public static final String CONVERSATIONS = "conversations";//No I18N
	 public static final String SELECTED_RECORDS = "selected_records";
	 public static final String AVATAR_FILE_NAME = "avatar_file_name";
	 public static final String SELECTED_VIEW = "selected_view";
	 public static final String DISPLAY_MESSAGES = "display_messages";
	 public static final String USER_INPUT = "user_input";
	 public static final String INITIAL_MESSAGE = "initial_message";
	 public static final String SUGGESTIONS = "suggestions";
	 public static final String IS_STREAM_RESPONSE = "is_stream_response";
	 public static final String IS_AI_SERVICE_CONNECTED= "is_ai_service_connected";
	 public static final String FILE = "file";
	 public static final String FILE_TYPE = "file_type";
	 public static final String FILE_LIST = "file_list";
	 public static final int IMAGE=0;
	 public static final String ENCODING = "encoding";
	 public static final String BASE64 = "base64";
 }
 
 /**
  * Maps a lower-case key to the matching User.InvitationStatus, for invited and accepted users.
  */
 public static enum UserInvitationStatus
 {
	 
	  INVITED("invited",User.InvitationStatus.INVITED),ACCEPTED("accepted",User.InvitationStatus.ACCEPTED);
	  
	  
	  private final String key; 
	  private final User.InvitationStatus value;
	  
	  
	  UserInvitationStatus(String key,User.InvitationStatus value)
	  {
		  this.key = key;
		  this.value = value;
	  }
	  
	  public String getKey()
	  {
		  return this.key;
	  }
	  
	  public User.InvitationStatus getValue()
	  {
		  return this.value;
	  }
	  
	  /**
	   * Exact, case-sensitive match on the key: "accepted" returns ACCEPTED, while "Accepted",
	   * null or any other text return null. The stored key is the receiver of equals, so null
	   * cannot throw.
	   */
	  public static UserInvitationStatus getStatusBasedOnType(String key)
	  {
		  for(UserInvitationStatus eachData : UserInvitationStatus.values())
		  {
			  if(eachData.getKey().equals(key))
			  {
				  return eachData;
			  }
			  
		  }
		  return null;
	  }
	  
	  
 }

 public static enum UserActivityStatus
 {
	 
	  INVITED("active",User.ActivityStatus.ACTIVE),ACCEPTED("inactive",User.ActivityStatus.INACTIVE),DELETED("deleted",User.ActivityStatus.DELETED);
	  
	  
	  private final String key; 
	  private final User.ActivityStatus value;
	  
	  
	  UserActivityStatus(String key,User.ActivityStatus value)
	  {
		  this.key = key;
		  this.value = value;
	  }
	  
	  public String getKey()
	  {
		  return this.key;
	  }
	  
	  public User.ActivityStatus getValue()
	  {
		  return this.value;
	  }
	  
	  /**
	   * Looks up by key text: "deleted" returns the entry holding User.ActivityStatus.DELETED.
	   * Unknown keys and null give null, never an exception.
	   */
	  public static UserActivityStatus getStatusBasedOnType(String key)
	  {
		  for(UserActivityStatus eachData : UserActivityStatus.values())
		  {
			  if(eachData.getKey().equals(key))
			  {
				  return eachData;
			  }
			  
		  }
		  return null;
	  }
	  
 }
 
 public static class ErrorConstants
 {
	 /**
	  * Holds a complete exception text starting with the class name and a colon, the form
	  * Throwable.toString produces. A comparison against getMessage() alone would not match the
	  * whole string, and an exact equals fails if any word of the message differs.
	  */
	 public static final String SQL_TIMEOUT_EXCEPTION_MESSAGE = "java.sql.SQLException: cannot getConnection when the Txn Status is STATUS_MARKED_ROLLBACK. Increase the transaction timeout.";
 }
 
}
