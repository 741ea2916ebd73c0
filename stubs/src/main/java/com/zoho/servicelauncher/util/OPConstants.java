// Stand-in for the maker's on-premise constants: file locations under the server home (setting "server.home").
package com.zoho.servicelauncher.util;

import com.zoho.conf.Configuration;

import java.io.File;

public final class OPConstants {

	private OPConstants() {
	}

	private static final String SEP = File.separator;

	public static final String SERVER_HOME = Configuration.getString("server.home", System.getProperty("user.dir"));
	public static final String CONF_PATH = SERVER_HOME + SEP + "conf";
	/** The program's settings file (the one read by the configuration stand-in). */
	public static final String CONF_PROPS = Configuration.getFile().toAbsolutePath().toString();
	public static final String CREATOR_CONF_PATH = CONF_PATH + SEP + "app";
	public static final String ZC_PROPERTIES = CONF_PATH + SEP + "app.properties";
	public static final String DB_PARAMS_CONF = CONF_PATH + SEP + "database_params.conf";
	public static final String PRODUCT_CONFIG_XML = CONF_PATH + SEP + "product-config.xml";
	public static final String UPDATE_CONF_XML = CONF_PATH + SEP + "update_conf.xml";
	public static final String MODULE_STARTSTOP_PROCESSOR_PATH = CONF_PATH + SEP + "module-startstop-processors.xml";
	public static final String WIN_TRAY_ICON_CONF_PATH = CONF_PATH + SEP + "wintrayicon.conf";
	public static final String OP_UTILITY_CONF_PATH = CONF_PATH + SEP + "op_utility.conf";
	public static final String CREATOR_SECURITY_PROPERTIES_XML = CREATOR_CONF_PATH + SEP + "security-properties.xml";
	public static final String SECURITY_PRIVATE_KEY_XML = CREATOR_CONF_PATH + SEP + "security-privatekey.xml";
	public static final String PGSQL_EXT_CONF = SERVER_HOME + SEP + "pgsql" + SEP + "ext.conf";
	public static final String PG_HBA_CONF = SERVER_HOME + SEP + "pgsql" + SEP + "data" + SEP + "pg_hba.conf";
	/** The encryption master key and IV, where the program's own constants, backup and HA sync keep them (conf/MasterKey, conf/MasterIv). */
	public static final String MASTER_KEY_FILE = "conf" + SEP + "MasterKey";
	public static final String MASTER_IV_FILE = "conf" + SEP + "MasterIv";
	public static final boolean IS_ZOHO_PRODUCT = Configuration.getBoolean("product.maker.bundled", "false");

	public static String getMasterKeyFilePath(String dir) {
		return dir + SEP + MASTER_KEY_FILE;
	}

	public static String getMasterIVFilePath(String dir) {
		return dir + SEP + MASTER_IV_FILE;
	}

	public enum OSType {
		WINDOWS, MAC, LINUX;

		public static OSType current() {
			String os = System.getProperty("os.name", "").toLowerCase();
			return os.startsWith("windows") ? WINDOWS : os.startsWith("mac") ? MAC : LINUX;
		}

		public static boolean isWindows() {
			return current() == WINDOWS;
		}
	}

	public enum CacheType {
		REDIS, IN_MEMORY
	}

	public enum DBType {
		PGSQL("pgsql"), MYSQL("mysql");

		private final String value;

		DBType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/** Services known to the sign-in service; the name of each is the setting "iam.service.<constant>". */
	public enum IAMServices {
		ZOHO_CREATOR, AAA_SERVER;

		public String getServiceName() {
			return Configuration.getString("iam.service." + name(), name());
		}
	}

	public static final class HAConstants {
		private HAConstants() {
		}

		public static final String HA_DIR_PATH = CONF_PATH + SEP + "ha";
		public static final String HA_CONF_PATH = CONF_PATH + SEP + "ha.conf";
		public static final String HA_CONF_BACKUP_PATH = HA_DIR_PATH + SEP + "ha_backup.conf";
		public static final String HA_SAMPLE_CONF_PATH = HA_DIR_PATH + SEP + "ha_sample.conf";
		public static final String HA_TOOLS_PATH = SERVER_HOME + SEP + "tools" + SEP + "ha";
		public static final String POSTGRES_TOOLS_PATH = SERVER_HOME + SEP + "tools" + SEP + "pgsql";
	}
}
