/*
 * Holds the mutable identifiers for one blueprint action: the application link name, form, record
 * link, blueprint, logged-in user and profile, and transition. It also carries a JSON response
 * object that callers can fill in. getInstance returns a new, unset context on each call.
 */
package com.zoho.creator.live.blueprint.operation;

import org.json.JSONObject;

public class BlueprintContext {

	private String appLinkName;
	private Long formId;
	private Long recordLinkId;
	private Long blueprintId;
	private Long loginUserId;
	private Long loginUserProfileId;
	private Long transitionId;
	/**
	 * Starts as an empty JSONObject, so getResponseObject returns a usable object until
	 * setResponseObject replaces it, possibly with null.
	 */
	private JSONObject responseObject = new JSONObject();
	
	public static BlueprintContext getInstance() {
		return new BlueprintContext();
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getRecordLinkId() {
		return recordLinkId;
	}

	public void setRecordLinkId(Long recordLinkId) {
		this.recordLinkId = recordLinkId;
	}

	public Long getBlueprintId() {
		return blueprintId;
	}

	public void setBlueprintId(Long blueprintId) {
		this.blueprintId = blueprintId;
	}

	public Long getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	}

	public Long getLoginUserProfileId() {
		return loginUserProfileId;
	}

	public void setLoginUserProfileId(Long loginUserProfileId) {
		this.loginUserProfileId = loginUserProfileId;
	}

	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public JSONObject getResponseObject() {
		return responseObject;
	}

	public void setResponseObject(JSONObject responseObj) {
		this.responseObject = responseObj;
	}
}
