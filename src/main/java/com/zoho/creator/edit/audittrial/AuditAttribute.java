/*
 * Wraps audit query inputs taken either from a servlet request or from a plain string map, and
 * gives subclasses one lookup with a default.
 */
package com.zoho.creator.edit.audittrial;

import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AuditAttribute
{
    private static Logger logger = Logger.getLogger(AuditAttribute.class.getName());
	protected HttpServletRequest request;
	protected Map<String,String> params;

	public HttpServletRequest getRequest() 
	{
		return request;
	}

	public AuditAttribute(HttpServletRequest request)
	{
		this.request = request;
	}
	
	public AuditAttribute(Map<String,String> params)
	{
		this.params = params;
	}
	
	/**
	 * The request wins whenever it is non-null, and params is then never consulted. With request
	 * parameter "from" absent, getValue("from", 0) returns 0. A params key mapped to null returns
	 * null, not the default.
	 */
	protected Object getValue(String param_Name, Object default_val)
	{
		return request != null ? (request.getParameter(param_Name) != null ? request.getParameter(param_Name) : default_val) : (params != null && params.containsKey(param_Name) ? params.get(param_Name) : default_val);
	}
}
