/*
 * Holds the fixed values that application backup and restore share. These include fetch and batch
 * sizes, retention choices, content-type sets, column names, table-name suffixes, archive file
 * names, CSV column counts, XML tag names, punctuation, log keys, size limits and message texts.
 * The class has no instance fields, and its values are public static fields. Most are compile-time
 * constants. Several are computed once when the class initializes: the retention set and both
 * email values call ZCProperties, one content-type set is built from another, and the link-field
 * separator comes from a private helper. So the order of those initializers matters, and an
 * exception during them stops the class from initializing.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.config.util.PropertiesUtil.ZCProperties;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A field declared as a primitive or String with a constant initializer, such as WRITE_BATCH_COUNT
 * or FILE_NAME_META_ZIP, is a compile-time constant that javac copies into each class using it, so
 * changing one needs those classes recompiled. Boxed fields like NEGATIVE_ONE,
 * DEVELOPER_PROFILE_TYPE and the Long limits, and any field set by a method call, are read at run
 * time instead.
 */
public class AppBackupRestoreConstants {
	/**
	 * Per-read fetch limits. Form, module, comment, post and installed-package reads share 1000,
	 * relation-table reads take ten times that (10000), and file-field reads take 5000. Each is a
	 * separate constant, so one can be tuned without moving the others.
	 */
	public static final int INSTALLED_PACKAGES_READ_LIMIT = 1000;
	public static final int FORM_DATA_READ_FETCH_LIMIT = 1000;
	public static final int MODULE_DATA_READ_FETCH_LIMIT = 1000;
	public static final int REL_TABLE_DATA_READ_FETCH_LIMIT = 10000;
	public static final int FILE_FIELD_DATA_READ_FETCH_LIMIT = 5000;
	public static final int REC_COMMENT_DATA_READ_FETCH_LIMIT = 1000;
	public static final int REC_POST_DATA_READ_FETCH_LIMIT = 1000;
	/**
	 * Write batch size. For example, 1000 rows taken 200 at a time need five batches, while 1001
	 * rows need six, the last holding one row.
	 */
	public static final int WRITE_BATCH_COUNT = 200;
	/**
	 * Boxed Long, so compare it with equals or after unboxing. With == between two Long objects,
	 * identity is compared, and only values from -128 to 127 are guaranteed to be cached. -1 is in
	 * that range, so == can seem to work here and then fail for other values.
	 */
	public static final Long NEGATIVE_ONE = -1L;
	public static final int C6_PER_PAGE_MAX_LIMIT = 11;
	/**
	 * Equals the largest finite entry, 90, of MANUAL_BACKUP_ALLOWED_RETENTION_DAYS below.
	 */
	public static final long C6_MANUAL_BACKUP_MAX_RETENTION_DAYS = 90;
	/**
	 * Built once during class initialization, so ZCProperties.isOnPremiseVersion() is asked only
	 * at that moment, and later changes to it never reach the set. The wrapper is unmodifiable, so
	 * add or remove throws UnsupportedOperationException. contains(60) relies on Integer equality,
	 * so boxed and autoboxed arguments behave the same. The double-brace form makes an anonymous
	 * HashSet subclass whose instance initializer runs the add calls.
	 */
	public static final Set<Integer> MANUAL_BACKUP_ALLOWED_RETENTION_DAYS = Collections.unmodifiableSet(new HashSet<Integer>() {{
		add(30);
		add(60);
		add(90);
		if (ZCProperties.isOnPremiseVersion()) {	// On-Premise supports infinite retention period
			// Added only when the check above is true, so on other deployments a contains(-1) test
			// against this set returns false.
			add(-1);
		}
	}});
	/**
	 * LinkedHashSet keeps insertion order, so iteration yields META, then DATA.
	 */
	public static final Set<ContentType> META_AND_DATA_CONTENT_TYPE_SET = Collections.unmodifiableSet(new LinkedHashSet<ContentType>() {{
		add(ContentType.META);
		add(ContentType.DATA);
	}});
	/**
	 * Copies META_AND_DATA_CONTENT_TYPE_SET, so that field must stay declared above this one.
	 * Static initializers run in text order; if this one ran first, addAll would receive null and
	 * class initialization would fail with a NullPointerException. Iteration order is META, DATA,
	 * FILE_DATA.
	 */
	public static final Set<ContentType> ALL_CONTENT_TYPE_SET = Collections.unmodifiableSet(new LinkedHashSet<ContentType>() {{
		addAll(META_AND_DATA_CONTENT_TYPE_SET);
		add(ContentType.FILE_DATA);
	}});
	/**
	 * 3 days × 24 hours × 60 minutes = 4320.
	 */
	public static final Long THREE_DAYS_IN_MINUTES = 4320L;
	/**
	 * 31 days × 86400 seconds = 2678400, which fits in an int.
	 */
	public static final int ONE_MONTH_IN_SEC = 2678400;
	public static final int ZFS_FILE_RETRY_COUNT = 1;

