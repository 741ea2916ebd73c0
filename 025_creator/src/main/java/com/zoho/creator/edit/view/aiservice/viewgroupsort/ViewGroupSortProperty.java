/*
 * Declares the two properties a view group or sort entry takes, "field" and "sort_order". Each is
 * built once in the static block, and its own constructor registers it in the shared PROPERTIES
 * map under its identifier.
 */
package com.zoho.creator.edit.view.aiservice.viewgroupsort;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewGroupSortProperty extends LLMProperty<ViewGroupSortProperty> {

	public ViewGroupSortProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
			String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	/**
	 * Must stay declared above the static block: static initializers run in textual order, so a
	 * later declaration would still be null when the constructors put into it.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	
	static {
		ViewGroupSortProperty field = new ViewGroupSortProperty("field", String.class, null, ViewGroupSortPropertyConstants.FIELD_DESCRIPTION);
		field.setRequiredForAdd(true);
		field.setRequiredForUpdate(true);
		// Accepts 2 to 100 characters: a leading letter, up to 98 letters, digits or underscores,
		// and a closing letter or digit, so "a" and "ab_" are both rejected.
		field.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		field.setDependencies(new String[] { "sort_order" });
		
		ViewGroupSortProperty sortOrder = new ViewGroupSortProperty("sort_order", String.class, null, ViewGroupSortPropertyConstants.SORT_ORDER_DESCRIPTION);
		sortOrder.setAllowedValues(new String[] { "ascending", "descending", "custom" });
		sortOrder.setRequiredForAdd(true);
		sortOrder.setRequiredForUpdate(true);
	}

}
