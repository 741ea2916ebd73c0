/*
 * Holds the details of one version of an integration service on top of the shared ServiceInfo
 * fields, as a mutable bean filled through its setters and read through its getters. The list
 * fields start null, while the JSON fields start as empty objects and arrays, so their getters
 * return a non-null value until a setter replaces it with null. getCompleteJSONForApi is the only
 * method with logic: it takes the parent's API JSON and adds the version's stage, auth type and
 * enabled flag.
 */
package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceVersionInfo extends ServiceInfo {

	public ServiceVersionInfo() {
		super();
	}

	/**
	 * Passes the provision type straight to ServiceInfo; every version field keeps its default.
	 */
	public ServiceVersionInfo(ZCIntegService.ProvisionType provisionType) {
		super(provisionType);
	}

	/**
	 * A Long rather than a long, so it stays null until setVersionId is called.
	 */
	private Long versionId;
	private AuthType.AuthTypeVariant authentication;
	private String linkName;
	private String apiLinkName;
	private String proxyServiceLinkName;
	private String versionName;
	/**
	 * Defaults to CODE_BASED, so a version built without calling setDeploymentType still reports a
	 * deployment type rather than null.
	 */
	private ZCIntegServiceVersion.DeploymentType deploymentType = ZCIntegServiceVersion.DeploymentType.CODE_BASED;
	private boolean isHidden;
	private ZCIntegServiceVersion.VersionType type;
	private ZCIntegServiceVersion.Status status;
	private ConnectorStage stage;
	private AuthFactory.AuthParamType paramType;
	private boolean isScoped;
	private boolean isPublic;
	private boolean isInternal;
	private String description;
	private boolean hasActions;
	private boolean isDatasource;
	private boolean isProxied;
	private boolean versionAvailable;
	private boolean isDefault;
	/**
	 * A Boolean rather than a boolean, so it stays null until setEnabled is called; because
	 * setEnabled takes a primitive, it can never be put back to null.
	 */
	private Boolean isEnabled;
	/**
	 * These lists are null until set, so callers reading contexts, scopes, group scopes or actions
	 * must allow for null as well as empty.
	 */
	private List<IntegrationContext.ContextVariant> contexts;
	private List<ServiceScopeInfo> scopes;
	private List<GroupScopeInfo> groupScopes;
	private List<ServiceActionInfo> actions;
	private ZCIntegServiceVersion.ExecutionMode executionMode;
	private List<ServiceAuthParam> authParams;
	/**
	 * The JSON fields start empty, and their getters hand out the held object itself, so a caller
	 * that adds to the returned array or object changes this bean's state.
	 */
	private JSONArray authParamsJson = new JSONArray();
	/**
	 * Read and written through getModules and setModules, whose names differ from the field.
	 */
	private JSONArray modulesArray = new JSONArray();
	private JSONObject authMeta = new JSONObject();
	private JSONObject accessMeta = new JSONObject();
	private JSONObject requestParams = new JSONObject();
	private boolean isDynamicService;

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public AuthType.AuthTypeVariant getAuthentication() {
		return authentication;
	}

	public void setAuthentication(AuthType.AuthTypeVariant authentication) {
		this.authentication = authentication;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getApiLinkName() {
		return apiLinkName;
	}

	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public ZCIntegServiceVersion.DeploymentType getDeploymentType() {
		return deploymentType;
	}

	public void setDeploymentType(ZCIntegServiceVersion.DeploymentType deploymentType) {
		this.deploymentType = deploymentType;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public ZCIntegServiceVersion.VersionType getType() {
		return type;
	}

	public void setType(ZCIntegServiceVersion.VersionType type) {
		this.type = type;
	}

	public ZCIntegServiceVersion.Status getStatus() {
		return status;
	}

	public void setStatus(ZCIntegServiceVersion.Status status) {
		this.status = status;
	}

	public ConnectorStage getStage() {
		return stage;
	}

	public void setStage(ConnectorStage stage) {
		this.stage = stage;
	}

	public AuthFactory.AuthParamType getParamType() {
		return paramType;
	}

	public void setParamType(AuthFactory.AuthParamType paramType) {
		this.paramType = paramType;
	}

	public boolean isScoped() {
		return isScoped;
	}

	public void setScoped(boolean isScoped) {
		this.isScoped = isScoped;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public boolean isInternal() {
		return isInternal;
	}

	public void setInternal(boolean isInternal) {
		this.isInternal = isInternal;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isHasActions() {
		return hasActions;
	}

	public void setHasActions(boolean hasActions) {
		this.hasActions = hasActions;
	}

	public boolean isDatasource() {
		return isDatasource;
	}

	public void setDatasource(boolean isDatasource) {
		this.isDatasource = isDatasource;
	}

	public List<ServiceScopeInfo> getScopes() {
		return scopes;
	}

	public void setScopes(List<ServiceScopeInfo> scopes) {
		this.scopes = scopes;
	}

	public List<GroupScopeInfo> getGroupScopes() {
		return groupScopes;
	}

	public void setGroupScopes(List<GroupScopeInfo> groupScopes) {
		this.groupScopes = groupScopes;
	}

	public List<ServiceActionInfo> getActions() {
		return actions;
	}

	public void setActions(List<ServiceActionInfo> actions) {
		this.actions = actions;
	}

	public ZCIntegServiceVersion.ExecutionMode getExecutionMode() {
		return executionMode;
	}

	public void setExecutionMode(ZCIntegServiceVersion.ExecutionMode executionMode) {
		this.executionMode = executionMode;
	}

	public List<ServiceAuthParam> getAuthParams() {
		return authParams;
	}

	public void setAuthParams(List<ServiceAuthParam> authParams) {
		this.authParams = authParams;
	}

	public JSONArray getAuthParamsJson() {
		return authParamsJson;
	}

	public void setAuthParamsJson(JSONArray authParamsJson) {
		this.authParamsJson = authParamsJson;
	}

	public JSONObject getAuthMeta() {
		return authMeta;
	}

	public void setAuthMeta(JSONObject authMeta) {
		this.authMeta = authMeta;
	}

	public JSONObject getAccessMeta() {
		return accessMeta;
	}

	public void setAccessMeta(JSONObject accessMeta) {
		this.accessMeta = accessMeta;
	}

	public JSONObject getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(JSONObject requestParams) {
		this.requestParams = requestParams;
	}

	public boolean isDynamicService() {
		return isDynamicService;
	}

	public void setDynamicService(boolean isDynamicService) {
		this.isDynamicService = isDynamicService;
	}

	public boolean isProxied() {
		return isProxied;
	}

	public void setProxied(boolean isProxied) {
		this.isProxied = isProxied;
	}

	public List<IntegrationContext.ContextVariant> getContexts() {
		return contexts;
	}

	public void setContexts(List<IntegrationContext.ContextVariant> contexts) {
		this.contexts = contexts;
	}

	public boolean isVersionAvailable() {
		return versionAvailable;
	}

	public void setVersionAvailable(boolean versionAvailable) {
		this.versionAvailable = versionAvailable;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * By JavaBeans naming this setter does not pair with isDefault, which would expect setDefault.
	 */
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Returns null when setEnabled has never been called, so unboxing the result into a boolean
	 * can throw NullPointerException.
	 */
	public Boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public JSONArray getModules() {
		return modulesArray;
	}

	public void setModules(JSONArray modulesArray) {
		this.modulesArray = modulesArray;
	}

	public String getProxyServiceLinkName() {
		return proxyServiceLinkName;
	}

	public void setProxyServiceLinkName(String proxyServiceLinkName) {
		this.proxyServiceLinkName = proxyServiceLinkName;
	}

	public JSONObject getCompleteJSONForApi() {
		// Starts from the parent's JSON and adds the version keys to that same object, so a key of
		// the same name set by the parent is overwritten.
		JSONObject serviceVersionJson = super.getCompleteJSONForApi();
		// With org.json, putting a null value removes the key, so a version without a stage or
		// authentication has no stage or auth_type key at all rather than a JSON null.
		serviceVersionJson.put("stage", getStage() != null ? getStage().getStageInt() : null);
		serviceVersionJson.put("auth_type", getAuthentication() != null ? getAuthentication().getValue() : null);
		// isEnabled returns a Boolean, so this goes through put(String, Object); when enabled was
		// never set the value is null and the is_enabled key is left out.
		serviceVersionJson.put("is_enabled", isEnabled());
		return serviceVersionJson;
	}
}
