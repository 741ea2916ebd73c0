/*
 * Defines the view action properties an LLM agent may read or set, each with its type, setter
 * name, description and validation rules. Every constructor call registers the new property in the
 * class-wide PROPERTIES map under its identifier. The static block creates the fixed set once,
 * when the class is first initialised, so the map holds all of them before any lookup.
 */
package com.zoho.creator.edit.view.aiservice.viewaction;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewActionProperty extends LLMProperty<ViewActionProperty> {

	/**
	 * Registration is a side effect of construction, so a later instance with an identifier
	 * already in PROPERTIES replaces the earlier entry.
	 */
	public ViewActionProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	/**
	 * This field must stay above the static block: static initialisers run in textual order, so
	 * moving it below would leave the map null when the block's constructor calls reach put.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();

	static {
		ViewActionProperty actionName = new ViewActionProperty(ViewActionPropertyConstants.ACTION_NAME, String.class, "setBaseActionName", "Name of the action.");
		// The action name is the only property here required both for add and for update; each of
		// the others is required for add at most.
		actionName.setRequiredForAdd(true);
		actionName.setRequiredForUpdate(true);
		// Accepts 1 to 240 characters other than line breaks, so an empty name or a 241-character
		// name does not match.
		actionName.setAllowedValuesRegex("^.{1,240}$");

		ViewActionProperty workflowName = new ViewActionProperty(ViewActionPropertyConstants.WORKFLOW_NAME, String.class, "setWorkflowName", "Workflow name of the action.");
		workflowName.setRequiredForAdd(true);

		ViewActionProperty actionType = new ViewActionProperty(ViewActionPropertyConstants.ACTION_TYPE, String.class, null, "Type of the action.");
		actionType.setRequiredForAdd(true);

		ViewActionProperty successMsg = new ViewActionProperty(ViewActionPropertyConstants.SUCCESS_MSG, String.class, "setSuccessMsg", "Message that should be displayed on successfull execution of the action.");
		successMsg.setAllowedValuesRegex("^.{1,240}$");

		ViewActionProperty isHeaderAction = new ViewActionProperty(ViewActionPropertyConstants.IS_HEADER_ACTION, Boolean.class, "setIsHeaderAction", "Is the action a header action.");
		isHeaderAction.setRequiredForAdd(true);
		isHeaderAction.setAllowedValuesRegex("true|false");

		ViewActionProperty isMenuAction = new ViewActionProperty(ViewActionPropertyConstants.IS_MENU_ACTION, Boolean.class, "setIsMenuAction", "Is the action a menu action.");
		isMenuAction.setRequiredForAdd(true);
		isMenuAction.setAllowedValuesRegex("true|false");

		ViewActionProperty isRowAction = new ViewActionProperty(ViewActionPropertyConstants.IS_ROW_ACTION, Boolean.class, "setIsRowAction", "Is the action a row action.");
		isRowAction.setRequiredForAdd(true);
		isRowAction.setAllowedValuesRegex("true|false");

		ViewActionProperty isMultiRecAction = new ViewActionProperty(ViewActionPropertyConstants.IS_MULTIPLE_RECORD_ACTION, Boolean.class, "setIsMultipleRecAction", "Is the action enabled after selecting multiple records.");
		isMultiRecAction.setRequiredForAdd(true);
		isMultiRecAction.setAllowedValuesRegex("true|false");

		// No local variable is needed because the constructor has already registered the criteria
		// property, which has no required flag and no pattern.
		new ViewActionProperty(ViewActionPropertyConstants.CRITERIA, String.class, "setCriteriaString", "Criteria based on which the action is to be enabled.");

		ViewActionProperty singleRecConfMsg = new ViewActionProperty(ViewActionPropertyConstants.SINGLE_RECORD_CONFIRMATION_MESSAGE, String.class, null, "Confirmation message on execution of action on select record.");
		singleRecConfMsg.setAllowedValuesRegex("^.{1,240}$");
		// These literals equal the values of CONFIRM_BUTTON_TEXT and CANCEL_BUTTON_TEXT, so
		// changing either constant also means changing both dependency arrays.
		singleRecConfMsg.setDependencies(new String[] { "confirm_button_text", "cancel_button_text" });

		ViewActionProperty bulkRecConfMsg = new ViewActionProperty(ViewActionPropertyConstants.BULK_RECORD_CONFIRMATION_MESSAGE, String.class, null, "Confirmation message on execution of action on multiple records.");
		bulkRecConfMsg.setAllowedValuesRegex("^.{1,240}$");
		bulkRecConfMsg.setDependencies(new String[] { "confirm_button_text", "cancel_button_text" });

		ViewActionProperty confirmButtonText = new ViewActionProperty(ViewActionPropertyConstants.CONFIRM_BUTTON_TEXT, String.class, null, "Text that should be shown on confirm button.");
		confirmButtonText.setAllowedValuesRegex("^.{1,240}$");

		ViewActionProperty cancelButtonText = new ViewActionProperty(ViewActionPropertyConstants.CANCEL_BUTTON_TEXT, String.class, null, "Text that should be shown on cancel button.");
		cancelButtonText.setAllowedValuesRegex("^.{1,240}$");
	}

}
