/*
 * Describes one scheduled workflow as an entry in a package patch, resolving its names, subtype,
 * timestamps and parent form from one of two sources chosen by the inherited status. When the
 * status is not DELETED, values come from the live workflow through getZCApplication or
 * MetaManagerBeanImpl. When it is DELETED, they come from the published-component record and the
 * deleted-component tracking records. The root component is always the immediate parent form. The
 * parent id and parent display name are cached in inherited fields, so the first call fixes them
 * for later calls.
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
	 * Starts false; isCustomSchedule() sets it to true once the subtype matches
	 * CUSTOM_DATE_WORKFLOW and never resets it.
	 */
	private boolean isCustomSchedule=false;
	private static final Logger LOGGER = Logger.getLogger(ScheduleWorkflowPatch.class.getName());

	/**
	 * Private, so instances come only from getInstance, which fixes the component type to
	 * SCHEDULE_WORKFLOW.
	 */
	private ScheduleWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static ScheduleWorkflowPatch getInstance(Long componentId){
		return new ScheduleWorkflowPatch(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW, componentId);
		
	}

	@Override
	public String getDisplayName() throws Exception {
	    // A deleted workflow's name is read from its published-component record, overwriting any
	    // cached displayName on every call.
	    if(status.equals(PackageConstants.PatchStatus.DELETED)){
            Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
            displayName = pubComp.getDisplayName();
	    }
		// Falls back to the live workflow when the status is not DELETED or the published record
		// held no display name.
		if(displayName == null){
			displayName=MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
	    // Same two-step lookup as getDisplayName: published record when deleted, then the live
	    // workflow if still null.
	    if(status.equals(PackageConstants.PatchStatus.DELETED)){
            Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
            linkName = pubComp.getLinkName();
	    }
		if(linkName == null){
			linkName=MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
		}
		return linkName;
	}
	
    @Override
    public Long getComponentWithSameName() throws Exception {
        // Returns the id of the app workflow sharing this link name, null if the lookup throws,
        // and this patch's own componentId when no such workflow exists.
        try{
            if(getZCApplication().getWorkflow(getLinkName()) !=null){
                return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching workflow with link name : "+getLinkName(), e);
            return null;
        }
        return componentId;
    }

	@Override
	public Integer getSubType() throws Exception {
		Integer type;
		PackageConstants.ScheduleWorkflowType FWtype = null;
		// Custom event is checked before form event, so a workflow flagged as both is typed
		// CUSTOM_DATE_WORKFLOW; deleted workflows use the subtype stored on the published record.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
		ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
		if(wf.isCustomEvent()){
			FWtype=PackageConstants.ScheduleWorkflowType.CUSTOM_DATE_WORKFLOW;
		}
		else if(wf.isFormEvent()){
			FWtype=PackageConstants.ScheduleWorkflowType.FORM_DATE_WORKFLOW;
		}
		type = FWtype.getIntValue();
		} else {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			type =pubComp.getSubType();
			}
		return type;
	}

	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception {
		// Live workflows report their last modification; deleted ones report when and by whom they
		// were deleted, from the tracking record.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		} else {
				Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
				modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
				modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public boolean isCustomSchedule() throws Exception {
		// Compares integer values, so a stored subtype from a deleted record matches the same way
		// as a live one.
		if(getSubType().intValue()==PackageConstants.ScheduleWorkflowType.CUSTOM_DATE_WORKFLOW.getIntValue()){
			isCustomSchedule=true;
		}
		return isCustomSchedule;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		// Schedules sit one level under a form, so the root link name is the immediate parent's,
		// which is also stored in rootComponentLinkName.
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {

		if (status.equals(PackageConstants.PatchStatus.DELETED)) {

			// Looks up the parent's published record by parent id and parent type; unlike the
			// display name, the link name is recomputed on each call.
			Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), (getParentType().getIntValue()));
			parentComponentLinkName = zcpub.getLinkName();
		} else {
			parentComponentLinkName = getZCApplication().getWorkflow(componentId).getFormName();
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		// Only resolved on the first call; later calls return the cached value, whatever the
		// status is by then.
		if (parentComponentDisplayName == null){
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {

			Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), (getParentType().getIntValue()));
			parentComponentDisplayName = zcpub.getDisplayName();
		} else {
			parentComponentDisplayName = getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
		}}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return rootComponentDisplayName=getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return rootParentComponentId=getImmediateParentComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		// For deleted schedules the parent comes from the deleted-component tracking row; if no
		// parent-tracking row exists it stays null, which getBreadCrumb and getParentComponentType
		// read as having no parent form.
		if(parentComponentId == null){
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {

				Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();

				Deleted_Component_Parent_Tracking parentEntity = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId);
	
				if(parentEntity !=null){
					parentComponentId= parentEntity.getParentComponentId();
				}
			} else {
				parentComponentId = getZCApplication().getWorkflow(componentId).getFormId();
			}
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {

		// schedules without a parent form are custom schedules
		if (getImmediateParentComponentId() == null) {
			breadCrumb = "Custom Schedule";

		} else {
			// For a parent form shown as Orders, this builds Forms/Orders/Workflows/Schedules,
			// which the split below turns into four segments.
			breadCrumb = "Forms/"	+ getImmediateParentComponentDisplayName()+"/Workflows/Schedules";
		}

		return breadCrumb.split("/");
	}
	
	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		// The parent is reported as FORM only when a parent id resolves; custom schedules yield
		// null.
		if (getImmediateParentComponentId() != null) {
			return PackageConstants.CreatorComponentType.FORM;
		}
		return null;
	}	
	
}
