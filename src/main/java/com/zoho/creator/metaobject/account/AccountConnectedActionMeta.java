/*
 * Declares lookups for connected service actions, their catered variants and their configurations,
 * mostly by id.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Connected_Action_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Standalone_Connected_Action_Configuration;

import java.util.Iterator;

public interface AccountConnectedActionMeta {
  Connected_Service_Action getConnectedActionEntity(Long connectedActionId);
  Catered_Connected_Service_Action getCateredConnectedActionEntity(Long connectedActionId);
  Connected_Action_Configuration getConnectedActionConfigEntity(Long actionConfigId);
  /**
   * Overloaded so that a standalone configuration can be found either by its name or by its action
   * configuration id.
   */
  Standalone_Connected_Action_Configuration getStandaloneConnectedActionConfigEntity(String configurationName);
  Standalone_Connected_Action_Configuration getStandaloneConnectedActionConfigEntity(Long actionConfigId);
  /**
   * Returns all catered actions under one connected service rather than a single action.
   */
  public Iterator<Catered_Connected_Service_Action> getCateredConnectedActionEntities(Long connectedServiceId);
}
