/*
 * Builds the server's file locations, configuration keys and lookup enums, nearly all of them
 * derived from a single resolved SERVER_HOME when the class initializes. Static fields initialize
 * in textual order. So SERVER_HOME must come first, the keystore path and password must come
 * before the alias computed from them, and IS_ZOHO_PRODUCT must come before the names chosen from
 * it. The nested enums map stored or configured values (strings, ints, booleans) to constants.
 * Some of those constants carry handler or configurer instances that are created once per JVM. The
 * helpers that take a home or parent directory build the same layout against another root.
 */
package com.zoho.creator.configuration;

import com.zoho.conf.Configuration;
import com.zoho.creator.configuration.handler.db.DBConfigurationHandler;
import com.zoho.creator.configuration.handler.db.MSSQLHandler;
import com.zoho.creator.configuration.handler.db.MySQLHandler;
import com.zoho.creator.configuration.handler.db.PGSQLHandler;
import com.zoho.creator.configuration.handler.filestorage.CreatorFileStorageConfigurer;
import com.zoho.creator.configuration.handler.filestorage.azure.AzureAccFileStorageConfigurer;
import com.zoho.creator.configuration.handler.filestorage.azure.AzureMIFileStorageConfigurer;
import com.zoho.creator.configuration.handler.filestorage.folder.FolderFileStorageConfigurer;
import com.zoho.creator.configuration.handler.filestorage.folder.SharedFolderFileStorageConfigurer;
import com.zoho.creator.configuration.mas.MultipleAppServerModelOpsHandler;
import com.zoho.creator.configuration.sas.SingleAppServerModelOpsHandler;
import com.zoho.creator.op.db.variant.MickeyLiteDBVariant;
import com.zoho.servicelauncher.util.InstallTxt;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * The static initializers read system properties, server.xml and install.txt as soon as the class
 * is first touched. Any failure in them surfaces as a class-initialization error on that first
 * access.
 */
@SuppressWarnings("unused")
public class OPConstants {
	// SERVER_HOME is an absolute path and the location of all server files
	public static final String SERVER_HOME = initServerHome();
	/**
	 * Ends in a separator so file names can be appended directly. SERVER_HOME has no trailing
	 * separator, so paths built from it add File.separator themselves.
	 */
	public static final String CONF_PATH = SERVER_HOME + File.separator + "conf" + File.separator; // Absolute path of server conf directory

	public static final String SERVER_XML = CONF_PATH + "server.xml"; // Absolute path of server configuration file

	public static final String SYS_PROP = CONF_PATH + "system_properties.conf"; // Absolute path of system properties file
	
	/**
	 * Null when server.xml has no keystoreFile attribute. It relies on SERVER_HOME being assigned
	 * above, because a relative value is resolved against it.
	 */
	private static final String KEYSTORE_FILE_PATH = initializeServerKeystorePath();
	
	private static final String KEYSTORE_FILE_NAME = Util.initializeServerKeystoreName();
	
	/**
	 * Null when server.xml has no keystorePass attribute.
	 */
	private static final char[] KEYSTORE_PASS = initializeServerKeyStorePass();
	
	/**
	 * Must stay below the keystore path and password it is computed from. Moved above them, it
	 * would receive their default null values.
	 */
	private static final String KEYSTORE_PRIVATE_KEY_ENTRY_ALIAS = Util.initializeKeystorePrivateKeyEntryAlias(KEYSTORE_FILE_PATH,
			KEYSTORE_PASS);

	public static final String SUPPORT_EMAIL_ID_TRAIL = "eval@vendor-a.example";

