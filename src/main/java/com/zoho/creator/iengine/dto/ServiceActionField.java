/*
 * Stores the display and input settings of one action input field. Each setter just replaces its
 * field, with no checks. getCompleteJSON builds a fresh org.json object from whatever values are
 * current.
 */
package com.zoho.creator.iengine.dto;

import org.json.JSONObject;

/**
 * Details of one input field of an integration service action.
 */
public class ServiceActionField {

	private String displayName;
	private String linkName;
	private boolean mandatory;
	private String placeholder;
	private String description;
	private String defaultValue;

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

	public boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * All fields as JSON; unset (null) fields are left out.
	 */
	public JSONObject getCompleteJSON() {
		// A new object is built on every call, so changing the returned JSON does not change this
		// field's values.
		JSONObject json = new JSONObject();
		json.put("displayName", displayName);
		json.put("linkName", linkName);
		// mandatory is a primitive boolean, so unlike the string keys this key is always written,
		// as false when the setter was never called.
		json.put("mandatory", mandatory);
		json.put("placeholder", placeholder);
		json.put("description", description);
		json.put("defaultValue", defaultValue);
		return json;
	}

}
