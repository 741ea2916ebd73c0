// Stand-in for the script/workflow engine: ActionElementsBean (plain replacement written from its callers).
package com.zoho.workengine.services.invokeaction;

import org.json.JSONArray;

public class ActionElementsBean {
	private boolean dynamic;
	private JSONArray fieldGroup = new org.json.JSONArray();
	private String fieldType;
	private boolean mandatory;
	private String name;
	private int sequenceNumber;

	public void setSequenceNumber(int a0) {
		this.sequenceNumber = a0;
	}

	public void setName(String a0) {
		this.name = a0;
	}

	public void setFieldType(String a0) {
		this.fieldType = a0;
	}

	public void setMandatory(boolean a0) {
		this.mandatory = a0;
	}

	public void setDynamic(boolean a0) {
		this.dynamic = a0;
	}

	public void setFieldGroup(JSONArray a0) {
		this.fieldGroup = a0;
	}
}
