/*
 * Plain data holder extending Task that names a form, a field and a subform field, with an int
 * type and a boolean flag, each read and written through a getter and setter pair with no checks.
 * Unset names stay null, while type starts at 0 and the flag at false until set.
 */
package com.adventnet.appcreator.wel.welobj;

/**
 * Script task that generates client script for a form field; type tells which script.
 */
public class GenerateJs extends Task {

	private String formName;
	private String fieldName;
	private String subFormFieldName;
	/**
	 * No range is checked, so any int is stored and returned as given.
	 */
	private int type;
	private boolean subFormFieldJSTask;

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getSubFormFieldName() {
		return subFormFieldName;
	}

	public void setSubFormFieldName(String subFormFieldName) {
		this.subFormFieldName = subFormFieldName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSubFormFieldJSTask() {
		return subFormFieldJSTask;
	}

	public void setSubFormFieldJSTask(boolean subFormFieldJSTask) {
		this.subFormFieldJSTask = subFormFieldJSTask;
	}
}
