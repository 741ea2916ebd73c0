/*
 * Mutable holder for one analytics workspace record. Setters store values as given, and
 * getCompleteJSON copies them into a new JSON object for output.
 */
package com.zoho.creator.iengine.dto;

import org.json.JSONObject;

/**
 * Details of one analytics workspace used by an integration action.
 */
public class AnalyticsActionInfo {

	private String dbIdVal;
	private String message;
	private String orgId;
	private String workspaceId;
	private String workspaceDesc;
	private String workspaceName;
	/**
	 * Primitive, so it is false until setDefault is called. getCompleteJSON writes it under the
	 * key "default".
	 */
	private boolean isDefault;
	private String loginUserEmail;
	/**
	 * Dates are held as plain strings; nothing here parses them or checks their format.
	 */
	private String creationDate;
	private String modificationDate;
	private String dbName;
	/**
	 * Read through isOwner and set through setOwner, but getCompleteJSON does not write it.
	 */
	private boolean isOwner;

	/**
	 * Whether the login user owns this workspace.
	 */
	public boolean isOwner() {
		return isOwner;
	}

	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	public String getDbIdVal() {
		return dbIdVal;
	}

	public void setDbIdVal(String dbIdVal) {
		this.dbIdVal = dbIdVal;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getWorkspaceId() {
		return workspaceId;
	}

	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}

	public String getWorkspaceDesc() {
		return workspaceDesc;
	}

	public void setWorkspaceDesc(String workspaceDesc) {
		this.workspaceDesc = workspaceDesc;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String workspaceName) {
		this.workspaceName = workspaceName;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getLoginUserEmail() {
		return loginUserEmail;
	}

	public void setLoginUserEmail(String loginUserEmail) {
		this.loginUserEmail = loginUserEmail;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	/**
	 * All fields as JSON; unset (null) fields are left out.
	 */
	public JSONObject getCompleteJSON() {
		// Keys match the field names except isDefault. org.json drops a key whose value is null,
		// while the primitive default flag is always written. With only workspaceId set, the
		// result holds workspaceId and "default": false.
		JSONObject json = new JSONObject();
		json.put("dbIdVal", dbIdVal);
		json.put("message", message);
		json.put("orgId", orgId);
		json.put("workspaceId", workspaceId);
		json.put("workspaceDesc", workspaceDesc);
		json.put("workspaceName", workspaceName);
		json.put("default", isDefault);
		json.put("loginUserEmail", loginUserEmail);
		json.put("creationDate", creationDate);
		json.put("modificationDate", modificationDate);
		json.put("dbName", dbName);
		return json;
	}

}
