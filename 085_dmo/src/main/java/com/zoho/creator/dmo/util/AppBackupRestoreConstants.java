/*
 * Gathers the fixed values a backup and restore process shares: row limits for reads and a write
 * batch size, database column names, name suffixes, archive and XML file names, XML tag and
 * attribute names, punctuation strings, time formats, log field keys, CSV characters and byte
 * limits. Every member is static, and the fields are set once, in declaration order, when the
 * class initializes. Most fields are literals. The two e-mail addresses and the size-limit switch
 * come from the configuration property lookup, DISK_DIRECTORY_NAME comes from the JVM's user.home
 * property, and NULL_VALUE_FOR_STRING comes from a private helper, so those values reflect the
 * environment at that moment.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.time.format.DateTimeFormatter;

/**
 * Holds no instance state; every member is static and is read directly through the class name.
 */
public class AppBackupRestoreConstants {
	/**
	 * Row cap for one read of form data; a reader paging with this limit over 2500 rows needs
	 * three reads of 1000, 1000 and 500.
	 */
	public static final int FORM_DATA_READ_FETCH_LIMIT = 1000;
	/**
	 * Relation-table reads allow 500,000 rows per read, 500 times the form-data cap.
	 */
	public static final int REL_TABLE_DATA_READ_FETCH_LIMIT = 500000;
	/**
	 * Comment and post reads use the same 1000-row cap as form data.
	 */
	public static final int REC_COMMENT_DATA_READ_FETCH_LIMIT = 1000;
	public static final int REC_POST_DATA_READ_FETCH_LIMIT = 1000;
	/**
	 * Rows grouped per write; 1000 rows read would go out as five batches of 200.
	 */
	public static final int WRITE_BATCH_COUNT = 200;

	/**
	 * Boxed Long, so compare it with equals; == on two Long objects tests identity, not value.
	 */
	public static final Long NEGATIVE_ONE = -1L;

	public static final int C6_PER_PAGE_MAX_LIMIT = 11;
	public static final long C6_MANUAL_BACKUP_MAX_RETENTION_DAYS = 90L;

	// Column names
	public static final String COLUMN_NAME_USER_ID = "USER_ID";
	public static final String COLUMN_NAME_USER_EMAIL = "USER_EMAIL";
	public static final String COLUMN_NAME_FIRST_NAME = "FIRST_NAME";
	public static final String COLUMN_NAME_LAST_NAME = "LAST_NAME";
	public static final String COLUMN_NAME_USER_TYPE = "USER_TYPE";
	public static final String COLUMN_NAME_USER_STATUS = "USER_STATUS";
	public static final String COLUMN_NAME_PROFILE_ID = "PROFILE_ID";
	public static final String COLUMN_NAME_PROFILE_NAME = "PROFILE_NAME";
	public static final String COLUMN_NAME_ROLE_ID = "ROLE_ID";
	public static final String COLUMN_NAME_ROLE_NAME = "ROLE_NAME";
	public static final String COLUMN_NAME_ZUID = "ZUID";
	public static final String COLUMN_NAME_APPLICATION_ID = "APPLICATION_ID";
	public static final String COLUMN_NAME_SEQUENCE_NUMBER = "SEQUENCE_NUMBER";
	public static final String COLUMN_NAME_PK = "PK";
	public static final String COLUMN_NAME_SERIAL_NUMBER = "SERIAL_NUMBER";
	public static final String COLUMN_NAME_RECORD_LINK_ID = "RECORD_LINK_ID";
	public static final String COLUMN_NAME_CREATED_BY = "CREATED_BY";
	public static final String COLUMN_NAME_MODIFIED_BY = "MODIFIED_BY";
	public static final String COLUMN_NAME_COMPONENT_NAME = "COMPONENT_NAME";
	public static final String COLUMN_NAME_EMAIL_ID = "EMAIL_ID";
	public static final String COLUMN_NAME_ADDRESS_LINE_1 = "ADDRESS_LINE_1";
	public static final String COLUMN_NAME_ADDRESS_LINE_2 = "ADDRESS_LINE_2";
	public static final String COLUMN_NAME_DISTRICT_CITY = "DISTRICT_CITY";
	public static final String COLUMN_NAME_STATE_PROVINCE = "STATE_PROVINCE";
	public static final String COLUMN_NAME_POSTAL_CODE = "POSTAL_CODE";
	public static final String COLUMN_NAME_COUNTRY = "COUNTRY";
	/**
	 * Unlike the other column names these two are lower case, and they hold the same text as
	 * LABEL_NAME_LATITUDE and LABEL_NAME_LONGITUDE below.
	 */
	public static final String COLUMN_NAME_LATITUDE = "latitude";
	public static final String COLUMN_NAME_LONGITUDE = "longitude";
	public static final String COLUMN_NAME_ADDED_USER = "ADDED_USER";
	public static final String COLUMN_NAME_CONTENT = "CONTENT";
	public static final String COLUMN_NAME_MASTER_KEY = "MASTER_KEY";
	public static final String COLUMN_NAME_ZC_ACCOUNT_ID = "ZC_ACCOUNT_ID";