	/**
	 * Column-name strings, all upper case except COLUMN_NAME_LATITUDE, whose value "latitude" is
	 * the same string as LABEL_NAME_LATITUDE. String.equals is case-sensitive, so "LATITUDE" would
	 * not match it.
	 */
	public static final String COLUMN_NAME_USER_ID = "USER_ID";
	public static final String COLUMN_NAME_USER_EMAIL = "USER_EMAIL";
	public static final String COLUMN_NAME_FIRST_NAME = "FIRST_NAME";
	public static final String COLUMN_NAME_LAST_NAME = "LAST_NAME";
	public static final String COLUMN_NAME_USER_TYPE = "USER_TYPE";
	public static final String COLUMN_NAME_USER_STATUS = "USER_STATUS";
	public static final String COLUMN_NAME_PROFILE_NAME = "PROFILE_NAME";
	public static final String COLUMN_NAME_PROFILE_TYPE = "PROFILE_TYPE";
	public static final String COLUMN_NAME_ROLE_NAME = "ROLE_NAME";
	public static final String COLUMN_NAME_FORM_LINK_NAME = "FORM_LINK_NAME";
	public static final String COLUMN_NAME_BLUEPRINT_LINK_NAME = "BLUEPRINT_LINK_NAME";
	public static final String COLUMN_NAME_TRANSITION_LINK_NAME = "TRANSITION_LINK_NAME";
	public static final String COLUMN_NAME_ZUID = "ZUID";
	public static final String COLUMN_NAME_CONFIRMATION_STATUS = "CONFIRMATION_STATUS";
	public static final String COLUMN_NAME_NAME = "NAME";
	public static final String COLUMN_NAME_CREATED_TIME = "CREATED_TIME";
	public static final String COLUMN_NAME_CREATED_BY_ZUID = "CREATED_BY_ZUID";
	public static final String COLUMN_NAME_SEQUENCE_NUMBER = "SEQUENCE_NUMBER";
	public static final String COLUMN_NAME_RECORD_LINK_ID = "RECORD_LINK_ID";
	public static final String COLUMN_NAME_COMMENT_ID = "COMMENT_ID";
	public static final String COLUMN_NAME_RECORD_TYPE = "RECORD_TYPE";
	public static final String COLUMN_NAME_COMPONENT_NAME = "COMPONENT_NAME";
	public static final String COLUMN_NAME_EMAIL_ID = "EMAIL_ID";
	public static final String COLUMN_NAME_LATITUDE = "latitude";
	public static final String COLUMN_NAME_ADDED_USER = "ADDED_USER";
	public static final String COLUMN_NAME_CONTENT = "CONTENT";
	public static final String COLUMN_NAME_MASTER_KEY = "MASTER_KEY";
	public static final String COLUMN_NAME_ZC_ACCOUNT_ID = "ZC_ACCOUNT_ID";
	public static final String COLUMN_NAME_FIELD_IDENTIFIER = "FIELD_IDENTIFIER";
	public static final String COLUMN_NAME_DATA_MAX_LENGTH = "DATA_MAX_LENGTH";
	public static final String COLUMN_NAME_GROUPED_FORM_COMPONENT_ID = "GROUPED_FORM_COMPONENT_ID";
	public static final String COLUMN_NAME_OLD_FILE_NAME = "OLD_FILE_NAME";
	public static final String COLUMN_NAME_NEW_FILE_NAME = "NEW_FILE_NAME";
	public static final String COLUMN_NAME_OLD_RECORD_ID = "OLD_RECORD_ID";
	public static final String COLUMN_NAME_NEW_RECORD_ID = "NEW_RECORD_ID";
	public static final String COLUMN_NAME_USER_INFO = "USER_INFO";
	public static final String COLUMN_NAME_MODULE_PK = "MODULE_PK";
	public static final String COLUMN_NAME_NEW_APP_ID = "NEW_APP_ID";
	public static final String COLUMN_NAME_OLD_APP_ID = "OLD_APP_ID"; 
	public static final String COLUMN_NAME_ID = "ID";
	public static final String COLUMN_NAME_CHOICE = "CHOICE";
	public static final String COLUMN_NAME_FILE_NAME = "FILE_NAME";
	public static final String COLUMN_NAME_URL = "URL";
	public static final String COLUMN_NAME_VALUE = "VALUE";

