/*
 * Builds the package-patch view of a workflow attached to a form, filling the name, parent and
 * audit fields it inherits from Patch. While the workflow exists, its names, parent form id and
 * audit data come from the workflow meta, through MetaManagerBeanImpl and the application. Once it
 * is DELETED, they come from the published-component snapshot and the deleted-component tracking
 * rows instead. For a deleted workflow the parent name getters use the parent id from
 * getparentComponentId; otherwise they read the workflow's own form.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportWorkflowPatch extends Patch{
	/**
	 * Used only by getComponentWithSameName to record failed lookups.
	 */
	private static final Logger LOGGER = Logger.getLogger(ReportWorkflowPatch.class.getName());

	private ReportWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static ReportWorkflowPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new ReportWorkflowPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted workflow is named from its published snapshot. If that name is null, the live
		// workflow lookup below still runs.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null) {
			displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public String getLinkName() throws Exception {
		// Same order as getDisplayName: the published snapshot for deleted workflows, then the
		// live workflow if nothing is stored.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null) {
			linkName=MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
		}
    	return linkName;
	}
	
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Only stores the flag passed in and returns it; no lookup is made.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// Deleted: the tracking row gives a tracking id, and the parent tracking row for that id
		// holds the former form id. Otherwise the live workflow's form id is used.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		}
		else {
			parentComponentId=getZCApplication().getWorkflow(componentId).getFormId();
		}
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
	    if(status.equals(PackageConstants.PatchStatus.DELETED)) {
	    	// For a deleted workflow the parent's published snapshot is read by id with no
	    	// tracking check, so the result is the name last published for that form.
	    	Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
	    	parentCompName = zcpub.getLinkName();
	    }
	    else {
	    	// The live workflow supplies its form's name directly, so no parent id lookup is
	    	// needed.
	    	parentCompName=getZCApplication().getWorkflow(componentId).getFormName();
	    }
		return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Link name as last published; with no published row the field keeps its previous value,
		// which may be null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) {
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
	   try {
		   // Any exception, not only a missing workflow, is logged at SEVERE and turned into null;
		   // the log message builds the link name a second time.
		   return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
	   }
	   catch(Exception e) {
		   LOGGER.log(Level.SEVERE, "Exception occurred while fetching workflow with link name : "+getLinkName(), e);
		   return null;
	   }
	}

	@Override
	public void getTimeAndDeveloper()
			throws DataAccessException, MissingMetaObjectException, Exception {
		// Fills modifiedTimeLong and modifiedBy from the live workflow entity, or from the
		// deletion record once the workflow is deleted.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCWorkflows  wf=getZCApplication().getWorkflow(componentId);
			modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Computed once per instance; later calls return the stored name.
		if(parentCompDisplayName == null) {
			if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
				parentCompDisplayName = zcpub.getDisplayName();
			}
			else {
				// The live workflow's form supplies the display name without a parent id lookup.
				parentCompDisplayName=getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
			}
		}
		return parentCompDisplayName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

}
