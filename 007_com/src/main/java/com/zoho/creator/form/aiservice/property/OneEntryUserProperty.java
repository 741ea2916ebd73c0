/*
 * Registers a boolean "enable" and a "restriction_msg" string that is conditioned on it being
 * true. Each constructor stores its instance in the class-wide PROPERTIES map, and a second
 * instance with an existing key is refused.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class OneEntryUserProperty extends LLMProperty<FormProperty> {


	public OneEntryUserProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		// The check is per class, so this "enable" does not clash with the same key in the other
		// property classes.
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		OneEntryUserProperty oneEntryPerUserProp = new OneEntryUserProperty("enable", boolean.class, null,
				"Configure One_Entry_Per_User restriction for the form.");
		// The dependency names its target by string, and that string must stay equal to the key
		// registered two statements below.
		oneEntryPerUserProp.addConditionalDependency("restriction_msg", DependencyConditions.WHEN_TRUE);
		
		OneEntryUserProperty restrictionMsgProp = new OneEntryUserProperty("restriction_msg", String.class, null,
				"The message to be displayed when one entry per user is enabled.");
		restrictionMsgProp.setAllowedValuesRegex("^.{1,255}$");
	}
}
