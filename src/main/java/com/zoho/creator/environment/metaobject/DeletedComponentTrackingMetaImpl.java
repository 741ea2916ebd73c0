/*
 * Loads every Deleted_Component_Tracking row of one application, joined with its parent-tracking
 * and transfer-tracking rows, into one EntityDataSet at construction. Every method then filters
 * that set in memory with BeanPredicate, so later calls do not query the database again. Single
 * lookups give one entity, and the code treats null as no match; multi lookups give iterators.
 * Parent and transfer component ids are found in two steps: the tracking row by component id and
 * type, then the linked row by its tracking id.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;

public class DeletedComponentTrackingMetaImpl implements DeletedComponentTrackingMeta {

	/**
	 * Filled once in the constructor and never reassigned; it holds entities of all three tracking
	 * tables.
	 */
	private EntityDataSet deletedCompEds;
	
	protected DeletedComponentTrackingMetaImpl(Long applicationId) throws MissingMetaObjectException, EntityConstructionException
	{
		// Exceptions from building or filling the data set propagate to the caller, so no instance
		// exists without loaded data.
		deletedCompEds=fetchAllQueries(applicationId);
	}
	
	private EntityDataSet fetchAllQueries(Long applicationId) throws MissingMetaObjectException, EntityConstructionException {
	    
    	SelectQuery deletedCompSelectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
    	// A null table with "*" selects every column of the joined tables, so the data set can
    	// build all three entity types.
    	deletedCompSelectQuery.addSelectColumn(new Column(null, "*"));
    	deletedCompSelectQuery.setCriteria(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), applicationId, 0));
    	// The joins bring each tracking row's parent and transfer rows into the same data set;
    	// without them the parent and transfer getters would find nothing.
    	deletedCompSelectQuery.addJoin(Deleted_Component_Parent_Tracking.getDeletedComponentTrackingIdJoin(1));
    	deletedCompSelectQuery.addJoin(Deleted_Component_Transfer_Tracking.getDeletedComponentTrackingIdJoin(1));
    	EntityDataSet entityDataSet=new EntityDataSet();
    	entityDataSet.fill(deletedCompSelectQuery);
		return entityDataSet;
	}

	@Override
	public Deleted_Component_Tracking getDeletedComponentTrackingEntity(Long compID, int compType)
	{
		// Both predicates must match, so a component id with a different type is not found.
		Deleted_Component_Tracking deletedCompTrackingEntity=(Deleted_Component_Tracking)deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Tracking.componentIdEqual(compID),Deleted_Component_Tracking.componentTypeEqual(compType)));
		return deletedCompTrackingEntity;
	}
	
	/**
	 * Every tracking row of the given component type in this application; the iterator is empty,
	 * never null, when there is none.
	 */
	public Iterator<Deleted_Component_Tracking> getDeletedComponentTrackingEntitiesByType(int compType)
	{
		Iterator<Deleted_Component_Tracking> deletedCompTrackingEntities=deletedCompEds.getEntities(BeanPredicate.allPredicate(Deleted_Component_Tracking.componentTypeEqual(compType)));
		return deletedCompTrackingEntities;
	}
	
	@Override
	public Deleted_Component_Parent_Tracking getDeletedComponentParentTrackingEntity(Long deletedCompTrackingID)
	{
		// Looks up the parent row by the tracking id from a Deleted_Component_Tracking row, not by
		// component id.
		Deleted_Component_Parent_Tracking deletedCompParentTrackingEntity=(Deleted_Component_Parent_Tracking)deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Parent_Tracking.deletedComponentTrackingIdEqual(deletedCompTrackingID)));
		return deletedCompParentTrackingEntity;
	}
	
	@Override
	public Deleted_Component_Transfer_Tracking getDeletedComponentTransferTrackingEntity(Long deletedCompTrackingID)
	{
		Deleted_Component_Transfer_Tracking deletedCompTransferTrackingEntity=(Deleted_Component_Transfer_Tracking)deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Transfer_Tracking.deletedComponentTrackingIdEqual(deletedCompTrackingID)));
		return deletedCompTransferTrackingEntity;
	}
	
	@Override
	public Iterator<Deleted_Component_Parent_Tracking> getDeletedComponentParentTrackingEntityWithParentID(Long formID) {
		// Several deleted components can share one parent, hence an iterator; it only covers rows
		// of this application.
		Iterator<Deleted_Component_Parent_Tracking> entries=deletedCompEds.getEntities(BeanPredicate.allPredicate(Deleted_Component_Parent_Tracking.parentComponentIdEqual(formID)));
		return entries;
	}
	
	@Override
	public Deleted_Component_Tracking getDeletedComponentTrackingEntityWithPK(Long deletedID) {
		// The primary key matches at most one row.
		Deleted_Component_Tracking deletedCompTrackingEntity=(Deleted_Component_Tracking)deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Tracking.deletedComponentTrackingIdEqual(deletedID)));
		return deletedCompTrackingEntity;
	}

	@Override
	public Iterator<Deleted_Component_Transfer_Tracking> getDeletedComponentTransferTrackingEntityWithTransferID(
			Long transferToComponentId) {
		// Several deleted components may be transferred to the same target, so every matching
		// transfer row is returned.
		Iterator<Deleted_Component_Transfer_Tracking> deletedCompTransferTrackingEntity=deletedCompEds.getEntities(BeanPredicate.allPredicate(Deleted_Component_Transfer_Tracking.transferToComponentIdEqual(transferToComponentId)));
		return deletedCompTransferTrackingEntity;
	}

	@Override
	public boolean isComponentDeleted(Long componentID, Integer compType) {

		// compType is unboxed to int for the lookup, so it must not be null; a null lookup result
		// means not deleted.
		if(getDeletedComponentTrackingEntity(componentID, compType) !=  null)
			return true;
		return false;
	}
	
	@Override
	public Long getDeletedComponentParentComponentId(Long componentID, Integer componentType) {

		// Same lookup as getDeletedComponentTrackingEntity; the chain below has no null checks, so
		// the component must be tracked and have a parent-tracking row.
		Deleted_Component_Tracking deletedCompTrackingEntity=(Deleted_Component_Tracking)deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Tracking.componentIdEqual(componentID),Deleted_Component_Tracking.componentTypeEqual(componentType)));
		return getDeletedComponentParentTrackingEntity(deletedCompTrackingEntity.getDeletedComponentTrackingId()).getParentComponentId();
	}

	@Override
	public Long getDeletedTransferTrackingID(Long componentID, Integer componentType) {
		Deleted_Component_Tracking deletedCompTrackingEntity=(Deleted_Component_Tracking)deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Tracking.componentIdEqual(componentID),Deleted_Component_Tracking.componentTypeEqual(componentType)));
		// Returns the transfer-to component id of the linked transfer row; as above, the component
		// must be tracked and have a transfer row.
		return getDeletedComponentTransferTrackingEntity(deletedCompTrackingEntity.getDeletedComponentTrackingId()).getTransferToComponentId();
	}

}
