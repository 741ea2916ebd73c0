/*
 * Carries the inputs and output of one blueprint operation as a mutable bean: identifiers for the
 * form, record, blueprint, transition, target stage and users, several string parameters, a Deluge
 * Resultant and a JSON response. It does no validation or work of its own; each member only stores
 * or returns a value.
 */
package com.zoho.creator.live.blueprint.operation;

import com.zoho.deluge.execute.Resultant;

import org.json.JSONObject;

public class BlueprintContext {
	private Resultant resultant;

	/**
	 * Identifier fields are boxed Longs and stay null until their setter is called, so readers
	 * must handle null.
	 */
	private Long transitionId;
	private Long loginUserId;
	private Long loginUserProfileId;
	private Long recordLinkId;
	private Long formId;
	
	private String appLinkName;
	private Long targetStageId;

	private Long blueprintId;
	private Long performedBy;
	
	private String formParam;
	private String blueprintParam;
	private String targetStageParam;
	private String transitionParam;

    /**
     * Starts at -1, which getLineno returns until setLineno is called.
     */
    private int lineno =-1;
    
    /**
     * Created per instance, so getResponseObject returns an empty JSONObject unless
     * setResponseObject has replaced it, possibly with null.
     */
    private JSONObject responseObject=new JSONObject();

	/**
	 * Returns a new, unshared context on every call; nothing is cached.
	 */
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

	/**
	 * Stores the given reference as is, so later changes made through the caller's reference show
	 * up here.
	 */
	public void setResponseObject(JSONObject responseObj) {
		this.responseObject = responseObj;
	}

	public Resultant getResultant() {
		return resultant;
	}

	public void setResultant(Resultant resultant) {
		this.resultant = resultant;
	}

	public Long getPerformedBy() {
		return performedBy;
	}

	public void setPerformedBy(Long performedBy) {
		this.performedBy = performedBy;
	}

	public Long getTargetStageId() {
		return targetStageId;
	}

	public void setTargetStageId(Long targetStageId) {
		this.targetStageId = targetStageId;
	}

	public String getFormParam() {
		return formParam;
	}


	public void setFormParam(String formParam) {
		this.formParam = formParam;
	}


	public String getBlueprintParam() {
		return blueprintParam;
	}


	public void setBlueprintParam(String blueprintParam) {
		this.blueprintParam = blueprintParam;
	}


	public String getTargetStageParam() {
		return targetStageParam;
	}


	public void setTargetStageParam(String targetStageParam) {
		this.targetStageParam = targetStageParam;
	}


	public String getTransitionParam() {
		return transitionParam;
	}


	public void setTransitionParam(String transitionParam) {
		this.transitionParam = transitionParam;
	}


	public int getLineno() {
		return lineno;
	}


	public void setLineno(int lineno) {
		this.lineno = lineno;
	}

}
