/*
 * Extends the service summary with data for one version: authentication variant, link names,
 * flags, scopes, actions, auth parameters and JSON metadata. All of these are plain fields with
 * getters and setters. Some members are kept apart from the parent's: status and description have
 * their own fields here, and versionId and linkName sit alongside the parent's currentVersionId
 * and serviceLinkName. Of the fields declared in this class, the inherited getCompleteJSON writes
 * only description, which it reads through the overridden getDescription.
 */
package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DTO class to represent a version of a Service.
 * 
 * This DTO class contains link names, authentication, scopes, actions and
 * other meta info of the Service version.
 */

public class ServiceVersionInfo extends ServiceInfo{

	/**
	 * Separate from the inherited currentVersionId, which is the value getCompleteJSON writes as
	 * connectorId.
	 */
	private Long versionId;
	private AuthType.AuthTypeVariant authentication;
	private String linkName;
	private String apiLinkName;
	private String proxyServiceLinkName;
	private String versionName;
	/**
	 * Defaults to CLOUD when no deployment type is set.
	 */
	private ZCIntegServiceVersion.DeploymentType deploymentType = ZCIntegServiceVersion.DeploymentType.CLOUD;
	private boolean isHidden;
	private ZCIntegServiceVersion.VersionType type;
	/**
	 * Shadows the parent's status field; the overridden accessors read and write this field
	 * instead.
	 */
	private ZCIntegServiceVersion.Status status;
	private AuthFactory.AuthParamType paramType;
	private boolean isScoped;
	private boolean isPublic;
	private boolean isInternal;
	private String description;
	private boolean hasActions;
	private boolean isDatasource;
	private boolean isProxied;
	private boolean versionAvailable;
	private List<IntegrationContext.ContextVariant> contexts; 
	private List<ServiceScopeInfo> scopes;
	private List<GroupScopeInfo> groupScopes;
	private List<ServiceActionInfo> actions;
	private ZCIntegServiceVersion.ExecutionMode executionMode;
	private List<ServiceAuthParam> authParams;
	/**
	 * The JSON containers start empty, so their getters return non-null until a setter replaces
	 * them. authParams and authParamsJson are set on their own, and neither setter updates the
	 * other.
	 */
	private JSONArray authParamsJson = new JSONArray();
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

	/**
	 * These overrides use only this class's status field. Because of that, the inherited
	 * isDeprecated, which reads the parent's field, does not reflect a status set on this object.
	 */
	@Override
	public ZCIntegServiceVersion.Status getStatus() {
		return status;
	}

	@Override
	public void setStatus(ZCIntegServiceVersion.Status status) {
		this.status = status;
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

	/**
	 * Overridden with a separate field. The inherited getCompleteJSON calls getDescription, so the
	 * description it writes is this one.
	 */
	@Override
	public String getDescription() {
		return description;
	}

	@Override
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

	/**
	 * Returns the array held in modulesArray under the name modules.
	 */
	public JSONArray getModules() {
		return modulesArray;
	}

	public void setModules(JSONArray modulesArray) {
		this.modulesArray = modulesArray;
	}

	/**
	 * Stored apart from linkName and apiLinkName; setting one of them leaves the others unchanged.
	 */
	public String getProxyServiceLinkName() {
		return proxyServiceLinkName;
	}

	public void setProxyServiceLinkName(String linkName) {
		this.proxyServiceLinkName = linkName;
	}
}
