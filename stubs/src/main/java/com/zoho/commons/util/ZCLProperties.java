// Stand-in for the maker's ZCLProperties: library-wide properties taken from the program's settings.
package com.zoho.commons.util;

import com.zoho.commons.db.rdbms.enums.DBType;

public final class ZCLProperties {

	private ZCLProperties() {
	}

	public static DBType getDBType() {
		return PropertiesUtil.DB_TYPE;
	}
}
