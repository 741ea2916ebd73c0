/*
 * Answers every TransitionMeta query from the EntityDataSet handed in at construction, without any
 * database access of its own. Single-row getters take the first entity of the named table, so the
 * data set must hold the rows of exactly one transition. List getters hand back the data set's
 * iterators directly, except the participant list, which is wrapped to yield ids.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Group_Transition_Participants;
import com.zoho.creator.entitymodel.appcreator.Manual_Transition;
import com.zoho.creator.entitymodel.appcreator.Transition;
import com.zoho.creator.entitymodel.appcreator.Transition_Destination;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Field;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Profile;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_User;

import java.util.Iterator;

public class TransitionMetaImpl implements TransitionMeta
{
  private EntityDataSet eds;
  
  /**
   * Package-private, so instances are built only from within this package.
   */
  TransitionMetaImpl(EntityDataSet eds)
  {
    this.eds = eds;
  }
  
  public Transition getTransition()
  {
    return (Transition)this.eds.getEntities("Transition").next();
  }
  
  private Long getTransitionId()
  {
    return getTransition().getTransitionId();
  }
  
  public boolean isParticipantTransition()
  {
    // Looks for a participant row whose participant transition id equals this transition's id,
    // which is read from the first Transition row.
    return this.eds.getEntities(Group_Transition_Participants.participantTransitionIdEqual(getTransitionId())).hasNext();
  }
  
  public Long getDestinationStageId()
  {
    return ((Transition_Destination)this.eds.getEntities("Transition_Destination").next()).getDestinationStageId();
  }
  
  public Long getGroupTransitionId()
  {
    // A transition that is not a participant gets null; otherwise the group id is read from the
    // first participant row in the data set.
    if (isParticipantTransition()) {
      return ((Group_Transition_Participants)this.eds.getEntities("Group_Transition_Participants").next()).getGroupTransitionId();
    }
    return null;
  }
  
  public Iterator<Long> getGroupTransitionParticipants()
  {
    // maps each participant row to its participant transition id
    return new Iterator<Long>()
    {
      // Fetched once when the wrapper is built, so each call to getGroupTransitionParticipants
      // gets its own wrapper over its own underlying iterator.
      private Iterator<Group_Transition_Participants> participants = TransitionMetaImpl.this.eds.getEntities("Group_Transition_Participants");
      
      public boolean hasNext()
      {
        return this.participants.hasNext();
      }
      
      public Long next()
      {
        return ((Group_Transition_Participants)this.participants.next()).getParticipantTransitionId();
      }
    };
  }
  
  public Manual_Transition getManualTransition()
  {
    return (Manual_Transition)this.eds.getEntities("Manual_Transition").next();
  }
  
  public boolean hasOwners()
  {
    // Short-circuits: the profile and field tables are checked only when there is no owner user.
    return (this.eds.getEntities("Transition_Owner_User").hasNext()) || (this.eds.getEntities("Transition_Owner_Profile").hasNext()) || (this.eds.getEntities("Transition_Owner_Field").hasNext());
  }
  
  public Iterator<Transition_Owner_User> getTransitionOwnerUsers()
  {
    return this.eds.getEntities("Transition_Owner_User");
  }
  
  public Iterator<Transition_Owner_Profile> getTransitionOwnerProfiles()
  {
    return this.eds.getEntities("Transition_Owner_Profile");
  }
  
  public Iterator<Transition_Owner_Field> getTransitionOwnerFields()
  {
    return this.eds.getEntities("Transition_Owner_Field");
  }
}
