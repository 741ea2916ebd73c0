/*
 * Base Struts action for connector requests. Struts injects the servlet request and response
 * through the two aware interfaces, and public setters receive the bound request parameters.
 * Subclasses read user details from request attributes and hand values to the view through a
 * single map that is pushed lazily onto the value stack.
 */
package com.zoho.creator.ipaas.executor.bean;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ConnectorActionBean extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	protected static Logger logger = Logger.getLogger(ConnectorActionBean.class.getName());

	protected HttpServletRequest request;

	protected HttpServletResponse response;
	
	/**
	 * Both fields are set on the first addToValueStack call and then reused for the rest of the
	 * action's life.
	 */
	private ValueStack stack = null;

	private HashMap<String, Object> context = null;
	
	private String scopeId;

	private String responseCode;
	
	private String connectorLinkName;
	
	private String paramLinkName;
	
	private String entityReference;
	
	private String connectorType;
		
	public void setScopeId(String scopeId)
	{
		this.scopeId = scopeId;
	}

	public String getScopeId()
	{
		return this.scopeId;
	}
	
	public void setResponseCode(String responseCode) 
	{
		this.responseCode = responseCode;
	}

	public String getResponseCode() 
	{
		return responseCode;
	}
	
	public void setConnectorLinkName(String connectorLinkName) 
	{
		this.connectorLinkName = connectorLinkName;
	}

	public String getConnectorLinkName() 
	{
		return this.connectorLinkName;
	}
	
	public void setParamLinkName(String paramLinkName) 
	{
		// String.valueOf turns a null argument into the text "null", so this field never holds
		// null after the setter runs.
		this.paramLinkName = String.valueOf(paramLinkName);
	}

	public String getParamLinkName() 
	{
		return this.paramLinkName;
	}
	
	public String getEntityReference()
	{
		return entityReference;
	}

	public void setEntityReference(String entityReference)
	{
		this.entityReference = entityReference;
	}
	
	public String getConnectorType()
	{
		return connectorType;
	}

	public void setConnectorType(String connectorType)
	{
		this.connectorType = connectorType;
	}
	
	@Override
	public void setServletResponse(HttpServletResponse response) 
	{
		this.response = response;		
	}

	@Override
	public void setServletRequest(HttpServletRequest request) 
	{
		this.request = request;		
	}

	protected void addToValueStack(String key, Object value)
	{
		// Takes the value stack from the current thread's ActionContext only once.
		stack = (stack == null) ? ActionContext.getContext().getValueStack() : stack;
		if(context == null)
		{
			context = new HashMap<>();
			// The map is pushed once, and later keys are added to the same map. A repeated key
			// overwrites the earlier value.
			stack.push(context);
		}
		context.put(key, value);
	}

	protected void addToValueStack(Map<String, Object> map)
	{
		map.forEach((key, value) -> 	addToValueStack(key, value));
	}
	
	public String getSharedBy()
	{
		// Reads an attribute placed on the request earlier; the result is null when it is absent.
		return (String) this.request.getAttribute("sharedBy");
	}

	public String getLoginUser()
	{
		return (String) this.request.getAttribute("loginUser");
	}
	
	public Long getLoginUserZuid()
	{
		// Parses the loginUser attribute, which throws NumberFormatException when it is null or
		// not numeric.
		return new Long(getLoginUser());
	}
}
