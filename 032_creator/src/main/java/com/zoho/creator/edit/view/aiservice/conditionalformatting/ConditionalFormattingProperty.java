/*
 * Registers the conditional formatting property descriptors in a shared static map keyed by their
 * identifier, so later lookups by key find each descriptor with its validation settings. Each
 * constructor call adds itself to the map, and the static block creates the four descriptors once
 * when the class loads.
 */
package com.zoho.creator.edit.view.aiservice.conditionalformatting;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ConditionalFormattingProperty extends LLMProperty<ConditionalFormattingProperty> {

  public ConditionalFormattingProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
      String description) {
    super(methodNameIdentifier, dataType, methodName, description);
    // Because each descriptor registers itself here, a second descriptor created with the same
    // identifier replaces the first in the map.
    PROPERTIES.put(methodNameIdentifier, this);
  }

   /**
    * This field is declared above the static block, so it is initialised before the constructors
    * in that block put entries into it.
    */
   public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
   static{
    ConditionalFormattingProperty formatName = new ConditionalFormattingProperty(ConditionalFormattingConstants.FORMAT_NAME, String.class, null,"Fields for which this formatting should be applied.");
    formatName.setAllowedValuesRegex("^.{1,240}$");
    formatName.setRequiredForAdd(true);
    formatName.setRequiredForUpdate(true);
    formatName.setDependencies(new String[] {ConditionalFormattingConstants.FIELDS,ConditionalFormattingConstants.FORMAT,ConditionalFormattingConstants.CONDITION});

    ConditionalFormattingProperty fields = new ConditionalFormattingProperty(ConditionalFormattingConstants.FIELDS, String.class, null,"Fields for which this formatting should be applied.");
    fields.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
    fields.setIsArray(true);

    ConditionalFormattingProperty format = new ConditionalFormattingProperty(ConditionalFormattingConstants.FORMAT, String.class, null,"Fomatting options.");

    ConditionalFormattingProperty condition = new ConditionalFormattingProperty(ConditionalFormattingConstants.CONDITION, String.class, null,"Condition for which this formatting should be applied.");
   }

}
