/*
 * Collects the shared string keys and integer codes used when building and reading API data. It
 * covers property names for applications, forms, fields, sections and views, integer codes for
 * form field kinds, client version thresholds, OAuth scope names, and two nested groups of keys
 * for response payloads and API chaining. Every member is a public static final compile-time
 * constant, so javac copies each value into the classes that use it; a changed value reaches a
 * caller only once that caller is recompiled.
 */
package com.zoho.creator.api;

public class ApiConstants {
    /**
     * Record operation names as lowercase literals; String.equals against them is case-sensitive,
     * so "Add" would not match ADD.
     */
    public static final String ADD           		 = "add";
    public static final String EDIT                  = "edit";
    public static final String UPDATE                = "update";
    public static final String DELETE                = "delete";
    public static final String ALLOW_BULK_SUBMIT     = "allowbulksubmit";
    /**
     * Unlike its neighbours, this value is upper case with an underscore, so it has to be written
     * exactly as LAYOUT_TYPE wherever it is read or written.
     */
    public static final String FORM_LAYOUT           = "LAYOUT_TYPE";
    public static final String IMAGE_DIMENSION       = "imagedimension";
    public static final String RESPONSE              = "response";
    public static final String RESULT                = "result";
    public static final String SUCCESS               = "success";
    public static final String FAILURE               = "failure";
    /**
     * Output format names; XMLFORMAT and JSONFORMAT are the only two format strings defined here.
     */
    public static final String XMLFORMAT             = "xml";
    public static final String JSONFORMAT            = "json";
    public static final String COLUMN_LAYOUT         = "columnlayout";

    
    /**
     * Keys for form, field and view properties; each value is a lowercase literal, usually the
     * constant name with underscores dropped.
     */
    public static final String VIEW = "view";
    public static final String BASEFORM = "baseform";
    public static final String DISPLAYNAME = "displayname";
    public static final String LABELNAME = "labelname";
    public static final String REQUIRED = "required";
    public static final String UNIQUE = "unique";
    public static final String TYPE = "type";
    public static final String INITIAL = "initial";
    public static final String SEQUENCENUMBER = "sequencenumber";
    public static final String ACTIONTYPE = "actiontype";
    public static final String VALUE = "value";
    public static final String EDITURL = "editurl";
    public static final String BASECRITERIA = "basecriteria";
    public static final String DATEFORMAT = "dateformat";
    public static final String IS24HOURFORMAT = "is24hourformat";
    public static final String LINKNAME = "linkname";
    public static final String FORMULADISPLAYTYPE = "formuladisplaytype";
    public static final String APPLICATIONS = "applications";
    public static final String APPLICATION_NAME = "application_name";
    public static final String LINK_NAME = "link_name";
    public static final String ACCESS = "access";
    public static final String CREATED_TIME = "created_time";
    public static final String APPLICATION_OWNER = "application_owner";
    public static final String WEBAPPLICATION_ID = "webapplication_id";
    /**
     * STATEFUL and STATELESS are the strings "1" and "2", not ints, so they compare only with
     * text; equals against the Integer 1 is false.
     */
    public static final String STATEFUL = "1";
    public static final String STATELESS = "2";
    public static final String SUCCESSMESSAGE = "successmessage";
    public static final String HASADDONLOAD ="hasaddonload";
    public static final String HASEDITONLOAD ="haseditonload";
    public static final String ISLOOKUPFIELD ="islookupfield";
    public static final String FIELDS = "fields";
    public static final String FIELD = "field";
    public static final String BUTTONS = "buttons";
    public static final String BUTTON = "button";
    public static final String CHOICES = "choices";
	/**
	 * Keys for choice fields: the list of choices, their count, a single choice and the delimiter
	 * between choices.
	 */
	public static final String CHOICESCOUNT = "choicescount";
    public static final String CHOICE = "choice";
    public static final String CHOICEDELIMITER = "choicedelimiter";
    public static final String ISSUBFORM = "issubform";
    public static final String SUBFORMFIELDS = "subformfields";
    public static final String COMBINEDLOOKUPFIELDS = "combinedlookupfields";
    public static final String LOOKUPFORMFIELDS = "lookupformfields";
    public static final String SUBFIELDS = "subfields";
    public static final String SUBFORMRECORDS = "subformrecords";
    /**
     * Row limits for subforms, stored under the keys "defaultrows" and "maximumrows".
     */
    public static final String DEFAULTROWS =  "defaultrows";
    public static final String MAXIMUMROWS =  "maximumrows";
    public static final String RECORD = "record";
    public static final String PERMISSIONS = "permissions";
    public static final String FILTERS = "filters";
    public static final String FILTER = "filter";
    public static final String COMPONENTNAME = "componentname";
    public static final String COLUMNS = "columns";
    public static final String COLUMN = "column";
    public static final String CUSTOMACTIONS = "customactions";
    public static final String CUSTOMACTION = "customaction";
    /**
     * Keys for an error list, where each error carries a code and a message.
     */
    public static final String ERRORLIST = "errorlist";
    public static final String ERROR = "error";
    public static final String CODE = "code";    
    public static final String MESSAGE = "message";
    public static final String RULES = "rules";
    /**
     * Keys for work-week and work-hour settings and for time display intervals and allowed hours.
     */
    public static final String WORKWEEK="workweek";
    public static final String WORKHOURSTART = "workhourstart";
    public static final String WORKHOUREND = "workhourend";
    public static final String MINS_DISPLAYINTERVAL = "mins_displayinterval";
    public static final String TIMEDISPLAYOPTIONS = "timedisplayoptions";
    public static final String ALLOWED_HOURS = "allowedhours";
    public static final String DURATION = "duration";
	
