// Stand-in for the script/workflow engine: FieldDetails (names the form field, or subform field and row, a client task acts on).
package com.adventnet.workengine.message;


public class FieldDetails {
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

	/** The form itself. */
	public FieldDetails(String formName) {
		this.formName = formName;
	}

	/** A field of the form. */
	public FieldDetails(String formName, String fieldName) {
		this.formName = formName;
		this.fieldName = fieldName;
	}

	/** A field of a subform (or composite field) row of the form; the row is given by its id. */
	public FieldDetails(String formName, String subFormName, String subFieldName, Object recId) {
		this.formName = formName;
		this.subFormName = subFormName;
		this.subFieldName = subFieldName;
		this.fieldName = subFieldName;
		this.subForm = subFormName != null;
		if (recId instanceof Number) {
			this.recId = ((Number) recId).longValue();
		} else if (recId != null && !recId.toString().trim().isEmpty()) {
			try {
				this.recId = Long.valueOf(recId.toString().trim());
			} catch (NumberFormatException e) {
				this.recId = null;
			}
		}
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

	public void setGroupField(boolean groupField) {
		this.groupField = groupField;
	}

	public String getFormName() {
		return formName;
	}
}
