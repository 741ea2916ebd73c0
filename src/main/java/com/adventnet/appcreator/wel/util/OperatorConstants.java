/*
 * Holds the fixed vocabulary of an expression language: operator and function names, type names,
 * system-variable names, and tables that turn integer operator codes into names. A static
 * initializer fills the name lists and code maps once, when the class is first initialized, and
 * replaces each with a read-only view. After that, the getters and is… predicates only read those
 * views. Many lookups ignore case, either through equalsIgnoreCase or by lowercasing the argument
 * and checking it against lists stored in lowercase. The initializer also passes the URL function
 * list and two URL maps to FunctionsConfig before wrapping them, so this class cannot finish
 * initializing unless those calls return normally.
 */
package com.adventnet.appcreator.wel.util;

import com.zoho.workengine.services.config.FunctionsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so every caller and thread in the class loader shares one set of tables.
 * Once the static block has run, each collection field refers to a Collections.unmodifiable view,
 * and add, put, remove or clear through it throws UnsupportedOperationException. If the static
 * block throws, Java reports ExceptionInInitializerError on first use and NoClassDefFoundError on
 * any later use of the class.
 */
public class OperatorConstants {
	/**
	 * Public and not final, so any code can assign it. getPersonalityVariableDatatype, like
	 * getNViewVariableDatatype and getCollectionVariableDatatype for the next two fields, returns
	 * whatever value the field holds at the moment of the call.
	 */
	public static String personalityVarDatatype = "PERSONALITY";
	public static String nviewVarDatatype = "NVIEW";
	public static String collectionVarDatatype = "COLLECTION";
	/**
	 * Raw List fields: their elements are Strings only by convention, so readers cast them, as
	 * isASystemVar and toLowerCase do. Each private list here is filled in the static block and
	 * then reassigned to a Collections.unmodifiableList view of itself, which the matching getter
	 * returns.
	 */
	private static List string_Exp_Opr_ExpList = new ArrayList();

	private static List date_Exp_Opr_ExpList = new ArrayList();
	private static List string_Derived_numeric_varsList = new ArrayList();
	private static List bool_String_Opr_ConstList = new ArrayList();
	private static List time_Opr_DeltaList = new ArrayList();
	private static List bool_Negated_ExprList = new ArrayList();
	private static List bool_Time_ComparisonList = new ArrayList();
	private static List aggregate_Opr_List = new ArrayList();
	private static List boolean_aggregate_Opr_List = new ArrayList();
	private static List timeManipulateFunctionList = new ArrayList();
	private static List mapFunctionConstructor = new ArrayList();
	private static List mapOperatorList = new ArrayList();
	/**
	 * Public like the lists below it. Outside code reaches it directly rather than through a
	 * getter, and once the static block finishes it sees only the read-only wrapper.
	 */
	public static List mapFunctionTask = new ArrayList();
	/**
	 * Every name is lowercased when it is added. That lets isUrlRelatedFunction match any spelling
	 * by lowercasing only its argument, e.g. "GetUrl" becomes "geturl", which is in the list.
	 */
	public static List urlRelatedFunctions = new ArrayList();
	public static List formDataRelatedFunctions = new ArrayList();
	private static List xmlOperatorList = new ArrayList();
	public static List externalRelatedFunctions = new ArrayList();
	/**
	 * Keyed by lowercased function name. Each value is an Object array: its first element is an
	 * Integer type code and its third element, when present, is an Integer[] of type codes, and
	 * every one of these codes is a key of dataTypeArray. The URL_GAPPUSERS entry has only two
	 * elements, so a reader must check the array length before casting index 2.
	 */
	public static Map<String,Object[]> invokeUrlFunctions = new HashMap<String, Object[]>();
	public static List recruitInvokeUrlFunctions = new ArrayList();
	/**
	 * Keys are lowercased function names. Values repeat: URL_GAPPS_CREATEEVENT and URL_CREATEEVENT
	 * both map to "Create Event", and URL_CREATE and URL_SDPOD_CREATE both map to "Create". The
	 * map therefore cannot be inverted from display name back to function.
	 */
	public static Map<String,String> displayNameForFunction = new HashMap<String,String>();
	/**
	 * Maps the integer codes found in invokeUrlFunctions to type keywords. For example, the
	 * URL_CREATEPAYMENT entry {502, 2, {212, 502, 33}} resolves to "map" for its first element and
	 * to "int", "map", "string" for its array. Codes 213 and 35 are keys here, but no
	 * invokeUrlFunctions entry in this class uses them.
	 */
	public static Map<Integer, String> dataTypeArray = new HashMap<Integer, String>();
	/**
	 * Holds lowercased names, so a membership test needs a lowercased argument. It is filled
	 * independently of the other collections: URL_CRMCREATE appears here and in no other
	 * collection of this class.
	 */
	public static List deprecatedMethodList = new ArrayList();

	/**
	 * Code-to-name table read by getOperatorString. Its keys (from 18 up to 604) never coincide
	 * with any key of staticFunctions, so a code present in one table is absent from the other.
	 */
	private static Map<Integer,String> builtInOperStr = new HashMap<Integer,String>();
	/**
	 * Code-to-name table read by getStaticOperator. The same name can sit under different codes in
	 * different tables: GETDAYOFYEAR is 315 here but 604 in builtInOperStr, and TRIM is 329 here
	 * but 126 there. Key 417 is put twice with the same value, which leaves a single entry.
	 */
	private static Map<Integer,String> staticFunctions = new HashMap<Integer,String>();
	/**
	 * Criteria table read by containsCriteriaOperator and getCriteriaOperator. Its 21 keys are
	 * exactly 376 through 396, and none of them is a key of staticFunctions.
	 */
	private static Map<Integer,String> critFunctions = new HashMap<Integer,String>();

	/**
	 * Mixes list, string and XML operator names in their original casing. stringOperatorSetA below
	 * is a five-name subset of it: contains, !contain, indexOf, lastIndexOf and remove.
	 */
	private static List operatorSetA = new ArrayList();
	private static List stringOperatorSetA = new ArrayList();

	/**
	 * A boxed Long, so compare it against another Long with equals. Comparing it against a
	 * primitive long unboxes it.
	 */
	public static final Long INVALID_USER_NAME = 101L;

	/**
	 * Builds a fresh list on every call, so a caller may modify the result. toLowerCase turns the
	 * eight type names into "list", "decimallist", "bigintlist", "stringlist", "timestamplist",
	 * "boollist", "xmllist" and "maplist". The method can name LIST_* constants declared further
	 * down because they are compile-time constants, which the compiler inlines.
	 */
	public static List getListTypes() {
		ArrayList listTypes = new ArrayList();
		listTypes.add(LIST_DEFAULT_TYPE);
		listTypes.add(LIST_DECIMAL_TYPE);
		listTypes.add(LIST_BIGINT_TYPE);
		listTypes.add(LIST_STRING_TYPE);
		listTypes.add(LIST_TIMESTAMP_TYPE);
		listTypes.add(LIST_BOOLEAN_TYPE);
		listTypes.add(LIST_XML_TYPE);
		listTypes.add(LIST_MAP_TYPE);
		return toLowerCase(listTypes);
	}

	public static final String OPERATOR_GET = "get";
	/**
	 * The same text "remove" is also LIST_TASK_REMOVE_INDEX, MAP_REMOVE and MAP_TASK_REMOVE, so
	 * comparing strings alone cannot tell these apart. The lookup method decides the meaning:
	 * getTaskListFunctionOperator("remove") gives 2, while getTaskMapFunctionOperator("remove")
	 * gives 248.
	 */
	public static final String OPERATOR_REMOVE = "remove";
	public static final String OPERATOR_SORT = "sort";
	public static final String OPERATOR_CLONE = "clone";
	public static final String OPERATOR_SIZE = "size";
	/**
	 * operatorSetA and mapOperatorList store this mixed-case spelling, while
	 * getUnaryBuiltInFunctionsList stores "isempty". A contains check must match the casing of the
	 * list it queries. OPERATOR_SUBLIST and OPERATOR_TOLIST are stored in both casings the same
	 * way.
	 */
	public static final String OPERATOR_ISEMPTY = "isEmpty";
	public static final String OPERATOR_SUBLIST = "subList";
	public static final String OPERATOR_TOLIST = "toList";
	public static final String OPERATOR_TOXMLLIST = "toXmlList";
	public static final String OPERATOR_DISTINCT = "distinct";
	public static final String OPERATOR_INTERSECT = "intersect";
	public static final String OPERATOR_TOJSONLIST = "toJSONList";

	/** List Related constants **/
	public static List listFunctionConstructors = new ArrayList();
	/**
	 * Its order matches the codes returned by getTaskListFunctionOperator, from "add" at position
	 * 0 (code 1) to "sort" at position 6 (code 7). That method compares against the constants
	 * directly and never reads this list.
	 */
	public static List listFunctionTask = new ArrayList();
	/**
	 * Holds two lowercase words only, so a caller must lowercase a name before calling contains on
	 * this read-only list.
	 */
	public static List reservedNameList = new ArrayList();

	/**
	 * All constructor names are lowercase, which is why isBuiltInFunctions lowercases its
	 * argument. "List:String" becomes "list:string" and matches.
	 */
	public static final String LIST_DEFAULT_CONSTRUCTOR = "list";
	public static final String LIST_STRING_CONSTRUCTOR = "list:string";
	public static final String LIST_LONG_CONSTRUCTOR = "list:int";
	public static final String LIST_FLOAT_CONSTRUCTOR = "list:float";
	public static final String LIST_DATE_CONSTRUCTOR = "list:date";
	public static final String LIST_BOOL_CONSTRUCTOR = "list:bool";
	public static final String LIST_XML_CONSTRUCTOR = "list:xml";
	public static final String LIST_MAP_CONSTRUCTOR = "list:map";
	/**
	 * A brace pair rather than a word. Lowercasing leaves it unchanged, so
	 * isBuiltInFunctions("{}") returns true.
	 */
	public static final String LIST_FLOWERLIST_CONSTRUCTOR = "{}";

	/**
	 * "add" is also the text of FORMJS_ADD and MAP_TASK_ADD, and "clear" below is shared with
	 * MAP_TASK_CLEAR and CLEAR_TASK. Context, not the string, separates these uses.
	 */
	public static final String LIST_TASK_ADD = "add";
	public static final String LIST_TASK_REMOVE_INDEX = "remove";
	public static final String LIST_TASK_REMOVEELEMENT = "removeelement";
	public static final String LIST_TASK_ADDALL = "addall";
	public static final String LIST_TASK_REMOVEALL = "removeall";
	public static final String LIST_TASK_CLEAR = "clear";
	public static final String LIST_TASK_SORT = "sort";

	/**
	 * Uppercase type names, several of which getSysConstDataType returns. That method also returns
	 * "INTEGER", which is not one of these constants.
	 */
	public static final String PRIMITIVE_VOID_TYPE = "VOID";
	public static final String PRIMITIVE_NULL_TYPE = "NULLTYPE";
	public static final String PRIMITIVE_DECIMAL_TYPE = "DECIMAL";
	public static final String PRIMITIVE_BIGINT_TYPE = "BIGINT";
	public static final String PRIMITIVE_STRING_TYPE = "STRING";
	public static final String PRIMITIVE_PATTERN_TYPE = "PATTERN";
	public static final String PRIMITIVE_TIMESTAMP_TYPE = "TIMESTAMP";
	public static final String PRIMITIVE_BOOLEAN_TYPE = "BOOLEAN";
	public static final String PRIMITIVE_MAP_TYPE = "MAP";

	/**
	 * WE types
	 */
	public static final String PRIMITIVE_TIME_TYPE = "TIME";
	/**
	 * Stored uppercase here. getListTypes hands callers the lowercased forms.
	 */
	public static final String LIST_DEFAULT_TYPE = "LIST";
	public static final String LIST_DECIMAL_TYPE = "DECIMALLIST";
	public static final String LIST_BIGINT_TYPE = "BIGINTLIST";
	public static final String LIST_STRING_TYPE = "STRINGLIST";
	public static final String LIST_TIMESTAMP_TYPE = "TIMESTAMPLIST";
	public static final String LIST_BOOLEAN_TYPE = "BOOLLIST";
	public static final String LIST_XML_TYPE = "XMLLIST";
	public static final String LIST_MAP_TYPE = "MAPLIST";

