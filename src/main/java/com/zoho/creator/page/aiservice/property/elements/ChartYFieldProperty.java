/*
 * Describes the Y-axis object that a chart's yField holds: a required fieldLinkName and a required
 * type limited to count or sum. Both are registered in PROPERTIES as the static block builds them.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ChartYFieldProperty extends LLMProperty<ChartYFieldProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    /**
     * Throws RuntimeException on a repeated identifier. When called from the static block, that
     * stops class initialization.
     */
    public ChartYFieldProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {
    	ChartYFieldProperty linkName = new ChartYFieldProperty("fieldLinkName", String.class, null, "Field link name");
		linkName.setRequiredForAdd(true);

		ChartYFieldProperty type = new ChartYFieldProperty("type", String.class, null, "Y-field type");
		type.setRequiredForAdd(true);
		type.setAllowedValues(new String[] {"count", "sum"});
    }
}
