/*
 * Holds SMTP connection settings for up to two mail servers in a static map keyed 1 (primary) and
 * 2 (secondary). The map is filled lazily from the Mail_Server_Settings table on the first
 * getMailServerSettingsMap call. loadFromDatabase decrypts each row's password and passes the row
 * to updateMailServerSettings, which builds an instance, turns its fields into JavaMail session
 * Properties and stores it under its key. MailServerImpl.send reads the map and opens a session
 * from getServerProperties and getAuthenticator. The static flag isMailSettingsAvailable decides
 * whether a null map triggers another database read.
 */
package com.zoho.creator.service.mail;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

import org.apache.commons.lang.StringUtils;

public class SMTPProperties {
    private static Logger out = Logger.getLogger(SMTPProperties.class.getName());

    private String port = null;
    private String serverAddress = null;
    private String username = null;
    private String password = null;
    private String fromEmailAddress = null;
    private String toEmailAddress = null;
    private String secureConnectionProtocol;
    /**
     * Milliseconds, passed on as mail.smtp.connectiontimeout.
     */
    private long timeout;
    /**
     * Built once by loadProperties when the instance is created; later setter calls change the
     * fields but do not rebuild these properties.
     */
    private Properties serverProperties;
    /**
     * Null until the first update or database load, and reset to null by clearSettings.
     */
    private static ConcurrentHashMap<Integer, SMTPProperties> mailServerSettingsMap = null;

    // total number of settings could be configured currently
    private static final int TOTAL_MAIL_SERVERS = 2;
    
    public static final int PRIMARY_MAIL_SETTINGS   = 1;
    
    public static final int SECONDARY_MAIL_SETTINGS = 2;
    
    public static final String TLS = "TLS";
    public static final String SSL = "SSL";
    /**
     * Public and writable from any class; while false, a null map is returned without querying the
     * database.
     */
    public static boolean isMailSettingsAvailable = true;

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromEmailAddress() {
        return fromEmailAddress;
    }

    public void setFromEmailAddress(String fromEmailAddress) {
        this.fromEmailAddress = fromEmailAddress;
    }

    public String getToEmailAddress() {
        return toEmailAddress;
    }

    public void setToEmailAddress(String toEmailAddress) {
        this.toEmailAddress = toEmailAddress;
    }

    public String getSecureConnectionProtocol() {
        return secureConnectionProtocol;
    }

    public long getTimeout() {
        return timeout;
    }

    public Properties getServerProperties() {
        return serverProperties;
    }

    /**
     * Loading while holding the class lock makes concurrent first callers wait, so the table is
     * read once. The live map is returned, so callers that keep it see entries stored later.
     */
    public static synchronized ConcurrentHashMap<Integer, SMTPProperties> getMailServerSettingsMap() {
    	if(mailServerSettingsMap == null) {
    		//The database is only queried while 'isMailSettingsAvailable' is true,
    		//so a missing configuration is not looked up again on every call
    		if(isMailSettingsAvailable) {
		    	loadFromDatabase();
    		}
    	}
        return mailServerSettingsMap;
    }

    /**
     * Instances are created only by updateMailServerSettings.
     */
    private SMTPProperties() {

    }
    private void loadProperties() {
         serverProperties = getAsProperties(serverAddress, port, fromEmailAddress, username, password, timeout, secureConnectionProtocol);
    }

    public static synchronized Properties getAsProperties(String serverAddress, String port, String fromEmailAddress, String username, String password, long timeout, String secureConnectionProtocol) {
        final Properties properties = new Properties();

        properties.put("mail.smtp.host", serverAddress);

        properties.put("mail.smtp.port", port);

        // Stored as a Boolean that is true only when both username and password are non-empty.
        properties.put("mail.smtp.auth", (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)));

        properties.put("mail.smtp.from", fromEmailAddress);

        // Turns on JavaMail's lenient address parsing, so addresses that break the strict header
        // syntax are still accepted.
        properties.put("mail.mime.address.strict", Boolean.FALSE);

        // The long is stored as a string; for example, 30000 gives a 30-second connect timeout.
        properties.put("mail.smtp.connectiontimeout", String.valueOf(timeout));