	/**
	 * Every suffix in these groups begins with UNDERSCORE, so appending one to a name X gives
	 * X_Base, X_Ref and so on; all values are distinct.
	 */
	public static final String EXTENSION_BASE = "_Base";
	public static final String EXTENSION_REF = "_Ref";
	public static final String EXTENSION_HIDDEN_TABLE = "_HiddenTable";
	public static final String EXTENSION_SRC = "_Src";
	public static final String EXTENSION_DEST = "_Dest";

	/**
	 * Several workflow suffixes pair with a criteria suffix further down that lacks the trailing
	 * W, for example _VTC with _VTCW and _CAC with _CACW.
	 */
	public static final String EXTENSION_CUSTOM_WORKFLOW = "_CW";
	public static final String EXTENSION_FORM_SELECT_CRITERIA_WORKFLOW = "_FSCW";
	public static final String EXTENSION_VIEW_TO_CRITEIRA_WORKFLOW = "_VTCW";
	public static final String EXTENSION_VIEW_TO_BASECRITERIA_WORKFLOW = "_VTBCW";
	public static final String EXTENSION_CUSTOMACTION_CRITERIA_WORKFLOW = "_CACW";
	public static final String EXTENSION_CONDITIONAL_FORMATTING_RULE = "_CFR";
	public static final String EXTENSION_FUNCTION_IN_ZCPAGE = "_FIZCP";
	
	public static final String EXTENSION_FORMFILEACTION = "_FFA";
	public static final String EXTENSION_FORMCOMPFILEACTION = "_FCFA";
	public static final String EXTENSION_SUBFORMCOMPFILEACTION = "_SFCFA";
	public static final String EXTENSION_BUTTONFILEACTION = "_BFA";

	public static final String EXTENSION_FORM_EVENT_WORKFLOW = "_FEW";
	public static final String EXTENSION_CUSTOM_EVENT_WORKFLOW = "_CEW";
	public static final String EXTENSION_WORKFLOW_PAGE = "_WP";

