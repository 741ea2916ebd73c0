package com.zoho.creator.iengine.entity.manager;

import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

public interface AuthorizationManager {

	/**
	 * Loaded by class name, so the named class must be on the classpath, implement this interface
	 * and have a public constructor that takes a ConnectionInfo.
	 */
	public static AuthorizationManager getInstance(ConnectionInfo connectionInfo) throws Exception {
		String managerClassName = "com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor";
		return (AuthorizationManager) Class.forName(managerClassName).getConstructor(ConnectionInfo.class).newInstance(connectionInfo);
	}
	
	/**
	 * This overload always builds the environment processor instead of the authorization
	 * processor.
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

}
