/*
 * Base Struts action for integration requests, built the same way as the connector action bean.
 * Struts injects the servlet request and response, and setters receive the authorization,
 * connection, connector, service, application and entity identifiers from request parameters.
 * Subclasses read the login user and the sharing user from request attributes. They pass values to
 * the view through one lazily created map pushed onto the value stack.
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

public class IntegrationActionBean extends ActionSupport implements ServletRequestAware, ServletResponseAware
{
	protected static Logger logger = Logger.getLogger(IntegrationActionBean.class.getName());

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * The identifiers below stay null until Struts or a subclass calls their setter.
	 */
	private Long authorizationId;
	private String authName;
	private Long connectionId;
	private String connectionLinkName ;
	private String connectorLinkName;
	private String appLinkName;
	private Long connectorId;
	private Long serviceId;
	private String entityReference;

	
	/**
	 * Initialised by the first addToValueStack call, so one map per action instance sits on the
	 * stack.
	 */
	private ValueStack stack = null;

	private HashMap<String, Object> context = null;

	public void setServletResponse(HttpServletResponse response) 
	{
		this.response = response;		
	}

	public void setServletRequest(HttpServletRequest request) 
	{
		this.request = request;		
	}

	protected void addToValueStack(String key, Object value)
	{
		// The stack comes from the current thread's ActionContext and is cached afterwards.
		stack = (stack == null) ? ActionContext.getContext().getValueStack() : stack;
		if(context == null)
		{
			context = new HashMap<String,Object>();
			// Pushed only once; entries added later go into the same map, and a repeated key
			// replaces the earlier value.
			stack.push(context);
		}
		context.put(key, value);
	}

	protected void addToValueStack(Map<String, Object> map)
	{
		// Adds each map entry one at a time through the single-key overload.
		map.forEach((key, value) -> 	addToValueStack(key, value));
	}
	   
	public void setAuthorizationId(Long authId) 
	{
		this.authorizationId = authId;
	}

	public Long getAuthorizationId() 
	{
		return this.authorizationId;
	}

	public void setAuthName(String authName) 
	{
		this.authName = authName;
	}

	public String getAuthName() 
	{
		return this.authName;
	}

	public void setConnectionId(Long connectionId) 
	{
		this.connectionId = connectionId;
	}

	public Long getConnectionId() 
	{
		return connectionId;
	}
	
	public void setConnectionLinkName(String connName) 
	{
		this.connectionLinkName = connName;
	}

	public String getConnectionLinkName() 
	{
		return this.connectionLinkName;
	}

	public void setConnectorLinkName(String linkName) 
	{
		this.connectorLinkName = linkName;
	}

	public String getConnectorLinkName() 
	{
		return this.connectorLinkName;
	}

	public String getSharedBy()
	{
		// Returns null when no earlier step set this request attribute.
		return (String) this.request.getAttribute("sharedBy");
	}
	
	public String getLoginUser()
	{
		return (String) this.request.getAttribute("loginUser");
	}
	
	public Long getLoginUserZuid()
	{
		// Throws NumberFormatException when the loginUser attribute is null or not a number.
		return new Long(getLoginUser());
	}
	
	public Long getConnectorId()
	{
		return this.connectorId;
	}
	
	/**
	 * Takes text and stores it as a Long. A null or non-numeric value makes Long.valueOf throw
	 * NumberFormatException, and the field keeps its old value.
	 */
	public void setConnectorId(String connectorId)
	{
		this.connectorId = Long.valueOf(connectorId);
	}
	
	public Long getServiceId()
	{
		return this.serviceId;
	}
	
	public void setServiceId(Long serviceId)
	{
		this.serviceId = serviceId;
	}
	
	public String getAppLinkName()
	{
		return this.appLinkName;
	}

	public void setAppLinkName(String appLinkName)
	{
		this.appLinkName = appLinkName;
	}

	public String getEntityReference()
	{
		return entityReference;
	}

	public void setEntityReference(String entityReference)
	{
		this.entityReference = entityReference;
	}
}
