/*
 * Holds the JSON keys for context actions and the text that tells the agent which actions each
 * context allows. It also maps an action context to its JSON key.
 */
package com.zoho.creator.edit.view.aiservice.contextaction;

import com.zoho.creator.edit.view.layout.LayoutConstants;

public class ContextActionPropertyConstants {

	public static final String ACTION_LINK_NAME = "action_link_name";
	public static final String ACTION_DISPLAY_NAME = "action_display_name";
	public static final String ACTION_CONTEXT = "action_context";
	public static final String ACTIONS = "actions";
	public static final String QV_HEADER_ACTIONS = "multi_record_header_actions";
	public static final String DV_HEADER_ACTIONS = "detail_view_header_actions";
	public static final String RECORD_ACTIONS_STRING = "single_record_actions";
	public static final String ON_CLICK_ACTION_STRING = "on_click_action";
	public static final String ON_RIGHT_CLICK_ACTIONS_STRING = "right_click_actions";
	
	public static final String ACTION_CONTEXT_DESCRIPTION = null;	
	/**
	 * The key names inside this text match the constant values above, so renaming a key means
	 * updating these instructions too.
	 */
	public static final String ACTIONS_DESCRIPTION = """
			JSONArray of <action_name> vs <action_display_name> JSONObject. Eg: [{"edit": "Edit data"}, {"duplicate": "Duplicate"}, {"delete": "Delete Record"}, {"View Record": "View Record"}]
			Instructions:
			 -> action_name can contain space.
			 -> multi_record_header_actions are not allowed in integration form reports.
			* multi_record_header_actions & single_record_actions:
			 -> Allowed actions: 'Edit', 'Duplicate', 'Delete' and any Custom action.
			* on_click_action:
			 -> Only one action.
			 -> Allowed actions: 'Edit', 'Duplicate', 'Delete', 'View Record' and any Custom action.
			 -> Default action: 'View Record'
			* right_click_actions:
			 -> Allowed actions: 'Edit', 'Duplicate', 'Delete', 'View Record' and any Custom action.
			""";

    /**
     * Maps each action context to the key its actions are stored under. For example, HEADERMENU
     * with isDetailView true gives detail_view_header_actions, and with false gives
     * multi_record_header_actions.
     */
    public static String getKey(LayoutConstants.ActionContext actionContext, Boolean isDetailView){
		if(actionContext == LayoutConstants.ActionContext.HEADERMENU){
			// isDetailView is unboxed only for HEADERMENU, so a null flag throws there but is
			// ignored for the other contexts.
			if(isDetailView){
				return DV_HEADER_ACTIONS;
			} else{
				return QV_HEADER_ACTIONS;
			}
		} else if(actionContext == LayoutConstants.ActionContext.BOTTOMMENU){
			return RECORD_ACTIONS_STRING;
		} else if(actionContext == LayoutConstants.ActionContext.ONCLICK){
			return ON_CLICK_ACTION_STRING;
		} else if(actionContext == LayoutConstants.ActionContext.ONRIGHTCLICK){
			return ON_RIGHT_CLICK_ACTIONS_STRING;
		}
		// Any other context yields null.
		return null;
	}
}
