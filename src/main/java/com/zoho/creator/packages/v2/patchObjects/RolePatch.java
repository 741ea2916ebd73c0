/*
 * Describes one role as a package patch. Its display name and link name are both the role's name.
 * That name is read from the live Roles table, or, once the role is deleted, from its
 * published-component record. Most lookups branch on status: while the role exists they use the
 * application's role resources, and after deletion they use deletion and published-component
 * tracking. Parent data is the parent role, found through getImmediateParentComponentId, which
 * both parent-name methods call first. For a deleted role, getToMappedCompID follows deletion and
 * transfer tracking to the role it was mapped to, and getToMappedCompName resolves that role's
 * name.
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
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class RolePatch extends Patch {
	
	/**
	 * Id of the role a deleted role was transferred to; filled lazily by getToMappedCompID and
	 * reused once set.
	 */
	public Long mappedToCompID;
	/**
	 * Name of that target role, reassigned by getToMappedCompName on each call for a deleted
	 * patch.
	 */
	public String mappedToCompName;
	
	private RolePatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	/**
	 * The constructor is private, so this factory is the only way to build a RolePatch; it fixes
	 * the type to ROLE.
	 */
	public static RolePatch getInstance(Long componentId) {
		return new RolePatch(CreatorComponentType.ROLE, componentId);
	}
	
	/**
	 * Resolves the role name on the first call and caches it in displayName, so later calls skip
	 * the lookup even if the status changes.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if (displayName == null) {
			displayName = getRoleName();
			return displayName;
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	/**
	 * The link name is the same role name as the display name, cached separately in linkName on
	 * first call.
	 */
	@Override
	public String getLinkName() throws Exception {
		if (linkName == null) {
			return linkName = getRoleName();
		}
		return linkName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	/**
	 * Looks up a role in the current application by this patch's link name, which is its role
	 * name, and returns that role's id, or null when no role has that name.
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		ZCAppResource zcresource = getZCApplication().getResource();
		Roles role = zcresource.getRoleEntity(getLinkName());
		if(role != null) {
			return role.getRoleId();
		}
		return null;
	}

	/**
	 * A live role takes its modification time and user from the role entity; a deleted one takes
	 * the deletion time and user from the deletion tracking row for this id and type.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			ZCAppResource zcresource = getZCApplication().getResource();
			Roles roles = zcresource.getRoleEntity(componentId);
			modifiedTimeLong = roles.getModifiedDatetime();
			modifiedBy = roles.getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	/**
	 * Splits into two levels: Permissions and Roles & Statuses.
	 */
	@Override
	public String[] getBreadCrumb() throws Exception {
		breadCrumb = "Permissions/Roles & Statuses";
		return breadCrumb.split("/");
	}
	
	public String getRoleName() throws Exception {
		// A deleted role's name is the display name kept on its published-component record.
		if(status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			String roleName = pubComp.getDisplayName();
			return roleName;
		}

		// A live role is read straight from the Roles table, selecting ROLE_ID and NAME with a
		// criteria on ROLE_ID against componentId; the name is taken from the Roles row of the
		// result.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
		selectQuery.addSelectColumn(new Column("Roles", "NAME"));

		Criteria criteria = ZCCriteria.get(new Column("Roles", "ROLE_ID"),
				componentId, 0);
		selectQuery.setCriteria(criteria);
		
		DataObject dataObj = DataAccess.get(selectQuery);
		Row row = dataObj.getRow("Roles");
		String roleName = (String) row.get("NAME");
		
		return roleName;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	/**
	 * Resolves the parent role id first. The name is looked up only when none is cached and a
	 * parent exists; otherwise the cached value, possibly null, is returned.
	 */
	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		Long parentID = getImmediateParentComponentId();
		if (parentComponentLinkName == null && parentID != null) {
			if (!status.equals(PatchStatus.DELETED)) {
				ZCAppResource zcresource = getZCApplication().getResource();
				Roles role = zcresource.getRoleEntity(parentID);
				parentComponentLinkName = role.getName();
			} else {
				// A role's parent is a role, so the published record is fetched with the ROLE
				// type; if no record is found the field stays null and the lookup repeats on the
				// next call.
				Published_Component published_components = getZCPublishedComponentMeta()
						.getPublishedComponentEntity(parentID, Integer.valueOf(PackageConstants.CreatorComponentType.ROLE.getIntValue()));
				if (published_components != null) {
					parentComponentLinkName = published_components.getLinkName();
				}
			}
			return parentComponentLinkName;
		}

		return parentComponentLinkName;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}

	/**
	 * Same lookup as the link-name variant but cached separately in parentComponentDisplayName; a
	 * live parent uses its role name for both.
	 */
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		Long parentID = getImmediateParentComponentId();
		if (parentComponentDisplayName == null && parentID != null) {
			if (!status.equals(PatchStatus.DELETED)) {
				ZCAppResource zcresource = getZCApplication().getResource();
				Roles role = zcresource.getRoleEntity(parentID);
				parentComponentDisplayName = role.getName();
			} else {
				Published_Component published_components = getZCPublishedComponentMeta()
						.getPublishedComponentEntity(parentID, Integer.valueOf(PackageConstants.CreatorComponentType.ROLE.getIntValue()));
				if (published_components != null) {
					parentComponentDisplayName = published_components.getDisplayName();
				}
			}
			return parentComponentDisplayName;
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

	/**
	 * For a live role, reloads parentComponentId from the role's parent role id on every call; for
	 * a deleted role, returns whatever the field already holds without any lookup.
	 */
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if (!status.equals(PatchStatus.DELETED)) {
			ZCAppResource zcresource = getZCApplication().getResource();
			Roles role = zcresource.getRoleEntity(componentId);
			parentComponentId = role.getParentRoleId();
		}
		return parentComponentId;
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}
	
	/**
	 * For a deleted role this takes two steps: find its deletion tracking row by id and type, then
	 * use that row's id to read the transfer record and its target component id. A live role
	 * returns the field unchanged.
	 */
	public Long getToMappedCompID() throws Exception {
		if (mappedToCompID == null && status.equals(PatchStatus.DELETED)) {
			Deleted_Component_Tracking delCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId,
							creatorComponentType.getIntValue());
			Long delTrackingID = delCompEntity.getDeletedComponentTrackingId();
			mappedToCompID = getDeletedComponentMeta()
					.getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId();
		}
		return mappedToCompID;
	}
	
	/**
	 * For a deleted role, re-resolves the target through getToMappedCompID and reads that role's
	 * name from the app resources on every call; for a live role, returns the field unchanged.
	 */
	public String getToMappedCompName() throws Exception {
		if (status.equals(PatchStatus.DELETED)) {
			ZCAppResource zcresource = getZCApplication().getResource();
			Roles role = zcresource.getRoleEntity(getToMappedCompID());
			mappedToCompName = role.getName();
		}
		return mappedToCompName;
	}
}
