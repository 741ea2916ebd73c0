/*
 * Models one role inside a package patch and resolves its names, parent role, transfer target and
 * last-change details. Live roles are read from the application's role metadata through
 * ZCResource. Deleted roles are read from the published-component snapshot and the
 * deleted-component tracking records. Results are kept in inherited fields. getParentComponentName
 * and getParentComponentDisplayName both start by calling getparentComponentId.
 * getToMappedCompName depends on getToMappedCompID, which follows a deleted role's tracking entry
 * to its transfer record.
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
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class RolePatch extends Patch{
	/**
	 * For a deleted role, this holds the id of the role its assignments were transferred to.
	 * getToMappedCompID fills it once, and only when the status is DELETED; otherwise it stays
	 * null unless something else assigns it.
	 */
	public Long mappedToCompID;
	public String mappedToCompName;
	/**
	 * Private so that instances are created only through getInstance, always with the ROLE
	 * component type.
	 */
	private RolePatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.ROLE, componentId);
	}
	protected static RolePatch getInstance(Long componentId) {
		return new RolePatch(componentId);
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getDisplayName() throws Exception {
		// For a deleted role the published snapshot is read on every call and overwrites any
		// earlier value. For other statuses a previously set displayName is kept.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp=zcPub.getPublishedComponentEntity(componentId, getComponentType());
			this.displayName=pubComp.getDisplayName();
		}
		// Reached when a live role has no cached name, or when the snapshot held none. It then
		// queries the Roles row whose ROLE_ID equals componentId.
		if(this.displayName==null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
			selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
			selectQuery.addSelectColumn(new Column("Roles", "NAME"));
			Criteria criteria = CDACriteria.get(new Column("Roles", "ROLE_ID"),componentId,0);
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dataObj.getRow("Roles");
			this.displayName = (String) row.get("NAME");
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
		// This is the same fallback as in getDisplayName and also reads the NAME column, so both
		// methods return the same string when both fall back to this query.
		if(this.linkName==null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
			selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
			selectQuery.addSelectColumn(new Column("Roles", "NAME"));
			Criteria criteria = CDACriteria.get(new Column("Roles", "ROLE_ID"),componentId,0);
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dataObj.getRow("Roles");
			this.linkName = (String) row.get("NAME");
		}
		return linkName;
	}
	/**
	 * Stores the caller's flag and echoes it back; no lookup is made.
	 */
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		this.isLinkNameChanged=islinknamechanged;
		return isLinkNameChanged;
	}
	
	@Override
	public Long getparentComponentId() throws Exception {
		// For a live role the parent is re-read from the role entity on each call. For a deleted
		// role no lookup happens, and whatever parentComponentId already holds is returned.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCResource zcresource=MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Roles role=zcresource.getRoleEntity(componentId);
			this.parentComponentId=role.getParentRoleId();
		}
			return this.parentComponentId;
	}
	
	@Override
	public String getParentComponentName() throws Exception {
		// The parent is looked up in live metadata even for a deleted role. parentCompName changes
		// only when that parent role still exists; otherwise the earlier value is returned.
		Long parentID=getparentComponentId();
		if(parentID!=null){
			ZCResource zcresource=MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Roles role=zcresource.getRoleEntity(parentID);
			if(role!=null){
				this.parentCompName=role.getLinkName();
			}
					
		}
		return parentCompName;
		
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		Long parentID=getparentComponentId();
		// Once a display name is cached, later calls skip both lookups. getparentComponentId has
		// already run above, so it still refreshes parentComponentId for live roles.
		if(parentCompDisplayName==null){
			if(!status.equals(PackageConstants.PatchStatus.DELETED)){
				ZCResource zcresource=MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
				Roles role=zcresource.getRoleEntity(parentID);
				if(role!=null){
					parentCompDisplayName=role.getName();
				}
			}else{
				// A role's parent is itself a role, so the snapshot is searched with the ROLE
				// type's int value.
				Published_Component published_components=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentID, PackageConstants.PackageComponentTypes.ROLE.getIntValue());
				if(published_components!=null){
					parentCompDisplayName=published_components.getDisplayName();
				}
			}
		}
		return parentCompDisplayName;
	}
	@Override
	public String getOldLinkName() throws Exception {
		// The snapshot is read whatever the status is. If it holds no entry, the previous
		// oldLinkName is returned unchanged.
		ZCPublishedComponent zcPub=MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp=zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp!=null){
			this.oldLinkName=pubComp.getLinkName();
		}
		return oldLinkName;
	}
		
	@Override
	public Long getComponentWithSameName() throws Exception {
		// Searches live roles by the link name from getLinkName, which may itself run a query.
		// Returns that role's id, or null when none matches.
		ZCResource zcresource=MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
		Roles role=zcresource.getRoleEntity(getLinkName());
		if(role!=null){
			return role.getRoleId();
		}
		return null;
	}
	public Long getToMappedCompID() throws Exception {
		if(mappedToCompID==null){
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				ZCDeletedComponentTracking zcDel=MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
				// This takes two lookups: the role's deleted-tracking entry gives a tracking id,
				// and the transfer entry for that id gives the target role.
				Long delTrackingID=zcDel.getDeletedComponentTrackingEntity(componentId,packageComponentTypes.getIntValue()).getDeletedComponentTrackingId();
				mappedToCompID=zcDel.getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId();
			}
		}
		return mappedToCompID;
	}
	public String getToMappedCompName() throws Exception {
		// Not cached: for a deleted role the target is looked up again on each call and its live
		// name is stored.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCResource zcresource=MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Roles role=zcresource.getRoleEntity(getToMappedCompID());
			mappedToCompName=role.getName();		
		}
		return mappedToCompName;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception {
		
		// Live roles report their last modification time and user. Deleted roles put the deletion
		// time and user into the same fields instead.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCResource zcresource=MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Roles roles=zcresource.getRoleEntity(componentId);
			modifiedTimeLong=roles.getModifiedDatetime();
			this.modifiedBy=roles.getModifiedBy();
		}else{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
}
