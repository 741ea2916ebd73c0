/*
 * Describes a workflow attached to a form as a patch component, giving its names, parent,
 * modification details and breadcrumb. When the patch status is DELETED these come from
 * deleted-component tracking and published-component records; otherwise they come from the live
 * application metadata. The name and parent getters store their result in inherited fields on the
 * first call, so later calls skip the lookup. The root component is always the immediate parent
 * form: the root getters call the immediate-parent getters and copy the result into the root
 * fields.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportWorkflowPatch extends Patch {
	private static final Logger LOGGER = Logger.getLogger(ReportWorkflowPatch.class.getName());

	private ReportWorkflowPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ReportWorkflowPatch getInstance(Long componentId) {
		return new ReportWorkflowPatch(CreatorComponentType.REPORT_WORKFLOW, componentId);

	}

	@Override
	public String getDisplayName() throws Exception {
		if (displayName == null) {
			// A deleted workflow takes the name recorded before deletion; any other workflow is
			// read from the application by its component id.
			displayName =  !getStatus().equals(PatchStatus.DELETED)?getZCApplication().getWorkflow(getComponentId()).getDisplayName():getOldDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public String getLinkName() throws Exception {
		if (linkName == null) {
			linkName = !getStatus().equals(PatchStatus.DELETED)?getZCApplication().getWorkflow(getComponentId()).getLinkName():getOldLinkName();
		}
		return linkName;

	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			// Looks up a workflow in the current application by this patch's link name; any
			// exception from the lookup is logged and becomes null instead of being thrown.
			return getZCApplication().getWorkflow(this.getLinkName()).getWorkflowId();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occurred while fetching workflow with link name : "+this.getLinkName(),e);
			return null;
		}
	}

	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception {
		// Live workflows report their last modification time and user; deleted ones report the
		// deletion time and user from the tracking record keyed by this component id and type.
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

	@Override
	public Integer getSubType() throws Exception {

		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return this.rootComponentLinkName = this.getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if (parentComponentLinkName == null) {
			Long parentCompId = getImmediateParentComponentId();
			// For a deleted patch, the parent form's name comes from its published-component
			// record only when the parent form also has a deletion tracking entry. Otherwise
			// control falls through to the live form lookup below.
			if (this.status.equals(PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, this.getParentType().getIntValue());
				if(deletedComponentTracking != null) {
					return this.parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, this.getParentType().getIntValue()).getLinkName();
				}
			}
			parentComponentLinkName = getZCApplication().getForm(getImmediateParentComponentId()).getLinkName();
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if (parentComponentDisplayName == null) {
			Long parentCompId = getImmediateParentComponentId();
			if (this.status.equals(PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, this.getParentType().getIntValue());
				if(deletedComponentTracking != null) {
					return this.parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, this.getParentType().getIntValue()).getDisplayName();
				}
			}
			parentComponentDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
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
			// A live workflow gives its form id through the meta manager; a deleted one gives the
			// parent id stored with its deletion tracking.
			this.parentComponentId = !this.isDeletedPatch()?MetaManagerBeanImpl.getInstance().getWorkflow(getComponentId()).getFormId():this.getDeletedComponentMeta().getDeletedComponentParentComponentId(componentId,getComponentType());
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// For example, a parent named "Orders" gives ["Forms", "Orders", "Workflows"]. A '/'
		// inside the form name stays within its own element.
		String parentDisplayName = this.getImmediateParentComponentDisplayName();
		// The slash-joined text is kept in breadCrumb, and the separate elements are returned.
		this.breadCrumb = "Forms/"+parentDisplayName+"/Workflows";
		return new String[] {"Forms", parentDisplayName, "Workflows"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		// Report workflows always hang under a form.
		return CreatorComponentType.FORM;
	}
}