	/** map Related constants **/
	public static final String DERIVED_MAP_TYPE = "MAP";
	/**
	 * Same text as OPERATOR_GET, and MAP_ISEMPTY and MAP_SIZE below equal OPERATOR_ISEMPTY and
	 * OPERATOR_SIZE. mapOperatorList is actually built from the OPERATOR_* constants, and the
	 * result is identical either way.
	 */
	public static final String MAP_GET = "get";
	public static final String MAP_REMOVE = "remove";
	public static final String MAP_TASK_REMOVE = "remove";
	public static final String MAP_SIZE = "size";
	public static final String MAP_TASK_PUT = "put";
	public static final String MAP_PUTALL = "putAll";
	/**
	 * The spelling is "containKey", not "containsKey". mapOperatorList keeps the camel case, and
	 * getArgumentBuiltInFunctionsList stores "containkey".
	 */
	public static final String MAP_CONTAINS_KEY = "containKey";
	public static final String MAP_CONTAINS_VALUE = "containValue";
	public static final String MAP_TASK_CLEAR = "clear";
	public static final String MAP_KEYS = "keys";
	public static final String MAP_ISEMPTY = "isEmpty";
	public static final String MAP_TOMAP = "toMap";
	public static final String MAP_TASK_ADD = "add";

	/** URL Related functions **/
	public static final String GET_EXTERNAL_PARAMETER = "getExternalParams";
	public static final String GET_FIELD_PROPERTY = "getFieldProperty";
	public static final String GET_EXTERNAL_VALUE = "getExternalValues";
	public static final String GET_EXTERNAL_FIELDMAP = "getFieldMap";
	/**
	 * Collected lowercased into urlRelatedFunctions. Callers must use the method
	 * isUrlRelatedFunction, or lowercase a name themselves, before testing membership.
	 */
	public static final String URL_GETURL = "getWebData";
	public static final String URL_GETURL1 = "getUrl";
	public static final String URL_POSTURL = "postUrl";
	public static final String URL_POSTURL_DATA = "postUrlData";
	public static final String URL_ENCODE = "encodeUrl";
	public static final String URL_BASE64ENCODE = "zoho.encryption.base64Encode";
	public static final String URL_BASE64DECODE = "zoho.encryption.base64Decode";
	public static final String URL_ENCODER = "zoho.encryption.urlEncode";
	public static final String URL_DECODER = "zoho.encryption.urlDecode";
	public static final String URL_OPERATOR_AESENCODE = "zoho.encryption.aesEncode";
	public static final String URL_OPERATOR_AESDECODE = "zoho.encryption.aesDecode";
	public static final String URL_OPERATOR_SHA512 = "zoho.encryption.sha512";
	public static final String URL_OPERATOR_HMACSHA1 = "zoho.encryption.hmacsha1";
	public static final String URL_OPERATOR_MD5 = "zoho.encryption.md5";
	public static final String URL_MULTIPARTPOST = "multipartPost";
	/**
	 * URL_CREATEINVOICE (with an underscore) and URL_CREATE_INVOICE are different strings, so they
	 * become separate keys. In invokeUrlFunctions the first has 33 as its first element and the
	 * second has 502, and only the first is in deprecatedMethodList. The URL_CREATEINVOICEDRAFT
	 * and URL_CREATEINVOICECUSTOMER pairs follow the same pattern.
	 */
	public static final String URL_CREATEINVOICE = "zoho.invoice._createinvoice";
	public static final String URL_CREATE_INVOICE = "zoho.invoice.createinvoice";
	public static final String URL_CREATEPAYMENT = "zoho.invoice.createpayment";
	public static final String URL_CREATEESTIMATE = "zoho.invoice.createestimate";
	public static final String URL_CREATEEXPENSE = "zoho.invoice.createexpense";
	public static final String URL_CREATEEXPENSECATEGORY = "zoho.invoice.createexpensecategory";
	public static final String URL_ADDITEMS = "zoho.invoice.additems";
	public static final String URL_GETITEMS = "zoho.invoice.getitems";
	public static final String URL_SEARCHITEMS = "zoho.invoice.searchitems";
	public static final String URL_SENDMAIL = "sendmail";
	/**
	 * After lowercasing, this key and the one for URL_GETINVOICESWITHRANGE differ only by the
	 * underscore. Their invokeUrlFunctions entries differ in their type-code arrays: {33} here and
	 * {212, 212, 33} for the other.
	 */
	public static final String URL_GETINVOICES = "zoho.invoice._getInvoices";
	public static final String URL_GETINVOICESWITHRANGE = "zoho.invoice.getInvoices";
	public static final String URL_GAPPUSERS = "zoho.gapps.users";
	public static final String URL_GAPPS_CREATEEVENT = "zoho.gapps.createEvent";
	public static final String URL_GAPPS_CREATEEVENTS = "zoho.gapps.createEvents";

	/* CRM APIS */
	public static final String URL_CRMCREATE = "zoho.crm._create";
	public static final String URL_CRM_CREATE = "zoho.crm.create";
	public static final String URL_CRMATTACHFILE = "zoho.crm.attachFile";
	public static final String URL_CRMGETRECORDS = "zoho.crm.getRecords";
	public static final String URL_CRMGETRECORDBYID = "zoho.crm.getRecordById";
	public static final String URL_CRMSEARCHRECORDS = "zoho.crm.searchRecords";
	public static final String URL_CRMSEARCHPDCRECORDS = "zoho.crm.searchRecordsByPDC";
	public static final String URL_CRMUPDATERECORD = "zoho.crm.updateRecord";


	public static final String URL_CREATEINVOICEDRAFT = "zoho.invoice._createdraft";
	public static final String URL_CREATE_INVOICEDRAFT = "zoho.invoice.createdraft";
	public static final String URL_CREATEINVOICECUSTOMER = "zoho.invoice._createcustomer";
	public static final String URL_CREATE_INVOICECUSTOMER = "zoho.invoice.createcustomer";
	public static final String URL_CREATEREPORTSROW = "zoho.reports.createRow";
	public static final String URL_GETINVOICEINFO = "zoho.invoice.getInvoiceInfo";
	public static final String URL_CREATEEVENT = "zoho.calendar.createEvent";
	public static final String URL_DELETEREPORTSROW = "zoho.reports.deleteRow";
	public static final String URL_CRMGETRELATEDRECORDS = "zoho.crm.getRelatedRecords";
	/**
	 * URL_PEOPLECREATE holds the same text, so a lookup by either constant hits the same entries
	 * in urlRelatedFunctions, invokeUrlFunctions and displayNameForFunction.
	 */
	public static final String URL_CREATE = "zoho.people.create";
	public static final String URL_UPDATEREPORTSDATA = "zoho.reports.updatedata";

	//recruit
	public static final String URL_RECRUITADDRECORD = "zoho.recruit._addRecord";
	public static final String URL_RECRUITGETRECORDS = "zoho.recruit._getRecords";
	public static final String URL_RECRUITSEARCHRECORDS = "zoho.recruit._searchRecords";
	public static final String URL_RECRUITUPDATERECORD = "zoho.recruit._updateRecord";
	public static final String URL_RECRUITGETRECORDBYID = "zoho.recruit._getRecordById";
	/**
	 * Added to urlRelatedFunctions, invokeUrlFunctions and displayNameForFunction. It is the only
	 * URL_RECRUIT* name not added to recruitInvokeUrlFunctions.
	 */
	public static final String URL_RECRUITUPLOADDOC = "zoho.recruit._uploadDocument";

	/**
	 * Form Data related functions
	 */
	public static final String FORMDATA_GETFIELDNAMES = "getFieldNames";
	public static final String FORMDATA_GETFIELDVALUE = "getFieldValue";
	//SDP on Demand 
	public static final String URL_SDPOD_CREATE = "zoho.sdpod.create";
	/**
	 * The URL_SDPOD_* names get entries in invokeUrlFunctions and displayNameForFunction but are
	 * not added to urlRelatedFunctions in this class. isUrlRelatedFunction therefore finds them
	 * only if FunctionsConfig puts them into that list.
	 */
	public static final String URL_SDPOD_UPDATE = "zoho.sdpod.update";
	public static final String URL_SDPOD_CLOSEREQUEST= "zoho.sdpod.closeRequest";
	public static final String URL_SDPOD_REPLYREQUEST = "zoho.sdpod.replyRequest";
	public static final String URL_SDPOD_ASSOCIATE="zoho.sdpod.associate";

	//Support
	public static final String URL_SUPPORT_CREATE = "zoho.support.create";
	public static final String URL_SUPPORT_GET = "zoho.support.getRecords";
	public static final String URL_SUPPORT_UPDATE = "zoho.support.updateRecord";
	
	//zoho.portal
	public static final String PORTAL_ADDUSER = "zoho.portal.addUser";

	/** People **/
	public static final String URL_PEOPLECREATE = "zoho.people.create";
	public static final String URL_PEOPLEUPDATE = "zoho.people.update";
	public static final String URL_PEOPLEGETRECORDS = "zoho.people.getRecords";
	public static final String URL_PEOPLEGETRECORDBYID = "zoho.people.getRecordById";

	//Derived type
	public static final String DERIVED_XML_TYPE="XML";

	// Operators related to XML
	public static final String XML_EXECUTE = "executeXPath";
	/**
	 * Both XML names go into xmlOperatorList. XML_EXECUTE also goes into operatorSetA and the
	 * argument list, and XML_TOXML into the unary list.
	 */
	public static final String XML_TOXML = "toXML";


	public static final String OPEN_URL_TASKNAME = "openUrl";
	public static final String FORMJS_RELOAD = "reload";
	public static final String FORMJS_HIDE = "hide";
	public static final String FORMJS_SHOW = "show";
	public static final String FORMJS_ADD = "add";
	public static final String FORMJS_APPEND = "append";
	public static final String FORMJS_ENABLE = "enable";
	public static final String FORMJS_DISABLE = "disable";
	public static final String FORMJS_SELECT = "select";
	public static final String FORMJS_SELECTALL = "selectall";
	public static final String FORMJS_DESELECT = "deselect";
	public static final String FORMJS_DESELECTALL = "deselectall";
	public static final String SHARE_TASK = "share";
	public static final String UNSHARE_TASK = "unshare";
	public static final String PRINT_TASK = "print";
	/**
	 * The only task name here that starts with a capital letter. Exact-match comparisons need
	 * "Info", while equalsIgnoreCase also accepts "info".
	 */
	public static final String INFO_TASK = "Info";
	public static final String ALERT_TASK = "alert";
	public static final String CLEAR_TASK = "clear";
	/**
	 * Same text as FORMJS_RELOAD, just as CLEAR_TASK shares "clear" with the list and map clear
	 * tasks.
	 */
	public static final String RELOAD = "reload";
	public static final String RETURN = "return";
	/**
	 * Multi-word names containing spaces, like the cancel and success-message names below. A
	 * matcher must compare the whole phrase, not a single token.
	 */
	public static final String LIST_ELEMENT_ITERATOR_TASK = "for each";
	public static final String LIST_INDEX_ITERATOR_TASK = "for each index";
	public static final String SUCCESSMESSAGE_TASK = "Success Message";
	public static final String CANCEL_SUBMIT_TASK = "cancel submit";
	public static final String CANCEL_DELETE_TASK = "cancel delete";

	public static final String MAP_DEFAULT_CONSTRUCTOR = "map";