	public static final String EXTENSION_APPLICATION_WORKFLOWS = "_AW";
	public static final String EXTENSION_FORM_SELECT_WORKFLOW = "_FSW";
	/**
	 * _VTC is a leading part of _VTCW, and _VTBC of _VTBCW, so a contains or startsWith test for
	 * the shorter suffix also matches the longer one; only endsWith tells them apart.
	 */
	public static final String EXTENSION_VIEW_TO_CRITEIRA = "_VTC";
	public static final String EXTENSION_VIEW_TO_BASECRITERIA = "_VTBC";
	public static final String EXTENSION_CUSTOMACTION_CRITERIA = "_CAC";
	public static final String EXTENSION_FORMACTION = "_FA";
	public static final String EXTENSION_FORMCOMPACTION = "_FCA";
	public static final String EXTENSION_SUBFORMCOMP_COMPACTION = "_SFCCA";
	public static final String EXTENSION_FORM_BUTTON_WFLOW = "_FBWF";
	public static final String EXTENSION_ZC_FORM_EVENT_THROUGH_WORKFLOW_ID = "_ZCFEWI";
	public static final String EXTENSION_ZC_FORM_EVENT_THROUGH_CRITERIA_EXPRESSION_ID = "_ZCFECEI";
	public static final String EXTENSION_ZC_CUSTOM_EVENT = "_ZCCE";
	public static final String EXTENSION_HTML_PAGE = "_HP";
	/**
	 * Upper-case counterparts of the lower-case names meta, data and files just below.
	 */
	public static final String EXTENSION_META = "_META";
	public static final String EXTENSION_DATA = "_DATA";
	public static final String EXTENSION_FILES = "_FILES";

	/**
	 * FILE_NAME_META_ZIP, FILE_NAME_DATA_ZIP and FILE_NAME_FILES_ZIP each equal one of these plus
	 * FILE_EXTENSION_ZIP_WITH_DOT, meta plus .zip giving meta.zip; there is no matching name for
	 * schema.
	 */
	public static final String SCHEMA_LOWER_CASE = "schema";
	public static final String META_LOWER_CASE = "meta";
	public static final String DATA_LOWER_CASE = "data";
	public static final String FILES_LOWER_CASE = "files";

	// Other
	public static final String CUSTOMER_PORTAL_USER = "P";
	/**
	 * Each prefix is its one-letter code followed by COLON, P giving P:, so a change to a code has
	 * to be matched in its prefix.
	 */
	public static final String ZOHO_USER = "Z";
	public static final String CUSTOMER_PORTAL_USER_PREFIX = "P:";
	public static final String ZOHO_USER_PREFIX = "Z:";

	// File names
	public static final String FILE_NAME_APP_META_XML = "appMeta.xml";

	public static final String FILE_NAME_MANAGED_COMPONENTS = "managedComponentsDetails.xml";

	public static final String FILE_NAME_PROFILES = "profiles.xml";
	public static final String FILE_NAME_ROLES = "roles.xml";
	public static final String FILE_NAME_ROLE_HIERARCHIES = "roleHierarchies.xml";
	public static final String FILE_NAME_RESTRICT_VISIBILITIES = "restrictVisibilities.xml";
	public static final String FILE_NAME_SHARING_RULES = "sharingRules.xml";

	public static final String FILE_NAME_APP_USER_DETAILS = "appUserDetails.csv";
	public static final String FILE_NAME_SHARED_DETAILS = "sharedDetails.csv";

	public static final String FILE_NAME_META_ZIP = "meta.zip";
	/**
	 * Ends in FILE_EXTENSION_ZDS_WITH_DOT rather than the zip extension used by the archive names
	 * around it.
	 */
	public static final String FILE_NAME_META_ZDS = "meta.zds";
	public static final String FILE_NAME_DATA_ZIP = "data.zip";
	public static final String FILE_NAME_FILES_ZIP = "files.zip";
	public static final String FILE_NAME_ZOHO_CLOUD_ZIP = "zohoCloud.zip";

	// File extension
	public static final String FILE_EXTENSION_DS = "ds";
	/**
	 * The bare extensions carry no dot, and each _WITH_DOT form is DOT plus the bare text, csv
	 * giving .csv; there is a dotted zds and a bare ds, but no bare zds or dotted ds.
	 */
	public static final String FILE_EXTENSION_CSV = "csv";
	public static final String FILE_EXTENSION_ZIP = "zip";
	public static final String FILE_EXTENSION_CSV_WITH_DOT = ".csv";
	public static final String FILE_EXTENSION_ZIP_WITH_DOT = ".zip";
	public static final String FILE_EXTENSION_ZDS_WITH_DOT = ".zds";