	public static final String ME_PRODUCT_NAME = "AppCreator";
	public static final String ME_SALES_EMAIL = "sales@vendor-a.example";
	public static final String ME_SUPPORT_EMAIL = "support@vendor-a.example";
	public static final String ZOHO_PRODUCT_NAME = "Zoho Creator";
	public static final String ZOHO_SALES_EMAIL = "sales@vendor-b.example";
	public static final String ZOHO_SUPPORT_EMAIL = "support@vendor-b.example";
	/**
	 * Declared before the three names chosen from it. If it were below them, they would read its
	 * default false during initialization and always pick the second set.
	 */
	public static final boolean IS_ZOHO_PRODUCT = initIsZohoProduct(); 
	public static final String PRODUCT_NAME = IS_ZOHO_PRODUCT ? ZOHO_PRODUCT_NAME : ME_PRODUCT_NAME;
	public static final String SUPPORT_EMAIL = IS_ZOHO_PRODUCT ? ZOHO_SUPPORT_EMAIL : ME_SUPPORT_EMAIL;
	public static final String SALES_EMAIL = IS_ZOHO_PRODUCT ? ZOHO_SALES_EMAIL : ME_SALES_EMAIL;
	/**
	 * JVM installation directory of the running process, used as the base of getTrustStorePath().
	 */
	public static final String JAVA_HOME = System.getProperty("java.home");
	public static final String CREATOR_CONF_PATH = CONF_PATH + "appcreator";
	public static final String OP_UTILITY_CONF_PATH = CONF_PATH + "OPUtility";
	public static final String ROOT_PATH = SERVER_HOME
			+ File.separator + "webapps" + File.separator + "ROOT" + File.separator;
	public static final String INSTALL_TXT = CONF_PATH + "install.txt";
	public static final String ROCKS_DB_BASE_DIR = SERVER_HOME + File.separator + "rocksdb"; // Local RocksDB stores of this server
	public static final String DB_PARAMS_CONF = CONF_PATH + "database_params.conf";
	public static final String WRAPPER_CONF_FILE = CONF_PATH + "wrapper.conf";
	public static final String WRAPPER_LINUX_CONF_FILE = CONF_PATH + "wrapper_linux.conf";
	public static final String WIN_TRAY_ICON_CONF_PATH = CONF_PATH + "trayicon.conf";
	public static final String CONF_PROPS = CONF_PATH + "configuration.properties";
	public static final String CLASS_PATH_CONF = CONF_PATH + "classpath.conf";
	public static final String MODULE_XML = CONF_PATH + "module.xml";
	public static final String PRODUCT_CONFIG_XML = CONF_PATH + "product-config.xml";
	public static final String UPDATE_CONF_XML = CONF_PATH + "update_conf.xml";
	public static final String MODULE_STARTSTOP_PROCESSOR_PATH = CONF_PATH + "Persistence" + File.separator
			+ "module-startstop-processors.xml";
	/**
	 * Start/stop processors of the HA module, kept apart from the main processors file and
	 * created on first use.
	 */
	public static final String HA_MODULE_STARTSTOP_PROCESSOR_PATH = CONF_PATH + "Persistence" + File.separator
			+ "ha-module-startstop-processors.xml";
	/**
	 * Touching OSType here initializes that enum while this class is still initializing. OSType's
	 * detection reads only os.name, so its result does not depend on any field of this class.
	 */
	public static final String WRAPPER_CONF = OSType.isWindows() ? WRAPPER_CONF_FILE : WRAPPER_LINUX_CONF_FILE;
	public static final String ZC_PROPERTIES = CREATOR_CONF_PATH + File.separator + "zohocreator.properties";
	public static final String ZCL_SHARDS_PROPERTIES = CREATOR_CONF_PATH + File.separator + "zcl-shards.properties";
	public static final String CACHE_CONF_XML = CREATOR_CONF_PATH + File.separator + "cache-conf.xml";
	public static final String PG_HBA_CONF = SERVER_HOME + File.separator + "pgsql" + File.separator + "data"
			+ File.separator + "pg_hba.conf";
	public static final String PGSQL_EXT_CONF = SERVER_HOME + File.separator + "pgsql" + File.separator + "ext_conf"
			+ File.separator + "00framework_ext.conf";
    public static final String CREATOR_SECURITY_PROPERTIES_XML = ROOT_PATH + "WEB-INF" + File.separator
            + "security-properties.xml";
    /**
     * Path of CreatorOPConf.json file
     */
    private static final String CREATOR_OP_CONF_JSON= "conf" + File.separator + "CreatorOPConf.json";
    /**
     * relative path of master key file from server home
     *
     */
    private static final String MASTER_KEY_CONF = "conf" + File.separator + "MasterKey";
	/**
	 * relative path of master iv file from server home
	 *
	 */
	private static final String MASTER_IV_CONF = "conf" + File.separator + "MasterIv";
    /**
     * relative path of server key file from server home
     *
     */
    private static final String SERVER_KEY_CONF = "conf" + File.separator + "CreatorKEK";

	/**
	 * Path for backup folder
	 */
    public static final String BACKUP_JSON_DIR = CONF_PATH + "json" + File.separator + "Backup";
	
	/**
	 * Path for restore folder
	 */
    public static final String RESTORE_JSON_DIR = CONF_PATH + "json" + File.separator + "Restore";

	/**
	 * Private key file
	 */
    private static final String SECURITY_PRIVATE_KEY_XML = "conf" + File.separator + "security-privatekey.xml";
    /**
     * Shared file name of the three truststore paths: the JVM's own under java.home, one directly
     * in a given directory, and one under a home's conf directory.
     */
    private static final String TRUSTSTORE_FILE_NAME = "cacerts";
    public static final String ACCOUNTS_BEAN_XML = CONF_PATH + "Accounts" + File.separator + "bean.xml";
    public static final String SAS_UTILS_BEAN_XML = CONF_PATH + "SAS_Utils" + File.separator + "bean.xml";
 
