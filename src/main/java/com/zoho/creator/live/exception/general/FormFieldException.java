/*
 * Extends form errors with the missing field, known either by its label name or by its ID. Both go
 * into the exception params before the form's own keys are added by the parent.
 */
package com.zoho.creator.live.exception.general;

import org.json.JSONException;
import org.json.JSONObject;

public class FormFieldException extends FormException{
	private String fieldLabelName;
	/**
	 * This stays 0 when the label constructor is used, while the label stays null when the ID
	 * constructor is used.
	 */
	private Long fieldID = 0L;
	protected FormFieldException(String appLinkName, String formLinkName, String fieldLabelName, String sharedByUsername) {
		super(appLinkName, formLinkName, sharedByUsername);
		this.fieldLabelName = fieldLabelName;
	}
	
	protected FormFieldException(String appLinkName, String formLinkName, Long fieldID, String sharedByUsername) {
		super(appLinkName, formLinkName, sharedByUsername);
		this.fieldID = fieldID;
	}
	
	public String getFieldLabelName(){
		return fieldLabelName;
	}
	
	public Long getFieldID(){
		return fieldID;
	}
	
	
	@Override
	public JSONObject getExceptionParams() throws JSONException {
		// Both keys are always written, so one of them holds the unused default from the other
		// constructor.
		setExceptionParam("fieldLabelName", fieldLabelName)
		.setExceptionParam("fieldId", fieldID);
		return super.getExceptionParams();
		}
	
	
}
