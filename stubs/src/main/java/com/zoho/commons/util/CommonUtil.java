// Stand-in for the maker's commons CommonUtil: loads a properties file.
package com.zoho.commons.util;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public final class CommonUtil {

	private CommonUtil() {
	}

	public static Properties loadProperties(File file) throws IOException {
		return CCommon.loadProperties(file);
	}
}