	/**
	 * Not final, so not a compile-time constant. The static block reads its value once, when
	 * adding it to string_Exp_Opr_ExpList. The block has to stay below these declarations, because
	 * Java rejects reading a later-declared static field by simple name inside an initializer.
	 */
	public static String CONCATENATE = "concat";
	public static String ELIMINATE_FIRST_OCCURANCE = "removeFirstOccurence";
	public static String ELIMINATE_LAST_OCCURANCE = "removeLastOccurence";
	public static String GET_SUFFIX = "getSuffix";
	public static String GET_PREFIX = "getPrefix";
	public static String TO_UPPER_CASE = "toUpperCase";
	public static String TO_LOWER_STRING = "toLowerCase";
	public static final String EQUALS_IGNORE_STRING = "equalsIgnoreCase";
	public static String TRIM = "trim";
	public static String SUB_STRING = "subString";
	public static final String MID = "mid";
	public static final String LOWER = "lower";
	public static final String UPPER = "upper";
	public static String GETDAY = "getDay";
	public static String GETMINUTES = "getMinutes";
	public static String GETSECONDS = "getSeconds";
	public static String GETHOUR = "getHour";
	public static String GETMONTH = "getMonth";
	public static String GETYEAR = "getYear";
	public static String GETDAYOFWEEK = "getDayOfWeek";
	public static final String GETDAYOFYEAR = "getDayOfYear";
	public static String GETWEEKOFYEAR = "getWeekOfYear";
	public static String GET_ONLY_ALPHANUMERIC = "getAlphaNumeric";
	public static String GET_ONLY_ALPHABETIC = "getAlpha";
	public static String REMOVE_ALL_ALPHANUMERIC = "removeAllAlphaNumeric";
	public static String REMOVE_ALL_ALPHABETS = "removeAllAlpha";
	public static String LENGTH = "length";
	public static String GET_OCCURENCE_COUNT = "getOccurenceCount";
	public static String INDEXOF = "indexOf";
	public static String CHAR_COUNT_AFTER = "charCountAfter";
	public static String LAST_INDEX_OF = "lastIndexOf";
	public static String EQUALS = "equals";
	/**
	 * Built by putting NOT's "!" in front of a base name. DOES_NOT_CONTAIN below is "!contain",
	 * without an s, and getBinaryReturnBuiltInFunctionsList lists that exact literal, so the two
	 * match.
	 */
	public static String NOT_EQUALS = "!equals";
	public static String CONTANS_STRING = "contains";
	public static String DOES_NOT_CONTAIN = "!contain";
	/**
	 * Same text as MATCHES. bool_String_Opr_ConstList is built from this field, and builtInOperStr
	 * and staticFunctions from MATCHES.
	 */
	public static String matchesRegex = "matches";
	public static String STARTS_WITH = "startsWith";
	public static String ENDS_WITH = "endsWith";
	/**
	 * Despite the names ADD and SUBRACT, the texts are "increment" and "decrement", and
	 * time_Opr_DeltaList holds only these two.
	 */
	public static String ADD = "increment";
	public static String SUBRACT = "decrement";
	public static String NOT = "!";
	public static String EQUALS_TIME = "equalsTime";
	public static String OCCURS_BEFORE = "occursBefore";
	public static String OCCURS_AFTER = "occursAfter";
	public static String GET_SUM = "getSum";
	public static String GET_AVERAGE = "getAverage";
	public static String GET_MIN_VALUE = "getMinVal";
	public static String GET_MAX_VALUE = "getMaxVal";
	/**
	 * SIZE is "count", while COLL_SIZE is "size", the same text as OPERATOR_SIZE.
	 * aggregate_Opr_List holds "count".
	 */
	public static String SIZE = "count";
	public static String SIZE_IN_DO = "countindo";
	public static String EXISTS = "exists";
	public static String EMPTY = "empty";
	public static String DISTINCT_VAL_COUNT = "getDistinctValCount";
	public static String DISTINCT_VAL_SUM = "getDistinctValSum";
	public static String TO_STRING = "toString";
	public static final String TO_HEX = "toHex";
	public static String TO_LONG = "toLong";
	public static final String TO_DECIMAL = "toDecimal";
	public static String TO_DATE = "toDate";
	public static String TO_TIME = "toTime";
	public static String COLL_SIZE = "size";
	public static final String GET_JSON = "getJSON";
	public static String ROUND = "round";
	public static String POWER = "power";
	public static String MAX = "max";
	public static String MIN = "min";
	public static String ABS = "abs";
	public static String SQRT = "sqrt";
	public static String LOG = "log";
	public static String EXP = "exp";
	public static String SIN = "sin";
	public static String COS = "cos";
	public static String TAN = "tan";
	public static final String LEN = "len";
	public static final String CEIL = "ceil";
	public static final String FLOOR = "floor";
	public static final String ADDYEAR = "addYear";
	public static final String ADDMONTH = "addMonth";
	public static final String ADDWEEK = "addWeek";
	public static final String ADDDAY = "addDay";
	public static final String ADDBUSINESSDAY = "addBusinessday";
	public static final String ADDHOUR = "addHour";
	public static final String ADDMINUTES = "addMinutes";
	public static final String ADDSECONDS = "addSeconds";
	public static final String SUBYEAR = "subYear";
	public static final String SUBMONTH = "subMonth";
	public static final String SUBWEEK = "subWeek";
	public static final String SUBDAY = "subDay";
	public static final String SUBHOUR = "subHour";
	public static final String SUBMINUTES = "subMinutes";
	public static final String SUBSECONDS = "subSeconds";

	/** Regex related operators **/
	private static List booleanRegExList = new ArrayList();
	private static List replaceRegExList = new ArrayList();
	public static final String OPR_UNION = "union";
	/**
	 * Each Java literal has a doubled backslash, so the string holds one backslash followed by a
	 * letter, the character-class syntax java.util.regex expects. For example, IS_DIGIT is the two
	 * characters \d.
	 */
	public static final String IS_DIGIT = "\\d";
	public static final String IS_NON_DIGIT = "\\D";
	public static final String SIMPLE_DOT = ".";
	public static final String WHITE_SPACE_CHAR = "\\s";
	public static final String NON_WHITE_SPACE_CHAR = "\\S";
	public static final String WORD_CHAR = "\\w";
	public static final String NON_WORD_CHAR = "\\W";
	/**
	 * Greedy, reluctant (with a trailing ?) and possessive (with a trailing +) forms of the three
	 * quantifiers, spelled as java.util.regex spells them.
	 */
	public static final String GREEDY_ASTERISK = "*";
	public static final String GREEDY_PLUS = "+";
	public static final String GREEDY_QUESTION = "?";
	public static final String RELUCTANT_QUESTION = "??";
	public static final String RELUCTANT_PLUS = "+?";
	public static final String RELUCTANT_ASTERISK = "*?";
	public static final String POSSESIVE_QUESTION = "?+";
	public static final String POSSESIVE_PLUS = "++";
	public static final String POSSESIVE_ASTERISK = "*+";
	public static final int SIMPLE_BACKSLASH = 0;
	public static final int QUOTES = 1;
	public static final String WORD_BOUNDARY = "\\b";
	public static final String NON_WORD_BOUNDARY = "\\B";
	public static final String LINE_BEGIN = "^";
	public static final String LINE_END = "$";
	public static final String MATCHES = "matches";
	public static final String FIND = "find";
	public static final String START_COUNT = "$s";
	public static final String END_COUNT = "$e";
	public static final String GROUP_STRING = "$g";
	public static final String REPLACE = "replace";
	public static final String REPLACEALL = "replaceAll";
	public static final String REPLACEFIRST = "replaceFirst";
	public static final String GROUP_COUNT = "groupCount";
	public static final String GETALL = "getall";
	/**
	 * "not in" contains a space, so it has to be matched as one phrase.
	 */
	public static final String CRITERIA_IN = "in";
	public static final String CRITERIA_NOT_IN = "not in";


	//HTML
	public static final String OPERATOR_ESCAPEHTML = "escapeHTML";

	/* FORMS RELATED FUNCTIONS */	
	public static final String INSERTROW_FUN = "insertRow";

	public static final int FETCH_TASK = 0;
	public static final int FETCH_EXPR = 1;
	public static final int AGGREGATE_EXPR = 2;

	/**DateFunctions**/
	private static final String MONTHS_BETWEEN = "monthsBetween";
	/**
	 * These private date-function names can be reached from outside only as values of
	 * getStaticOperator. For example, getStaticOperator(243) returns "monthsBetween" and
	 * getStaticOperator(244) returns "yearsBetween".
	 */
	private static final String YEARS_BETWEEN = "yearsBetween";
	private static final String DAY = "day";
	private static final String DAYS360 = "days360";
	private static final String DATE_VALUE = "dateValue";
	private static final String EDATE = "edate";
	private static final String EOMONTH = "eomonth";
	private static final String HOUR = "hour";
	private static final String MINUTE = "minute";
	private static final String SECOND = "second";
	private static final String MONTH = "month";
	private static final String YEAR = "year";
	private static final String WORKDAY = "workday";
	private static final String WEEKDAY = "weekday";
	public static final String TO_START_OF_MONTH = "toStartOfMonth";
	public static final String TO_START_OF_WEEK = "toStartOfWeek";

	/** Text functions */
	public static final String TEXT = "text";
	/**
	 * LEFT, RIGHT, PROPER, LEFTPAD and RIGHTPAD are reachable only through staticFunctions, under
	 * codes 373, 374, 375, 423 and 424.
	 */
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	public static final String PROPER = "proper";
	public static final String LEFTPAD = "leftpad";
	public static final String RIGHTPAD = "rightpad";

	/** Information functions */
	public static final String IS_BLANK = "isBlank";
	public static final String IS_DATE = "isDate";
	public static final String IS_NULL = "isNull";
	public static final String IS_NUMBER = "isNumber";
	public static final String IS_TEXT = "isText";

	/** String functions */
	public static final String CONTAINS_IGNORECASE = "containsIgnoreCase";
	public static final String NOT_CONTAINS = "notContains";
	public static final String ENDSWITH_IGNORECASE = "endsWithIgnoreCase";
	public static final String STARTSWITH_IGNORECASE = "startsWithIgnoreCase";


	/**DateCriteria**/
	private static final String LAST_DAYS = "last days";
	/**
	 * Private criteria phrases, reachable only through getCriteriaOperator. Singular and plural
	 * forms have separate codes: 380 gives "last week" and 377 gives "last weeks".
	 */
	private static final String LAST_WEEKS = "last weeks";
	private static final String LAST_MONTHS = "last months";
	private static final String LAST_YEARS = "last years";
	private static final String LAST_WEEK = "last week";
	private static final String LAST_MONTH = "last month";
	private static final String LAST_YEAR = "last year";
	private static final String NEXT_DAYS = "next days";
	private static final String NEXT_WEEKS = "next weeks";
	private static final String NEXT_MONTHS = "next months";
	private static final String NEXT_YEARS = "next years";
	private static final String NEXT_WEEK =  "next week";
	private static final String NEXT_MONTH = "next month";
	private static final String NEXT_YEAR = "next year";
	private static final String THIS_WEEK = "this week";
	private static final String THIS_MONTH = "this month";
	private static final String THIS_YEAR = "this year";
	private static final String DAYS_AGO = "days ago";
	private static final String WEEKS_AGO = "weeks ago";
	private static final String MONTHS_AGO = "months ago";
	private static final String YEARS_AGO = "years ago";

	/** System constants **/
	private static List sysConstList = new ArrayList();
	/**
	 * These two names are not added to sysConstList. As a result, isASystemVar returns false for
	 * them, and getWESystemConstants returns its "CURRENT_TIME" default.
	 */
	public static final String ADDED_LOCATION = "System.addedLocation";
	public static final String MODIFIED_LOCATION = "System.modifiedLocation";
	/**
	 * Not final. sysConstList copies the value at class initialization, while
	 * getWESystemConstants, getSysConstString and getSysConstDataType read the field on every
	 * call. If the field were reassigned, those methods would work with the new text while
	 * isASystemVar kept matching the old one.
	 */
	public static String CURRENT_TIME = "System.currentTime";
	public static String CURRENT_MONTH = "System.currentMonth";
	public static String CURRENT_YEAR = "System.currentYear";
	public static String CURRENT_DATE = "System.currentDate";
	public static String SYSTEM_NAME = "System.name";
	public static String MICKEY_USER = "System.loginUser";
	public static String MICKEY_USERMAILID = "System.loginMailID";
	public static String MICKEY_ADMIN = "System.adminname";
	public static String MICKEY_ADMINMAILID = "System.adminMailID";
	public static final String CURRENT_APPNAME = "System.appName";
	public static final String CURRENT_APPURI = "System.appUri";
	public static final String CURRENT_IP_ADDRESS = "System.ipaddress";
	public static String SYSTEM_NULL = "System.null";
	/**
	 * Bare words without the "System." prefix, and none of them is in sysConstList, so
	 * isASystemVar returns false for each.
	 */
	public static final String NOW = "now";
	public static final String TODAY = "today";
	public static final String TOMORROW = "tomorrow";
	public static final String YESTERDAY = "yesterday";

