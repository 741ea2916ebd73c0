/*
 * Defines the operations on one connection's authorization, from create, link and unlink through
 * revocation and user status checks. Two static factories load an implementation by class name
 * through reflection and hand it the ConnectionInfo it will work on.
 */
package com.zoho.creator.iengine.entity.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor.AuthorizationStatus;
import java.util.List;

import org.json.JSONObject;

public interface AuthorizationManager {

	/**
	 * Reflection keeps this package from naming the processor class at compile time. A missing
	 * class or constructor surfaces as a checked reflection exception, and a failure inside the
	 * constructor arrives wrapped in InvocationTargetException.
	 */
	public static AuthorizationManager getInstance(ConnectionInfo connectionInfo) throws Exception {
		String managerClassName = "com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor";
		return (AuthorizationManager) Class.forName(managerClassName).getConstructor(ConnectionInfo.class).newInstance(connectionInfo);
	}
	
	/**
	 * Picks the environment processor class instead, loaded the same reflective way, and only
	 * connectionInfo reaches its constructor.
	 */
	public static AuthorizationManager getInstance(ConnectionInfo connectionInfo, boolean environment) throws Exception {
		String managerClassName = "com.zoho.creator.ipaas.processor.authorization.ZCEnvironmentProcessor";
		return (AuthorizationManager) Class.forName(managerClassName).getConstructor(ConnectionInfo.class).newInstance(connectionInfo);
	}

	void create() throws Exception;

	void update() throws Exception;

	void unlink() throws Exception;

	void delete() throws Exception;
	
	void deleteAll(Long userId) throws Exception;

	void revokeAndUnlink() throws Exception;

	void link() throws Exception;

	void updateConfigParam(boolean allowEmptyConfigParam) throws Exception;

	boolean isAuthReferred(Long authId) throws DataAccessException;

	Long getAuthorizationId(Long connectionEnvironmentId, Long userId) throws DataAccessException;

	Long getAuthModifiedTime(Long authId) throws Exception;

	void markAsPrimary() throws Exception;

	void unlink(boolean retainConfig) throws Exception;

	/**
	 * The status type is a nested enum of the processor class, so this contract still compiles
	 * against that class.
	 */
	void changeUserAuthStatus(AuthorizationStatus authStatus) throws Exception;

	AuthorizationStatus checkUserAuthStatus() throws Exception;

	boolean hasUserConnectedAuthorization() throws Exception;

	int getUserConnectedAuthorizationCount() throws Exception;

	JSONObject checkUserAuthorization() throws Exception;

	void updateAuthInfo() throws Exception;

	/**
	 * Ids of the authorizations on the proxied service that this manager's deletions left
	 * unreferenced; the caller deletes them on that service.
	 */
	List<String> getIdsToBeRevoked();

}
