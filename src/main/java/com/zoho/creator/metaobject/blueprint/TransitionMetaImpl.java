/*
 * Wraps an EntityDataSet holding the rows of one blueprint transition and reads entity types from
 * it by name. It answers for the transition itself, its destination stage, group participation,
 * manual settings and owners. The optional record prompt action is read once in the constructor;
 * all other getters query the data set on each call.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Group_Transition_Participants;
import com.zoho.creator.entitymodel.appcreator.Manual_Transition;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action;
import com.zoho.creator.entitymodel.appcreator.Transition;
import com.zoho.creator.entitymodel.appcreator.Transition_Destination;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Field;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Profile;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_User;

import java.util.Iterator;

public class TransitionMetaImpl implements TransitionMeta
{
	private final EntityDataSet eds;
	private final DuringActionMeta duringActionMeta;
	
	/**
	 * eds must be assigned before getRecordPromptActionEntity runs, since that method reads it;
	 * duringActionMeta stays null when no Record_Prompt_Action row exists.
	 */
	TransitionMetaImpl(EntityDataSet eds)
	{
		this.eds = eds;
		Record_Prompt_Action rpa = getRecordPromptActionEntity();
		duringActionMeta = (rpa != null) ? new DuringActionMetaImpl(rpa) : null;
	}

	@Override
	public Transition getTransition()
	{
		// Takes the first Transition row without a hasNext check, so it relies on the data set
		// containing one; Transition_Destination and Manual_Transition are read the same way.
		return (Transition) eds.getEntities("Transition").next();
	}
	
	private Long getTransitionId() {
		return getTransition().getTransitionId();
	}
	
	@Override
	public Long getDestinationStageId()
	{
		return ((Transition_Destination) eds.getEntities("Transition_Destination").next()).getDestinationStageId();
	}

	@Override
	public boolean isParticipantTransition()
	{
		// A participant transition is one whose id appears as the participant id of some
		// Group_Transition_Participants row.
		return eds.getEntities(Group_Transition_Participants.participantTransitionIdEqual(getTransitionId())).hasNext();
	}

	@Override
	public Long getGroupTransitionId()
	{
		// Null when not a participant; otherwise the group id comes from the first
		// Group_Transition_Participants row in the data set.
		return isParticipantTransition() ? ((Group_Transition_Participants) eds.getEntities("Group_Transition_Participants").next()).getGroupTransitionId() : null;
	}
	
	@Override
	public Iterator<Long> getGroupTransitionParticipants()
	{
		// Maps each participant row to its participant transition id, drawing from a fresh row
		// iterator on every call.
		return new Iterator<Long> () {
			
			private Iterator<Group_Transition_Participants> participants = eds.getEntities("Group_Transition_Participants");
			
			@Override
			public boolean hasNext()
			{
				return participants.hasNext();
			}

			@Override
			public Long next()
			{
				return participants.next().getParticipantTransitionId();
			}
		};
	}
	
	@Override
	public Manual_Transition getManualTransition()
	{
		return (Manual_Transition) eds.getEntities("Manual_Transition").next();
	}
	
	@Override
	public boolean hasOwners()
	{
		// True if any owner kind (user, profile, field) has a row; the checks stop at the first
		// non-empty kind.
		return eds.getEntities("Transition_Owner_User").hasNext() ||
				eds.getEntities("Transition_Owner_Profile").hasNext() ||
				eds.getEntities("Transition_Owner_Field").hasNext();
	}
	
	@Override
	public Iterator<Transition_Owner_User> getTransitionOwnerUsers()
	{
		return eds.getEntities("Transition_Owner_User");
	}
	
	@Override
	public Iterator<Transition_Owner_Profile> getTransitionOwnerProfiles()
	{
		return eds.getEntities("Transition_Owner_Profile");
	}
	
	@Override
	public Iterator<Transition_Owner_Field> getTransitionOwnerFields()
	{
		return eds.getEntities("Transition_Owner_Field");
	}
	
	@Override
	public DuringActionMeta getDuringActionMeta()
	{
		return duringActionMeta;
	}
	
	private Record_Prompt_Action getRecordPromptActionEntity() {
		Iterator<Record_Prompt_Action> iterator = eds.getEntities("Record_Prompt_Action");
		if(iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}
	
}
