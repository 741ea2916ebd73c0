/*
 * Loads every deleted-component tracking row of one application into a single EntityDataSet at
 * construction time, joined with its parent and transfer tracking rows. Each lookup then filters
 * that in-memory data set with BeanPredicate conditions instead of querying the database. Results
 * therefore reflect the rows present when the instance was built.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;

public class DeletedComponentTrackingMetaImpl implements DeletedComponentTrackingMeta
{
	/**
	 * Holds entities of all three tracking tables; it is filled once and only read afterwards.
	 */
	private EntityDataSet deletedCompEds;
	
	/**
	 * Construction fails with MissingMetaObjectException when the filled data set has no
	 * Deleted_Component_Tracking entities, so no instance exists for that case.
	 */
	protected DeletedComponentTrackingMetaImpl(Long applicationId) throws MissingMetaObjectException, EntityConstructionException
	{
		this.deletedCompEds = fetchAllQueries(applicationId);
	}
	
	private EntityDataSet fetchAllQueries(Long applicationId) throws MissingMetaObjectException, EntityConstructionException
	{
		SelectQuery deletedCompSelectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
		deletedCompSelectQuery.addSelectColumn(new Column(null, "*"));
		deletedCompSelectQuery.setCriteria(CDACriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), applicationId, 0));
		// The parent and transfer tables are joined onto the tracking rows so that one query fills
		// all three entity types in the data set.
		deletedCompSelectQuery.addJoin(Deleted_Component_Parent_Tracking.getDeletedComponentTrackingIdJoin(1));
		deletedCompSelectQuery.addJoin(Deleted_Component_Transfer_Tracking.getDeletedComponentTrackingIdJoin(1));
		EntityDataSet entityDataSet = new EntityDataSet();
		entityDataSet.fill(deletedCompSelectQuery);
		// Only the main tracking type is checked; the parent and transfer types may be absent
		// without failing construction.
		if(!entityDataSet.hasEntityType("Deleted_Component_Tracking"))
			throw new MissingMetaObjectException("Deleted Componenents doesn't exist for this application", "DeletedComponentTrackingMetaImpl", applicationId.toString());
		return entityDataSet;
	}
	
	@Override
	public Deleted_Component_Tracking getDeletedComponentTrackingEntity(Long compID, int compType)
	{
		// Both conditions must hold, so the same component id under a different component type
		// does not match.
		Deleted_Component_Tracking deletedCompTrackingEntity = (Deleted_Component_Tracking) this.deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Tracking.componentIdEqual(compID),Deleted_Component_Tracking.componentTypeEqual(compType)));
		return deletedCompTrackingEntity;
	}
	
	@Override
	public Deleted_Component_Parent_Tracking getDeletedComponentParentTrackingEntity(Long deletedCompTrackingID)
	{
		// Matches on the tracking id that links a parent row to its tracking row.
		Deleted_Component_Parent_Tracking deletedCompParentTrackingEntity = (Deleted_Component_Parent_Tracking) this.deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Parent_Tracking.deletedComponentTrackingIdEqual(deletedCompTrackingID)));
		return deletedCompParentTrackingEntity;
	}
	
	@Override
	public Deleted_Component_Transfer_Tracking getDeletedComponentTransferTrackingEntity(Long deletedCompTrackingID)
	{
		Deleted_Component_Transfer_Tracking deletedCompTransferTrackingEntity = (Deleted_Component_Transfer_Tracking) this.deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Transfer_Tracking.deletedComponentTrackingIdEqual(deletedCompTrackingID)));
		return deletedCompTransferTrackingEntity;
	}
	
	@Override
	public Iterator<Deleted_Component_Parent_Tracking> getDeletedComponentParentTrackingEntityWithParentID(Long formID)
	{
		// Returns an iterator over every parent row whose parent component id equals the given id,
		// covering several deleted components under one parent.
		Iterator<Deleted_Component_Parent_Tracking> entries = this.deletedCompEds.getEntities(BeanPredicate.allPredicate(Deleted_Component_Parent_Tracking.parentComponentIdEqual(formID)));
		return entries;
	}
	
	@Override
	public Deleted_Component_Tracking getDeletedComponentTrackingEntityWithPK(Long deletedID)
	{
		Deleted_Component_Tracking deletedCompTrackingEntity = (Deleted_Component_Tracking) this.deletedCompEds.getEntity(BeanPredicate.allPredicate(Deleted_Component_Tracking.deletedComponentTrackingIdEqual(deletedID)));
		return deletedCompTrackingEntity;
	}
	
	@Override
	public Iterator<Deleted_Component_Transfer_Tracking> getDeletedComponentTransferTrackingEntityWithTransferID(Long transferToComponentId) 
	{
		// Returns an iterator over every transfer row whose target component id equals the given
		// id.
		Iterator<Deleted_Component_Transfer_Tracking> deletedCompTransferTrackingEntity = this.deletedCompEds.getEntities(BeanPredicate.allPredicate(Deleted_Component_Transfer_Tracking.transferToComponentIdEqual(transferToComponentId)));
		return deletedCompTransferTrackingEntity;
	}

}
