/*
 * Dynamic-proxy handler around one bean. It takes the simple name of the method's declaring type,
 * so "a.b.UsageFnBean" gives "UsageFnBean". It passes that name and the method name to
 * FunctionBeanConfig.validate before the call. It then invokes the wrapped bean and rethrows the
 * reflective exception's cause.
 */
package com.zoho.creator.functionbean.proxy;

import com.zoho.creator.functionbean.FunctionBean;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class FunctionBeanProxy implements InvocationHandler {

	private FunctionBean functionBean;
	
	public FunctionBeanProxy(FunctionBean functionBean) {
		this.functionBean = functionBean;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		
		String className = method.getDeclaringClass().getName();
		String functionBeanName = className.substring(className.lastIndexOf(".") + 1);
		FunctionBeanConfig.validate(functionBeanName, method.getName());
		
		try {
			return (method.invoke(functionBean, args));
		}
		catch(Exception ex){
			throw ex.getCause();
		}
	}
	
}
