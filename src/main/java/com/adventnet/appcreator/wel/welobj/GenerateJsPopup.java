/*
 * Plain data holder extending Task that keeps a form name, a field name and an untyped expression,
 * each exposed through an unchecked getter and setter, all null until set.
 */
package com.adventnet.appcreator.wel.welobj;

/**
 * Script task that opens a client-side popup for a form field.
 */
public class GenerateJsPopup extends Task {

	private String formName;
	private String fieldName;
	private Object expression;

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

	public Object getExpression() {
		return expression;
	}

	public void setExpression(Object expression) {
		this.expression = expression;
	}
}
