/*
 * Plain data holder extending Task that keeps an identifier, prefix, form name, int type, untyped
 * expression and a boxed Boolean flag, each behind a plain getter and setter with no checks. Every
 * reference field starts null and type starts at 0.
 */
package com.adventnet.appcreator.wel.welobj;

/**
 * Script task that updates a variable; the flag is null until the populator decides between template and form variable.
 */
public class UpdateVariablesTask extends Task {

	/**
	 * A boxed Boolean gives three states, null, TRUE and FALSE; unboxing it into a boolean while
	 * still null throws NullPointerException, so callers should test for null first.
	 */
	private Boolean isUpdateTemplateVariable;
	private String identifier;
	private String prefix;
	private String formName;
	private int type;
	private Object expression;

	public Boolean getIsUpdateTemplateVariable() {
		return isUpdateTemplateVariable;
	}

	public void setIsUpdateTemplateVariable(Boolean isUpdateTemplateVariable) {
		this.isUpdateTemplateVariable = isUpdateTemplateVariable;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getExpression() {
		return expression;
	}

	public void setExpression(Object expression) {
		this.expression = expression;
	}
}
