/*
 * Declares the two keys of a grouping entry, field and sortOrder, in a PROPERTIES map of its own
 * that is separate from ViewProperty's. As there, the map must be declared before the static block
 * that fills it.
 */
package com.zoho.creator.edit.view.aiservice.view;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

/**
 * Description :
 * View Group Property
 */
public class ViewGroupProperty extends LLMProperty<ViewProperty> {
    
    public ViewGroupProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description)
    {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
    }
    
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
    
    static {
		ViewGroupProperty viewGroupFieldProp = new ViewGroupProperty(ViewPropertyConstants.FIELD, String.class, null, "The field name to group records by.");
		// The field entry depends on sortOrder, which accepts only ascending, descending or
		// custom.
		viewGroupFieldProp.setDependencies(new String[] {ViewPropertyConstants.SORT_ORDER});

		ViewGroupProperty sortOrderProp = new ViewGroupProperty(ViewPropertyConstants.SORT_ORDER, String.class, null, "The sorting order of the chosen field in the group.");
		sortOrderProp.setAllowedValues(new String[] {ViewPropertyConstants.ASCENDING, ViewPropertyConstants.DESCENDING, ViewPropertyConstants.CUSTOM_ORDER});
    }
}
