/*
 * Serves as a Struts 2 action base that receives the servlet request and response through the
 * aware callbacks and carries a set of string properties with public getters and setters.
 * Subclasses publish values to the value stack through addToValueStack, and all of them share one
 * map that is created on first use. The login helpers read request attributes, so they need
 * withServletRequest to have run first.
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

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

public class ConnectorActionBean extends ActionSupport implements ServletRequestAware, ServletResponseAware{
	protected static Logger logger = Logger.getLogger(ConnectorActionBean.class.getName());
	
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private ValueStack stack = null;
	/**
	 * Null until the first addToValueStack call, then the same map stays on the stack for the life
	 * of this action instance.
	 */
	private HashMap<String, Object> context = null;
	
	private String scopeId;
	private String responseCode;
	private String connectorLinkName;
	private String paramLinkName;
	private String entityReference;
	private String connectorType;
	
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}
	
	public String getScopeId() {
		return scopeId;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseCode() {
		return responseCode;
	}
	
	public void setConnectorLinkName(String connectorLinkName) {
		this.connectorLinkName = connectorLinkName;
	}
	
	public String getConnectorLinkName() {
		return connectorLinkName;
	}
	
	public void setParamLinkName(String paramLinkName) {
		// Concatenating with an empty string turns a null argument into the text "null".
		this.paramLinkName = paramLinkName+"";
	}
	
	public String getParamLinkName() {
		return paramLinkName;
	}
	
	public String getEntityReference() {
		return entityReference;
	}

	public void setEntityReference(String entityReference) {
		this.entityReference = entityReference;
	}
	
	public String getConnectorType() {
		return connectorType;
	}

	public void setConnectorType(String connectorType) {
		this.connectorType = connectorType;
	}
	
	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Puts the given value under the given key into a map that is pushed onto the value stack on first use
	 * @param key
	 * @param value
	 */
	protected void addToValueStack(String key, Object value) {
		// The stack is looked up once from the current ActionContext and cached, so the first call
		// must happen while an action context is bound.
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if(context == null) {
			context = new HashMap<String, Object>();
			// Pushed only once, so later puts land in the map already on the stack. A repeated key
			// overwrites the earlier value.
			stack.push(context);
		}
		context.put(key, value);
	}
	
	protected void addToValueStack(Map<String, Object> map) {
		map.forEach((key, value) -> this.addToValueStack(key, value));
	}
	
	public String getSharedBy() {
		return (String)request.getAttribute("sharedBy");
	}
	
	public String getLoginUser() {
		return (String)request.getAttribute("loginUser");
	}
	
	public Long getLoginUserZuid() {
		// For example, a loginUser attribute of "123" gives 123L. A missing or non-numeric
		// attribute throws NumberFormatException.
		return new Long(getLoginUser());
	}
}
