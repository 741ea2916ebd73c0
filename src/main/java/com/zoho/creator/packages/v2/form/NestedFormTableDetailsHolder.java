package com.zoho.creator.packages.v2.form;

import java.util.HashMap;

/**
 * Table details of a nested form stored in its own table during package install: the nested
 * form's id, its table name, and its columns by name with their form component ids.
 */
public class NestedFormTableDetailsHolder {

	private Long formId;
	private String tableName;
	private HashMap<String, Long> fieldDetails = new HashMap<String, Long>();

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/** Column name to form component id. */
	public HashMap<String, Long> getFieldDetails() {
		return fieldDetails;
	}

	public void setFieldDetails(HashMap<String, Long> fieldDetails) {
		this.fieldDetails = fieldDetails == null ? new HashMap<String, Long>() : fieldDetails;
	}

	public void addFieldDetail(String columnName, Long formComponentId) {
		fieldDetails.put(columnName, formComponentId);
	}
}