	/**
	 * Constant file for handling uploadFiledTTLIssue Scenario
	 */
	public static final String UPLOAD_FIELD_TTL_ISSUE_FILE_NAME = "uploadFieldTTLIssue.json";

	/**
	 * Start - On-premises configuration constants
	 */
	public static class OPJsonConstants {

		// Key properties
		public static final String IS_MULTIPLE_APPSERVER = "isMultipleAppServer";
		public static final String IS_STANDALONE = "isStandalone";
		public static final String IAM_SERVER_ID = "iamServerId";
		public static final String OS_TYPE = "OSType";
		public static final String PRODUCT_VERSION = "productVersion";
		public static final String DATA_ENCRYPTION_KEY = "dataEncryptionKey";
		
		// External URL Info
		public static final String HOST_INFO = "hostInfo";
		public static final String CREATOR_URL = "creatorUrl";
		public static final String IAM_URL = "iamUrl";
		public static final String STATIC_SERVER_URL = "staticServerUrl";
		
		// Scheduler conf
		public static final String SCHEDULER_SERVER_ID = "schedulerServerId";
		
		// DB Configuration 
		public static final String DB_CONF = "dbConf";
		public static final String DB_TYPE = "dbType";
		public static final String DB_NAME = "dbName";
		public static final String USERNAME = "username";
    	public static final String PASSWORD = "password";

		// DB Host Info
		public static final String HOST_NAME = "hostName";
		public static final String PORT = "port";
		public static final String IS_SSL_ENABLED = "sslEnabled";
		
		// Redis conf
		public static final String CACHE_TYPE = "cacheType";
		public static final String REDIS_CONF = "redisConf";
		public static final String SERVER_INFO = "serverInfo";
		public static final String SERVER_ID = "serverId";

		// Common Storage type
		public static final String COMMON_STORAGE_TYPE = "commonStorageType";
		// Shared Folder
		public static final String FILE_STORAGE_DIRECTORY = "fileStorageDir";
		
		// File End point
		public static final String FILE_STORAGE_CONF = "fileStorageConf";
		public static final String FILE_STORAGE_TYPE = "fileStorageType";
		// Azure MI
		public static final String D_FILE_CONTAINER_NAME = "dFileContainerName";
		public static final String Z_FILE_CONTAINER_NAME = "zFileContainerName";
		public static final String AZURE_ACCOUNT_NAME = "accountName";
		// Azure ACC
		public static final String AZURE_CONNECTION_STRING = "connectionString";
		
		public static final String ALL_SERVERS = "allServers";
		public static final String CONF_VERSION = "confVersion";
		
		/**
		 * Equals the ordinal of CommonStorageType.NONE, which is what getCommonStorageType matches
		 * on.
		 */
		public static final int NONE = 0;
		public static final String VALUE_SEPARATOR = "#";
		
		public static final String SCHEDULER_DISABLE_KEY = "ignore.scheduler";
		public static final String DB_DRIVER_NAME_KEY = "drivername";
		public static final String DB_JDBC_URL_KEY = "url";
		public static final String DB_EXCEPTION_SORTER_CLASS_NAME_KEY = "exceptionsorterclassname";
	}
	/**
	 * End - On-premises configuration constants
	 */
	
	public static final String IAM_SECURITY_PROPERTIES_XML = SERVER_HOME + File.separator + "webapps"
            + File.separator + "iam" + File.separator + "WEB-INF" + File.separator + "security-properties.xml";
    public static final String IAM_PORTAL_SECURITY_PROPERTIES_XML = SERVER_HOME + File.separator + "webapps"
            + File.separator + "iamportal" + File.separator + "WEB-INF" + File.separator + "security-properties.xml";
    public static final String IAM_DEVELOPERCONSOLE_SECURITY_PROPERTIES_XML = SERVER_HOME + File.separator + "webapps"
            + File.separator + "developerconsole" + File.separator + "WEB-INF" + File.separator + "security-properties.xml";
	public static final String OP_CONF_YAML = CONF_PATH + "onpremise_configurations.yml";
	public static final String ACCOUNT_NAME = "account_name";
	public static final String APP_ACCOUNT_XML = CONF_PATH + "Accounts" + File.separator + "data" + File.separator
			+ "system" + File.separator + "app-accounts.xml";
	public static final String ORG_XML = CONF_PATH + "Accounts" + File.separator + "data" + File.separator + "system"
			+ File.separator + "org.xml";
	public static final String OAUTH_CONF_YAML = CONF_PATH + "oauth_configurations.yml";
	public static final String OAUTH_XML = CONF_PATH + "Accounts" + File.separator + "data" + File.separator + "oauth"
			+ File.separator + "oauth.xml";
    public static final String CREATOR_ORG_XML = CONF_PATH + "Accounts" + File.separator + "data" + File.separator + "system"
            + File.separator + "creator-org.xml";

