/*
 * Declares read-only lookups of deleted-component tracking records and their parent and transfer
 * records, by component id and type, by tracking id, or by parent or transfer-target id.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;

import java.util.Iterator;

public interface DeletedComponentTrackingMeta {
	public Deleted_Component_Tracking getDeletedComponentTrackingEntity(Long compID, int compType);
	
	public Deleted_Component_Parent_Tracking getDeletedComponentParentTrackingEntity(Long deletedCompTrackingID);

	public Deleted_Component_Transfer_Tracking getDeletedComponentTransferTrackingEntity(Long deletedCompTrackingID);
	
	/**
	 * The two Iterator-returning lookups can match several records, unlike the single-entity
	 * lookups.
	 */
	public Iterator<Deleted_Component_Parent_Tracking> getDeletedComponentParentTrackingEntityWithParentID(Long formID);
	
	public Deleted_Component_Tracking getDeletedComponentTrackingEntityWithPK(Long deletedID);
	
	public Iterator<Deleted_Component_Transfer_Tracking> getDeletedComponentTransferTrackingEntityWithTransferID(Long transferToComponentId);
}
