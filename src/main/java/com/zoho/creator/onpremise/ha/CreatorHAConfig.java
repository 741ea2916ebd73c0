/*
 * Holds HA settings read from SERVER_HOME/conf/ha.conf in one shared instance, adding two
 * email-related flags to those the parent parses. getInstance loads the file on first use or when
 * asked to reload. The update and remove methods write the file, and all but the single-key update
 * then reload the shared instance.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.framework.utils.FileUtils;
import com.zoho.mickey.ha.HAConfig;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.util.Properties;

/**
 * HA Configuration
 */
public class CreatorHAConfig extends HAConfig {
	private Boolean isFrequentEmailNotify;
	private Boolean isMailSent;
	private static volatile CreatorHAConfig config = null;
	/**
	 * The SERVER_HOME environment variable takes precedence over the server.home system property.
	 */
	public static final String SERVER_HOME = System.getenv("SERVER_HOME")!=null ? System.getenv("SERVER_HOME") : System.getProperty("server.home");
	public static final String HA_CONF_PATH = SERVER_HOME + File.separator + "conf" + File.separator + "ha.conf";

	private CreatorHAConfig() {
	}

	public static CreatorHAConfig getInstance() {
		return getInstance(false);
	}

	public static CreatorHAConfig getInstance(boolean reloadConfig) {
		if (config == null || reloadConfig) {

			Properties props;
			try {
				props = FileUtils.readPropertyFile(new File(HA_CONF_PATH));
				CreatorHAConfig newConfig = new CreatorHAConfig();
				newConfig.initialize(props);
				// Assigned only after initialize succeeds, so a failed load leaves the earlier
				// instance in place and rethrows the cause wrapped in a RuntimeException.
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
		// A missing key defaults to false, and any value other than a case-insensitive true also
		// gives false.
		isFrequentEmailNotify = Boolean.valueOf(props.getProperty("isFrequentEmailNotify", "false"));
		isMailSent = Boolean.valueOf(props.getProperty("isMailSent", "false"));
	}
	
	public boolean isFrequentEmailNotify() {
		return isFrequentEmailNotify;
	}
	
	public boolean isMailSent() {
		return isMailSent;
	}
	
	public void updateHAConf(String key, String value) {
		Properties haProp = new Properties();
		haProp.setProperty(key, value);
		// No reload follows this write, so the shared instance keeps its old values until
		// getInstance(true) is called.
		Util.writeIntoPropertyFile(HA_CONF_PATH, haProp);
	}

	/**
	 * Writes all the given keys to ha.conf and reloads the configuration from the file.
	 */
	public void updateHAConf(Properties newProps) {
		Util.writeIntoPropertyFile(HA_CONF_PATH, newProps);
		getInstance(true);
	}

	/**
	 * Removes the key from ha.conf and reloads the configuration from the file.
	 */
	public void removeHAConf(String key) {
		Util.removeKey(HA_CONF_PATH, key);
		getInstance(true);
	}


	@Override
	public String toString() {
		return super.toString()+ "isFrequentEmailNotify :["+isFrequentEmailNotify+"] \n" +
				"isMailSent :["+isMailSent+"] \n";
	}
}
