/*
 * Struts interceptor whose intercept returns null without calling invoke, so the interceptor chain
 * does not continue.
 */
package com.zoho.creator.service.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

public class BookingsAPIInterceptor implements Interceptor
{

	@Override
	public void destroy() {}
	
	@Override
	public void init() {}

	@Override
	public String intercept(ActionInvocation actionInvocation) throws Exception
	{
		return null;
	}
}
