package com.zoho.creator.iengine.facade;

/**
 * What IntegrationWriteHandler's proxy over AuthorizationProviderImpl offers: authorizing or
 * revoking the connection the provider was made for. getInstance() keeps the older facade, which
 * takes the connection on each call.
 */
public interface AuthorizationProvider {

	void create() throws Exception;

	void update() throws Exception;

	void delete() throws Exception;

	void revokeAndUnlink() throws Exception;

	void deleteAll(Long userId) throws Exception;

	static AuthorizationProviderFacade getInstance() {
		return AuthorizationProviderFacade.getInstance();
	}
}
