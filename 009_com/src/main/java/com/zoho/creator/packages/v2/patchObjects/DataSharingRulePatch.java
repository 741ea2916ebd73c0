/*
 * Represents a data sharing rule as a package patch. For a live rule, getRecord reads the
 * Sharing_Rules row whose SHARING_RULE_ID equals componentId and fills link name, display name and
 * parent id in one query. For a deleted rule, names come from the published-component entry and
 * the parent id from deleted-component tracking. The parent is always treated as a form, so parent
 * names come from the application's form or from its published FORM entry. Getters fill inherited
 * fields lazily and return them.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class DataSharingRulePatch extends Patch {
	
	private DataSharingRulePatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.DATASHARINGRULE, componentId);
	}
	
	protected static DataSharingRulePatch getInstance(Long componentId) {
		return new DataSharingRulePatch(componentId);
	}
	
	/**
	 * Sets the display name equal to RULE_NAME, so a live rule's link and display names are the
	 * same. A single call fills all three fields, which is why the display-name, link-name and
	 * parent-id getters all fall back to it.
	 */
	public void getRecord() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"));
		Criteria criteria = CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), componentId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row row = dataObj.getRow("Sharing_Rules");
		linkName = (String) row.get("RULE_NAME");
		displayName = linkName;
		parentComponentId = (Long) row.get("PAGE_COMPONENT_ID");
	}

	@Override
	public String getDisplayName() throws Exception {
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if (displayName == null) {
			getRecord();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	/**
	 * Same pattern as getDisplayName. Calling getRecord here also sets displayName to the rule
	 * name.
	 */
	public String getLinkName() throws Exception {
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if (linkName == null) {
			getRecord();
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		if (parentComponentId == null) {
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				ZCDeletedComponentTracking zcDel = MetaManagerBeanImpl.getInstance()
						.getDeletedComponentTracking(getZCApplication().getApplicationId());
				Long delTrackingID = zcDel.getDeletedComponentTrackingEntity(componentId, packageComponentTypes.getIntValue()).getDeletedComponentTrackingId();
				parentComponentId = zcDel.getDeletedComponentParentTrackingEntity(delTrackingID).getParentComponentId();
			} else {
				getRecord();
			}
		}
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		if (parentCompName == null) {
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
						.getPublishedComponents(getZCApplication().getApplicationId());
				parentCompName = zcPub.getPublishedComponentEntity(getparentComponentId(), PackageConstants.PackageComponentTypes.FORM.getIntValue()).getLinkName();
			} else {
				parentCompName = getZCApplication().getForm(getparentComponentId()).getLinkName();
			}
		}
		return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub =
		MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) {
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {


		// A live rule reads MODIFIED_DATETIME and MODIFIED_BY from its Sharing_Rules row, and a
		// missing row leaves both fields unchanged. A deleted rule uses the deletion time and the
		// deleting user from its tracking record.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_BY"));
			Criteria criteria = CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), componentId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dataObj.getRow("Sharing_Rules");
			
			if (row != null){
				modifiedTimeLong = (Long) row.get("MODIFIED_DATETIME");
				modifiedBy = (Long) row.get("MODIFIED_BY");
			}

		}
		else 
		{
			Deleted_Component_Tracking deletedCompEntity = (MetaManagerBeanImpl.getInstance()).getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong= deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	/**
	 * Same structure as getParentComponentName, but it returns the parent form's display name
	 * instead of its link name.
	 */
	public String getParentComponentDisplayName() throws Exception{

		if (parentCompDisplayName == null) {
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
						.getPublishedComponents(getZCApplication().getApplicationId());
				parentCompDisplayName = zcPub.getPublishedComponentEntity(getparentComponentId(), PackageConstants.PackageComponentTypes.FORM.getIntValue()).getDisplayName();
			} else {
				parentCompDisplayName = getZCApplication().getForm(getparentComponentId()).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
}
