/*
 * Describes a start-time restriction as three properties: a boolean "enable" and two strings, the
 * start time and a message, each attached to it through a WHEN_TRUE dependency. Every instance is
 * stored in PROPERTIES by its constructor, keyed by its identifier.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class StartTimeProperty extends LLMProperty<FormProperty> {

	public StartTimeProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		StartTimeProperty startTimeProp = new StartTimeProperty("enable", boolean.class, null,
				"Configure StartTime for the form.");
		// Both dependencies go on the same enable property, each conditioned on its value being
		// true.
		startTimeProp.addConditionalDependency("allowed_start_time", DependencyConditions.WHEN_TRUE);
		startTimeProp.addConditionalDependency("restriction_msg", DependencyConditions.WHEN_TRUE);
		StartTimeProperty startTimeValueProp = new StartTimeProperty("allowed_start_time", String.class, null,
				"The start time of the form. MUST be formatted according to app properties (dateFormat, timeZone, is24HourFormat) fetched from get-app-properties-tool.");
		// Only length is checked, 1 to 255 characters; the date format named in the description is
		// not enforced by this pattern, so "tomorrow" would match.
		startTimeValueProp.setAllowedValuesRegex("^.{1,255}$");
		
		StartTimeProperty restrictionMsgProp = new StartTimeProperty("restriction_msg", String.class, null,
				"The message to be displayed when the form is not started.");
		restrictionMsgProp.setAllowedValuesRegex("^.{1,255}$");
	}
}
