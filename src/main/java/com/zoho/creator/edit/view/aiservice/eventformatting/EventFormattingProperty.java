/*
 * Builds the event conditional-formatting property definitions; each constructor registers itself
 * in the shared static PROPERTIES map, which the static block fills with event_format_name, format
 * and criteria.
 */
package com.zoho.creator.edit.view.aiservice.eventformatting;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class EventFormattingProperty extends LLMProperty<EventFormattingProperty> {
	
	public EventFormattingProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	/**
	 * Declared above the static block so the map exists when the constructors there call put;
	 * static initializers run in source order.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	static {
		// The name must be 1 to 240 characters; name and format are required for both add and
		// update, criteria for neither.
		EventFormattingProperty formatName = new EventFormattingProperty(EventFormattingPropertyConstants.FORMAT_NAME, String.class, null, EventFormattingPropertyConstants.FORMAT_NAME_DESCRIPTION);
		formatName.setAllowedValuesRegex("^.{1,240}$");
		formatName.setRequiredForAdd(true);
		formatName.setRequiredForUpdate(true);
		
		EventFormattingProperty format = new EventFormattingProperty(EventFormattingPropertyConstants.FORMAT, String.class, null, EventFormattingPropertyConstants.FORMAT_DESCRIPTION);
		format.setRequiredForAdd(true);
		format.setRequiredForUpdate(true);
		
		new EventFormattingProperty(EventFormattingPropertyConstants.CONDITION, String.class, null, EventFormattingPropertyConstants.CONDITION_DESCRIPTION);
	}
}
