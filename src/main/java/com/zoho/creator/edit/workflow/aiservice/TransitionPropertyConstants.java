/*
 * Holds the string keys that name transition properties. TransitionProperty registers its entries
 * under these keys, and many match the keys TransitionJSONResponse writes, such as link_name,
 * from_stage and has_tooltip.
 */
package com.zoho.creator.edit.workflow.aiservice;

public class TransitionPropertyConstants
{
     /**
      * The new_ keys are registered as optional for both add and update, whereas link_name and
      * display_name are required for both.
      */
     public static final String NEW_DISPLAY_NAME = "new_display_name";

     public static final String NEW_LINK_NAME = "new_link_name";

	public static final String DISPLAY_NAME = "display_name";

	public static final String LINK_NAME = "link_name";

	public static final String TRANSITION_TYPE = "transition_type";

	public static final String FROM_STAGE = "from_stage";	

	public static final String TO_STAGE = "to_stage";	

	public static final String PARTICIPANT_TRANSITIONS = "participant_transitions";

	public static final String OWNER_DATA = "owner_data";

	public static final String HAS_CRITERIA = "has_criteria";

	public static final String PRE_CRITERIA = "pre_criteria";

	public static final String HAS_TOOLTIP = "has_tooltip";

	public static final String TOOLTIP = "tooltip";

	public static final String NEED_CONFIRMATION = "need_confirmation";

	public static final String CONFIRMATION_MESSAGE = "confirmation_message";

	public static final String CONFIRMATION_DATA = "confirmation_data";

	public static final String HAS_DURING_ACTION = "has_during_action";

	public static final String DURING_ACTION_DATA = "during_action_data";

	public static final String HAS_POST_ACTION = "has_post_action";

	public static final String POST_ACTIONS_GROUP = "post_actions_group";
}