	/**
	 * Each suffix begins with an underscore. EXTENSION_DEPENDANT holds "_Dependent", while
	 * TABLE_PREFIX_DEPENDANT holds "Dependant_" with a different spelling, so code matching either
	 * must use the constant rather than retype the word.
	 */
	public static final String EXTENSION_BASE = "_Base";
	public static final String EXTENSION_REF = "_Ref";
	public static final String EXTENSION_HIDDEN_TABLE = "_HiddenTable";
	public static final String EXTENSION_DEPENDANT = "_Dependent";
	public static final String EXTENSION_PRE_REQUISITE = "_Pre_Requisite";
	public static final String EXTENSION_CUSTOM_WORKFLOW = "_CW";
	public static final String EXTENSION_FORM_SELECT_CRITERIA_WORKFLOW = "_FSCW";
	public static final String EXTENSION_VIEW_TO_CRITERIA_WORKFLOW = "_VTCW";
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
	public static final String EXTENSION_VIEW_TO_CRITERIA = "_VTC";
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
	 * "meta", "data", "files" and "sync" are also held, with the same values, by TAG_META,
	 * TAG_DATA, TAG_FILES and TAG_SYNC. Joining one with DOT and FILE_EXTENSION_ZIP gives the
	 * matching FILE_NAME_*_ZIP, e.g. "data" + "." + "zip" = "data.zip".
	 */
	public static final String SCHEMA_LOWER_CASE = "schema";
	public static final String META_LOWER_CASE = "meta";
	public static final String DATA_LOWER_CASE = "data";
	public static final String FILES_LOWER_CASE = "files";
	public static final String SYNC_LOWER_CASE = "sync";

	public static final String CUSTOMER_PORTAL_USER = "P";
	public static final String ZOHO_USER = "Z";
	/**
	 * Derived prefixes: "P" + ":" gives "P:" and "Z" + ":" gives "Z:". Because they are built from
	 * the one-letter codes above, changing a code changes its prefix too. The concatenation of
	 * constants is itself a compile-time constant.
	 */
	public static final String CUSTOMER_PORTAL_USER_PREFIX = CUSTOMER_PORTAL_USER + ":";
	public static final String ZOHO_USER_PREFIX = ZOHO_USER + ":";

	/**
	 * Full file names with their extensions. FILE_NAME_META_ZIP and FILE_NAME_META_ZDS share the
	 * base "meta" and differ only in extension.
	 */
	public static final String FILE_NAME_APP_MANIFEST = "app_manifest.xml";
	public static final String FILE_NAME_APP_META_XML = "appMeta.xml";
	public static final String FILE_NAME_APP_INFO_XML = "appInfo.xml";
	public static final String FILE_NAME_APP_DATA_INFO_XML = "appDataInfo.xml";
	public static final String FILE_NAME_MANAGED_COMPONENTS_DETAILS = "managedComponentsDetails.xml";
	public static final String FILE_NAME_MANAGED_COMPONENTS = "managedComponents.xml";
	public static final String FILE_NAME_PROFILES = "profiles.xml";
	public static final String FILE_NAME_ROLES = "roles.xml";
	public static final String FILE_NAME_ROLE_HIERARCHIES = "roleHierarchies.xml";
	public static final String FILE_NAME_TRANSITION_OWNERS = "transitionOwners.xml";
	public static final String FILE_NAME_RESTRICT_VISIBILITIES = "restrictVisibilities.xml";
	public static final String FILE_NAME_SHARING_RULES = "sharingRules.xml";
	public static final String FILE_NAME_APP_USER_DETAILS = "appUserDetails.csv";
	public static final String FILE_NAME_APP_USERS = "appUsers.csv";
	public static final String FILE_NAME_APP_ADMINS = "appAdmins.csv";
	public static final String FILE_NAME_SHARED_DETAILS = "sharedDetails.csv";
	public static final String FILE_NAME_META_ZIP = "meta.zip";
	public static final String FILE_NAME_META_ZDS = "meta.zds";
	public static final String FILE_NAME_DATA_ZIP = "data.zip";
	public static final String FILE_NAME_FILES_ZIP = "files.zip";
	public static final String FILE_NAME_SYNC_ZIP = "sync.zip";
	public static final String FILE_NAME_ZOHO_CLOUD_ZIP = "zohoCloud.zip";
	public static final String FILE_NAME_WIDGETS_ZIP = "widgets.zip";
	public static final String FILE_NAME_FIELDS_DATA_MAX_LENGTH = "fieldsDataMaxLength.csv";
	public static final String FILE_NAME_DUPLICATE_AUTO_NUMBER_FIELDS = "duplicateAutonumberFields.csv";
	public static final String FILE_NAME_CHUNKS_COUNT = "chunksCount.json";
	public static final String FILE_NAME_RESTORE_APP_OUTPUT_JSON = "restoeAppOutput.json";
	public static final String FILE_NAME_OLD_VS_NEW_APP_ID = "oldVsNewAppIds.csv";
	public static final String FILE_NAME_RANDOM_COMPOSITE_FIELD = "randomCompositeField.csv";

