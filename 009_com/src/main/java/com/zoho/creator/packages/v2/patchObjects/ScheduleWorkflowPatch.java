/*
 * Models one scheduled workflow inside a package patch and resolves its names, parent form,
 * schedule sub type and last-change details. Live workflows are read from the application's
 * workflow metadata. Deleted ones are read from the published-component snapshot and the
 * deleted-component tracking records. For a deleted workflow, getParentComponentName and
 * getParentComponentDisplayName find the parent's snapshot entry by combining getparentComponentId
 * with getParentType. isCustomSchedule builds on getScheduleSubType, which classifies a schedule
 * as custom-date or form-date.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleWorkflowPatch extends Patch {
	/**
	 * Only ever set to true, and never reset, so once a call finds a custom schedule every later
	 * call returns true.
	 */
	private boolean isCustomSchedule=false;
	private static final Logger LOGGER = Logger.getLogger(ScheduleWorkflowPatch.class.getName());
	private ScheduleWorkflowPatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.SCHEDULE_WORKFLOW, componentId);
	}
	
	protected static ScheduleWorkflowPatch getInstance(Long componentId) {
		return new ScheduleWorkflowPatch(componentId);
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted workflow always takes its name from the published snapshot; a live one keeps
		// any cached name.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp=zcPub.getPublishedComponentEntity(componentId, getComponentType());
			this.displayName=pubComp.getDisplayName();
		}
		// Falls back to the workflow's metadata by id when nothing is cached or the snapshot held
		// no name.
		if(this.displayName==null) {
			this.displayName=MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp=zcPub.getPublishedComponentEntity(componentId, getComponentType());
			this.linkName=pubComp.getLinkName();

		}
		if(this.linkName==null) {
			this.linkName= MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
		}
		return linkName;
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		this.isLinkNameChanged=islinknamechanged;
		return isLinkNameChanged;
	}
	@Override
	public Long getparentComponentId() throws Exception {
		// A deleted workflow's parent comes from two tracking lookups: its deletion entry, then
		// the parent-tracking entry for that entry's id. If no parent entry exists, the field
		// keeps its earlier value.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			Long deletedTrackingId=MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			Deleted_Component_Parent_Tracking parentEntity=MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentParentTrackingEntity(deletedTrackingId);
			if(parentEntity!=null)
			{
				this.parentComponentId=parentEntity.getParentComponentId();
			}									
		}else{
			// For a live schedule the parent is the form the workflow belongs to.
			this.parentComponentId=getZCApplication().getWorkflow(componentId).getFormId();
		}
		return this.parentComponentId;
	}

	
	@Override
	public String getParentComponentName() throws Exception{
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			// The parent's snapshot entry is keyed by the stored parent id and the int value of
			// getParentType.
			Published_Component zcpub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
			this.parentCompName=zcpub.getLinkName();	
		}else{
			this.parentCompName=getZCApplication().getWorkflow(componentId).getFormName();
		}
		return this.parentCompName;
	}
	
	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp=zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp!=null){
			this.oldLinkName=pubComp.getLinkName();
		}
		return oldLinkName;
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception {
		try{
			// The lookup by link name runs twice, and for a deleted patch getLinkName re-reads the
			// snapshot each time. Any exception is logged and yields null. When no workflow
			// matches, execution falls through and the patch's own componentId is returned.
			if(getZCApplication().getWorkflow(this.getLinkName())!=null){
				return getZCApplication().getWorkflow(this.getLinkName()).getWorkflowId();
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception occurred while fetching workflow with link name : "+this.getLinkName(),e);
			return null;
		}
		return this.componentId;
	}
	public Integer getScheduleSubType() throws Exception {
		PackageConstants.ScheduleWorkflowType FWtype = null;
		Integer type;
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			// The custom-event flag is tested first, so a workflow that reports both flags is
			// classed as custom-date.
			if(wf.isCustomEvent()){
				FWtype = PackageConstants.ScheduleWorkflowType.CUSTOM_DATE_WORKFLOW;
			}else if(wf.isFormEvent()){
				FWtype = PackageConstants.ScheduleWorkflowType.FORM_DATE_WORKFLOW;
			}
			type = FWtype.getIntValue();
		}else{
			ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp=zcPub.getPublishedComponentEntity(componentId, getComponentType());
			// A deleted workflow's sub type is read from the int stored in its published snapshot.
			type= pubComp.getSubType();
		}
		return type;
	}
	@Override
	public void getTimeAndDeveloper() throws DataAccessException,
			MissingMetaObjectException, Exception {
		
		// Live workflows report their last modification time and user. Deleted ones put the
		// deletion time and user into the same fields.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			modifiedTimeLong=wf.getWorkflowEntity().getModifiedDatetime();
			this.modifiedBy=wf.getWorkflowEntity().getModifiedBy();
		}else{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	public boolean isCustomSchedule() throws Exception {
		// Example: if getScheduleSubType returns CUSTOM_DATE_WORKFLOW's int value, the flag
		// becomes true. Any other value leaves it unchanged, which is false unless an earlier call
		// set it.
		if(getScheduleSubType().intValue()==PackageConstants.ScheduleWorkflowType.CUSTOM_DATE_WORKFLOW.getIntValue()){
			isCustomSchedule=true;
		}
		return isCustomSchedule;
	}
	
	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Computed only while no display name is cached; after that the stored value is returned.
		if(parentCompDisplayName==null){
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Published_Component zcpub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
				this.parentCompDisplayName=zcpub.getDisplayName();	
			}else{
				// A live schedule takes the display name of the form it is attached to.
				this.parentCompDisplayName=getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
			}
		}
		return this.parentCompDisplayName;
	}
}
