/*
 * Serves server properties from a static map filled lazily from ServerSettings. Access is
 * synchronized on the nested class, so lookup and caching happen together.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.config.util.PropertiesUtil;

import java.util.HashMap;
import java.util.logging.Logger;

public class ConfigUtil extends PropertiesUtil
{
	public static final Logger LOGGER = Logger.getLogger(ConfigUtil.class.getName());
	
    public static class ZCServerProperties
    {
        private static HashMap<String, String> serverProperties=new HashMap<>();

        public static synchronized String getServerProperty(String propName)
        {
            String propVal = serverProperties.get(propName);

            // A name is fetched from ServerSettings on its first request; a null result is stored
            // but still reads back as null, so that name is fetched again on the next call.
            if(propVal==null)
            {
                propVal = ServerSettings.getProperty(propName);
                serverProperties.put(propName, propVal);
            }
            return propVal;
        }
    }

}
