/*
 * Declares the outermost page layout for the LLM: an array named rows whose entries follow
 * DashboardRowProperty, which in turn nests columns and then elements. The instance registers
 * itself in PROPERTIES when the class loads.
 */
package com.zoho.creator.page.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DashboardStructureProperty extends LLMProperty<DashboardStructureProperty>{

	public DashboardStructureProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
	}
	
	/**
	 * Each property class keeps its own map, so the duplicate check only applies within this
	 * class.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	static{
		DashboardStructureProperty dashboardRows = new DashboardStructureProperty(DashboardPropertyConstants.ROWS, DashboardRowProperty.class, null, "Array of page rows for layout. Each row contains an array of elements in columns.");
		dashboardRows.setRequiredForAdd(true);
		dashboardRows.setIsArray(true);
	}

}
