/*
 * Resolves the names, parent blueprint and modification details shown for a blueprint transition
 * patch. Nearly every lookup depends on getImmediateParentComponentId, which finds the owning
 * blueprint through the deleted-component tracking tables for deleted patches, or through a query
 * on the Transition table otherwise. getTransition, getTimeAndDeveloper and getFormLinkName then
 * use that blueprint id to reach the live transition or its form. Most values are cached lazily in
 * fields inherited from Patch, and the root-level, breadcrumb and parent-type queries return null.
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
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class TransitionPatch extends Patch {
	
	/**
	 * Live transition metadata, loaded on first use by getTransition; it is not loaded for deleted
	 * patches because their names come from the old-name getters.
	 */
	private ZCTransition transition;
	/**
	 * Recomputed from the blueprint on every getFormLinkName call rather than reused.
	 */
	private String formLinkName;
	   
	   protected TransitionPatch(CreatorComponentType creatorComponentType,Long componentId) {
		 super(creatorComponentType, componentId);
	}   
		
	   public static TransitionPatch getInstance(Long componentId){
		   // Every transition patch built here carries the TRANSITION component type.
		   return new TransitionPatch(CreatorComponentType.TRANSITION, componentId);
	   }

	@Override
	   public String getDisplayName() throws Exception {
	  	// Computed once; a deleted patch takes its old display name instead of asking for the
	  	// transition metadata.
	  	if(this.displayName == null){
	  		this.displayName = (!isDeletedPatch()) ? this.getTransition().getDisplayName() : this.getOldDisplayName();
	  	}
	  	return this.displayName;
	   }
	   
	@Override
	   public String getLinkName() throws Exception {
	  	if(this.linkName == null){
	  		this.linkName = (!isDeletedPatch()) ? this.getTransition().getLinkName() : this.getOldLinkName();
	  	}
	  	return this.linkName;
	   }

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}
	public String getFormLinkName() throws Exception {
		// The form is reached through the parent blueprint's form id, so the parent blueprint id
		// must resolve to a live blueprint.
		Long formID = MetaManagerBeanImpl.getInstance().getBlueprintMeta(getImmediateParentComponentId()).getBlueprint().getFormId();
		formLinkName = this.getZCApplication().getForm(formID).getLinkName();
		return this.formLinkName;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		
		// Fetches the transition metadata again instead of using the cached transition field; a
		// deleted patch reports the deletion time and deleter instead.
		if(!status.equals(PatchStatus.DELETED)){
			ZCTransition transition = ZCBlueprint.getInstance(getImmediateParentComponentId()).getTransitionMeta(componentId);
			modifiedTimeLong = transition.getModifiedDatetime();
			modifiedBy= transition.getModifiedBy();
		}
		else{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy(); 
		}
		
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if(parentComponentLinkName == null){
		Long parentCompId = getImmediateParentComponentId();
		MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
		// For a deleted transition, a tracking row for the parent means the blueprint is gone too,
		// so its name comes from the published-component record; without that row the blueprint is
		// read from live metadata.
		if(status.equals(PatchStatus.DELETED)) {
			Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
			if(deletedComponentTracking !=null) {
				this.parentComponentLinkName= getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getLinkName();
			}
			else {
				this.parentComponentLinkName= metaManager.getBlueprintMeta(parentCompId).getBlueprint().getLinkName();
			}	
		
		}
		else {
			this.parentComponentLinkName= MetaManagerBeanImpl.getInstance().getBlueprintMeta(parentCompId).getBlueprint().getLinkName();
		}
	}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if(parentComponentDisplayName == null) {
			Long parentCompId = getImmediateParentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if(status.equals(PatchStatus.DELETED))
			{
				// Follows the same deleted or live choice as the link-name lookup, returning
				// display names instead.
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking !=null)
				{
					this.parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getDisplayName();
				}
				else {
					this.parentComponentDisplayName = metaManager.getBlueprintMeta(parentCompId).getBlueprint().getDisplayName();	
				}
			}
			else {
				this.parentComponentDisplayName = metaManager.getBlueprintMeta(parentCompId).getBlueprint().getDisplayName();
			}
		}
		return parentComponentDisplayName;
	}


	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		// Cached after the first successful lookup; a deleted patch follows its tracking entry to
		// the parent tracking entry, which holds the blueprint id.
		if(parentComponentId == null) {
		if(status.equals(PatchStatus.DELETED)) {
			Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		}
		else {
			SelectQuery transitionDetails = new SelectQueryImpl(new Table("Transition"));
			transitionDetails.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
			transitionDetails.addSelectColumn(new Column("Transition", "BLUEPRINT_ID"));

			// Selects only the Transition row whose TRANSITION_ID equals this patch's component
			// id.
			Criteria executedTransCrit = ZCCriteria.get(Column.getColumn("Transition", "TRANSITION_ID"), componentId, 0);
			transitionDetails.setCriteria(executedTransCrit);

			DataObject executedTransDob = ZohoCreatorUtil.getPersistence().get(transitionDetails);
			Row row = executedTransDob.getRow("Transition");
			// With no matching row the id stays null, so the next call runs the query again.
			if(row != null) {
			parentComponentId = (Long)row.get("BLUEPRINT_ID");
			}
		}
		}
		return parentComponentId;
	}

	public ZCTransition getTransition() throws Exception{
		if(transition == null){
			// Needs the parent blueprint id first, because the transition is looked up inside its
			// blueprint.
			transition = ZCBlueprint.getInstance(getImmediateParentComponentId()).getTransitionMeta(componentId);
		}
		return transition;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		return null;
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		// Transitions are always listed.
		return false;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}

}
