package com.zoho.creator.environment.metaobject;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;

import java.util.Iterator;

/**
 * DeletedComponentTracking Meta handle the operations related to deleted components
 */

public interface DeletedComponentTrackingMeta {
	
	/**
	 * This method returns the meta entity of corresponding "componentId" and "componentType"
	 * 
	 * @param compID
	 * 				It specifies the id of a component from which deleted components has to be found
	 * @param compType
	 * 				It specifies the type of a component from which deleted components has to be found
	 * @return Deleted Component Tracking Entity
	 * 			Returns the Deleted Component Tracking entity for the component details given as param
	 */
	Deleted_Component_Tracking getDeletedComponentTrackingEntity(Long compID, int compType);
	
	/**
	 * This method returns the meta entity of corresponding "DeletedComponentTrackingId" field in Deleted_Component_Parent_Tracking table
	 * 
	 * @param deletedCompTrackingID
	 * 				It specifies the id of a deleted traked component from which parent component details has to be found
	 * @return Deleted Component Parent Tracking Entity
	 * 			Returns the Deleted Component Parent Tracking Entity for the deletedCompTrackingID given as param
	 */
	Deleted_Component_Parent_Tracking getDeletedComponentParentTrackingEntity(Long deletedCompTrackingID);
	
	/**
	 * This method returns the meta entity of corresponding "DeletedComponentTrackingId" field in Deleted_Component_Tranfer_Tracking table
	 * 
	 * @param deletedCompTrackingID
	 * 				It specifies the id of a deleted traked component from which transferred component details has to be found
	 * @return Deleted Component Transfer Tracking Entity
	 * 			Returns the Deleted Component Transfer Tracking Entity for the deletedCompTrackingID given as param
	 */
	Deleted_Component_Transfer_Tracking getDeletedComponentTransferTrackingEntity(Long deletedCompTrackingID);
	
	/**
	 * This method returns the meta entities of corresponding "parentComponentId" field in Deleted_Component_Parent_Tracking table
	 * 
	 * @param formID
	 *          It specifies the id of a form from which deleted component details has to be found
	 * @return Deleted Component Parent Tracking Entities
	 *          Returns the Deleted Component Parent Tracking Entities for the form id given as param
	 */				
	Iterator<Deleted_Component_Parent_Tracking> getDeletedComponentParentTrackingEntityWithParentID(Long formID);
	
	/**
	 * This method returns the meta entities of corresponding "transferToComponentId" field in Deleted_Component_Tranfer_Tracking table
	 * 
	 * @param transferToComponentId
	 *          It specifies the id of a component to which deleted component is transferred
	 * @return Deleted Component Transfer Tracking Entities
	 *          Returns the Deleted Component Transfer Tracking Entities for the transferToComponentId given as param
	 */ 
	Iterator<Deleted_Component_Transfer_Tracking> getDeletedComponentTransferTrackingEntityWithTransferID(Long transferToComponentId);
	
	/**
	 * This method returns the meta entity of corresponding "DeletedComponentTrackingId" field in Deleted_Component_Tracking table
	 * 
	 * @param  deletedID
	 *          It specifies deleted component tracking id
	 * @return Deleted Component Tracking Entity
	 *          Returns the Deleted Component Tracking Entity for the deletedID given as param
	 */ 
	Deleted_Component_Tracking getDeletedComponentTrackingEntityWithPK(Long deletedID);
	
	/**
	 * This method checks whether the corresponding component is deleted or not
	 * 
	 * @param componentID 
	 * 			It specifies the component id
	 * @param compType
	 * 			It specifies the component type
	 * @return true
	 * 			If the corresponding component is deleted
	 * @return false
	 * 			If the corresponding component is not deleted
	 */ 
	boolean isComponentDeleted(Long componentID, Integer compType);
	
	/**
	 * This method returns deleted component parent component ID
	 * 
	 * @param componentID 
	 * 			It specifies the component id
	 * @param componentType
	 * 			It specifies the component type
	 * @return Long componentId
	 * 			Returns parent component ID
	 */ 
	Long getDeletedComponentParentComponentId(Long componentID, Integer componentType);

	/**
	 * This method returns the ID of the component the deleted component was transferred to
	 * 
	 * @param componentID 
	 * 			It specifies the component id
	 * @param componentType
	 * 			It specifies the component type
	 * @return Long componentId
	 * 			Returns transfer-to component ID
	 */ 
	Long getDeletedTransferTrackingID(Long componentID, Integer componentType);
}