	public static final String ZOHOCREATOR = "ZohoCreator";
	public static final String APP_CODE = "APP_CODE";
	/**
	 * Trims leading and trailing whitespace, then removes each remaining space character: a name
	 * "Ab Cd " becomes "AbCd". Tabs inside the name are kept, since the pattern matches only a
	 * space.
	 */
	public static final String TRIMMED_PRODUCT_NAME = PRODUCT_NAME.trim().replaceAll(" ", "");
	/**
	 * One of two custom-scheme redirect URIs, picked by the same install.txt flag that picks the
	 * product name.
	 */
	public static final String REDIRECT_URI = IS_ZOHO_PRODUCT ? "zcreatoronpremiseaccounts://" : "meappcreatoraccounts://";
	public static final String DEFAULT_HTTPS_PORT = "443";
	
	public static final String TEMP_FILE = SERVER_HOME + File.separator + "op_files" + File.separator + "temp.txt";
	public static final String HTTPS_URL_PREFIX = "https://";

	public static final String IAM_CONTEXT = "/iam";
	public static final String WORK_ENGINE_CONF_XML = CONF_PATH + "WorkEngine" + File.separator + "conf-files.xml";
	public static final String DEFAULT_DB_PORT = "37788";

	/**
	 * Each home-based helper joins the given directory with a path relative to it. For example,
	 * getMasterKeyFilePath("/srv/a") gives "/srv/a/conf/MasterKey" where the separator is "/". No
	 * check is made that the file exists.
	 */
	public static String getMasterKeyFilePath(String homeDir) {
		return homeDir + File.separator + MASTER_KEY_CONF;
	}
	
	public static String getMasterIVFilePath(String homeDir) {
		return homeDir + File.separator + MASTER_IV_CONF;
	}

    public static String getServerKeyFilePath(String homeDir) {
        return homeDir + File.separator + SERVER_KEY_CONF;
    }
    
    public static String getSecurityPrivateKeyPath(String homeDir) {
        return homeDir + File.separator + SECURITY_PRIVATE_KEY_XML;
    }

    public static String getCreatorOpConfPath(String homeDir) {
        return homeDir + File.separator + CREATOR_OP_CONF_JSON;
    }
    
    /**
     * Resolved once at class initialization and may be null. Unlike getServerKeystorePath(String),
     * it uses the keystoreFile value from server.xml as given, resolved against SERVER_HOME when
     * relative.
     */
    public static String getServerKeystorePath() {
    	return KEYSTORE_FILE_PATH;
    }
    
	/**
	 * Returns the same array on every call, so a caller that overwrites its contents changes the
	 * password seen by all later callers.
	 */
	public static char[] getServerKeystorePassword() {
		return KEYSTORE_PASS;
	}
	
	public static String getServerKeystorePrivateKeyAlias() {
		return KEYSTORE_PRIVATE_KEY_ENTRY_ALIAS;
	}
	
	/**
	 * Joins the keystore file name with parentDir, which is the directory that holds the file
	 * itself, not a home directory.
	 */
	public static String getServerKeystorePath(String parentDir) {
		return parentDir + File.separator + KEYSTORE_FILE_NAME;
	}

	/**
	 * For example, java.home "/usr/jvm" gives "/usr/jvm/lib/security/cacerts".
	 */
	public static String getTrustStorePath() {
		return JAVA_HOME + File.separator + "lib" + File.separator + "security" + File.separator + TRUSTSTORE_FILE_NAME;
	}
	
	/**
	 * Puts cacerts directly in parentDir, whereas getSharedTrustStorePath puts it under homeDir's
	 * conf directory.
	 */
	public static String getTrustStorePath(String parentDir) {
		return parentDir + File.separator + TRUSTSTORE_FILE_NAME;
	}
	
    public static String getCustomerConfigFilePath(String homeDir) {
        return homeDir + File.separator + "conf" + File.separator + "customer-config.xml";
    }

	public static String getSharedTrustStorePath(String homeDir) {
		return homeDir + File.separator + "conf" + File.separator + TRUSTSTORE_FILE_NAME;
	}

	public static String getSharedLicenseFilePath(String homeDir) {
		return homeDir + File.separator + "conf" + File.separator + "license.xml";
	}

