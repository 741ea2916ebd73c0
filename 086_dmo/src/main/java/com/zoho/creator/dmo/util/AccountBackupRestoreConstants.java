/*
 * Holds the shared keys, XML tag names, file names, bean names, size limits and disk paths used by
 * account backup and restore, plus an enum that maps service constants to external service
 * strings. Most members are compile-time literals, but the two path constants are computed once,
 * when the class is initialized, from a JVM system property and from PropertiesUtil, and stay
 * fixed afterwards.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.config.util.PropertiesUtil;

public class AccountBackupRestoreConstants {
	/**
	 * Upper-case keys, kept apart from the XML tag names below; SCOPE_ID ("SCOPEID") and
	 * TAG_SCOPE_ID ("scopeId") are different strings and are not interchangeable.
	 */
	public static final String SCOPE_ID = "SCOPEID";
	public static final String CALL_BACK_URL = "CALLBACKURL";
	public static final String DOWNLOAD_URL = "DOWNLOADURL";
	public static final String IAM_FILE_URL = "IAMFILEURL";
	public static final String NOTIFY_URL = "NOTIFYURL";
	
	public static final String BACKUP_RESTORE_BEAN_ST = "BackupRestoreBean-ST";
	public static final String BACKUP_RESTORE_BEAN_NOT = "BackupRestoreBean-NoTransaction";
	public static final String BACKUP_RESTORE_BEAN_RT = "BackupRestoreBean-RT";
	public static final String CLEANUP_BEAN_RT = "CleanupBean-RT";
	public static final String CLEANUP_BEAN_NT = "CleanupBean-NT";
	
	public static final String FRONT_SLASH = "/";
	/**
	 * XML tag names; matching is by exact text, so case counts, as in the mixed-case
	 * "admin-email-Id".
	 */
	public static final String TAG_ACC_META="meta";
	public static final String TAG_LOOKUP_DEPENDENCIES="lookup-dependencies";
	public static final String TAG_FUNCTION_DEPENDENCIES="function-dependencies";
	public static final String TAG_PAGE_COMP_DEPENDENCIES="page-component-dependencies";
	
	public static final String TAG_DEPENDENCY="dependency";
	public static final String TAG_DEPENDENT_ELEMENT="dependent-element";
	public static final String TAG_PREREQUISITE_ELEMENT="prerequisite-element";
	public static final String TAG_FORM="form";
	public static final String TAG_FORM_COMP="field";
	
	public static final String TAG_CYCLES="cycles";
	public static final String TAG_CYCLE="cycle";
	
	public static final String TAG_APP_LINK_NAME = "app-link-name";
	public static final String TAG_APP_DISP_NAME = "app-disp-name";
	public static final String TAG_PATH_PREFIX = "path-prefix";
	
	public static final String TAG_APPS="apps";
	public static final String TAG_APP="app";
	public static final String TAG_PREREQUISITE_APP="prerequisite-app";
	public static final String TAG_DEPENDENT_APP="dependent-app";
	public static final String TAG_PREREQUISITE_APPS="prerequisite-apps";
	public static final String TAG_DEPENDENT_APPS="dependent-apps";
	
	public static final String TAG_SCREEN_NAME="screen-name";
	
	public static final String TAG_ADMIN_EMAIL_ID="admin-email-Id";
	public static final String TAG_BACKUP_TIME="backup-time";
	public static final String TAG_PAGE_NAME="page-name";
	public static final String TAG_PAGE_COMP_NAME="page-component-name";
	public static final String TAG_FUNCTION_NAME="function-name";
	
	public static final String TAG_DC_NAME="dc";
	public static final String TAG_SCOPE_ID="scopeId";
	public static final String TAG_SPACE_TYPE="space-type";
	
	public static final String TAG_MISSING_LOOKUP_PAIRS="missing-lookup-pairs";
	public static final String TAG_MISSING_NON_LOOKUP_PAIRS="missing-non-lookup-pairs";
	public static final String TAG_PAIR="pair";
	public static final String TAG_LEFT_APP="left";
	public static final String TAG_RIGHT_APP="right";
	public static final String TAG_PLAN_NO = "plan-number";
	public static final String TAG_ADMIN_ZUID = "admin-zuid";
	public static final String TAG_G_APPS_DOMAIN_USER = "g-apps-domain-user";
	
	public static final String TAG_PLAN_DETAILS = "plan-details";
	public static final String TAG_ADD_ON_DETAILS = "add-on-details";
	public static final String TAG_ADD_ON = "add-on";
	/**
	 * These three tags are the plain words "key", "type" and "value", not the longer constant
	 * names.
	 */
	public static final String TAG_ADD_ON_KEY = "key";
	public static final String TAG_ADD_ON_TYPE = "type";
	public static final String TAG_ADD_ON_VALUE = "value";
	
	public static final String TAG_MODULE_DATA_EXISTS = "module-data";
	
	public static final String ACCOUNT_DOWNLOAD_PATH = "ACCOUNT_DOWNLOAD_PATH";
	
	public static final String EDISCOVERY_URL_PATTERN = "eu1-ediscovery";
	public static final String DCM_URL_PATTERN = "dcm";
	public static final String CONNECT_URL_PATTERN = "connect";
	
	public static final String LOCALZOHO = ".devhost.example";
	
	public static final String JSON_SERVICE_ORG = "serviceorg";
	public static final String JSON_APP_ACCOUNT = "appaccount";
	public static final String JSON_USERS = "users";
	public static final String JSON_CLIENT_PORTALS = "clientportals";
	public static final String JSON_UNIT_TEST = "unittest";
	
	/**
	 * The extension constant already includes the dot, so a base name plus extension needs no
	 * separator, e.g. FILE_NAME_ACCOUNT_MODULE + FILE_EXTENSION_ZIP_WITH_DOT gives
	 * "accountModules.zip".
	 */
	public static final String FILE_NAME_ACCOUNT_INFO = "accountInfo.xml";
	public static final String FILE_NAME_VERIFIED_EMAIL_ADDRESSES = "verifiedEmailAddresses.csv";
	public static final String FILE_NAME_PLAN = "plan.xml";
	public static final String FILE_EXTENSION_ZIP_WITH_DOT = ".zip";
	public static final String FILE_NAME_ACCOUNT_MODULE = "accountModules";
	/**
	 * Equals FILE_NAME_ACCOUNT_MODULE + UNDERSCORE + "data"; the files variant below follows the
	 * same pattern.
	 */
	public static final String FILE_NAME_ACCOUNT_MODULE_DATA = "accountModules_data";
	public static final String FILE_NAME_ACCOUNT_MODULE_FILES = "accountModules_files";
	public static final String FILE_NAME_ACCOUNT_DATA = "accountData";
	
	/**
	 * Boxed Long, like the size limits below, so compare these with equals or after unboxing, not
	 * with ==.
	 */
	public static final Long DEFAULT_RETENTION_PERIOD = 7200L;
	/**
	 * Evaluated once at class initialization; if user.home is unset, string concatenation yields
	 * "null/backup_restore_v3".
	 */
	public static final String DISK_DIRECTORY_NAME = System.getProperty("user.home")+"/backup_restore_v3";
	/**
	 * PropertiesUtil.getRootDir() runs during class initialization, so a failure there surfaces
	 * the first time this class is used; a root of "/opt/x" gives "/opt/x/admin/eDiscovery".
	 */
	public static final String EDISCOVERY_FILE_PATH = PropertiesUtil.getRootDir()+"/"+ "admin/eDiscovery";
	
	public static final Long ACCOUNT_MODULES_DATA_SIZE_LIMIT = 1000000000L;
	public static final Long ACCOUNT_MODULES_FILES_SIZE_LIMIT = 3000000000L;
	
	public static final String EXCLUDED_MYSCHEDULES_APP_LINKNAME = "myschedules";
	
	public static final String INTRANET = "INTRANET";
	public static final String SERVICE_NAME = "SERVICE_NAME";
	
	public static final String HANDLE_LOOKUP_DATA_EXISTS = "data_exists";
	public static final String HANDLE_LOOKUP_WARNING = "warning";
	
	/**
	 * A count of 1, matching the single column named by COLUMN_NAME_EMAIL_ADDRESS.
	 */
	public static final int COLUMN_COUNT_VERIFIED_EMAIL_ADDRESSES = 1;
	
	public static final String COLUMN_NAME_EMAIL_ADDRESS = "EMAIL_ADDRESS";
	
	public static final String UNDERSCORE = "_";

	/**
	 * Each constant's name() differs from its getValue() string, so look constants up by value
	 * with fromValue rather than with valueOf.
	 */
	public enum Service{

		EDISCOVERY("ZohoEDiscovery"),
		CONNECT("ZohoPulse");

		private final String value;

		Service(String value) {
			this.value = value;
		}

		/**
		 * Scans all constants and compares exactly and case-sensitively; an unknown value, or null
		 * (equals returns false for every constant), throws IllegalArgumentException instead of
		 * returning null.
		 */
		public static Service fromValue(String value) {
			for (Service fetchLimit : Service.values()) {
				if (fetchLimit.getValue().equals(value)) {
					return fetchLimit;
				}
			}
			throw new IllegalArgumentException("Invalid Service: " + value);
		}

		public String getValue() {
			return value;
		}

	}
}