    /**
     * Integer codes for form field kinds. All values in this block are distinct: 1 to 31 in order,
     * then 34 to 39, plus 137 and 138. A new code must not reuse any of them, and a switch over
     * these codes needs a case for each kind it handles.
     */
    public static final int SINGLE_LINE    =     1;
    public static final int MULTI_LINE     =     2;
    public static final int EMAIL          =     3;
    public static final int RICH_TEXT_AREA =     4;
    public static final int NUMBER         =     5;
    public static final int DECIMAL        =     6;
    public static final int PERCENT        =     7;
    public static final int CURRENCY       =     8;
    public static final int AUTONUMBER     =     9;
    public static final int DATE           =     10;
    public static final int DATE_TIME      =     11;
    public static final int DROPDOWN       =     12;
    public static final int RADIO          =     13;
    public static final int MULTI_SELECT   =     14;
    public static final int CHECKBOX       =     15;
    public static final int DECISION       =     16;
    public static final int URL            =     17;
    public static final int IMAGE          =     18;
    public static final int FILE_UPLOAD    =     19;
    /**
     * AUDIO and VIDEO sit beside the upload kinds in the file, but their codes, 137 and 138, lie
     * far outside the 1 to 39 range used by the rest of the block.
     */
    public static final int AUDIO          =     137;
    public static final int VIDEO          =     138;

    public static final int FORMULA        =     20;
    public static final int SUBFORM        =     21;
    public static final int ZOHOCRM        =     22;
    public static final int ZOHOCRM_LINK   =     23;   
    public static final int PLAIN_TEXT     =     24;
    public static final int SIGNATURE      =     25;
    public static final int SYSTEM_LOOKUP  =     26;
    public static final int PHONE_NUMBER   =     27;
    public static final int SECTION_FIELD  =     28;
    public static final int NAME_FIELD     =     29;
    public static final int ADDRESS        =     30;
    public static final int INTEGRATION_FIELD = 31;
    /**
     * Codes 35 to 39 follow INTEGRATION_FIELD (31); no code in this block uses 32 or 33.
     */
    public static final int OCR                      =     35;
    public static final int OBJECT_DETECTION         =     36;
    public static final int KEYWORD_EXTRACTOR        =     37;
    public static final int SENTIMENT_ANALYSER       =     38;
    public static final int PREDICTION               =     39;        
    /**
     * TIME is declared after PREDICTION, but its value, 34, is lower than every code from 35 to
     * 39, so file order does not follow numeric order.
     */
    public static final int TIME           =     34;
    
    
    