	/**
	 * Extensions come in two forms: without a dot, for use after DOT, and with one. Both "report"
	 * + DOT + FILE_EXTENSION_CSV and "report" + FILE_EXTENSION_CSV_WITH_DOT give "report.csv".
	 * Mixing the forms yields "report..csv" or "reportcsv".
	 */
	public static final String FILE_EXTENSION_DS = "ds";
	public static final String FILE_EXTENSION_CSV = "csv";
	public static final String FILE_EXTENSION_ZIP = "zip";
	public static final String FILE_EXTENSION_CSV_WITH_DOT = ".csv";
	public static final String FILE_EXTENSION_ZIP_WITH_DOT = ".zip";
	public static final String FILE_EXTENSION_ZDS_WITH_DOT = ".zds";

	/**
	 * Column counts, one per named layout. COLUMN_COUNT_ADDRESS_TABLE and
	 * COLUMN_COUNT_APP_USER_DETAILS are both 9 but kept separate, so each can change on its own.
	 */
	public static final int COLUMN_COUNT_NAME_TABLE = 5;
	public static final int COLUMN_COUNT_ADDRESS_TABLE = 9;
	public static final int COLUMN_COUNT_SYSTEM_ADDRESS_TABLE = 7;
	public static final int COLUMN_COUNT_APP_USER_DETAILS = 9;
	public static final int COLUMN_COUNT_APP_ADMINS = 7;
	public static final int COLUMN_COUNT_SHARED_DETAILS = 5;
	public static final int COLUMN_COUNT_SELECTION_FIELD_HIDDEN = 3;
	public static final int COLUMN_COUNT_SELECTION_FIELD_REL = 2;
	public static final int COLUMN_COUNT_MULTILINK_FIELD_REL = 2;
	public static final int COLUMN_COUNT_REL_FIELD = 2;
	public static final int COLUMN_COUNT_REL_FIELD_WITH_CUSTOM_SORT = 3;
	public static final int COLUMN_COUNT_MULTI_USER_FIELD = 2;
	public static final int COLUMN_COUNT_REC_COMMENT = 9;
	public static final int COLUMN_COUNT_FIELD_DATA_MAX_LENGTH = 2;
	public static final int COLUMN_COUNT_RANDOM_COMPOSITE_FIELD_MAX_LENGTH = 2;
	public static final int COLUMN_COUNT_OLD_VS_NEW_RECORD_IDS = 2;
	public static final int COLUMN_COUNT_MASTER_KEY_VS_MODULE_PK = 2;
	public static final int COLUMN_COUNT_OLD_VS_NEW_FILE_NAMES = 2;
	/**
	 * Upper bounds rather than exact counts, as the MAX_ prefix says: at most 4 columns, of which
	 * at most 2 are key columns.
	 */
	public static final int MAX_COLUMN_COUNT_REL_FIELD_DATA_FETCH = 4;
	public static final int MAX_PK_COLUMN_COUNT_REL_FIELD_DATA_FETCH = 2;

	public static final String FOLDER_NAME_FILE_NAMES = "fileNames";
	public static final String FOLDER_NAME_OLD_VS_NEW_RECORD_IDS = "oldVsNewRecordsIds";
	public static final String FILE_NAME_USER_INFO_USER_ID = "userInfoVsUserId";
	public static final String FOLDER_NAME_MAX_DATA_LENGTH = "maxDataLength";
	public static final String FOLDER_NAME_MODULE_KEY_VS_PK = "moduleMasterKeyVsPk";
	
	/**
	 * Short key strings. MODULE_KEY and TAG_MODULE both hold "module" but are separate constants.
	 */
	public static final String BASIC_KEY = "basic";
	public static final String OPTION_KEY = "opt";
	public static final String REL_KEY = "rel";
	public static final String USER_KEY = "user";
	public static final String HIDDEN_KEY = "hidden";
	public static final String MODULE_KEY = "module";
	public static final String MODULE_LIST_FIELD_KEY = "listField";
	public static final String LINK_KEY = "link";
	public static final String COMMENT_KEY = "cmt";

	/**
	 * Single-character Strings rather than chars, so they concatenate directly. DOT, PIPE, HYPHEN
	 * inside a class, the brackets, ASTERISK and others are regex metacharacters, so passing them
	 * to String.split or replaceAll needs Pattern.quote; for example, split(DOT) on "a.b" returns
	 * an empty array.
	 */
	public static final String HASH = "#";
	public static final String AT = "@";
	public static final String COMMA = ",";
	public static final String OPEN_FLOWER_BRACKET = "{";
	public static final String CLOSE_FLOWER_BRACKET = "}"; 
	public static final String QUOTES = "\"";
	public static final String COLON = ":";
	public static final String SEMI_COLON = ";";
	public static final String DOT = ".";
	public static final String PIPE = "|";
	public static final String HYPHEN = "-";
	public static final String OPEN_SQUARE_BRACKET = "[";
	public static final String CLOSE_SQUARE_BRACKET = "]";
	public static final String UNDERSCORE = "_";
	public static final String FRONT_SLASH = "/";
	public static final String NEXT_LINE = "\n";
	/**
	 * Set by the private helper at the end of the class rather than by a literal. It is therefore
	 * not a compile-time constant and is read from this field at run time.
	 */
	public static final String LINK_FIELD_SEPARATOR = getLinkFieldSeparator();

