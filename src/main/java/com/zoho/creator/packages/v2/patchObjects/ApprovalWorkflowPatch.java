/*
 * Describes an approval workflow as a package patch entry that sits under a form. Names, parent
 * form and change details come from live approval metadata, or from deleted-component tracking and
 * published-component records when the patch status is DELETED. Each name and id getter stores its
 * result in a field inherited from Patch on first call, so later calls return the stored value
 * even if status changes. The root component is the parent form itself, so every root getter
 * delegates to the matching immediate-parent getter.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ApprovalWorkflowPatch extends Patch{
	
	/**
	 * Only stored and returned here; no other method in this class reads it.
	 */
	private String formLinkName;

	/**
	 * Private, so instances come only from getInstance, which always fixes the type to
	 * APPROVAL_WORKFLOW.
	 */
	private ApprovalWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static ApprovalWorkflowPatch getInstance(Long componentId){
		return new ApprovalWorkflowPatch(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW, componentId);
	}
	
	

	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null){
			// Live patches read the approval's current display name, and deleted ones fall back to
			// the old display name kept by Patch.
			displayName = !getStatus().equals(PackageConstants.PatchStatus.DELETED) ? 
											MetaManagerBeanImpl.getInstance().getApproval(componentId).getApprovalDisplayName()
												: getOldDisplayName();
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(linkName == null){
			// Same choice as getDisplayName, applied to the link name.
			linkName = !getStatus().equals(PackageConstants.PatchStatus.DELETED) ? 
											MetaManagerBeanImpl.getInstance().getApproval(componentId).getApprovalLinkName()
												: getOldLinkName();
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		//No Implementation Needed
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception{
		try {
			// Looks for a workflow in the application whose link name matches this approval's. A
			// MissingMetaObjectException counts as no match, so the method returns null rather
			// than failing.
			if(getZCApplication().getWorkflow(getLinkName()) == null)
				return null ;
			else
				return getZCApplication().getWorkflow(getLinkName()).getWorkflowId() ;
		} catch(MissingMetaObjectException e) {
			return null ;
		}
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			// The approval is reached through its parent form's link name, so this depends on
			// getImmediateParentComponentLinkName resolving first.
			ZCApproval approval = getZCApplication().getForm(getImmediateParentComponentLinkName()).getApproval(componentId);
			modifiedTimeLong = approval.getEntity().getModifiedDatetime();
			modifiedBy = approval.getEntity().getModifiedBy();
		} else {
			// For a deleted approval, the deletion time and user stand in as the modified time and
			// modifier.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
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
		// Also writes the parent form's link name into rootComponentLinkName on every call.
		return rootComponentLinkName = getImmediateParentComponentLinkName() ;
	}
	
	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if(parentComponentLinkName == null){
			Long parentCompId = getImmediateParentComponentId() ;
			// For a deleted patch whose parent form has a deletion tracking record, the name comes
			// from the published-component record. The return also stores it in the cache.
			// Otherwise control falls through to the live form lookup.
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue()) ;
				if(deletedComponentTracking != null)
					return parentComponentLinkName= getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getLinkName() ;
			}
			parentComponentLinkName = getZCApplication().getForm(getImmediateParentComponentId()).getLinkName() ;
		}
		return parentComponentLinkName;
	}
	
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if(parentComponentDisplayName == null){
			Long parentCompId = getImmediateParentComponentId() ;
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue()) ;
				if(deletedComponentTracking != null)
					return parentComponentDisplayName= getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getDisplayName() ;
			}
			parentComponentDisplayName = getZCApplication().getForm(parentCompId).getDisplayName() ;
			}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return rootComponentDisplayName = getImmediateParentComponentDisplayName() ;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return rootParentComponentId = getImmediateParentComponentId() ;
	}
	
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if(parentComponentId == null){
			// Live patches take the form id from the approval; deleted ones take the parent id
			// recorded when the approval was deleted.
			parentComponentId = !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().
					getApproval(componentId).getFormId() : getDeletedComponentMeta()
						.getDeletedComponentParentComponentId(componentId,getComponentType()) ;
		}
		return parentComponentId ;
	}
	
	@Override
	public String[] getBreadCrumb() throws Exception {
		// A form named "Orders" gives ["Forms", "Orders", "Workflows", "Approvals"]. A "/" inside
		// the form name stays within its own segment.
		String parentDisplayName = getImmediateParentComponentDisplayName();
		// Keeps the slash-joined form in the breadCrumb field alongside the returned array.
		breadCrumb = "Forms/"+parentDisplayName+"/Workflows/Approvals";
		return new String[] {"Forms", parentDisplayName, "Workflows", "Approvals"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return PackageConstants.CreatorComponentType.FORM;
	}
}
