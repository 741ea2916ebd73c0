/*
 * Carries one scope's id, display name, value and description, and turns them into JSON. Two
 * scopes count as equal when their value strings match.
 */
package com.zoho.creator.iengine.dto.service;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * DTO class to represent a Service Scope.
 * 
 * This DTO class contains Display name, value and description of the Scope.
 */

public class ServiceScopeInfo {

	private static final Logger LOGGER = Logger.getLogger(ServiceScopeInfo.class.getName());
	private Long scopeId;
	private String displayName;
	private String value;
	private String description;


	public ServiceScopeInfo(Long scopeId, String displayName, String value){
		this.scopeId = scopeId;
		this.displayName = displayName;
		this.value = value;
	}

	/**
	 * Leaves scopeId and description null, so getCompleteJSON writes the id as "null".
	 */
	public ServiceScopeInfo(String name, String val){	
		this.displayName = name;
		this.value = val;
	}

	public ServiceScopeInfo(){
		// default Constructor
	}

	public Long getScopeId() {
		return scopeId;
	}

	public void setScopeId(Long scopeId) {
		this.scopeId = scopeId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String scopeName) {
		this.displayName = scopeName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String linkName) {
		this.value = linkName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public JSONObject getCompleteJSON() {
		JSONObject json = new JSONObject();
		try {			
			// An unset id becomes the text "null"; a set id such as 7 becomes "7".
			json.put("scopeId", getScopeId()+"");
			json.put("displayName", getDisplayName());
			json.put("value", getValue());
			json.put("description", getDescription());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return json;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality rests on value alone, so two scopes with value "read" but different ids or
		// names are equal. When this object's value is null, only the same instance is equal.
		if(obj!=null && this.value!=null){
			ServiceScopeInfo serviceScopeInfo = (ServiceScopeInfo)obj;
			return this.value.equals(serviceScopeInfo.getValue());
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: the value's hash when it is present, otherwise the identity
		// hash, so equal scopes land in the same hash bucket.
		return this.value != null ? this.value.hashCode() : super.hashCode();
	}
}
