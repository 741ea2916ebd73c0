/*
 * Defines the two properties of a view custom filter, name and criteria, and registers each one in
 * the shared PROPERTIES map when the static block constructs it. Both are required for add and for
 * update. The name is held to 1 to 50 characters and lists the criteria as its dependency.
 */
package com.zoho.creator.edit.view.aiservice.viewcustomfilter;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewCustomFilterProperty extends LLMProperty<ViewCustomFilterProperty>{
	/**
	 * This field is declared above the static block, so it is initialized before the constructors
	 * in that block put into it.
	 */
	public static final HashMap<String,LLMProperty<?>> PROPERTIES =new HashMap<>();

	static {
		//filter props
		ViewCustomFilterProperty filter_name = new ViewCustomFilterProperty(ViewCustomFilterPropertyConstants.FILTER_NAME, String.class, null, ViewCustomFilterPropertyConstants.FILTER_NAME_DESCRIPTION);
		filter_name.setRequiredForAdd(true);
		filter_name.setRequiredForUpdate(true);
		filter_name.setAllowedValuesRegex("^.{1,50}$");
		filter_name.setDependencies(new String[]{ViewCustomFilterPropertyConstants.FILTER_CRITERIA});

		ViewCustomFilterProperty filter_criteria = new ViewCustomFilterProperty(ViewCustomFilterPropertyConstants.FILTER_CRITERIA, String.class, null, ViewCustomFilterPropertyConstants.CRITERIA_DESCRIPTION);
		filter_criteria.setRequiredForAdd(true);
		filter_criteria.setRequiredForUpdate(true);
	}

	public ViewCustomFilterProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}
}
