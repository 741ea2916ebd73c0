/*
 * Declares the schema for a custom function: name, namespace, language, return type, arguments,
 * description, status and script. Each property registers itself in the static PROPERTIES map when
 * constructed. The arguments entry points to CustomFunctionArgumentProperty for the per-argument
 * schema.
 */
package com.zoho.creator.edit.workflow.aiservice.customfunction.property;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.Arrays;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public class CustomFunctionProperty extends LLMProperty<CustomFunctionProperty>{
	
	public CustomFunctionProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	// Declared before the static block, so it is initialised before the block's constructors put
	// entries into it.
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap();
	
	static
	{
		CustomFunctionProperty functionName = new CustomFunctionProperty(CustomFunctionPropertyConstants.FUNCTION_NAME , String.class, CustomFunctionPropertyConstants.SET_FUNCTION_NAME, CustomFunctionPropertyConstants.FUNCTION_NAME_DESC);
		functionName.setRequiredForAdd(true);
		functionName.setRequiredForUpdate(true);
		// The name must start with a letter, end with a letter or digit, and hold 0 to 48 letters,
		// digits or underscores between, giving 2 to 50 characters. Example: "calc_total" passes,
		// while "a", "total_" and "1calc" fail.
		functionName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

		CustomFunctionProperty namespace = new CustomFunctionProperty(CustomFunctionPropertyConstants.NAMESPACE, String.class, CustomFunctionPropertyConstants.SET_NAMESPACE, CustomFunctionPropertyConstants.NAMESPACE_DESC);
		namespace.setRequiredForAdd(true);
		namespace.setRequiredForUpdate(true);
		namespace.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

		CustomFunctionProperty language = new CustomFunctionProperty(CustomFunctionPropertyConstants.LANGUAGE, WorkflowConstants.FunctionLanguage.class, CustomFunctionPropertyConstants.SET_LANGUAGE, "");
		language.setRequiredForAdd(true);
		language.setRequiredForUpdate(true);
		// DELUGE is the only accepted language, matching the JSON parser, which always sets
		// DELUGE.
		language.setAllowedValues(new String[] {WorkflowConstants.FunctionLanguage.DELUGE.name()});

		CustomFunctionProperty returnType = new CustomFunctionProperty(CustomFunctionPropertyConstants.RETURN_TYPE, WorkflowConstants.FunctionReturnType.class, CustomFunctionPropertyConstants.SET_RETURN_TYPE, "");
		returnType.setRequiredForAdd(true);
		returnType.setRequiredForUpdate(true);
		returnType.setAllowedValues((Arrays.stream(WorkflowConstants.FunctionReturnType.values()).map(Enum::name).toArray(String[]::new)));
		
		// Marked as an array whose element schema is CustomFunctionArgumentProperty; no required
		// flags are set here.
		CustomFunctionProperty arguments = new CustomFunctionProperty(CustomFunctionPropertyConstants.ARGUMENTS, CustomFunctionArgumentProperty.class, CustomFunctionPropertyConstants.SET_ARGUMENTS, CustomFunctionPropertyConstants.ARGUMENTS_DESC);
		arguments.setIsArray(true);

		CustomFunctionProperty description = new CustomFunctionProperty(CustomFunctionPropertyConstants.DESCRIPTION, String.class, CustomFunctionPropertyConstants.SET_DESCRIPTION, CustomFunctionPropertyConstants.DESCRIPTION_DESC);
		description.setRequiredForAdd(true);
		description.setRequiredForUpdate(true);

		// Has no setter name. Its allowed values are the string forms of the ADDED and MODIFIED
		// component statuses, and it is required when adding but not when updating.
		CustomFunctionProperty customFunctionStatus = new CustomFunctionProperty("component_status", String.class, null, CustomFunctionPropertyConstants.COMPONENT_STATUS_DESC);
		customFunctionStatus.setRequiredForAdd(true);
		customFunctionStatus.setRequiredForUpdate(false);
		customFunctionStatus.setAllowedValues(new String[] {ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue(),ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue()});
		
		// Has no setter name and is required only for update; the JSON parser reads script_content
		// unconditionally.
		CustomFunctionProperty scriptContent = new CustomFunctionProperty("script_content", String.class, null, CustomFunctionPropertyConstants.SCRIPT_CONTENT_DESC);
		scriptContent.setRequiredForUpdate(true);
	}
}
