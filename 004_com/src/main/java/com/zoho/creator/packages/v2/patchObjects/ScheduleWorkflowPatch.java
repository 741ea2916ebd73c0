/*
 * Describes one scheduled workflow as a package patch entry, supplying its names, parent form,
 * subtype and last-change details. Most getters branch on the inherited status. A DELETED workflow
 * is read from its published-component and deleted-tracking records; any other workflow is read
 * from the live workflow in the application metadata. Results are stored in inherited fields such
 * as displayName, linkName and parentCompDisplayName. For deleted workflows, both parent-name
 * getters call getparentComponentId first, so the parent tracking lookup must resolve.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleWorkflowPatch extends Patch{
	
	/**
	 * Set to true by isCustomSchedule() and never reset to false afterwards.
	 */
	private boolean isCustomSchedule = false;
	
	private static final Logger LOGGER=Logger.getLogger(ScheduleWorkflowPatch.class.getName());
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private ScheduleWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static ScheduleWorkflowPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new ScheduleWorkflowPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted workflow takes its name from the published record. Otherwise a displayName
		// already held is returned as is, and the live workflow is used only when none is set.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp=getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,this.getComponentType());
			displayName = pubComp.getDisplayName();
		} 
		if(displayName == null) {
			displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
		// Nothing is prepared here; each getter resolves its value when called.
		return;
	}

	@Override
	public String getLinkName() throws Exception {
		// Follows the same published-record-then-live-workflow order as getDisplayName.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp=getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,this.getComponentType());
			linkName = pubComp.getLinkName();
		} 
		if(linkName == null) {
			linkName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
		}
		return linkName;
	}

	
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the flag passed in and returns it unchanged; no link names are compared here.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		
		// For a deleted workflow, the deleted-tracking id leads to the parent-tracking entity. If
		// that entity is missing, parentComponentId keeps whatever value it already had. A live
		// workflow's parent is its form id.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Long deletedTrackingId=getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,this.getComponentType()).getDeletedComponentTrackingId();
			Deleted_Component_Parent_Tracking parentEntity=getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId);
			if(parentEntity!=null) {
				parentComponentId = parentEntity.getParentComponentId();
			}
		} else {
			parentComponentId = this.getZCApplication().getWorkflow(componentId).getFormId();
		}
		
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {

		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			// Looks up the parent's published record by the parent type's int value and returns
			// its link name.
			Published_Component zcpub=getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(),this.getParentType().getIntValue());
			parentCompName=zcpub.getLinkName();
		} else {
			parentCompName = this.getZCApplication().getWorkflow(componentId).getFormName();
		}
		
	     return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		
		// Reads the published record whatever the status; if there is none, the previous
		// oldLinkName is kept.
		Published_Component pubComp=getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId,this.getComponentType());
		if(pubComp!=null) {
			oldLinkName = pubComp.getLinkName();
		}
		
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		
		// Returns the id of the workflow that currently holds this link name, or this patch's own
		// componentId when none is found. A lookup failure is logged and yields null.
		try {
			if(this.getZCApplication().getWorkflow(getLinkName()) != null) {
				return this.getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching workflow with link name : "+getLinkName(), e);
			return null;
		}
		
		return componentId;
	}

	@Override
	public Integer getSubType() throws Exception {
		 Integer type = null;
		 PackageConstants.ScheduleWorkflowType FWtype = null;
		 // For a live workflow, a custom event maps to CUSTOM_DATE_WORKFLOW and a form event to
		 // FORM_DATE_WORKFLOW, and the code of that type is returned. A deleted workflow uses the
		 // subtype stored on its published record.
		 if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			 ZCWorkflows wf = this.getZCApplication().getWorkflow(componentId);
			 if(wf.isCustomEvent()) {
				 FWtype = PackageConstants.ScheduleWorkflowType.CUSTOM_DATE_WORKFLOW;
			 } else if(wf.isFormEvent()) {
				 FWtype = PackageConstants.ScheduleWorkflowType.FORM_DATE_WORKFLOW;
			 }
			 type = FWtype.getIntValue();  
		 } else {
			 Published_Component pubComp=getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId,this.getComponentType());
			 type = pubComp.getSubType();
		 }
		 return type;
	}
	
	
	
	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception {
		  // Fills the inherited fields and returns nothing. A live workflow supplies its last
		  // modified time and user; a deleted workflow supplies its deletion time and user.
		  if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			  ZCWorkflows wf = this.getZCApplication().getWorkflow(componentId);
			  modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
			  modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		  }else {
			  Deleted_Component_Tracking deletedCompEntity=getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId,this.getComponentType());
			  modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			  modifiedBy = deletedCompEntity.getDeletedBy();
		  }
	}
	
	
	public boolean isCustomSchedule() throws Exception {
		// The Integer from getSubType is unboxed for this comparison.
		if(getSubType() == PackageConstants.ScheduleWorkflowType.CUSTOM_DATE_WORKFLOW.getIntValue()) {
			isCustomSchedule = true;
		}
		
		return isCustomSchedule;
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
	    // Cached: it is computed only while parentCompDisplayName is still null. A live workflow
	    // uses its form's display name.
	    if(parentCompDisplayName == null) {
	    	if(status.equals(PackageConstants.PatchStatus.DELETED)) {
	    		Published_Component zcpub=getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(),this.getParentType().getIntValue());
	    		parentCompDisplayName = zcpub.getDisplayName();
	    	} else {
	    		parentCompDisplayName = this.getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
	    	}
	    }
	     
	     return parentCompDisplayName;
	}

}
