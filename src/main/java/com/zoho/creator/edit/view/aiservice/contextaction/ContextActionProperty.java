/*
 * Declares the two context action properties with their validation rules in a static map keyed by
 * identifier. The map is filled by the constructors that the static block calls when the class
 * loads.
 */
package com.zoho.creator.edit.view.aiservice.contextaction;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ContextActionProperty extends LLMProperty<ContextActionProperty> {

  public ContextActionProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
      String description) {
    super(methodNameIdentifier, dataType, methodName, description);
    PROPERTIES.put(methodNameIdentifier, this);
  }

  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

  static{
    ContextActionProperty actionLinkName = new ContextActionProperty(ContextActionPropertyConstants.ACTION_LINK_NAME, String.class, null,"Link name of the action.");
    actionLinkName.setRequiredForAdd(true);
    // The last alternative accepts any string of 1 to 240 characters, so custom action names pass
    // as well as the built-in Edit, Delete, Duplicate and View Record.
    actionLinkName.setAllowedValuesRegex("Edit|Delete|Duplicate|View Record|^.{1,240}$");
    actionLinkName.setRequiredForUpdate(true);


    ContextActionProperty actionDisplayName = new ContextActionProperty(ContextActionPropertyConstants.ACTION_DISPLAY_NAME, String.class, null,"Display name of the action. Default display name is same as link name of action.");
    actionDisplayName.setRequiredForAdd(true);
  }

}
