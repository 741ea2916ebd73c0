/*
 * Declares the schema of one page column as offered to the LLM: a width string and an array of
 * element entries typed by BaseDashboardElementProperty, both marked required for add. Each
 * instance registers itself in this class's PROPERTIES map under its identifier when constructed.
 * The static block creates both entries once, when the class loads.
 */
package com.zoho.creator.page.aiservice.property;

import com.zoho.creator.page.aiservice.property.elements.BaseDashboardElementProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DashboardColumnProperty extends LLMProperty<DashboardColumnProperty> {

	public DashboardColumnProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
	}
	
	/**
	 * Must stay above the static block, because static initializers run in textual order. Placed
	 * below it, the map would still be null when the block's constructors try to register into it.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	static 
	{
		DashboardColumnProperty dashboardColumnWidth = new DashboardColumnProperty(DashboardPropertyConstants.WIDTH, String.class, null, "The width of the column in the page as a percentage. The width should be specified as a percentage value (e.g., '25%', '50%', '100%'). All columns within a row must total exactly 100% to ensure proper layout rendering.");
		dashboardColumnWidth.setRequiredForAdd(true);
		DashboardColumnProperty dashboardElements = new DashboardColumnProperty(DashboardConstants.ELEMENTS, BaseDashboardElementProperty.class, null, "Array of page elements in this column. Each element includes its width and pageElementLinkName as defined in the element schema.");
		dashboardElements.setRequiredForAdd(true);
		dashboardElements.setIsArray(true);
	}

}
