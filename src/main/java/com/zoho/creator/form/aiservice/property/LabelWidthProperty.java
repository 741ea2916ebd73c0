/*
 * Models label width as a "type" choice whose FIXED value brings in a numeric "value" and a "unit"
 * through whenEquals dependencies. The type and unit are each limited to the string values of a
 * form enum by the two private helpers, and each instance is stored in PROPERTIES by its
 * constructor.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class LabelWidthProperty extends LLMProperty<FormProperty> {

	public LabelWidthProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		LabelWidthProperty widthType = new LabelWidthProperty("type", String.class, null,
				"The type of the label width in the form.");
		// The comparison uses FIXED's type string, so "value" and "unit" hang on that exact string
		// and on no other Label_Width option.
		widthType.addConditionalDependency("value",
				DependencyConditions.whenEquals(FormEnums.Label_Width.FIXED.getLabelWidthType()));
		widthType.addConditionalDependency("unit",
				DependencyConditions.whenEquals(FormEnums.Label_Width.FIXED.getLabelWidthType()));
		widthType.setAllowedWidthType();

		LabelWidthProperty labelWidthProp = new LabelWidthProperty("value", Integer.class, null,
				"The width of the label in the form.");
		// Describes a positive integer with no leading zero, such as 120; unlike the other
		// patterns here, it carries no ^ or $ anchors.
		labelWidthProp.setAllowedValuesRegex("[1-9]\\d*");

		LabelWidthProperty labelWidthUnitProp = new LabelWidthProperty("unit", String.class, null,
				"The unit of the label width in the form.");
		labelWidthUnitProp.setAllowedUnit();
	}

	
	/**
	 * Each helper sets the allowed list only on the instance it is called on, here the type
	 * property, and unit gets the other helper.
	 */
	private void setAllowedWidthType() {
		String[] allowedWidthTypeArr = Arrays.stream(FormEnums.Label_Width.values()).map(FormEnums.Label_Width::getLabelWidthType).toArray(String[]::new);
		setAllowedValues(allowedWidthTypeArr);
	}
	
	private void setAllowedUnit() {
		String[] allowedWidthUnitArr = Arrays.stream(FormEnums.Label_Width_Unit.values()).map(FormEnums.Label_Width_Unit::getLabelWidthUnitValue).toArray(String[]::new);
		setAllowedValues(allowedWidthUnitArr);
	}
}
