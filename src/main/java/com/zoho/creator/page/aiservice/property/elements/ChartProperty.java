/*
 * Lists the properties a chart element accepts, each registered by identifier in PROPERTIES as the
 * static block constructs it. Five are required for add, while stackedField and filters are
 * optional. The filters entry is typed DashboardFilterProperty, whose own map holds fieldLinkName,
 * operator and value.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ChartProperty extends LLMProperty<BaseDashboardElementProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    /**
     * Keys are unique only within this class. For example, formLinkName and title also appear in
     * the other element registries without conflict, because each class keeps its own map.
     */
    public ChartProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {

        ChartProperty chartType = new ChartProperty(
            "chartType",
            String.class,
            null,
            "Chart type"
        );
        chartType.setRequiredForAdd(true);
        chartType.setAllowedValues(
            new String[] { "bar", "pie", "column", "donut", "line", "stackedcolumn" }
        );

        ChartProperty formLinkName = new ChartProperty(
            "formLinkName",
            String.class,
            null,
            "Form Link name"
        );
        formLinkName.setRequiredForAdd(true);

        ChartProperty xField = new ChartProperty(
            "xField",
            String.class,
            null,
            "Field link name for X-axis "
        );
        xField.setRequiredForAdd(true);

        // Typed ChartYFieldProperty rather than String, so this value is the object described by
        // that class's fieldLinkName and type entries.
        ChartProperty yField = new ChartProperty(
            "yField",
            ChartYFieldProperty.class,
            null,
            "Field link name for Y-axis configuration"
        );
        yField.setRequiredForAdd(true);

        ChartProperty title = new ChartProperty(
            "title",
            String.class,
            null,
            "Chart title"
        );
        title.setRequiredForAdd(true);

        // Left optional with no required flag set; the description ties it to stacked charts.
        new ChartProperty(
            "stackedField",
            String.class,
            null,
            "Stacked field name for stacked charts"
        );

        new ChartProperty(
            "filters",
            DashboardFilterProperty.class,
            null,
            "Filter configuration"
        );
    }
}