	static {
		// Java runs this block once, top to bottom, during class initialization. The map is filled
		// in full first and then replaced by its read-only view, so getOperatorString(600) returns
		// "getJSON" and any code not put here returns null.
		builtInOperStr.put(40, GET_ONLY_ALPHABETIC);
		builtInOperStr.put(39, GET_ONLY_ALPHANUMERIC);
		builtInOperStr.put(32, OPERATOR_REMOVE);
		builtInOperStr.put(42, REMOVE_ALL_ALPHABETS);
		builtInOperStr.put(41, REMOVE_ALL_ALPHANUMERIC);
		builtInOperStr.put(33, ELIMINATE_FIRST_OCCURANCE);
		builtInOperStr.put(34, ELIMINATE_LAST_OCCURANCE);
		builtInOperStr.put(130, REPLACEALL);
		builtInOperStr.put(129, REPLACEFIRST);
		builtInOperStr.put(127, SUB_STRING);
		builtInOperStr.put(38, TO_LOWER_STRING);
		builtInOperStr.put(37, TO_UPPER_CASE);
		builtInOperStr.put(126, TRIM);
		builtInOperStr.put(35, GET_SUFFIX);
		builtInOperStr.put(36, GET_PREFIX);
		builtInOperStr.put(18, CONTANS_STRING);
		builtInOperStr.put(62, MATCHES);
		builtInOperStr.put(22, ENDS_WITH);
		builtInOperStr.put(128, EQUALS_IGNORE_STRING);
		builtInOperStr.put(21, STARTS_WITH);
		builtInOperStr.put(44, GET_OCCURENCE_COUNT);
		builtInOperStr.put(43, LENGTH);
		builtInOperStr.put(45, INDEXOF);
		builtInOperStr.put(47, LAST_INDEX_OF);
		builtInOperStr.put(230, ADDWEEK);
		builtInOperStr.put(231, ADDDAY);
		builtInOperStr.put(229, ADDMONTH);
		builtInOperStr.put(228, ADDYEAR);
		builtInOperStr.put(237, SUBWEEK);
		builtInOperStr.put(238, SUBDAY);
		builtInOperStr.put(236, SUBMONTH);
		builtInOperStr.put(235, SUBYEAR);
		builtInOperStr.put(234, ADDSECONDS);
		builtInOperStr.put(233, ADDMINUTES);
		builtInOperStr.put(232, ADDHOUR);
		builtInOperStr.put(241, SUBSECONDS);
		builtInOperStr.put(240, SUBMINUTES);
		builtInOperStr.put(239, SUBHOUR);
		builtInOperStr.put(242, ADDBUSINESSDAY);
		builtInOperStr.put(204, ABS);
		builtInOperStr.put(211, COS);
		builtInOperStr.put(209, EXP);
		builtInOperStr.put(205, LOG);
		builtInOperStr.put(202, MAX);
		builtInOperStr.put(203, MIN);
		builtInOperStr.put(201, POWER);
		builtInOperStr.put(200, ROUND);
		builtInOperStr.put(210, SIN);
		builtInOperStr.put(206, SQRT);
		builtInOperStr.put(212, TAN);
		builtInOperStr.put(604, GETDAYOFYEAR);
		builtInOperStr.put(153, GETDAYOFWEEK);
		builtInOperStr.put(154, GETWEEKOFYEAR);
		builtInOperStr.put(150, GETDAY);
		builtInOperStr.put(151, GETMONTH);
		builtInOperStr.put(152, GETYEAR);
		builtInOperStr.put(603, GETSECONDS);
		builtInOperStr.put(602, GETMINUTES);
		builtInOperStr.put(601, GETHOUR);
		builtInOperStr.put(600,GET_JSON);
		// From here on the field refers to the unmodifiable view, and a put through it would throw
		// UnsupportedOperationException. For that reason each group below is filled completely
		// before its own wrap.
		builtInOperStr = Collections.unmodifiableMap(builtInOperStr);

		/**List/Map Related Functions**/

		operatorSetA.add(CONTANS_STRING);
		// Duplicates are allowed, but each name here appears once. The list keeps its mixed-case
		// spellings, so membership tests must use them as written.
		operatorSetA.add(DOES_NOT_CONTAIN);
		operatorSetA.add(OPERATOR_GET);
		operatorSetA.add(OPERATOR_REMOVE);
		operatorSetA.add(OPERATOR_TOLIST);
		operatorSetA.add(OPERATOR_TOXMLLIST);
		operatorSetA.add(OPERATOR_SORT);
		operatorSetA.add(OPERATOR_CLONE);
		operatorSetA.add(OPERATOR_SIZE);
		operatorSetA.add(OPERATOR_ISEMPTY);
		operatorSetA.add(OPERATOR_DISTINCT);
		operatorSetA.add(OPERATOR_INTERSECT);
		operatorSetA.add(OPERATOR_SUBLIST);
		operatorSetA.add(INDEXOF);
		operatorSetA.add(LAST_INDEX_OF);
		operatorSetA.add(XML_EXECUTE);

		// Reassigning the field to the wrapper leaves the filled ArrayList reachable only through
		// the view.
		operatorSetA = Collections.unmodifiableList(operatorSetA);

		stringOperatorSetA.add(CONTANS_STRING);
		stringOperatorSetA.add(DOES_NOT_CONTAIN);
		stringOperatorSetA.add(INDEXOF);
		stringOperatorSetA.add(LAST_INDEX_OF);
		stringOperatorSetA.add(OPERATOR_REMOVE);

		stringOperatorSetA = Collections.unmodifiableList(stringOperatorSetA);

		// A name can belong to several classification lists: EQUALS_IGNORE_STRING is added here
		// and also to bool_String_Opr_ConstList below.
		string_Exp_Opr_ExpList.add(CONCATENATE);
		string_Exp_Opr_ExpList.add(ELIMINATE_FIRST_OCCURANCE);
		string_Exp_Opr_ExpList.add(ELIMINATE_LAST_OCCURANCE);
		string_Exp_Opr_ExpList.add(GET_SUFFIX);
		string_Exp_Opr_ExpList.add(GET_PREFIX);
		string_Exp_Opr_ExpList.add(TO_UPPER_CASE);
		string_Exp_Opr_ExpList.add(TO_LOWER_STRING);
		string_Exp_Opr_ExpList.add(EQUALS_IGNORE_STRING);
		string_Exp_Opr_ExpList.add(TRIM);
		string_Exp_Opr_ExpList.add(GET_ONLY_ALPHANUMERIC);
		string_Exp_Opr_ExpList.add(GET_ONLY_ALPHABETIC);
		string_Exp_Opr_ExpList.add(REMOVE_ALL_ALPHANUMERIC);
		string_Exp_Opr_ExpList.add(REMOVE_ALL_ALPHABETS);
		string_Exp_Opr_ExpList.add(GET_JSON);
		string_Exp_Opr_ExpList.add(OPERATOR_ESCAPEHTML);


		string_Exp_Opr_ExpList = Collections.unmodifiableList(string_Exp_Opr_ExpList);

		// LENGTH and GET_OCCURENCE_COUNT are added here. builtInOperStr also maps codes 43 and 44
		// to them.
		string_Derived_numeric_varsList.add(LENGTH);
		string_Derived_numeric_varsList.add(GET_OCCURENCE_COUNT);
		string_Derived_numeric_varsList.add(CHAR_COUNT_AFTER);

		string_Derived_numeric_varsList = Collections.unmodifiableList(string_Derived_numeric_varsList);

		bool_String_Opr_ConstList.add(matchesRegex);
		bool_String_Opr_ConstList.add(EQUALS);
		bool_String_Opr_ConstList.add(NOT_EQUALS);
		bool_String_Opr_ConstList.add(STARTS_WITH);
		bool_String_Opr_ConstList.add(ENDS_WITH);
		bool_String_Opr_ConstList.add(EQUALS_IGNORE_STRING);

		bool_String_Opr_ConstList = Collections.unmodifiableList(bool_String_Opr_ConstList);

		time_Opr_DeltaList.add(ADD);
		time_Opr_DeltaList.add(SUBRACT);

		time_Opr_DeltaList = Collections.unmodifiableList(time_Opr_DeltaList);

		bool_Negated_ExprList.add(NOT);
		bool_Negated_ExprList = Collections.unmodifiableList(bool_Negated_ExprList);

		bool_Time_ComparisonList.add(EQUALS_TIME);
		bool_Time_ComparisonList.add(OCCURS_BEFORE);
		bool_Time_ComparisonList.add(OCCURS_AFTER);

		bool_Time_ComparisonList = Collections.unmodifiableList(bool_Time_ComparisonList);

		date_Exp_Opr_ExpList.add(GETDAY);
		date_Exp_Opr_ExpList.add(GETMONTH);
		date_Exp_Opr_ExpList.add(GETYEAR);
		date_Exp_Opr_ExpList.add(GETDAYOFWEEK);
		date_Exp_Opr_ExpList.add(GETDAYOFYEAR);
		date_Exp_Opr_ExpList.add(GETWEEKOFYEAR);
		date_Exp_Opr_ExpList.add(GETMINUTES);
		date_Exp_Opr_ExpList.add(GETSECONDS);
		date_Exp_Opr_ExpList.add(GETHOUR);

		date_Exp_Opr_ExpList = Collections.unmodifiableList(date_Exp_Opr_ExpList);

		// Thirteen names, one for each branch of getWESystemConstants, getSysConstString and
		// getSysConstDataType. isASystemVar scans exactly this list.
		sysConstList.add(CURRENT_TIME);
		sysConstList.add(CURRENT_MONTH);
		sysConstList.add(CURRENT_YEAR);
		sysConstList.add(CURRENT_DATE);
		sysConstList.add(SYSTEM_NAME);
		sysConstList.add(MICKEY_USER);
		sysConstList.add(MICKEY_USERMAILID);
		sysConstList.add(MICKEY_ADMIN);
		sysConstList.add(MICKEY_ADMINMAILID);
		sysConstList.add(CURRENT_APPNAME);
		sysConstList.add(CURRENT_APPURI);
		sysConstList.add(CURRENT_IP_ADDRESS);
		sysConstList.add(SYSTEM_NULL);

		sysConstList = Collections.unmodifiableList(sysConstList);

		// SIZE contributes "count" here, not "size".
		aggregate_Opr_List.add(GET_SUM);
		aggregate_Opr_List.add(GET_AVERAGE);
		aggregate_Opr_List.add(GET_MIN_VALUE);
		aggregate_Opr_List.add(GET_MAX_VALUE);
		aggregate_Opr_List.add(SIZE);
		aggregate_Opr_List.add(DISTINCT_VAL_COUNT);
		aggregate_Opr_List.add(DISTINCT_VAL_SUM);

		aggregate_Opr_List = Collections.unmodifiableList(aggregate_Opr_List);

		boolean_aggregate_Opr_List.add(EMPTY);
		boolean_aggregate_Opr_List.add(EXISTS);

		boolean_aggregate_Opr_List = Collections.unmodifiableList(boolean_aggregate_Opr_List);

		// Only FIND. MATCHES is not added, so getBooleanRegExList().contains("matches") is false.
		booleanRegExList.add(FIND);
		booleanRegExList = Collections.unmodifiableList(booleanRegExList);

		replaceRegExList.add(REPLACE);
		replaceRegExList.add(REPLACEALL);
		replaceRegExList.add(REPLACEFIRST);
		replaceRegExList = Collections.unmodifiableList(replaceRegExList);

		/** List Related constructors **/

		listFunctionConstructors.add(LIST_DEFAULT_CONSTRUCTOR);
		// All nine constructors are lowercase. Their order does not matter to isBuiltInFunctions,
		// which only calls contains.
		listFunctionConstructors.add(LIST_STRING_CONSTRUCTOR);
		listFunctionConstructors.add(LIST_LONG_CONSTRUCTOR);
		listFunctionConstructors.add(LIST_FLOAT_CONSTRUCTOR);
		listFunctionConstructors.add(LIST_DATE_CONSTRUCTOR);
		listFunctionConstructors.add(LIST_BOOL_CONSTRUCTOR);
		listFunctionConstructors.add(LIST_XML_CONSTRUCTOR);
		listFunctionConstructors.add(LIST_FLOWERLIST_CONSTRUCTOR);
		listFunctionConstructors.add(LIST_MAP_CONSTRUCTOR);

		listFunctionConstructors = Collections.unmodifiableList(listFunctionConstructors);

		/** List Related Task **/

		listFunctionTask.add(LIST_TASK_ADD);
		// Lowercase names in the same order as the return codes of getTaskListFunctionOperator.
		// Note "removeelement" versus "remove": the first is code 3 and the second is code 2.
		listFunctionTask.add(LIST_TASK_REMOVE_INDEX);
		listFunctionTask.add(LIST_TASK_REMOVEELEMENT);
		listFunctionTask.add(LIST_TASK_ADDALL);
		listFunctionTask.add(LIST_TASK_REMOVEALL);
		listFunctionTask.add(LIST_TASK_CLEAR);
		listFunctionTask.add(LIST_TASK_SORT);

		listFunctionTask = Collections.unmodifiableList(listFunctionTask);

		// Only lowercase words are stored, so a case-insensitive check must lowercase the
		// candidate first.
		reservedNameList.add("zoho");
		reservedNameList.add("creator");

		reservedNameList = Collections.unmodifiableList(reservedNameList);

		// Fifteen add/sub names. getArgumentBuiltInFunctionsList adds the same fifteen names in
		// lowercase.
		timeManipulateFunctionList.add(ADDYEAR);
		timeManipulateFunctionList.add(ADDMONTH);
		timeManipulateFunctionList.add(ADDWEEK);
		timeManipulateFunctionList.add(ADDDAY);
		timeManipulateFunctionList.add(ADDBUSINESSDAY);
		timeManipulateFunctionList.add(ADDHOUR);
		timeManipulateFunctionList.add(ADDMINUTES);
		timeManipulateFunctionList.add(ADDSECONDS);
		timeManipulateFunctionList.add(SUBYEAR);
		timeManipulateFunctionList.add(SUBMONTH);
		timeManipulateFunctionList.add(SUBWEEK);
		timeManipulateFunctionList.add(SUBDAY);
		timeManipulateFunctionList.add(SUBHOUR);
		timeManipulateFunctionList.add(SUBMINUTES);
		timeManipulateFunctionList.add(SUBSECONDS);

		timeManipulateFunctionList = Collections.unmodifiableList(timeManipulateFunctionList);

		/** Map Related constructors **/

		mapFunctionConstructor.add(MAP_DEFAULT_CONSTRUCTOR);

		mapFunctionConstructor = Collections.unmodifiableList(mapFunctionConstructor);

		/** Map Related Functions **/

		mapOperatorList.add(MAP_CONTAINS_KEY);
		// Entries keep camel case, e.g. "containKey" and "isEmpty", unlike the lowercased URL
		// lists, so a caller must pass the exact spelling.
		mapOperatorList.add(MAP_CONTAINS_VALUE);
		mapOperatorList.add(OPERATOR_GET);
		mapOperatorList.add(OPERATOR_REMOVE);
		mapOperatorList.add(OPERATOR_SIZE);
		mapOperatorList.add(MAP_KEYS);
		mapOperatorList.add(OPERATOR_ISEMPTY);
		mapOperatorList.add(MAP_TOMAP);

		mapOperatorList = Collections.unmodifiableList(mapOperatorList);

		/** Map Related Task **/

		mapFunctionTask.add(MAP_TASK_PUT);
		// The same three names that getTaskMapFunctionOperator recognises, though that method
		// compares against the constants and not against this list.
		mapFunctionTask.add(MAP_TASK_REMOVE);
		mapFunctionTask.add(MAP_TASK_CLEAR);

		mapFunctionTask = Collections.unmodifiableList(mapFunctionTask);

		/** Url Related Functions **/
		urlRelatedFunctions.add(URL_GETURL.toLowerCase());
		// Each name is lowercased here, so the list's rule that every entry is lowercase holds no
		// matter how the constant is written.
		urlRelatedFunctions.add(URL_GETURL1.toLowerCase());
		urlRelatedFunctions.add(URL_POSTURL.toLowerCase());
		urlRelatedFunctions.add(URL_ENCODE.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEINVOICE.toLowerCase());
		urlRelatedFunctions.add(URL_CREATE_INVOICE.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEPAYMENT.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEESTIMATE.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEEXPENSE.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEEXPENSECATEGORY.toLowerCase());
		urlRelatedFunctions.add(URL_ADDITEMS.toLowerCase());
		urlRelatedFunctions.add(URL_GETITEMS.toLowerCase());
		urlRelatedFunctions.add(URL_SEARCHITEMS.toLowerCase());
		urlRelatedFunctions.add(URL_GETINVOICES.toLowerCase());
		urlRelatedFunctions.add(URL_GETINVOICESWITHRANGE.toLowerCase());
		urlRelatedFunctions.add(URL_GAPPUSERS.toLowerCase());
		urlRelatedFunctions.add(URL_GAPPS_CREATEEVENT.toLowerCase());
		urlRelatedFunctions.add(URL_GAPPS_CREATEEVENTS.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEINVOICEDRAFT.toLowerCase());
		urlRelatedFunctions.add(URL_CREATE_INVOICEDRAFT.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEINVOICECUSTOMER.toLowerCase());
		urlRelatedFunctions.add(URL_CREATE_INVOICECUSTOMER.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEREPORTSROW.toLowerCase());
		urlRelatedFunctions.add(URL_CREATEEVENT.toLowerCase());
		urlRelatedFunctions.add(URL_DELETEREPORTSROW.toLowerCase());
		urlRelatedFunctions.add(URL_CREATE.toLowerCase());
		urlRelatedFunctions.add(URL_UPDATEREPORTSDATA.toLowerCase());
		urlRelatedFunctions.add(URL_GETINVOICEINFO.toLowerCase());
		urlRelatedFunctions.add(URL_RECRUITADDRECORD.toLowerCase());
		urlRelatedFunctions.add(URL_RECRUITGETRECORDS.toLowerCase());
		urlRelatedFunctions.add(URL_RECRUITSEARCHRECORDS.toLowerCase());
		urlRelatedFunctions.add(URL_RECRUITUPDATERECORD.toLowerCase());
		urlRelatedFunctions.add(URL_RECRUITGETRECORDBYID.toLowerCase());
		urlRelatedFunctions.add(URL_RECRUITUPLOADDOC.toLowerCase());

		// FunctionsConfig receives the list while it is still modifiable, before the wrap two
		// lines down. Anything it adds ends up behind the same read-only view.
		FunctionsConfig.populateLCUrlFunctionNameList(urlRelatedFunctions);

		// Wrapping after the FunctionsConfig call keeps any additions it makes visible to
		// isUrlRelatedFunction.
		urlRelatedFunctions = Collections.unmodifiableList(urlRelatedFunctions);

		/** External Related Functions **/

		externalRelatedFunctions.add(GET_EXTERNAL_PARAMETER.toLowerCase());
		// Stored lowercase, which lets isExternalRelatedFunction accept any casing, e.g.
		// "GetFieldMap".
		externalRelatedFunctions.add(GET_FIELD_PROPERTY.toLowerCase());
		externalRelatedFunctions.add(GET_EXTERNAL_VALUE.toLowerCase());
		externalRelatedFunctions.add(GET_EXTERNAL_FIELDMAP.toLowerCase());

		externalRelatedFunctions = Collections.unmodifiableList(externalRelatedFunctions);

		/**Form Data Functions**/
		formDataRelatedFunctions.add(FORMDATA_GETFIELDNAMES.toLowerCase());
		// Two lowercased names, matched case-insensitively by isFormDataRelatedFunction.
		formDataRelatedFunctions.add(FORMDATA_GETFIELDVALUE.toLowerCase());

		formDataRelatedFunctions = Collections.unmodifiableList(formDataRelatedFunctions);

		/** XML Operators **/
		xmlOperatorList.add(XML_EXECUTE);
		// Camel-case entries, read only through getXmlOperator_List.
		xmlOperatorList.add(XML_TOXML);

		xmlOperatorList = Collections.unmodifiableList(xmlOperatorList);

		// Type codes as used in dataTypeArray
		invokeUrlFunctions.put(URL_CREATEINVOICE.toLowerCase(),new Object[]{33, 1, new Integer[]{502,32,33}});
		// For example, the URL_CREATE_INVOICE entry {502, 1, {502, 32, 33}} resolves through
		// dataTypeArray to "map" for its first element and to "map", "boolean", "string" for its
		// array. Readers must cast element 0 to Integer and element 2 to Integer[].
		invokeUrlFunctions.put(URL_CREATE_INVOICE.toLowerCase(),new Object[]{502, 1, new Integer[]{502,32,33}});
		invokeUrlFunctions.put(URL_CREATEPAYMENT.toLowerCase(),new Object[]{502, 2, new Integer[]{212,502,33}});
		invokeUrlFunctions.put(URL_CREATEESTIMATE.toLowerCase(),new Object[]{502, 2, new Integer[]{212,502,32,33}});
		invokeUrlFunctions.put(URL_CREATEEXPENSE.toLowerCase(),new Object[]{502, 1, new Integer[]{502,33}});
		// The middle number is not the array length. This entry has 1 with a three-code array, and
		// the URL_UPDATEREPORTSDATA entry below has 3 with a four-code array.
		invokeUrlFunctions.put(URL_CREATEEXPENSECATEGORY.toLowerCase(),new Object[]{502, 1, new Integer[]{33,33,33}});
		invokeUrlFunctions.put(URL_ADDITEMS.toLowerCase(),new Object[]{502, 1, new Integer[]{502,33}});
		invokeUrlFunctions.put(URL_GETITEMS.toLowerCase(),new Object[]{1110, 0, new Integer[]{33}});
		invokeUrlFunctions.put(URL_SEARCHITEMS.toLowerCase(),new Object[]{1110, 1, new Integer[]{33,33}});
		invokeUrlFunctions.put(URL_GETINVOICES.toLowerCase(),new Object[]{1110, 0, new Integer[]{33}});
		invokeUrlFunctions.put(URL_GETINVOICESWITHRANGE.toLowerCase(),new Object[]{1110, 0, new Integer[]{212,212,33}});
		invokeUrlFunctions.put(URL_CREATEINVOICECUSTOMER.toLowerCase(),new Object[]{33, 1, new Integer[]{502,33}});
		invokeUrlFunctions.put(URL_CREATE_INVOICECUSTOMER.toLowerCase(),new Object[]{502, 1, new Integer[]{502,33}});
		// The only entry with no third element. Code that reads index 2 without checking would
		// throw ArrayIndexOutOfBoundsException here.
		invokeUrlFunctions.put(URL_GAPPUSERS.toLowerCase(),new Object[]{1101, 0});
		invokeUrlFunctions.put(URL_GAPPS_CREATEEVENT.toLowerCase(),new Object[]{33, 2, new Integer[]{33,502}});
		invokeUrlFunctions.put(URL_GAPPS_CREATEEVENTS.toLowerCase(),new Object[]{1101, 2, new Integer[]{33,1110}});
		invokeUrlFunctions.put(URL_CREATEINVOICEDRAFT.toLowerCase(),new Object[]{33, 1, new Integer[]{502,33}});
		invokeUrlFunctions.put(URL_CREATE_INVOICEDRAFT.toLowerCase(),new Object[]{502, 1, new Integer[]{502,33}});
		invokeUrlFunctions.put(URL_CREATEREPORTSROW.toLowerCase(),new Object[]{502, 3, new Integer[]{33,33,502}});
		invokeUrlFunctions.put(URL_CREATEEVENT.toLowerCase(),new Object[]{502, 2, new Integer[]{33,502}});
		invokeUrlFunctions.put(URL_CREATE.toLowerCase(),new Object[]{33, 2, new Integer[]{33,502}});
		invokeUrlFunctions.put(URL_GETINVOICEINFO.toLowerCase(),new Object[]{502, 1, new Integer[]{212,33}});
		invokeUrlFunctions.put(URL_UPDATEREPORTSDATA.toLowerCase(),new Object[]{502, 3, new Integer[]{33,33,502,33}});
		invokeUrlFunctions.put(URL_DELETEREPORTSROW.toLowerCase(),new Object[]{502, 3, new Integer[]{33,33,33}});
		invokeUrlFunctions.put(URL_RECRUITADDRECORD.toLowerCase(),new Object[]{502, 2, new Integer[]{33,502,32,32}});
		invokeUrlFunctions.put(URL_RECRUITGETRECORDS.toLowerCase(),new Object[]{1110, 1, new Integer[]{33,212,212}});
		invokeUrlFunctions.put(URL_RECRUITSEARCHRECORDS.toLowerCase(),new Object[]{1110, 2, new Integer[]{33,33,212,212}});
		invokeUrlFunctions.put(URL_RECRUITUPDATERECORD.toLowerCase(),new Object[]{502, 3, new Integer[]{33,212,502}});
		invokeUrlFunctions.put(URL_RECRUITGETRECORDBYID.toLowerCase(),new Object[]{502, 2, new Integer[]{33,212}});
		invokeUrlFunctions.put(URL_RECRUITUPLOADDOC.toLowerCase(),new Object[]{502, 2, new Integer[]{33,33}});
		invokeUrlFunctions.put(URL_SDPOD_UPDATE.toLowerCase(),new Object[]{502, 3, new Integer[]{33,212,502}});
		invokeUrlFunctions.put(URL_SDPOD_REPLYREQUEST.toLowerCase(),new Object[]{502, 2, new Integer[]{212,502}});
		invokeUrlFunctions.put(URL_SDPOD_CLOSEREQUEST.toLowerCase(),new Object[]{502, 2, new Integer[]{212,502}});
		invokeUrlFunctions.put(URL_SDPOD_ASSOCIATE.toLowerCase(),new Object[]{502, 3, new Integer[]{33,212,502}});

		// FunctionsConfig gets the map while it is still modifiable. The URL_SDPOD_CREATE entry is
		// put only after this call, so the map does not hold that key while the call runs.
		FunctionsConfig.populateLCUrlFunctionNameToDetailsMap(invokeUrlFunctions);

		invokeUrlFunctions.put(URL_SDPOD_CREATE.toLowerCase(), new Object[]{502, 4, new Integer[]{33,33,33,502}});
		
		// After this wrap, neither this class nor other code can add entries through the field.
		invokeUrlFunctions = Collections.unmodifiableMap(invokeUrlFunctions);
		
		/**Recruit InvokeUrl Functions**/
		recruitInvokeUrlFunctions.add(URL_RECRUITADDRECORD.toLowerCase());
		// Five of the six URL_RECRUIT* names, all lowercased. URL_RECRUITUPLOADDOC is left out.
		recruitInvokeUrlFunctions.add(URL_RECRUITGETRECORDS.toLowerCase());
		recruitInvokeUrlFunctions.add(URL_RECRUITSEARCHRECORDS.toLowerCase());
		recruitInvokeUrlFunctions.add(URL_RECRUITUPDATERECORD.toLowerCase());
		recruitInvokeUrlFunctions.add(URL_RECRUITGETRECORDBYID.toLowerCase());

		recruitInvokeUrlFunctions = Collections.unmodifiableList(recruitInvokeUrlFunctions);

		/**Display Name for functions**/
		
		displayNameForFunction.put(URL_CREATE_INVOICE.toLowerCase(), "Create Invoice");
		// Keys are lowercased to match the keys used in invokeUrlFunctions and
		// urlRelatedFunctions.
		displayNameForFunction.put(URL_CREATEPAYMENT.toLowerCase(), "Create Payment");
		displayNameForFunction.put(URL_CREATEESTIMATE.toLowerCase(), "Create Estimate");
		displayNameForFunction.put(URL_CREATEEXPENSE.toLowerCase(), "Create Expense");
		displayNameForFunction.put(URL_CREATEEXPENSECATEGORY.toLowerCase(), "Create Expense Category");
		displayNameForFunction.put(URL_ADDITEMS.toLowerCase(), "Add Items");
		displayNameForFunction.put(URL_GETITEMS.toLowerCase(), "Get Items");
		displayNameForFunction.put(URL_SEARCHITEMS.toLowerCase(), "Search Items");
		displayNameForFunction.put(URL_GETINVOICESWITHRANGE.toLowerCase(), "Get All Invoices");
		displayNameForFunction.put(URL_CREATE_INVOICECUSTOMER.toLowerCase(), "Create Customer");
		displayNameForFunction.put(URL_GAPPUSERS.toLowerCase(), "GApps Users");
		displayNameForFunction.put(URL_GAPPS_CREATEEVENT.toLowerCase(), "Create Event");
		displayNameForFunction.put(URL_GAPPS_CREATEEVENTS.toLowerCase(), "Create Events");
		displayNameForFunction.put(URL_CREATE_INVOICEDRAFT.toLowerCase(), "Create Draft");
		displayNameForFunction.put(URL_CREATEREPORTSROW.toLowerCase(), "Create Row");
		displayNameForFunction.put(URL_CREATEEVENT.toLowerCase(), "Create Event");
		displayNameForFunction.put(URL_CREATE.toLowerCase(), "Create");
		displayNameForFunction.put(URL_GETINVOICEINFO.toLowerCase(), "Get Invoice Info");
		displayNameForFunction.put(URL_UPDATEREPORTSDATA.toLowerCase(), "Update Row");
		displayNameForFunction.put(URL_DELETEREPORTSROW.toLowerCase(), "Delete Row");
		displayNameForFunction.put(URL_RECRUITADDRECORD.toLowerCase(), "Add Record");
		displayNameForFunction.put(URL_RECRUITGETRECORDS.toLowerCase(), "Get Records");
		displayNameForFunction.put(URL_RECRUITSEARCHRECORDS.toLowerCase(), "Search Records");
		displayNameForFunction.put(URL_RECRUITUPDATERECORD.toLowerCase(), "Update Record");
		displayNameForFunction.put(URL_RECRUITGETRECORDBYID.toLowerCase(), "Get Record by Id");
		displayNameForFunction.put(URL_RECRUITUPLOADDOC.toLowerCase(), "Upload Document");
		displayNameForFunction.put(URL_SDPOD_CREATE.toLowerCase(), "Create");
		displayNameForFunction.put(URL_SDPOD_UPDATE.toLowerCase(), "Update");
		displayNameForFunction.put(URL_SDPOD_REPLYREQUEST.toLowerCase(), "Reply To Request");
		displayNameForFunction.put(URL_SDPOD_CLOSEREQUEST.toLowerCase(), "Close Request");
		displayNameForFunction.put(URL_SDPOD_ASSOCIATE.toLowerCase(), "Associate Module To Request");

		// Called before the wrap, like the other FunctionsConfig calls, so the map is still
		// modifiable when FunctionsConfig receives it.
		FunctionsConfig.populateLCUrlFunctionNameToDisplayNameMap(displayNameForFunction);
		
		displayNameForFunction = Collections.unmodifiableMap(displayNameForFunction);
		
		// Seven lowercased names. Four of them, the underscore variants, appear in other
		// collections next to a non-underscore twin.
		deprecatedMethodList.add(URL_CREATEEXPENSECATEGORY.toLowerCase());
		deprecatedMethodList.add(URL_SEARCHITEMS.toLowerCase());
		deprecatedMethodList.add(URL_CREATEINVOICE.toLowerCase());
		deprecatedMethodList.add(URL_CRMCREATE.toLowerCase());
		deprecatedMethodList.add(URL_CREATEINVOICEDRAFT.toLowerCase());
		deprecatedMethodList.add(URL_CREATEINVOICECUSTOMER.toLowerCase());
		deprecatedMethodList.add(URL_GETITEMS.toLowerCase());
		
		deprecatedMethodList = Collections.unmodifiableList(deprecatedMethodList);
		
		/**Data Type Array **/	
		dataTypeArray.put(33,"string");
		// Eight codes in total. Every code used in invokeUrlFunctions in this class is one of
		// these keys.
		dataTypeArray.put(502,"map");
		dataTypeArray.put(212,"int");
		dataTypeArray.put(32,"boolean");
		dataTypeArray.put(1110,"list:map");
		dataTypeArray.put(1101,"list");
		dataTypeArray.put(213,"decimal");
		dataTypeArray.put(35,"object");
		
		
		// Read-only from here on. An unknown code gives null from get.
		dataTypeArray = Collections.unmodifiableMap(dataTypeArray);
		
		
		// Date-related codes. The put order has no effect on lookups.
		staticFunctions.put(399,DAYS360);
		staticFunctions.put(243,MONTHS_BETWEEN);
		staticFunctions.put(244,YEARS_BETWEEN);
		staticFunctions.put(398,DAY);
		staticFunctions.put(405,MONTH);
		staticFunctions.put(406,YEAR);
		staticFunctions.put(407,WEEKDAY);
		staticFunctions.put(314,GETWEEKOFYEAR);
		staticFunctions.put(315,GETDAYOFYEAR);
		staticFunctions.put(316,ADDDAY);
		staticFunctions.put(317,ADDWEEK);
		staticFunctions.put(400,EDATE);
		staticFunctions.put(401,EOMONTH);
		staticFunctions.put(319,ADDYEAR);
		staticFunctions.put(320,SUBDAY);
		staticFunctions.put(321,SUBWEEK);
		staticFunctions.put(323,SUBYEAR);
		staticFunctions.put(408,WORKDAY);
		staticFunctions.put(410,TO_START_OF_MONTH);
		staticFunctions.put(411,TO_START_OF_WEEK);
		staticFunctions.put(412,ADDHOUR);
		staticFunctions.put(413,ADDMINUTES);
		staticFunctions.put(414,ADDSECONDS);
		staticFunctions.put(431,SUBSECONDS);
		staticFunctions.put(430,SUBMINUTES);
		staticFunctions.put(429,SUBHOUR);


		/**Text Functions**/
		staticFunctions.put(325,TEXT);
		// MID, LOWER and UPPER are reachable only through this map. TRIM and several other text
		// names below also have different codes in builtInOperStr.
		staticFunctions.put(326,MID);
		staticFunctions.put(427,LOWER);
		staticFunctions.put(428,UPPER);
		staticFunctions.put(329,TRIM);
		staticFunctions.put(330,GET_ONLY_ALPHABETIC);
		staticFunctions.put(331,GET_ONLY_ALPHANUMERIC);
		staticFunctions.put(332,GET_PREFIX);
		staticFunctions.put(333,GET_SUFFIX);
		staticFunctions.put(334,OPERATOR_REMOVE);
		staticFunctions.put(335,REMOVE_ALL_ALPHABETS);
		staticFunctions.put(336,REMOVE_ALL_ALPHANUMERIC);
		staticFunctions.put(337,ELIMINATE_FIRST_OCCURANCE);
		staticFunctions.put(338,ELIMINATE_LAST_OCCURANCE);
		staticFunctions.put(339,REPLACEALL);
		staticFunctions.put(340,REPLACEFIRST);
		staticFunctions.put(373,LEFT);
		staticFunctions.put(374,RIGHT);
		staticFunctions.put(375,PROPER);
		staticFunctions.put(423,LEFTPAD);
		staticFunctions.put(424,RIGHTPAD);
		
		// LEN is put here and again under the same key 417 among the math functions. The second
		// put replaces the value with an identical one.
		staticFunctions.put(417,LEN);
		
		staticFunctions.put(341,GET_OCCURENCE_COUNT);
		// FIND is the same "find" that booleanRegExList holds, so code 342 names the regex find
		// operator's text.
		staticFunctions.put(342,FIND);
		staticFunctions.put(343,LAST_INDEX_OF);
		staticFunctions.put(404,HOUR);
		staticFunctions.put(403,MINUTE);
		staticFunctions.put(402,SECOND);
		
		/**Logical Functions**/ 
		staticFunctions.put(345,CONTANS_STRING);
		// MATCHES and CONTANS_STRING here come under codes 346 and 345, while builtInOperStr maps
		// them from 62 and 18.
		staticFunctions.put(346,MATCHES);
		staticFunctions.put(347,ENDS_WITH);
		staticFunctions.put(348,EQUALS_IGNORE_STRING);
		staticFunctions.put(349,STARTS_WITH);
		staticFunctions.put(350,IS_BLANK);
		staticFunctions.put(351,IS_DATE);
		staticFunctions.put(352,IS_NULL);
		staticFunctions.put(353,IS_NUMBER);
	    staticFunctions.put(354,IS_TEXT);
	    staticFunctions.put(419,CONTAINS_IGNORECASE);
	    staticFunctions.put(420,NOT_CONTAINS);
		staticFunctions.put(421,ENDSWITH_IGNORECASE);
		staticFunctions.put(426,STARTSWITH_IGNORECASE);
	    
	    
	    /**Math Functions**/
		staticFunctions.put(355,ABS);
		// Math names under codes 355 to 365, while builtInOperStr maps the same names from codes
		// 200 to 212.
		staticFunctions.put(356,COS);
		staticFunctions.put(358,LOG);
		staticFunctions.put(363,SIN);
		staticFunctions.put(357,EXP);
		staticFunctions.put(360,MIN);
		staticFunctions.put(359,MAX);
		staticFunctions.put(362,ROUND);
		staticFunctions.put(361,POWER);
		staticFunctions.put(365,TAN);
		staticFunctions.put(364,SQRT);
		staticFunctions.put(417,LEN);
		staticFunctions.put(415,CEIL);
		staticFunctions.put(416,FLOOR);
		
		
		/**GENERAL**/ 		
		staticFunctions.put(367,TO_STRING);
		// DATE_VALUE is a private constant, so getStaticOperator(397) returning "dateValue" is the
		// only way to reach that text from outside.
		staticFunctions.put(397,DATE_VALUE);
		staticFunctions.put(371,TO_TIME);
		staticFunctions.put(368,TO_LONG);
		staticFunctions.put(369,TO_DECIMAL);
		staticFunctions.put(372,TO_HEX);
		
		
		// Wrapped only after all text, logical, math and general entries are in, for the same
		// reason as the earlier groups.
		staticFunctions = Collections.unmodifiableMap(staticFunctions);
		//crtiteria Operator
		critFunctions.put(376,LAST_DAYS);
		// The puts are not in numeric order, but the keys cover 376 to 396 with no gaps.
		critFunctions.put(380,LAST_WEEK);
		critFunctions.put(377,LAST_WEEKS);
		critFunctions.put(381,LAST_MONTH);
		critFunctions.put(378,LAST_MONTHS);
		critFunctions.put(382,LAST_YEAR);
		critFunctions.put(379,LAST_YEARS);
		critFunctions.put(390,THIS_WEEK);
		critFunctions.put(391,THIS_MONTH);
		critFunctions.put(392,THIS_YEAR);
		critFunctions.put(383,NEXT_DAYS);
		critFunctions.put(387,NEXT_WEEK);
		critFunctions.put(384,NEXT_WEEKS);
		critFunctions.put(388,NEXT_MONTH);
		critFunctions.put(385,NEXT_MONTHS);
		critFunctions.put(389,NEXT_YEAR);
		critFunctions.put(386,NEXT_YEARS);
		critFunctions.put(393,DAYS_AGO);
		critFunctions.put(394,WEEKS_AGO);
		critFunctions.put(395,MONTHS_AGO);
		critFunctions.put(396,YEARS_AGO);
		// Last statement of the static block. From here on every collection field refers to a
		// read-only view.
		critFunctions = Collections.unmodifiableMap(critFunctions);
	}

