package com.zoho.creator.iengine.dto.connector;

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
		apiParamInfo.put("param_id", getParamId()+"");
		apiParamInfo.put("display_name", getDisplayName());
		apiParamInfo.put("link_name", getLinkName());
		apiParamInfo.put("api_link_name", getApiLinkName());
		apiParamInfo.put("type", getParamType().getKey());
		apiParamInfo.put("is_dynamic", getIsDynamic());
		apiParamInfo.put("value", getParamValue());
		return apiParamInfo;
	}
}
