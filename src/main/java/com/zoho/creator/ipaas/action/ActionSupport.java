/*
 * Base Struts action that receives the servlet request and response through the
 * ServletRequestAware and ServletResponseAware callbacks, and stores them in protected fields that
 * subclasses read directly. It reads the sharing user and the login user from request attributes,
 * so the request must be set before those getters run. It also holds link names and ids as plain
 * bean properties. addToValueStack lazily pushes one map onto the current ValueStack and puts
 * later values into that same map.
 */
package com.zoho.creator.ipaas.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ActionSupport extends com.opensymphony.xwork2.ActionSupport implements ServletRequestAware,ServletResponseAware
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared with subclasses; AuthorizationAction logs its authorization failures through this
	 * logger.
	 */
	protected static Logger logger = Logger.getLogger(ActionSupport.class.getName());
	
	/**
	 * Filled in by setServletRequest; getSharedBy and getLoginUser dereference it, so calling them
	 * before it is set throws NullPointerException.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	public HttpServletRequest getServletRequest() {
		return request;
	}
	
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public HttpServletResponse getServletResponse() {
		return response;
	}
	
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Both are cached for the life of the action instance, so every addToValueStack call writes
	 * into one pushed map.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	protected void addToValueStack(String key, Object value)
	{
		// The stack is resolved from the thread's current ActionContext on first use, so the first
		// call must run while an action context is active.
		stack = (stack == null) ? ActionContext.getContext().getValueStack() : stack;
		// Only the first call pushes the map; the stack grows by one entry per action instance
		// however many keys are added, and a repeated key overwrites the earlier value.
		if(context == null) {
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}

	protected void addToValueStack(Map<String, Object> map)
	{
		// Each entry goes through the single-key overload, so all of them land in the same pushed
		// map; a null map throws NullPointerException.
		map.forEach((key, value) -> addToValueStack(key, value));
	}
	
	public String getSharedBy() {
		// Returns null when the attribute is absent; a non-String value fails the cast with
		// ClassCastException.
		return (String) request.getAttribute("sharedBy");
	}
	
	public String getLoginUser()
	{
		return (String) request.getAttribute("loginUser");
	}
	
	public Long getLoginUserZuid()
	{
		// Parses the login user attribute, e.g. "12345" gives 12345; a null or non-numeric
		// attribute makes the Long constructor throw NumberFormatException.
		return new Long(getLoginUser());
	}
	
	private Long connectionId;
	
	public void setConnectionId(String connectionId) 
	{
		// The text is parsed at set time, e.g. "42" becomes 42L; a null or non-numeric value
		// throws NumberFormatException here, not later in the getter.
		this.connectionId = Long.valueOf(connectionId);
	}

	public Long getConnectionId() {
		return connectionId;
	}
	
	private String connectorLinkName;
	
	private String serviceLinkName;
	
	private String connectionLinkName;
	
	private String appLinkName; 
	
	private String datasourceLinkName;
	
	private String componentLinkName;
	
	private String componentType;
	
	private String actionLinkName;
	
	private String scriptId;
	
	private String formLinkName;
	
	private String moduleLinkName;
	
	private String workflowType;

	public String getConnectorLinkName() {
		return connectorLinkName;
	}

	public void setConnectorLinkName(String connectorLinkName) {
		this.connectorLinkName = connectorLinkName;
	}
	
	public String getServiceLinkName() {
		return serviceLinkName;
	}

	public void setServiceLinkName(String serviceLinkName) {
		this.serviceLinkName = serviceLinkName;
	}

	public void setConnectionLinkName(String connectionLinkName)
	{
		this.connectionLinkName = connectionLinkName;
	}

	public String getConnectionLinkName()
	{
		return connectionLinkName;
	}

	public void setDatasourceLinkName(String datasourceLinkName)
	{
		this.datasourceLinkName = datasourceLinkName;
	}
	
	public String getDatasourceLinkName()
	{
		return datasourceLinkName;
	}

	public void setComponentLinkName(String componentLinkName)
	{
		this.componentLinkName = componentLinkName;
	}
	
	public String getComponentLinkName()
	{
		return componentLinkName;
	}
	
	public void setComponentType(String componentType)
	{
		this.componentType = componentType;
	}
	
	public String getComponentType()
	{
		return this.componentType;
	}

	public void setActionLinkName(String actionLinkName)
	{
		this.actionLinkName = actionLinkName;
	}
	
	public String getActionLinkName()
	{
		return this.actionLinkName;
	}

	public void setAppLinkName(String appLinkName)
	{
		this.appLinkName = appLinkName;
	}
	
	public String getAppLinkName()
	{
		return this.appLinkName;
	}
	
	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}
	
	public String getFormLinkName()
	{
		return this.formLinkName;
	}
	
	public void setScriptId(String scriptId)
	{
		this.scriptId = scriptId;
	}
	
	public String getScriptId()
	{
		return this.scriptId;
	}

	public void setWorkflowType(String workflowType)
	{
		this.workflowType = workflowType;
	}
	
	public String getWorkflowType()
	{
		return this.workflowType;
	}
	
	public String getModuleLinkName() {
		return moduleLinkName;
	}

	public void setModuleLinkName(String moduleLinkName) {
		this.moduleLinkName = moduleLinkName;
	}	
	
}
