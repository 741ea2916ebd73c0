/*
 * Serves as a Struts 2 action base that the framework fills in: the servlet request and response
 * arrive through the two Aware setters, and the id and name fields arrive through the public
 * setters. getSharedBy and getLoginUser read attributes from the stored request, so they only work
 * after setServletRequest has run. addToValueStack gives subclasses one shared map on the
 * ValueStack to expose data to the result view.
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
	
	protected HttpServletRequest  request;
	protected HttpServletResponse response;
	
	private Long authorizationId;
	private String authName;
	private Long connectionId;
	private String connectionLinkName;
	private String appLinkName;
	private Long connectorId;
	private Long serviceId;
	private String entityReference;
	
	/**
	 * Cached on first use, so each later call reuses the same stack and the same pushed map for
	 * the life of this action instance.
	 */
	private ValueStack stack = null;
	private HashMap<String,Object> context = null;
	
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
	
	/**
	 * To add data to value stack
	 *
	 */
	protected void addToValueStack(String key,Object value)
	{
		// Fetched from the ActionContext of the current thread, so the first call must happen on
		// the thread handling the request.
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		// The map is pushed only once. Later keys are added to that same map, and a repeated key
		// overwrites the earlier value.
		if(context == null) {
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key,value);
	}

	/**
	 * To add multiple data to value stack
	 *
	 */
	protected void addToValueStack(Map<String, Object> map)
	{
		// Each entry goes through the single-key overload, so all entries land in the one shared
		// map. A null map throws NullPointerException.
		map.forEach((key,value)->addToValueStack(key, value));
	}
	
	public void setAuthorizationId(Long authId) 
	{
		this.authorizationId = authId;
	}
	
	public Long getAuthorizationId() 
	{
		return authorizationId;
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
		return this.connectionId;
	}
	
	public void setConnectionLinkName(String connectionLinkName)
	{
		this.connectionLinkName = connectionLinkName;
	}
	
	public String getConnectionLinkName() 
	{
		return this.connectionLinkName;
	}
	
	public String getSharedBy()
	{
		// Uses the request injected by setServletRequest. If that has not happened, this throws
		// NullPointerException.
		return (String) request.getAttribute("sharedBy");
	}
	
	public String getLoginUser() 
	{
		String loginUser = (String) request.getAttribute("loginUser");
		return loginUser;		
	}
	
	public Long getLoginUserZuid(){
		// Parses the loginUser attribute as a decimal number. A missing attribute or non-numeric
		// text throws NumberFormatException; for example, "12345" gives 12345L.
		return new Long(getLoginUser());
	}
	
	public Long getConnectorId() {
		return connectorId;
	}
	
	public void setConnectorId(String connectorId) 
	{
		// Takes a String and parses it to Long, so null or non-numeric input throws
		// NumberFormatException, while the getter returns the parsed Long.
		this.connectorId = Long.valueOf(connectorId);
	}
	
	public Long getServiceId() {
		return serviceId;
	}
	
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getEntityReference() {
		return entityReference;
	}

	public void setEntityReference(String entityReference) {
		this.entityReference = entityReference;
	}
}
