/*
 * Loads connected service actions, their catered variants, their configurations and standalone
 * configurations with one joined query during construction. Every lookup is then answered from
 * that in-memory dataset. The id lookups return null for a null id without touching the dataset,
 * while the name and service lookups filter by predicate.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Connected_Action_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Standalone_Connected_Action_Configuration;

import java.util.Iterator;

public class AccountConnectedActionMetaImpl implements AccountConnectedActionMeta {
  private EntityDataSet eds;
  /**
   * Package-private. Loading happens here, so an EntityConstructionException becomes a
   * RuntimeException and no instance is created.
   */
  AccountConnectedActionMetaImpl(){
    this.eds = fetchAllQueries();
  }

  private EntityDataSet fetchAllQueries() {
    EntityDataSet eds = new EntityDataSet();
    // One query starting at Connected_Service_Action joins the other three tables and selects all
    // of their columns, so a single fill loads every table these getters read.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Connected_Service_Action"));
    selectQuery.addJoin(Catered_Connected_Service_Action.getConnectedActionIdJoin(2));
    selectQuery.addJoin(Connected_Action_Configuration.getConnectedActionIdJoin(1));
    selectQuery.addJoin(Standalone_Connected_Action_Configuration.getActionConfigIdJoin(1));
    selectQuery.addSelectColumn(new Column("Connected_Service_Action", "*"));
    selectQuery.addSelectColumn(new Column("Catered_Connected_Service_Action", "*"));
    selectQuery.addSelectColumn(new Column("Connected_Action_Configuration", "*"));
    selectQuery.addSelectColumn(new Column("Standalone_Connected_Action_Configuration", "*"));
    try{
      eds.fill(selectQuery);
    }catch (EntityConstructionException e){
      throw new RuntimeException(e);
    }
    return eds;
  }

  @Override
  public Connected_Service_Action getConnectedActionEntity(Long connectedActionId) {
    // A null id short-circuits to null. Otherwise the id becomes the entity key for this table.
    // The next three getters follow the same pattern.
    return connectedActionId!=null ? (Connected_Service_Action)eds.getEntity("Connected_Service_Action",new Connected_Service_Action.ConnectedServiceActionEntityKey(connectedActionId)) : null;
  }

  @Override
  public Catered_Connected_Service_Action getCateredConnectedActionEntity(Long connectedActionId) {
    return connectedActionId!=null ? (Catered_Connected_Service_Action)eds.getEntity("Catered_Connected_Service_Action",new Catered_Connected_Service_Action.CateredConnectedServiceActionEntityKey(connectedActionId)):null;
  }

  @Override
  public Connected_Action_Configuration getConnectedActionConfigEntity(Long actionConfigId) {
    return actionConfigId!=null ? (Connected_Action_Configuration)eds.getEntity("Connected_Action_Configuration",new Connected_Action_Configuration.ConnectedActionConfigurationEntityKey(actionConfigId)) : null;
  }

  @Override
  public Standalone_Connected_Action_Configuration getStandaloneConnectedActionConfigEntity(Long actionConfigId) {
    return actionConfigId!=null ? (Standalone_Connected_Action_Configuration)eds.getEntity("Standalone_Connected_Action_Configuration",new Standalone_Connected_Action_Configuration.StandaloneConnectedActionConfigurationEntityKey(actionConfigId)) : null;

  }

  @Override
  public Standalone_Connected_Action_Configuration getStandaloneConnectedActionConfigEntity(String configurationName) {
    // There is no null guard here; the name goes straight into the predicate. The first matching
    // configuration is returned, or null when none match. With duplicate names, which one is
    // returned depends on the iterator order.
    Iterator<Standalone_Connected_Action_Configuration> actionConfigItr = eds.getEntities(Standalone_Connected_Action_Configuration.configurationNameEqual(configurationName));
    return actionConfigItr.hasNext() ? actionConfigItr.next(): null;
  }


  public Iterator<Catered_Connected_Service_Action> getCateredConnectedActionEntities(Long connectedServiceId){
    // May return an empty iterator. Unlike the single-id getters, the id is not checked for null.
    return eds.getEntities(Catered_Connected_Service_Action.connectedServiceIdEqual(connectedServiceId));
  }
}