    /**
     * Keys for application, section and component metadata, including the modified time and the
     * hidden flag.
     */
    public static final String DEVELOPER = "developer";
    public static final String NAME = "name";
    public static final String OPERATION = "operation";
    public static final String STATUS = "status";
    public static final String APPLICATION = "application";
    public static final String LINKID = "linkid";
    public static final String MODIFIEDTIME = "modifiedtime";
    public static final String SECTION_ID = "sectionid";
    public static final String FORM = "form";
    public static final String HTML = "html";
    public static final String COMPONENTS = "components";
    public static final String SECTIONS = "sections";
    public static final String SECTION = "section";
    public static final String IS_HIDDEN = "ishidden";
    public static final String COMPONENT = "component";
    
    /**
     * Keys for record and notification settings such as time zone, alignment and the to, cc and
     * bcc recipient lists.
     */
    public static final String TIMEZONE = "timezone";
    public static final String RECTYPE = "rectype";
    public static final String ALIGNMENT = "alignment";
    public static final String ENABLE = "enable";
    public static final String TO = "to";
    public static final String BCC = "bcc";
    public static final String CC = "cc";
    public static final String SUBJECT = "subject";
    public static final String CONTENTTYPE = "contenttype";
    public static final String LANGUAGE = "language";
    public static final String INCLUDE_FIELD_VALUES = "include_field_values";
    public static final String EMAILNOTIFICATION = "emailnotification";
    /**
     * Keys for form behaviour flags, such as whether on-click, on-change, add-row and delete-row
     * handlers exist.
     */
    public static final String OPENIN = "openin";
    public static final String NEXTURL = "nexturl";
    public static final String ONCLICKEXISTS = "onclickexists";
    public static final String CAPTCHA = "captcha";
    public static final String FIELDNAME = "fieldname";
    public static final String ONCHANGEEXISTS = "onchangeexists";
    public static final String TOOLTIP = "tooltip";
    public static final String DESCRIPTION = "description";
    public static final String FORMCOMPID = "formcompid";
    public static final String DELUGETYPE = "delugetype";
    /**
     * The value is spelled visiblity, exactly like the constant name; any reader or writer of this
     * key must use that same spelling to match.
     */
    public static final String VISIBLITY = "visiblity";
    public static final String ISADMINONLY = "isadminonly";
    public static final String FILEUPLOADTYPE = "fileuploadtype";
    public static final String TEXT = "text";
    public static final String ONDELETEROWEXISTS = "ondeleterowexists";
    public static final String ONADDROWEXISTS = "onaddrowexists";
    public static final String FORMULAEXISTS = "formulaexists";
    public static final String DYNAMICPICKLISTEXISTS = "dynamicpicklistexists";
    /**
     * Keys naming the sources a file upload may come from.
     */
    public static final String FROMLOCALCOMPUTER = "fromlocalcomputer";
    public static final String FROMGOOGLEDOC = "fromgoogledoc";
    public static final String FROMZOHODOC = "fromzohodoc";
    /**
     * Keys for number and currency formatting, including decimal length, maximum characters and
     * the currency symbol.
     */
    public static final String DECIMALLENGTH = "decimallength";
    public static final String MAXCHAR = "maxchar";
    public static final String CURRENCYTYPE = "currencytype";
    public static final String CURRENCYNAME = "currencyname";
    public static final String CURRENCYDISP = "currencydisp";
    public static final String CURRENCYSYMBOL = "currencysymbol";
    public static final String NUMBERFORMAT = "numberformat";
    public static final String ISRICHTEXT = "isrichtext";
    public static final String SERVICETYPE = "servicetype";
    public static final String MODULETYPE = "moduletype";
    /**
     * Boolean values in text form; Boolean.parseBoolean("true") gives true, and it gives false for
     * "false" or any other text.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * Keys for rich-text image and link options. ALTTXTREQ ("alttxtreq") and ALTTEXTREQ
     * ("alttextreq") hold different strings, so they are separate keys and cannot stand in for
     * each other.
     */
    public static final String ALTTXTREQ = "alttxtreq";
    public static final String IMGLINKREQ = "imglinkreq";
    public static final String IMGTITLEREQ = "imgtitlereq";
    public static final String IMGTARGETREQ = "imgtargetreq";
    public static final String ISLOCALIMAGEREQ = "islocalimagereq";
    public static final String ISLINKIMAGEREQ = "islinkimagereq";
    public static final String HASFILEUPLOAD = "hasfileupload";
    public static final String NEWWINDOW = "newwindow";
    public static final String  SAMEWINDOW = "samewindow";
    public static final String LINKNAMEREQ = "linknamereq";
    public static final String LINKREQ = "linkreq";
    public static final String TITLEREQ = "titlereq";
    public static final String ALTTEXTREQ = "alttextreq";
    /**
     * Keys for view display types: calendar, table, flat, sheet and chart.
     */
    public static final String COMPONENT_ID = "componentid";
    public static final String CALENDAR = "calendar";
    public static final String DISPLAYTYPE = "displaytype";
    public static final String TABLE = "table";
    public static final String FLAT = "flat";
    public static final String SHEET = "sheet";
    public static final String CHART = "chart";
    public static final String TITLE = "title";
    public static final String ALTTEXT = "alttext";
    public static final String LINK = "link";
    public static final String INPUTTYPE = "inputtype";
    public static final String ALLOWNEWENTRIES = "allownewentries";
    public static final String ALLOWNEWENTRIESTEXT = "allownewentriestext";
    /**
     * Keys for lookup references, which name the referenced application and form by name and by
     * id.
     */
    public static final String REFAPPLICATION = "refapplication";
    public static final String REFFORM = "refform";
    public static final String REFAPPLICATIONID = "refapplicationid";
    public static final String REFFORMID = "refformid";
    public static final String MAILIDS = "mailids";
    public static final String MAILID = "mailid";
    public static final String CRITERIA = "criteria";
    public static final String RECORDCOUNT = "recordcount";
    public static final String ALLOWOTHERCHOICE = "allowotherchoice";
    /**
     * URL_TEXT holds the string key "url", while URL above is the int field code 17; the _TEXT
     * suffix keeps the two names apart.
     */
    public static final String URL_TEXT = "url";
    public static final String SRC_TEXT = "src";
    public static final String PHONE_FORMAT = "phoneformat";
    /**
     * The value is "displayfield", which does not follow from the constant's name; code that reads
     * it should go by the value.
     */
    public static final String CRM_USERS_SELECTTYPE = "displayfield";
    public static final String ISREADONLYFIELD = "isreadonlyfield";
    public static final String IS_SEARCH_ENABLED = "issearchenabled";
    public static final String IS_MAP_ENABLED = "ismapenabled";
    /**
     * Keys for address fields: search, map, capture of geo coordinates, location adjustment,
     * allowed countries and default country.
     */
    public static final String IS_CAPTURE_GEOCOORDINATES = "iscapturegeocoordinates";
    public static final String IS_ADJUST_LOCATION = "isadjustlocation";
    public static final String ALLOWED_COUNTRIES = "allowedcountries";
    public static final String DEFAULT_COUNTRY = "defaultcountry";
    public static final String DIALCODE = "dialcode";
    public static final String IS_ENABLE = "isenabled";
    public static final String SECTIONFIELDS = "sectionfields";
    
