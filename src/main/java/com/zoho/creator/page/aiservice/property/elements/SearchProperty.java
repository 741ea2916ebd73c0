/*
 * Lists the properties a search element accepts: placeholder text, a form and the fields to
 * search. All three are required for add and registered by identifier in PROPERTIES as the static
 * block builds them.
 */
package com.zoho.creator.page.aiservice.property.elements;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class SearchProperty extends LLMProperty<BaseDashboardElementProperty> {
	
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
    /**
     * Like the other registries, throws on a repeated identifier and otherwise stores this object
     * under that identifier.
     */
    public SearchProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
    
    static {
        SearchProperty placeHolder = new SearchProperty(
            "placeHolder",
            String.class,
            null,
            "Placeholder text for search input"
        );
        placeHolder.setRequiredForAdd(true);

        SearchProperty formLinkName = new SearchProperty(
            "formLinkName",
            String.class,
            null,
            "Form Link name to search within"
        );
        formLinkName.setRequiredForAdd(true);

        // The array shape comes from the String[].class data type. By contrast, the columns entry
        // in TableProperty uses String.class together with setIsArray.
        SearchProperty fields = new SearchProperty(
            "fields",
            String[].class,
            null,
            "Array of field Link names to search in"
        );
        fields.setRequiredForAdd(true);
    }
}