	// Column counts
	public static final int COLUMN_COUNT_NAME_TABLE = 5;
	public static final int COLUMN_COUNT_ADDRESS_TABLE = 9;
	public static final int COLUMN_COUNT_SYSTEM_ADDRESS_TABLE = 7;
	public static final int COLUMN_COUNT_APP_USER_DETAILS = 8;
	public static final int COLUMN_COUNT_SHARED_DETAILS = 5;
	public static final int COLUMN_COUNT_SELECTION_FIELD_HIDDEN = 3;
	public static final int COLUMN_COUNT_SELECTION_FIELD_REL = 2;
	public static final int COLUMN_COUNT_MULTILINK_FIELD_REL = 2;
	public static final int COLUMN_COUNT_REL_FIELD = 2;
	public static final int COLUMN_COUNT_MULTI_USER_FIELD = 2;
	public static final int COLUMN_COUNT_REC_COMMENT = 9;
	/**
	 * An upper bound rather than an exact count like the values above: a relation-field read takes
	 * at most 4 columns.
	 */
	public static final int MAX_COLUMN_COUNT_REL_FIELD_DATA_FETCH = 4;

	// Folder names
	public static final String FOLDER_NAME_FILE_NAMES = "FileNames";
	public static final String FOLDER_NAME_OLD_VS_NEW_IDS = "OldVsNewIds";

	// Field type keys
	public static final String BASIC_KEY = "basic";
	public static final String OPTION_KEY = "opt";
	public static final String REL_KEY = "rel";
	public static final String USER_KEY = "user";
	public static final String HIDDEN_KEY = "hidden";
	public static final String MODULE_KEY = "module";
	public static final String MODULE_LIST_FIELD_KEY = "listField";
	public static final String LINK_KEY = "link";
	public static final String COMMENT_KEY = "cmt";

	// Symbols
	public static final String HASH = "#";
	public static final String AT = "@";
	public static final String COMMA = ",";
	public static final String OPEN_FLOWER_BRACKET = "{";
	public static final String CLOSE_FLOWER_BRACKET = "}";
	public static final String QUOTES = "\"";
	public static final String COLON = ":";
	public static final String SEMI_COLON = ";";
	/**
	 * DOT and PIPE are regular-expression metacharacters: String.split(DOT) returns an empty array
	 * and split(PIPE) splits between every character, so pass them through Pattern.quote before
	 * splitting.
	 */
	public static final String DOT = ".";
	public static final String PIPE = "|";
	public static final String HYPHEN = "-";
	public static final String OPEN_SQUARE_BRACKET = "[";
	public static final String CLOSE_SQUARE_BRACKET = "]";
	public static final String UNDERSCORE = "_";
	public static final String FRONT_SLASH = "/";

