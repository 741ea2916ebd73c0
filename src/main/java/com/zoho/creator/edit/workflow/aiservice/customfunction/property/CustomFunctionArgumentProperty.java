/*
 * Declares the schema for one custom function argument: name, type and form link name. Each
 * property, once constructed, registers itself in the static PROPERTIES map under its identifier.
 */
package com.zoho.creator.edit.workflow.aiservice.customfunction.property;

import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.Arrays;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public class CustomFunctionArgumentProperty extends LLMProperty<CustomFunctionArgumentProperty>{
	
	
	// Registration happens in the constructor, so a second property with the same identifier
	// replaces the first in the map.
	public CustomFunctionArgumentProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
    // Static initialisers run in textual order, so this map exists before the static block below
    // constructs and registers properties.
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap();
	
	static
	{
		CustomFunctionArgumentProperty argumentName = new CustomFunctionArgumentProperty(CustomFunctionPropertyConstants.ARG_NAME, String.class, CustomFunctionPropertyConstants.SET_ARG_NAME, CustomFunctionPropertyConstants.ARG_NAME_DESC);
		argumentName.setRequiredForAdd(true);
		argumentName.setRequiredForUpdate(true);

		CustomFunctionArgumentProperty argumentType = new CustomFunctionArgumentProperty(CustomFunctionPropertyConstants.ARG_TYPE, WorkflowConstants.FunctionArgumentType.class, CustomFunctionPropertyConstants.SET_ARG_TYPE, CustomFunctionPropertyConstants.ARG_TYPE_DESC);
		argumentType.setRequiredForAdd(true);
		argumentType.setRequiredForUpdate(true);
		// Allowed values are every FunctionArgumentType constant name, the same strings the JSON
		// parser passes to valueOf.
		argumentType.setAllowedValues(Arrays.stream(WorkflowConstants.FunctionArgumentType.values()).map(Enum::name).toArray(String[]::new));
		
		// Optional at schema level; the JSON parser nevertheless requires it when arg_type is
		// FORM_OBJECT.
		CustomFunctionArgumentProperty formLinkName = new CustomFunctionArgumentProperty("form_link_name", String.class, CustomFunctionPropertyConstants.SET_FORM_LINK_NAME, CustomFunctionPropertyConstants.FORM_LINK_NAME_DESC);
		formLinkName.setRequiredForAdd(false);
		formLinkName.setRequiredForUpdate(false);
	}
}
