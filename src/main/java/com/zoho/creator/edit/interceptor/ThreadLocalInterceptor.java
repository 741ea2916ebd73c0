/*
 * Abstract base for interceptors that run an action with thread-local state reset first. It
 * declares no intercept method, so a subclass must supply one and call invoke with a bean scope.
 * invoke clears every thread-local through AppScriptUtil and then hands the invocation to the
 * ActionInvocation bean looked up for that scope.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.bean.ActionInvocationBean;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ThreadLocalInterceptor implements Interceptor 
{
	private static final long 
					serialVersionUID = -1598467413574224415L;
	
	private static final Logger LOGGER = Logger.getLogger(ThreadLocalInterceptor.class.getName());
			
	public String invoke(ActionInvocation invocation, String scope) throws Exception 
	{
		if( LOGGER.isLoggable(Level.INFO) )
		{
			LOGGER.info(System.lineSeparator()+"Clearing threadlocals .."+System.lineSeparator());
		}
		    // Resetting before the call keeps values left on this thread by earlier work from
		    // being seen by the action.
		    AppScriptUtil.initAllThreadLocal();           
			ActionInvocationBean actionBean = (ActionInvocationBean) BeanUtil.lookup("ActionInvocation", scope);;
			
			// The result string of the delegated invocation is returned as the interceptor's
			// result.
			return actionBean.callInvoke(invocation);
	}
	
	public void init() {}
	
	public void destroy() {}
}
