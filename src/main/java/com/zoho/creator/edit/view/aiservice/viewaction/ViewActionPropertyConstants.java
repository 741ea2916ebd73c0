/*
 * Holds the JSON keys for report action properties, each with a matching description constant.
 * ViewActionProperty builds its registry from these pairs. Every description here is null, so the
 * properties it registers are constructed with a null description.
 */
package com.zoho.creator.edit.view.aiservice.viewaction;

public class ViewActionPropertyConstants {

    public static final String ACTION_NAME = "action_name";
    /**
     * The constant name says workflow name, but the key string is "based_on_workflow", and that
     * string is what appears in JSON and in the property map.
     */
    public static final String WORKFLOW_NAME = "based_on_workflow";
    public static final String ACTION_TYPE = "action_type";
    public static final String SUCCESS_MSG = "success_message";
    public static final String IS_HEADER_ACTION = "is_header_action";
    public static final String IS_MENU_ACTION = "is_menu_action";
    public static final String IS_ROW_ACTION = "is_row_action";
    public static final String IS_MULTIPLE_RECORD_ACTION = "is_multiple_record_action";
    public static final String COLUMN_HEADER = "column_header";
    public static final String CRITERIA = "action_criteria";
    /**
     * The confirmation message keys are split into single record and bulk record.
     * ViewActionProperty makes both depend on the confirm and cancel button keys below.
     */
    public static final String SINGLE_RECORD_CONFIRMATION_MESSAGE = "single_record_action_confirmation_message";
    public static final String BULK_RECORD_CONFIRMATION_MESSAGE = "bulk_record_action_confirmation_message";
    public static final String CONFIRM_BUTTON_TEXT = "confirm_button_text";
    public static final String CANCEL_BUTTON_TEXT = "cancel_button_text";

    public static final String ACTION_NAME_DESCRIPTION = null;
    public static final String WORKFLOW_NAME_DESCRIPTION = null;
    public static final String ACTION_TYPE_DESCRIPTION = null;
    public static final String SUCCESS_MSG_DESCRIPTION = null;
    public static final String IS_HEADER_ACTION_DESCRIPTION = null;
    public static final String IS_MENU_ACTION_DESCRIPTION = null;
    public static final String IS_ROW_ACTION_DESCRIPTION = null;
    public static final String IS_MULTIPLE_RECORD_ACTION_DESCRIPTION = null;
    public static final String COLUMN_HEADER_DESCRIPTION = null;
    public static final String CRITERIA_DESCRIPTION = null;
    public static final String SINGLE_RECORD_CONFIRMATION_MESSAGE_DESCRIPTION = null;
    public static final String BULK_RECORD_CONFIRMATION_MESSAGE_DESCRIPTION = null;
    public static final String CONFIRM_BUTTON_TEXT_DESCRIPTION = null;
    public static final String CANCEL_BUTTON_TEXT_DESCRIPTION = null;
}
