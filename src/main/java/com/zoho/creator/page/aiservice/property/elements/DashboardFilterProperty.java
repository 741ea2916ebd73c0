/*
 * Describes one filter condition, used by the filters entry of the aggregate, chart, gauge and
 * table properties. It has a field, an operator and a value, each required for add. Entries are
 * registered in PROPERTIES by identifier as the static block builds them.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DashboardFilterProperty extends LLMProperty<DashboardFilterProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    public DashboardFilterProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {
    	DashboardFilterProperty fieldLinkName = new DashboardFilterProperty("fieldLinkName", String.class, null, "Filter field link name");
    	fieldLinkName.setRequiredForAdd(true);
    	
    	DashboardFilterProperty operator = new DashboardFilterProperty("operator", String.class, null, "Filter operator");
		operator.setRequiredForAdd(true);
		// Ten operators are allowed. The date-relative ones, such as today or this_month, still
		// require value, because its required flag is set unconditionally.
		operator.setAllowedValues(new String[] { "equals", "lt", "gt", "notEquals", "this_week", "this_month", "this_year", "yesterday", "today", "tomorrow" });
		
		DashboardFilterProperty value = new DashboardFilterProperty("value", String.class, null, "Filter value");
		value.setRequiredForAdd(true);
    }
}
