/*
 * Plain data holder extending Task that carries a form, field, subform and subform field name, an
 * int type and an expression, each kept through a getter and setter pair with no validation. Unset
 * strings and the expression stay null, and type defaults to 0.
 */
package com.adventnet.appcreator.wel.welobj;

/**
 * Script task that generates a client-side list function call on a field.
 */
public class GenerateJsListFns extends Task {

	private String formName;
	private String fieldName;
	private String subFormFieldName;
	private int type;
	private String subFormName;
	/**
	 * Typed as Object, so any value, null included, is stored and handed back unchanged; callers
	 * must cast it to whatever they expect.
	 */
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

	public String getSubFormName() {
		return subFormName;
	}

	public void setSubFormName(String subFormName) {
		this.subFormName = subFormName;
	}

	public Object getExpression() {
		return expression;
	}

	public void setExpression(Object expression) {
		this.expression = expression;
	}
}
