/*
 * Hands out function beans for org users, app users and the org owner, each wrapped in a JDK
 * dynamic proxy. Calls on the proxy go through a FunctionBeanProxy around the real bean, so
 * callers see only the bean's interfaces.
 */
package com.zoho.creator.authz.manager;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.OrgOwnerFnBean;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.UserFnBeanAssist;
import com.zoho.creator.authz.internal.functionbean.OrgOwnerFnBeanImpl;
import com.zoho.creator.functionbean.FunctionBean;
import com.zoho.creator.functionbean.proxy.FunctionBeanProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AuthManager
{
    public static OrgUserFnBean getOrgUserFnBean() throws UserException
    {
        // The cast succeeds only if OrgUserFnBean is among the interfaces getProxyInstance picked;
        // otherwise it throws ClassCastException.
        return (OrgUserFnBean) getProxyInstance(UserFnBeanAssist.getInstance().getOrgUserFnBean());
    }

    public static AppUserFnBean getAppUserFnBean(Long applicationId) throws UserException
    {
        return (AppUserFnBean) getProxyInstance(UserFnBeanAssist.getInstance().getAppUserFnBean(applicationId));
    }

	public static OrgOwnerFnBean getOrgOwnerFnBean()
	{
		return (OrgOwnerFnBean) getProxyInstance(OrgOwnerFnBeanImpl.getInstance());
	}
	
    // Wraps the bean in a dynamic proxy over its own interfaces, or its superclass's if it declares none
    private static FunctionBean getProxyInstance(FunctionBean functionBean)
    {
        Class<?> klass = functionBean.getClass();
        ClassLoader classLoader = klass.getClassLoader();
        Class<?>[] interfaces;
        // getInterfaces lists only the interfaces declared directly on the class, so a bean class
        // that declares none is proxied with its parent's list. If the parent also declares none,
        // the proxy implements no interface and the callers' casts fail.
        if (klass.getInterfaces().length != 0)
        {
            interfaces = klass.getInterfaces();
        } 
        else
        {
            interfaces = klass.getSuperclass().getInterfaces();
        }
        InvocationHandler handler = new FunctionBeanProxy(functionBean);
        return (FunctionBean) Proxy.newProxyInstance(classLoader, interfaces, handler);
    }
}
