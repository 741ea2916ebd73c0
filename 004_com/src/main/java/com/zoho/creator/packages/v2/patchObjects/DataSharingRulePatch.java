/*
 * Describes a data sharing rule as a package patch. Live values come from a single Sharing_Rules
 * row that getRecord loads into the link name, display name and parent id together, so whichever
 * getter runs first fills the others. Deleted patches read the published-component snapshot and
 * the deleted-component tracking tables instead. The parent is treated as a form in both branches,
 * so parent names resolve through form entries keyed by getparentComponentId. Modification time
 * and user are written to inherited fields rather than returned.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class DataSharingRulePatch extends Patch {

	private DataSharingRulePatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);

	}

	public static DataSharingRulePatch getInstance(CreatorComponentType creatorComponentType, Long componentId) {
		return new DataSharingRulePatch(creatorComponentType, componentId);
	}

	// loads link name, display name and parent form id from the sharing rule row
	public void getRecord() throws DataAccessException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), this.componentId,
				0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row row = dataObj.getRow("Sharing_Rules");
		this.linkName = (String) row.get("RULE_NAME");
		// The rule has no separate display name, so the rule name serves as both.
		this.displayName = this.linkName;
		// With the parent id set here, a later getparentComponentId call returns it without
		// another query.
		this.parentComponentId = ((Long) row.get("PAGE_COMPONENT_ID"));
	}

	@Override
	public String getDisplayName() throws Exception {
		// For a deleted rule the snapshot is read on every call; getRecord runs only if that gives
		// null, or on the first call for a live rule.
		if (status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,
					getComponentType());
			this.displayName = pubComp.getDisplayName();
		}
		if (this.displayName == null) {
			// Also fills linkName and parentComponentId as a side effect.
			getRecord();
		}
		return this.displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public String getLinkName() throws Exception {
		if (status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,
					getComponentType());
			this.linkName = pubComp.getLinkName();
		}
		if (this.linkName == null) {
			getRecord();
		}
		return this.linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		this.isLinkNameChanged = islinknamechanged;
		return this.isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// Once set, by this method or by getRecord, the id is returned as is.
		if (parentComponentId == null) {
			if (status.equals(PatchStatus.DELETED)) {
				// The rule's own tracking entry gives its tracking id, which keys the parent
				// tracking entry holding the form id.
				Long delTrackingID = getDeletedComponentMeta()
						.getDeletedComponentTrackingEntity(this.componentId, this.creatorComponentType.getIntValue())
						.getDeletedComponentTrackingId();
				this.parentComponentId = getDeletedComponentMeta()
						.getDeletedComponentParentTrackingEntity(delTrackingID).getParentComponentId();

			} else {
				getRecord();
			}
		}
		return this.parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		if (this.parentCompName == null) {
			if (status.equals(PatchStatus.DELETED)) {
				// The parent of a deleted rule is looked up as a published FORM entry by the
				// tracked parent id.
				this.parentCompName = getZCPublishedComponentMeta()
						.getPublishedComponentEntity(getparentComponentId(), CreatorComponentType.FORM.getIntValue())
						.getLinkName();
			} else {
				this.parentCompName = getZCApplication().getForm(getparentComponentId()).getLinkName();
			}
		}
		return this.parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Read regardless of status; with no published entry the previous value is returned, which
		// is null on a fresh instance.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,
				getComponentType());
		if (pubComp != null) {
			this.oldLinkName = pubComp.getLinkName();
		}
		return this.oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {

		if (!status.equals(PatchStatus.DELETED)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_BY"));
			Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"),
					this.componentId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dataObj.getRow("Sharing_Rules");
			// A missing row leaves both fields unchanged.
			if (row != null) {
				this.modifiedTimeLong = (Long) row.get("MODIFIED_DATETIME");
				this.modifiedBy = (Long) row.get("MODIFIED_BY");
			}

		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
			// For a deleted rule, the deletion time and the deleting user take the place of the
			// last modification.
			this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		if (this.parentCompDisplayName == null) {
			if (status.equals(PatchStatus.DELETED)) {
				this.parentCompDisplayName = getZCPublishedComponentMeta()
						.getPublishedComponentEntity(getparentComponentId(), CreatorComponentType.FORM.getIntValue())
						.getDisplayName();
			} else {
				this.parentCompDisplayName = getZCApplication().getForm(getparentComponentId()).getDisplayName();
			}
		}
		return this.parentCompDisplayName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

}
