/*
 * Builds a registry of transition property descriptors when the class loads. Each
 * TransitionProperty constructor adds the new instance to the shared PROPERTIES map under its
 * identifier constant. The static block then sets which properties are required when adding and
 * when updating, and how their values are limited. Boolean flags are given the allowed strings
 * "true" and "false", and text fields get length-bounded regexes. Properties typed as an enum,
 * map, list, JSON object or bean get only their required flags.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.property;

import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.bean.blueprint.PromptActionBean;
import com.zoho.llm_interface.bean.blueprint.SingleTransitionBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransitionProperty extends LLMProperty<TransitionProperty> {
    public TransitionProperty(String methodNameIdentifier,Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        // A later instance with the same identifier replaces the earlier one in the map.
        PROPERTIES.put(methodNameIdentifier,this);
    }
    /**
     * This is declared above the static block so it is initialized first; otherwise each
     * constructor call in that block would put into a null map.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
    static{
        // The link name is required for both add and update, as is the display name below.
        TransitionProperty linkName = new TransitionProperty(TransitionPropertyConstants.LINK_NAME, String.class, 
            TransitionPropertyConstants.SET_TRANSITION_LINK_NAME, TransitionPropertyConstants.TRANSITION_LINK_NAME_DESC);
        linkName.setRequiredForAdd(true);
        linkName.setRequiredForUpdate(true);
        // The name must start with a letter, end with a letter or digit, and hold only letters,
        // digits and underscores in between, so its length is 2 to 50: "approve_1" passes, while
        // "a", "1approve" and "approve_" fail.
        linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

        TransitionProperty displayName = new TransitionProperty(TransitionPropertyConstants.DISPLAY_NAME, String.class, 
            TransitionPropertyConstants.SET_TRANSITION_DISPLAY_NAME, "");
        displayName.setRequiredForAdd(true);
        displayName.setRequiredForUpdate(true);
        // Any 1 to 50 characters except line terminators, so an empty or multi-line display name
        // does not match.
        displayName.setAllowedValuesRegex("^.{1,50}$");

        // No allowed list or regex is set here beyond the enum type. This property is optional
        // when adding but required when updating, the reverse of the from and to stages below.
        TransitionProperty transitionTypeProp = new TransitionProperty(TransitionPropertyConstants.TRANSITION_TYPE, WorkflowConstants.TransitionType.class, 
            TransitionPropertyConstants.SET_TRANSITION_TYPE, TransitionPropertyConstants.TRANSITION_TYPE_DESC);
        transitionTypeProp.setRequiredForAdd(false);
        transitionTypeProp.setRequiredForUpdate(true);

        TransitionProperty fromStageProp = new TransitionProperty(TransitionPropertyConstants.FROM_STAGE, String.class, 
            TransitionPropertyConstants.SET_FROM_STAGE, TransitionPropertyConstants.TRANSITION_FROM_STAGE_DESC);
        // The from and to stages are required when adding a transition but not when updating it,
        // and both use the same 1 to 50 character single-line pattern as a stage name.
        fromStageProp.setRequiredForAdd(true);
        fromStageProp.setRequiredForUpdate(false);
        fromStageProp.setAllowedValuesRegex("^.{1,50}$");

        TransitionProperty toStageProp = new TransitionProperty(TransitionPropertyConstants.TO_STAGE, String.class, 
            TransitionPropertyConstants.SET_TO_STAGE, TransitionPropertyConstants.TRANSITION_TO_STAGE_DESC);
        toStageProp.setRequiredForAdd(true);
        toStageProp.setRequiredForUpdate(false);
        toStageProp.setAllowedValuesRegex("^.{1,50}$");

        // This is typed as a single-transition bean, is optional for both add and update, and gets
        // no value constraint.
        TransitionProperty participantTransitionsProp = new TransitionProperty(TransitionPropertyConstants.PARTICIPANT_TRANSITIONS, SingleTransitionBean.class, 
            TransitionPropertyConstants.ADD_PARTICIPANT_TRANSITIONS, TransitionPropertyConstants.TRANSITION_PARTICIPANT_TRANSITIONS_DESC);
        participantTransitionsProp.setRequiredForAdd(false);
        participantTransitionsProp.setRequiredForUpdate(false);

        TransitionProperty hasCriteria = new TransitionProperty(TransitionPropertyConstants.HAS_CRITERIA, Boolean.class, 
            TransitionPropertyConstants.SET_HAS_CRITERIA, TransitionPropertyConstants.TRANSITION_HAS_CRITERIA_DESC);
        hasCriteria.setRequiredForAdd(false);
        hasCriteria.setRequiredForUpdate(false);
        // The allowed values are the strings "true" and "false" rather than Boolean objects, the
        // same as every other Boolean flag in this block.
        hasCriteria.setAllowedValues(new String[]{"true", "false"});

        TransitionProperty criteriaProp = new TransitionProperty(TransitionPropertyConstants.PRE_CRITERIA, String.class, 
            TransitionPropertyConstants.SET_TRANSITION_CRITERIA, TransitionPropertyConstants.TRANSITION_PRE_CRITERIA_DESC);
        criteriaProp.setRequiredForAdd(false);
        criteriaProp.setRequiredForUpdate(false);
        // The criteria text must be non-empty and on one line.
        criteriaProp.setAllowedValuesRegex("^.+$");

        // Owner data is typed as a Map and has no value constraint; only its required flags are
        // set.
        TransitionProperty ownerDataProp = new TransitionProperty(TransitionPropertyConstants.OWNER_DATA, Map.class, 
            TransitionPropertyConstants.SET_OWNER_DATA, TransitionPropertyConstants.TRANSITION_OWNER_DATA_DESC);
        ownerDataProp.setRequiredForAdd(false);
        ownerDataProp.setRequiredForUpdate(false);

        TransitionProperty hasTooltip = new TransitionProperty(TransitionPropertyConstants.HAS_TOOLTIP, Boolean.class, 
            TransitionPropertyConstants.SET_HAS_TOOLTIP, TransitionPropertyConstants.TRANSITION_HAS_TOOLTIP_DESC);
        hasTooltip.setRequiredForAdd(false);
        hasTooltip.setRequiredForUpdate(false);
        hasTooltip.setAllowedValues(new String[]{"true", "false"});

        TransitionProperty tooltip = new TransitionProperty(TransitionPropertyConstants.TOOLTIP, String.class, 
            TransitionPropertyConstants.SET_TOOLTIP_MESSAGE, TransitionPropertyConstants.TRANSITION_TOOLTIP_DESC);
        tooltip.setRequiredForAdd(false);
        tooltip.setRequiredForUpdate(false);
        // The tooltip allows up to 255 characters, longer than the 50-character limit on names,
        // but must still be on one line.
        tooltip.setAllowedValuesRegex("^.{1,255}$");

        TransitionProperty needConfirmation = new TransitionProperty(TransitionPropertyConstants.NEED_CONFIRMATION, Boolean.class, 
            TransitionPropertyConstants.SET_NEED_CONFIRMATION, TransitionPropertyConstants.TRANSITION_NEED_CONFIRMATION_DESC);
        needConfirmation.setRequiredForAdd(false);
        needConfirmation.setRequiredForUpdate(false);
        needConfirmation.setAllowedValues(new String[]{"true", "false"});

        // This is typed as an org.json JSONObject, unlike the owner data, which is a Map; neither
        // gets a value constraint.
        TransitionProperty confirmationDataProp = new TransitionProperty(TransitionPropertyConstants.CONFIRMATION_DATA, JSONObject.class, 
            TransitionPropertyConstants.SET_CONFIRMATION_DATA, TransitionPropertyConstants.TRANSITION_CONFIRMATION_DATA_DESC);
        confirmationDataProp.setRequiredForAdd(false);
        confirmationDataProp.setRequiredForUpdate(false);

        TransitionProperty hasDuringAction = new TransitionProperty(TransitionPropertyConstants.HAS_DURING_ACTION, Boolean.class, 
            TransitionPropertyConstants.SET_HAS_DURING_ACTION, TransitionPropertyConstants.TRANSITION_HAS_DURING_ACTION_DESC);
        hasDuringAction.setRequiredForAdd(false);
        hasDuringAction.setRequiredForUpdate(false);
        hasDuringAction.setAllowedValues(new String[]{"true", "false"});

        // This is typed as a prompt-action bean, is optional for both add and update, and has no
        // value constraint.
        TransitionProperty duringActionDataProp = new TransitionProperty(TransitionPropertyConstants.DURING_ACTION_DATA, PromptActionBean.class, 
            TransitionPropertyConstants.SET_DURING_ACTION_DATA, TransitionPropertyConstants.TRANSITION_DURING_ACTION_DATA_DESC);
        duringActionDataProp.setRequiredForAdd(false);
        duringActionDataProp.setRequiredForUpdate(false);

        TransitionProperty hasPostAction = new TransitionProperty(TransitionPropertyConstants.HAS_POST_ACTION, Boolean.class, 
            TransitionPropertyConstants.SET_HAS_POST_ACTION, TransitionPropertyConstants.TRANSITION_HAS_POST_ACTION_DESC);
        hasPostAction.setRequiredForAdd(false);
        hasPostAction.setRequiredForUpdate(false);
        hasPostAction.setAllowedValues(new String[]{"true", "false"});

        // This is typed as a List and registered last; as with the other unconstrained properties,
        // only its required flags are set.
        TransitionProperty postActionGroupsProp = new TransitionProperty(TransitionPropertyConstants.POST_ACTIONS_GROUP, List.class, 
            TransitionPropertyConstants.ADD_GROUP, TransitionPropertyConstants.TRANSITION_POST_ACTIONS_GROUP_DESC);
        postActionGroupsProp.setRequiredForAdd(false);
        postActionGroupsProp.setRequiredForUpdate(false);
    }
}