    /**
     * Keys for integration fields, naming the module, the service and the fields to display.
     */
    public static final String INTEGRATIONFIELD_MODULE_NAME 	= "modulename";
    public static final String INTEGRATIONFIELD_SERVICE_NAME 	= "servicename";
    public static final String INTEGRATIONFIELD_DISPLAY_FIELDS 	= "displayfields";
    public static final String FIELDCOLUMN 												= "fieldcolumn";
    /**
     * Keys for lookup filter fields and for criteria field types.
     */
    public static final String DYNAMICLOOKUPFILTERFIELDS =  "dynamiclookupfilterfields";
    public static final String CRITERIA_FIELD_TYPES = "criteria_field_types";
    /**
     * Keys tied to dependent field lists and base field types.
     */
    public static final String ZIA_DEPENDANT_FIELDS = "zia_dependant_fields";
    public static final String ZIA_BASE_FIELD_TYPE = "zia_base_field_type";
    public static final String ZIA_FIELD_EXISTS = "zia_field_exists";
    
    /**
     * Key for the PII flag, followed by keys for the flag that a field reacts to user input and
     * for the user input itself.
     */
    public static final String IS_PII = "ispii";
    public static final String HASZIAINONUSERINPUT = "hasziainonuserinput";
    public static final String USER_INPUT = "userinput";
    
