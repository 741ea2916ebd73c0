/*
 * Hands out function beans as dynamic proxies built lazily. On its first call, each getter wraps
 * the Impl class's singleton in a FunctionBeanProxy handler and creates a java.lang.reflect.Proxy
 * for the interfaces that Impl class declares. It then caches the proxy in a static field for
 * later calls.
 */
package com.zoho.creator.functionbean;

import com.zoho.creator.functionbean.proxy.FunctionBeanProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class FnBeanProviderImpl extends FnBeanProvider {
	
	/**
	 * These are static caches, so every instance of this provider shares the same proxies; null
	 * means the proxy is not built yet.
	 */
	private static UsageFnBean usageFnBeanProxyInstance=null;
	private static VariableFnBean variableFnBeanProxyInstance = null;
	private static RoomFunctionBean roomFunctionBeanProxyInstance =null;
	private static FavouriteComponentFnBean favouriteComponentFnBeanProxyInstance = null;
	
	@Override
	public UsageFnBean getUsageFnBeanInstance() {
		if(usageFnBeanProxyInstance==null){
			ClassLoader classLoader=UsageFnBeanImpl.class.getClassLoader();
			// getInterfaces returns only the interfaces the Impl class declares directly, and the
			// cast below succeeds only when the bean interface is among them.
			Class[] implementedInterfaces=UsageFnBeanImpl.class.getInterfaces();
			InvocationHandler handler= new FunctionBeanProxy(UsageFnBeanImpl.getUsageFnBeanInstance());
			usageFnBeanProxyInstance=(UsageFnBean)Proxy.newProxyInstance(classLoader,implementedInterfaces,handler);
			
		}
		return usageFnBeanProxyInstance;
	}
	
	@Override
	public VariableFnBean getVariableFnBeanInstance() {
		if(variableFnBeanProxyInstance==null) {
			ClassLoader classLoader=VariableFnBeanImpl.class.getClassLoader();
			Class[] implementedInterfaces=VariableFnBeanImpl.class.getInterfaces();
			InvocationHandler handler= new FunctionBeanProxy(VariableFnBeanImpl.getVariableFnBeanInstance());
			variableFnBeanProxyInstance=(VariableFnBean)Proxy.newProxyInstance(classLoader,implementedInterfaces,handler);
		}
		return variableFnBeanProxyInstance;
	}
	
	RoomFunctionBean getRoomFunctionBeanInstance() {
		if(roomFunctionBeanProxyInstance==null) {
			ClassLoader classLoader=RoomFunctionBeanImpl.class.getClassLoader();
			Class[] implementedInterfaces=RoomFunctionBeanImpl.class.getInterfaces();
			InvocationHandler handler= new FunctionBeanProxy(RoomFunctionBeanImpl.getRoomFunctionBeanInstance());
			roomFunctionBeanProxyInstance=(RoomFunctionBean)Proxy.newProxyInstance(classLoader,implementedInterfaces,handler);
		}
		return roomFunctionBeanProxyInstance;
	}
	
	@Override
	FavouriteComponentFnBean getFavouriteComponentFnBeanInstance() {
		if(favouriteComponentFnBeanProxyInstance==null) {
			ClassLoader classLoader=FavouriteComponentFnBeanImpl.class.getClassLoader();
			Class[] implementedInterfaces=FavouriteComponentFnBeanImpl.class.getInterfaces();
			// Wraps the eager singleton from FavouriteComponentFnBeanImpl, so every proxy call
			// reaches that one stateless object through FunctionBeanProxy.
			InvocationHandler handler= new FunctionBeanProxy(FavouriteComponentFnBeanImpl.getFavouriteComponentFnBeanInstance());
			favouriteComponentFnBeanProxyInstance=(FavouriteComponentFnBean)Proxy.newProxyInstance(classLoader,implementedInterfaces,handler);
		}
		return favouriteComponentFnBeanProxyInstance;
	}

}
