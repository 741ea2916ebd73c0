// Stand-in for the maker's PropertiesUtil: the database type and config folder taken from the program's settings.
package com.zoho.commons.util;

import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.conf.Configuration;

import java.io.File;

public final class PropertiesUtil {

	/** Setting "db.type" (MYSQL / POSTGRES); POSTGRES when unset. */
	public static final DBType DB_TYPE = DBType.valueOf(Configuration.getString("db.type", "POSTGRES").trim().toUpperCase());

	private PropertiesUtil() {
	}

	/** Setting "conf.dir"; else the folder of the settings file. */
	public static String getConfigDirPath() {
		String dir = Configuration.getString("conf.dir");
		if (dir != null) {
			return dir;
		}
		File parent = Configuration.getFile().toAbsolutePath().getParent().toFile();
		return parent.getPath();
	}
}