	// Tag names
	public static final String TAG_INCLUSIONS = "inclusions";
	public static final String TAG_BACKUP = "backup";
	public static final String TAG_FILE_NAME = "file-name";
	public static final String TAG_APPLICATION_NAME = "application-name";
	public static final String TAG_APPLICATION_LINK_NAME = "application-link-name";
	public static final String TAG_APPLICATION_ID = "application-id";
	public static final String TAG_SCOPE_ID = "scope-id";
	public static final String TAG_DC = "dc";
	public static final String TAG_APP_STATUS = "app-status";
	public static final String TAG_APP_TYPE = "app-type";
	public static final String TAG_APPLICATION_OWNER_EMAIL = "application-owner-email";
	public static final String TAG_APPLICATION_OWNER_ZUID = "application-owner-zuid";
	public static final String TAG_CREATOR_VERSION = "creator-version";
	public static final String TAG_BACKUP_VERSION = "backup-version";
	public static final String TAG_APP_CREATION_TIME = "app-creation-time";
	public static final String TAG_BACKUP_TIME = "backup-time";
	/**
	 * The element name is milestone, which differs from DMO_MILESTONE (dmoMilestone) further down;
	 * the two are not interchangeable.
	 */
	public static final String TAG_DMO_MILESTONE = "milestone";
	public static final String TAG_BACKUP_METHOD = "backup-method";
	public static final String TAG_APP_TIME_ZONE = "app-time-zone";
	public static final String TAG_RECORDS_COUNT = "records-count";
	public static final String TAG_PROFILES = "profiles";
	public static final String TAG_VERSION = "version";
	/**
	 * These are text values, not element names: VALUE_VERSION is the string 1, and the creator
	 * version values are C4 and C5.
	 */
	public static final String VALUE_VERSION = "1";
	public static final String VALUE_CREATOR_VERSION_C4 = "C4";
	public static final String VALUE_CREATOR_VERSION_C5 = "C5";
	public static final String TAG_PROFILE = "profile";
	public static final String ATTRIBUTE_NAME = "name";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_PROFILE_TYPE = "profile-type";
	public static final String TAG_PROFILE_LEVEL_PERMISSIONS = "profile-level-permissions";
	public static final String TAG_PROFILE_STATUS = "profile-status";
	public static final String TAG_MODULES = "modules";
	public static final String TAG_MODULE_LEVEL_PERMISSIONS = "module-level-permissions";
	public static final String TAG_MODULE = "module";
	public static final String TAG_MODULE_TYPE = "module-type";
	public static final String TAG_FIELDS = "fields";
	public static final String TAG_FIELD_LEVEL_PERMISSIONS = "field-level-permissions";
	public static final String TAG_FIELD = "field";
	public static final String TAG_ROLES = "roles";
	public static final String TAG_ROLE = "role";
	public static final String TAG_REPORTS_TO = "reports-to";
	public static final String TAG_SHARE_DATA_WITH_PEERS = "share-data-with-peers";
	public static final String TAG_SHARING_RULES = "sharing-rules";
	public static final String TAG_RULE = "rule";
	public static final String TAG_SHARED_FROM = "shared-from";
	public static final String TAG_SHARED_TO = "shared-to";
	public static final String TAG_TYPE = "type";
	public static final String TAG_VALUE = "value";
	public static final String TAG_LEVEL_OF_ACCESS = "level-of-access";
	public static final String TAG_STATUS = "status";
	public static final String TAG_IS_SUPERIORS_ALLOWED = "is-superiors-allowed";
	public static final String TAG_DEFAULT_ACCESS = "default-access";
	public static final String TAG_RECORD_OWNER = "record-owner";
	public static final String TAG_PERMISSIONS = "permissions";
	public static final String TAG_VISIBILITY = "visibility";
	public static final String TAG_USERS = "users";
	public static final String TAG_IMG = "img";
	public static final String TAG_FORM_LINK_NAME = "form-link-name";
	public static final String TAG_RECORD_COMMENTS = "record-comments";

	// Attribute names
	public static final String TAG_MYSQL8_MIGRATED = "mysql8";
	public static final String ATTRIBUTE_LOWQUAL = "lowqual";
	public static final String ATTRIBUTE_MEDQUAL = "medqual";
	public static final String ATTRIBUTE_DOWNQUAL = "downqual";
	public static final String ATTRIBUTE_SRC = "src";
	
	//Time format
	public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";
	/**
	 * Drops the seconds of DEFAULT_TIME_FORMAT, so 13:05:09 renders as 13:05; HH is the 0-23 hour.
	 */
	public static final String BACKUP_TIME_FORMAT = "HH:mm";

	public static final String STRING = "STRING";

	/**
	 * Text form of true; Boolean.parseBoolean accepts it in any letter case.
	 */
	public static final String TRUE = "true";

