/*
 * Base type for the per-component-type processors used in component deletion. Subclasses supply
 * the metadata hooks, a pre-delete step that gathers references onto DeletedComponent objects, the
 * delete itself, a test of whether one reference is already queued for deletion, and the error for
 * a component that still has references. The concrete helpers look a component up in the per-app
 * AllDeletedCompKeys map, either under a parent form or with no parent, and build
 * DeleteComponentException values from ErrorDetails. customDataObject is an untyped slot a caller
 * can set and read back.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class CUDProcessor {
	
	/**
	 * Package-private and null until setCustomDataObject is called. No method here reads it except
	 * the getter.
	 */
	Object customDataObject;

	public abstract void addPrimartMeta();
	
	
	public abstract void updateEntireMeta();
	
	/**
	 * For mostly components, this function includes couple of actions
	 * 1. Identifying the references
	 * 2. filtering the references based on the deleted components
	 * 3. filling the references and assigning them to the corresponding DeletedComponent
	 * @param appIdVsdeletionData
	 * @throws Exception
	 */
	public abstract void beforeDeleteWithFillReferences(DeletionData appIdVsdeletionData) throws Exception;
	
	/**
	 * This method is responsible for deleting components in an application
	 * @param deletionData
	 * @throws Exception
	 */
	public abstract void delete(DeletionData deletionData) throws Exception;
	
	/**
	 * Filters the references of non deleted components
	 */
	public abstract boolean filterReferences(HashMap<String,Object> rcData,Long targetAppId,HashMap<Long, AllDeletedCompKeys> allDeletedCompsInTarget) throws Exception;
	

	/**
	 * Subclasses may return null here, as the contextual-message and form-workflow processors do.
	 */
	public abstract DeleteComponentException handleDeleteException(DeletedComponent deletedComp, AppLevelDeletionData appLevelDeletionData, List<HashMap<String,Object>> rcData) throws Exception;



	public Object getCustomDataObject() {

	    return customDataObject;
    }

    public void setCustomDataObject(Object customDataObject) {

	    this.customDataObject = customDataObject;
    }

	/**
	 * Walks target app id, then component type, then parent name, and finally checks set
	 * membership. A missing level at any step returns false. For example, {7: type X → {"Orders" →
	 * {"wf1"}}} gives true for (X, "Orders", "wf1") and false for (X, "Items", "wf1").
	 */
	public boolean checkForReferenceEntryInDelMapWithFormAsParent(CreatorComponentType componentType, String parentCompName, String compIdentifier, Long targetAppId, HashMap<Long, AllDeletedCompKeys> allDeletedCompsInTarget){

		if(allDeletedCompsInTarget.containsKey(targetAppId)){

			HashMap<CreatorComponentType,HashMap<String,Set<String>>> allFormLevelCompsToBeDeleted = allDeletedCompsInTarget.get(targetAppId).getDeletedCompsWithParent();

			if(allFormLevelCompsToBeDeleted.containsKey(componentType)) {

				HashMap<String,Set<String>> thisAppAllDelComps = allFormLevelCompsToBeDeleted.get(componentType);

				if(thisAppAllDelComps.containsKey(parentCompName) && thisAppAllDelComps.get(parentCompName).contains(compIdentifier)){

					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Uses the flat map, which goes from type straight to a set of identifiers with no parent
	 * level. For example, with app 7 holding type X → {"f1"}, "f1" gives true, while "f2" or any
	 * other app id gives false.
	 */
	public boolean checkForReferenceEntryInDelMapWithoutParent(Long targetAppId, CreatorComponentType componentType, String componentIdentifier, HashMap<Long, AllDeletedCompKeys> allDeletedCompsInTarget){

		if(allDeletedCompsInTarget.containsKey(targetAppId) ){

			AllDeletedCompKeys applevelDel = allDeletedCompsInTarget.get(targetAppId);


			if(applevelDel.getDeletedCompsWithoutParent().containsKey(componentType)){

				if (applevelDel.getDeletedCompsWithoutParent().get(componentType).contains(componentIdentifier)) {

					return true;
				}

			}

		}

		return false;

	}

	/**
	 * The component entry is flagged false and the optional parent entry true in ErrorComponent's
	 * first argument. The parent uses its link name as both name and display name and is always
	 * typed FORM, whatever the component's real parent is. The exception is returned, not thrown.
	 */
	public DeleteComponentException createDeleteComponentException(DeletedComponent deletedComponent,String deletedComponentDisplayName,Long orgTargetAppId,boolean isParentCompRequired,Exception exception) throws Exception {
		ErrorDetails.ErrorComponent errorComponent = new ErrorDetails.ErrorComponent(false, deletedComponent.getComponentLinkName(), deletedComponentDisplayName, deletedComponent.getType());
		ErrorDetails errorDetails = ErrorDetails.getInstance().setComponent(errorComponent);
		if (isParentCompRequired){
			ErrorDetails.ErrorComponent parentComponent = new ErrorDetails.ErrorComponent(true, deletedComponent.getParentLinkName(), deletedComponent.getParentLinkName(), CreatorComponentType.FORM);
			errorDetails.setParent(parentComponent);
		}
		return DeleteComponentException.getInstance(orgTargetAppId, errorDetails,exception);
	}


}
