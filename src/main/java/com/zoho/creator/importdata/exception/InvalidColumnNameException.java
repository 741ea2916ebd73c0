package com.zoho.creator.importdata.exception;

import org.json.JSONException;
import org.json.JSONObject;

public class InvalidColumnNameException extends ImportDataException {
	private String formName;
	private String columnName;
	private String subColumnName;
	private boolean isRelatedSubField;
	private String message;
	/**
	 * Top-level field error. isRelatedSubField stays false and no subfield name is reported.
	 */
	public InvalidColumnNameException(String formName, String fieldName) {
		this.formName=formName;
		columnName=fieldName;
	}
	/**
	 * Argument order puts the subfield before the field name, the reverse of how the message
	 * reads.
	 */
	public InvalidColumnNameException(String formName, String subField, String fieldName) {
		this.formName=formName;
		columnName = fieldName;
		subColumnName = subField;
		isRelatedSubField = Boolean.TRUE;
	}

	/**
	 * Form and field column link name are mandatory json params for the errorJSON object
	 * If the error is subform/composite related, sub field linkname also added
	 * @return JSONObject carrying the error information of the field
	 * @throws JSONException If the JSON object cannot be built
	 */
	public JSONObject getErrorJSON(boolean setErrorMessage) throws JSONException {
		JSONObject errorJSON = new JSONObject()
				.put("formLinkName", formName)
				.put("fieldLinkName", columnName)
				.put("isRelatedSubField", isRelatedSubField());
		if(isRelatedSubField()){
			// Only present for subform or composite errors, so readers must check
			// isRelatedSubField first.
			errorJSON.put("subFieldLinkName", subColumnName);
		}
		if (setErrorMessage) {
			errorJSON.put("message", getMessage());
		}
		return errorJSON;
	}
	
	@Override
	public String getMessage() {
		// Built once and cached. The fields are never changed after construction, so the cached
		// text stays valid. Example: Invalid Field Name 'Qty' in the subfield 'Items' in the form
		// 'Order'.
		if (message == null) {
			StringBuilder errorMsg = new StringBuilder();
			errorMsg.append("Invalid Field Name '").append(columnName).append("'");
			if (isRelatedSubField()) {
				errorMsg.append(" in the subfield '").append(subColumnName).append("'");
			}
			errorMsg.append(" in the form '").append(formName).append("'");
			message = errorMsg.toString();
		}
		return message;
	}
	
	public boolean isRelatedSubField() {
		return isRelatedSubField;
	}
	
}
