/*
 * Wraps a connection's authorization and environment providers in JDK dynamic proxies. Each
 * factory method takes the implementation class's loader and interfaces, builds a handler around
 * the instance returned by getInstance for the given connection, and casts the proxy to the
 * provider interface. Each call on the returned object is dispatched to that handler's invoke
 * method.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.proxy.AuthorizationProviderProxy;
import com.zoho.creator.iengine.proxy.ConnectionEnvironmentProviderProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class IntegrationWriteHandler {

	public static AuthorizationProvider getAuthorizationProvider(ConnectionInfo connectionInfo) throws Exception {
		ClassLoader loader = AuthorizationProviderImpl.class.getClassLoader();
		// getInterfaces lists only interfaces declared directly on this class, so the cast below
		// throws ClassCastException if AuthorizationProvider is not among them.
		Class<?>[] interfaces = AuthorizationProviderImpl.class.getInterfaces();
		InvocationHandler h = new AuthorizationProviderProxy(AuthorizationProviderImpl.getInstance(connectionInfo));
		AuthorizationProvider authorizationProvider = (AuthorizationProvider) Proxy.newProxyInstance(loader, interfaces, h);
		return authorizationProvider;
	}
	
	public static ConnectionEnvironmentProvider getConnectionEnvironmentProvider(ConnectionInfo connectionInfo) throws Exception {
		ClassLoader loader = ConnectionEnvironmentProviderImpl.class.getClassLoader();
		Class<?>[] interfaces = ConnectionEnvironmentProviderImpl.class.getInterfaces();
		InvocationHandler h = new ConnectionEnvironmentProviderProxy(ConnectionEnvironmentProviderImpl.getInstance(connectionInfo));
		ConnectionEnvironmentProvider connectionEnvironmentProvider = (ConnectionEnvironmentProvider) Proxy.newProxyInstance(loader, interfaces, h);
		return connectionEnvironmentProvider;
	}
	
}