	/**
	 * Matching ignores case, so "PUT" returns 252 and "Clear" returns 259. Any other text returns
	 * -1, and a null argument throws NullPointerException at the first equalsIgnoreCase call.
	 */
	public static int getTaskMapFunctionOperator(String taskMapOperator) {

		if (taskMapOperator.equalsIgnoreCase(MAP_TASK_PUT)) {
			return 252;
		}

		else if (taskMapOperator.equalsIgnoreCase(MAP_TASK_REMOVE)) {
			return 248;
		}

		else if (taskMapOperator.equalsIgnoreCase(MAP_TASK_CLEAR)) {
			return 259;
		}
		return -1;
	}

	/**
	 * Returns 1 to 7 in the order of listFunctionTask, e.g. "AddAll" gives 4. Unknown names give
	 * -1, and a null argument throws NullPointerException.
	 */
	public static int getTaskListFunctionOperator(String taskListOperator) {

		if (taskListOperator.equalsIgnoreCase(LIST_TASK_ADD)) {
			return 1;
		}

		else if (taskListOperator.equalsIgnoreCase(LIST_TASK_REMOVE_INDEX)) {
			return 2;
		} else if (taskListOperator.equalsIgnoreCase(LIST_TASK_REMOVEELEMENT)) {
			return 3;
		} else if (taskListOperator.equalsIgnoreCase(LIST_TASK_ADDALL)) {
			return 4;
		} else if (taskListOperator.equalsIgnoreCase(LIST_TASK_REMOVEALL)) {
			return 5;
		} else if (taskListOperator.equalsIgnoreCase(LIST_TASK_CLEAR)) {
			return 6;
		} else if (taskListOperator.equalsIgnoreCase(LIST_TASK_SORT)) {
			return 7;
		}

		return -1;
	}

