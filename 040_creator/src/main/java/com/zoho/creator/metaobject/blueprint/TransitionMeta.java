/*
 * Contract for reading one blueprint transition and the rows around it: the transition itself, its
 * destination stage, its manual-transition record, whether it is a participant in a group of
 * transitions and which group, and its owners, kept apart as users, profiles and fields.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.appcreator.Manual_Transition;
import com.zoho.creator.entitymodel.appcreator.Transition;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Field;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_Profile;
import com.zoho.creator.entitymodel.appcreator.Transition_Owner_User;

import java.util.Iterator;

public abstract interface TransitionMeta
{
  public abstract Transition getTransition();
  
  public abstract Long getDestinationStageId();
  
  public abstract boolean isParticipantTransition();
  
  public abstract Long getGroupTransitionId();
  
  public abstract Iterator<Long> getGroupTransitionParticipants();
  
  public abstract Manual_Transition getManualTransition();
  
  public abstract boolean hasOwners();
  
  public abstract Iterator<Transition_Owner_User> getTransitionOwnerUsers();
  
  public abstract Iterator<Transition_Owner_Profile> getTransitionOwnerProfiles();
  
  public abstract Iterator<Transition_Owner_Field> getTransitionOwnerFields();
}
