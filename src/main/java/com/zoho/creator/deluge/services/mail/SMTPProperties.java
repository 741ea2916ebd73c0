/*
 * Holds SMTP connection settings that are read once from a properties file into a lazily created
 * shared instance. The first getInstance call runs the private constructor, which calls
 * loadProperties. loadProperties fills serverProperties and copies the host, port, TLS flag, auth
 * flag, credentials and timeout into fields. clear drops the instance so the next getInstance
 * rereads the file, and getAuthenticator turns the loaded credentials into a mail Authenticator.
 */
package com.zoho.creator.deluge.services.mail;

import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SMTPProperties
{
	private static Logger out = Logger.getLogger(SMTPProperties.class.getName()); 
	private boolean authenticationRequired;
	private boolean tlsEnabled;

	private int timeout;
	
	/**
	 * Built once when the class initialises, from the client factory's config directory.
	 */
	private static final String PROPERTIES_FILE_PATH=IEClientFactory.getInstance().getClientProperties().getConfigDirPath()+File.separator+"WorkEngine"+File.separator+"smtp_server.properties";
	private String port  = null;
	private Properties serverProperties = new Properties();
	public String getPort()
	{
		return port;
	}
	
	public void setPort(String port)
	{
		this.port = port;
	}
	private String hostName  = null;
	public String getHostName()
	{
		return hostName;
	}
	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}
	private String userName  = null;
	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	private String password  = null;
	public String getPassword()
	{
		return password;
	}
 
	public void setPassword(String password)
	{
		this.password = password;
	}

	public boolean isTlsEnabled()
	{
		return tlsEnabled;
	}

	public boolean isAuthenticationRequired()
	{
		return authenticationRequired;
	}

	public int getTimeout()
	{
		return timeout;
	}
	
	public Properties getServerProperties()
	{
		return serverProperties;
	}
	
	private static SMTPProperties smtpProperties = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static SMTPProperties getInstance()
	{
		if (smtpProperties == null)
		{
			smtpProperties = new SMTPProperties();
		}

		return smtpProperties;
	}

	private SMTPProperties()
	{
		try
		{
			loadProperties();
			
			out.log(Level.INFO, "Accessing SMTP Server Properties...");
			out.log(Level.INFO, "Host Name : " + hostName);
			out.log(Level.INFO, "Port Number : " + port);
		}
		catch (NullPointerException e)
		{
			out.log(Level.SEVERE, e.getLocalizedMessage());
		}
	}
	
	/**
	 * A missing or unreadable file is only logged, which leaves the defaults in place: null
	 * strings, false flags and a zero timeout.
	 */
	private void loadProperties()
	{
		try (FileInputStream file = new FileInputStream(new File(PROPERTIES_FILE_PATH)))
		{
					
			serverProperties.load(file);
			
			// parseBoolean returns true only for "true" in any case, so an absent key means false.
			authenticationRequired = Boolean.parseBoolean(serverProperties.getProperty("mail.smtp.auth"));
			tlsEnabled = Boolean.parseBoolean(serverProperties.getProperty("mail.smtp.starttls.enable"));
			
			port = serverProperties.getProperty("mail.smtp.port");
			hostName = serverProperties.getProperty("mail.smtp.host");
		    
		    // Credentials are read only when auth is on; otherwise they stay null.
		    if(authenticationRequired){
		    	userName = serverProperties.getProperty("username");
		    	password = serverProperties.getProperty("password");
		    }
		    
		    timeout = Integer.parseInt(serverProperties.getProperty("mail.smtp.connectiontimeout"));			
		}
		catch (IOException e)
		{
			out.log(Level.SEVERE, e.getLocalizedMessage());
		}
	}

	/**
	 * The next getInstance rereads the file, while callers that hold the old instance keep its
	 * values.
	 */
	public synchronized static void clear()
	{
		smtpProperties = null;
	}
	
	public Authenticator getAuthenticator(){
		// Returns null when auth is off or either credential is missing.
		if(isAuthenticationRequired() && userName != null && password!= null){
			return new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication(){
					// Reads the fields at call time, so later setter calls change the credentials
					// that are supplied.
					return new PasswordAuthentication(userName, password);
				}
			};
		}
		return null;
	}
}
