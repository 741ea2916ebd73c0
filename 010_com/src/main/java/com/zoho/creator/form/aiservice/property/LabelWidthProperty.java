/*
 * Registers the label width schema of value, type and unit. Value lists unit and type as
 * dependencies, and type lists unit. The allowed type and unit strings come from the Label_Width
 * and Label_Width_Unit enums, each set by a private helper called on the one instance it
 * constrains.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class LabelWidthProperty extends LLMProperty<FormProperty>{

	public LabelWidthProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static {
		LabelWidthProperty labelWidthProp=new LabelWidthProperty(FormPropertyConstants.VALUE, Integer.class,null,"The width of the label in the form.");
		labelWidthProp.setDependencies(new String[] {FormPropertyConstants.UNIT,FormPropertyConstants.TYPE});
		// A positive integer without leading zeros: 1 and 120 pass, while 0 and 05 fail.
		labelWidthProp.setAllowedValuesRegex("[1-9]\\d*");
		
		LabelWidthProperty widthType=new LabelWidthProperty(FormPropertyConstants.TYPE, String.class,null,"The type of the label width in the form.");
		widthType.setDependencies(new String[] {FormPropertyConstants.UNIT});
		widthType.setAllowedWidthType();
		
		LabelWidthProperty unitProp=new LabelWidthProperty(FormPropertyConstants.UNIT, String.class,null,"The unit of the label width in the form.");
		unitProp.setAllowedUnit();
	}
	
	private void setAllowedWidthType()
	{
		String[] allowedWidthTypeArr=Arrays.stream(FormEnums.Label_Width.values()).map(FormEnums.Label_Width::getLabelWidthType).toArray(String[]::new);
		setAllowedValues(allowedWidthTypeArr);
	}
	/**
	 * GeoFenceProperty has a private method with the same name, but each reads a different enum;
	 * this one reads Label_Width_Unit.
	 */
	private void setAllowedUnit()
	{
		String[] allowedWidthUnitArr=Arrays.stream(FormEnums.Label_Width_Unit.values()).map(FormEnums.Label_Width_Unit::getLabelWidthUnitValue).toArray(String[]::new);
		setAllowedValues(allowedWidthUnitArr);
	}
}
