/*
 * Represents one role as a patch entry, which resolves its name, its parent role, its old name and
 * its last-change time and author. Every lookup first checks whether status is DELETED. Deleted
 * roles are read from the published-component snapshot and the deletion-tracking records, and live
 * roles from the application's role entities or a direct query on the Roles table. The link name
 * and the display name are both the role name, fetched once by getRoleName and kept in the
 * inherited fields. So status must be set before any getter runs, because each branch calls
 * status.equals.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class RolePatch extends Patch{

	/**
	 * Id of the role that a deleted role was transferred to. It stays null for live roles and is
	 * filled lazily by getToMappedCompID.
	 */
	public Long mappedToCompID;
	/**
	 * Name of that transfer target, set only by getToMappedCompName for deleted roles.
	 */
	public String mappedToCompName;
	
	/**
	 * Private, so instances come only through getInstance.
	 */
	private RolePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static RolePatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new RolePatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// Caches the role name on the first call, so later calls do no lookup even if the role is
		// renamed meanwhile.
		if(displayName == null) {
			return displayName=getRoleName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		return;
	}

	@Override
	public String getLinkName() throws Exception {
		// Uses the same role name as the display name, because roles have no separate link name
		// here.
		if(linkName==null) {
			return linkName=getRoleName();
		}
		return linkName;
	}
	
	
	public String getRoleName() throws Exception
	{
		// A deleted role has no Roles row left, so its name comes from the display name in the
		// published snapshot.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp=getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,this.getComponentType());
			String roleName=pubComp.getDisplayName();
			return roleName;
		}
		SelectQuery selectQuery=new SelectQueryImpl(new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles","ROLE_ID"));
		selectQuery.addSelectColumn(new Column("Roles","NAME"));
		// Filters on ROLE_ID equal to this patch's componentId, so at most the one matching role
		// is expected.
		Criteria criteria=ZCCriteria.get(new Column("Roles","ROLE_ID"),componentId,0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj=DataAccess.get(selectQuery);
		// Takes the first Roles row of the result and reads its NAME column.
		Row row=dataObj.getRow("Roles");
		String roleName= (String)row.get("NAME");
		
		return roleName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag and echoes it back.
		isLinkNameChanged=islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		
		// For deleted roles nothing is looked up, and whatever parentComponentId already holds is
		// returned unchanged.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
			Roles role = zcresource.getRoleEntity(componentId);
			parentComponentId = role.getParentRoleId();
		}
		
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		
		// Resolves the parent id first. A null id, or an id with no matching role, leaves
		// parentCompName at its previous value.
		Long parentID = getparentComponentId();
		
		if(parentID != null) {
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
			Roles role = zcresource.getRoleEntity(parentID);
			if(role != null) {
				 parentCompName = role.getName();
			}
			
		}
	
		
		return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		
		// Uses the snapshot's display name as the old link name, which matches getLinkName using
		// the role name. Without a snapshot, the previously held oldLinkName is returned.
		Published_Component pubComp=getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId,this.getComponentType());
		if(pubComp != null) {
			oldLinkName = pubComp.getDisplayName();
		}
		
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
		// Looks for a live role whose name equals this patch's link name, and returns its id or
		// null when none exists.
		Roles role = zcresource.getRoleEntity(this.getLinkName());
		if(role != null) {
			return role.getRoleId();
		}
		
		return null;
	}
	
	
	public Long getToMappedCompID() throws Exception{
		
		// Computed once. It follows the deletion-tracking record to its transfer-tracking record
		// to find the receiving role. Live roles leave it null.
		if(mappedToCompID == null) {
			if(status.equals(PackageConstants.PatchStatus.DELETED)) {
				Long delTrackingID=getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
				mappedToCompID=getDeletedComponentMeta().getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId();
			}
		}
		return mappedToCompID;
	}
	
	public String getToMappedCompName() throws Exception{
		
		// Resolves the target role through getToMappedCompID on every call. For live roles it
		// returns mappedToCompName untouched.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
			Roles role = zcresource.getRoleEntity(this.getToMappedCompID());
			mappedToCompName = role.getName();
		}
		
		return mappedToCompName;
	}
	
	
	
	
	@Override
	public void getTimeAndDeveloper() throws Exception {
		
		// Live roles report the role entity's last modification, and deleted roles report who
		// deleted them and when.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
			Roles roles = zcresource.getRoleEntity(this.componentId);
			modifiedTimeLong = roles.getModifiedDatetime();
			modifiedBy = roles.getModifiedBy();
		} else {
			Deleted_Component_Tracking deletedCompEntity=getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId,this.getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		
		// The parent id is fetched on every call, even when the display name is already cached.
		Long parentID = getparentComponentId();
		if(parentCompDisplayName == null) {
			if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
				ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
				Roles role = zcresource.getRoleEntity(parentID);
				parentCompDisplayName = role.getName();
			} else {
				// Deleted roles look up their parent's snapshot with the ROLE type, because a
				// role's parent is itself a role.
				Published_Component published_components=getZCPublishedComponentMeta().getPublishedComponentEntity(parentID,PackageConstants.CreatorComponentType.ROLE.getIntValue());
				if(published_components != null) {
				    parentCompDisplayName = published_components.getDisplayName();
				}
			}
		}
		
		return parentCompDisplayName;
	}
	
	@Override
	public Integer getSubType() throws Exception {
		// Roles carry no subtype.
		return null;
	}

}
