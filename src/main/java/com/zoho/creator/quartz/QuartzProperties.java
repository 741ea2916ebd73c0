/*
 * Reads quartz.projectHash once from conf/quartz.properties under the app.home directory into a
 * singleton built when the class initializes.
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

    private static final Logger LOGGER = Logger.getLogger(QuartzProperties.class.getName());
    
    private static final QuartzProperties SINGLETON_INSTANCE = new QuartzProperties();

    private String projectHash;

    /**
     * The constructor is public, so any extra instance rereads the file on its own.
     */
    public QuartzProperties(){
        Properties temp = new Properties();
        String quartzConfDir = Configuration.getString("app.home") + File.separator + "conf";        // No I18N
        File propFile = new File(quartzConfDir + File.separator + "quartz.properties");               // No I18N
        // A missing or unreadable file is logged and rethrown as RuntimeException; raised from the
        // static field initializer, it surfaces as ExceptionInInitializerError on first use of the
        // class.
        try (FileInputStream propFileInputStream = new FileInputStream(propFile)){
            temp.load(propFileInputStream);
            // A missing key leaves projectHash null.
            this.projectHash = (String)temp.get("quartz.projectHash");      // No I18N
        } catch(IOException e) {
            LOGGER.log(Level.SEVERE, "Exception while initializing QuartzProperties.." ,e);
            throw new RuntimeException(e);
        }
    }
  
    public static QuartzProperties getInstance(){
        return SINGLETON_INSTANCE;
    }

    public String getProjectHash() {
        return projectHash;
    }
    
}
