/*
 * Hands out function beans wrapped in dynamic proxies. Each getter obtains a bean: from a shared
 * instance, from UserFnBeanAssist, or, for app groups, newly built for the application ID.
 * getProxyInstance then wraps the bean so that every interface call goes through a
 * FunctionBeanProxy handler holding the real bean. The proxy is cast to the interface the caller
 * asked for.
 */
package com.zoho.creator.authz.manager;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppGroupFnBean;
import com.zoho.creator.authz.functionbean.AppOwnerFnBean;
import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.OrgOwnerFnBean;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.PortalUserFnBean;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.functionbean.UserFnBeanAssist;
import com.zoho.creator.authz.internal.functionbean.AppOwnerFnBeanImpl;
import com.zoho.creator.authz.internal.functionbean.CoreAppGroupFnBeanImpl;
import com.zoho.creator.authz.internal.functionbean.OrgOwnerFnBeanImpl;
import com.zoho.creator.authz.internal.functionbean.PortalUserFnBeanImpl;
import com.zoho.creator.authz.internal.functionbean.SharedWorkspacesFnBeanImpl;
import com.zoho.creator.functionbean.FunctionBean;
import com.zoho.creator.functionbean.proxy.FunctionBeanProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AuthManager {
    public static OrgUserFnBean getOrgUserFnBean() throws UserException {
        return (OrgUserFnBean) getProxyInstance(UserFnBeanAssist.getInstance().getOrgUserFnBean());
    }

    public static AppUserFnBean getAppUserFnBean(Long applicationId) throws UserException {
        return (AppUserFnBean) getProxyInstance(UserFnBeanAssist.getInstance().getAppUserFnBean(applicationId));
    }

    /**
     * Unlike the other getters, this builds a new bean on every call, bound to the given
     * application ID.
     */
    public static AppGroupFnBean getAppGroupFnBean(Long applicationId) throws UserException {
        return (AppGroupFnBean) getProxyInstance(new CoreAppGroupFnBeanImpl(applicationId));
    }

    public static SharedWorkspacesFnBean getSharedWorkspacesFnBean() {
        return (SharedWorkspacesFnBean) getProxyInstance(SharedWorkspacesFnBeanImpl.getInstance());
    }

    public static OrgOwnerFnBean getOrgOwnerFnBean() {
        return (OrgOwnerFnBean) getProxyInstance(OrgOwnerFnBeanImpl.getInstance());
    }

    public static PortalUserFnBean getPortalUserFnBean() {
        return (PortalUserFnBean) getProxyInstance(PortalUserFnBeanImpl.getInstance());
    }

    public static AppOwnerFnBean getAppOwnerFnBean(){
        return (AppOwnerFnBean) getProxyInstance(AppOwnerFnBeanImpl.getInstance());
    }

    /**
     * Uses the interfaces the bean's class declares itself, or, if it declares none, those of its
     * direct superclass; deeper ancestors are not checked. For example, if A extends B and only B
     * implements X, A.getInterfaces() is empty, so X is taken from B. The casts here and in the
     * getters succeed only if the collected interfaces include the target type; otherwise they
     * throw ClassCastException.
     */
    private static FunctionBean getProxyInstance(FunctionBean functionBean){
        Class clazz = functionBean.getClass();
        ClassLoader classLoader = clazz.getClassLoader();
        Class[] interfaces = null;
        if (clazz.getInterfaces().length != 0) {
            interfaces = clazz.getInterfaces();
        } else {
            interfaces = clazz.getSuperclass().getInterfaces();
        }
        // Each call makes a new handler and a new proxy, even when the bean itself is a shared
        // instance.
        InvocationHandler handler  = new FunctionBeanProxy(functionBean);
        FunctionBean proxy = (FunctionBean) Proxy.newProxyInstance(classLoader, interfaces, handler);
        return proxy;
    }
}