	/**
	 * XML element names. Some pairs hold distinct values for the same idea, such as TAG_APP_STATUS
	 * "app-status" and TAG_APPLICATION_STATUS "application-status", so a reader must look for the
	 * tag that was written.
	 */
	public static final String TAG_APP_LEVEL_PROPERTIES = "app-level-properties";
	public static final String TAG_API_ACCESS_STATUS = "api-access-status";
	public static final String TAG_DOMAIN_RESTRICTION_STATUS = "domain-restriction-status";
	public static final String TAG_APP_META_INFO = "app-meta-info";
	public static final String TAG_APPLICATION_NAME = "application-name";
	public static final String TAG_APPLICATION_LINK_NAME = "application-link-name";
	public static final String TAG_APPLICATION_ID = "application-id";
	public static final String TAG_APP_STATUS = "app-status";
	public static final String TAG_APP_TYPE = "app-type";
	public static final String TAG_APPLICATION_STATUS = "application-status";
	public static final String TAG_APPLICATION_TYPE = "application-type";
	public static final String TAG_APPLICATION_BLUEPRINT_VERSION = "application-blueprint-version";
	public static final String TAG_APPLICATION_OWNER = "application-owner";
	public static final String TAG_APPLICATION_OWNER_EMAIL = "application-owner-email";
	public static final String TAG_APPLICATION_OWNER_ZUID = "application-owner-zuid";
	public static final String TAG_CREATOR_VERSION = "creator-version";
	public static final String TAG_PERMISSION_MODEL = "permission-model";
	public static final String TAG_BACKUP_VERSION = "backup-version";
	public static final String TAG_APP_CREATION_TIME = "app-creation-time";
	public static final String TAG_APPLICATION_CREATION_TIME = "application-creation-time";
	public static final String TAG_CONTENT_TYPES = "content-types";
	public static final String TAG_BACKUP_CONTENT_TYPES = "backup-content-types";
	public static final String TAG_BACKUP_KEY = "backup-key";
	public static final String TAG_INCREMENTAL_BACKUP = "incremental-backup";
	public static final String TAG_BACKUP_MODE = "backup-mode";
	public static final String TAG_HAS_DATA_CHANGES = "has-data-changes";
	public static final String TAG_APPLICATION_TIME_ZONE = "application-time-zone";
	public static final String TAG_RECORDS_COUNT = "records-count";
	public static final String TAG_PROFILES = "profiles";
	public static final String TAG_VERSION = "version";
	/**
	 * Values rather than tag names. VALUE_VERSION is the String "1", so compare it with equals
	 * against text, not against the number 1.
	 */
	public static final String VALUE_VERSION = "1";
	public static final String VALUE_CREATOR_VERSION_C4 = "C4";
	public static final String VALUE_CREATOR_VERSION_C5 = "C5";
	public static final String TAG_PROFILE = "profile";
	/**
	 * ATTRIBUTE_ constants name XML attributes rather than elements.
	 */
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
	public static final String TAG_APP_DATA_INFO = "app-data-info";
	public static final String ATTRIBUTE_LOWQUAL = "lowqual";
	public static final String ATTRIBUTE_MEDQUAL = "medqual";
	public static final String ATTRIBUTE_DOWNQUAL = "downqual";
	public static final String ATTRIBUTE_SRC = "src";

	public static final String TAG_APP_MANIFEST = "app-manifest";
	public static final String TAG_BACKUP_INFO = "backup-info";
	public static final String TAG_ACCOUNT_INFO = "account-info";
	public static final String TAG_CHUNKS_INFO = "chunks-info";
	public static final String TAG_TIME = "time";
	public static final String TAG_METHOD = "method";
	public static final String TAG_MILESTONE = "milestone";
	public static final String TAG_DC = "dc";
	//Application elements
	public static final String TAG_SCOPE_ID = "scope-id";
	public static final String TAG_SCREEN_NAME = "screen-name";
	public static final String TAG_DISPLAY_NAME = "display-name";
	public static final String TAG_LINK_NAME = "link-name";
	public static final String TAG_ID = "id";
	public static final String TAG_CREATION_TIME = "creation-time";
	public static final String TAG_TIME_ZONE = "time-zone";
	public static final String TAG_BLUEPRINT_VERSION = "blueprint-version";

	public static final String TAG_META = "meta";
	public static final String TAG_DATA = "data";
	public static final String TAG_FILES = "files";
	public static final String TAG_SYNC = "sync";
	public static final String TAG_SIZE = "size";
	public static final String TAG_CHUNK = "chunk";


