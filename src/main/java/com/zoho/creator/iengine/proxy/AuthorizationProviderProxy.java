/*
 * Wraps an authorization provider as a dynamic-proxy handler, so every forwarded call is followed
 * by cleanup. After the provider method runs, the IDs the provider gathered are read back and
 * deleted through the proxy integrator for the connector's service. The provider owns both the ID
 * list and the connection info, and this handler only reads them after each call.
 */
package com.zoho.creator.iengine.proxy;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.entity.manager.ProxyConnectionManager;
import com.zoho.creator.iengine.facade.AuthorizationProviderImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AuthorizationProviderProxy implements InvocationHandler {
	
	AuthorizationProviderImpl provider;
	
	public AuthorizationProviderProxy(AuthorizationProviderImpl provider) {
		this.provider = provider;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// If the provider method throws, revocation still runs and the original cause is rethrown.
		Object object;
		try {
			// Reflection wraps whatever the target throws in InvocationTargetException, so
			// rethrowing its cause hands callers the provider's own exception type.
			object = method.invoke(provider, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		} finally {
			revokeProxiedReference();
		}
		// Reached only when the call returned normally, unlike revocation, which runs on both
		// paths.
		writeAuditLogs();
		return object;
	}
	
	// Deletes the authorizations collected by the provider on the proxied service
	private void revokeProxiedReference() throws Exception {
		List<String> idsToBeRevoked = provider.getIdsToBeRevoked();
		if(idsToBeRevoked == null || idsToBeRevoked.isEmpty()) {
			return;
		}
		Iterator<String> idItertor = idsToBeRevoked.iterator();
		ZCConnector connector = provider.getConnectionInfo().getConnector();
		// A connector that is not proxied returns here, leaving the collected IDs undeleted.
		if(!connector.isProxied()) {
			return;
		}
		Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
		// Only a QNTRLBRIDGE service gets deletions; any other service leaves the IDs as they are.
		switch(systemService) {
			case QNTRLBRIDGE: {
				ProxyConnectionManager connectionManager = ProxyConnectionManager.getIntegrator(systemService);
				while(idItertor.hasNext()) {
					connectionManager.deleteAuthorization(idItertor.next());
				}
				break;
			}
			default: {
				// Do nothing
				break;
			}
		}
	}
	
	private void writeAuditLogs() {
	}

}
