/*
 * Represents a language added to the application's localization as a patch of type
 * LOCALIZATIONADDITION, where componentId is the language id. For live patches the language row is
 * fetched once from Application_Languages and cached; its LANGUAGE code is the link name and,
 * mapped through the translation language map, the display name. Time and developer are then read
 * from the language entity found by that link name, so getTimeAndDeveloper relies on getLinkName
 * resolving first. Deleted patches use the old names and deleted-component tracking instead.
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
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class LocalizationAdditionPatch extends Patch 
{
	private LocalizationAdditionPatch(CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}
	public static LocalizationAdditionPatch getInstance(Long componentId)
	{
		return new LocalizationAdditionPatch(CreatorComponentType.LOCALIZATIONADDITION, componentId);
	}
	/**
	 * Cached Application_Languages row for this language; null until getApplicationLanguageRow
	 * first runs.
	 */
	private Row appLanguageEntry;
	@Override
	public String getDisplayName() throws Exception 
	{
		if(displayName == null) 
		{
			if(!(getStatus().equals(PatchStatus.DELETED)))
			{
				String name =getApplicationLanguageRow().getString("LANGUAGE");
				// Maps the code to a readable name; a code absent from the map yields null, with
				// no fallback to the code itself.
				displayName = (String)TranslationUtil.getLanguageMap().get(name);
			}
			else
			{
				displayName = getOldDisplayName();
			}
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
			if(!(getStatus().equals(PatchStatus.DELETED)))
			{
				// The raw LANGUAGE code, unmapped.
				linkName = getApplicationLanguageRow().getString("LANGUAGE");
			}
			else
			{
				linkName = getOldLinkName();
			}
		}
		return linkName;
	}
	@Override
	public Long getComponentWithSameName() throws Exception
	{
		return null;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception 
	{
		if(!(status.equals(PatchStatus.DELETED)))
		{
			// Looks up by the language code obtained from getLinkName, not by componentId, which
			// triggers the row query on first use.
			Application_Languages language = getZCApplication().getApplicationLanguageEntity(getLinkName());
			modifiedTimeLong = language.getModifiedDatetime();
			modifiedBy = language.getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity =getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong =deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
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
		return null;
	}
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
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
		return null;
	}
	public Row getApplicationLanguageRow() throws DataAccessException
	{
		if(appLanguageEntry == null)
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
			selectQuery.addSelectColumn(new Column("Application_Languages","*"));
			// Matches both the language id and the current application id, so the same language id
			// under another application is not picked up; the two criteria are combined with and.
			Criteria criteria = ZCCriteria.get(new Column("Application_Languages","LANGUAGE_ID"), getComponentId(), 0);
			Criteria criteria1 = ZCCriteria.get(new Column("Application_Languages","APPLICATION_ID"), getZCApplication().getApplicationId(), 0);
			selectQuery.setCriteria(criteria.and(criteria1));
			DataObject dobj =DataAccess.get(selectQuery);
			// The row is kept for later calls, so the query runs once per patch.
			appLanguageEntry = dobj.getRow("Application_Languages"); 
		}
		return appLanguageEntry;
	}
	@Override
	public String[] getBreadCrumb() throws Exception {
		// A single-level breadcrumb, so the split yields ["Localization"].
		breadCrumb = "Localization";
		return breadCrumb.split("/");
	}
	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}
	@Override
	public CreatorComponentType getParentComponentType() throws Exception 
	{
		return null;
	}
}