	/**
	 * Read as SimpleDateFormat or DateTimeFormatter patterns, where HH is the 24-hour field. A
	 * time of 14:05:09 formats as "14:05:09" with DEFAULT_TIME_FORMAT and as "14:05" with
	 * BACKUP_TIME_FORMAT, which drops the seconds.
	 */
	public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";
	public static final String BACKUP_TIME_FORMAT = "HH:mm";
	public static final String LABEL_NAME_ADDED_LOCATION = "Added_Location";
	public static final String LABEL_NAME_MODIFIED_LOCATION = "Modified_Location";
	public static final String LABEL_NAME_ADDED_USER_IP_ADDRESS = "Added_User_IP_Address";
	public static final String LABEL_NAME_MODIFIED_USER_IP_ADDRESS = "Modified_User_IP_Address";
	public static final String LABEL_NAME_ADDRESS_LINE = "address_line";
	public static final String LABEL_NAME_ADDRESS_LINE_1 = "address_line_1";
	public static final String LABEL_NAME_ADDRESS_LINE_2 = "address_line_2";
	public static final String LABEL_NAME_DISTRICT_CITY = "district_city";
	public static final String LABEL_NAME_STATE_PROVICE = "state_province";
	/**
	 * "postal_code" and LABEL_NAME_POSTAL_CODE's "postal_Code" differ only in the case of one
	 * letter. String.equals is case-sensitive, so they do not match each other.
	 */
	public static final String LABEL_NAME_POSTAL_CODE_LOWER = "postal_code";
	public static final String LABEL_NAME_POSTAL_CODE = "postal_Code";
	public static final String LABEL_NAME_COUNTRY = "country";
	public static final String LABEL_NAME_LATITUDE = "latitude";
	public static final String LABEL_NAME_LONGITUDE = "longitude";
	public static final String LABEL_NAME_NAME = "Name";
	public static final String LABEL_NAME_PREFIX = "prefix";
	public static final String LABEL_NAME_FIRST_NAME = "first_name";
	public static final String LABEL_NAME_LAST_NAME = "last_name";
	public static final String LABEL_NAME_SUFFIX = "suffix";
	public static final String LABEL_NAME_RECORD_TYPE = "ZC_Record_Type";
	public static final String LABEL_NAME_RECORD_STATUS = "Record_Status";
	public static final String LABEL_NAME_ANNOTATION = "Annotation";

	/**
	 * Table-name prefixes end with an underscore, so a name is formed by appending directly, e.g.
	 * "Pre_Req_" + "Orders" = "Pre_Req_Orders".
	 */
	public static final String TABLE_PREFIX_PRE_REQ = "Pre_Req_";
	public static final String TABLE_PREFIX_DEPENDANT = "Dependant_";
	public static final String FORM = "FORM";
	public static final String REPORT = "REPORT";
	public static final String PAGE = "PAGE";
	public static final String EDIT_SUPPORT_EMAIL = "edit@support.example";
	public static final String APP_ZFS_PATH = "APP_ZFS_PATH";
	/**
	 * One billion bytes in decimal, 1000000000, which is smaller than GIGABYTE_IN_BYTES below,
	 * 1073741824.
	 */
	public static final Long DOWNLOAD_FILE_SIZE_LIMIT = 1000000000L;
	/**
	 * A boxed Integer 422 lies outside the -128 to 127 range that Integer.valueOf is guaranteed to
	 * cache. Two boxed 422 values compared with == may be different objects, so compare with
	 * equals or as int.
	 */
	public static final Integer RESPONSE_ERROR_CODE = 422;
	/**
	 * Both email values are fetched from ZCProperties once, when the class initializes, and stay
	 * fixed afterwards. An exception thrown by ZCProperties here fails class initialization with
	 * ExceptionInInitializerError, and later uses of the class then get NoClassDefFoundError.
	 */
	public static final String EMAIL_ZOHOINTRANET = ZCProperties.get("zohoIntranetMailId");
	public static final String EMAIL_ADVENTNETWEBMASTER = ZCProperties.get("adventnetWebmasterMailId");
	public static final String DEVELOPER_PROFILE_DESCRIPTION = "Developer Profile";
	/**
	 * Boxed Integer. 3 is within the cached range, so == between boxed values happens to hold, but
	 * equals is the comparison that works for any value.
	 */
	public static final Integer DEVELOPER_PROFILE_TYPE = 3;
	public static final String VERSION_PREFIX = "v";
	public static final String BASE = "BASE";
	public static final String REF = "REF";
	public static final Integer ASSOCIATED_SUBFORM_IDENTIFIER_COUNT = 2;
	public static final String SCHEDULE_TYPE_JSON_KEY = "JOB_TYPE";
	public static final String SCHEDULE_TYPE_ONE_TIME = "OneTime";
	public static final String SCHEDULE_TYPE_REPETITIVE = "Repetitive";
	/**
	 * Standard charset name, accepted by Charset.forName and by String and stream methods that
	 * take a charset name.
	 */
	public static final String UTF8ENCODING = "UTF-8";
	public static final String ASTERISK = "*";
	public static final String NA = "NA";
	public static final String BACKUP_LOG_TASK_NAME = "Backup";
	public static final String RESTORE_LOG_TASK_NAME = "Restore";
	/**
	 * Dotted message keys rather than display text, unlike the ERROR_MESSAGE_ constants further
	 * down, which hold English sentences.
	 */
	public static final String BR_GENERAL_ERROR_MESSAGE = "zc.c6.backup.message.general";
	public static final String BR_META_MODIFIED_ERROR_MESSAGE = "zc.c6.backup.message.metamodified";
	public static final String PUBLISH_IN_PROGRESS_ERROR_MESSAGE = "zc.c6.backup.message.publishing";
	public static final String APP_LOCKED_ERROR_MESSAGE = "zc.c6.backup.message.applocked";
	public static final String SIZE_LIMIT_ERROR_MESSAGE = "zc.c6.backup.message.sizelimit";
	/**
	 * BR_IN_PROGRESS_INITIAL_VALUE and BR_PROCESS_STARTED are both 1, so a stored 1 cannot tell
	 * them apart. BR_PROCESS_IN_PROGRESS is 4, not 1.
	 */
	public static final int BR_IN_PROGRESS_INITIAL_VALUE = 1;
	public static final int BR_PROCESS_STARTED = 1;
	public static final int BR_PROCESS_COMPLETED = 2;
	public static final int BR_PROCESS_FAILED = 3;
	public static final int BR_PROCESS_IN_PROGRESS = 4;
	
