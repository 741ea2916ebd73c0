/*
 * Declares the top-level dashboard fields described to the LLM: a link name and a display name,
 * both required for add, each with a regex limiting its values. Instances register themselves in
 * PROPERTIES when built, and the static block builds both once when the class loads.
 */
package com.zoho.creator.page.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DashboardProperty extends LLMProperty<DashboardProperty>{
	
	public DashboardProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		
		super(methodNameIdentifier, (Class) dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	static
	{
		DashboardProperty linkName = new DashboardProperty(
				DashboardPropertyConstants.LINK_NAME, String.class,
				null,
				"The unique name of the dashboard."
		);
		linkName.setRequiredForAdd(true);
		// Allows 2 to 50 characters: a letter first, a letter or digit last, and letters, digits
		// or underscores between. So 'a' alone fails and 'sales_1' passes.
		linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
			
		DashboardProperty displayName = new DashboardProperty(
				DashboardPropertyConstants.DISPLAY_NAME, String.class,
				null,
				"The display name config of the dashboard."
		);
		displayName.setRequiredForAdd(true);
		displayName.setAllowedValuesRegex("^.{1,50}$");
		
	}

}
