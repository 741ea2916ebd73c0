// Stand-in for the maker's install.txt reader: key=value facts of the installation (server home / install.txt).
package com.zoho.servicelauncher.util;

import com.zoho.conf.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public final class InstallTxt {

	private InstallTxt() {
	}

	private static Properties props() throws IOException {
		return Util.readPropertiesFile(OPConstants.SERVER_HOME + File.separator + "install.txt");
	}

	public static String getProp(String key) {
		try {
			return props().getProperty(key);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Entry "product.name" of install.txt, else the setting "product.name". */
	public static String getProductName() {
		try {
			String n = props().getProperty("product.name");
			return n != null ? n : Configuration.getString("product.name", "AppPlatform");
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}
}
