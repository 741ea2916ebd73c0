/*
 * Describes a scheduled workflow as a patch component; it is either tied to a form (form date) or
 * stands alone (custom date). For a DELETED patch, the names and subtype come from the
 * published-component record and the parent comes from deleted-component parent tracking;
 * otherwise they come from the live workflow. The result of getImmediateParentComponentId shapes
 * the rest. A null parent gives the single "Custom Schedule" breadcrumb and a null parent type,
 * while a parent id gives a form path and the FORM type. The root getters delegate to the
 * immediate-parent getters.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageConstants.ScheduleWorkflowType;

import java.util.logging.Level;
import java.util.logging.Logger;

//This can be both a Custom and a Form event workflow.

public class ScheduleWorkflowPatch extends Patch {
	/**
	 * Set to true by isCustomSchedule once the subtype matches the custom-date value, and never
	 * set back to false.
	 */
	private boolean isCustomSchedule = false;
	
	private static final Logger LOGGER = Logger.getLogger(ScheduleWorkflowPatch.class.getName());

	private ScheduleWorkflowPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ScheduleWorkflowPatch getInstance(Long componentId) {
		return new ScheduleWorkflowPatch(CreatorComponentType.SCHEDULE_WORKFLOW, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted patch re-reads the published record and overwrites displayName on every call;
		// only live patches reuse a cached value.
		if (status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = this.getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if (displayName == null) {
			displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		// Follows the same rule as getDisplayName: deleted patches always refresh from the
		// published record, and live ones cache after the first workflow lookup.
		if (status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = this.getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
			linkName = pubComp.getLinkName();
		}
		if (linkName == null) {
			linkName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
		}
		return linkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			// When the lookup by link name finds a workflow, that workflow's id is returned. A
			// null lookup returns this patch's own component id, and an exception is logged and
			// returns null.
			if( getZCApplication().getWorkflow(this.getLinkName())!=null)
			{
			return getZCApplication().getWorkflow(this.getLinkName()).getWorkflowId();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occurred while fetching workflow with link name : "+this.getLinkName(),e);
			return null;
		}
		return componentId;
	}

	@Override
	public Integer getSubType() throws Exception {
		ScheduleWorkflowType FWtype = null;
		Integer type;

		if (!status.equals(PatchStatus.DELETED)) {
			ZCWorkflows wf = this.getZCApplication().getWorkflow(this.componentId);
			// Custom event is checked first, so a workflow flagged as both custom and form event
			// counts as custom.
			if (wf.isCustomEvent()) {
				FWtype = ScheduleWorkflowType.CUSTOM_DATE_WORKFLOW;
			} else if (wf.isFormEvent()) {
				FWtype = ScheduleWorkflowType.FORM_DATE_WORKFLOW;
			}
			type = FWtype.getIntValue();
		}else {
			Published_Component pubComp = this.getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
			// For a deleted workflow, the subtype is the value stored on its published-component
			// record.
			type =  pubComp.getSubType();
		}
		return type;
	}

	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			ZCWorkflows wf = this.getZCApplication().getWorkflow(this.componentId);
			this.modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
			this.modifiedBy = wf.getWorkflowEntity().getModifiedBy();

		}else {
			Deleted_Component_Tracking deletedCompEntity = this.getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,this.getComponentType());
			this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public boolean isCustomSchedule() throws Exception {
		// Compares the subtype with the custom-date value; a match sets the flag, which then stays
		// true.
		if (this.getSubType() == ScheduleWorkflowType.CUSTOM_DATE_WORKFLOW.getIntValue()) {
			isCustomSchedule = true;
		}
		return isCustomSchedule;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return this.rootComponentLinkName = this.getImmediateParentComponentLinkName();

	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		// Not cached: each call recomputes. Deleted patches read the parent's published record by
		// the tracked parent id, and live ones use the form name the workflow reports.
		if (status.equals(PatchStatus.DELETED)) {
			Published_Component zcpub = this.getZCPublishedComponentMeta().getPublishedComponentEntity(this.getImmediateParentComponentId(), this.getParentType().getIntValue());
			parentComponentLinkName = zcpub.getLinkName();
		} else {
			parentComponentLinkName = getZCApplication().getWorkflow(componentId).getFormName();
		}

		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		// Unlike the link name, the display name is cached once it is non-null.
		if (parentComponentDisplayName == null) {
			if (status.equals(PatchStatus.DELETED)) {
				Published_Component zcpub = this.getZCPublishedComponentMeta().getPublishedComponentEntity(this.getImmediateParentComponentId(), this.getParentType().getIntValue());
				parentComponentDisplayName = zcpub.getDisplayName();
			} else {
				parentComponentDisplayName = getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
			}
		}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return this.rootComponentDisplayName = this.getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return this.rootParentComponentId = this.getImmediateParentComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if (this.parentComponentId == null) {
			if (status.equals(PatchStatus.DELETED)) {
				// The deletion tracking row supplies a tracking id, which keys the parent tracking
				// row. Without a parent row, parentComponentId stays null, so the lookup repeats
				// on the next call and callers treat the schedule as having no form.
				Long deletedTrackingId = this.getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, this.getComponentType()).getDeletedComponentTrackingId();
				Deleted_Component_Parent_Tracking parentEntity = this.getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId);
				if (parentEntity != null) {
					parentComponentId = parentEntity.getParentComponentId();
				}
			} else {
				// A live workflow's form id may be null, which callers treat the same as having no
				// parent form.
				parentComponentId =  getZCApplication().getWorkflow(componentId).getFormId();
			}
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// With no parent form, the breadcrumb is "Custom Schedule", and splitting it on '/' gives
		// one element. With a form named "Orders", the result is ["Forms", "Orders", "Workflows",
		// "Schedules"].
		if(this.getImmediateParentComponentId() == null) {
			this.breadCrumb = "Custom Schedule";
		} else {
			String parentDisplayName = this.getImmediateParentComponentDisplayName();
			this.breadCrumb = "Forms/" + parentDisplayName + "/Workflows/Schedules";
			return new String[] {"Forms", parentDisplayName, "Workflows", "Schedules"};
		}
		return this.breadCrumb.split("/");

	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		// FORM only when a parent id resolves; otherwise null, meaning the schedule has no parent
		// component.
		if(this.getImmediateParentComponentId() != null) {
			return CreatorComponentType.FORM;
		}
		return null;
	}


}
