/*
 * Signals a failed connection authorization, carrying the connection and service it concerns plus
 * two ways to describe the failure: an OAuth error code string set through setErrorCode, or an
 * AuthorizationErrorKey. getDescription turns whichever is present into a message key, preferring
 * the OAuth code.
 */
package com.zoho.creator.iengine.exception;

import com.zoho.creator.iengine.dao.connection.ZCConnection;

public class AuthorizationException extends IntegrationException {
	
	private String connectionName;
	private ZCConnection.ConnectionType connectionType;
	private String connectedServiceName;
	private String errorCode;
	private AuthorizationErrorKey errorKey;
	
	/**
	 * Each key may carry a message key; PERMISSION_DENIED and SYS_CONNECTION_AUTH_ERR use the
	 * empty constructor, so their message is null.
	 */
	public enum AuthorizationErrorKey{
		PERMISSION_DENIED,
		AUTHTOKEN_REAUTHORIZE_DENIED("zc.live.pages.connections.authtoken.error"),
		SYS_CONNECTION_AUTH_ERR,
		GENERAL_AUTH_ERROR("zc.general.erralert1msg"),
		SUPER_ADMIN_ACTION_REQUIRED("zc.connection.auth.contactadmin"),
		NO_SUBSCRIPTION("zc.connections.authorizefailure.nosubscription"),
		// Switching or revoking another admin's authorization is refused with the contact-admin message.
		ADMIN_SWITCH_DENIED("zc.connection.auth.contactadmin"),
		ADMIN_REVOKE_DENIED("zc.connection.auth.contactadmin");
		
		private String errorMsg;
		
		AuthorizationErrorKey(){}
		
		AuthorizationErrorKey(String errorMsg){
			this.errorMsg = errorMsg;
		}
		/**
		 * Returns the same field as getErrorMessage.
		 */
		public String getErrroMessage(){
			return errorMsg;
		}
		public String getErrorMessage(){
			return errorMsg;
		}
	}
	
	/**
	 * Maps OAuth error strings received on a failed authorization to message keys; GENERAL_ERROR
	 * doubles as the fallback for any code not listed.
	 */
	public enum OauthErrorCode{
		
		ACCESS_DENIED("access_denied","zc.connectors.authorize.error.accessdenied"),
		UNAUTHORIZED_CLIENT("unauthorized_client","zc.connectors.authorize.error.unauthorizedclient"),
		UNSUPPORTED_RESPONSE_TYPE("unsupported_response_type","zc.connectors.authorize.error.unsupportedresponsetype"),
		INVALID_SCOPE("invalid_scope","zc.connectors.authorize.error.invalidscope"),
		SERVER_ERROR("server_error","zc.connectors.authorize.error.servererror"),
		TEMPORARILY_UNAVAILABLE("temporarily_unavailable","zc.connectors.authorize.error.unavailable"),
		GENERAL_ERROR("general_error","zc.connectors.authorize.error.invalidrequest"),
		// The authorization was not completed within the allowed time.
		AUTH_TIMED_OUT("auth_timed_out","zc.connectors.authorize.error.timedout");
		
		private String errorCode;
		private String errorKey;
		OauthErrorCode(String errorCode, String errorKey){
			this.errorCode = errorCode;
			this.errorKey = errorKey;
		}
		private String getErrorCode(){
			return errorCode;
		}
		public String getErrorKey(){
			return errorKey;
		}
		/**
		 * Matches ignoring case, so "Access_Denied" yields ACCESS_DENIED and its accessdenied key;
		 * an unknown string, or null since equalsIgnoreCase(null) is false, falls through to
		 * GENERAL_ERROR.
		 */
		public static OauthErrorCode getErrorCode(String errorCode){
			for(OauthErrorCode authErrorCode : OauthErrorCode.values()){
				if(authErrorCode.getErrorCode().equalsIgnoreCase(errorCode)){
					return authErrorCode;
				}
			}
			return GENERAL_ERROR;
		}
	}

	public AuthorizationException() {
		// IntegrationException's no-argument constructor runs first and sets its own default,
		// which this line then replaces.
		errorMessage= "Exception occurred during Authorization";
	}

	public AuthorizationException(Exception exception) {
		super(exception);
	}
	
	public AuthorizationException(String errorMsg, Exception exception) {
		super(errorMsg, exception);
	}

	/**
	 * Only the key is stored; errorMessage keeps IntegrationException's generic default, and
	 * getDescription is the way to get a key-specific message key.
	 */
	public AuthorizationException(AuthorizationErrorKey errorKey) {
		this.errorKey = errorKey;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getConnectionName() {
		return connectionName;
	}
	
	public void setConnectionType(ZCConnection.ConnectionType connectionType) {
		this.connectionType = connectionType;
	}
	
	public ZCConnection.ConnectionType getConnectionType() {
		return connectionType;
	}

	public void setConnectedServiceName(String serviceName) {
		this.connectedServiceName = serviceName;
	}

	public String getConnectedServiceName() {
		return connectedServiceName;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String authErrorCode) {
		this.errorCode = authErrorCode;
	}
	
	public AuthorizationErrorKey getErrorKey() {
		return errorKey;
	}

	public void setErrorKey(AuthorizationErrorKey errorKey) {
		this.errorKey = errorKey;
	}

	/**
	 * Message key describing the failure: the key of the OAuth error code when one is set, else the
	 * message of the authorization error key (null when neither gives one).
	 */
	public String getDescription() {
		if (errorCode != null) {
			// Any non-null code wins over errorKey, even an unrecognised one: "foo" gives
			// GENERAL_ERROR's invalidrequest key.
			return OauthErrorCode.getErrorCode(errorCode).getErrorKey();
		}
		return errorKey != null ? errorKey.getErrorMessage() : null;
	}
}
