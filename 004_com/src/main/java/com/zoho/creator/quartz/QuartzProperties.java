/*
 * Reads quartz.projectHash from conf/quartz.properties under app.home. This happens once, when the
 * class initialises its eager singleton, and getInstance then always returns that singleton. The
 * constructor is public, so each extra instance re-reads the file.
 */
package com.zoho.creator.quartz;

import com.zoho.conf.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QuartzProperties {

	private static final Logger LOGGER = Logger.getLogger( QuartzProperties.class.getName() );
	
	private static final QuartzProperties SINGLETON_INSTANCE = new QuartzProperties();
	
	//quartz project hash is stored in this variable
	private String projectHash;
	
	
	
	public QuartzProperties() 
	{
		//This property is to load the quartz.properties and load it in quartz.propertiesfile object
		Properties temp = new Properties();
		String quartzConfDir = Configuration.getString("app.home")+File.separator+"conf";
		File propFile = new File(quartzConfDir + File.separator + "quartz.properties");
		try (FileInputStream propFileInputStream = new FileInputStream(propFile))
		{
			temp.load(propFileInputStream);
			// The hash stays null when the key is absent from the file.
			projectHash = (String) temp.get("quartz.projectHash");
		}
		catch( IOException e ) 
		{
			LOGGER.log( Level.SEVERE , "Exception while initializing QuartzProperties..", e );
			// Because this runs during static initialisation, the RuntimeException surfaces to the
			// first user of the class as an ExceptionInInitializerError.
			throw new RuntimeException( e );
		}
	}
	
	public static QuartzProperties getInstance( ) 
	{
		return SINGLETON_INSTANCE;
	}

	public String getProjectHash() {
		return projectHash;
	}
}
