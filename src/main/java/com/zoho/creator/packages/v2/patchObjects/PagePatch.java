/*
 * Represents a page as a package patch in one of three forms, chosen by the static factories: the
 * web page itself, its mobile configuration or its tablet configuration. Names, parent id and
 * modification data are looked up on first use through the application metadata or the
 * Page_Device_Config table and cached in inherited fields, while deleted patches read from
 * deleted-component tracking instead. For the device forms the parent id is the owning page's id,
 * so their link and display names resolve to that page's names. Device forms are hidden and report
 * PAGE as their parent type, and a patch can absorb other patches through addIntoListingInput.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;

public class PagePatch extends SectionComponentsPatch
{
	/**
	 * Keys of patches absorbed by addIntoListingInput, in call order, returned as is by
	 * getHiddenComponents; the same key can appear more than once.
	 */
	private List<String> devicePatchKeys = new ArrayList<String>();
	
	/**
	 * Private, so instances come only from the three factories, each of which fixes the component
	 * type.
	 */
	private PagePatch(PackageConstants.CreatorComponentType packageComponentType, Long componentId)
	{
		super(packageComponentType, componentId);
	}

	public static PagePatch getWebPageInstance(Long componentId)
	{
		return new PagePatch(PackageConstants.CreatorComponentType.PAGE, componentId);
	}
	
	public static PagePatch getMobilePageInstance(Long componentId)
	{
		return new PagePatch(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION, componentId);	
	}
	
	public static PagePatch getTabletPageInstance(Long componentId)
	{
		return new PagePatch(PackageConstants.CreatorComponentType.PAGETABLETCONFIGURATION, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception
	{
		// Cached after the first call. A live patch asks the application for the name of the page
		// id from getImmediateParentComponentId, and a deleted one falls back to its stored old
		// name.
		if(displayName == null)
		{
			displayName = !this.isDeletedPatch() ?
					getZCApplication().getPageComponentDisplayName(this.getImmediateParentComponentId())
							: this.getOldDisplayName();			
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception
	{
		
	}

	@Override
	public String getLinkName() throws Exception 
	{
		if(linkName == null)
		{
			linkName = !this.isDeletedPatch() ?
					getZCApplication().getPageComponentName(this.getImmediateParentComponentId())
							: this.getOldLinkName();			
		}
		return linkName;
	}
	
	public Long getPageIdForDevice() throws Exception
	{
		Long pageId = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
		selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
		selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
		
		// Matches the config row whose DEVICE_CONFIG_ID is this component's id. When no row
		// matches, the method returns null.
		Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"), this.getComponentId(), 0);
		
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Row row = dataObj.getRow("Page_Device_Config");
		if(row != null)
		{
			pageId = (Long) row.get("ZCPAGES_ID");
		}
		return pageId;		
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception
	{
		try
		{
			return getZCApplication().getPage(getLinkName()).getPageId();
		}
		catch (MissingMetaObjectException e)
		{
			return null;
		}
	}
	
	@Override
	public void getTimeAndDeveloper() throws Exception
	{
		// Filled once, and only when both fields are still null.
		if(modifiedTimeLong == null && modifiedBy == null)
		{
			if(!status.equals(PackageConstants.PatchStatus.DELETED))
			{			
				if(creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE))
				{
					modifiedTimeLong = getZCApplication().getPageComponentEntity(componentId).getModifiedDatetime();
					modifiedBy = getZCApplication().getPageComponentEntity(componentId).getModifiedBy();
				}
				else
				{	
					// device type: 2 for mobile, 3 for tablet
					Integer deviceType = creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION) ? 2 : 3;
					
					// Device timestamps come from the owning page's config row with the matching
					// device type, not from the page entity. If no row is found, both fields stay
					// null and a later call queries again.
					Criteria cri = ZCCriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), this.getPageIdForDevice(), 0);
					cri = cri.and(new Column("Page_Device_Config", "DEVICE_TYPE"), deviceType, 0);
					
					DataObject dob = DataAccess.get("Page_Device_Config", cri);
					Row row = dob.getRow("Page_Device_Config");
					if(row != null)
					{
						modifiedTimeLong = (Long) row.get("MODIFIED_DATETIME");
						modifiedBy = (Long) row.get("MODIFIED_BY");
					}
				}
			}
			else
			{
				// A deleted patch takes the tracking entity's deletion time and deleting user as
				// its modification data.
				Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
				modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
				modifiedBy = deletedCompEntity.getDeletedBy();
			}
		}
	}

	@Override
	public Integer getSubType() throws Exception
	{
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception 
	{
		// The root is the same as the immediate parent, because a page is the top of its own
		// hierarchy.
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception
	{
		if(parentComponentLinkName == null)
			parentComponentLinkName = this.getLinkName();
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception 
	{
		if(parentComponentDisplayName == null)
			parentComponentDisplayName = this.getDisplayName();
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception 
	{
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception
	{
		return rootParentComponentId = getImmediateParentComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception 
	{
		if(parentComponentId == null)
		{
			// A web page is its own parent. A device configuration resolves to its owning page,
			// from Page_Device_Config while live or from the parent tracking entity once deleted.
			// A null result is not cached, so the next call looks it up again.
			parentComponentId = this.getComponentId();
			if(!getCreatorComponentType().equals(PackageConstants.CreatorComponentType.PAGE))
			{
				if(!this.isDeletedPatch())
					parentComponentId = this.getPageIdForDevice();
				else
				{
					Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
					parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
				}
			}
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception 
	{
		// A single segment, so the split yields just the one element "Page".
		breadCrumb = "Page";
		return breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception
	{
		if(!creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE))
		{
			return true;
		}
		return false;
	}
	
	public void addIntoListingInput(Patch patch) throws DataAccessException, Exception
	{
		// Keeps the newest modification: with this patch at 100, a patch at 150 replaces the time
		// and author with its own, while a patch at 90 or with a null time leaves them unchanged.
		// Only a patch that is neither added nor deleted is marked MODIFIED.
		if(this.getModifiedTimeLong() == null || (patch.getModifiedTimeLong() != null && patch.getModifiedTimeLong() > this.getModifiedTimeLong()))
		{
			modifiedTimeLong = patch.getModifiedTimeLong();
			modifiedBy = patch.getModifiedBy();
			modifiedByName = patch.getModifiedByName();
			
			if(!this.isAddedPatch() && !this.isDeletedPatch())
			{
				status = PackageConstants.PatchStatus.MODIFIED;
			}
		}
		// The key is recorded whether or not the timestamps were taken.
		devicePatchKeys.add(patch.getPatchKey());
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception
	{
		// Only the device forms report a parent type; a web page returns null.
		if(this.isHiddenPatch())
			return PackageConstants.CreatorComponentType.PAGE;
		return null;
	}
	
	public List<String> getHiddenComponents()
	{
		return devicePatchKeys;
	}
}
