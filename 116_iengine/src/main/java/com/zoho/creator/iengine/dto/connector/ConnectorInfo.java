/*
 * Carries the descriptive, deployment, authentication and scope details of one connector as a
 * mutable bean with no logic of its own: every field is set and read through a plain setter and
 * getter pair. The three JSON fields start as empty objects and the boolean flags as false, while
 * every other field is null until its setter runs. Setters store the references they are given and
 * getters return those same references. A caller that edits a returned list or JSON object
 * therefore changes this instance, and two connectors given the same list share its contents.
 */
package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.List;

import org.json.JSONObject;

public class ConnectorInfo {

    private String displayName;
    private String linkName;
    private String apiLinkName;
    /**
     * These enum-typed fields start as null, so code that reads them before the matching setter
     * has run must allow for a null value.
     */
    private ZCIntegServiceVersion.DeploymentType deploymentType;
    private ZCIntegServiceVersion.VersionType type;
    private ZCIntegServiceVersion.Status status;
    private AuthFactory.AuthParamType paramType;
    private ZCIntegServiceVersion.ExecutionMode executionMode;
    private AuthType.AuthTypeVariant authType;

    private String description;
    /**
     * The JSON fields are initialised so that their getters return an empty object rather than
     * null on a fresh instance; passing null to a setter removes that guarantee.
     */
    private JSONObject authMeta = new JSONObject();
    private JSONObject accessMeta = new JSONObject();
    private JSONObject requestParams = new JSONObject();
    
    /**
     * The flags default to false. Each is read through an is-prefixed getter, including
     * isHasActions for hasActions.
     */
    private boolean isScoped;
    private boolean hasActions;
    private boolean isDatasource;
    private boolean isProxied;
    private boolean isHidden;
    private boolean isInternal;

    private String logo;
    private String tcLink;
    private String privacyPolicyLink;

    private ZCIntegService.ServiceCategory category;

    /**
     * These are boxed Long rather than long, so null marks an id that has not been assigned, and
     * unboxing an unset id throws NullPointerException.
     */
    private Long serviceId;
    private Long versionId;

    /**
     * The lists stay null until set, and their getters return null rather than an empty list when
     * nothing has been assigned.
     */
    private List<IntegrationContext.ContextVariant> contexts;
    private List<ServiceAuthParam> authParams;
    private List<ServiceScopeInfo> scopes;

    public String getDisplayName(){
        return displayName;
    }

    public void setDisplayName(String displayName){

    		this.displayName = displayName;
    }

    public String getLinkName(){
        return linkName;
    }

    public void setLinkName(String linkName){

    		this.linkName = linkName;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String description){

    		this.description = description;
    }

    public void setLogo(String logo){
    		this.logo = logo;
    }

    public String getLogo(){
        return logo;
    }

    public void setTcLink(String link){
        this.tcLink = link;
    }

    public String getTcLink(){
        return tcLink;
    }

    public void setPrivacyPolicyLink(String link){
        this.privacyPolicyLink = link;
    }

    public String getPrivacyPolicyLink(){
        return privacyPolicyLink;
    }

    /**
     * The setter for this field is setCategory further down; the value stays null until that is
     * called.
     */
    public ZCIntegService.ServiceCategory getCategory() {
        return category;
    }

    public Long getVersionId() {
        return versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public String getApiLinkName(){
        return apiLinkName;
    }

    public void setApiLinkName(String apiLinkName){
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

    public AuthFactory.AuthParamType getParamType(){
        return paramType;
    }

    public void setParamType(AuthFactory.AuthParamType  paramType){
        this.paramType = paramType;
    }   
    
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

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getContexts.
     */
    public void setContexts(List<IntegrationContext.ContextVariant> contexts) {
        this.contexts = contexts;
    }

    public void setCategory(ZCIntegService.ServiceCategory category) {
        this.category = category;
    }

    public List<ServiceAuthParam> getAuthParams() {
        return authParams;
    }

    /**
     * Keeps the given list by reference, like the other list setters.
     */
    public void setAuthParams(List<ServiceAuthParam> authParams) {
        this.authParams = authParams;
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
     * Returns the stored object, so entries put into it become part of this connector's auth
     * metadata without any call to setAuthMeta.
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

    /**
     * Replaces the default empty object, so a null argument makes getRequestParams return null
     * from then on.
     */
    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }
}
