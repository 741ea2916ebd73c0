/*
 * Describes a blueprint transition as a package patch. A live transition is read from its
 * blueprint's metadata, reached through the blueprint id that getparentComponentId queries from
 * the Transition table. A deleted one is read from the published-component and deleted-component
 * tracking records instead. Most getters call getparentComponentId first, so each call can run a
 * fresh lookup, while the two parent-name getters keep their answer after the first lookup. The
 * status field picks every branch and must be set before any getter is used.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class TransitionPatch extends Patch{
	
	private String formLinkName;
	
	/**
	 * Protected rather than private, so the class can be extended.
	 */
	protected TransitionPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

    public static TransitionPatch getInstance(PackageConstants.CreatorComponentType packageComponentType, Long componentId) {
        return new TransitionPatch(packageComponentType,componentId);
    }

	@Override
	public String getDisplayName() throws Exception {
		
		// A deleted transition is no longer in its blueprint, so its name is taken from the last
		// published record.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();	
		}
		else {
			// ZCBlueprint needs the blueprint id, which getparentComponentId resolves again on
			// each call.
			ZCTransition transition = ZCBlueprint.getInstance(getparentComponentId()).getTransitionMeta(componentId);
			displayName = transition.getDisplayName();
		}
		return displayName;
	 }

	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();	
		}
		else {
			ZCTransition transition = ZCBlueprint.getInstance(getparentComponentId()).getTransitionMeta(componentId);
			linkName = transition.getLinkName();
		}
		
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
	@Override
	 public String getParentComponentName() throws Exception {
	 	// Only the first call does the lookup; later calls return the stored name even if status
	 	// has changed since.
	 	if(parentCompName == null) {
	 		Long parentCompId = getparentComponentId();
            MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
	 		
	 		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
	 			// Checks whether the parent blueprint was deleted too: if so its name comes from
	 			// its published record, otherwise the blueprint is still live and is read from its
	 			// metadata.
	 			Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
	 			if(deletedComponentTracking != null) {
	 				parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
	 			}
	 			else {
	 				parentCompName = metaManager.getBlueprintMeta(parentCompId).getBlueprint().getLinkName();
	 			}	
	 		}
	 		else {
	 			parentCompName = MetaManagerBeanImpl.getInstance().getBlueprintMeta(parentCompId).getBlueprint().getLinkName();
	 		}
	 	}
	 	return parentCompName;
	}
	
	@Override
	public Long getparentComponentId() throws Exception {
		
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			
			// For a deleted transition the parent id sits in the parent-tracking row linked to the
			// transition's deleted-tracking id.
			Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
			
		}
		else {
			// Selects only the transition id and blueprint id columns of the row whose
			// TRANSITION_ID equals componentId.
			SelectQuery transitionDetails = new SelectQueryImpl(new Table("Transition"));
			transitionDetails.addSelectColumn(new Column("Transition","TRANSITION_ID"));
			transitionDetails.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));

			Criteria executedTransCrit = ZCCriteria.get(Column.getColumn("Transition","TRANSITION_ID"), componentId, 0);
			transitionDetails.setCriteria(executedTransCrit);
			DataObject executedTransDob = ZohoCreatorUtil.getPersistence().get(transitionDetails);
			Row row = executedTransDob.getRow("Transition");
			// When no row matches, parentComponentId keeps the value it held before.
			if(row != null) {
				parentComponentId = (Long) row.get("BLUEPRINT_ID");	
			}
		}
		
		return parentComponentId;
	}
	
	@Override
	public  boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public String getOldLinkName() throws Exception {
		
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
	
		if(pubComp != null) {
			oldLinkName = pubComp.getLinkName();	
		}

		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	public String getFormLinkName() throws Exception {
		// Goes blueprint id, then blueprint, then its form id, then the form in this application;
		// the link name is also kept in formLinkName.
		Long formID = MetaManagerBeanImpl.getInstance().getBlueprintMeta(getparentComponentId()).getBlueprint().getFormId();
		formLinkName = getZCApplication().getForm(formID).getLinkName();
		return formLinkName;
	}
	
	@Override
	public void getTimeAndDeveloper() throws Exception {
		// A live transition carries its own modified time and user; a deleted one reports the
		// deletion time and user instead.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCTransition transition = ZCBlueprint.getInstance(getparentComponentId()).getTransitionMeta(componentId);
			modifiedTimeLong = transition.getModifiedDatetime();
			modifiedBy  = transition.getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
	 	// Same lookup as getParentComponentName but for display names, and likewise done only
	 	// once.
	 	if(parentCompDisplayName == null) {
    		Long parentCompId = getparentComponentId();
    		MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
    		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null) {
					parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
    			}
    			else {
    				parentCompDisplayName = metaManager.getBlueprintMeta(parentCompId).getBlueprint().getDisplayName();
    			}	
    		}
    		else {
    			parentCompDisplayName = metaManager.getBlueprintMeta(parentCompId).getBlueprint().getDisplayName();
    		}
    	}
        return parentCompDisplayName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

}
