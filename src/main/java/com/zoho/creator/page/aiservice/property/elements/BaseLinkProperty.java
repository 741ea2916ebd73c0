/*
 * Holds the link properties shared by link elements: formLinkName and linkType, both required for
 * add, with linkType limited to form or view. Subclasses such as LinkProperty also run this
 * constructor, so their entries land in this map as well.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public abstract class BaseLinkProperty extends LLMProperty<BaseLinkProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    public BaseLinkProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {
    	// The class is abstract, so each entry is created as an empty anonymous subclass.
    	BaseLinkProperty formLinkName = new BaseLinkProperty("formLinkName", String.class, null, "Form Link name") {};
    	formLinkName.setRequiredForAdd(true);
    	
    	BaseLinkProperty linkType = new BaseLinkProperty("linkType", String.class, null, "Link type") {};
		linkType.setRequiredForAdd(true);
		linkType.setAllowedValues(new String[] { "form", "view" });
    }
}
