/*
 * Holds the name, the type and subtype codes, the decimal place count and a pair of fk form and
 * field names of one form component, each set and read through its own getter and setter with no
 * checks or conversion.
 */
package com.adventnet.appcreator.components;

public class FormComponent {

	/**
	 * A primitive, so it reads 0 until set, while the Integer and String fields read null.
	 */
	private int decimalPlace;
	private String componentName;
	private Integer type;
	private Integer subType;
	private String fkFormName;
	private String fkFieldName;

	public int getDecimalPlace() {
		return decimalPlace;
	}

	public void setDecimalPlace(int decimalPlace) {
		this.decimalPlace = decimalPlace;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getSubType() {
		return subType;
	}

	public void setSubType(Integer subType) {
		this.subType = subType;
	}

	public String getFkFormName() {
		return fkFormName;
	}

	public void setFkFormName(String fkFormName) {
		this.fkFormName = fkFormName;
	}

	public String getFkFieldName() {
		return fkFieldName;
	}

	public void setFkFieldName(String fkFieldName) {
		this.fkFieldName = fkFieldName;
	}
}
