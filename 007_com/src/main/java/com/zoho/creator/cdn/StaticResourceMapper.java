/*
 * Loads fingerprint.json from the config directory once, at class load, into a single JSON object,
 * and answers lookups that map a static resource path to its CDN value.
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

public class StaticResourceMapper 
{
	
	/**
	 * Lookup failures log at FINE on premise and at SEVERE otherwise.
	 */
	private static final Level LOG_LEVEL = PropertiesUtil.ZCProperties.isOnPremiseVersion() ? Level.FINE : Level.SEVERE;
	
    private static JSONObject fingerprintJSON = null;
    private static final Logger LOGGER = Logger.getLogger( StaticResourceMapper.class.getName() );
    
    static 
    {
        try (FileReader fileReader = new FileReader(ConfigUtil.getConfigDirPath() + File.separator + "fingerprint.json"); BufferedReader reader = new BufferedReader(fileReader);) 
        {
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) 
            {
                // Lines are joined without separators before the whole text is parsed as one JSON
                // object.
                stringBuilder.append(line);
            }
            fingerprintJSON = new JSONObject(stringBuilder.toString());
        }
        catch (Exception e) 
        {
            // On any failure fingerprintJSON stays null, so every later lookup throws inside
            // getCDNResource and returns the empty string.
            LOGGER.log(Level.SEVERE, "Unable to get fingerprint.json for fecting static resources from CDN");
        }
    }
    
    public static String getCDNResource(String filePath)
    {
    	try 
    	{
			return fingerprintJSON.getString(filePath);
					
		} 
    	catch (Exception e)
    	{
    		// A missing key or a failed load both end here, and the caller gets the empty string.
    		LOGGER.log(LOG_LEVEL, "Unable to fetch {0} from CDN", filePath);
    		LOGGER.log(LOG_LEVEL, "Exception while fetching resource from CDN : ", e);
    		return "";
		}
    }
}
