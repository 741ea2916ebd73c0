/*
 * Builds the package patch for a page or for one of its mobile or tablet device configurations.
 * For PAGE, componentId is the page id. For the device types it is a device configuration id, and
 * getPageIdForDevice maps it to the owning page, either through Page_Device_Config or, once
 * deleted, through the parent of its deletion-tracking record. Display name, link name and the
 * parent name fields all resolve to the owning page, and they are cached in inherited fields.
 * Modification details come from the page entity, the matching Page_Device_Config row, or deletion
 * tracking, depending on type and status.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class PagePatch extends SectionComponentsPatch {

	private PagePatch(PackageConstants.PackageComponentTypes packageComponentType,Long componentId) {
		super(packageComponentType,componentId);
	}

	protected static PagePatch getInstance(PackageConstants.PackageComponentTypes packageComponentType,Long componentId) { 
		return (new PagePatch(packageComponentType,componentId));
	}
	
	@Override
	public String getDisplayName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) { 
			ZCPublishedComponent zcPub =  MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null) { 
			// Device configurations carry no name of their own, so a mobile or tablet
			// configuration reports the display name of the page that owns it.
			if(!(packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGEMOBILECONFIGURATION)) && !(packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGETABLETCONFIGURATION))) {
				displayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
			else { 
				displayName = getZCApplication().getPageComponentEntity(getPageIdForDevice()).getDisplayName();
			}
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		if(status.equals( PackageConstants.PatchStatus.DELETED)) { 
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null) { 
			if(!(packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGEMOBILECONFIGURATION)) && !(packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGETABLETCONFIGURATION))) {
				// The link name is the page's component name, taken from this id for a page or
				// from the owning page for a device configuration.
				linkName = getZCApplication().getPageComponentName(componentId);
			}
			else { 
				linkName = getZCApplication().getPageComponentName(getPageIdForDevice());
			}
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag in the inherited field and echoes it back.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	
	/**
	 * Resolves the owning page id. A deleted patch goes from its deletion-tracking record to that
	 * record's parent entry, and a live one reads ZCPAGES_ID from the Page_Device_Config row whose
	 * DEVICE_CONFIG_ID equals componentId.
	 */
	public Long getPageIdForDevice() throws Exception { 
		Long compId = null;
		if(status.equals(PackageConstants.PatchStatus.DELETED)) { 
			ZCDeletedComponentTracking zcDeleted = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Long ZCdeletedID = zcDeleted.getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			compId = zcDeleted.getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		}
		else {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
			selectQuery.addSelectColumn(new Column("Page_Device_Config" ,"*"));
			Criteria criteria = CDACriteria.get(new Column("Page_Device_Config","DEVICE_CONFIG_ID"), componentId,0);
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			Row row = dataObj.getRow("Page_Device_Config");
			// If no configuration row matches, compId stays null and null is returned.
			if(row != null) { 
				compId = (Long) row.get("ZCPAGES_ID");
			}
		}
		return compId;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// Reset on every call so no stale value is returned: a PAGE has no parent, while device
		// types report their owning page.
		parentComponentId = null;
		if(!packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGE)) { 
			parentComponentId = getPageIdForDevice();
		}
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		// The parent name is this patch's own link name, which for device types already is the
		// owning page's name; it is cached after the first call.
		if(parentCompName == null) { 
			parentCompName = getLinkName();
		}
		return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,getComponentType());
		if(pubComp != null) { 
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			// Finds a page in the application with the same link name; MissingMetaObjectException
			// means there is none, and the method returns null.
			return getZCApplication().getPage(getLinkName()).getPageId();
		}
		catch (MissingMetaObjectException e) {
			return null;
		}
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			if(packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGE)) {
				// A live page reads its modified time and user from its own page entity.
				modifiedTimeLong = getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
				modifiedBy	 = getZCApplication().getPageComponentEntity(componentId).getModifiedBy();
			}
			else { 
				// A mobile configuration matches DEVICE_TYPE 2, and every other non-page type
				// matches 3.
				Integer deviceType = packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGEMOBILECONFIGURATION)?2:3;
				// The row is chosen by owning page id plus device type rather than by componentId,
				// and it is read through DataAccess directly instead of the cached layer.
				Criteria cri = CDACriteria.get(new Column("Page_Device_Config","ZCPAGES_ID"), getPageIdForDevice(),0);
				cri = cri.and(new Column("Page_Device_Config","DEVICE_TYPE"),deviceType,0);
				DataObject dob = DataAccess.get("Page_Device_Config", cri);
				Row row = dob.getRow("Page_Device_Config");
				// With no matching row, modifiedTimeLong and modifiedBy keep their previous
				// values.
				if(row != null) {
					modifiedTimeLong = (Long)row.get("MODIFIED_DATETIME");
					modifiedBy = (Long)row.get("MODIFIED_BY");
				}
			}
		}
		else {
			// Deleted pages and configurations take the deletion time and user from
			// deleted-component tracking for this id and type.
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().
					getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		// The parent display name is cached from getDisplayName, which already resolves to the
		// owning page.
		if(parentCompDisplayName == null) { 
			parentCompDisplayName = getDisplayName();
		}
		return parentCompDisplayName;
	}

}
