/*
 * Read-only view of one loaded blueprint transition: its row, destination stage, group
 * participation, manual-transition details, owners by user, profile or field, and its during
 * action.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.appcreator.Manual_Transition;
import com.zoho.creator.entitymodel.appcreator.Transition;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Field;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Profile;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_User;

import java.util.Iterator;

public interface TransitionMeta {

	Transition getTransition();
	Long getDestinationStageId();
	boolean isParticipantTransition();
	Long getGroupTransitionId();
	/**
	 * Yields Long values rather than entities, unlike the owner getters.
	 */
	Iterator<Long> getGroupTransitionParticipants();
	Manual_Transition getManualTransition();
	boolean hasOwners();
	Iterator<Transition_Owner_User> getTransitionOwnerUsers();
	Iterator<Transition_Owner_Profile> getTransitionOwnerProfiles();
	Iterator<Transition_Owner_Field> getTransitionOwnerFields();
	DuringActionMeta getDuringActionMeta();
}
