/*
 * Registers the agent properties for conditional formatting: a format name, an array of field link
 * names, a format string and a criteria string. Each constructor call adds its instance to
 * PROPERTIES. The last two are built without keeping a reference, yet they are still registered.
 * Only the format name carries required flags and a dependency list, which names the fields and
 * format properties.
 */
package com.zoho.creator.edit.view.aiservice.conditionalformatting;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ConditionalFormattingProperty extends LLMProperty<ConditionalFormattingProperty> {

    public ConditionalFormattingProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
    	super(methodNameIdentifier, dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
    }

	/**
	 * Declared after the constructor but before the static block. Static initialisers run in
	 * source order, so the map exists before the block's constructor calls write to it.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

	static{
		ConditionalFormattingProperty formatName = new ConditionalFormattingProperty(ConditionalFormattingPropertyConstants.FORMAT_NAME, String.class, null, ConditionalFormattingPropertyConstants.FORMAT_NAME_DESCRIPTION);
		// Allows 1 to 240 characters. Java's '.' does not match line breaks by default, so a name
		// that contains a newline fails.
		formatName.setAllowedValuesRegex("^.{1,240}$");
		formatName.setRequiredForAdd(true);
		formatName.setRequiredForUpdate(true);
		formatName.setDependencies(new String[] {ConditionalFormattingPropertyConstants.FIELDS, ConditionalFormattingPropertyConstants.FORMAT});



		ConditionalFormattingProperty fields = new ConditionalFormattingProperty(ConditionalFormattingPropertyConstants.FIELDS, String.class, null, ConditionalFormattingPropertyConstants.FIELDS_DESCRIPTION);
		// Allows 2 to 50 characters, starting with a letter and ending with a letter or digit.
		// "sales_total" passes; "a" and "total_" fail.
		fields.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
		fields.setIsArray(true);

		new ConditionalFormattingProperty(ConditionalFormattingPropertyConstants.FORMAT, String.class, null, ConditionalFormattingPropertyConstants.FORMAT_DESCRIPTION);

		new ConditionalFormattingProperty(ConditionalFormattingPropertyConstants.CONDITION, String.class, null, ConditionalFormattingPropertyConstants.CONDITION_DESCRIPTION);
	}

	
}
