/*
 * Maps static resource paths to CDN resource values using a JSON object loaded once, at class
 * initialisation, from conf/fingerprint.json under the app.home directory. Lookups normalise paths
 * that start with "zcs" and then read the string stored under that key.
 */
package com.zoho.creator.cdn;

import com.zoho.conf.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class StaticResourceMapper {

	private static final String CONTEXT_HOME = Configuration.getString("app.home");
	private static final String CONF_DIR = CONTEXT_HOME + File.separator + "conf";
	private static final Logger LOGGER = Logger.getLogger(StaticResourceMapper.class.getName());
	private static JSONObject fingerprintJSON  = null;
	
	static
	{
		try (FileReader fileReader = new FileReader(CONF_DIR + File.separator + "fingerprint.json");
				BufferedReader reader = new BufferedReader(fileReader); )
		{
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while((line = reader.readLine()) != null)
			{
				stringBuilder.append(line);
			}
			// Lines are joined without newline characters before the text is parsed.
			fingerprintJSON = new JSONObject(stringBuilder.toString());
		}
		catch(Exception e)
		{
			// On any failure fingerprintJSON stays null, so every later lookup ends in the catch
			// below and returns an empty string.
			LOGGER.log(Level.SEVERE,"Unable to get fingerprint.json for fecting static resources from CDN");
		}
	}
	
	public static String getCDNResource(String filePath)
	{
		//Drop whatever sits between the "zcs" prefix and the first '/' of filePath
		try
		{
			if(filePath.startsWith("zcs"))
			{
				// Example: "zcs123/js/app.js" becomes "/js/app.js" and then "zcs/js/app.js"; a
				// "zcs" path with no '/' makes indexOf return -1, and substring then throws into
				// the catch.
				filePath = filePath.substring(filePath.indexOf("/"));
				filePath = "zcs"+filePath;
			}
			
			return fingerprintJSON.getString(filePath);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Unable to fetch {0} from CDN",filePath);
			LOGGER.log(Level.SEVERE,"Exception while fetching resource from CDN : ",e);
			// An unknown key, a null path and an unloaded JSON all yield an empty string instead
			// of an exception.
			return "";
		}
	}
}
