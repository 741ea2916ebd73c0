/*
 * Holds one shared, lazily loaded HA configuration read from the property file at HA_CONF_PATH,
 * adding two boolean flags to what HAConfig parses. getInstance loads the file on first use. The
 * update methods change the static properties, write them back to the file and force a reload, so
 * a fresh instance replaces the cached one and the HA JSON is rebuilt.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.framework.utils.FileUtils;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.util.Properties;

public class CreatorHAConfig extends HAConfig {

	private CreatorHAConfig() {
		
	}
	
    private static CreatorHAConfig config = null;

    private static Properties haProperties = new Properties();
    
    private Boolean isFrequentEmailNotify;
    private Boolean isMailSent;

    public static CreatorHAConfig getInstance()
    {
        return getInstance(false);
    }
    
    /**
     * With reload true the file is read again even if an instance exists. The new instance is
     * published only after initialize succeeds, so a failed read leaves the old one in place; any
     * failure is rethrown unchecked.
     */
    private static CreatorHAConfig getInstance(boolean reload)
    {
        if(config==null || reload)
        {
            try
            {
                haProperties = FileUtils.readPropertyFile(new File(OPConstants.HAConstants.HA_CONF_PATH));
                CreatorHAConfig newConfig = new CreatorHAConfig();
                newConfig.initialize(haProperties);
                config = newConfig;
                HAFilesHandler.createHAJson(haProperties);
            }
            catch(Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        return config;
    }
    
    @Override
    public void initialize(Properties props) throws Exception 
    {
        super.initialize(props);
        // Missing keys default to "false", and Boolean.valueOf gives false for anything but a
        // case-insensitive "true", so neither field is null after initialize.
        isFrequentEmailNotify = Boolean.valueOf(props.getProperty("isFrequentEmailNotify", "false"));
        isMailSent = Boolean.valueOf(props.getProperty("isMailSent", "false"));
    }
    
    public boolean isFrequentEmailNotify()
    {
        return isFrequentEmailNotify;
    }
    
    public boolean isMailSent()
    {
        return isMailSent;
    }
    
    /**
     * For example, updateHAConf("isMailSent","true") persists the key and reloads, so the next
     * isMailSent() returns true.
     */
    public void updateHAConf(String key, String value)
    {
    	haProperties.setProperty(key, value);
    	Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haProperties);
    	getInstance(true);
    }
    
    public void updateHAConf(Properties newProps)
    {
        // putAll overwrites keys that already exist and adds new ones; it never removes any.
        haProperties.putAll(newProps);
        Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haProperties);
        getInstance(true);
    }

    
    
    @Override
    public String toString()
    {
        return super.toString()+"isFrequentEmailNotify :["+isFrequentEmailNotify+"] \nisMailSent :["+isMailSent+"] \n";
    }

}
