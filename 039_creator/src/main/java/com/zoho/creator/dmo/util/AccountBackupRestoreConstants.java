/*
 * Gathers the fixed strings and numbers that account backup and restore code shares: parameter
 * keys, bean names, XML element names for backup metadata, JSON keys, file names and extensions,
 * CSV column names and counts, and message texts. Nearly every member is a compile-time constant,
 * so Java copies its value into each class that uses it, and changing one means recompiling those
 * classes too. EDISCOVERY_FILE_PATH and ACCOUNT_USERS_DATA_READ_FETCH_LIMIT are the exceptions:
 * one calls PropertiesUtil.getRootDir() and the other is a boxed Integer, so both are read at run
 * time. Loading this class therefore runs PropertiesUtil.getRootDir() once.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.config.util.PropertiesUtil;

public class AccountBackupRestoreConstants {
    /**
     * Keys in this block are upper-case words with no separators. The string value is what
     * matters: changing a value changes the key everywhere it is used, while renaming the constant
     * does not.
     */
    public static final String SCOPE_ID = "SCOPEID";
    public static final String CALL_BACK_URL = "CALLBACKURL";
    public static final String DOWNLOAD_URL = "DOWNLOADURL";
    public static final String IAM_FILE_URL = "IAMFILEURL";
    public static final String NOTIFY_URL = "NOTIFYURL";
    public static final String REQUEST_SOURCE = "REQUESTSOURCE";
    public static final String EDISCOVERY_JOB_ID = "EDISCOVERYJOBID";
    public static final String SERVICE = "SERVICE";
    public static final String APP_IDS = "APPIDS";
    public static final String ADDED_USER_ID = "ADDEDUSERID";
    public static final String SUMMARY_ID = "SUMMARYID";
    public static final String APP_ID = "APPID";

    /**
     * Bean names differ only in their suffix, and the suffix is part of the string.
     * CLEANUP_BEAN_NT ends in "-NT" while the other two families spell out "-NoTransaction", so
     * one shared suffix cannot build all of them.
     */
    public static final String BACKUP_RESTORE_BEAN_ST = "BackupRestoreBean-ST";
    public static final String BACKUP_RESTORE_BEAN_NOT = "BackupRestoreBean-NoTransaction";
    public static final String BACKUP_RESTORE_BEAN_RT = "BackupRestoreBean-RT";
    public static final String EDISCOVERY_BEAN_ST = "EDiscoveryBean-ST";
    public static final String EDISCOVERY_BEAN_NOT = "EDiscoveryBean-NoTransaction";
    public static final String EDISCOVERY_BEAN_RT = "EDiscoveryBean-RT";
    public static final String CLEANUP_BEAN_RT = "CleanupBean-RT";
    public static final String CLEANUP_BEAN_NT = "CleanupBean-NT";

    /* Account Backup Restore XML Tags */
    public static final String FRONT_SLASH = "/";
    /**
     * XML element names are lower-case and hyphenated, and XML names are case-sensitive, so each
     * value must be written and read exactly as given.
     */
    public static final String TAG_BACKUP_BASIC_INFO = "basic-info";
    public static final String TAG_DC_NAME = "dc";
    public static final String TAG_SCOPE_ID = "scope-id";
    public static final String TAG_SCREEN_NAME = "screen-name";
    public static final String TAG_BACKUP_TIME = "backup-time";
    public static final String TAG_BACKUP_METHOD = "backup-method";
    public static final String TAG_CHUNK_CONTENT_TYPE = "chunk-content-type";
    public static final String TAG_CHUNK_NUMBER = "chunk-number";
    public static final String TAG_DMO_MILESTONE = "milestone";

    public static final String TAG_SPACE_INFO = "space-info";
    public static final String TAG_ACCOUNT_APPS_INFO = "account-apps-info";

    public static final String TAG_LOOKUP_DEPENDENCIES = "lookup-dependencies";
    public static final String TAG_FUNCTION_DEPENDENCIES = "function-dependencies";
    public static final String TAG_PAGE_COMP_DEPENDENCIES = "page-component-dependencies";
    public static final String TAG_PANEL_PRESET_DEPENDENCIES = "panel-preset-dependencies";
    public static final String TAG_PANEL_PRESET_NAME = "panel-preset-name";
    public static final String TAG_PAGE_DEPENDENCIES = "page-dependencies";
    public static final String TAG_FORM_FIELD_DEPENDENCIES = "form-field-dependencies";

    public static final String TAG_DEPENDENCY = "dependency";
    public static final String TAG_DEPENDENT_ELEMENT = "dependent-element";
    public static final String TAG_PREREQUISITE_ELEMENT = "prerequisite-element";
    public static final String TAG_FORM_NAME = "form-name";
    public static final String TAG_FIELD_NAME = "field-name";

    public static final String TAG_CYCLES = "cycles";
    public static final String TAG_CYCLE = "cycle";

    public static final String TAG_APP_LINK_NAME = "app-link-name";
    public static final String TAG_APP_DISP_NAME = "app-disp-name";

    public static final String TAG_APPS = "apps";
    public static final String TAG_APP = "app";
    public static final String TAG_PREREQUISITE_APP = "prerequisite-app";
    public static final String TAG_DEPENDENT_APP = "dependent-app";
    public static final String TAG_PREREQUISITE_APPS = "prerequisite-apps";
    public static final String TAG_DEPENDENT_APPS = "dependent-apps";

    /**
     * TAG_ADMIN_EMAIL_ID is the one tag with an upper-case letter, "admin-email-Id"; because XML
     * names are case-sensitive, "admin-email-id" would not match it.
     */
    public static final String TAG_ADMIN_EMAIL_ID = "admin-email-Id";
    public static final String TAG_PAGE_NAME = "page-name";
    public static final String TAG_PAGE_COMP_NAME = "page-component-name";
    public static final String TAG_FUNCTION_NAME = "function-name";
    public static final String TAG_SPACE_TYPE = "space-type";

    public static final String TAG_MISSING_LOOKUP_PAIRS = "missing-lookup-pairs";
    public static final String TAG_MISSING_NON_LOOKUP_PAIRS = "missing-non-lookup-pairs";
    public static final String TAG_PAIR = "pair";
    /**
     * The pair sides are written as plain "left" and "right", without the "app" that the constant
     * names contain.
     */
    public static final String TAG_LEFT_APP = "left";
    public static final String TAG_RIGHT_APP = "right";

    public static final String TAG_PLAN_NO = "plan-number";
    public static final String TAG_ADMIN_ZUID = "admin-zuid";
    public static final String TAG_G_APPS_DOMAIN_USER = "g-apps-domain-user";
    public static final String TAG_ADD_ON_DETAILS = "add-on-details";
    public static final String TAG_ADD_ON = "add-on";
    /**
     * The add-on field tags are the generic words "key", "type" and "value"; the ADD_ON part of
     * the constant names does not appear in the XML.
     */
    public static final String TAG_ADD_ON_KEY = "key";
    public static final String TAG_ADD_ON_TYPE = "type";
    public static final String TAG_ADD_ON_VALUE = "value";

    public static final String TAG_COMPANY_DETAILS = "company-details";
    public static final String TAG_COMPANY_NAME = "company-name";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_FAVICON = "favicon";

    public static final String TAG_SPACE_RESERVED = "space-reserved";
    public static final String TAG_CREATOR_VERSION = "creator-version";
    public static final String TAG_PLAN_INFO = "plan-info";

    /* AdminTool EDiscovery */
    public static final String ACCOUNT_DOWNLOAD_PATH = "ACCOUNT_DOWNLOAD_PATH";
    /**
     * These are fragments rather than full addresses. LOCALZOHO begins with a dot, so a host label
     * needs no separator before it.
     */
    public static final String EDISCOVERY_URL_PATTERN = "eu1-ediscovery";
    public static final String DCM_URL_PATTERN = "dcm";
    public static final String CONNECT_URL_PATTERN = "connect";
    public static final String LOCALZOHO = ".localservice.example";

    /**
     * JSON keys are exact and case-sensitive. The first seven run words together in lower case,
     * the keys from JSON_PORTAL_MAPPINGS to JSON_NEW_ZAAID use underscores, and JSON_UNIT_TEST
     * again has none.
     */
    public static final String JSON_ORG = "org";
    public static final String JSON_SERVICE_ORG = "serviceorg";
    public static final String JSON_APP_ACCOUNT = "appaccount";
    public static final String JSON_USERS = "users";
    public static final String JSON_CLIENT_PORTALS = "clientportals";
    public static final String JSON_CLIENT_ORG = "clientorg";
    public static final String JSON_CLIENT_USERS = "clientusers";
    public static final String JSON_PORTAL_MAPPINGS = "portal_mappings";
    public static final String JSON_PORTAL_IDS = "portal_ids";
    public static final String JSON_PORTAL_USERS = "portal_users";
    public static final String JSON_USER_ID_MAPPING_KEY = "user_id_mapping_key";
    public static final String JSON_NEW_ZAAID = "new_zaaid";
    public static final String JSON_UNIT_TEST = "unittest";

    /*Platform Data*/
    public static final String FILE_NAME_ACCOUNT_INFO = "accountInfo.xml";
    public static final String FILE_NAME_MODULES_INFO = "modulesInfo.xml";
    public static final String FILE_NAME_COMPANY_INFO = "companyInfo.xml";
    public static final String FILE_NAME_VERIFIED_EMAILS = "verifiedEmails.csv";
    public static final String FILE_NAME_TRANSACTIONS = "transactions.csv";
    public static final String FILE_NAME_FEATURE_USAGE_MODES = "featureUsageModes.csv";
    public static final String FILE_NAME_CUSTOM_APIS = "customApis.json";
    public static final String FILE_NAME_ACCOUNT_USERS = "accountUsers.csv";
    public static final String FILE_NAME_ADD_ONS = "add-ons.xml";
    public static final String FILE_NAME_PLATFORM_DATA_ZIP = "platformData.zip";
    public static final String FILE_NAME_SUBSCRIPTIONS_AND_USAGES = "subscriptionsAndUsages.zip";
    /**
     * Extensions include their leading dot, so they are appended with no separator:
     * FILE_NAME_MODULES + FILE_EXTENSION_JSON_WITH_DOT gives "modules.json".
     */
    public static final String FILE_EXTENSION_ZIP_WITH_DOT = ".zip";
    public static final String FILE_EXTENSION_JSON_WITH_DOT = ".json";
    public static final String FILE_NAME_MODULES = "modules";
    public static final String ACCOUNT_DATA_LOWER_CASE = "accountData";
    public static final String IAM_MAPPING_FILE_ADMIN_TOOL_FIELD_NAME = "iamMappingFile";
    public static final String IAM_MAPPING_FILE_NAME = "Mapping.txt";
    public static final String ACCOUNT_ZIP_FILE_ADMIN_TOOL_FIELD_NAME = "accZipUpload";


    /**
     * The value is built once when the class initializes. If PropertiesUtil.getRootDir() returned
     * "/data/creator", the value is "/data/creator/admin/eDiscovery".
     */
    public static final String EDISCOVERY_FILE_PATH = PropertiesUtil.getRootDir()+"/admin/eDiscovery";
    public static final String EXCLUDED_MYSCHEDULES_APP_LINKNAME = "myschedules";
    public static final String EXCLUDED_MYFUNCTIONS_APP_LINKNAME = "myfunctions";
    public static final String INTRANET = "INTRANET";
    public static final String SERVICE_NAME = "SERVICE_NAME";
    public static final String DCM_LOOKUP_DATA_EXISTS = "data_exists";
    public static final String DCM_LOOKUP_WARNING = "warning";
    public static final String DCM_LOOKUP_ADDITIONAL_INFO = "additional_info";
    public static final String WORKSPACE_NOT_RESERVED_MESSAGE = "Workspace not reserved";
    public static final String SPACE_TYPE_NOT_MIGRATABLE_MESSAGE = "Space Type Not Migratable";
    /**
     * PREFIX_EXCEPTION_OCCURRED ends with " :: ", so appending the message "timeout" reads
     * "Exception Occurred :: timeout".
     */
    public static final String PREFIX_EXCEPTION_OCCURRED = "Exception Occurred :: ";

    /**
     * The display labels end in " : " so a value follows directly: DCM_LOOKUP_RECORD_COUNT + 42
     * gives "Record Count : 42". The lookup keys above use a lower-case underscore form instead.
     */
    public static final String DCM_LOOKUP_LAST_ACCESS_TIME = "Last Access Time : ";
    public static final String DCM_LOOKUP_APPLICATION_COUNT = "Application Count : ";
    public static final String DCM_LOOKUP_APPROXIMATE_FILE_SIZE = "Approximate File Size : ";
    public static final String DCM_LOOKUP_RECORD_COUNT = "Record Count : ";
    public static final String DCM_LOOKUP_CYCLIC_DEPENDENCIES_PRESENT = "Cyclic dependencies are present.";
    public static final String DCM_LOOKUP_DEVELOPER_APP_PRESENT = "Developer App present in account.";
    /**
     * DCM_LOOKUP_SIX_MONTHS_AGO is fixed text, not a value computed from the current time.
     */
    public static final String DCM_LOOKUP_SIX_MONTHS_AGO = "6 months ago";
    public static final String FILE_NAME_CREATOR_IMPORT_OUTPUT = "creatorImportOutput.json";
    public static final String DCM_LOOKUP_IS_MIGRATABLE = "is_migratable";
    public static final String DCM_LOOKUP_OAUTH_TOKENS = "oauth_tokens";

    public static final int COLUMN_COUNT_VERIFIED_EMAILS = 1;
    public static final int COLUMN_COUNT_ACCOUNT_USERS = 8;
    public static final int COLUMN_COUNT_FEATURE_USAGE_MODE = 6;

    public static final String COLUMN_NAME_EMAIL_ADDRESS = "EMAIL_ADDRESS";
    public static final String COLUMN_NAME_CREATED_BY = "CREATED_BY";
    public static final String COLUMN_NAME_MODIFIED_BY = "MODIFIED_BY";
    public static final String COLUMN_NAME_USER_PERMISSIONS = "USER_PERMISSIONS";
    public static final String COLUMN_NAME_FEATURE_ID = "FEATURE_ID";
    public static final String COLUMN_NAME_USAGE_MODE = "USAGE_MODE";
    public static final String COLUMN_NAME_VERSION = "VERSION";
    public static final String COLUMN_NAME_START_DATE = "START_DATE";
    public static final String COLUMN_NAME_END_DATE = "END_DATE";
    public static final String COLUMN_NAME_CUSTOM_MESSAGE = "CUSTOM_MESSAGE";

    /**
     * Single-character separators; for example "a" + UNDERSCORE + "b" + PERIOD + "zip" gives
     * "a_b.zip".
     */
    public static final String UNDERSCORE = "_";
    public static final String PERIOD = ".";

    /**
     * This is a boxed Integer, so == between two Integer objects compares references. 1000 lies
     * outside the -128 to 127 range that Java always caches, so compare with equals or unbox to
     * int.
     */
    public static final Integer ACCOUNT_USERS_DATA_READ_FETCH_LIMIT = 1000;


    /**
     * KEY_ACCOUNT_FILE_PATH_PREFIX is a camel-case key, unlike the upper-case keys at the top.
     * PATH_PREFIX_APPLICATIONS holds no slash, so joining it into a path needs a separator added.
     */
    public static final String KEY_ACCOUNT_FILE_PATH_PREFIX = "creatorAcctFilePathPrefix";
    public static final String PATH_PREFIX_APPLICATIONS = "applications";
    public static final String COMPANY_DETAILS = "companyDetails";
    public static final String ADDED_TIME = "ADDED_TIME";
}
