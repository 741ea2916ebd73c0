/*
 * Holds a form's three display-name settings in a static registry keyed by identifier: the general
 * name, the name shown while adding a record and the name shown while editing one. FormProperty
 * registers its title key with this class as the data type. Registration happens inside the
 * constructor, so creating the objects in the static block is all that is needed.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.common.RegexConstants;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DisplayNameProperty extends LLMProperty<FormProperty> {

	public DisplayNameProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		// A second property with the same identifier throws. Since every registration runs in the
		// static block, a duplicate stops the class from initializing.
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();

	static {
		//display name
		DisplayNameProperty dispProp = new DisplayNameProperty("display_name", String.class,null,"The display name of the form.");
		// Only the general display name is required when adding. The add and edit names share its
		// pattern and its bounds of 1 and 50 but are optional.
		dispProp.setRequiredForAdd(true);
		dispProp.setAllowedValuesRegex(RegexConstants.getRegex("^[\\p{L}\\p{M}\\p{N}\\-_\\r\\t\\f \\*@/\\\\!\\.:\\|~&]{{MIN_MAX}}$", 1, 50));

		//On add Display Name
		DisplayNameProperty addTitleProp = new DisplayNameProperty("on_add_display_name", String.class, null, "The Display name of the form while adding a record.");
        addTitleProp.setAllowedValuesRegex(RegexConstants.getRegex("^[\\p{L}\\p{M}\\p{N}\\-_\\r\\t\\f \\*@/\\\\!\\.:\\|~&]{{MIN_MAX}}$", 1, 50));

        //On Edit Display Name
        DisplayNameProperty editTitleProp = new DisplayNameProperty("on_edit_display_name", String.class,null,"The Display name of the form while editing a record.");
        editTitleProp.setAllowedValuesRegex(RegexConstants.getRegex("^[\\p{L}\\p{M}\\p{N}\\-_\\r\\t\\f \\*@/\\\\!\\.:\\|~&]{{MIN_MAX}}$", 1, 50));
	}
}
