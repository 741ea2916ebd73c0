/*
 * Defines the field and sort_order properties that describe one grouping or sorting entry for the
 * LLM agent interface. Each is kept in a shared static map keyed by identifier.
 */
package com.zoho.creator.edit.view.aiservice.viewgroupsort;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewGroupSortProperty extends LLMProperty<ViewGroupSortProperty> {

	public ViewGroupSortProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class)dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
    /**
     * Declared before the static block, so it exists when the constructors run. Static
     * initialisers run in textual order, and below the block it would still be null.
     */
    public static final HashMap<String,LLMProperty<?>> PROPERTIES = new HashMap<String,LLMProperty<?>>();
    
    // Each property registers itself in PROPERTIES on construction
    static {
        ViewGroupSortProperty field = new ViewGroupSortProperty("field", String.class, null, "Field participated in grouping or sorting.");
        field.setRequiredForAdd(true);
        field.setRequiredForUpdate(true);
        // Accepts 2 to 100 characters: a letter first, a letter or digit last, with underscores
        // allowed between; "a" alone is rejected.
        field.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
        // Ties a field entry to the sort_order property.
        field.setDependencies(new String[]{ViewGroupSortPropertyConstants.SORT_ORDER});

        ViewGroupSortProperty sortOrder = new ViewGroupSortProperty("sort_order", String.class, null, "Sorting order.");
        sortOrder.setAllowedValues(new String[]{"ascending","descending","custom"});
        sortOrder.setRequiredForAdd(true);
        sortOrder.setRequiredForUpdate(true);
    }
}
