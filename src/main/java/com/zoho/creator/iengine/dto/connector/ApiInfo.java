/*
 * Describes one connector API: its URL, HTTP method, body and content types, parameters, fields,
 * scopes, scripts, pagination settings, flags and audit values. Most members are plain accessors
 * that store and return references as given. setApiScript sets the script context and both scripts
 * in one call. getBasicJSON writes a subset of the fields as a snake_case JSON object.
 */
package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.constants.ConnectorConstants;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiInfo {

	private String displayName;
	private String linkName;
	private String actionLinkName; 
	private Long apiId;
	private HttpClientFactory.HttpMethod type;
	private String apiUrl;
	private List<ApiParamInfo> apiParams;
	private List<ResourceFieldInfo> apiFields;
	private List<ServiceScopeInfo> apiScopes;
	private boolean isProxied;
	private boolean isPublic;
	private boolean isPrimary;
	private int seqNum;
	private HttpClientFactory.BodyType bodyType;
	private HttpClientFactory.ContentType contentType;
	private String preProcessScript;
	private JSONArray postProcessScripts;
	private ZCConnectorApi.ScriptContext scriptContext;
	private JSONObject apiPagination;
	/**
	 * This starts as true and reads false only after setIsUrlGenerationNeeded(false) is called.
	 */
	private boolean isUrlGenerationNeeded = true;
	private Long createdBy;
	private Long createdTime;
	private Long modifiedBy;
	private Long modifiedTime;
	private ConnectorConstants.Patch patch;

	/**
	 * Leaves every field unset except isUrlGenerationNeeded, which keeps its true default.
	 */
	public ApiInfo(){

	}

	/**
	 * Sets only the link name, primary flag, sequence number and fields. The type and body type
	 * stay null, so getBasicJSON on such an object throws NullPointerException until both are set.
	 */
	public ApiInfo(String linkName, boolean isPrimary, int seqNum, List<ResourceFieldInfo> fields){
		this.linkName = linkName;
		this.isPrimary = isPrimary;
		this.apiFields = fields;
		this.seqNum = seqNum;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPreProcessScript() {
		return preProcessScript;
	}

	public void setPreProcessScript(String preProcessScript) {
		this.preProcessScript = preProcessScript;
	}

	public JSONArray getPostProcessScripts() {
		return postProcessScripts;
	}

	public void setPostProcessScripts(JSONArray postProcessScripts) {
		this.postProcessScripts = postProcessScripts;
	}

	/**
	 * The scripts of one script context, which the processor stores with them.
	 */
	public void setApiScript(ZCConnectorApi.ScriptContext scriptContext, ApiScriptInfo apiScriptInfo) {
		// All three fields are overwritten together, so this replaces scripts set earlier through
		// setPreProcessScript or setPostProcessScripts. A null apiScriptInfo throws
		// NullPointerException after the context has already been assigned but before either
		// script is copied.
		this.scriptContext = scriptContext;
		this.preProcessScript = apiScriptInfo.getPreProcessScript();
		this.postProcessScripts = apiScriptInfo.getPostProcessScripts();
	}

	public ZCConnectorApi.ScriptContext getScriptContext() {
		return scriptContext;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getActionLinkName() {
		return actionLinkName;
	}

	public void setActionLinkName(String actionLinkName) {
		this.actionLinkName = actionLinkName;
	}

	public Long getApiId() {
		return apiId;
	}

	public void setApiId(Long apiId) {
		this.apiId = apiId;
	}

	public HttpClientFactory.HttpMethod getType() {
		return type;
	}

	public void setType(HttpClientFactory.HttpMethod type) {
		this.type = type;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public boolean getIsPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public boolean getIsPrimary() {
		return isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public int getSequenceNumber() {
		return seqNum;
	}

	public void setSequenceNumber(int seqNum) {
		this.seqNum = seqNum;
	}

	public boolean getIsProxied() {
		return isProxied;
	}

	public void setProxied(boolean isProxied) {
		this.isProxied = isProxied;
	}

	public HttpClientFactory.BodyType getBodyType() {
		return bodyType;
	}

	public void setBodyType(HttpClientFactory.BodyType bodyType) {
		this.bodyType = bodyType;
	}

	public HttpClientFactory.ContentType getContentType() {
		return contentType;
	}

	public void setContentType(HttpClientFactory.ContentType contentType) {
		this.contentType = contentType;
	}

	public List<ApiParamInfo> getApiParams() {
		return apiParams;
	}

	public void setApiParams(List<ApiParamInfo> apiParams) {
		this.apiParams = apiParams;
	}

	public List<ResourceFieldInfo> getApiFields() {
		return apiFields;
	}

	public void setApiFields(List<ResourceFieldInfo> apiFields) {
		this.apiFields = apiFields;
	}

	public List<ServiceScopeInfo> getApiScopes() {
		return apiScopes;
	}

	public void setApiScopes(List<ServiceScopeInfo> apiScopes) {
		this.apiScopes = apiScopes;
	}

	public JSONObject getBasicJSON() {
		JSONObject apiInfo = new JSONObject();
		// A null display name, link name or URL leaves that key out, because org.json drops a key
		// whose put value is null.
		apiInfo.put("display_name", getDisplayName());
		apiInfo.put("link_name", getLinkName());
		// Concatenation turns the id into text, so a null id is written as the string "null"
		// instead of being left out.
		apiInfo.put("api_id", getApiId()+"");
		apiInfo.put("api_url", getApiUrl());
		// getType and getBodyType are called without a null check, and this method has no catch.
		// If either is unset, the NullPointerException reaches the caller; only the content type
		// is guarded.
		apiInfo.put("type", getType().getId());
		apiInfo.put("is_public", getIsPublic());
		apiInfo.put("is_proxied", getIsProxied());
		apiInfo.put("body_type", getBodyType().getId());
		// An unset content type puts null, which org.json treats as removing the key, so
		// content_type is then absent from the result.
		apiInfo.put("content_type", getContentType() != null ? getContentType().getId() : null);
		return apiInfo;
	}

	public JSONObject getApiPagination() {
		return apiPagination;
	}

	public void setApiPagination(JSONObject apiPagination) {
		this.apiPagination = apiPagination;
	}

	public boolean getIsUrlGenerationNeeded() {
		return isUrlGenerationNeeded;
	}

	public void setIsUrlGenerationNeeded(boolean isUrlGenerationNeeded) {
		this.isUrlGenerationNeeded = isUrlGenerationNeeded;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public ConnectorConstants.Patch getPatch() {
		return patch;
	}

	public void setPatch(ConnectorConstants.Patch patch) {
		this.patch = patch;
	}
}