	/** Start - OP configuration relevant Constants
	 */
	public static final String ZCP_CACHE_FACTORY_KEY = "cacheFactory";
	public static final String ZCP_STRATUS_CDN_KEY = "stratusCDNDomain";
	public static final String ZCL_SHARDS_ENABLE_KEY = "load.shards";
	public static final String FILE_STORAGE_FOLDER_NAME = "zcfs";
	public static final String ZC_FILE_STORAGE_FOLDER_PATH_KEY = "zcfsFilePath";
	// Redis Details
	public static final String CONF_REDIS_HOST_KEY = "redis-server";
	public static final String CONF_REDIS_PORT_KEY = "redis-port";
	public static final String CONF_REDIS_SSL_ENABLED = "redis-ssl";
	public static final String CONF_REDIS_USER_NAME_KEY = "redis-username";
	public static final String CONF_REDIS_PASSWORD_KEY = "redis-password";
	
	/*Azure Key*/
	// D-File & Z-File
	public static final String SERVICE_NAME= "service.name";

	public static final String AZURE_D_FILE_CONTAINER_NAME_KEY = "zcfs.azure.dfile.container.name";
	public static final String AZURE_Z_FILE_CONTAINER_NAME_KEY = "zcfs.azure.zfile.container.name";
	// ACC details for D-File & Z-File
	public static final String AZURE_CONNECTION_STRING_KEY = "zcfs.azure.connectionString";
	// MI details for D-File & Z-File
	public static final String AZURE_MI_ACCOUNT_NAME_KEY = "zcfs.azure.accountName";

	public static final String FILE_SYSTEM_CONF_KEY = "op.filesystem";

	/**
	 * Fully qualified class names kept as plain strings, so this class needs neither type on its
	 * classpath.
	 */
	public static final String AZURE_FILE_SYSTEM = "com.zoho.creator.filesystem.azure.AzureFileSystem";
	public static final String LOCAL_FILE_SYSTEM = "com.zoho.creator.filesystem.lfs.LocalFileSystem";

	public static final String AZURE_CLASS_PATH_KEY = "azure.common.lib";
	/**
	 * Relative path written with "/" on every OS, unlike the File.separator joins used elsewhere
	 * in this class.
	 */
	public static final String AZURE_CLASS_PATH = "lib/azure";


	/** End - OP configuration relevant Constants
	 */

	public static enum CommonStorageType {
		NONE, 
		SHARED_FOLDER, 
		REDIS;

		/**
		 * Maps by declaration order, not by name: 0 is NONE, 1 SHARED_FOLDER, 2 REDIS. Any other
		 * int, negatives included, throws IllegalArgumentException. Reordering or inserting
		 * constants changes what stored integers mean.
		 */
		public static CommonStorageType getCommonStorageType(int type) {
			for (CommonStorageType commonStorageType : CommonStorageType.values()) {
				if (commonStorageType.ordinal() == type) {
					return commonStorageType;
				}
			}
			throw new IllegalArgumentException("Invalid Common Storage ");
		}
	}
	
	/**
	 * Local paths are computed once, when the enum is first used, and always against this server's
	 * SERVER_HOME. KEYSTORE's path is null if server.xml has no keystoreFile attribute.
	 */
	public static enum CommonFiles {
		MASTER_KEY(getMasterKeyFilePath(SERVER_HOME)), 
		MASTER_IV(getMasterIVFilePath(SERVER_HOME)), 
		/**
		 * Same value as getSecurityPrivateKeyPath(SERVER_HOME), written out instead of calling it.
		 * CUSTOMER_CONFIG likewise equals getCustomerConfigFilePath(SERVER_HOME).
		 */
		SECURITY_PRIVATE_KEY(SERVER_HOME + File.separator + "conf" + File.separator + "security-privatekey.xml"), 
		KEYSTORE(getServerKeystorePath()),
		CA_CERTS(getTrustStorePath()),
		LICENSE(SERVER_HOME + File.separator + "lib" + File.separator + "AdventNetLicense.xml"),
		CUSTOMER_CONFIG(SERVER_HOME + File.separator + "conf" + File.separator + "customer-config.xml");

		private final String localPath;

		CommonFiles(String localPath) {
			this.localPath = localPath;
		}

		public String getLocalPath() {
			return localPath;
		}
	}
	
	/**
	 * Enum for common file storage Type
	 *
	 */
	public static enum CreatorFileStorageType {
		
		/**
		 * Each constant owns one configurer instance, created when the enum initializes. Every
		 * caller of getFileStorageConf() on that constant shares it JVM-wide.
		 */
		AZURE_MI("azureMI", new AzureMIFileStorageConfigurer()), 
		AZURE_ACC("azureACC", new AzureAccFileStorageConfigurer()), 
		SHARED_FOLDER("sharedFolder", new SharedFolderFileStorageConfigurer()), 
		LOCAL("local", new FolderFileStorageConfigurer());

