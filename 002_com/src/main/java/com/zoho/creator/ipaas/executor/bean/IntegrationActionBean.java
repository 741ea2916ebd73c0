/*
 * Serves as a Struts action base that carries the servlet request and response along with
 * request-bound identifiers such as authorization, connection, connector, app, module, datasource,
 * service and param values, held through plain setters and getters. The framework injects the
 * request and response through the two with... callbacks. Subclasses publish results to the view
 * by calling addToValueStack, which keeps one lazily created map on the current ActionContext's
 * value stack and adds entries to it. A few getters read user details from request attributes
 * instead of fields.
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

public class IntegrationActionBean extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	protected static Logger logger = Logger.getLogger(IntegrationActionBean.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private Long authorizationId;
	private String authName;
	private Long connectionId;
	private String connectionLinkName;
	private String connectorLinkName;
	private String appLinkName;
	private String version;
	private Long connectorId;
	private Long serviceId;
	private String entityReference;
	private String moduleLinkName;
	private String datasourceLinkName;
	private Long systemServiceOrgId;
	private String paramLinkName;
	/**
	 * Cached value stack and the one map pushed on it; both start null and are set on the first
	 * addToValueStack call, so later calls reuse the same map instead of pushing a new one per
	 * key.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;

	public void withServletResponse(HttpServletResponse response) {

		this.response = response;
	}

	public void withServletRequest(HttpServletRequest request) {

		this.request = request;
	}

	protected void addToValueStack(String key, Object value) {

		// The thread's ActionContext is looked up only on the first call, so an ActionContext must
		// exist at that point.
		stack = stack != null ? stack : ActionContext.getContext().getValueStack();

		// Push a single shared map onto the value stack on first use
		if (context == null) {

			context = new HashMap<>();
			// The map is pushed once and then mutated, so keys added after the push are still
			// visible on the stack.
			stack.push(context);
		}
		// A duplicate key overwrites the earlier value in the shared map.
		context.put(key, value);
	}

	protected void addToValueStack(Map<String, Object> map) {

		// Each entry goes through the single-key overload, so the same shared map is reused and
		// duplicate keys overwrite.
		map.forEach((key, value) -> addToValueStack(key, value));
	}

	public void setAuthorizationId(Long authId) {

		this.authorizationId = authId;
	}

	public Long getAuthorizationId() {

		return this.authorizationId;
	}

	public void setAuthName(String authName) {

		this.authName = authName;
	}

	public String getAuthName() {

		return this.authName;
	}

	public void setConnectionId(Long connectionId) {

		this.connectionId = connectionId;
	}

	public Long getConnectionId() {

		return this.connectionId;
	}

	public void setConnectionLinkName(String connectionLinkName) {

		this.connectionLinkName = connectionLinkName;
	}

	public String getConnectionLinkName() {

		return this.connectionLinkName;
	}

	public void setConnectorLinkName(String connectorLinkName) {

		this.connectorLinkName = connectorLinkName;
	}

	public String getConnectorLinkName() {

		return this.connectorLinkName;
	}

	public String getSharedBy() {
		// Reads a request attribute, not a parameter; it returns null when the attribute is absent
		// and needs the request injected first.
		return (String) request.getAttribute("sharedBy");
	}

	public String getLoginUser() {
		return (String) request.getAttribute("loginUser");
	}

	public Long getLoginUserZuid() {
		// Parses the loginUser attribute as a number, so "12345" gives 12345L, while a missing
		// attribute or non-numeric text throws NumberFormatException.
		return new Long(getLoginUser());
	}

	public Long getConnectorId() {
		return this.connectorId;
	}

	/**
	 * Takes text and parses it, so null or non-numeric input throws NumberFormatException instead
	 * of storing null.
	 */
	public void setConnectorId(String connectorId) {
		this.connectorId =  Long.valueOf(connectorId);
	}

	public Long getServiceId() {
		return this.serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public String getAppLinkName() {
		return this.appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getEntityReference() {
		return entityReference;
	}

	public void setEntityReference(String entityReference) {
		this.entityReference = entityReference;
	}

	public void setDatasourceLinkName(String datasourceLinkName) {
		this.datasourceLinkName = datasourceLinkName;
	}

	public String getDatasourceLinkName() {
		return datasourceLinkName;
	}

	public String getModuleLinkName() {
		return moduleLinkName;
	}

	public void setModuleLinkName(String moduleLinkName) {
		this.moduleLinkName = moduleLinkName;
	}

	public Long getSystemServiceOrgId() {
		return systemServiceOrgId;
	}

	public void setSystemServiceOrgId(Long systemServiceOrgId) {
		this.systemServiceOrgId = systemServiceOrgId;
	}

	public void setParamLinkName(String paramLinkName) {
		// String.valueOf turns a null argument into the text "null", so the field is never null
		// once this setter has run.
		this.paramLinkName = String.valueOf(paramLinkName);
	}

	public String getParamLinkName() {
		return paramLinkName;
	}
}