	// Admin table column names
	public static final String TABLE_NAME = "TABLE_NAME";
	public static final String COLUMN_NAME = "COLUMN_NAME";
	public static final String START_INDEX = "START_INDEX";
	public static final String SEQ_CONTEXT = "SEQ_CONTEXT";
	public static final String IS_RESTORE_APP = "IS_RESTORE_APP";

	public static final String LABEL_NAME_ADDED_LOCATION = "Added_Location";
	public static final String LABEL_NAME_MODIFIED_LOCATION = "Modified_Location";
	public static final String LABEL_NAME_ADDED_USER_IP_ADDRESS = "Added_User_IP_Address";
	public static final String LABEL_NAME_MODIFIED_USER_IP_ADDRESS = "Modified_User_IP_Address";
	public static final String LABEL_NAME_ADDRESS_LINE = "address_line";
	public static final String LABEL_NAME_ADDRESS_LINE_1 = "address_line_1";
	public static final String LABEL_NAME_ADDRESS_LINE_2 = "address_line_2";
	public static final String LABEL_NAME_DISTRICT_CITY = "district_city";
	public static final String LABEL_NAME_STATE_PROVICE = "state_province";
	public static final String LABEL_NAME_POSTAL_CODE_LOWER = "postal_code";
	/**
	 * postal_code and postal_Code differ only in the case of one letter; equals keeps them apart,
	 * while equalsIgnoreCase treats them as one.
	 */
	public static final String LABEL_NAME_POSTAL_CODE = "postal_Code";
	public static final String LABEL_NAME_COUNTRY = "country";
	public static final String LABEL_NAME_LATITUDE = "latitude";
	public static final String LABEL_NAME_LONGITUDE = "longitude";
	public static final String LABEL_NAME_NAME = "Name";
	public static final String LABEL_NAME_PREFIX = "prefix";
	public static final String LABEL_NAME_FIRST_NAME = "first_name";
	public static final String LABEL_NAME_LAST_NAME = "last_name";
	public static final String LABEL_NAME_SUFFIX = "suffix";
	public static final String LABEL_NAME_RECORD_STATUS = "Record_Status";

	public static final String FORM = "FORM";
	public static final String REPORT = "REPORT";
	public static final String PAGE = "PAGE";

	public static final String EDIT_SUPPORT_EMAIL = "edit@support.example";
	public static final String APP_ZFS_PATH = "APP_ZFS_PATH";

	/**
	 * 250,000,000 bytes, which is 250 times MEGABYTE_IN_BYTES (1,000,000) as defined below.
	 */
	public static final Long DOWNLOAD_FILE_SIZE_LIMIT= 250000000L;
	/**
	 * HTTP status 422 (Unprocessable Content), held as a boxed Integer.
	 */
	public static final Integer RESPONSE_ERROR_CODE = 422;
	
	/**
	 * Both addresses are read from the configuration property lookup once, at class
	 * initialization; later property changes are not seen, and a missing key leaves whatever that
	 * lookup returns.
	 */
	public static final String EMAIL_ZOHOINTRANET = PropertiesUtil.ZCProperties.get("zohoIntranetMailId");
	public static final String EMAIL_ADVENTNETWEBMASTER = PropertiesUtil.ZCProperties.get("adventnetWebmasterMailId");
	
	public static final String DEVELOPER_PROFILE_DESCRIPTION = "Developer Profile";
	public static final Integer DEVELOPER_PROFILE_TYPE = 3;
	
	public static final String VERSION_PREFIX = "v";
	public static final String DS_FILEPATH_ID = "dsFilePathId";
	
	public static final String BASE = "BASE";
	public static final String REF = "REF";

	/**
	 * Built once from user.home joined by the platform separator, so a home of /home/app gives
	 * /home/app/backup_restore_v3; if user.home is unset, string concatenation writes the text
	 * null in its place.
	 */
	public static final String DISK_DIRECTORY_NAME = System.getProperty("user.home") + File.separator + "backup_restore_v3";

