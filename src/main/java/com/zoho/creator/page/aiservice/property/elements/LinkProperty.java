/*
 * Adds a required title to the link properties inherited from BaseLinkProperty.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class LinkProperty extends BaseLinkProperty {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    /**
     * super registers this object in BaseLinkProperty.PROPERTIES first, then in this class's own
     * map, whose field hides the parent's. Because the parent's static block runs first, reusing
     * formLinkName or linkType here throws from super.
     */
    public LinkProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {
    	LinkProperty title = new LinkProperty("title", String.class, null, "Link title");
    	title.setRequiredForAdd(true);
    }
}