		private final String value;
		/**
		 * Not final: setCreatorFileStorage replaces it for the whole JVM.
		 */
		private CreatorFileStorageConfigurer creatorFileStorageConfigHandler;

		CreatorFileStorageType(String value, CreatorFileStorageConfigurer creatorFileStorageConfigHandler) {
			this.value = value;
			this.creatorFileStorageConfigHandler = creatorFileStorageConfigHandler;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Case-sensitive exact match against "azureMI", "azureACC", "sharedFolder" and "local",
		 * the same strings as the constants further down. A null value throws
		 * NullPointerException; an unknown one throws IllegalArgumentException.
		 */
		public static CreatorFileStorageType getFileStorageType(String value) {
			for (CreatorFileStorageType fileStorageType : CreatorFileStorageType.values()) {
				if (value.equals(fileStorageType.getValue())) {
					return fileStorageType;
				}
			}
			throw new IllegalArgumentException("Invalid File Storage Type: " + value);
		}
		
		/**
		 * Swaps the configurer on the shared constant, so every later getFileStorageConf() on it
		 * returns the new instance.
		 */
		public void setCreatorFileStorage(CreatorFileStorageConfigurer creatorFileStorageConfigHandler) {
			this.creatorFileStorageConfigHandler = creatorFileStorageConfigHandler;
		}

		public CreatorFileStorageConfigurer getFileStorageConf() {
			return this.creatorFileStorageConfigHandler;
		}
	}
		
	/**
	 * Option numbers 1 to 3 are set explicitly and differ from the ordinals 0 to 2. getCacheType
	 * matches only on the string value, never on the option.
	 */
	public static enum CacheType {
		REDIS(1, "redis"), 
		DB(2, "db"), 
		NONE(3, "none");

		/**
		 * Package-private, so only code in this package reads the numeric option.
		 */
		final int option;
		private final String value;

		CacheType(int option, String value) {
			this.option = option;
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Accepts only "redis", "db" and "none", case-sensitive. Any other string throws
		 * IllegalArgumentException, and null throws NullPointerException.
		 */
		public static CacheType getCacheType(String value) {
			for (CacheType cacheType : CacheType.values()) {
				if (value.equals(cacheType.getValue())) {
					return cacheType;
				}
			}
			throw new IllegalArgumentException("Invalid cache type: " + value);
		}
	}
	
	public static final String REDIS = "redis";
	public static final String FG_REDIS = "fg_redis";
	public static final String DB = "db";
	public static final String NONE = "none";
	
	public static final String REDIS_CACHE_FACTORY = "com.zoho.creator.edc.CloudCacheFactory";
	public static final String CACHE_FACTORY_DISABLED = "com.zoho.creator.cache.OnPremiseCacheFactory";
	
	public static final String PGSQL = "postgres";
	public static final String MYSQL = "mysql";
	public static final String MSSQL = "mssql";
	
	public static enum DBType {
		
		/**
		 * The outer constants are qualified with OPConstants because, inside this enum, PGSQL,
		 * MYSQL and MSSQL name the enum constants themselves.
		 */
		PGSQL(OPConstants.PGSQL, new PGSQLHandler()), 
		MYSQL(OPConstants.MYSQL, new MySQLHandler()), 
		MSSQL(OPConstants.MSSQL, new MSSQLHandler());

		private final String value;
		/**
		 * One handler per database type, created at enum initialization and shared by all callers
		 * of getHandler().
		 */
		private final DBConfigurationHandler<? extends MickeyLiteDBVariant> handler;

		DBType(String value, DBConfigurationHandler<? extends MickeyLiteDBVariant> handler) {
			this.value = value;
			this.handler = handler;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Exact, case-sensitive match on "postgres", "mysql" or "mssql". Null throws
		 * NullPointerException.
		 */
		public static DBType getDBType(String value) {
			for (DBType dbType : DBType.values()) {
				if (value.equals(dbType.getValue())) {
					return dbType;
				}
			}
			throw new IllegalArgumentException("Invalid DB type: " + value);
		}
		
		public DBConfigurationHandler<? extends MickeyLiteDBVariant> getHandler() {
			return handler;
		}
	}
	
	public static final String SHARED_FOLDER = "sharedFolder";
	public static final String AZURE_MI = "azureMI";
	public static final String AZURE_ACC = "azureACC";
	public static final String LOCAL = "local";
	
	public static enum OSType {

		WINDOWS("Windows"), 
		LINUX("Linux"), 
		MAC("Mac");

