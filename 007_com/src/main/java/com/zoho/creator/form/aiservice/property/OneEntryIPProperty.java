/*
 * Defines two linked settings: a boolean "enable" and a "restriction_msg" string attached to it by
 * a WHEN_TRUE dependency. Both are added to this class's PROPERTIES map by their own constructors
 * during static initialization, so the static block keeps no references once it ends.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class OneEntryIPProperty extends LLMProperty<FormProperty> {

	public OneEntryIPProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		// A repeated key throws here, and because every construction runs inside the static block,
		// the whole class then fails to initialize.
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		OneEntryIPProperty oneEntryPerIPProp = new OneEntryIPProperty("enable", boolean.class, null,
				"Configure One_Entry_Per_IP restriction for the form.");
		oneEntryPerIPProp.addConditionalDependency("restriction_msg", DependencyConditions.WHEN_TRUE);
		
		OneEntryIPProperty restrictionMsgProp = new OneEntryIPProperty("restriction_msg", String.class, null,
				"The message to be displayed when one entry per IPAddress is enabled.");
		// Requires 1 to 255 characters, so an empty message fails, as does one of 256 characters.
		restrictionMsgProp.setAllowedValuesRegex("^.{1,255}$");
	}
	
}