	/**
	 * Lower-case key names. STATUS and TAG_STATUS both hold "status", and TIME and TAG_TIME both
	 * hold "time".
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
	 * Binary units built with long literals: 1024 × 1024 × 1024 = 1073741824 and 1024 × 1024 =
	 * 1048576.
	 */
	public static final Long GIGABYTE_IN_BYTES = 1024L * 1024L * 1024L;
	public static final Long MEGABYTE_IN_BYTES = 1024L * 1024L;
	
	/**
	 * The boxed factors unbox to long before multiplying. This matters because 20 × 1073741824 =
	 * 21474836480 exceeds Integer.MAX_VALUE, 2147483647, and would overflow in int arithmetic. The
	 * widget limit is 50 × 1048576 = 52428800 bytes.
	 */
	public static final Long ACCOUNT_BACKUP_LIMIT = 20L * GIGABYTE_IN_BYTES;
	public static final Long WIDGETS_BACKUP_LIMIT = 50L * MEGABYTE_IN_BYTES;
	/**
	 * Both milestone names below begin with the same five characters, "DMO_M". What follows, "2_1"
	 * or "2_13", splits on the underscore into two parts.
	 */
	public static final Integer DMO_MILESTONE_PREFIX_LENGTH = 5;
	public static final Integer DMO_MILESTONE_PARTS_COUNT = 2;
	public static final DMOMilestone DMO_M2_1 = new DMOMilestone("DMO_M2_1");
	public static final DMOMilestone DMO_M2_13 = new DMOMilestone("DMO_M2_13");

	/**
	 * KEY_ constants hold key strings such as "bucketName", distinct from the values stored under
	 * them.
	 */
	public static final String CONTAINER_PREFIX_BACKUP = "backup";
	public static final String CONTAINER_PREFIX_RESTORE = "restore";
	public static final String KEY_BUCKET_NAME = "bucketName";
	public static final String KEY_CONTAINER_NAME = "containerName";
	public static final String KEY_ELEMENT_NAME = "elementName";

	public static final String CREATOR_SERVICE_STRATUS_PREFIX = "zohocreator";
	public static final String IAM_ROLE_BACKUP_RESTORE_ADMIN = "backupRestoreAdmin";
	public static final String IAM_ROLE_CREATOR_SUPPORT_ADMIN = "creatorSupportAdmin";
	
