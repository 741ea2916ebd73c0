/*
 * Describes an approval workflow component as a package patch, resolving its names, parent form
 * and last-change details. For a live approval these come from the Approval table and application
 * metadata; when the patch status is DELETED they come from published-component and
 * deleted-component tracking records. Names and parent names are cached in inherited fields once
 * set, while the parent id and old link name are looked up again on every call. Both parent-name
 * methods go through getparentComponentId, so they share its status split. For a patch that is not
 * deleted, setFormLinkName must be called before getTimeAndDeveloper.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ApprovalWorkflowPatch extends Patch{
	
	/**
	 * Link name of the form that holds the approval; callers set it, and getTimeAndDeveloper uses
	 * it to find the approval.
	 */
	private String formLinkName;
	
	protected ApprovalWorkflowPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
		super(packageComponentTypes, componentId);
	}
	protected static ApprovalWorkflowPatch getInstance(PackageConstants.PackageComponentTypes packageComponentTypes,Long componentId) {
		return new ApprovalWorkflowPatch(packageComponentTypes,componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// For a deleted approval the published record is re-read on each call and overwrites any
		// cached display name. The Approval table is queried only if the name is still null after
		// that.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp =zcPub
					.getPublishedComponentEntity(componentId, getComponentType());
			displayName=pubComp.getDisplayName();
		}
		if(displayName == null){
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
			selectQuery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
			selectQuery.addSelectColumn(new Column("Approval","DISPLAY_NAME"));
			// Restricts the query to the Approval row whose APPROVAL_ID matches componentId;
			// DISPLAY_NAME is then read from that row.
			Criteria criteria1 = CDACriteria.get(new Column("Approval","APPROVAL_ID"), componentId, 0);
			selectQuery.setCriteria(criteria1);
			DataObject dobj =  AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("Approval");
			displayName = (String)row.get("DISPLAY_NAME");
		}
		return displayName;
	}
	@Override
	public String getLinkName() throws Exception {
		// Same status split as getDisplayName, but it reads APPROVAL_LINK_NAME.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp =zcPub
					.getPublishedComponentEntity(componentId, getComponentType());
			linkName=pubComp.getLinkName();
		}
		if(linkName == null){
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
			selectQuery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
			selectQuery.addSelectColumn(new Column("Approval","APPROVAL_LINK_NAME"));
			Criteria criteria1 = CDACriteria.get(new Column("Approval","APPROVAL_ID"), componentId, 0);
			selectQuery.setCriteria(criteria1);
			DataObject dobj =  AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("Approval");
			linkName = (String)row.get("APPROVAL_LINK_NAME");
		}
		return linkName;
	}
	@Override
	public void fillPatchVariables() throws Exception {
		//NO NEED TO CODE
		
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag and echoes it back.
		isLinkNameChanged=islinknamechanged;
		return isLinkNameChanged;
	}
	@Override
	public Long getparentComponentId() throws Exception {
		// A deleted approval's parent comes from deletion tracking in two steps: the approval's
		// tracking entry gives a tracking id, which keys the parent tracking record that holds the
		// parent component id. Otherwise the parent form id is FORM_ID from the Approval row.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			Long deletedTrackingId = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(getZCApplication().getApplicationId())
					.getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(getZCApplication().getApplicationId())
					.getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		} else {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
			selectQuery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
			selectQuery.addSelectColumn(new Column("Approval","FORM_ID"));
			Criteria criteria1 = CDACriteria.get(new Column("Approval","APPROVAL_ID"), componentId, 0);
			selectQuery.setCriteria(criteria1);
			DataObject dobj =  AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("Approval");
			parentComponentId = (Long)row.get("FORM_ID");
		}
		return parentComponentId;
		
	}
	@Override
	public String getParentComponentName() throws Exception {
		// Cached after the first computation. A deleted approval's parent form may still exist, so
		// the link name comes from the published record only when the parent is itself tracked as
		// deleted; otherwise it comes from the live form.
		if (parentCompName == null) {
			Long parentCompId = getparentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = metaManager
						.getDeletedComponentTracking(getZCApplication().getApplicationId())
						.getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompName = metaManager.getPublishedComponents(getZCApplication().getApplicationId())
							.getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				} else {
					parentCompName = getZCApplication().getForm(parentCompId).getLinkName();
				}
			} else {
				parentCompName = getZCApplication().getForm(parentCompId).getLinkName();
			}
		}
		return parentCompName;
	}
	public String getFormLinkName() {
		return this.formLinkName;
	}
	public void setFormLinkName(String formLinkName) {
		this.formLinkName=formLinkName;
		
	}
	@Override
	public String getOldLinkName() throws Exception{
		// Returns the link name recorded at publish time; if there is no published record, the
		// value oldLinkName already held is returned unchanged.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());	
		Published_Component pubComp =zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp!=null)
		{
			oldLinkName=pubComp.getLinkName();
		}
		return oldLinkName;
	}
	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			// Looks for a workflow in the application with this approval's link name and returns
			// its id. A null lookup and a MissingMetaObjectException both mean there is no clash,
			// and both give null.
			if (getZCApplication().getWorkflow(getLinkName()) == null) {
				return null;
			} else {
				return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
			}
		} catch (MissingMetaObjectException e) {
			return null;
		}
	}
	@Override
	public void getTimeAndDeveloper() throws Exception {
	
		// A live approval's last change comes from its entity on the form named by formLinkName; a
		// deleted one uses the deletion time and user from deletion tracking.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCApproval approval=getZCApplication().getForm(getFormLinkName()).getApproval(componentId);
			modifiedTimeLong=approval.getEntity().getModifiedDatetime();
			modifiedBy=approval.getEntity().getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity= MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Mirrors getParentComponentName but yields display names instead of link names.
		if (parentCompDisplayName == null) {
			Long parentCompId = getparentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = metaManager
						.getDeletedComponentTracking(getZCApplication().getApplicationId())
						.getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompDisplayName = metaManager.getPublishedComponents(getZCApplication().getApplicationId())
							.getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
				} else {
					parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
				}
			} else {
				parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
}