		private final String type;
		/**
		 * Enum static fields initialize after the constants and in textual order, so OS_NAME is
		 * read before CURRENT_OS is computed. Swapping the two lines would make initCurrentOSType
		 * call toLowerCase on null.
		 */
		public static final String OS_NAME = System.getProperty("os.name");
		private static final OSType CURRENT_OS = initCurrentOSType();

		OSType(String type) {
			this.type = type;
		}

		/**
		 * Returns the display name, which getOSType matches against. So name() gives "WINDOWS"
		 * while toString() gives "Windows".
		 */
		@Override
		public String toString() {
			return type;
		}

		/**
		 * Case-sensitive: "Windows" maps to WINDOWS, but "windows" throws IllegalArgumentException
		 * and null throws NullPointerException.
		 */
		public static OSType getOSType(String type) {
			for (OSType os : OSType.values()) {
				if (type.equals(os.toString())) {
					return os;
				}
			}

			throw new IllegalArgumentException("Invalid OS type: " + type);
		}

		public static OSType getCurrentOSType() {
			return CURRENT_OS;
		}
		
		public static boolean isWindows() {
			return CURRENT_OS == WINDOWS;
		}
	}
	
	public static enum AppServerModel {
		/**
		 * Each model holds one ops handler, created when the enum initializes and shared by every
		 * caller.
		 */
		SINGLE_SERVER(false, new SingleAppServerModelOpsHandler()),
		MULTIPLE_SERVER(true, new MultipleAppServerModelOpsHandler());

		private final boolean isMultipleAppServer;
		private final AppServerModelOpsHandler appServerModelOpsHandler;
		
		AppServerModel(boolean isMultipleAppServer, AppServerModelOpsHandler appServerModelOpsHandler) {
			this.isMultipleAppServer = isMultipleAppServer;
			this.appServerModelOpsHandler= appServerModelOpsHandler;
		}

		public boolean isMultipleAppServer() {
			return isMultipleAppServer;
		}
		
		public AppServerModelOpsHandler getAppServerModelOpsHandler() {
			return appServerModelOpsHandler;
		}

		/**
		 * true maps to MULTIPLE_SERVER and false to SINGLE_SERVER, matching the flag each constant
		 * stores.
		 */
		public static AppServerModel getModel(boolean isMultipleAppServer) {
			return isMultipleAppServer ? MULTIPLE_SERVER : SINGLE_SERVER;
		}

	}
	
	public static enum IAMServices {
		AAA_SERVER("AaaServer"),
		ZOHO_CREATOR("ZohoCreator");
		
		private final String serviceName;
		
		IAMServices (String serviceName) {
			this.serviceName = serviceName;
		}

		public String getServiceName() {
			return serviceName;
		}
		
		/**
		 * Lowercases with the default locale, e.g. "AaaServer" becomes "aaaserver".
		 */
		public String getOPConfServiceName() {
			return getServiceName().toLowerCase();
		}

	} 
	
	public static class HAConstants {
		
		/**
		 * Every HA path here is fixed from SERVER_HOME when this nested class is first used.
		 */
		public static final String HA_DIR_PATH = SERVER_HOME + File.separator + "conf" + File.separator + "ha";
		public static final String HA_DATA_JSON_PATH = HA_DIR_PATH + File.separator + "ha_data.json";
		public static final String HA_CONF_PATH = SERVER_HOME + File.separator + "conf" + File.separator + "ha.conf";
		public static final String HA_SAMPLE_CONF_PATH =  SERVER_HOME + File.separator + "conf" + File.separator + "ha_sample.conf";
		public static final String HA_CONF_BACKUP_PATH = HA_DIR_PATH + File.separator + "ha_backup.conf";
		/**
		 * Unlike the other HA paths, this one is a non-final File rather than a String, so any
		 * code can reassign it.
		 */
		public static File standbyDownLockFile = new File(SERVER_HOME+File.separator+"conf"+ File.separator+"hastandbydown.lock" );
		public static final String HA_TOOLS_PATH = SERVER_HOME + File.separator + "tools" + File.separator + "ha";
		public static final String POSTGRES_TOOLS_PATH = SERVER_HOME + File.separator + "tools" + File.separator + "postgres";

		public static enum HATypes {
		/**
		 * Each constant pairs a type label with a fully qualified class name held only as text.
		 */
		HA("HA","com.zoho.creator.onpremise.ha.CreatorHAImpl"), DataBaseHA("DataBaseHA","com.zoho.creator.onpremise.ha.CreatorDataBaseHAImpl");
			
		private final String type;
		private final String className;
			
		HATypes(String type,String className){
			this.type = type;
			this.className = className;
		}
			
		public String getType() { 
			return type;
		}
			
		public String getClassName() {
			return className;
		}
		}