	/**
	 * This getter and the ones below return the same read-only view on every call. A caller that
	 * needs to modify the result must copy it into its own list first.
	 */
	public static List getString_Exp_Opr_ExpList() {
		return string_Exp_Opr_ExpList;
	}

	public static List getDate_Exp_Opr_ExpList() {
		return date_Exp_Opr_ExpList;
	}

	public static List getString_Derived_numeric_varsList() {
		return string_Derived_numeric_varsList;
	}

	public static List getBool_String_Opr_ConstList() {
		return bool_String_Opr_ConstList;
	}

	public static List getTime_Opr_DeltaList() {
		return time_Opr_DeltaList;
	}

	public static List getBool_Negated_ExprList() {
		return bool_Negated_ExprList;
	}

	public static List getBool_Time_ComparisonList() {
		return bool_Time_ComparisonList;
	}

	public static List getAggregate_Opr_List() {
		return aggregate_Opr_List;
	}

	public static List getBooleanAggregate_Opr_List() {
		return boolean_aggregate_Opr_List;
	}

	public static List getTimeManipulateFunction_List() {
		return timeManipulateFunctionList;
	}

	public static List getXmlOperator_List() {
		return xmlOperatorList;
	}

	/**
	 * Turns a "System." name into its upper-case token, ignoring case. For example,
	 * "system.appname" gives "CURRENT_APPNAME". Any name without a branch, including
	 * ADDED_LOCATION, returns the "CURRENT_TIME" default, and a null argument throws
	 * NullPointerException.
	 */
	public static String getWESystemConstants(String sysConst) {
		String toReturn = "CURRENT_TIME";
		if (sysConst.equalsIgnoreCase(CURRENT_TIME)) {
			toReturn = "CURRENT_TIME";
		} else if (sysConst.equalsIgnoreCase(CURRENT_MONTH)) {
			toReturn = "CURRENT_MONTH";
		} else if (sysConst.equalsIgnoreCase(CURRENT_YEAR)) {
			toReturn = "CURRENT_YEAR";
		} else if (sysConst.equalsIgnoreCase(CURRENT_DATE)) {
			toReturn = "CURRENT_DATE";
		} else if (sysConst.equalsIgnoreCase(SYSTEM_NAME)) {
			toReturn = "SYSTEM_NAME";
		} else if (sysConst.equalsIgnoreCase(MICKEY_USER)) {
			toReturn = "MICKEY_USER";
		} else if (sysConst.equalsIgnoreCase(MICKEY_USERMAILID)) {
			toReturn = "MICKEY_USERMAILID";
		} else if (sysConst.equalsIgnoreCase(MICKEY_ADMIN)) {
			toReturn = "MICKEY_ADMIN";
		} else if (sysConst.equalsIgnoreCase(MICKEY_ADMINMAILID)) {
			toReturn = "MICKEY_ADMINMAILID";
		} else if (sysConst.equalsIgnoreCase(CURRENT_APPNAME)) {
			toReturn = "CURRENT_APPNAME";
		} else if (sysConst.equalsIgnoreCase(CURRENT_APPURI)) {
			toReturn = "CURRENT_APPURI";
		} else if (sysConst.equalsIgnoreCase(CURRENT_IP_ADDRESS)) {
			toReturn = "CURRENT_IP_ADDRESS";
		} else if (sysConst.equalsIgnoreCase(SYSTEM_NULL)) {
			// SYSTEM_NULL is the one name whose token differs from its field name.
			// getSysConstString turns "WENULL" back into SYSTEM_NULL, so the round trip holds for
			// all thirteen names.
			toReturn = "WENULL";
		}
		return toReturn;
	}

