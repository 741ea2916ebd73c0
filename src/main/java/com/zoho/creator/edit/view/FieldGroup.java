package com.zoho.creator.edit.view;

import java.util.List;

/**
 * FieldGroup: holds the values its callers set and read.
 */
public class FieldGroup {

	private String groupName;
	private List<ColumnPropertyFields> fields;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ColumnPropertyFields> getFields() {
		return fields;
	}

	public void setFields(List<ColumnPropertyFields> fields) {
		this.fields = fields;
	}
}
