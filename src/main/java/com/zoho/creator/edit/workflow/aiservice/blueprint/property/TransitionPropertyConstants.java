/*
 * Holds the keys, setter and adder method names, and description texts that TransitionProperty
 * builds its definitions from.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.property;

public class TransitionPropertyConstants {
    public static final String NEW_DISPLAY_NAME = "new_display_name";
    public static final String NEW_LINK_NAME = "new_link_name";
    /**
     * display_name and link_name repeat the text of the blueprint keys, but they live in
     * TransitionProperty's own map, so they do not collide.
     */
    public static final String DISPLAY_NAME = "display_name";
    public static final String LINK_NAME = "link_name";
    public static final String TRANSITION_TYPE = "transition_type";
    /**
     * Distinct from LINK_NAME, which is the key TransitionProperty registers the link name under.
     */
    public static final String TRANSITION_LINK_NAME = "transition_link_name";
    public static final String ACTION_DESCRIPTION = "action_description";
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
    public static final String GROUP_LIST = "group_list";

    /**
     * Each value is given to a TransitionProperty constructor as its method name. The ADD_ values
     * belong to entries typed as a bean or a list.
     */
    public static final String SET_TRANSITION_LINK_NAME = "setTransitionLinkName";
    public static final String SET_TRANSITION_DISPLAY_NAME = "setTransitionDisplayName";
    public static final String SET_FROM_STAGE = "setFromStage";
    public static final String SET_TO_STAGE = "setToStage";
    public static final String SET_TRANSITION_TYPE = "setTransitionType";
    public static final String ADD_PARTICIPANT_TRANSITIONS = "addParticipantTransitions";
    public static final String SET_OWNER_DATA = "setOwnerData";
    public static final String SET_HAS_CRITERIA = "setHasCriteria";
    public static final String SET_TRANSITION_CRITERIA = "setTransitionCriteria";
    public static final String SET_HAS_TOOLTIP = "setHasTooltip";
    public static final String SET_TOOLTIP_MESSAGE = "setTooltipMessage";
    public static final String SET_NEED_CONFIRMATION = "setNeedConfirmation";
    public static final String SET_CONFIRMATION_DATA = "setConfirmationData";
    public static final String SET_HAS_DURING_ACTION = "setHasDuringAction";
    public static final String SET_DURING_ACTION_DATA = "setDuringActionData";
    public static final String SET_HAS_POST_ACTION = "setHasPostAction";
    public static final String ADD_GROUP = "addGroup";



            // Description Constants for TransitionProperty
    public static final String TRANSITION_LINK_NAME_DESC = "Unique link name. Immutable - never modify on UPDATE.";
    /**
     * Immutability is stated here for the model to follow. In TransitionProperty, these entries
     * are simply not required on update.
     */
    public static final String TRANSITION_FROM_STAGE_DESC = "Source stage name. Must match an existing stage_name in the blueprint. Immutable after creation.";
    public static final String TRANSITION_TO_STAGE_DESC = "Destination stage name. Must match an existing stage_name in the blueprint. Immutable after creation.";
    public static final String TRANSITION_TYPE_DESC = "Execution type, defaults to normal on ADD.";
    public static final String TRANSITION_PARTICIPANT_TRANSITIONS_DESC = "Optional role-specific sub-transitions for multi-participant scenarios.";
    public static final String TRANSITION_OWNER_DATA_DESC = "Owner/role assignment defining who may execute this transition.";
    /**
     * Each has_ or need_ description names its data entry, and each data description names its
     * flag. These texts quote keys such as pre_criteria literally, so update them when a key is
     * renamed.
     */
    public static final String TRANSITION_HAS_CRITERIA_DESC = "true when an entry criteria expression is set. Must be true if pre_criteria is provided.";
    public static final String TRANSITION_PRE_CRITERIA_DESC = "Criteria evaluated before the transition executes. Requires has_criteria=true.";
    public static final String TRANSITION_HAS_TOOLTIP_DESC = "true when a tooltip should appear on the transition button.";
    /**
     * The 255 limit matches the tooltip regex in TransitionProperty, so change both together.
     */
    public static final String TRANSITION_TOOLTIP_DESC = "Tooltip text shown on hover. Max 255 characters. Requires has_tooltip=true.";
    public static final String TRANSITION_NEED_CONFIRMATION_DESC = "true to show a confirmation dialog before the transition executes.";
    public static final String TRANSITION_CONFIRMATION_DATA_DESC = "Confirmation dialog config (title, message, button labels). Requires need_confirmation=true.";
    public static final String TRANSITION_HAS_DURING_ACTION_DESC = "true when a Deluge action runs during the transition (mid-transition prompt form). Must be true if during_action_data is provided.";
    public static final String TRANSITION_DURING_ACTION_DATA_DESC = "Action executed during the transition. Requires has_during_action=true.";
    public static final String TRANSITION_HAS_POST_ACTION_DESC = "true when a Deluge action runs after the transition completes. Must be true if post_actions_group is provided.";
    /**
     * The instruction to copy the groups unchanged on update is the only guard here, since the
     * definition itself sets no value rule.
     */
    public static final String TRANSITION_POST_ACTIONS_GROUP_DESC = "Post-transition action groups. Set only when has_post_action=true. On UPDATE, copy post_actions_group exactly from get-blueprint-tool. Do NOT modify.";
}
