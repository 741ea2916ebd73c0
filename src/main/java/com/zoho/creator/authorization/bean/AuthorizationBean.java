/*
 * Declares the authorization service contract: setting up global variables, authorizing a servlet
 * request and response pair, and invoking a call with a path parameter.
 */
package com.zoho.creator.authorization.bean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface AuthorizationBean
{
	public void initGlobalVariables() throws Exception;
	public void authorize(HttpServletRequest  httpservletrequest, HttpServletResponse httpservletresponse) throws Exception;
	public String callInvoke(Object pathParam) throws Exception;
}
