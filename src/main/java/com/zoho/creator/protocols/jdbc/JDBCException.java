/*
 * Carries either a fixed ErrorKey or the message of a wrapped exception. getErrorJson renders it
 * as a JSON object with a message field and a status field of "error".
 */
package com.zoho.creator.protocols.jdbc;

import org.json.JSONObject;

public class JDBCException extends Exception {
	
	public enum ErrorKey {
		INVALID_PORT("Invalid port, please configure a valid port"), 

		INVALID_HOST("Invalid host, please configure a valid host"), 
		
		INVALID_DATABASE("Invalid database, please configure a valid database"),
		
		INVALID_CREDENTIALS("Invalid credentials, please configure a valid credentials"), 
		
		INVALID_QUERY("Invalid query"),
		
		INVALID_CONNECTION("Error while getting sql connection"),
		
		INVALID_PAYLOAD("Invalid payload data");
		
		
		public String message;

		ErrorKey(String message) {
			this.message = message;
		}
		
		public String getMessage() {
			return this.message;
		}
	}
	
	public ErrorKey errorKey;
	
	public JDBCException(Exception exception) {
		// Only the wrapped exception's message is kept: it is not set as the cause, and errorKey
		// stays null.
		super(exception.getMessage());
	}
	
	public JDBCException(ErrorKey errorKey) {
		this.errorKey = errorKey;
	}
	
	@Override
	public String getMessage() {
		// An ErrorKey message takes precedence over any message held by the superclass.
		return this.errorKey != null ? this.errorKey.getMessage() : super.getMessage();
	}
	
	public JSONObject getErrorJson() {
		JSONObject errorJson = new JSONObject();
		errorJson.put("message", getMessage());
		errorJson.put("status", "error");
		return errorJson;
	}
	

}