	/**
	 * Reverses getWESystemConstants, ignoring case. For example, "current_time" gives the field
	 * value "System.currentTime".
	 */
	public static String getSysConstString(String templateVarString) {

		// The fallback is the literal token "CURRENT_TIME", not the CURRENT_TIME field.
		// getSysConstString("other") therefore returns "CURRENT_TIME", while
		// getSysConstString("CURRENT_TIME") returns "System.currentTime".
		String toReturn = "CURRENT_TIME";

		if (templateVarString.equalsIgnoreCase("CURRENT_TIME")) {
			toReturn = CURRENT_TIME;
		} else if (templateVarString.equalsIgnoreCase("CURRENT_MONTH")) {
			toReturn = CURRENT_MONTH;
		} else if (templateVarString.equalsIgnoreCase("CURRENT_YEAR")) {
			toReturn = CURRENT_YEAR;
		} else if (templateVarString.equalsIgnoreCase("CURRENT_DATE")) {
			toReturn = CURRENT_DATE;
		} else if (templateVarString.equalsIgnoreCase("SYSTEM_NAME")) {
			toReturn = SYSTEM_NAME;
		} else if (templateVarString.equalsIgnoreCase("MICKEY_USER")) {
			toReturn = MICKEY_USER;
		} else if (templateVarString.equalsIgnoreCase("MICKEY_USERMAILID")) {
			toReturn = MICKEY_USERMAILID;
		} else if (templateVarString.equalsIgnoreCase("MICKEY_ADMIN")) {
			toReturn = MICKEY_ADMIN;
		} else if (templateVarString.equalsIgnoreCase("MICKEY_ADMINMAILID")) {
			toReturn = MICKEY_ADMINMAILID;
		} else if (templateVarString.equalsIgnoreCase("CURRENT_APPNAME")) {
			toReturn = CURRENT_APPNAME;
		} else if (templateVarString.equalsIgnoreCase("CURRENT_APPURI")) {
			toReturn = CURRENT_APPURI;
		}else if(templateVarString.equalsIgnoreCase("CURRENT_IP_ADDRESS")) {
			toReturn = CURRENT_IP_ADDRESS;
		} else if(templateVarString.equalsIgnoreCase("WENULL")) {
			toReturn = SYSTEM_NULL;
		}		

		return toReturn;
	}

	public static String getSysConstDataType(String name) {
		// An unmatched name leaves dType as the empty string, and a null name throws
		// NullPointerException at the first comparison.
		String dType = "";
		if (name.equalsIgnoreCase(CURRENT_TIME)) {
			dType = PRIMITIVE_TIMESTAMP_TYPE;
		} else if (name.equalsIgnoreCase(CURRENT_MONTH)) {
			// Month, year and date all get the literal "INTEGER". It is not one of the PRIMITIVE_*
			// constants, so comparing it with PRIMITIVE_BIGINT_TYPE gives false.
			dType = "INTEGER";
		} else if (name.equalsIgnoreCase(CURRENT_YEAR)) {
			dType = "INTEGER";
		} else if (name.equalsIgnoreCase(CURRENT_DATE)) {
			dType = "INTEGER";
		} else if (name.equalsIgnoreCase(SYSTEM_NAME)) {
			dType = PRIMITIVE_STRING_TYPE;
		} else if (name.equalsIgnoreCase(MICKEY_USER)) {
			dType = PRIMITIVE_STRING_TYPE;
		} else if (name.equalsIgnoreCase(MICKEY_USERMAILID)) {
			dType = PRIMITIVE_STRING_TYPE;
		} else if (name.equalsIgnoreCase(MICKEY_ADMIN)) {
			dType = PRIMITIVE_STRING_TYPE;
		} else if (name.equalsIgnoreCase(MICKEY_ADMINMAILID)) {
			dType = PRIMITIVE_STRING_TYPE;
		} else if (name.equalsIgnoreCase(CURRENT_APPNAME)) {
			dType = PRIMITIVE_STRING_TYPE;
		} else if (name.equalsIgnoreCase(CURRENT_APPURI)) {
			dType = PRIMITIVE_STRING_TYPE;
		} else if(name.equalsIgnoreCase(CURRENT_IP_ADDRESS)) {
			dType = PRIMITIVE_STRING_TYPE;
		} else if(name.equalsIgnoreCase(SYSTEM_NULL)) {
			// System.null is typed as PRIMITIVE_NULL_TYPE, i.e. "NULLTYPE".
			dType = PRIMITIVE_NULL_TYPE;
		}

		return dType;
	}

