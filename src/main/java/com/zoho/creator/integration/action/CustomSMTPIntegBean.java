/*
 * Holds one SMTP configuration's settings, filled either by setters when used as CustomSMTPInteg's
 * model or from a stored JSON object. Every value is kept as a string, port and configId included.
 */
package com.zoho.creator.integration.action;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSMTPIntegBean {
	
	String configId;
	String username;
	String password;
	String port;
	String secureConnection;
	String smtpServer;
	String emailId;
	String accountName;
	String config;
	
	public String getConfigId() {
		return configId;
	}
	public void setConfigId(String configId) {
		this.configId = configId;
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
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getSecureConnection() {
		return secureConnection;
	}
	public void setSecureConnection(String secureConnection) {
		this.secureConnection = secureConnection;
	}
	public String getSmtpServer() {
		return smtpServer;
	}
	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getConfig() {
		return config;
	}
	public void setConfig(String config) {
		this.config = config;
	}
	public String getAccountName() {
		// A null or empty name reads as the label "SMTP Account"; the field itself is left
		// unchanged.
		if(this.accountName == null || this.accountName.isEmpty()){
			return "SMTP Account";
		}else{
			return this.accountName;
		}
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public CustomSMTPIntegBean(){
		
	}
	/**
	 * Each of the six required keys must exist or get throws JSONException; String.valueOf turns a
	 * JSON null into the text "null". configID must be non-null.
	 */
	public CustomSMTPIntegBean(JSONObject configObj,Long configID)throws JSONException{
		configId = configID.toString();
		emailId=String.valueOf(configObj.get("emailId"));
		username=String.valueOf(configObj.get("username"));
		password=String.valueOf(configObj.get("password"));
		port=String.valueOf(configObj.get("port"));
		smtpServer=String.valueOf(configObj.get("smtpServer"));
		secureConnection = String.valueOf(configObj.get("secureConnection"));
		// accountName is optional; without it the field stays null and the getter's fallback label
		// applies.
		if(configObj.has("accountName")){
			accountName = String.valueOf(configObj.get("accountName"));
		}
	}
	/**
	 * Same parsing as above, but configId is left null.
	 */
	public CustomSMTPIntegBean(JSONObject configObj)throws JSONException{
		emailId=String.valueOf(configObj.get("emailId"));
		username=String.valueOf(configObj.get("username"));
		password=String.valueOf(configObj.get("password"));
		port=String.valueOf(configObj.get("port"));
		smtpServer=String.valueOf(configObj.get("smtpServer"));
		secureConnection = String.valueOf(configObj.get("secureConnection"));
		if(configObj.has("accountName")){
			accountName = String.valueOf(configObj.get("accountName"));
		}
	}
}
