/*
 * Holds Redis connection settings. The JSON constructor defaults a missing username or password to
 * "" and a missing sslEnabled to false. It always marks the password as encrypted, whereas the
 * six-argument constructor lets the caller choose. getDecryptedPassword resolves the real password
 * on first use and caches it. toString writes the keys the JSON constructor reads.
 */
package com.zoho.creator.configuration.info;

import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.servicelauncher.util.Util;

import org.json.simple.JSONObject;

public class RedisConf {
	
	private final String hostName;
	
	private final int port;

	private final String username;
	
	private final String password;
	
	/**
	 * The only mutable field. It caches the result of getDecryptedPassword.
	 */
	private String decryptedPassword;
	
	private final boolean isSSLEnabled;
	
	private final boolean isPasswordEncrypted;
	
	public RedisConf(String hostName, int port, String username, String password,boolean isSSLEnabled,boolean isPasswordEncrypted)
	{
		this.hostName=hostName;
		this.port=port;
		this.username=username;
		this.password=password;
		this.isSSLEnabled=isSSLEnabled;
		this.isPasswordEncrypted=isPasswordEncrypted;
	}
	public RedisConf(JSONObject jsonObject)
	{
		this.hostName=(String) jsonObject.get("hostName");
		// Parsed as in DBConf: a number or numeric string works, and a missing port throws
		// NumberFormatException.
		this.port=Integer.parseInt(String.valueOf(jsonObject.get("port")));
		this.username=jsonObject.get("username") != null ? (String) jsonObject.get("username") : "";
		this.password=jsonObject.get("password") != null ? (String) jsonObject.get("password") : "";
		// The value is cast to boolean, so it must be a JSON boolean. The string "true" would
		// throw ClassCastException.
		this.isSSLEnabled=jsonObject.get("sslEnabled") !=null ? (boolean) jsonObject.get("sslEnabled") : false;
		this.isPasswordEncrypted=true;
	}

	public void validateConf() throws ConfValidationException
	{
		if(Util.isNotValid(hostName))
		{
			throw new ConfValidationException("RedisHost should not be null or Empty");
		}
		
		if(Util.isNotValidPort(port))
		{
			throw new ConfValidationException("RedisPort should be in the range");
		}
		
		if(Util.isNotValid(username))
		{
			throw new ConfValidationException("RedisUserName should not be null or Empty");
		}
		
		if(Util.isNotValid(password))
		{
			throw new ConfValidationException("RedisPassword should not be null or Empty");
		}
	}

	public String getHostName() {
		return hostName;
	}

	public int getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
	
	public String getDecryptedPassword() throws Exception
	{
		// Only the first call does work and later calls return the cached value. If decrypt
		// throws, the cache stays null and the next call tries again.
		if(decryptedPassword==null)
		{
			if(isPasswordEncrypted)
			{
				decryptedPassword=InstallationSettings.decrypt(password);
			}
			else
			{
				this.decryptedPassword=this.password;
			}
		}
		return decryptedPassword;	
	}
	
	public boolean isSSLEnabled() {
		return isSSLEnabled;
	}
	
	public String toString()
	{
		// Writes the password as stored, not the decrypted value.
		return "{" + JSONObject.toString("hostName", hostName) + "," +  JSONObject.toString("port", port) + "," + JSONObject.toString("username", username) + ","
				+ JSONObject.toString("password", password) + "," + JSONObject.toString("sslEnabled", isSSLEnabled) + "}";
	}
}
