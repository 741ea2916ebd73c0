/*
 * Carries one connector's description, version, authentication settings and API definitions
 * between the code that reads and writes connectors. Every field is set and read through plain
 * accessors with no checks, so a field a caller never sets stays at its default: null for objects
 * and lists, false for flags, and an empty JSON object for the three metadata fields. Setters
 * store the given reference itself, so a list, map or JSON object passed in and later changed by
 * the caller changes here too, and getters hand out that same reference.
 */
package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConnectorInfo {
	
	private String displayName;
	private String versionName;
	private String linkName;
	private String description;
	/**
	 * A string kept apart from logoFileStream and isLogoRemoved; setting one of the three changes
	 * neither of the others.
	 */
	private String logo;
	/**
	 * The class neither opens nor closes this stream, so whoever sets it must close it; every
	 * getter call returns the same stream, and reading it through one caller moves its position
	 * for all the others.
	 */
	private FileInputStream logoFileStream;
	/**
	 * Nothing here clears logo or logoFileStream when this flag is set, so callers must check the
	 * flag themselves before using either.
	 */
	private boolean isLogoRemoved;
	private ZCIntegService.ServiceCategory category;
	private Long serviceId;
	private Long versionId;
	private Long connectorId;
	private ZCIntegServiceVersion.DeploymentType deploymentType;
	private ZCIntegServiceVersion.VersionType type;
	private ZCIntegServiceVersion.Status status;
	private AuthFactory.AuthParamType paramType;
	private ZCIntegServiceVersion.ExecutionMode executionMode;
	private AuthType.AuthTypeVariant authType;
	private String apiLinkName;
	private boolean isScoped;
	private boolean hasActions;	
	private boolean isDatasource;	
	private boolean isProxied;
	private boolean isHidden;
	private boolean isInternal;
	private boolean isDefault;
	private boolean isEnabled;
	/**
	 * These three start as empty objects, unlike the list fields, so their getters return non-null
	 * until a setter passes null.
	 */
	private JSONObject authMeta = new JSONObject();
	private JSONObject accessMeta = new JSONObject();
	private JSONObject requestParams = new JSONObject();

	/**
	 * The list fields from here on start as null, not empty, so callers must check for null before
	 * iterating.
	 */
	private List<IntegrationContext.ContextVariant> contexts;
	private List<ServiceAuthParam> authParams;
	private List<ServiceScopeInfo> scopes;
	private List<ConnectorDocumentInfo> connectorDocumentInfoList;
	private ConnectorOAuthConfigInfo connectorOAuthConfigInfo;
	private List<ResourceInfo> resources;
	private List<ServiceActionInfo> actions;
	private List<ApiInfo> apis;

	/**
	 * Held apart from the apis list; nothing here checks that it is one of that list's entries.
	 */
	private ApiInfo testApi;

	private String serviceLinkName;
	private String delugeName;
	private String serviceDelugeName;
	/**
	 * Boxed, so null means no client configuration type was set, which differs from 0.
	 */
	private Integer clientConfigType;
	private List<ApiParamInfo> globalParams;
	private List<ConnectorParameter> configurationParams;
	private Map<Integer, Long> fieldOperators;
	private ZCConnector.DeprecationType deprecationType;
	/**
	 * Null until setDeprecationTime is first called.
	 */
	private Long deprecationTime;
	private Long replacementVersionId;
	private String proxyConnectorLinkName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLogo(String logo) {
		this.logo=logo;		
	}

	public String getLogo() {
			return logo;
	}
	
	public FileInputStream getLogoFileStream() {
		return logoFileStream;
	}
	public void setLogoFileStream(FileInputStream logoFileStream) {
		this.logoFileStream = logoFileStream;
	}
	public boolean isLogoRemoved() {
		return isLogoRemoved;
	}
	public void setLogoRemoved(boolean isLogoRemoved) {
		this.isLogoRemoved = isLogoRemoved;
	}
	public List<ConnectorDocumentInfo> getConnectorDocumentInfoList() {
		return connectorDocumentInfoList;
	}
	
	public void setConnectorDocumentInfoList(List<ConnectorDocumentInfo> connectorDocumentInfoList) {
		this.connectorDocumentInfoList = connectorDocumentInfoList;
	}
	
	public ZCIntegService.ServiceCategory getCategory() {
		return category;
	}
	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public Long getConnectorId() {
		return connectorId;
	}

	public void setConnectorId(Long connectorId) {
		this.connectorId = connectorId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public String getApiLinkName() {
		return apiLinkName;
	}

	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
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

	public AuthFactory.AuthParamType getParamType() {
		return paramType;
	}

	public void setParamType(AuthFactory.AuthParamType paramType) {
		this.paramType = paramType;
	}

	/**
	 * A stored flag, not derived from the scopes list; the two can disagree unless callers keep
	 * them in step.
	 */
	public boolean isScoped() {
		return isScoped;
	}

	public void setScoped(boolean isScoped) {
		this.isScoped = isScoped;
	}

	public boolean isInternal() {
		return isInternal;
	}

	public void setInternal(boolean isInternal) {
		this.isInternal = isInternal;
	}

	/**
	 * Named getIsDefault and setIsDefault, unlike the isX and setX pairs of the other flags, so
	 * JavaBeans-style introspection sees this property as isDefault rather than default.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * Reads the stored hasActions flag; it says nothing about whether the actions list is empty,
	 * since the two are set separately.
	 */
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

	/**
	 * Set independently of proxyConnectorLinkName; the class does not require one when the other
	 * is set.
	 */
	public boolean isProxied() {
		return isProxied;
	}

	public void setProxied(boolean isProxied) {
		this.isProxied = isProxied;
	}

	public ZCIntegServiceVersion.ExecutionMode getExecutionMode() {
		return executionMode;
	}

	public void setExecutionMode(ZCIntegServiceVersion.ExecutionMode executionMode) {
		this.executionMode = executionMode;
	}

	public List<IntegrationContext.ContextVariant> getContexts() {
		return contexts;
	}

	public void setContexts(List<IntegrationContext.ContextVariant> contexts) {
		this.contexts = contexts;
	}

	public void setCategory(ZCIntegService.ServiceCategory category) {
		this.category=category;
	}

	public List<ServiceAuthParam> getAuthParams() {
		return authParams;
	}

	public void setAuthParams(List<ServiceAuthParam> authParams) {
		this.authParams = authParams;
	}

	public List<ResourceInfo> getResources() {
		return resources;
	}

	public void setResources(List<ResourceInfo> resources) {
		this.resources = resources;
	}

	public List<ApiInfo> getApis() {
		return apis;
	}
	public void setApis(List<ApiInfo> apis) {
		this.apis = apis;
	}

	public ApiInfo getTestApi() {
		return testApi;
	}

	public void setTestApi(ApiInfo testApi) {
		this.testApi = testApi;
	}

	public List<ServiceActionInfo> getActions() {
		return actions;
	}

	public void setActions(List<ServiceActionInfo> actions) {
		this.actions = actions;
	}
	
	public List<ServiceScopeInfo> getScopes() {
		return scopes;
	}

	public void setScopes(List<ServiceScopeInfo> scopes) {
		this.scopes = scopes;
	}

	public AuthType.AuthTypeVariant getAuthType() {
		return authType;
	}

	public void setAuthType(AuthType.AuthTypeVariant authType) {
		this.authType = authType;
	}

	/**
	 * Returns the live object, so keys a caller puts into it change this connector's metadata
	 * without a setter call.
	 */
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
	/**
	 * Holds client credentials and endpoint URLs; it is null until set, so code reading its fields
	 * must check it first.
	 */
	public ConnectorOAuthConfigInfo getConnectorOAuthConfigInfo() {
		return connectorOAuthConfigInfo;
	}
	public void setConnectorOAuthConfigInfo(ConnectorOAuthConfigInfo connectorOAuthConfigInfo) {
		this.connectorOAuthConfigInfo = connectorOAuthConfigInfo;
	}
	public String getServiceLinkName() {
		return serviceLinkName;
	}
	public void setServiceLinkName(String serviceLinkName) {
		this.serviceLinkName = serviceLinkName;
	}
	public String getDelugeName() {
		return delugeName;
	}
	public void setDelugeName(String delugeName) {
		this.delugeName = delugeName;
	}
	public String getServiceDelugeName() {
		return serviceDelugeName;
	}
	public void setServiceDelugeName(String serviceDelugeName) {
		this.serviceDelugeName = serviceDelugeName;
	}
	public Integer getClientConfigType() {
		return clientConfigType;
	}
	public void setClientConfigType(Integer clientConfigType) {
		this.clientConfigType = clientConfigType;
	}
	public List<ApiParamInfo> getGlobalParams() {
		return globalParams;
	}
	public void setGlobalParams(List<ApiParamInfo> globalParams) {
		this.globalParams = globalParams;
	}
	public List<ConnectorParameter> getConfigurationParams() {
		return configurationParams;
	}
	public void setConfigurationParams(List<ConnectorParameter> configurationParams) {
		this.configurationParams = configurationParams;
	}
	public Map<Integer, Long> getFieldOperators() {
		return fieldOperators;
	}
	public void setFieldOperators(Map<Integer, Long> fieldOperators) {
		this.fieldOperators = fieldOperators;
	}
	public ZCConnector.DeprecationType getDeprecationType() {
		return deprecationType;
	}
	public void setDeprecationType(ZCConnector.DeprecationType deprecationType) {
		this.deprecationType = deprecationType;
	}
	public Long getDeprecationTime() {
		return deprecationTime;
	}
	/**
	 * Takes a primitive long, so passing a null Long throws NullPointerException while unboxing;
	 * the value is boxed into the field, so after the first call getDeprecationTime no longer
	 * returns null.
	 */
	public void setDeprecationTime(long deprecationTime) {
		this.deprecationTime = deprecationTime;
	}
	public Long getReplacementVersionId() {
		return replacementVersionId;
	}
	/**
	 * Nothing here ties this to deprecationType or deprecationTime; it stays null unless a caller
	 * sets it.
	 */
	public void setReplacementVersionId(Long replacementVersionId) {
		this.replacementVersionId = replacementVersionId;
	}
	public String getProxyConnectorLinkName() {
		return proxyConnectorLinkName;
	}
	public void setProxyConnectorLinkName(String proxyConnectorLinkName) {
		this.proxyConnectorLinkName = proxyConnectorLinkName;
	}
}