	public static List getSysConstList(){
		return sysConstList;
	}

	/**
	 * Linear, case-insensitive scan of the thirteen entries in sysConstList. Because
	 * String.equalsIgnoreCase(null) returns false, a null argument returns false instead of
	 * throwing.
	 */
	public static boolean isASystemVar(String var) {
		String sysVar;
		for (int i = 0; i < sysConstList.size(); i++) {
			sysVar = (String) sysConstList.get(i);
			if (sysVar.equalsIgnoreCase(var)) {
				return true;
			}
		}
		return false;
	}

	public static List getBooleanRegExList() {
		return booleanRegExList;
	}

	public static List getReplaceRegExList() {
		return replaceRegExList;
	}

	/**
	 * Reads the public non-final field at call time, so it reflects any reassignment.
	 */
	public static String getPersonalityVariableDatatype() {
		return personalityVarDatatype;
	}

	/**
	 * Returns a new ArrayList and leaves the argument unchanged; an empty input gives an empty
	 * list. Each element is cast to String, so a non-String element throws ClassCastException and
	 * a null element throws NullPointerException. String.toLowerCase() uses the default locale's
	 * case rules.
	 */
	public static ArrayList toLowerCase(List arrayList) {
		ArrayList lowerReturnList = new ArrayList();
		for (int i = 0; i < arrayList.size(); i++) {
			lowerReturnList.add(((String) arrayList.get(i)).toLowerCase());
		}
		return lowerReturnList;
	}

	/**
	 * Concatenates the three lists without removing duplicates. "equalsignorecase", "tostring",
	 * "todate" and "totime" each occur more than once, so contains works but a count of the result
	 * overstates the number of distinct names.
	 */
	public static ArrayList getAllBuiltInFunctions() {
		List returnList = new ArrayList();
		returnList.addAll(getArgumentBuiltInFunctionsList());
		returnList.addAll(getBinaryReturnBuiltInFunctionsList());
		returnList.addAll(getUnaryBuiltInFunctionsList());
		return toLowerCase(returnList);
	}

	/**
	 * Builds a fresh list on every call. "remove" is added twice, once as a literal and once from
	 * OPERATOR_REMOVE, and the final toLowerCase pass changes nothing since every entry is already
	 * lowercase.
	 */
	public static ArrayList getArgumentBuiltInFunctionsList() {
		ArrayList argumentFunction = new ArrayList();
		argumentFunction.add("round");
		argumentFunction.add("power");
		argumentFunction.add("remove");
		argumentFunction.add("removefirstoccurence");
		argumentFunction.add("removelastoccurence");
		argumentFunction.add("getsuffix");
		argumentFunction.add("getprefix");
		argumentFunction.add("getoccurencecount");
		argumentFunction.add("min");
		argumentFunction.add("max");
		argumentFunction.add("indexof");
		argumentFunction.add("lastindexof");
		argumentFunction.add("equalsignorecase");
		argumentFunction.add("todate");
		argumentFunction.add("totime");
		argumentFunction.add("tostring");
		argumentFunction.add("tohex");
		argumentFunction.add(OPERATOR_GET.toLowerCase());
		argumentFunction.add(OPERATOR_REMOVE.toLowerCase());
		argumentFunction.add(OPERATOR_TOLIST.toLowerCase());
		argumentFunction.add(OPERATOR_SORT.toLowerCase());
		argumentFunction.add(OPERATOR_SUBLIST.toLowerCase());
		argumentFunction.add(ADDYEAR.toLowerCase());
		argumentFunction.add(ADDMONTH.toLowerCase());
		argumentFunction.add(ADDWEEK.toLowerCase());
		argumentFunction.add(ADDDAY.toLowerCase());
		argumentFunction.add(ADDBUSINESSDAY.toLowerCase());
		argumentFunction.add(ADDHOUR.toLowerCase());
		argumentFunction.add(ADDMINUTES.toLowerCase());
		argumentFunction.add(ADDSECONDS.toLowerCase());
		argumentFunction.add(SUBYEAR.toLowerCase());
		argumentFunction.add(SUBMONTH.toLowerCase());
		argumentFunction.add(SUBWEEK.toLowerCase());
		argumentFunction.add(SUBDAY.toLowerCase());
		argumentFunction.add(SUBHOUR.toLowerCase());
		argumentFunction.add(SUBMINUTES.toLowerCase());
		argumentFunction.add(SUBSECONDS.toLowerCase());
		argumentFunction.add(MAP_CONTAINS_KEY.toLowerCase());
		argumentFunction.add(MAP_CONTAINS_VALUE.toLowerCase());
		argumentFunction.add(XML_EXECUTE.toLowerCase());
		argumentFunction.add(SUB_STRING.toLowerCase());
		argumentFunction.add(REPLACE.toLowerCase());
		argumentFunction.add(REPLACEALL.toLowerCase());
		argumentFunction.add(REPLACEFIRST.toLowerCase());
		argumentFunction.add(GET_JSON.toLowerCase());
		return toLowerCase(argumentFunction);
	}

	/**
	 * Six names for operators that take an argument and return a boolean. "equalsignorecase" is
	 * also in the argument list, so it counts in both groups.
	 */
	public static ArrayList getBinaryReturnBuiltInFunctionsList() {
		ArrayList argumentFunction = new ArrayList();
		argumentFunction.add("contains");
		argumentFunction.add("!contain");
		argumentFunction.add("startswith");
		argumentFunction.add("endswith");
		argumentFunction.add("equalsignorecase");        	  
		argumentFunction.add("matches");
		return toLowerCase(argumentFunction);
	}

	/**
	 * Fresh list on every call. OPERATOR_SIZE is added twice, once raw and once lowercased, both
	 * as "size", and the final toLowerCase pass leaves every entry lowercase.
	 */
	public static ArrayList getUnaryBuiltInFunctionsList() {
		ArrayList unaryOperator = new ArrayList();
		unaryOperator.add("totime");
		unaryOperator.add("todate");
		unaryOperator.add("tolong");
		unaryOperator.add("tostring");
		unaryOperator.add("tohex");
		unaryOperator.add("todecimal");
		unaryOperator.add("touppercase");
		unaryOperator.add("tolowercase");
		unaryOperator.add("trim");
		unaryOperator.add("getday");
		unaryOperator.add("gethour");
		unaryOperator.add("getminutes");
		unaryOperator.add("getseconds");
		unaryOperator.add("getmonth");
		unaryOperator.add("getyear");
		unaryOperator.add("getdayofweek");
		unaryOperator.add("getdayofyear");
		unaryOperator.add("getweekofyear");
		unaryOperator.add("getalphanumeric");
		unaryOperator.add("getalpha");
		unaryOperator.add("removeallalphanumeric");
		unaryOperator.add("removeallalpha");
		unaryOperator.add("length");
		unaryOperator.add("abs");
		unaryOperator.add("cos");
		unaryOperator.add("sin");
		unaryOperator.add("tan");
		unaryOperator.add("exp");
		unaryOperator.add("log");
		unaryOperator.add("sqrt");
		unaryOperator.add(OPERATOR_SIZE);
		unaryOperator.add(OPERATOR_SORT.toLowerCase());
		unaryOperator.add(OPERATOR_CLONE.toLowerCase());
		unaryOperator.add(OPERATOR_SIZE.toLowerCase());
		unaryOperator.add(OPERATOR_TOLIST.toLowerCase());
		unaryOperator.add(OPERATOR_TOXMLLIST.toLowerCase());
		unaryOperator.add(OPERATOR_ISEMPTY.toLowerCase());
		unaryOperator.add(OPERATOR_DISTINCT.toLowerCase());
		unaryOperator.add(OPERATOR_INTERSECT.toLowerCase());
		unaryOperator.add(MAP_KEYS.toLowerCase());
		unaryOperator.add(MAP_TOMAP.toLowerCase());
		unaryOperator.add(XML_TOXML.toLowerCase());
		unaryOperator.add(GETALL.toLowerCase());
		unaryOperator.add(OPERATOR_TOJSONLIST.toLowerCase());
		unaryOperator.add(OPERATOR_ESCAPEHTML.toLowerCase());
		return toLowerCase(unaryOperator);
	}
	
	public static String getNViewVariableDatatype(){
		return nviewVarDatatype;
	}
	
	public static String getCollectionVariableDatatype(){
		return collectionVarDatatype;
	}
	
	/**
	 * Lowercases its argument before the lookup, since urlRelatedFunctions stores only lowercased
	 * names. A null argument throws NullPointerException.
	 */
	public static boolean isUrlRelatedFunction(String urlFunction){
		if(urlRelatedFunctions.contains(urlFunction.toLowerCase())){
			return true;
		}
		return false;
	}
	
	/**
	 * Same lowercase-then-contains pattern as isUrlRelatedFunction, and it also throws on a null
	 * argument.
	 */
	public static boolean isFormDataRelatedFunction(String formDataFunction){
		if(formDataRelatedFunctions.contains(formDataFunction.toLowerCase())){
			return true;
		}
		return false;
	}
	
	/**
	 * Despite its name, this checks only the list constructors, e.g. "LIST:INT" gives true. Map
	 * constructors are checked by isMapConstructor.
	 */
	public static boolean isBuiltInFunctions(String functionName){
		if(listFunctionConstructors.contains(functionName.toLowerCase())){
			return true;
		}
		return false;
	}
	
	/**
	 * Only "map" is a map constructor, so "Map" and "MAP" also return true.
	 */
	public static boolean isMapConstructor(String functionName){
		if(mapFunctionConstructor.contains(functionName.toLowerCase())){
			return true;
		}
		return false;
	}
	
	/**
	 * Lowercases its argument before checking externalRelatedFunctions. A null argument throws
	 * NullPointerException.
	 */
	public static boolean isExternalRelatedFunction(String urlFunction){
		if(externalRelatedFunctions.contains(urlFunction.toLowerCase())){
			return true;
		}
		return false;
	}

	/**
	 * Returns the read-only mixed-case list. The caller must use the exact spelling when calling
	 * contains.
	 */
	public static List getOperatorSetA() {
		return operatorSetA;
	}

	public static List getStringOperatorSetA() {
		return stringOperatorSetA;
	}
	
	/**
	 * The method calls equalsIgnoreCase on the constant, not on the argument, so a null argument
	 * returns false instead of throwing.
	 */
	public static boolean isInsertRowFunction(String insertRowFun) {
		if(INSERTROW_FUN.equalsIgnoreCase(insertRowFun)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The int is autoboxed to an Integer key. Any code not put in the static block, e.g. 0,
	 * returns null, so callers must handle a null result.
	 */
	public static String getOperatorString(int operatorInt) {
		return builtInOperStr.get(operatorInt);
	}
	/**
	 * Returns null for a code absent from staticFunctions, including every criteria code from 376
	 * to 396.
	 */
	public static String getStaticOperator(int operatorInt) {
		return staticFunctions.get(operatorInt);
	}
	
	/**
	 * Checks if an Integer has an associated Criteria Operator in it's conversion map
	 * @param operatorInt Integer equivalent for the critieria operator
	 * @return Whether or not it has an associated critieria operator
	 */
	public static boolean containsCriteriaOperator(int operatorInt){
		// The int is autoboxed to an Integer key. The result is true for exactly the codes 376
		// through 396.
		return critFunctions.containsKey(operatorInt);
	}
	
	/**
	 * Returns a string equivalent for a critieria operator integer
	 * @param operatorInt Integer critieria operator value
	 * @return String value equivalent of the integer
	 */
	
	public static String getCriteriaOperator(int operatorInt){
		// Returns null for any code outside 376 to 396. Checking containsCriteriaOperator first
		// lets a caller skip the null check.
		return critFunctions.get(operatorInt);
	}
}
