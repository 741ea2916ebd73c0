/*
 * Registers, once per class load, the properties an aggregate element accepts, keyed by identifier
 * in PROPERTIES. The static block builds five entries, and the constructor itself adds each one to
 * the map, so no separate registration step is needed. Four entries are flagged as required for
 * add, and aggregateType is limited to seven values.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AggregateProperty extends LLMProperty<BaseDashboardElementProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    /**
     * Rejects a reused identifier only after the superclass constructor has already run. Inside
     * the static block, that RuntimeException surfaces as ExceptionInInitializerError and leaves
     * the class unusable.
     */
    public AggregateProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {
    	AggregateProperty formLinkName = new AggregateProperty("formLinkName", String.class, null, "Form Link name");
    	formLinkName.setRequiredForAdd(true);
    	
    	AggregateProperty fieldLinkName = new AggregateProperty("fieldLinkName", String.class, null, "Field Link name");
    	fieldLinkName.setRequiredForAdd(true);
    	
    	AggregateProperty aggregateType = new AggregateProperty("aggregateType", String.class, null, "Aggregate type");
    	aggregateType.setRequiredForAdd(true);
    	aggregateType.setAllowedValues(new String[] { "sum", "count", "min", "max", "avg", "distinctCount", "median" });
    	
    	AggregateProperty title = new AggregateProperty("title", String.class, null, "Aggregate component title");
    	title.setRequiredForAdd(true);
    	
    	// This entry is optional, so no flag is set on it, and the object is kept only through the
    	// map.
    	new AggregateProperty("filters", DashboardFilterProperty.class, null, "Filter configuration");
    }

}
