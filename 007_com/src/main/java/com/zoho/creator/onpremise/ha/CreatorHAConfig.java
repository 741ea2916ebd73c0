/*
 * Loads HA settings from the HA configuration file into a lazily built shared instance, adds two
 * boolean flags to the base settings, and regenerates the HA JSON on every load. Each update or
 * remove call edits the static property set, writes it back to the same file, then forces a reload
 * so the instance matches the file.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.framework.utils.FileUtils;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class CreatorHAConfig extends HAConfig {
	private Boolean	isFrequentEmailNotify;
	private Boolean	isMailSent;
	private static CreatorHAConfig config = null;
	
	private static Properties haProperties = new Properties();
	
	private CreatorHAConfig() {}
	
	public static CreatorHAConfig getInstance() {
		return getInstance(false);
	}
	
	/**
	 * The new instance is built and initialized before it is assigned, so a failed read or
	 * initialization is rethrown unchecked and the previous instance stays in place.
	 */
	public static CreatorHAConfig getInstance(boolean reloadConfig) {
		if(config == null || reloadConfig)	{
			try {
				haProperties = FileUtils.readPropertyFile(new File(OPConstants.HAConstants.HA_CONF_PATH));
				CreatorHAConfig newConfig = new CreatorHAConfig();
				newConfig.initialize(haProperties);
				HAFilesHandler.createHAJson(haProperties);
				config = newConfig;
			} 
			catch(Exception exception) {
				throw new RuntimeException(exception);
			}
		}
		return config;
	}

	@Override
	public void initialize(Properties props) throws Exception 	{
		super.initialize(props);
		// A missing key defaults to false, and any value other than true, ignoring case, also
		// gives false.
		isFrequentEmailNotify=Boolean.valueOf( props.getProperty("isFrequentEmailNotify", "false"));
		isMailSent=Boolean.valueOf( props.getProperty("isMailSent", "false"));
	}

	public boolean isFrequentEmailNotify() { return isFrequentEmailNotify; }
	public boolean isMailSent() { return isMailSent; }
	
	public void updateHAConf(String key, String value) throws IOException {
		haProperties.setProperty(key, value);
		Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haProperties);
		getInstance(true);
	}
	
	public void updateHAConf(Properties newProps) throws IOException {
		// putAll merges, so keys absent from newProps keep their old values; dropping a key needs
		// removeHAConf.
		haProperties.putAll(newProps);
		Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haProperties);
		getInstance(true);
	}
	
	public void removeHAConf(String key) throws IOException {
		haProperties.remove(key);
		Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haProperties);
		getInstance(true);
	}
	
	@Override
	public String toString()	{
		String tostring = super.toString();
		tostring += "isFrequentEmailNotify :["+isFrequentEmailNotify+"] \n" +
                    "isMailSent :["+isMailSent+"] \n";
		return tostring;
	}
}
