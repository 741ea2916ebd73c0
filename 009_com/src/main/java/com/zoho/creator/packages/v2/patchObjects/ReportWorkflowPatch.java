/*
 * Supplies the package patch data for a report workflow, whose parent is the form the workflow is
 * attached to. A deleted workflow is resolved through deletion tracking and published-component
 * snapshots. A live one is resolved through the workflow metadata held by the application. Results
 * are kept in inherited fields, and for a live workflow the display and link names are recomputed
 * only while they are null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportWorkflowPatch extends Patch {

	private static final Logger LOGGER = Logger.getLogger(ReportWorkflowPatch.class.getName());
	
	/**
	 * Private, with the component type fixed to REPORT_WORKFLOW, so instances come only from
	 * getInstance.
	 */
	private ReportWorkflowPatch(Long componentId) {
		super(PackageComponentTypes.REPORT_WORKFLOW, componentId);
	}

	@Override
	public void fillPatchVariables() throws Exception {
	
	}
	
	
	/**
	 * When deleted, the parent is the parent entry of this workflow's deletion tracking row; when
	 * live, it is the workflow's form id. The value is also stored in parentComponentId.
	 */
	@Override
	public Long getparentComponentId() throws Exception {
		if(status.equals(PatchStatus.DELETED))
		{
			Long deletedTrackingId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		}
		else
		{
			parentComponentId = getZCApplication().getWorkflow(componentId).getFormId();
		}
		return parentComponentId;
	}

	
	/**
	 * Looks up a workflow by this patch's link name. Any exception is logged at SEVERE and becomes
	 * null, which reports no clash.
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching workflow with link name : " + getLinkName(), e);
			return null;
		}
	}
	
	/**
	 * A deleted workflow re-reads the published display name on every call. A live one fetches the
	 * name from MetaManagerBeanImpl only while displayName is null.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(status.equals(PatchStatus.DELETED))
		{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}

		if(displayName == null) {
			displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
		}
		return displayName;
	}
	
	/**
	 * Follows the same steps as getDisplayName for the link name.
	 */
	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PatchStatus.DELETED))
		{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null)
		{
			linkName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
		}
		return linkName;
	}
	
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	
	
	
	/**
	 * When deleted, the name is the parent form's published link name, found by the id from
	 * getparentComponentId and the parent type. When live, it is the workflow's form name.
	 */
	@Override
	public String getParentComponentName() throws Exception {	
		if(status.equals(PatchStatus.DELETED)) {
			Published_Component zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
				parentCompName = zcpub.getLinkName();
		}
		else {
			parentCompName = getZCApplication().getWorkflow(componentId).getFormName();
		}
		return parentCompName;
	}
	
	/**
	 * Reads the published link name whatever the status; when nothing was published, the earlier
	 * oldLinkName is returned.
	 */
	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) {
		oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}
	
	/**
	 * Fills modifiedTimeLong and modifiedBy from the workflow entity when live, or from the
	 * deletion record when deleted.
	 */
	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId) ;
			modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime(); 
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	/**
	 * Computed only while null: from the parent's published snapshot when deleted, or from the
	 * workflow's form when live.
	 */
	@Override
	public String getParentComponentDisplayName() throws Exception {
		if(parentCompDisplayName == null) 
		{
				if(status.equals(PatchStatus.DELETED)) {
						Published_Component zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
						parentCompDisplayName = zcpub.getDisplayName();
				}
				else {
					parentCompDisplayName = getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
			}
		}
		return parentCompDisplayName;
	}

	/**
	 * Returns a new instance on each call.
	 */
	protected static ReportWorkflowPatch getInstance(Long componentId) {
		return new ReportWorkflowPatch(componentId);
	}
	
	
	
	
}
