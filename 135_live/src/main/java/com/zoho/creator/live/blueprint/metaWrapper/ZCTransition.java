/*
 * Wraps the metadata of one transition, resolved from its blueprint's metadata at construction,
 * and exposes its fields, kind flags, owners, criteria, confirmation message and post-transition
 * workflow. Most getters read straight through to the underlying transition or manual-transition
 * record. List getters copy ids out of metadata iterators into a new list on each call.
 */
package com.zoho.creator.live.blueprint.metaWrapper;

import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Field;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Profile;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_User;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.blueprint.TransitionMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ZCTransition {

	private TransitionMeta transitionMeta;
	
	
	/**
	 * The transition is resolved once here; every later getter reads only this stored metadata.
	 */
	public ZCTransition(BlueprintMeta pBlueprintMeta, Long pTransitionId) {
		transitionMeta = pBlueprintMeta.getTransitionMeta(pTransitionId);
	}
	
	public static ZCTransition getInstance(BlueprintMeta pBlueprintMeta, Long pTransitionId) {
		return new ZCTransition(pBlueprintMeta,pTransitionId);
	}
	
	public Long getBlueprintId() {
		return transitionMeta.getTransition().getBlueprintId();
	}
	
	public Long getTransitionId() {
		return transitionMeta.getTransition().getTransitionId();
	}
	
	public String getDisplayName() {
		return transitionMeta.getTransition().getDisplayName();
	}
	
	public String getDescription() {
		return transitionMeta.getTransition().getDescription();
	}
	
	public String getLinkName() {
		return transitionMeta.getTransition().getLinkName();
	}
	
	public Long getCreatedBy() {
		return transitionMeta.getTransition().getCreatedBy();
	}
	
	public Long getModifiedBy() {
		return transitionMeta.getTransition().getModifiedBy();
	}
	
	public Long getCreatedDatetime() {
		return transitionMeta.getTransition().getCreatedDatetime();
	}
	
	public Long getModifiedDatetime() {
		return transitionMeta.getTransition().getModifiedDatetime();
	}
	
	/**
	 * Any exception from the lookup becomes null; ZCBlueprint.isUnassociatedTransition relies on
	 * null to flag a transition without destination.
	 */
	public Long getDestinationStageId() {
		Long destinationStageID ;
		try {
			destinationStageID = transitionMeta.getDestinationStageId();
		}
		catch(Exception ex) {
			destinationStageID = null;
		}
		return destinationStageID;
	}

	public int getType() {
		return transitionMeta.getTransition().getType();
	}
	
	public boolean isGroupTransition() {
		// Tests for type 2; isCommonTransition below tests for type 3, and
		// ZCBlueprint.getGroupTransitions filters on this method.
		return transitionMeta.getTransition().getType()==2;
	}
	
	public Boolean isParticipantTransition() {
		return transitionMeta.isParticipantTransition();
	}
	
	/**
	 * Checks only the stored type, unlike ZCBlueprint.isCommonTransition, which instead tests for
	 * several source rows.
	 */
	public Boolean isCommonTransition() {
		return transitionMeta.getTransition().getType() == 3;
	}
	
	/**
	 * Drains the metadata iterator into a fresh list, so callers get a list they can iterate
	 * repeatedly.
	 */
	public List<Long> getGroupTransitionParticipants() {
		List<Long> transitionParticipants = new ArrayList<Long>();
		Iterator<Long> transitionItr = transitionMeta.getGroupTransitionParticipants();
		while(transitionItr.hasNext()) {
			transitionParticipants.add(transitionItr.next());
		}
		return transitionParticipants;
	}
	
	/**
	 * True exactly when the manual transition record carries a criteria id.
	 */
	public Boolean hasCriteria() {
		Long criteriaId = transitionMeta.getManualTransition().getCriteriaId();
		if(criteriaId != null) {
			return true;
		}
		return false;
	}
	
	public Long getCriteriaId() {
		return transitionMeta.getManualTransition().getCriteriaId();
	}
	
	public boolean hasOwners() {
		return transitionMeta.hasOwners();
	}
	
	/**
	 * Each owner row's USER_ID column is cast to Long; the profile and field variants below follow
	 * the same pattern with PROFILE_ID and FORM_COMPONENT_ID.
	 */
	public List<Long> getTransitionOwnerUserIds(){
		Iterator<Transition_Owner_User> transOwnerUserItr = transitionMeta.getTransitionOwnerUsers();
		List<Long> transitionOwnerUsersList = new ArrayList<Long>();
		while(transOwnerUserItr.hasNext()) {
			Transition_Owner_User userRow = transOwnerUserItr.next();
			transitionOwnerUsersList.add((Long)userRow.get("USER_ID"));
		}
		return transitionOwnerUsersList;
	}
	
	public List<Long> getTransitionOwnerProfileIds(){
		Iterator<Transition_Owner_Profile> transOwnerProfileItr = transitionMeta.getTransitionOwnerProfiles();
		List<Long> transitionOwnerProfilesList = new ArrayList<Long>();
		while(transOwnerProfileItr.hasNext()) {
			Transition_Owner_Profile profileRow = transOwnerProfileItr.next();
			transitionOwnerProfilesList.add((Long)profileRow.get("PROFILE_ID"));
		}
		return transitionOwnerProfilesList;
	}
	
	public List<Long> getTransitionOwnerFieldIds(){
		Iterator<Transition_Owner_Field> transOwnerFieldItr = transitionMeta.getTransitionOwnerFields();
		List<Long> transitionOwnerFieldList = new ArrayList<Long>();
		while(transOwnerFieldItr.hasNext()) {
			Transition_Owner_Field fieldRow = transOwnerFieldItr.next();
			transitionOwnerFieldList.add((Long)fieldRow.get("FORM_COMPONENT_ID"));
		}
		return transitionOwnerFieldList;
	}
	
	public Boolean hasConfirmationMessage() {
		// Null and empty strings both count as no message.
		return (transitionMeta.getManualTransition().getConfirmationMessage()==null || "".equals(transitionMeta.getManualTransition().getConfirmationMessage()))?false:true;
	}
	
	/**
	 * The stored message is parsed as JSON text; null is returned when hasConfirmationMessage is
	 * false, so an empty string never reaches the parser.
	 */
	public JSONObject getConfirmationMessage() {
		JSONObject confirmationMsg = null;
		if(hasConfirmationMessage()) {
			confirmationMsg = new JSONObject(transitionMeta.getManualTransition().getConfirmationMessage());
		} 
		return confirmationMsg;
	}
	
	public Long getGroupTransitionId() {
		return transitionMeta.getGroupTransitionId();
	}
	
	public Boolean hasWorkflow() {
		// A workflow exists exactly when the post-transition workflow id is non-null.
		return (transitionMeta.getManualTransition().getPostTransitionWorkflowId()!=null);
	}
	
	public Long getPostTransitionWorkflowId() {
		return transitionMeta.getManualTransition().getPostTransitionWorkflowId();
	}
}
