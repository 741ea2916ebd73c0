// Stand-in for the maker's rebranding / relocation handler: rewrites host and home entries in the settings files.
package com.zoho.servicelauncher.util;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RebrandHandler {

	public static final String ZCPROPERTIES = OPConstants.ZC_PROPERTIES;
	public static final String SYS_PROP = OPConstants.CONF_PATH + File.separator + "system_properties.conf";
	public static final String OP_CONF_YML = OPConstants.CONF_PATH + File.separator + "opconf.yml";

	private RebrandHandler() {
	}

	/** Records the new public host name in the settings and the installation JSON. */
	public static void handleDomainChanges(String hostName) {
		try {
			Util.updateKeyValuePair(OPConstants.CONF_PROPS, "server.host", hostName);
			OPConfJson.getInstance().put("serverHost", hostName);
			OPConfJson.getInstance().save();
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Records the current server home where the settings keep it. */
	public static void handleServerHomeChanges() {
		try {
			String home = new File(OPConstants.SERVER_HOME).getAbsolutePath();
			Util.updateKeyValuePair(OPConstants.CONF_PROPS, "server.home", home);
			Util.updateKeyValuePair(OPConstants.CONF_PROPS, "app.home", home);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Merges the entries into the YAML settings file. */
	public static void writeIntoOPConfYml(Map<String, String> entries) {
		try {
			Map<String, Object> yml = new File(OP_CONF_YML).isFile() ? Util.readConfYamlFile(OP_CONF_YML) : new LinkedHashMap<>();
			yml.putAll(entries);
			Util.writeIntoConfYamlFile(yml, OP_CONF_YML);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}
}
