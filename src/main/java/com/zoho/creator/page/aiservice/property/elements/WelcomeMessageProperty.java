/*
 * Describes a welcome message element with a required title and a required message, both
 * registered by identifier in PROPERTIES as the static block builds them.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class WelcomeMessageProperty extends LLMProperty<BaseDashboardElementProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    /**
     * The duplicate check runs after super, so a repeated identifier throws without replacing the
     * earlier entry.
     */
    public WelcomeMessageProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {
    	WelcomeMessageProperty title = new WelcomeMessageProperty("title", String.class, null, "Welcome message title");
		title.setRequiredForAdd(true);

		WelcomeMessageProperty message = new WelcomeMessageProperty("message", String.class, null, "Welcome message content");
		message.setRequiredForAdd(true);
    }
}
