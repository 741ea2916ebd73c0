/*
 * Describes one role as a patch component. While the patch status is not DELETED it reads live
 * application metadata; once DELETED it reads the published-component and deleted-component
 * tracking records instead. Display and link names both come from getRoleName and are cached in
 * the inherited fields after the first call. The parent is the role's parent role, so for a live
 * role both parent names are that role's name. For a deleted role, getToMappedCompID and
 * getToMappedCompName follow the transfer tracking record to the role it was transferred to.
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
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class RolePatch extends Patch{

	/**
	 * Id of the role a deleted role was transferred to, filled lazily by getToMappedCompID; it
	 * stays null while the status is not DELETED.
	 */
	public Long mappedToCompID;
	/**
	 * Name of that transfer target, set by getToMappedCompName on each call for a deleted role.
	 */
	public String mappedToCompName;
	/**
	 * Private, so instances come from getInstance, which fixes the component type to ROLE.
	 */
	private RolePatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static RolePatch getInstance(Long componentId) {
		return new RolePatch(CreatorComponentType.ROLE, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// The role name is the display name; it is looked up once and then reused.
		if(displayName==null)
			return displayName=getRoleName();
		else
			return displayName;
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		// The link name is also the role name, cached in its own field separately from
		// displayName.
		if(linkName==null)
			return linkName=getRoleName();
		else
			return linkName;
		
	}
	public String getRoleName() throws Exception {
		// A deleted role takes its name from the published snapshot, since the live Roles row is
		// not consulted for that status.
		if (status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = this.getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
			 String roleName=pubComp.getDisplayName();
			 return roleName;
		}
		SelectQuery selectQuery=new SelectQueryImpl(new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles","ROLE_ID"));
		selectQuery.addSelectColumn(new Column("Roles","NAME"));
		// The criteria matches ROLE_ID against componentId; the third argument to ZCCriteria.get
		// is passed as 0.
		Criteria criteria=ZCCriteria.get(new Column("Roles","ROLE_ID"), componentId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj=DataAccess.get(selectQuery);
		// getRow returns the first Roles row of the result, and ROLE_ID is matched against a
		// single id.
		Row row=dataObj.getRow("Roles");
		String roleName=(String) row.get("NAME");
		return roleName;
	}  
	
	@Override
	public Long getComponentWithSameName() throws Exception {
		// Finds a role in the same application whose name equals this patch's link name and
		// returns its id, or null when none exists.
		ZCAppResource zcresource=MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
		Roles role=zcresource.getRoleEntity(this.getLinkName());
		if(role!=null)
		return role.getRoleId();
		else
		return null;
	}

	public Long getToMappedCompID() throws Exception {
		// Only a deleted role resolves a target. Its deleted-component tracking record for this id
		// and type gives a tracking id, and the transfer record for that id gives the target
		// component. The result is cached once found.
		if(mappedToCompID==null && status.equals(PatchStatus.DELETED))
		{
			Long delTrackingID=this.getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
			mappedToCompID=this.getDeletedComponentMeta().getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId() ;
		}
		return mappedToCompID;
	}

	public String getToMappedCompName() throws Exception {
		// A deleted role recomputes the name on every call by loading the transfer target's role
		// entity. Any other status returns whatever mappedToCompName already holds.
		if(status.equals(PatchStatus.DELETED))
		{	
			ZCAppResource zcresource=MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
			Roles role=zcresource.getRoleEntity(this.getToMappedCompID());
			mappedToCompName=role.getName();
		}
		return mappedToCompName;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		// A live role takes its modified time and user from the role entity; a deleted role takes
		// the deletion time and user from its tracking record.
		if(!status.equals(PatchStatus.DELETED)) {
			ZCAppResource zcresource=MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
			Roles roles = zcresource.getRoleEntity(this.componentId);
			this.modifiedTimeLong = roles.getModifiedDatetime();
			this.modifiedBy = roles.getModifiedBy();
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
		return null;
		
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		// The parent id is fetched on every call, but the name is cached once it is non-null.
		Long parentID = this.getImmediateParentComponentId();
		
		if (parentComponentLinkName == null && parentID != null) {
			 if(!status.equals(PatchStatus.DELETED)) {	
					ZCAppResource zcresource=MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
					Roles role=zcresource.getRoleEntity(parentID);
					parentComponentLinkName=role.getName();
			 }else {
			// For a deleted role the parent is looked up among published components as a ROLE.
			// With no snapshot the name stays null and the lookup runs again on the next call.
			Published_Component published_components=this.getZCPublishedComponentMeta().getPublishedComponentEntity(parentID, CreatorComponentType.ROLE.getIntValue());
				 if(published_components != null) {
					 parentComponentLinkName = published_components.getLinkName();
				 }
				}
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		Long parentID = this.getImmediateParentComponentId();
		if (parentComponentDisplayName == null && parentID != null) {
			 if(!status.equals(PatchStatus.DELETED)) {
					ZCAppResource zcresource=MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
					Roles role=zcresource.getRoleEntity(parentID);
					parentComponentDisplayName=role.getName();
			 }else {
			// Same lookup as the link-name variant, but it reads the snapshot's display name.
			Published_Component published_components=this.getZCPublishedComponentMeta().getPublishedComponentEntity(parentID, CreatorComponentType.ROLE.getIntValue());
				 if(published_components != null) {
					 parentComponentDisplayName = published_components.getDisplayName(); 
				 }
				}
		}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		// A live role refreshes parentComponentId from the role's parent role id on each call. A
		// deleted role returns whatever the inherited field holds, because nothing here sets it.
		if(!status.equals(PatchStatus.DELETED)) {
			ZCAppResource zcresource=MetaManagerBeanImpl.getInstance().getResource(this.getZCApplication().getApplicationId());
			Roles role=zcresource.getRoleEntity(componentId);
			parentComponentId=role.getParentRoleId();
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// Splitting on '/' gives three crumbs: "Permissions", "Roles & Statuses", "Roles".
		this.breadCrumb = "Permissions/Roles & Statuses/Roles";
		return this.breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}
}
