/*
 * Wraps the TransitionMeta that a BlueprintMeta returns for one transition id and exposes its
 * transition, manual-transition, owner and during-action data through getters. Most getters read
 * straight through to the meta, and the owner and participant getters copy iterator rows into new
 * lists. The during-action getters fall back to defaults (0, null, true or an empty list) when the
 * meta has no during action. The three mapping getters share one lazy fill: the first call to any
 * of them runs fillFieldMapping, which builds fieldMapping and also fills the two open-form maps
 * that the other getters return.
 */
package com.zoho.creator.live.blueprint.metaWrapper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Form_Field_Value;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_System_Variable_Value;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Field;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Profile;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_User;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.blueprint.DuringActionMeta;
import com.zoho.creator.metaobject.blueprint.TransitionMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZCTransition {
	
	/**
	 * Set once in the constructor and never reassigned, so every getter reads the same meta.
	 */
	private TransitionMeta transitionMeta;

	/**
	 * Null means the fill has not run, and it doubles as the flag the mapping getters check. It
	 * stays null when there is no during action, so getFieldMapping then returns null and each
	 * later call runs the fill again.
	 */
	private LinkedHashMap<Long,Map<String,Object>> fieldMapping = null;
	/**
	 * Form component id to its form field value, for value type 2 keys. Because it is created up
	 * front, getOpenFormFieldMapping returns an empty map rather than null when nothing was
	 * filled.
	 */
	private HashMap<Long, Long> openFormFieldComponentMapping = new HashMap<Long, Long> ();
	/**
	 * Form component id to its system variable value, for value type 3 keys. Like the map above,
	 * it is only ever filled as a side effect of fillFieldMapping.
	 */
	private HashMap<Long, Integer> openFormConstantMapping = new HashMap<Long, Integer> ();

	public ZCTransition(BlueprintMeta blueprintMeta,Long transitionId) {
		this.transitionMeta = blueprintMeta.getTransitionMeta(transitionId);
	}

	/**
	 * Builds a new wrapper on every call, with no caching between calls.
	 */
	public static ZCTransition getInstance(BlueprintMeta blueprintMeta, Long transitionId) {
		return new ZCTransition(blueprintMeta, transitionId);
	}

	public TransitionMeta getTransitionMeta() {
		return this.transitionMeta;
	}

	public Long getBlueprintId() {
		return this.transitionMeta.getTransition().getBlueprintId();
	}

	public Long getTransitionId() {
		return this.transitionMeta.getTransition().getTransitionId();
	}

	public String getDisplayName() {
		return this.transitionMeta.getTransition().getDisplayName();
	}

	public String getDescription() {
		return this.transitionMeta.getTransition().getDescription();
	}

	public String getLinkName() {
		return this.transitionMeta.getTransition().getLinkName();
	}

	public Long getCreatedBy() {
		return this.transitionMeta.getTransition().getCreatedBy();
	}

	public Long getModifiedBy() {
		return this.transitionMeta.getTransition().getModifiedBy();
	}

	public Long getCreatedDatetime() {
		return this.transitionMeta.getTransition().getCreatedDatetime();
	}

	public Long getModifiedDatetime() {
		return this.transitionMeta.getTransition().getModifiedDatetime();
	}

	public Long getDestinationStageId() {
		Long destinationStageID;
		try {
			// Any exception thrown here is swallowed and returned as null, so callers cannot tell
			// a missing destination from a failed lookup.
			destinationStageID = this.transitionMeta.getDestinationStageId();
		}
		catch(Exception ex){
			destinationStageID = null;
		}
		return destinationStageID;
	}
	
	public int getType () {
		return this.transitionMeta.getTransition().getType();
	}
	
	// transition type 2 marks a group transition
	public boolean isGroupTransition () {
		return this.transitionMeta.getTransition().getType().intValue() == 2;
	}
	
	public Boolean isParticipantTransition () {
		return this.transitionMeta.isParticipantTransition();
	}
	
	// transition type 3 marks a common transition
	public Boolean isCommonTransition () {
		return this.transitionMeta.getTransition().getType().intValue() == 3;
	}
	
	/**
	 * Drains the meta's iterator into a fresh list in iterator order, so an empty iterator gives
	 * an empty list.
	 */
	public List<Long> getGroupTransitionParticipants () {
		List<Long> transitionParticipants = new ArrayList<Long> ();
		Iterator<Long> transitionItr = this.transitionMeta.getGroupTransitionParticipants();
		while ( transitionItr.hasNext() ) {
			transitionParticipants.add(transitionItr.next());
		}
		return transitionParticipants;
	}
	
	public Boolean hasCriteria () {
		// True exactly when a criteria id is set, which is the same value getCriteriaId returns.
		Long criteriaId = this.transitionMeta.getManualTransition().getCriteriaId();
		if (criteriaId != null)
		{
			return true;
		}
		return false;
	}

	public Long getCriteriaId () {
		return this.transitionMeta.getManualTransition().getCriteriaId();
	}

	
	public boolean hasOwners () {
		return this.transitionMeta.hasOwners();
	}

	public List<Long> getTransitionOwnerUserIds () {
		// Each owner row's USER_ID column is cast to Long, and the list keeps the meta's row
		// order.
		Iterator<Transition_Owner_User> transOwnerUserItr = this.transitionMeta.getTransitionOwnerUsers();
		List<Long> transitionOwnerUsersList = new ArrayList<Long> ();
		while ( transOwnerUserItr.hasNext() ) {
			Transition_Owner_User userRow = transOwnerUserItr.next();
			transitionOwnerUsersList.add((Long)userRow.get("USER_ID"));
		}
		return transitionOwnerUsersList;
	}
	
	public List<Long> getTransitionOwnerProfileIds () {
		// Same copy pattern as the user ids, but it reads the PROFILE_ID column.
		Iterator<Transition_Owner_Profile> transOwnerProfileItr = this.transitionMeta.getTransitionOwnerProfiles();
		List<Long> transitionOwnerProfilesList = new ArrayList<Long> ();
		while ( transOwnerProfileItr.hasNext() ) {
			Transition_Owner_Profile profileRow = transOwnerProfileItr.next();
			transitionOwnerProfilesList.add((Long)profileRow.get("PROFILE_ID"));
		}
		return transitionOwnerProfilesList;
	}
	
	public List<Long> getTransitionOwnerFieldIds () {
		// Same copy pattern again, reading FORM_COMPONENT_ID, so the result holds form component
		// ids rather than user ids.
		Iterator<Transition_Owner_Field> transOwnerFieldItr = this.transitionMeta.getTransitionOwnerFields();
		List<Long> transitionOwnerFieldList = new ArrayList<Long> ();
		while ( transOwnerFieldItr.hasNext() ) {
			Transition_Owner_Field fieldRow = transOwnerFieldItr.next();
			transitionOwnerFieldList.add((Long)fieldRow.get("FORM_COMPONENT_ID"));
		}
		return transitionOwnerFieldList;
	}
	
	public Boolean hasConfirmationMessage () {
		// Both null and the empty string count as no message, so a stored "" gives false.
		return this.transitionMeta.getManualTransition().getConfirmationMessage() != null && !"".equals(transitionMeta.getManualTransition().getConfirmationMessage());
	}

	public JSONObject getConfirmationMessage () {
		JSONObject confirmationMsg = null;
		if ( hasConfirmationMessage() ) {
			// The stored message text is parsed as JSON, and a value that is not a JSON object
			// makes the JSONObject constructor throw.
			confirmationMsg = new JSONObject(this.transitionMeta.getManualTransition().getConfirmationMessage());
		}
		return confirmationMsg;
	}

	public Long getGroupTransitionId () {
		return this.transitionMeta.getGroupTransitionId();
	}
	
	public Boolean hasWorkflow () {
		// True exactly when getPostTransitionWorkflowId would return non-null.
		return transitionMeta.getManualTransition().getPostTransitionWorkflowId() != null;
	}

	public Long getPostTransitionWorkflowId () {
		return transitionMeta.getManualTransition().getPostTransitionWorkflowId();
	}
	public Boolean hasDuringAction() {
		return transitionMeta.getDuringActionMeta() != null;
	}
	public int getRecordActionType() {
		// The value 0 means there is no during action; otherwise the value is read from the record
		// prompt action entity. Types 1 and 2 select fillFieldMapping and getShowOnlyFields.
		int actionType = 0;
		if(hasDuringAction()) {
			actionType = transitionMeta.getDuringActionMeta().getRecordPromptActionEntity().getRecordActionType();
		}
		return actionType;
	}
	
	public Long getDuringActionFormId() {
		Long duringForm = null;
		if(hasDuringAction()) {
			duringForm = transitionMeta.getDuringActionMeta().getRecordPromptActionEntity().getFormId();
		}
		return duringForm;
	}
	
	public Long getDuringActionId() {
		Long actionId = null;
		if(hasDuringAction()) {
			// This reads the action id from getPromptActionEntity, not from the record prompt
			// action entity the neighbouring getters use.
			actionId = transitionMeta.getDuringActionMeta().getPromptActionEntity().getActionId();
		}
		return actionId;
	}
	
	public Boolean isDuringWorkflowsEnabled() {
		// Workflows count as enabled by default when there is no during action.
		Boolean workflowsEnabled = true;
		if (hasDuringAction()) {
			DuringActionMeta duringActionMeta = transitionMeta.getDuringActionMeta();
			workflowsEnabled = duringActionMeta.getRecordPromptActionEntity().getExecuteWorkflow();
		}
		return workflowsEnabled;
	}
	
	// for record action type 2, collects the keys of value type 1 in sequence order
	public ArrayList<Long> getShowOnlyFields(){
		
		ArrayList<Long> showOnlyFields = new ArrayList<Long>();
		if(hasDuringAction()) {
			DuringActionMeta duringActionMeta = transitionMeta.getDuringActionMeta();
			Record_Prompt_Action recordPromptAction = duringActionMeta.getRecordPromptActionEntity();
			if(recordPromptAction.getRecordActionType().intValue() == 2) {
				// Child key rows are linked by ACTION_ID and sorted by SEQUENCE_NUMBER, so the
				// list order follows the sequence numbers.
				Iterator<Record_Prompt_Action_Key> promptActionKeyIterator = recordPromptAction.getChildEntities("Record_Prompt_Action_Key", "ACTION_ID",new SortColumn(new Column("Record_Prompt_Action_Key","SEQUENCE_NUMBER"),true));
				while(promptActionKeyIterator.hasNext()) {
					Record_Prompt_Action_Key promptActionKey = promptActionKeyIterator.next();
					if(promptActionKey.getValueType().intValue() == 1) {
						showOnlyFields.add(promptActionKey.getFormComponentId());
					}
				}
			}
		}
		return showOnlyFields;
	}
	public HashMap<Long, Long> getOpenFormFieldMapping() {
		// All three mapping getters use this same null check, so whichever is called first
		// triggers the single fill for all of them.
		if (this.fieldMapping == null) {
			fillFieldMapping();
		}
		return this.openFormFieldComponentMapping;
	}
	public HashMap<Long, Integer> getOpenFormConstantMapping() {
		if (this.fieldMapping == null) {
			fillFieldMapping();
		}
		return this.openFormConstantMapping;
	}
	public LinkedHashMap<Long,Map<String,Object>> getFieldMapping(){
		if(this.fieldMapping == null) {
			fillFieldMapping();
		}
		return this.fieldMapping;
	}
	// for record action type 1, maps each key's form component to its value type and value
	// (value type 2: form field value, value type 3: system variable value)
	public void fillFieldMapping() {
		if(hasDuringAction()) {
			// The map is created before the action type is checked, so a type 2 action gets an
			// empty map, not null.
			this.fieldMapping = new LinkedHashMap<Long, Map<String,Object>>();
			DuringActionMeta duringActionMeta = transitionMeta.getDuringActionMeta();
			Record_Prompt_Action recordPromptAction = duringActionMeta.getRecordPromptActionEntity();
			if(recordPromptAction.getRecordActionType().intValue() == 1) {
				// This uses the same ACTION_ID link and SEQUENCE_NUMBER sort as getShowOnlyFields,
				// so fieldMapping keeps the keys in sequence order.
				Iterator<Record_Prompt_Action_Key> promptActionKeyIterator = recordPromptAction.getChildEntities("Record_Prompt_Action_Key", "ACTION_ID",new SortColumn(new Column("Record_Prompt_Action_Key","SEQUENCE_NUMBER"),true));
				while(promptActionKeyIterator.hasNext()) {
					Record_Prompt_Action_Key promptActionKey = promptActionKeyIterator.next();
					// A fresh value map is built for each key row, so entries never share state.
					Map<String,Object> valueJSON = new HashMap<String,Object>();
					// Keys of value type 1 are skipped and appear in none of the three maps.
					if(promptActionKey.getValueType().intValue() != 1) {
						valueJSON.put("valueType", promptActionKey.getValueType());
						if(promptActionKey.getValueType().intValue() == 2) {
							// Only the first value row linked through KEY is read.
							Iterator<Record_Prompt_Action_Form_Field_Value> formField = promptActionKey.getChildEntities("Record_Prompt_Action_Form_Field_Value", new String [] { "KEY" });
							Long value = formField.next().getValue();							
							openFormFieldComponentMapping.put(promptActionKey.getFormComponentId(), value);
							valueJSON.put("value",value);
						} else if(promptActionKey.getValueType().intValue() == 3) {
							Iterator<Record_Prompt_Action_System_Variable_Value> constant = promptActionKey.getChildEntities("Record_Prompt_Action_System_Variable_Value", new String [] { "KEY" });
							int value = constant.next().getValue();
							openFormConstantMapping.put(promptActionKey.getFormComponentId(), value);
							valueJSON.put("value",value);
						}
						// For example, a key for component 42 with value type 2 and value 7 gives
						// fieldMapping {42: {valueType: 2, value: 7}} and open-form field map {42:
						// 7}. A value type other than 2 or 3 still gets an entry holding only
						// valueType. A later key for the same component overwrites the value but
						// keeps its first insertion position.
						this.fieldMapping.put(promptActionKey.getFormComponentId(), valueJSON);
					}
				}
			}
		}
	}
}