        // TLS upgrades a plain connection with STARTTLS. SSL opens the connection encrypted from
        // the start.
        if (secureConnectionProtocol.equals(TLS)) {
            properties.put("mail.smtp.starttls.enable", Boolean.TRUE);
            properties.put("mail.smtp.ssl.protocols", "TLSv1.2 TLSv1.1 TLSv1");
        }
        else if (secureConnectionProtocol.equals(SSL)) {
            properties.put("mail.smtp.ssl.enable", Boolean.TRUE);
            properties.put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            properties.put("mail.smtps.socketFactory.port", port);
            properties.put("mail.smtps.socketFactory.fallback", Boolean.FALSE);
        }
        // A protocol other than exactly "TLS" or "SSL" (case matters) adds neither block, so no
        // encryption setting is made.
        return properties;
    }

    /**
     * After this call, getMailServerSettingsMap returns null and MailServerImpl.send answers 404
     * until updateMailServerSettings stores a setting again.
     */
    public static synchronized void clearSettings() {
    	mailServerSettingsMap = null;
    	isMailSettingsAvailable = false;
    }

    /**
     * Returns null if either value is null; empty strings still produce an authenticator.
     */
    public static final Authenticator getAuthenticator(final String username, final String password) {
        if (username == null || password == null) {
            return null;
        }

        return new Authenticator() {

            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        };        
    }

    public final Authenticator getAuthenticator() {
    	return getAuthenticator(username, password);
    }

    /**
     * Runs while getMailServerSettingsMap holds the class lock; its calls to
     * updateMailServerSettings re-enter that same lock.
     */
    private static void loadFromDatabase() {

    	try {
            SelectQuery query = new SelectQueryImpl(new Table("Mail_Server_Settings"));
            query.addSelectColumn(new Column("Mail_Server_Settings", "*"));
            DataObject dataObject = ((Persistence) BeanUtil.lookup("Persistence")).get(query);
            Iterator<Row> iterator = dataObject.getRows("Mail_Server_Settings");
            if (iterator == null) {
            	/* 'isMailSettingsAvailable' is only set to false when no mail server settings are found in the database,
            	 * so that the database is not queried again for every mail sent.
            	 * The flag is set back to true in SMTPProperties.updateMailServerSettings.
            	 */
		    	isMailSettingsAvailable = false;
            	return;
            }
            // Each row replaces the entry for its MAIL_SERVER_SETTINGS_ID. A non-null but empty
            // iterator leaves the map null and the flag true, so the next lookup reads the table
            // again.
            while (iterator.hasNext()) {
                Row row = iterator.next();
                String password = (String) row.get("PASSWORD");
                try {
                	// To support password decryption on load
                    password = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password, 1);
                } catch (Exception e) {
                    out.log(Level.SEVERE, "Encrypting password failed {0}", e.getMessage());
                    // A decryption failure ends the load: rows already processed stay in the map
                    // and later rows are not read.
                    return;
                }
                
                SMTPProperties.updateMailServerSettings(
                		row.get("MAIL_SERVER_SETTINGS_ID"), 
                		row.get("SERVER_ADDRESS"), 
                		row.get("PORT_NUMBER"), 
                		row.get("TIMEOUT"), 
                		row.get("FROM_EMAIL_ADDRESS"), 
                		row.get("TO_EMAIL_ADDRESS"), 
                		row.get("USERNAME"), 
                		password, 
                		row.get("SECURE_CONNECTION_PROTOCOL"));
            }
        } catch (Exception e) {
            // Any other failure is only logged and the flag is unchanged, so a later lookup reads
            // again if the map is still null.
            out.log(Level.SEVERE, e.getMessage());
        }
    }

    /**
     * Arguments arrive as raw column values and are converted through String.valueOf. A null port
     * therefore becomes the string "null", and a null timeout makes Long.parseLong throw
     * NumberFormatException.
     */
    public static synchronized void updateMailServerSettings(Object type ,Object serverAddress, Object portNumber, Object timeout, Object fromEmailAddress, Object toEmailAddress, Object username, Object password, Object secureConnectionProtocol) {
        final SMTPProperties tempSettings = new SMTPProperties();
        tempSettings.serverAddress = (String) serverAddress;
        tempSettings.port = String.valueOf(portNumber);
        tempSettings.timeout = Long.parseLong(String.valueOf(timeout));
        tempSettings.fromEmailAddress = (String) fromEmailAddress;
        tempSettings.toEmailAddress = (String) toEmailAddress;
        tempSettings.username = (String) username;
        tempSettings.password = (String)password;
        tempSettings.secureConnectionProtocol = (String) secureConnectionProtocol;
        tempSettings.loadProperties();

    	// Created on first use, with initial capacity for the two supported keys.
    	if (mailServerSettingsMap == null) {
    		mailServerSettingsMap = new ConcurrentHashMap<Integer, SMTPProperties>(TOTAL_MAIL_SERVERS);
    	}
    	
    	isMailSettingsAvailable = true;

    	// For example, a Long 2 from the database becomes "2" and then the int 2.
    	int settingsType = Integer.parseInt(String.valueOf(type));
    	
    	String settings = "UNKNOWN";
    	
    	switch (settingsType) {

		case PRIMARY_MAIL_SETTINGS:
			mailServerSettingsMap.put(PRIMARY_MAIL_SETTINGS, tempSettings);
			settings = "PRIMARY";
			break;

		case SECONDARY_MAIL_SETTINGS:
			mailServerSettingsMap.put(SECONDARY_MAIL_SETTINGS, tempSettings);
			settings = "SECONDARY";
			break;

		// A type other than 1 or 2 builds an instance but stores nothing and logs UNKNOWN, though
		// the map is still created and the flag set.
		default:
			break;
		}
    	
		out.log(Level.INFO, " {0} MAIL SERVER SETTINGS LOADED" , settings);
    }

}