		public static final String HA_MIGRATION_PATH = HA_DIR_PATH + File.separator + "migration";
		public static final String HA_MIGRATION_JSON_PATH = HA_MIGRATION_PATH + File.separator + "ha_migration.json";

		/**
		 * Lock file that marks HA files being pushed to the standby server.
		 */
		public String getHALockFilePath() {
			// Needs an HAConstants instance to call, although it reads only the static
			// HA_DIR_PATH.
			return HA_DIR_PATH + File.separator + "ha_files.lock";
		}

		/**
		 * Outcome codes of HA configuration actions, sent back in the "status"/"message" keys.
		 */
		public static enum HAResponse {
			SUCCESS("success"), ERROR("error"), NO_ACTION_PRIMARY("no_action_primary"), NO_ACTION_STANDBY("no_action_standby"),
			RESTART_REQUIRED("restart_required"), SHUTDOWN_STANDBY("shutdown_standby");

			/**
			 * Lowercase snake-case form, distinct from name(): NO_ACTION_PRIMARY gives
			 * "no_action_primary".
			 */
			private final String response;

			HAResponse(String response) {
				this.response = response;
			}

			public String getResponse() {
				return response;
			}
		}

	}
	
	/**
	 * Initialize Server Home path
	 * 
	 * @return path of Server Home
	 */
	private static String initServerHome() {
		// Fallback used when neither property below is set or non-empty; relative, so it is
		// resolved later against the working directory.
		String path = ".." + File.separator;
		String[] propertyNames = {"server.home", "user.dir"};
		// server.home is checked before user.dir, and the first one that is non-null and non-empty
		// wins.
		for (String propertyName: propertyNames) {
			if (System.getProperty(propertyName) != null &&
					!System.getProperty(propertyName).isEmpty()) {
				path = System.getProperty(propertyName);
				break;
			}
		}

		if (path == null || path.isEmpty()) {
			path = Configuration.getString("app.home", "").isEmpty() ? Configuration.getString("server.home") : Configuration.getString("app.home");
		}

		// Normalizes, then makes the path absolute: a working directory of "/opt/srv/bin" with the
		// fallback "../" gives "/opt/srv".
		return Paths.get(path).normalize().toAbsolutePath().toString();
	}
	
	/**
	 * Initialize the server keystore path. This function should always be called after the initialization of the SERVER_HOME.
	 * 
	 * @return absolute path of the server keystore
	 */
	private static String initializeServerKeystorePath() {
		// Reads the attribute from server.xml. A null result makes this method, and so the
		// KEYSTORE path, null.
		String keystoreFile = Util.initializeAttributeValuesFromServerXML("keystoreFile");

		if (keystoreFile == null) {
			return null;
		}

		// A relative value such as "conf/ks" becomes SERVER_HOME/conf/ks. An absolute value is
		// only normalized, so "/a/b/../ks" becomes "/a/ks".
		if (!Paths.get(keystoreFile).isAbsolute()) {
			keystoreFile = Paths.get(SERVER_HOME).resolve(keystoreFile).normalize().toString();
		} else {
			keystoreFile = Paths.get(keystoreFile).normalize().toString();
		}
		
		return keystoreFile;
	}
	
	/**
	 * Initialize the server keystore password of type char[]
	 * 
	 * @return server keystore password
	 */
	private static char[] initializeServerKeyStorePass() {
		String keystorePass = Util.initializeAttributeValuesFromServerXML("keystorePass");
		// Converts to char[] so the password is handed out as an array. A missing attribute yields
		// null rather than an empty array.
		return keystorePass == null ? null : keystorePass.toCharArray();
	}
	
	/**
	 * utility function to initialize Is Zoho Product or not
	 * 
	 * @return boolean
	 */
	private static boolean initIsZohoProduct() {
		String prodInInstallTxt = InstallTxt.getProductName();
		// A missing product name counts as false, so install.txt without one selects the second
		// naming set.
		return prodInInstallTxt != null && prodInInstallTxt.startsWith("Zoho");
	}

	/**
	 * Initialize the OS type in which server is currently running
	 * 
	 * @return current OS type
	 */
	private static OSType initCurrentOSType() {
		// Lowercasing with Locale.ENGLISH keeps the match independent of the default locale. Any
		// os.name containing "windows" is WINDOWS, any starting with "mac" is MAC, and every other
		// name, such as "FreeBSD", falls to LINUX.
		return OSType.OS_NAME.toLowerCase(Locale.ENGLISH).contains("windows") ? OSType.WINDOWS :
			OSType.OS_NAME.toLowerCase(Locale.ENGLISH).startsWith("mac") ? OSType.MAC : OSType.LINUX;
	}
}