    /**
     * Keys for camera and scan options. These values are lowercase, except the two below that use
     * camel case.
     */
    public static final String DISABLE_MANUAL = "disablemanual";
    public static final String IS_QRCODE = "isqrcode";
    public static final String IS_BARCODE = "isbarcode";
    public static final String CAMERA_PROPERTIES = "cameraproperties";
    public static final String IS_SHOW_ONLOAD = "isshowonload";
    public static final String SWITCH_CAMERA = "switchcamera";
    public static final String DEFAULT_CAMERA = "defaultcamera";
    public static final String PREVIEW_DURATION = "previewduration";
    public static final String TIMER = "timer";
    public static final String SHOW_GALLERY = "showgallery";
    public static final String IS_PREVIEW_DURATION = "ispreview";
    /**
     * "ispreviewTimer" and "submitAfterScan" are mixed case, so a lowercase lookup such as
     * "submitafterscan" does not find them.
     */
    public static final String IS_PREVIEW_DURATION_TIMER = "ispreviewTimer";
    public static final String SUBMIT_AFTER_SCAN = "submitAfterScan";
    public static final String IS_ANNOTATE = "isannotate";
    /**
     * The values "isgeolocationenabled" and "needlocationinfo" are different keys; each constant's
     * value, not its name, decides which one is read.
     */
    public static final String GEOLOCATION = "isgeolocationenabled";
    public static final String CREATOR_GEOLOCATION = "needlocationinfo";
    public static final String IS_GEOLOCATION_MANDATORY = "isgeolocationmandatory";
    /**
     * GEO_LATITUDE ("LATITUDE") and GEO_FENCE_LAT ("latitude") differ only by case, and so do the
     * longitude pair; they are distinct keys under case-sensitive matching.
     */
    public static final String GEO_LATITUDE = "LATITUDE";
    public static final String GEO_LONGITUDE = "LONGITUDE";
    /**
     * Keys for a geofence: its centre latitude and longitude, its radius, the unit of the radius
     * and a message.
     */
    public static final String GEO_FENCE = "geofence";
    public static final String GEO_FENCE_LAT = "latitude";
    public static final String GEO_FENCE_LON = "longitude";
    public static final String GEO_FENCE_RADIUS = "radius";
    public static final String GEO_FENCE_UNIT = "unit";
    public static final String GEO_FENCE_MSG = "msg";
    public static final String ISBLANKSUBFORM = "isblanksubform";
    
