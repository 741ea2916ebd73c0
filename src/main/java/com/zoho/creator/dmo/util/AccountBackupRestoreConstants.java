/*
 * Collects fixed constants: parameter keys, bean names, hyphenated tag names, JSON keys, file
 * names, size limits and environment keys. Nearly all are literals, but two are built when the
 * class initializes. The eDiscovery path is built from the configured root directory, and the disk
 * directory from the JVM user.home property, so both reflect the environment at that moment. The
 * nested Service enum pairs each member with a display string and finds a member by that string.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.config.util.PropertiesUtil;

public class AccountBackupRestoreConstants 
{	
	/**
	 * These keys are upper-case with no separators, e.g. SCOPEID, unlike the camel-case scopeId
	 * held in TAG_SCOPE_ID.
	 */
	public static final String SCOPE_ID		= "SCOPEID";
	public static final String CALL_BACK_URL	= "CALLBACKURL";
	public static final String DOWNLOAD_URL		= "DOWNLOADURL";
	public static final String IAM_FILE_URL		= "IAMFILEURL";
	public static final String NOTIFY_URL    	= "NOTIFYURL";
	/**
	 * The three bean names share one prefix and differ only in the suffix after the hyphen.
	 */
	public static final String BACKUP_RESTORE_BEAN_ST 		= "BackupRestoreBean-ST";
	public static final String BACKUP_RESTORE_BEAN_NOT 		= "BackupRestoreBean-NoTransaction";
	public static final String BACKUP_RESTORE_BEAN_RT				= "BackupRestoreBean-RT";
	
	public static final String FRONT_SLASH						= "/";
	
	/**
	 * Tag names are lower-case and hyphenated, except admin-email-Id, which has a capital I, so a
	 * lookup with any other case will not match.
	 */
	public static final String TAG_ACC_META						= "meta";
	public static final String TAG_LOOKUP_DEPENDENCIES			= "lookup-dependencies";
	public static final String TAG_FUNCTION_DEPENDENCIES 		= "function-dependencies";
	public static final String TAG_PAGE_COMP_DEPENDENCIES 		= "page-component-dependencies";
	public static final String TAG_DEPENDENCY 					= "dependency";
	public static final String TAG_DEPENDENT_ELEMENT 			= "dependent-element";
	public static final String TAG_PREREQUISITE_ELEMENT 		= "prerequisite-element";
	public static final String TAG_FORM							= "form";
	public static final String TAG_FORM_COMP					= "field";
	public static final String TAG_CYCLES						= "cycles";
	public static final String TAG_CYCLE						= "cycle";
	public static final String TAG_APP_LINK_NAME 				= "app-link-name";
	public static final String TAG_APP_DISP_NAME 				= "app-disp-name";
	public static final String TAG_PATH_PREFIX 					= "path-prefix";
	public static final String TAG_APPS 						= "apps";
	public static final String TAG_APP 							= "app";
	public static final String TAG_PREREQUISITE_APP 			= "prerequisite-app";
	public static final String TAG_DEPENDENT_APP 				= "dependent-app";
	public static final String TAG_PREREQUISITE_APPS 			= "prerequisite-apps";
	public static final String TAG_DEPENDENT_APPS 				= "dependent-apps";
	public static final String TAG_SCREEN_NAME 					= "screen-name";
	public static final String TAG_ADMIN_EMAIL_ID				= "admin-email-Id";
	public static final String TAG_BACKUP_TIME					= "backup-time";
	public static final String TAG_PAGE_NAME 					= "page-name";
	public static final String TAG_PAGE_COMP_NAME 				= "page-component-name";
	public static final String TAG_FUNCTION_NAME 				= "function-name";
	public static final String TAG_DC_NAME 						= "dc";
	
	public static final String TAG_SCOPE_ID					= "scopeId";
	
	public static final String TAG_MISSING_LOOKUP_PAIRS 		= "missing-lookup-pairs";
	public static final String TAG_MISSING_NON_LOOKUP_PAIRS 	= "missing-non-lookup-pairs";
	public static final String TAG_PAIR 						= "pair";
	public static final String TAG_LEFT_APP 					= "left";
	public static final String TAG_RIGHT_APP 					= "right";
	public static final String TAG_PLAN_NO 						= "plan-number";
	public static final String TAG_ADMIN_ZUID 					= "admin-zuid";
	public static final String TAG_G_APPS_DOMAIN_USER 			= "g-apps-domain-user";
	public static final String TAG_PLAN_DETAILS 				= "plan-details";
	public static final String TAG_ADD_ON_DETAILS 				= "add-on-details";
	public static final String TAG_ADD_ON 						= "add-on";
	public static final String TAG_ADD_ON_KEY 					= "key";
	public static final String TAG_ADD_ON_VALUE 				= "value";
	public static final String TAG_MODULE_DATA_EXISTS 			= "module-data";
	
	public static final String ACCOUNT_DOWNLOAD_PATH			= "ACCOUNT_DOWNLOAD_PATH";
	public static final String EDISCOVERY_URL_PATTERN 			= "ediscovery";
	/**
	 * Built once at class initialization by appending a fixed subfolder to the root directory that
	 * PropertiesUtil returns; later changes to that root do not alter this string.
	 */
	public static final String EDISCOVERY_FILE_PATH = PropertiesUtil.getRootDir()+"/admin/eDiscovery";
	public static final String DCM_URL_PATTERN 					= "dcm";
	public static final String CONNECT_URL_PATTERN				= "connect";
	public static final String LOCALZOHO						= ".internal.example";
	
	/**
	 * These JSON keys are all lower-case with no separators.
	 */
	public static final String JSON_SERVICE_ORG					= "serviceorg";
	public static final String JSON_APP_ACCOUNT					= "appaccount";
	public static final String JSON_USERS						= "users";
	public static final String JSON_CLIENT_PORTALS				= "clientportals";
	public static final String JSON_UNIT_TEST					= "unittest";
	
	/**
	 * Only the meta name has an extension; the three module names share the accountModules prefix
	 * and carry none.
	 */
	public static final String FILE_NAME_ACCT_META				= "accountMeta.xml";
	public static final String FILE_EXTENSION_ZIP_WITH_DOT		= ".zip";
	public static final String FILE_NAME_ACCOUNT_MODULE			= "accountModules";
	public static final String FILE_NAME_ACCOUNT_MODULE_DATA	= "accountModules_data";
	public static final String FILE_NAME_ACCOUNT_MODULE_FILES	= "accountModules_files";
	
	public static final Long DEFAULT_RETENTION_PERIOD 			= 7200L;
	/**
	 * Built from user.home at class initialization; for example, a home of /home/app gives
	 * /home/app/backup_restore_v3. If the property is unset, concatenation yields a string
	 * starting with null.
	 */
	public static final String DISK_DIRECTORY_NAME				= System.getProperty("user.home") + "/backup_restore_v3";
	/**
	 * Taken as bytes per the trailing comment, 1000000000 is 10^9, somewhat below the 1073741824
	 * of a binary gigabyte.
	 */
	public static final Long ACCOUNT_MODULES_DATA_SIZE_LIMIT	= 1000000000L;// Around 1 GB
	/**
	 * Three times the data limit above, 3000000000, which exceeds Integer.MAX_VALUE and so needs
	 * the long literal.
	 */
	public static final Long ACCOUNT_MODULES_FILES_SIZE_LIMIT	= 3000000000L;// Around 3 GB
	
	//apps to be excluded from backup
	public static final String EXCLUDED_MYSCHEDULES_APP_LINKNAME = "myschedules";

	// Account / app users read per batch
	public static final Integer ACCOUNT_USERS_DATA_READ_FETCH_LIMIT = 1000;
	
	/*Environment*/
	public static final String INTRANET							= "INTRANET";
	public static final String SERVICE_NAME						= "SERVICE_NAME";
	
	/**
	 * Each member's string differs from its enum name, so looking a member up by that string must
	 * use fromValue, not valueOf.
	 */
	public enum Service {
        EDISCOVERY("ZohoEDiscovery"),
        CONNECT("ZohoPulse");
        /**
         * Set only by the constructor, read by getValue and matched against in fromValue.
         */
        private final String value;
        Service(String val){
        	this.value = val;
        }
        /**
         * Scans every member in declaration order and compares strings with equals. A null
         * argument or any string differing in case or spacing matches nothing, and the method
         * throws IllegalArgumentException with the rejected value in its message.
         */
        public static Service fromValue(String value){
        	for (Service service : Service.values()) {
                if (service.value.equals(value)) {
                    return service;
                }
            }
        	throw new IllegalArgumentException("Invalid Service: " + value);
        }
		public String getValue() {
			return value;
		}
    }
}
