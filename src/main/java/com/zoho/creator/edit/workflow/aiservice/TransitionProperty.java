/*
 * Defines the catalogue of transition properties, each with an identifier, value type, method
 * name, description, add and update requirement flags and optional value constraints. Each
 * instance registers itself in the shared static PROPERTIES map from its constructor, so the
 * static block only has to construct the entries for them to be found by identifier. Link and
 * display names are required for both add and update, and the stage names only for add. All other
 * entries are optional.
 */
package com.zoho.creator.edit.workflow.aiservice;

import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.bean.blueprint.PromptActionBean;
import com.zoho.llm_interface.bean.blueprint.SingleTransitionBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransitionProperty extends LLMProperty<TransitionProperty>
{
	/**
	 * Construction has a side effect: the new property is stored in PROPERTIES under
	 * methodNameIdentifier. A later property with the same identifier replaces the earlier one in
	 * the map.
	 */
	public TransitionProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	/**
	 * Static initializers run in source order, so this map exists before the static block below
	 * constructs any property. Placing the block above this declaration would leave PROPERTIES
	 * null when the constructor calls put.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	
	
	static {
		// Link names are 2 to 100 characters: a leading letter, up to 98 letters, digits or
		// underscores, and a final letter or digit. For example, approve_1 matches, while a (too
		// short) and step_ (ends in an underscore) do not. The NEW_LINK_NAME and LINK_NAME entries
		// share this pattern.
		TransitionProperty newLinkNameProp = new TransitionProperty(TransitionPropertyConstants.NEW_LINK_NAME, java.lang.String.class, "setNewTransitionLinkName", "The unique name of the transition.");
		newLinkNameProp.setRequiredForAdd(false);
		newLinkNameProp.setRequiredForUpdate(false);
		newLinkNameProp.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		
		// The display-name pattern accepts 1 to 50 characters. Because . in Java regex does not
		// match line terminators, the name must also be on one line, and an empty string is
		// rejected.
		TransitionProperty newDisplayNameProp = new TransitionProperty(TransitionPropertyConstants.NEW_DISPLAY_NAME, java.lang.String.class, "setNewTransitionDisplayName", "The display name of the transition.");
		newDisplayNameProp.setRequiredForAdd(false);
		newDisplayNameProp.setRequiredForUpdate(false);
		newDisplayNameProp.setAllowedValuesRegex("^.{1,50}$");
		
		TransitionProperty linkNameProp = new TransitionProperty(TransitionPropertyConstants.LINK_NAME, java.lang.String.class, "setTransitionLinkName", "The unique name of the transition.");
		linkNameProp.setRequiredForAdd(true);
		linkNameProp.setRequiredForUpdate(true);
		linkNameProp.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		
		TransitionProperty dispProp = new TransitionProperty(TransitionPropertyConstants.DISPLAY_NAME, java.lang.String.class, "setTransitionDisplayName", "The display name of the transition.");
		dispProp.setRequiredForAdd(true);
		dispProp.setRequiredForUpdate(true);
		dispProp.setAllowedValuesRegex("^.{1,50}$");
		
		TransitionProperty transitionTypeProp = new TransitionProperty(TransitionPropertyConstants.TRANSITION_TYPE, WorkflowConstants.TransitionType.class, "setTransitionType", "The type of the transition.");
		transitionTypeProp.setRequiredForAdd(false);
		transitionTypeProp.setRequiredForUpdate(false);
		
		// Stages are required when adding a transition but optional on update, so an update
		// request may omit them.
		TransitionProperty fromStageProp = new TransitionProperty(TransitionPropertyConstants.FROM_STAGE, java.lang.String.class, "setFromStage", "The opening stage of the transition process.");
		fromStageProp.setRequiredForAdd(true);
		fromStageProp.setRequiredForUpdate(false);
		fromStageProp.setAllowedValuesRegex("^.{1,50}$");
		
		TransitionProperty toStageProp = new TransitionProperty(TransitionPropertyConstants.TO_STAGE, java.lang.String.class, "setToStage", "The closing stage of the transition process.");
		toStageProp.setRequiredForAdd(true);
		toStageProp.setRequiredForUpdate(false);
		toStageProp.setAllowedValuesRegex("^.{1,50}$");
		
		TransitionProperty participantTransitionsProp = new TransitionProperty(TransitionPropertyConstants.PARTICIPANT_TRANSITIONS, SingleTransitionBean.class, "addParticipantTransitions", "The participant transitions of the transition process.");
		participantTransitionsProp.setRequiredForAdd(false);
		participantTransitionsProp.setRequiredForUpdate(false);

		TransitionProperty hasCriteriaProp = new TransitionProperty(TransitionPropertyConstants.HAS_CRITERIA, java.lang.Boolean.class, "setHasCriteria", "Indicates if the transition has criteria.");
		hasCriteriaProp.setRequiredForAdd(false);
		hasCriteriaProp.setRequiredForUpdate(false);
		// Boolean flags are constrained by the string list true/false rather than by a regex. The
		// tooltip, confirmation, during-action and post-action flags below use the same list.
		hasCriteriaProp.setAllowedValues(new String[]{"true", "false"});

		TransitionProperty criteriaProp = new TransitionProperty(TransitionPropertyConstants.PRE_CRITERIA, java.lang.String.class, "setTransitionCriteria", "The criteria of the transition process.");
		criteriaProp.setRequiredForAdd(false);
		criteriaProp.setRequiredForUpdate(false);
		// The criteria text must be non-empty and on one line.
		criteriaProp.setAllowedValuesRegex("^.+$");
		
		
		TransitionProperty ownerDataProp = new TransitionProperty(TransitionPropertyConstants.OWNER_DATA, Map.class, "setOwnerData", "The owner data of the transition process.");
		ownerDataProp.setRequiredForAdd(false);
		ownerDataProp.setRequiredForUpdate(false);
		
		TransitionProperty hasTooltipMessageProp = new TransitionProperty(TransitionPropertyConstants.HAS_TOOLTIP, java.lang.Boolean.class, "setHasTooltip", "Indicates if the transition has a tooltip.");
		hasTooltipMessageProp.setRequiredForAdd(false);
		hasTooltipMessageProp.setRequiredForUpdate(false);
		hasTooltipMessageProp.setAllowedValues(new String[]{"true", "false"});

		TransitionProperty tooltipMessageProp = new TransitionProperty(TransitionPropertyConstants.TOOLTIP, java.lang.String.class, "setTooltipMessage", "The tooltip of the transition.");
		tooltipMessageProp.setRequiredForAdd(false);
		tooltipMessageProp.setRequiredForUpdate(false);
		// Unlike the name patterns, {0,255} lets the tooltip be empty, with at most 255 characters
		// on one line. TransitionJSONResponse reports has_tooltip false for an empty message.
		tooltipMessageProp.setAllowedValuesRegex("^.{0,255}$");
		
		TransitionProperty needConfirmationProp = new TransitionProperty(TransitionPropertyConstants.NEED_CONFIRMATION, java.lang.Boolean.class, "setNeedConfirmation", "Indicates if the transition needs confirmation.");
		needConfirmationProp.setRequiredForAdd(false);
		needConfirmationProp.setRequiredForUpdate(false);
		needConfirmationProp.setAllowedValues(new String[]{"true", "false"});
		
		// Confirmation data and during-action data carry structured values, a JSONObject and a
		// PromptActionBean, and have no allowed-values constraint.
		TransitionProperty confirmationDataProp = new TransitionProperty(TransitionPropertyConstants.CONFIRMATION_DATA, JSONObject.class, "setConfirmationData", "The confirmation data of the transition.");
		confirmationDataProp.setRequiredForAdd(false);
		confirmationDataProp.setRequiredForUpdate(false);
		
		TransitionProperty hasDuringActionProp = new TransitionProperty(TransitionPropertyConstants.HAS_DURING_ACTION, java.lang.Boolean.class, "setHasDuringAction", "Indicates if the transition has a during action.");
		hasDuringActionProp.setRequiredForAdd(false);
		hasDuringActionProp.setRequiredForUpdate(false);
		hasDuringActionProp.setAllowedValues(new String[]{"true", "false"});

		TransitionProperty duringActionDataProp = new TransitionProperty(TransitionPropertyConstants.DURING_ACTION_DATA, PromptActionBean.class, "setDuringActionData", "The during action data of the transition.");
		duringActionDataProp.setRequiredForAdd(false);
		duringActionDataProp.setRequiredForUpdate(false);
		
		TransitionProperty hasPostActionProp = new TransitionProperty(TransitionPropertyConstants.HAS_POST_ACTION, java.lang.Boolean.class, "setHasPostAction", "Indicates if the transition has a post action.");
		hasPostActionProp.setRequiredForAdd(false);
		hasPostActionProp.setRequiredForUpdate(false);
		hasPostActionProp.setAllowedValues(new String[]{"true", "false"});
		
		// Post-action groups are typed as List and named after addGroup. Like the participant
		// transitions, which use addParticipantTransitions, they have no allowed-values
		// constraint.
		TransitionProperty postActionGroupsProp = new TransitionProperty(TransitionPropertyConstants.POST_ACTIONS_GROUP, List.class, "addGroup", "The groups of the post transition action.");
		postActionGroupsProp.setRequiredForAdd(false);
		postActionGroupsProp.setRequiredForUpdate(false);
		
	}
	
}
