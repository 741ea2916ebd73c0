/*
 * Hands out the org-user and app-user function beans wrapped in JDK dynamic proxies: each getter
 * fetches the implementation instance and passes it to getProxyInstance, so every interface call
 * on the returned object goes first through a FunctionBeanProxy handler around that instance.
 */
package com.zoho.creator.authz.manager;

import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.internal.functionbean.AppUserFnBeanImpl;
import com.zoho.creator.authz.internal.functionbean.OrgUserFnBeanImpl;
import com.zoho.creator.functionbean.FunctionBean;
import com.zoho.creator.functionbean.proxy.FunctionBeanProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AuthManager
{
	public static OrgUserFnBean getOrgUserFnBean()
	{
		return (OrgUserFnBean) getProxyInstance(OrgUserFnBeanImpl.getInstance());
	}
	
	public static AppUserFnBean getAppUserFnBean(Long applicationId)
	{
		return (AppUserFnBean) getProxyInstance(AppUserFnBeanImpl.getInstance(applicationId));
	}
	
	private static FunctionBean getProxyInstance(FunctionBean functionBean)
	{
		Class<?> klass = functionBean.getClass();
		ClassLoader classLoader = klass.getClassLoader();
		// Only interfaces the implementation class declares itself are proxied, so the casts here
		// and in the getters succeed only if the needed interface is among them or extends one of
		// them.
		Class<?>[] interfaces = klass.getInterfaces();
		InvocationHandler handler = new FunctionBeanProxy(functionBean);
		return (FunctionBean) Proxy.newProxyInstance(classLoader, interfaces, handler);
	}
}
