/*
 * Presents a data sharing rule as a package patch. Names and parent details come from the
 * Sharing_Rules table for live rules, and from deleted-component tracking and published-component
 * records for deleted ones. getSharingRuleRow loads one row holding SHARING_RULE_ID, RULE_NAME and
 * PAGE_COMPONENT_ID, caches it, and the display name, link name and parent id all read from it.
 * The parent is a form, and the root id, root link name and root display name each delegate to the
 * immediate parent. Each getter stores its result in an inherited field, so later calls reuse it
 * once it is non-null.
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
import com.zoho.creator.packages.v2.util.PackageConstants;

public class DataSharingRulePatch extends Patch {

	/**
	 * Cached Sharing_Rules row; it stays null when no row matches, so getSharingRuleRow queries
	 * again on the next call.
	 */
	private Row sharingRuleRow;

	private DataSharingRulePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static DataSharingRulePatch getInstance(Long pCompId){
		// The type is fixed to DATASHARINGRULE, and pCompId becomes componentId, matched against
		// SHARING_RULE_ID.
		DataSharingRulePatch dataSharingRulePatch = new DataSharingRulePatch(PackageConstants.CreatorComponentType.DATASHARINGRULE,pCompId);
		return dataSharingRulePatch;
	}
	
	/**
	 * Get sharing rule row.
	 * @return	Row		The sharing row.
	 * @throws	DataAccessException	Throw if any exception occurred.
	 */
	public Row getSharingRuleRow() throws DataAccessException{
		// The query runs only while nothing has been cached.
		if(sharingRuleRow == null) {
			// get sharing rule details from sharing rule table.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
			
			// Only these three columns are loaded; the modified time and user come from a separate
			// query in getTimeAndDeveloper.
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"));
					
			// Matches the row whose SHARING_RULE_ID equals componentId.
			Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), componentId, 0);
			selectQuery.setCriteria(criteria);
			
			DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dataObj.getRow("Sharing_Rules");
			// A missing row leaves sharingRuleRow null, so the live-patch getters below rely on
			// the rule's row existing.
			if(row != null){
				sharingRuleRow = row;
			}
		
		}
		return sharingRuleRow;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getDisplayName()
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName==null){
			// Live rules use RULE_NAME; deleted ones fall back to the old display name kept by
			// Patch.
			displayName = !isDeletedPatch() ? getSharingRuleRow().getString("RULE_NAME"): getOldDisplayName();
		}
		return displayName;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#fillPatchVariables()
	 */
	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getLinkName()
	 */
	@Override
	public String getLinkName() throws Exception {
		if(linkName==null){
			// The link name reads the same RULE_NAME column as the display name, so both values
			// match for live rules.
			linkName = !isDeletedPatch() ? getSharingRuleRow().getString("RULE_NAME"): getOldLinkName();
		}
		return linkName;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getComponentWithSameName()
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getTimeAndDeveloper()
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		
		// If status is not deleted then get time and developer from table.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			// Queried separately because the cached row lacks the MODIFIED columns.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
			
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_DATETIME"));
			selectQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_BY"));
					
			Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), componentId, 0);
			selectQuery.setCriteria(criteria);
			
			DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dataObj.getRow("Sharing_Rules");
			// With no matching row, modifiedTimeLong and modifiedBy are left unchanged.
			if(row != null){
				modifiedTimeLong = (Long) row.get("MODIFIED_DATETIME");
				modifiedBy = (Long) row.get("MODIFIED_BY");
			}
		} else {
			// If status is deleted then get time and developer from deleted tracking table.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			// Deleted rules report the deletion time and the deleting user instead.
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getSubType()
	 */
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentLinkName()
	 */
	@Override
	public String getRootComponentLinkName() throws Exception {
		// The root is the parent form, so this reuses the parent link name and caches it in
		// rootComponentLinkName.
		if(rootComponentLinkName==null){
			return rootComponentLinkName = getImmediateParentComponentLinkName();
		}
		
		return rootComponentLinkName;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentLinkName()
	 */
	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if(parentComponentLinkName==null){
			// Deleted patches resolve the parent through the published-component record with the
			// FORM type, and live ones ask the application for the form by id.
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue()).getLinkName();
			} else {
				parentComponentLinkName = getZCApplication().getForm(getImmediateParentComponentId()).getLinkName();
			}
		
		}
		return parentComponentLinkName;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentDisplayName()
	 */
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		// Same branching as getImmediateParentComponentLinkName, but it reads display names.
		if(parentComponentDisplayName==null){
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue()).getDisplayName();
			} else {
				parentComponentDisplayName = getZCApplication().getForm(getImmediateParentComponentId()).getDisplayName();
			}
		
		}
		return parentComponentDisplayName;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentDisplayName()
	 */
	@Override
	public String getRootComponentDisplayName() throws Exception {
		// The root display name equals the parent form's display name.
		if(rootComponentDisplayName==null) {
			return rootComponentDisplayName = getImmediateParentComponentDisplayName();
		}
		return rootComponentDisplayName;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentId()
	 */
	@Override
	public Long getRootComponentId() throws Exception {
		// The root id equals the immediate parent id.
		if(rootParentComponentId==null) {
			return rootParentComponentId = getImmediateParentComponentId();
		}
		return rootParentComponentId;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentId()
	 */
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if(parentComponentId==null){
			// Two steps: find this rule's deleted-tracking id, then read the parent id from the
			// parent tracking entity linked to it.
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Long delTrackingID = getDeletedComponentMeta().
						getDeletedComponentTrackingEntity(componentId, creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
				
				parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(delTrackingID).getParentComponentId();
			} else {
				// Live rules take the parent from PAGE_COMPONENT_ID in the cached row.
				parentComponentId = getSharingRuleRow().getLong("PAGE_COMPONENT_ID");
			}
		
		}
		return parentComponentId;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getBreadCrumb()
	 */
	@Override
	public String[] getBreadCrumb() throws Exception
	{
		// Splitting the fixed path on "/" yields the two crumbs "Permissions" and "Data Sharing".
		breadCrumb="Permissions/Data Sharing";
		return breadCrumb.split("/");
	}
	
	@Override
	public boolean isHiddenPatch()throws Exception {
		// Sharing rule patches are never hidden.
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		// No parent type is given here; the parent lookups above pass FORM's int value directly
		// instead.
		return null;
	}
}
