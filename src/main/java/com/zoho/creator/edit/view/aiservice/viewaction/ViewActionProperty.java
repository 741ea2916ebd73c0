/*
 * Declares the properties that an action on a report may carry. Each property has a JSON key, a
 * value type, an optional setter name and a description, plus rules such as required-for-add,
 * required-for-update, an allowed-values pattern and dependencies. Every constructed property adds
 * itself to the shared PROPERTIES map under its key, so the static block only has to create the
 * objects. The local variables exist only so the rules can be set on each object. Lookups by key,
 * such as "action_name", then go through PROPERTIES.
 */
package com.zoho.creator.edit.view.aiservice.viewaction;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewActionProperty extends LLMProperty<ViewActionProperty> {

    public ViewActionProperty(String identifier, Class<?> paramteterType, String setterName, String description) {
        super(identifier, paramteterType, setterName, description);
        // Registration is keyed on the identifier, so creating a second property with the same key
        // replaces the first entry in the map.
        PROPERTIES.put(identifier, this);
    }

    /**
     * A map of metadata object properties.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();


    static {

        ViewActionProperty action_name = new ViewActionProperty(
                ViewActionPropertyConstants.ACTION_NAME,
                String.class,
                "setBaseActionName",
                ViewActionPropertyConstants.ACTION_NAME_DESCRIPTION
        );
        action_name.setRequiredForAdd(true);
        action_name.setRequiredForUpdate(true);
        // The pattern admits 1 to 240 characters on one line. "a" passes, while an empty string or
        // a 241-character name fails. Because "." excludes line terminators, a name containing a
        // newline also fails.
        action_name.setAllowedValuesRegex("^.{1,240}$");

        ViewActionProperty based_on_workflow = new ViewActionProperty(
                ViewActionPropertyConstants.WORKFLOW_NAME,
                String.class,
                "setWorkflowName",
                ViewActionPropertyConstants.WORKFLOW_NAME_DESCRIPTION
        );
        based_on_workflow.setRequiredForAdd(true);
        // This property is required for both add and update, unlike action_type and the is_*
        // flags, which are required only for add.
        based_on_workflow.setRequiredForUpdate(true);

        ViewActionProperty action_type = new ViewActionProperty(
                ViewActionPropertyConstants.ACTION_TYPE,
                String.class,
                null,
                ViewActionPropertyConstants.ACTION_TYPE_DESCRIPTION
        );
        action_type.setRequiredForAdd(true);

        ViewActionProperty success_message = new ViewActionProperty(
                ViewActionPropertyConstants.SUCCESS_MSG,
                String.class,
                "setSuccessMsg",
                ViewActionPropertyConstants.SUCCESS_MSG_DESCRIPTION
        );
        // It has the same 1-to-240 limit as action_name, but success_message is required neither
        // for add nor for update.
        success_message.setAllowedValuesRegex("^.{1,240}$");

        ViewActionProperty is_header_action = new ViewActionProperty(
                ViewActionPropertyConstants.IS_HEADER_ACTION,
                Boolean.class,
                "setIsHeaderAction",
                ViewActionPropertyConstants.IS_HEADER_ACTION_DESCRIPTION
        );
        is_header_action.setRequiredForAdd(true);

        ViewActionProperty is_menu_action = new ViewActionProperty(
                ViewActionPropertyConstants.IS_MENU_ACTION,
                Boolean.class,
                "setIsMenuAction",
                ViewActionPropertyConstants.IS_MENU_ACTION_DESCRIPTION
        );
        is_menu_action.setRequiredForAdd(true);

        ViewActionProperty is_row_action = new ViewActionProperty(
                ViewActionPropertyConstants.IS_ROW_ACTION,
                Boolean.class,
                "setIsRowAction",
                ViewActionPropertyConstants.IS_ROW_ACTION_DESCRIPTION
        );
        is_row_action.setRequiredForAdd(true);

        ViewActionProperty is_multiple_record_action = new ViewActionProperty(
                ViewActionPropertyConstants.IS_MULTIPLE_RECORD_ACTION,
                Boolean.class,
                "setIsMultipleRecAction",
                ViewActionPropertyConstants.IS_MULTIPLE_RECORD_ACTION_DESCRIPTION
        );
        is_multiple_record_action.setRequiredForAdd(true);

        // No rule is set on the criteria, so it is optional and has no pattern.
        ViewActionProperty action_criteria = new ViewActionProperty(
                ViewActionPropertyConstants.CRITERIA,
                String.class,
                "setCriteriaString",
                ViewActionPropertyConstants.CRITERIA_DESCRIPTION
        );

        ViewActionProperty single_record_action_confirmation_message = new ViewActionProperty(
                ViewActionPropertyConstants.SINGLE_RECORD_CONFIRMATION_MESSAGE,
                String.class,
                null,
                ViewActionPropertyConstants.SINGLE_RECORD_CONFIRMATION_MESSAGE_DESCRIPTION
        );
        single_record_action_confirmation_message.setAllowedValuesRegex("^.{1,240}$");;
        // The dependencies are given as the key strings of the confirm and cancel button text
        // properties, which are created further down.
        single_record_action_confirmation_message.setDependencies(new String[] {ViewActionPropertyConstants.CONFIRM_BUTTON_TEXT, ViewActionPropertyConstants.CANCEL_BUTTON_TEXT});

        ViewActionProperty bulk_record_action_confirmation_message = new ViewActionProperty(
                ViewActionPropertyConstants.BULK_RECORD_CONFIRMATION_MESSAGE,
                String.class,
                null,
                ViewActionPropertyConstants.BULK_RECORD_CONFIRMATION_MESSAGE_DESCRIPTION
        );
        bulk_record_action_confirmation_message.setAllowedValuesRegex("^.{1,240}$");
        // The bulk message carries the same pattern and the same two dependencies as the single
        // record message.
        bulk_record_action_confirmation_message.setDependencies(new String[] {ViewActionPropertyConstants.CONFIRM_BUTTON_TEXT, ViewActionPropertyConstants.CANCEL_BUTTON_TEXT});

        ViewActionProperty confirm_button_text = new ViewActionProperty(
                ViewActionPropertyConstants.CONFIRM_BUTTON_TEXT,
                String.class,
                null,
                ViewActionPropertyConstants.CONFIRM_BUTTON_TEXT_DESCRIPTION
        );
        confirm_button_text.setAllowedValuesRegex("^.{1,240}$");

        ViewActionProperty cancel_button_text = new ViewActionProperty(
                ViewActionPropertyConstants.CANCEL_BUTTON_TEXT,
                String.class,
                null,
                ViewActionPropertyConstants.CANCEL_BUTTON_TEXT_DESCRIPTION
        );
        // Both button texts share the 1-to-240 pattern and are required for neither add nor
        // update.
        cancel_button_text.setAllowedValuesRegex("^.{1,240}$");

    }
}
