/*
 * Holds the string constants for the custom function properties, in three groups. The property
 * keys are shared with the JSON fields that CustomFunctionAIEditImpl reads. The setter names are
 * passed as the method name to the property constructors, and the descriptions are passed as their
 * description text.
 */
package com.zoho.creator.edit.workflow.aiservice.customfunction.property;

import com.zoho.creator.edit.workflow.aiservice.property.AppWorkflowPropertyConstants;

public class CustomFunctionPropertyConstants extends AppWorkflowPropertyConstants {	
	/**
	 * Same value as the "Default" literal that getAllCustomFunction uses for functions without a
	 * namespace.
	 */
	public static final String DEFAULT_NAMESPACE = "Default";
	
	/**
	 * Property identifiers; function_name, namespace, description, arguments, arg_name and
	 * arg_type are also the JSON keys read by getCustomFunctionBeanBeanFromJson.
	 */
	public static final String FUNCTION_NAME = "function_name";
	public static final String NAMESPACE = "namespace";
	public static final String LANGUAGE = "language";
	public static final String RETURN_TYPE = "return_type";
	public static final String SYNTAX = "syntax";
	public static final String DESCRIPTION = "description";
	public static final String RETURN_VALUE = "return_value";
	public static final String CUSTOM_FUNCTION_PROP_OBJ = "customFunctionPropObj";
	public static final String ARG_NAME = "arg_name";
	public static final String ARG_TYPE = "arg_type";
	public static final String IS_FORM_OBJECT = "is_form_object";
	public static final String ARGUMENTS = "arguments";

	/**
	 * Passed as the methodName argument of the CustomFunctionProperty and
	 * CustomFunctionArgumentProperty constructors; the enum-typed language and return type use the
	 * FromString names.
	 */
	public static final String SET_FUNCTION_NAME = "setFunctionName";
	public static final String SET_NAMESPACE = "setNamespace";
	public static final String SET_LANGUAGE = "setLanguageFromString";
	public static final String SET_RETURN_TYPE = "setReturnTypeFromString";
	public static final String SET_SYNTAX = "setSyntax";
	public static final String SET_DESCRIPTION = "setDescription";
	public static final String SET_ARG_NAME = "setArgName";
	public static final String SET_ARG_TYPE = "setArgType";
	public static final String SET_IS_FORM_OBJECT = "setFormObject";
	public static final String SET_ARGUMENTS = "setArguments";
	public static final String SET_FORM_LINK_NAME = "setFormLinkName";
	
	/**
	 * Descriptive text attached to each property. Some of it names other tools and states rules,
	 * such as namespace casing and form_link_name for FORM_OBJECT arguments.
	 */
	public static final String FUNCTION_NAME_DESC = "Unique function identifier.";
	public static final String NAMESPACE_DESC = "Function group. Default if user gives no namespace. If named: check get-custom-functions-tool - match found use exact casing, else use as-is.";
	public static final String ARG_NAME_DESC = "Argument variable name. camelCase or snake_case. ";
	public static final String ARG_TYPE_DESC = "Argument type enum. Use FORM_OBJECT for form record args - also set form_link_name.";
	public static final String ARGUMENTS_DESC = "Function arguments. Empty array if no args.";
	public static final String LANGUAGE_DESC = "Scripting language. Currently only Deluge is supported for agent-generated functions.";
	public static final String DESCRIPTION_DESC = "Plain language summary of function behavior. Reuse on UPDATE if behavior unchanged.";
	/**
	 * Matches the parser, which reads form_link_name only for FORM_OBJECT arguments.
	 */
	public static final String FORM_LINK_NAME_DESC = "Required when arg_type=FORM_OBJECT. Form link name e.g. claim, claim_task. Fetch from get-forms-tool.";
	public static final String SCRIPT_CONTENT_DESC = "script content of existing functions";
	public static final String COMPONENT_STATUS_DESC = "The Status of the custom function operation";

}
