/*
 * Resolves patch metadata for a page or for one of its mobile or tablet device configurations:
 * names, parent page, last modifier and modification time. For a patch in DELETED status, values
 * come from the published-component snapshot and the deleted-component tracking records, since the
 * live page may be gone. Otherwise they come from the live page entity or the Page_Device_Config
 * table. A device configuration is mapped to its owning page through getPageIdForDevice, which the
 * name, parent and timestamp lookups call. Names are kept in inherited fields, so parent-name
 * getters reuse values that earlier calls already filled.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class PagePatch extends SectionComponentsPatch {

	private PagePatch(CreatorComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}

	/**
	 * The constructor is private, so this factory is the only way to create an instance.
	 */
	public static PagePatch getInstance(CreatorComponentType packageComponentType, Long componentId){
		return new PagePatch(packageComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception{
		// A deleted page is read from its published snapshot; if that snapshot has no display
		// name, the live-entity fallback below still runs.
		if(status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null){
			// Device configurations have no display name of their own, so the owning page's name
			// is shown.
			if(creatorComponentType.equals(CreatorComponentType.PAGEMOBILECONFIGURATION) || creatorComponentType.equals(CreatorComponentType.PAGETABLETCONFIGURATION)){
				displayName = getZCApplication().getPageComponentEntity(getPageIdForDevice()).getDisplayName();
			}else{
				displayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName(); 
			}
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null){
			if(creatorComponentType.equals(CreatorComponentType.PAGEMOBILECONFIGURATION) || creatorComponentType.equals(CreatorComponentType.PAGETABLETCONFIGURATION)){
				linkName = getZCApplication().getPageComponentName(getPageIdForDevice());
			}else{
				linkName = getZCApplication().getPageComponentName(componentId); 
			}
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	/**
	 * Returns the page that owns a device configuration, or null when no Page_Device_Config row
	 * matches.
	 */
	public Long getPageIdForDevice() throws Exception {
		Long compId =null;
		if(status.equals(PatchStatus.DELETED)) {
			// Deleted configurations are traced through two tracking records: the component's own
			// entry gives a tracking id, and the parent entry for that id holds the page id.
			Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType()).getDeletedComponentTrackingId();
			compId=getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
		}else{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
			selectQuery.addSelectColumn(new Column("Page_Device_Config","*"));
			// Here componentId is the device configuration id, matched exactly against
			// DEVICE_CONFIG_ID, and the query goes through the cached persistence layer.
			Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config","DEVICE_CONFIG_ID"), componentId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			Row row = dataObj.getRow("Page_Device_Config");
			if (row != null) {
				compId = (Long) row.get("ZCPAGES_ID");
			}
		}
		return compId;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// Reset on every call so a PAGE never keeps a stale parent; only device configurations get
		// the owning page as parent.
		parentComponentId = null;
		if (!(creatorComponentType.equals(CreatorComponentType.PAGE))) {
			parentComponentId = getPageIdForDevice();
		}
		return parentComponentId;
	}

	@Override
	public String getParentComponentName() throws Exception {
		// For a device configuration, getLinkName already yields the page's name, which is the
		// parent here; the value is fetched once and then reused.
		if(parentCompName == null){
			parentCompName = getLinkName();
		}
		return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// The published snapshot holds the name from the last publish; when none exists, the field
		// keeps whatever it held before.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null){
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		Long componentWithSameName = null;
		try{
			// Looks up a live page by the current link name; a device configuration therefore
			// matches its own owning page.
			componentWithSameName = getZCApplication().getPage(getLinkName()).getPageId();
		}catch(MissingMetaObjectException e){
			// no page with this link name exists
		}
		return componentWithSameName;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {

			if(creatorComponentType.equals(CreatorComponentType.PAGE)){
				modifiedTimeLong = getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
				modifiedBy = getZCApplication().getPageComponentEntity(componentId).getModifiedBy();
			}else{

				// device type: 2 for mobile configuration, 3 for tablet configuration
				Integer deviceType;
				// Any type other than PAGE and PAGEMOBILECONFIGURATION gets device type 3.
				if(creatorComponentType.equals(CreatorComponentType.PAGEMOBILECONFIGURATION)){
					deviceType = 2;
				}else{
					deviceType = 3;
				}
				// Rows are keyed by owning page plus device type, not by the configuration id, and
				// are read uncached through DataAccess.
				Criteria cri = ZCCriteria.get(new Column("Page_Device_Config","ZCPAGES_ID"),getPageIdForDevice(),0);
				cri = cri.and(new Column("Page_Device_Config","DEVICE_TYPE"),deviceType,0);
				DataObject dob = DataAccess.get("Page_Device_Config",cri);
				Row row = dob.getRow("Page_Device_Config");		
				// When no row matches, the modified time and modifier keep their previous values.
				if (row != null) {
					modifiedTimeLong = (Long) row.get("MODIFIED_DATETIME");
					modifiedBy = (Long) row.get("MODIFIED_BY");
				}
			}
		}
		else{
			// For deleted components, the deletion time and the user who deleted the component
			// stand in for the modification details.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()); 
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public Integer getSubType() throws Exception
	{
		return null;
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {

		// A page is its own parent for display purposes, so this reuses getDisplayName once and
		// caches the result.
		if(parentCompDisplayName == null){
			parentCompDisplayName = getDisplayName();
		}
		return parentCompDisplayName;
	}

}