    /**
     * Field-type names whose values equal their constant names in upper case, unlike the lowercase
     * property keys above.
     */
    public static final String LINK_FIELD					= "LINK_FIELD";  
    public static final String AR_FIELD						= "AR_FIELD";
    public static final String BLUEPRINT_STAGE_FIELD		= "BLUEPRINT_STAGE_FIELD";
    
    /**
     * Version thresholds kept as strings. Plain string comparison is wrong for them:
     * "5.4.9".compareTo("5.13.2") is positive because '4' sorts after '1', so version checks need
     * to split on dots and compare the parts as numbers.
     */
    public static final String IOS_MIN_OS_VERSION 	      				= "9";
    public static final String IOS_MIN_APP_VERSION 				    	= "5.13.2";
    public static final String IOS_MAX_APP_VERSION 			        	= "5.15";
    public static final String IOS_SDK_MAX_VERSION_WITH_CODESIGNED_AS_FALSE     = "3";
    public static final String ANDROID_MIN_APP_VERSION 					= "5.4.9";
    /**
     * An int limit of 4, held next to the version thresholds.
     */
    public static final int KANBAN_CATEGORY_LIMIT = 4;
    
    //Application Integration Constants
    
    public static final String AUTHTOKEN_CREATOR_API      				= "creatorapi";
    /**
     * OAuth scope names are mixed case and dot separated, so a case-sensitive match needs the
     * exact form, for example ZohoCreator.data.READ.
     */
    public static final String OAUTHTOKEN_DATA_READ       				= "ZohoCreator.data.READ";
    public static final String OAUTHTOKEN_DATA_CREATE                  	= "ZohoCreator.data.CREATE"; 
    public static final String OAUTHTOKEN_META_READ       				= "ZohoCreator.meta.READ";
    public static final String OAUTHTOKEN_META_CREATE                   = "ZohoCreator.meta.CREATE";
	
	/**
	 * OS_TYPE is the string key "os", while the IOS (1) and ANDROID_OS (2) codes are ints; text
	 * read under that key has to be parsed, for example Integer.parseInt("2") to get 2, before it
	 * can be compared with them.
	 */
	public static final String OS_TYPE 									= "os";    
    public static final int IOS            = 1;
    public static final int ANDROID_OS     = 2;
    public static final String APP_VERSION = "appversion";

    /**
     * A float; 2.0 is exactly representable, so comparing it with 2.0f or 2.0d gives true, while a
     * value such as 2.1f would not compare equal to the double 2.1.
     */
    public static final float API_VERSION_2_0									= 2.0f;

