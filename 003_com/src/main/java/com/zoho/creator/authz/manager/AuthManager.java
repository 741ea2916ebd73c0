/*
 * Hands out function beans for org users, app users and org owners. Each bean is wrapped in a JDK
 * dynamic proxy, so every interface call on the returned object goes to a FunctionBeanProxy that
 * holds the real instance. The three public getters differ only in which Impl singleton they pass
 * to getProxyInstance.
 */
package com.zoho.creator.authz.manager;

import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.OrgOwnerFnBean;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.internal.functionbean.AppUserFnBeanImpl;
import com.zoho.creator.authz.internal.functionbean.OrgOwnerFnBeanImpl;
import com.zoho.creator.authz.internal.functionbean.OrgUserFnBeanImpl;
import com.zoho.creator.functionbean.FunctionBean;
import com.zoho.creator.functionbean.proxy.FunctionBeanProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AuthManager {

    public static OrgUserFnBean getOrgUserFnBean() {
        OrgUserFnBean orgUserFnBean = (OrgUserFnBean) getProxyInstance(OrgUserFnBeanImpl.getInstance());
        return orgUserFnBean;
    }

    public static AppUserFnBean getAppUserFnBean(Long applicationId) {
        AppUserFnBean appUserFnBean = (AppUserFnBean) getProxyInstance(AppUserFnBeanImpl.getInstance(applicationId));
        return appUserFnBean;
    }

    public static OrgOwnerFnBean getOrgOwnerFnBean() {
        OrgOwnerFnBean orgOwnerFnBean = (OrgOwnerFnBean) getProxyInstance(OrgOwnerFnBeanImpl.getInstance());
        return orgOwnerFnBean;
    }

    private static FunctionBean getProxyInstance(FunctionBean functionBean) {
        Class functionBeanClazz = functionBean.getClass();
        ClassLoader classLoader = functionBeanClazz.getClassLoader();
        // getInterfaces returns only the interfaces the Impl class declares itself, not ones
        // inherited from a superclass. So the cast in each public getter holds only if the Impl
        // class directly implements the requested interface, otherwise it throws
        // ClassCastException.
        Class[] interfaces = functionBeanClazz.getInterfaces();
        InvocationHandler functionBeanProxy = new FunctionBeanProxy(functionBean);
        FunctionBean fnBeanProxy = (FunctionBean) Proxy.newProxyInstance(classLoader, interfaces, functionBeanProxy);
        return fnBeanProxy;
    }
}
