/*
 * Declares a page row for the LLM as an array of columns described by DashboardColumnProperty,
 * marked required for add. The row registers itself in this class's own PROPERTIES map when the
 * class loads.
 */
package com.zoho.creator.page.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DashboardRowProperty extends LLMProperty<DashboardProperty>{

	public DashboardRowProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		// Creating any further row property keyed 'columns' would throw here, because that
		// identifier is already registered.
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	static{
		DashboardRowProperty dashboardColumns = new DashboardRowProperty(DashboardPropertyConstants.COLUMNS, DashboardColumnProperty.class, null, "Array of elements in the row.");
		dashboardColumns.setRequiredForAdd(true);
		dashboardColumns.setIsArray(true);
	}

}
