// Stand-in for the script/workflow engine: FieldDetails (plain replacement written from its callers).
package com.adventnet.workengine.message;


public class FieldDetails {
	private Object[] ctorArgs;

	private int errorLine;
	private String fieldName;
	private String formName;
	private boolean groupField;
	private Long recId;
	private String subFieldName;
	private boolean subForm;
	private String subFormName;

	public FieldDetails() {
	}

	public FieldDetails(String a0, String a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public FieldDetails(String a0, String a1, String a2, Object a3) {
		this.ctorArgs = new Object[] {a0, a1, a2, a3};
	}

	public int getErrorLine() {
		return errorLine;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getSubFormName() {
		return subFormName;
	}

	public boolean isSubForm() {
		return subForm;
	}

	public String getsubFieldName() {
		return subFieldName;
	}

	public void setErrorLine(int a0) {
		this.errorLine = a0;
	}

	public Long getRecId() {
		return recId;
	}

	public boolean isGroupField() {
		return groupField;
	}

	public String getFormName() {
		return formName;
	}
}
