/*
 * Defines width and pageElementLinkName, the two properties the class comment says every dashboard
 * element shares, held in PROPERTIES keyed by identifier. Both are built in the static block and
 * flagged as required for add; constructing them is enough to register them.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

/**
 * Properties common to all the dashboard elements
 */
public class BaseDashboardElementProperty extends LLMProperty<BaseDashboardElementProperty> {
	
    /**
     * Filled only when the class is initialized, for example on the first read of this field. Each
     * key appears at most once per class.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	/**
	 * A duplicate identifier throws after super has run, and the map is left unchanged.
	 */
	public BaseDashboardElementProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}

    static {
        // The description states that the widths in a column must total 100%, but this constructor
        // only stores that as text and checks no widths.
        BaseDashboardElementProperty width = new BaseDashboardElementProperty(
            "width",
            String.class,
            null,
            "Element width as a percentage value (e.g., '25%', '50%', '100%'). All elements within a single column must total exactly 100% to ensure proper layout rendering."
        );
        width.setRequiredForAdd(true);

        BaseDashboardElementProperty pageElementLinkName = new BaseDashboardElementProperty(
            "pageElementLinkName",
            String.class,
            null,
            "The unique link name of the page element as returned by the element tool. "
                + "Used to resolve element properties from the processed tool results."
        );
        pageElementLinkName.setRequiredForAdd(true);
    }
}