	//Backup properties
	public static final String ERROR_MESSAGE_REPEAT_FREQUENCY_NULL = "Repeat frequency cannot be null for Calendar Job";
	/**
	 * Constants containing %d or %s are String.format templates. %d needs an integral argument
	 * such as int, long or Integer; any other type throws IllegalFormatConversionException. %s
	 * accepts any object, and a missing argument throws MissingFormatArgumentException. For
	 * example, String.format(ERROR_MESSAGE_INVALID_RETENTION_PERIOD, 45) gives "Invalid Retention
	 * Period :: Retention Period 45".
	 */
	public static final String ERROR_MESSAGE_JOB_TYPE_NULL = "Job Type cannot be null";
	public static final String ERROR_MESSAGE_RETENTION_PERIOD_NULL = "Retention Period cannot be null";
	public static final String ERROR_MESSAGE_INVALID_JOB_TYPE = "Invalid job type :: JobType %s";
	public static final String ERROR_MESSAGE_INVALID_RETENTION_PERIOD = "Invalid Retention Period :: Retention Period %d";
	public static final String ERROR_MESSAGE_DAILY_BACKUP_NOT_ENABLED = "Daily backup schedule is not enabled for this account";
	public static final String ERROR_MESSAGE_YEARLY_BACKUP_NOT_ALLOWED = "Yearly backup schedule is not allowed for C6 accounts";
	public static final String ERROR_MESSAGE_PERSONAL_BACKUP_PERMISSION = "App admins are allowed to take backup in Org accounts. Login ZUID :: %d";
	public static final String ERROR_MESSAGE_ORG_BACKUP_PERMISSION = "Super admins are allowed to take backup in Personal accounts. Login ZUID :: %d";
	public static final String ERROR_MESSAGE_C6_BACKUP_PERMISSION = "Only Super Admin and Administrator is allowed to take backup";	
	public static final String ERROR_MESSAGE_APPLICATION_TYPE_NOT_ALLOWED = "Provided application type is not allowed to take backup";
	public static final String ERROR_MESSAGE_APPLICATION_STATUS_NOT_ALLOWED = "%s application is not allowed to take backup";
	public static final String ERROR_MESSAGE_ONE_TIME_BACKUP_RUNNING = "Already an one time backup is running in this scope";
	public static final String ERROR_MESSAGE_SCHEDULE_BACKUP_EXISTS = "Schedule Backup already exists for this application";
	public static final String ERROR_MESSAGE_CREATOR_ACCOUNT_ALLOWED = "Applications in Creator account allowed to take backup :: Space Type %d";
	public static final String ERROR_MESSAGE_APP_INSTALLED_WITHOUT_SOURCE_NOT_ALLOWED = "Application installed without source is not allowed to take backup";
	public static final String ERROR_MESSAGE_BACKUP_RUNNING = "Already a backup is running for this application";
	public static final String ERROR_MESSAGE_INVALID_USER = "No such user associated with the scope";
	public static final String ERROR_MESSAGE_USER_INACTIVE = "User Status Inactive";
	public static final String ERROR_MESSAGE_C5_C6_MIGRATION_IN_PROGRESS = "Backup cannot be initiated. C5 to C6 Migration in progress";
	/**
	 * Chunk-count keys, one each for meta, data and files.
	 */
	public static final String JSON_KEY_META_CHUNK_COUNT = "meta_chunk_count";
	public static final String JSON_KEY_DATA_CHUNK_COUNT = "data_chunk_count";
	public static final String JSON_KEY_FILES_CHUNK_COUNT = "files_chunk_count";
	
	/**
	 * Fixed path prefix that already ends in "/", so a segment is appended without another
	 * separator.
	 */
	public static final String IMAGE_PATH_PREFIX = "/sharedBy/appLinkName/viewLinkName/fieldName/image/";	
	/**
	 * Regex for the tail of a backup part's file name: an underscore, one of meta, sync, data or
	 * files, an optional underscore plus digits, then a literal dot and any remaining characters.
	 * "_data_3.zip" and "_meta.zds" match, while "_data3.zip" does not because the digits must
	 * follow their own underscore. The doubled backslashes are Java string escapes that give \d
	 * and \. in the pattern.
	 */
	public static final String REGEX_APP_BACKUP_SUFFIX = "_(meta|sync|data|files)(_\\d+)?\\..*";
	
	/**
	 * Nested holder for one metadata key string, referenced as
	 * AppBackupRestoreConstants.StratusMetaData.IS_MANAGED_APP.
	 */
	public static class StratusMetaData {
		public static final String IS_MANAGED_APP = "isManagedApp";
	}
	
	public static final String FILE_PATH_PREFIX_LARGE_BACKUP = "largeBackup";

	/**
	 * The value is the text "PRIVATE_KEY" itself, a name rather than key content.
	 */
	public static final String PRIVATE_KEY = "PRIVATE_KEY";

	public static final String ZC_DBCONFIG_ID = "ZC_DBCONFIG_ID";
	
	/**
	 * Separate from WRITE_BATCH_COUNT, though both are 200, so either can change alone.
	 */
	public static final int BACKUP_DELETION_BATCH_LIMIT = 200;	
	
	/**
	 * camelCase JSON keys, unlike the snake_case JSON_KEY_*_CHUNK_COUNT keys above.
	 */
	public static final String JSON_KEY_BACKUP_ID = "backupId";
	public static final String JSON_KEY_RESTORED_APP_INFO = "restoreInfo";
	
	// Single ASCII unit separator (0x1F) character
	private static String getLinkFieldSeparator() {
		// Runs during class initialization through the LINK_FIELD_SEPARATOR initializer. It reads
		// no static field, so its result does not depend on where that field sits among the
		// initializers.
		char separator = (char) 31;
		// Yields a String of length 1 holding that one control character.
		return new StringBuilder().append(separator).toString();
	}
}
