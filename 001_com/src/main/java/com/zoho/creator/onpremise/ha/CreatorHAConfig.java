/*
 * Loads HA settings from conf/ha.conf under the server home into one shared instance that adds two
 * email flags on top of HAConfig. getInstance(true) rereads the file and swaps in a fresh object,
 * so callers that kept the old reference still see the old values. updateHAConf writes one key
 * back to the file but leaves the loaded instance as it is, so the change only shows after a
 * reload.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.framework.utils.FileUtils;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.util.Properties;

public class CreatorHAConfig extends HAConfig{
	private static volatile CreatorHAConfig config=null;
	private Boolean isFrequentEmailNotify,isMailSent;
	/**
	 * The SERVER_HOME environment variable takes priority over the server.home system property; if
	 * neither is set, the value is null and HA_CONF_PATH starts with the text "null".
	 */
	public static final String SERVER_HOME = (System.getenv("SERVER_HOME") != null) ? System.getenv("SERVER_HOME"):System.getProperty("server.home");
	public static final String HA_CONF_PATH = SERVER_HOME + File.separator+"conf"+File.separator+"ha.conf";
	private CreatorHAConfig() {		
	}
	public static CreatorHAConfig getInstance()
	{
		return getInstance(false);
	}
	public static CreatorHAConfig getInstance(boolean reloadConfig)
	{
		// The new object is fully initialized before it is assigned to the volatile field, so
		// other threads never see a half-built config; concurrent first calls may each read the
		// file.
		if(config==null || reloadConfig)
		{
			try {				
				Properties props =  FileUtils.readPropertyFile(new File(HA_CONF_PATH));
				CreatorHAConfig newConfig = new CreatorHAConfig();
				newConfig.initialize(props);
				config = newConfig;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return config;
	}
	@Override
	public void initialize(Properties props) throws Exception {
		super.initialize(props);
		// A missing key gives false, and so does any value other than a case-insensitive "true".
		isFrequentEmailNotify = Boolean.valueOf(props.getProperty("isFrequentEmailNotify", "false"));
		isMailSent = Boolean.valueOf(props.getProperty("isMailSent", "false"));
	}
	public boolean isFrequentEmailNotify(){return isFrequentEmailNotify;}
	public boolean isMailSent(){return isMailSent;}
	public void updateHAConf(String key, String value)
	{
		Properties haProp = new Properties();
		haProp.setProperty(key, value);
		Util.writeIntoPropertyFile(HA_CONF_PATH, haProp);
	}
    @Override
    public String toString()
    {
    	StringBuffer buff = new StringBuffer();
    	buff.append(super.toString());
    	buff.append("isFrequentEmailNotify :["+isFrequentEmailNotify+"] \n");
    	buff.append("isMailSent :["+isMailSent+"] \n");
    	return buff.toString();
    }    
}
