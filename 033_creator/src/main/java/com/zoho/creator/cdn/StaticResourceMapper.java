/*
 * Maps a static resource path to its CDN value by looking it up in a JSON object that is loaded
 * once, at class initialisation, from fingerprint.json in the config directory. getCDNResource
 * first rewrites a path that begins with "zcs", then returns the matching string, or an empty
 * string when any step fails.
 */
package com.zoho.creator.cdn;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StaticResourceMapper {

	/**
	 * Failures in getCDNResource log at FINE when isOnPremiseVersion is true and at SEVERE
	 * otherwise.
	 */
	private static final Level LOG_LEVEL = PropertiesUtil.ZCProperties.isOnPremiseVersion() ? Level.FINE : Level.SEVERE;
	private static final Logger LOGGER = Logger.getLogger(StaticResourceMapper.class.getName());
	private static JSONObject fingerprintJSON = null;

	static {
		String fileName = "fingerprint.json";
		String filepath = ConfigUtil.getConfigDirPath() + File.separator + fileName;
		try (FileReader fileReader = new FileReader(filepath);
			BufferedReader reader = new BufferedReader(fileReader)) {
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
			fingerprintJSON = new JSONObject(stringBuilder.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to get fingerprint.json for fecting static resources from CDN");
		}
	}

	public static String getCDNResource(String filePath) {
		try {
			if (filePath.startsWith("zcs")) {
				// Replaces whatever comes before the first slash with "zcs", so "zcs-v2/js/a.js"
				// becomes "zcs/js/a.js". A "zcs" path with no slash throws here and also ends as
				// an empty string.
				filePath = filePath.substring(filePath.indexOf("/"));
				filePath = "zcs" + filePath;
			}
			return fingerprintJSON.getString(filePath);
		} catch (Exception e) {
			LOGGER.log(LOG_LEVEL, "Unable to fetch {0} from CDN", new Object[]{ filePath });
			LOGGER.log(LOG_LEVEL, "Exception while fetching resource from CDN : ", e);
		}
		return "";
	}

}
