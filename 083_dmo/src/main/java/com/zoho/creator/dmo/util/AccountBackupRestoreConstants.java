/*
 * Shared keys, XML tag names, file names, bean names and CSV column details for account backup and
 * restore, plus a few values read from configuration. The class holds only static constants and
 * has no methods. The configured values are computed once, in declaration order, during class
 * initialization. String and int literals are inlined into callers at compile time, so
 * initialization only runs when a non-literal constant such as DEFAULT_RETENTION_PERIOD,
 * DISK_DIRECTORY_PATH or ACCOUNT_USERS_DATA_READ_FETCH_LIMIT is first read.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;

public class AccountBackupRestoreConstants {

    /**
     * Keys are upper case with no separators, so the Java name and the value can differ. For
     * example, CALL_BACK_URL holds CALLBACKURL.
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
     * Bean names for the backup/restore, eDiscovery and cleanup variants. The cleanup group uses
     * the suffix NT where the other two groups use NoTransaction, so a suffix can't be swapped
     * from one group to another.
     */
    public static final String BACKUP_RESTORE_BEAN_ST = "BackupRestoreBean-ST";
    public static final String BACKUP_RESTORE_BEAN_NOT = "BackupRestoreBean-NoTransaction";
    public static final String BACKUP_RESTORE_BEAN_RT = "BackupRestoreBean-RT";
    public static final String EDISCOVERY_BEAN_ST = "EDiscoveryBean-ST";
    public static final String EDISCOVERY_BEAN_NOT = "EDiscoveryBean-NoTransaction";
    public static final String EDISCOVERY_BEAN_RT = "EDiscoveryBean-RT";
    public static final String CLEANUP_BEAN_RT = "CleanupBean-RT";
    public static final String CLEANUP_BEAN_NT = "CleanupBean-NT";

    /**
     * A literal slash rather than File.separator, so paths built with it are the same on every
     * platform.
     */
    public static final String FRONT_SLASH = "/";

    /**
     * XML element names, lower case and hyphen-separated. Changing a value changes the element
     * name in any file written or read with it, so earlier files would no longer match.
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
     * Unlike the other tags, this value has a capital I. XML element names are case-sensitive, so
     * the exact casing matters.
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
     * The two sides of a pair use the short values left and right, even though the Java names end
     * in APP.
     */
    public static final String TAG_LEFT_APP = "left";
    public static final String TAG_RIGHT_APP = "right";

    public static final String TAG_PLAN_NO = "plan-number";
    public static final String TAG_ADMIN_ZUID = "admin-zuid";
    public static final String TAG_G_APPS_DOMAIN_USER = "g-apps-domain-user";
    public static final String TAG_ADD_ON_DETAILS = "add-on-details";
    public static final String TAG_ADD_ON = "add-on";
    /**
     * The add-on key, type and value children use bare single words, so these names are only
     * distinct within an add-on element.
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
    

    public static final String ACCOUNT_DOWNLOAD_PATH = "ACCOUNT_DOWNLOAD_PATH";

    /**
     * These are fragments, not full URLs: none has a scheme or a path. The last one begins with a
     * dot, so appending it to a host label gives a full domain name.
     */
    public static final String EDISCOVERY_URL_PATTERN ="eu1-ediscovery";
    public static final String DCM_URL_PATTERN ="dcm";
    public static final String CONNECT_URL_PATTERN ="connect";
    public static final String LOCALZOHO = ".localzoho.com";

    /**
     * JSON keys are lower case with no separators.
     */
    public static final String JSON_SERVICE_ORG = "serviceorg";
    public static final String JSON_APP_ACCOUNT="appaccount";
    public static final String JSON_USERS="users";
    public static final String JSON_UNIT_TEST="unittest";

    //File name constants
    public static final String FILE_NAME_ACCOUNT_INFO ="accountInfo.xml";
    /**
     * Entry names in an account backup. The XML, CSV and zip names carry their extensions, while
     * FILE_NAME_MODULES and ACCOUNT_DATA_LOWER_CASE do not. The two extension constants include
     * the leading dot so they can be appended directly, for example FILE_NAME_MODULES +
     * FILE_EXTENSION_ZIP_WITH_DOT gives modules.zip.
     */
    public static final String FILE_NAME_MODULES_INFO ="modulesInfo.xml";
    public static final String FILE_NAME_COMPANY_INFO ="companyInfo.xml";
    public static final String FILE_NAME_VERIFIED_EMAILS ="verifiedEmails.csv";
    public static final String FILE_NAME_TRANSACTIONS ="transactions.csv";
    public static final String FILE_NAME_FEATURE_USAGE_MODES ="featureUsageModes.csv";
    public static final String FILE_NAME_ACCOUNT_USERS ="accountUsers.csv";
    public static final String FILE_NAME_ADD_ONS ="add-ons.xml";
    public static final String FILE_NAME_PLATFORM_DATA_ZIP ="platformData.zip";
    public static final String FILE_NAME_SUBSCRIPTIONS_AND_USAGES ="subscriptionsAndUsages.zip";
    public static final String FILE_EXTENSION_ZIP_WITH_DOT =".zip";
    public static final String FILE_EXTENSION_JSON_WITH_DOT =".json";
    public static final String FILE_NAME_MODULES ="modules";
    public static final String ACCOUNT_DATA_LOWER_CASE="accountData";

    /**
     * Read and parsed when the class initializes. If the configured value is null or not a whole
     * number, Long.parseLong throws NumberFormatException and the class fails to initialize, so
     * every later use of the class fails as well.
     */
    public static final Long DEFAULT_RETENTION_PERIOD = Long.parseLong(PropertiesUtil.DMOProperties.get("defaultRetentionPeriod"));
    /**
     * Built once from the user.home system property and the configured directory name, with
     * File.separator on both sides of that name. The path therefore ends with a separator and a
     * file name can be appended directly. For example, home /home/u and name dmo give
     * /home/u/dmo/.
     */
    public static final String DISK_DIRECTORY_PATH = System.getProperty("user.home") + File.separator
            + PropertiesUtil.DMOProperties.get("serverDiskDirectoryName") + File.separator;
    /**
     * Uses a literal slash and has no trailing separator, unlike DISK_DIRECTORY_PATH, so callers
     * must add one before appending a file name.
     */
    public static final String EDISCOVERY_FILE_PATH = PropertiesUtil.getRootDir() + "/admin/eDiscovery";
    public static final String IAM_MAPPING_FILE_ADMIN_TOOL_FIELD_NAME = "iamMappingFile";
    /**
     * Starts with a capital letter, unlike the other file names in this class.
     */
    public static final String IAM_MAPPING_FILE_NAME = "Mapping.txt";
    public static final String ACCOUNT_ZIP_FILE_ADMIN_TOOL_FIELD_NAME = "accZipUpload";

    public static final String EXCLUDED_MYSCHEDULES_APP_LINKNAME = "myschedules";
    public static final String EXCLUDED_MYFUNCTIONS_APP_LINKNAME = "myfunctions";

    public static final String INTRANET = "INTRANET";

    public static final String SERVICE_NAME = "SERVICE_NAME";

    //DCM Lookup constants
    public static final String DCM_LOOKUP_DATA_EXISTS = "data_exists";
    public static final String DCM_LOOKUP_WARNING = "warning";
    public static final String DCM_LOOKUP_ADDITIONAL_INFO = "additional_info";
    public static final String WORKSPACE_NOT_RESERVED_MESSAGE = "Workspace not reserved";
    public static final String SPACE_TYPE_NOT_MIGRATABLE_MESSAGE = "Space Type Not Migratable";
    public static final String PREFIX_EXCEPTION_OCCURRED = "Exception Occurred :: ";
    /**
     * These labels end with a colon and a space so a value can be appended, for example
     * DCM_LOOKUP_RECORD_COUNT + 42 gives Record Count : 42. PREFIX_EXCEPTION_OCCURRED above is
     * built the same way.
     */
    public static final String DCM_LOOKUP_LAST_ACCESS_TIME = "Last Access Time : ";
    public static final String DCM_LOOKUP_APPLICATION_COUNT = "Application Count : ";
    public static final String DCM_LOOKUP_APPROXIMATE_FILE_SIZE = "Approximate File Size : ";
    public static final String DCM_LOOKUP_RECORD_COUNT = "Record Count : ";
    public static final String DCM_LOOKUP_CYCLIC_DEPENDENCIES_PRESENT = "Cyclic dependencies are present.";
    public static final String DCM_LOOKUP_DEVELOPER_APP_PRESENT = "Developer App present in account.";
    public static final String DCM_LOOKUP_SIX_MONTHS_AGO = "6 months ago";
    public static final String FILE_NAME_CREATOR_IMPORT_OUTPUT = "creatorImportOutput.json";
    public static final String DCM_LOOKUP_IS_MIGRATABLE = "is_migratable";

    /**
     * Expected column counts for three CSV files: one column for verified emails and six each for
     * account users and feature usage modes. If a file's layout changes, these counts and the
     * column names below must change with it.
     */
    public static final int COLUMN_COUNT_VERIFIED_EMAILS = 1;
    public static final int COLUMN_COUNT_ACCOUNT_USERS = 6;
    public static final int COLUMN_COUNT_FEATURE_USAGE_MODE = 6;
    /**
     * Column names are upper case with underscores. Each value matches its Java name once the
     * COLUMN_NAME_ prefix is removed.
     */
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
     * Single-character separators for building names. For example, FILE_NAME_MODULES + UNDERSCORE
     * + 1 + FILE_EXTENSION_ZIP_WITH_DOT gives modules_1.zip.
     */
    public static final String UNDERSCORE = "_";
    public static final String PERIOD = ".";

    /**
     * This is an Integer object, not an int literal, so it is not inlined into callers. Reading it
     * initializes this class, which evaluates the configured constants above.
     */
    public static final Integer ACCOUNT_USERS_DATA_READ_FETCH_LIMIT = 1000;

    /**
     * A camel-case key, unlike the upper-case parameter keys at the top of the class.
     */
    public static final String KEY_ACCOUNT_FILE_PATH_PREFIX = "creatorAcctFilePathPrefix";

    /**
     * A bare path segment with no slash. Join it with FRONT_SLASH when building a path.
     */
    public static final String PATH_PREFIX_APPLICATIONS = "applications";

    public static final String COMPANY_DETAILS = "companyDetails";

}
