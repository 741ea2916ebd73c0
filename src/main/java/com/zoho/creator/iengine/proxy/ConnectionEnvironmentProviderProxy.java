/*
 * Wraps a connection environment provider as a dynamic-proxy handler that forwards each call and
 * then deletes the connections the provider gathered on the proxied service. It follows the same
 * flow as the authorization handler, with two differences: two services are handled, and the audit
 * step sits in the finally block. The provider supplies both the ID list and the connector, and
 * this handler reads them only after the forwarded call.
 */
package com.zoho.creator.iengine.proxy;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.entity.manager.ProxyConnectionManager;
import com.zoho.creator.iengine.facade.ConnectionEnvironmentProviderImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ConnectionEnvironmentProviderProxy implements InvocationHandler {
	
	ConnectionEnvironmentProviderImpl provider;
	
	public ConnectionEnvironmentProviderProxy(ConnectionEnvironmentProviderImpl provider) {
		this.provider = provider;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// A throwing provider method surfaces its original exception, and the deletion step still
		// runs.
		Object object;
		try {
			object = method.invoke(provider, args);
		} catch (InvocationTargetException e) {
			// Unwrapping the reflective wrapper lets callers catch the provider's real exception
			// rather than InvocationTargetException.
			throw e.getCause();
		} finally {
			revokeProxiedReference();
			// Placed in finally, so it runs after the deletion step whether the call returned or
			// threw.
			writeAuditLogs();
		}
		return object;
	}
	
	// Deletes the connections collected by the provider on the proxied service
	private void revokeProxiedReference() throws Exception {
		List<String> idsToBeRevoked = provider.getIdsToBeRevoked();
		if(idsToBeRevoked == null || idsToBeRevoked.isEmpty()) {
			return;
		}
		Iterator<String> idItertor = idsToBeRevoked.iterator();
		ZCConnector connector = provider.getConnectionInfo().getConnector();
		// Connections are deleted only for proxied connectors; otherwise the collected IDs are
		// ignored.
		if(!connector.isProxied()) {
			return;
		}
		Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
		switch(systemService) {
			// ZOHOFLOW falls through to QNTRLBRIDGE, so both use the integrator fetched for
			// whichever service matched.
			case ZOHOFLOW:
			case QNTRLBRIDGE:
				ProxyConnectionManager connectionManager = ProxyConnectionManager.getIntegrator(systemService);
				while(idItertor.hasNext()) {
					connectionManager.deleteConnection(idItertor.next());
				}
				break;
			default:
				// Do nothing
				break;
		}
	}
	
	private void writeAuditLogs() {
	}

}
