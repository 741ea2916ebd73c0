/*
 * Lists the properties a gauge element accepts, each registered by identifier in PROPERTIES as the
 * static block builds it. Six are required for add and filters is optional. Here aggregateType
 * allows only count and sum, a narrower set than the seven in AggregateProperty.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class GaugeProperty extends LLMProperty<BaseDashboardElementProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    /**
     * Uses the same guard as the other element registries: a repeated identifier throws after
     * super has run, before the map is touched.
     */
    public GaugeProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	static {
		GaugeProperty formLinkName = new GaugeProperty("formLinkName", String.class, null, "Form Link name"); 
		formLinkName.setRequiredForAdd(true);
		
		GaugeProperty fieldLinkName = new GaugeProperty("fieldLinkName", String.class, null, "Field Link name");
		fieldLinkName.setRequiredForAdd(true);
		
		GaugeProperty aggregateType = new GaugeProperty("aggregateType", String.class, null, "Aggregate type");
		aggregateType.setRequiredForAdd(true);
		aggregateType.setAllowedValues(new String[] { "count" ,"sum" });
		
		GaugeProperty title = new GaugeProperty("title", String.class, null, "Gauge title");
		title.setRequiredForAdd(true);
		
		new GaugeProperty("filters", DashboardFilterProperty.class, null, "Filter configuration");
		
		// maxValue and targetValue are typed String rather than a number, and both are required.
		GaugeProperty maxValue = new GaugeProperty("maxValue", String.class, null, "Approximate max value");
		maxValue.setRequiredForAdd(true);
		
		GaugeProperty targetValue = new GaugeProperty("targetValue", String.class, null, "Approximate target value");
		targetValue.setRequiredForAdd(true);
	}
}