    /**
     * Keys for response payloads, reached as ApiConstants.APIResponseContants.NAME. Several repeat
     * outer values with identical literals (STATUS, RESULT, SUCCESS, FAILURE, RESPONSE, MESSAGE,
     * SECTION, SECTIONS, and COMPONENTID with COMPONENT_ID). Java interns identical literals, so
     * either reference yields the same string.
     */
    public static class APIResponseContants {
    	public static final String STATUS = "status";
    	public static final String RESULT = "result";
    	public static final String DSERROR = "dserror";
    	public static final String FAILURE = "failure";
    	public static final String SUCCESS = "success";
    	public static final String RESPONSE = "response";
    	public static final String ERRORJSON = "errorjson";
    	public static final String FORMMETA = "formmeta";
    	public static final String FORMDETAILS = "formdetails";
    	public static final String FORMLINKNAME = "formlinkname";
    	public static final String FORMDISPLAYNAME = "formdisplayname";
    	public static final String FORMID = "formid";
    	public static final String SCOPEID = "scopeid";
    	public static final String SCOPENAME = "scopename";
    	public static final String VIEWDETAILS = "viewdetails";
    	public static final String VIEWLINKNAME = "viewlinkname";
    	public static final String VIEWDISPLAYNAME = "viewdisplayname";
    	/**
    	 * Keys describing apps, their components and the app limit error.
    	 */
    	public static final String APPS = "apps";
    	public static final String APPLIMITERROR = "applimiterror";
    	public static final String APPCOMPONENTS = "appcomponents";
    	public static final String APPLICATIONID = "applicationid";
    	public static final String APPLICATIONLINKNAME = "applicationlinkname";
    	public static final String APPLICATIONSERVICETYPE = "applicationservicetype";
		public static final String APPLICATIONDISPLAYNAME = "applicationdisplayname";
		public static final String APPLICATIONDETAILSJSON = "applicationdetailsjson";
    	/**
    	 * Section keys; SECTIONID ("sectionid") equals the outer SECTION_ID value.
    	 */
    	public static final String SECTION = "section";
    	public static final String SECTIONS = "sections";
    	public static final String SECTIONID = "sectionid";
    	public static final String SECTIONLINKNAME = "sectionlinkname";
    	public static final String SECTIONCOMPONENTS = "sectioncomponents";
    	public static final String SECTIONDISPLAYNAME = "sectiondisplayname";
    	/**
    	 * The value is "sectioncomponentdetails" without the s found in the name, while
    	 * COMPONENTDETAILS below is "componentsdetails"; code must use each value as written.
    	 */
    	public static final String SECTIONCOMPONENTSDETAILS = "sectioncomponentdetails";
    	public static final String COMPONENTID = "componentid";
    	public static final String COMPONENTTYPE = "componenttype";
    	public static final String COMPONENTDETAILS = "componentsdetails";
    	public static final String COMPONENTLINKNAME = "componentlinkname";
    	public static final String COMPONENTDISPLAYNAME = "componentdisplayname";
    	public static final String ICON = "icon";
    	public static final String ICONTYPE = "icontype";
    	/**
    	 * Unlike the other members, this value contains a space, so it reads as message text
    	 * rather than as a compact key.
    	 */
    	public static final String ERROROCCURRED = "error occurred";
    	/**
    	 * Keys for error details: message, line number, code and type, followed by category names
    	 * for file, field, general, permission and size errors.
    	 */
    	public static final String ERRORMESSAGE = "errormessage";
    	public static final String ERRORLINENO = "errorlineno";
    	public static final String ERRORCODE = "errorcode";
    	public static final String ERRORTYPE = "errortype";
    	public static final String MESSAGE = "message";
    	public static final String FILEERROR = "fileerror";
    	public static final String FIELDERROR = "fielderror";
    	public static final String GENERALERROR = "generalerror";
    	public static final String PERMISSIONERROR = "permissionerror";
    	public static final String FILESIZEEXCEEDED = "filesizeexceeded";
    	/**
    	 * Keys for compatibility errors and messages and for whether an app can be accessed.
    	 */
    	public static final String  APPDS = "appds";
    	public static final String ISCOMPATIBILITYERROR = "iscompatibilityerror";
    	public static final String COMPATIBILITYMESSAGE = "compatibilitymessage";
    	/**
    	 * The value is "createdinsheetapp" with no digit, though the constant name contains a 2.
    	 */
    	public static final String CREATEDINSHEET2APP = "createdinsheetapp";
    	public static final String ISAPPACCESSIBLE = "isappaccessible";
    }
    
    /**
     * Keys for API chaining details: the app and form ids, plus counts for the same form and for
     * other forms.
     */
    public static class APIChainingConstants {
    	public static final String APP_ID           = "app_id";
    	public static final String FORM_ID          = "form_id";
    	public static final String SAME_FORM_COUNT  = "same_form_count";
    	public static final String OTHER_FORM_COUNT = "other_form_count";
    	/**
    	 * The value has the form of an HTTP header name, and HTTP treats header names
    	 * case-insensitively, unlike the lowercase payload keys in this class.
    	 */
    	public static final String X_ZOHO_CREATOR_API_INFO = "X-ZOHO-CREATOR-API-INFO";
    	public static final String API_CHAINING_DETAILS = "api_chaining_details";
    }
}
