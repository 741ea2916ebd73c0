// Stand-in for the maker's MICSConf (com.zoho.instrument.ma): where the in-product messaging scripts and service live.
package com.zoho.instrument.ma;

import com.zoho.conf.Configuration;

import org.json.JSONObject;

/** Settings: "mics.static.url" (base address of the script files) and "mics.url" (the messaging service). */
public class MICSConf {

	private MICSConf() {
	}

	/** Address of a static file of the messaging service, or null when "mics.static.url" is not set. */
	public static String getURL(String fileName) {
		String base = Configuration.getString("mics.static.url");
		if (base == null || base.isEmpty()) {
			return null;
		}
		return (base.endsWith("/") ? base : base + "/") + fileName;
	}

	/** The messaging settings that are set, for the page script. */
	public static JSONObject getConfigurations() {
		JSONObject conf = new JSONObject();
		String service = Configuration.getString("mics.url");
		if (service != null) {
			conf.put("serviceURL", service);
		}
		String staticUrl = Configuration.getString("mics.static.url");
		if (staticUrl != null) {
			conf.put("staticURL", staticUrl);
		}
		return conf;
	}
}
