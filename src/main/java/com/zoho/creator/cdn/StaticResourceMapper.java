package com.zoho.creator.cdn;

import com.zoho.conf.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * A class to map the static resources to CDN
 *
 */
public class StaticResourceMapper {
	
	/**
	 * The app.home configuration value is read once, when the class loads.
	 */
	private static final String contextHome = Configuration.getString("app.home");
	private static final String confDir = contextHome+File.separator+"conf";
	private static final Logger LOGGER = Logger.getLogger(StaticResourceMapper.class.getName());
	private static JSONObject fingerprintJSON = null;
	
	/**
	 * This method reads the fingerprint.json file from $APP_HOME/conf/fingerprint.json for fetching the static resources
	 */
	static {
		try( FileReader fileReader = new FileReader(confDir + File.separator + "fingerprint.json");
	            BufferedReader br = new BufferedReader(fileReader)) {
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = br.readLine()) != null) {
		          sb.append(line);
		      }
			// Lines are joined without separators. If reading or parsing fails, this stays null
			// and every lookup returns an empty string.
			fingerprintJSON = new JSONObject(sb.toString());
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE , "Unable to get fingerprint.json for fecting static resources from CDN" );
		}
	}
	
	/**
	 * This method gives the CDN resource for the passed URI
	 * @param filePath is the URI of the static resource
	 * @return the CDN URL
	 */
	public static String getCDNResource(String filePath) {
		try {
			// A leading "zcs" segment is collapsed, e.g. "zcs123/js/a.js" becomes "zcs/js/a.js".
			// With no "/" the substring throws and the lookup falls through to the empty result.
			if(filePath.startsWith("zcs")) {
				filePath = filePath.substring(filePath.indexOf("/"));
				filePath = "zcs"+filePath;
			}
			return fingerprintJSON.getString(filePath);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE , "Unable to fetch {0} from CDN" , filePath);
			LOGGER.log(Level.SEVERE , "Exception while fetching resource from CDN : " ,e);
		}
		// An empty string means no mapping, missing JSON or a null path.
		return "";
	}
}
