/*
 * Sets the shared reuseAppBean flag to true before each action invocation and then proceeds;
 * nothing in this class resets it afterwards.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

public class PopulationInterceptor implements Interceptor{

	@Override
	public void destroy() {

	}

	@Override
	public void init() {

	}

	@Override
	public String intercept(ActionInvocation actionInvocation) throws Exception {
		AppScriptUtil.reuseAppBean.set(true);
		return actionInvocation.invoke();
	}

}
