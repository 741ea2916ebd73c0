package com.adventnet.appcreator.components;

public class FormComponent {

	private String decimalPlace;
	private String componentName;
	private String type;
	private String subType;
	private String fkFormName;
	private String fkFieldName;

	public String getDecimalPlace() {
		return decimalPlace;
	}

	public void setDecimalPlace(String decimalPlace) {
		this.decimalPlace = decimalPlace;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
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
