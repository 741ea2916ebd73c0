/*
 * Represents an authorization failure for a connection. It carries an optional error key, the
 * connection's type and name, the connected service's name and a free-form error code. The
 * constructors set only the key, a cause or a message. The connection details are filled in
 * afterwards through the setters, so a handler must null-check each getter.
 */
package com.zoho.creator.iengine.exception;

import com.zoho.creator.iengine.dao.connection.ZCConnection;

public class AuthorizationException extends IntegrationException
{
	/**
	 * Some keys carry a resource-bundle message key and others carry none. For PERMISSION_DENIED
	 * and SYS_CONNECTION_AUTH_ERR, getErrroMessage returns null.
	 */
	public enum AuthorizationErrorKey
	{
		PERMISSION_DENIED,
		AUTHTOKEN_REAUTHORIZE_DENIED("zc.live.pages.connections.authtoken.error"),
		SYS_CONNECTION_AUTH_ERR,
		GENERAL_AUTH_ERROR("zc.general.erralert1msg"),
		SUPER_ADMIN_ACTION_REQUIRED("zc.connection.auth.contactadmin"),
		NO_SUBSCRIPTION("zc.connections.authorizefailure.nosubscription");
		private String errorMsg;
		
		/**
		 * Used by the constants declared without an argument, so errorMsg stays null for them.
		 */
		AuthorizationErrorKey(){ }
		
		AuthorizationErrorKey(String errorMsg){ this.errorMsg = errorMsg; }
		
		public String getErrroMessage(){ return this.errorMsg; }
	}
	
	private ZCConnection.ConnectionType connectionType;
	private String connectionName;
	private String connectedServiceName;
	private AuthorizationErrorKey errorKey;
	private String errorCode;
	
	/**
	 * Writes the inherited errorMessage field directly. The error key and the connection details
	 * stay null.
	 */
	public AuthorizationException() 
	{
		this.errorMessage = "Exception occurred during Authorization";
	}
	
	public AuthorizationException(Exception exception) 
	{
		super(exception);
	}
	
	public AuthorizationException(String errorMsg, Exception exception) 
	{
		super(errorMsg, exception);
	}
	
	/**
	 * Sets no message text here, so callers that need one must rely on the key or on setters.
	 */
	public AuthorizationException(AuthorizationErrorKey errorKey) 
	{
		this.errorKey = errorKey;
	}
	
	public void setConnectionName(String connectionName) 
	{
		this.connectionName = connectionName;
	}
	
	public String getConnectionName() 
	{
		return connectionName;
	}
	
	public void setConnectionType(ZCConnection.ConnectionType connectionType) 
	{
		this.connectionType = connectionType;
	}
	
	public ZCConnection.ConnectionType getConnectionType() 
	{
		return connectionType;
	}
	
	public void setConnectedServiceName(String serviceName) 
	{
		this.connectedServiceName = serviceName;
	}
	
	public String getConnectedServiceName() 
	{
		return connectedServiceName;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}
	
	/**
	 * @param authErrorCode the errorCode to set
	 */
	public void setErrorCode(String authErrorCode) {
		this.errorCode = authErrorCode;
	}

	public AuthorizationErrorKey getErrorKey() { return this.errorKey; }

	public void setErrorKey(AuthorizationErrorKey errorKey) { this.errorKey = errorKey; }

}
