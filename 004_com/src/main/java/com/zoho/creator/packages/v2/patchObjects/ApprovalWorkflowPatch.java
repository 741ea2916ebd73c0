/*
 * Describes an approval that belongs to a form as a patch, resolving its names, parent form and
 * modification details. The source depends on the patch status. For a deleted patch, names come
 * from the published component record and the parent id from the deleted-component parent
 * tracking. Otherwise they come from a query on the Approval table or from the parent form's
 * metadata. The parent name methods call getparentComponentId, so they follow the same status
 * split, and getTimeAndDeveloper needs setFormLinkName called first for a live patch.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ApprovalWorkflowPatch extends Patch {
	/**
	 * Link name of the form that holds this approval. It is set only from outside, and
	 * getTimeAndDeveloper reads it to find the approval in a live patch.
	 */
	private String formLinkName;
	private ApprovalWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ApprovalWorkflowPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new ApprovalWorkflowPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// For a deleted patch the published record is read on every call and overwrites any cached
		// name. The table query below runs only if that leaves displayName null.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if (displayName == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
			selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
			selectQuery.addSelectColumn(new Column("Approval", "DISPLAY_NAME"));
			// Filters the Approval table to the row whose APPROVAL_ID matches componentId, so
			// getRow returns this approval's row.
			Criteria criteria1 = ZCCriteria.get(new Column("Approval", "APPROVAL_ID"), componentId, 0);
			selectQuery.setCriteria(criteria1);
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("Approval");
			displayName = (String) row.get("DISPLAY_NAME");
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		// Follows the same two steps as getDisplayName but reads APPROVAL_LINK_NAME, and a live
		// patch keeps the queried name after the first call.
		if (linkName == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
			selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
			selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_LINK_NAME"));
			Criteria criteria1 = ZCCriteria.get(new Column("Approval", "APPROVAL_ID"), componentId, 0);
			selectQuery.setCriteria(criteria1);
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("Approval");
			linkName = (String) row.get("APPROVAL_LINK_NAME");
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// Nothing is cached here, so every call repeats the lookup. A deleted approval is traced
		// through its deletion tracking id to the recorded parent, while a live one reads FORM_ID
		// from its Approval row.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		} else {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
			selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
			selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
			Criteria criteria1 = ZCCriteria.get(new Column("Approval", "APPROVAL_ID"), componentId, 0);
			selectQuery.setCriteria(criteria1);
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("Approval");
			parentComponentId = (Long) row.get("FORM_ID");
		}
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		if (parentCompName == null) {
			Long parentCompId = getparentComponentId();
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				// If the parent form is also among the deleted components, its name comes from the
				// published record; otherwise the form still exists and is read from the
				// application.
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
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
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	@Override
	public String getOldLinkName() throws Exception {
		// Returns the link name last published for this component; if no published record exists,
		// the stored oldLinkName is returned unchanged.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) {
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			// Looks for a workflow whose name equals this approval's link name and returns its id.
			// No match, or a MissingMetaObjectException, gives null.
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
		// A live approval takes its modified time and modifier from the approval entity under the
		// form named by formLinkName. A deleted one takes the deletion time and the user who
		// deleted it.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCApproval approval = getZCApplication().getForm(getFormLinkName()).getApproval(componentId);
			modifiedTimeLong = approval.getEntity().getModifiedDatetime();
			modifiedBy = approval.getEntity().getModifiedBy();
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Resolves the parent the same way as getParentComponentName but returns display names,
		// and the result is cached once it is non-null.
		if (parentCompDisplayName == null) {
			Long parentCompId = getparentComponentId();
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
				} else {
					parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
				}
			} else {
				parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}




}
