/*
 * Registers the keys of the allowed-entries restriction config in a static registry when the class
 * loads. The enable flag comes first, and the count and restriction message depend on it. Each
 * constructor call adds itself under its identifier and throws on a duplicate, which during class
 * loading shows up as an initialization error.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AllowedEntriesProperty extends LLMProperty<FormProperty> {

	public AllowedEntriesProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		  if (PROPERTIES.containsKey(methodNameIdentifier)) { 
			  throw new RuntimeException("Already key is present for -"+methodNameIdentifier); 
			  }
		  PROPERTIES.put(methodNameIdentifier, this);
	}

	/**
	 * This field is declared before the static block, so the map already exists when the block's
	 * constructors put into it; placed below the block, the constructor would meet a null map.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();

	static {
		
		AllowedEntriesProperty allowedEntriesProp =new AllowedEntriesProperty("enable",boolean.class,null, "Configure allowed_entries_config restriction for the form.");
		// Count and restriction message are tied to the enable flag with WHEN_TRUE, so they apply
		// when it is true.
		allowedEntriesProp.addConditionalDependency(FormPropertyConstants.COUNT, DependencyConditions.WHEN_TRUE);
		allowedEntriesProp.addConditionalDependency(FormPropertyConstants.RESTRICTION_MSG, DependencyConditions.WHEN_TRUE);

		AllowedEntriesProperty allowedEntriesLimitProp =new AllowedEntriesProperty(FormPropertyConstants.COUNT, Long.class,null, "The number of allowed entries for the form.");
		// The pattern describes a positive integer with no leading zero, such as 25.
		allowedEntriesLimitProp.setAllowedValuesRegex("[1-9]\\d*");


		AllowedEntriesProperty allowedEntriesRestrictionProp =new AllowedEntriesProperty(FormPropertyConstants.RESTRICTION_MSG, String.class,null, "The message to be displayed when the allowed entries limit is reached.");
		allowedEntriesRestrictionProp.setAllowedValuesRegex("^.{1,255}$");
	}
}