	public static final Integer CONTENT_TYPE_META_DATA_FILES = 7;
	
	//If a subform is associated in a form multiple times, then these are the number of copy each associated subform identifier will have
	public static final Integer ASSOCIATED_SUBFORM_IDENTIFIER_COUNT = 2;
	
	public static final String DMO_MILESTONE = "dmoMilestone";
	public static final String BACKUP_LOG_TASK_NAME = "Backup";
	public static final String RESTORE_LOG_TASK_NAME = "Restore";
	/**
	 * Dotted message keys rather than display text.
	 */
	public static final String BR_GENERAL_ERROR_MESSAGE = "zc.backup.generalerror";
	public static final String PUBLISH_IN_PROGRESS_ERROR_MESSAGE = "zc.backup.publishinprogress";

	/**
	 * Lower-case field keys; STATUS holds the same text, status, as TAG_STATUS.
	 */
	public static final String LOG_ID = "log_id";
	public static final String ZUID = "zuid";
	public static final String TIME = "time";
	public static final String INSTANCE_ID = "instance_id";
	public static final String APPNAME = "appname";
	public static final String TASK_NAME = "task_name";
	public static final String BACKUP_ID = "backup_id";
	public static final String STATUS = "status";
	public static final String STATUS_CODE = "status_code";
	public static final String MESSAGE = "message";
	public static final String STACK_TRACE = "stack_trace";
	
	/**
	 * Comma separator, double-quote quote character and backslash escape; anything reading these
	 * CSV files has to use the same three characters that wrote them.
	 */
	public static final char CSV_SEPARATOR = ',';
	public static final char CSV_QUOTE_CHARACTER = '\"';
	public static final char CSV_ESCAPE_CHARACTER = '\\';
	
	/**
	 * Marker for a null string value: one character, 0x000E, produced by getNullValueForString, so
	 * it differs from NULL_VALUE_FOR_NON_STRING.
	 */
	public static final String NULL_VALUE_FOR_STRING = getNullValueForString();	
	public static final String NULL_VALUE_FOR_NON_STRING = "";

	/**
	 * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every caller;
	 * yyyy is year-of-era, MM is the month and dd is the day, each zero-padded.
	 */
	public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	public static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

	/**
	 * Decimal byte limits: 20,000,000,000 is 20 times GIGABYTE_IN_BYTES, and the meta, data and
	 * files limits are 50, 1,000 and 3,000 times MEGABYTE_IN_BYTES. The first literal needs its L
	 * suffix because it exceeds Integer.MAX_VALUE.
	 */
	public static final Long ACCOUNT_BACKUP_LIMIT = 20000000000L;
	public static final Long BACKUP_META_LIMIT = 50000000L;
	public static final Long BACKUP_DATA_LIMIT = 1000000000L;
	public static final Long BACKUP_FILES_LIMIT = 3000000000L;
	public static final Long GIGABYTE_IN_BYTES = 1000000000L;
	public static final Long MEGABYTE_IN_BYTES = 1000000L;
	/**
	 * parseBoolean returns true only for the text true in any letter case; a missing property
	 * (null) or any other value leaves the switch false.
	 */
	public static final boolean IS_BACKUP_SIZE_LIMIT_ENABLED = Boolean
			.parseBoolean(PropertiesUtil.ZCProperties.get("isBackupSizeLimitEnabled"));

	/**
	 * Builds the one-character string from char 0x000E. It reads no fields, so the
	 * NULL_VALUE_FOR_STRING initializer can call it wherever the method sits in the class.
	 */
	private static String getNullValueForString() {
		char ch = 0x000E;
		StringBuilder builder = new StringBuilder();
		builder.append(ch);
		return builder.toString();
	}
	
	public static final String ACCOUNT_END_POINT = "Account";
}
