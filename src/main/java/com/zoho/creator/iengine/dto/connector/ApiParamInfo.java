/*
 * Holds one parameter of a connector API: its names, value, type, dynamic-source settings, links
 * to other records by id, audit values and a patch marker. Setters fill it and getters read it
 * back. Two builders turn it into JSON: getBasicJSON writes the core keys, and getCompleteJSON
 * starts from that object and adds scope, the optional link ids and audit values. Ids are written
 * as strings, while booleans and audit numbers keep their JSON types. With org.json, a null value
 * passed to put leaves that key out.
 */
package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.constants.ConnectorConstants;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;

import org.json.JSONObject;

public class ApiParamInfo {

	private String displayName;
	private String linkName;
	private String apiLinkName;
	private String value;
	private Long paramId;
	private boolean isDynamic; 
	private boolean isInternalParam;
	private ZCConnectorApi.ParamType paramType;
	private DynamicType dynamicType;
	private Long authParamId;
	private Long resourceFieldId;
	private Long mappingApiId;
	private Long globalParamId;
	private boolean isLocal;
	private Long createdBy;
	private Long createdTime;
	private Long modifiedBy;
	private Long modifiedTime;
	private ConnectorConstants.Patch patch;

	/**
	 * Each constant carries a fixed numeric id, which getCompleteJSON writes as dynamic_type and
	 * fromValue reads back.
	 */
	public static enum DynamicType {

		AUTH_PARAM(1),
		API_FIELD(2),
		ZOHO_CONSTANT(3),
		GENERIC_CONSTANTS(4);

		private int id;

		public int getId() {
			return id;
		}

		private DynamicType(int id) {
			this.id = id;
		}

		/**
		 * Scans the constants in order and returns the first whose id matches, so fromValue(3)
		 * gives ZOHO_CONSTANT; an id with no constant, such as 0 or 5, gives null rather than an
		 * exception.
		 */
		public static DynamicType fromValue(int id) {
			for(DynamicType dynamicType : DynamicType.values()){
				if(dynamicType.getId()==id){
					return dynamicType;
				}
			}
			return null;
		}
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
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

	/**
	 * Backed by the field named value, which getBasicJSON writes under the key value.
	 */
	public String getParamValue() {
		return value;
	}

	public void setParamValue(String value) {
		this.value = value;
	}

	public ZCConnectorApi.ParamType getParamType() {
		return paramType;
	}

	public void setParamType(ZCConnectorApi.ParamType paramType) {
		this.paramType = paramType;
	}

	public boolean getIsDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	public DynamicType getDynamicType() {
		return dynamicType;
	}

	public void setDynamicType(DynamicType dynamicType) {
		this.dynamicType = dynamicType;
	}

	public boolean getIsInternalParam() {
		return isInternalParam;
	}

	public void setInternalParam(boolean isInternalParam) {
		this.isInternalParam = isInternalParam;
	}

	public Long getParamId() {
		return paramId;
	}

	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	public Long getAuthParamId() {
		return authParamId;
	}

	public void setAuthParamId(Long authParamId) {
		this.authParamId = authParamId;
	}

	public Long getResourceFieldId() {
		return resourceFieldId;
	}

	public void setResourceFieldId(Long resourceFieldId) {
		this.resourceFieldId = resourceFieldId;
	}

	public Long getMappingApiId() {
		return mappingApiId;
	}

	public void setMappingApiId(Long mappingApiId) {
		this.mappingApiId = mappingApiId;
	}

	public JSONObject getBasicJSON() {
		JSONObject apiParamInfo = new JSONObject();
		// String concatenation turns the Long into text, so id 42 becomes "42" and an unset id
		// becomes the text "null" instead of being left out.
		apiParamInfo.put("param_id", getParamId()+"");
		apiParamInfo.put("display_name", getDisplayName());
		apiParamInfo.put("link_name", getLinkName());
		apiParamInfo.put("api_link_name", getApiLinkName());
		// paramType must be set before this call, because getKey is invoked on it directly and a
		// null type throws NullPointerException.
		apiParamInfo.put("type", getParamType().getKey());
		apiParamInfo.put("is_dynamic", getIsDynamic());
		apiParamInfo.put("value", getParamValue());
		return apiParamInfo;
	}

	public Long getGlobalParamId() {
		return globalParamId;
	}

	public void setGlobalParamId(Long globalParamId) {
		this.globalParamId = globalParamId;
	}

	public boolean getIsLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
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

	/**
	 * The basic JSON plus the scope, dynamic source and audit details of the param.
	 */
	public JSONObject getCompleteJSON() {
		JSONObject apiParamInfo = getBasicJSON();
		apiParamInfo.put("is_local", getIsLocal());
		apiParamInfo.put("is_internal_param", getIsInternalParam());
		// Each link id is added only when set, and as a string like param_id, so consumers see
		// either the key with text or no key at all.
		if (getGlobalParamId() != null) {
			apiParamInfo.put("global_param_id", getGlobalParamId() + "");
		}
		if (getDynamicType() != null) {
			// Written as the enum's numeric id, for example 2 for API_FIELD, which
			// DynamicType.fromValue maps back.
			apiParamInfo.put("dynamic_type", getDynamicType().getId());
		}
		if (getAuthParamId() != null) {
			apiParamInfo.put("auth_param_id", getAuthParamId() + "");
		}
		if (getResourceFieldId() != null) {
			apiParamInfo.put("resource_field_id", getResourceFieldId() + "");
		}
		if (getMappingApiId() != null) {
			apiParamInfo.put("mapping_api_id", getMappingApiId() + "");
		}
		// The audit Longs go in as numbers; any of them left null is dropped by put.
		apiParamInfo.put("created_by", getCreatedBy());
		apiParamInfo.put("created_time", getCreatedTime());
		apiParamInfo.put("modified_by", getModifiedBy());
		apiParamInfo.put("modified_time", getModifiedTime());
		return apiParamInfo;
	}
}
