/*
 * Lists the properties a table element accepts, each registered by identifier in PROPERTIES as the
 * static block builds it. Title, form and columns are required for add, while filters, limit,
 * sortBy and sortOrder are optional.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class TableProperty extends LLMProperty<BaseDashboardElementProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    /**
     * Throws RuntimeException for a repeated identifier, after super has already run.
     */
    public TableProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {
		TableProperty title = new TableProperty("title", String.class, null, "Table title");
		title.setRequiredForAdd(true);

		TableProperty formLinkName = new TableProperty("formLinkName", String.class, null, "Form Link name");
		formLinkName.setRequiredForAdd(true);

		// Declared with element type String and marked as an array through setIsArray.
		TableProperty columns = new TableProperty("columns", String.class, null, "Array of table column field names");
		columns.setIsArray(true);
		columns.setRequiredForAdd(true);

		// Optional properties
		new TableProperty("filters", DashboardFilterProperty.class, null,
				"Filter configuration");

		// limit is typed String, so a row count is passed as text.
		new TableProperty("limit", String.class, null, "Table row limit value");

		new TableProperty("sortBy", String.class, null, "Sort by field name");

		// Not required, but limited to desc or asc.
		TableProperty sortOrder = new TableProperty("sortOrder", String.class, null, "Sort order");
		sortOrder.setAllowedValues(new String[] {"desc", "asc"});
	}
}
