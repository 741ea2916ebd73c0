/*
 * Describes a language added to an application as a package patch component, where componentId is
 * the language's id. The link name is the LANGUAGE column of the Application_Languages row that
 * matches that id and the current application. The display name is that value looked up in the
 * translation language map. A deleted patch takes both names from its published-component record
 * instead. For a live language, getTimeAndDeveloper calls getLinkName and loads the language
 * entity by that name, so the link-name lookup must succeed before the time and author can be
 * filled.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class LocalizationAdditionPatch extends Patch {

	private LocalizationAdditionPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	public static LocalizationAdditionPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		return new LocalizationAdditionPatch(creatorComponentType, componentId);
	}	

	@Override
	public String getDisplayName() throws Exception {
		// Deleted patches always reread the published record, which overwrites a cached name; a
		// null name there falls through to the database query below.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null) 
		{
			// Selects every column of the row whose LANGUAGE_ID equals componentId and whose
			// APPLICATION_ID is the current application's, with the two criteria joined by and.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
	        selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
	        Criteria criteria = ZCCriteria.get(new Column("Application_Languages","LANGUAGE_ID"),componentId,0);
	        Criteria criteria1 = ZCCriteria.get(new Column("Application_Languages","APPLICATION_ID"),getZCApplication().getApplicationId(),0);
	        selectQuery.setCriteria(criteria.and(criteria1));
	       
	        // Runs through the persistence handle from getCachedPer, then reads the
	        // Application_Languages row of the result.
	        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Row row = dobj.getRow("Application_Languages");
	        String name = (String) row.get("LANGUAGE");
	        // If the map has no entry for this LANGUAGE value, displayName stays null, so the next
	        // call runs the query again.
	        String lname = TranslationUtil.getLanguageMap().get(name);
	        displayName = lname;
		}
		
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null) 
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
	        selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
	        Criteria criteria = ZCCriteria.get(new Column("Application_Languages","LANGUAGE_ID"),componentId,0);
	        Criteria criteria1 = ZCCriteria.get(new Column("Application_Languages","APPLICATION_ID"),getZCApplication().getApplicationId(),0);
	        selectQuery.setCriteria(criteria.and(criteria1));
	       
	        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Row row = dobj.getRow("Application_Languages");
	        // The raw LANGUAGE value is kept here, unlike the display name, which passes through
	        // the language map.
	        linkName = (String) row.get("LANGUAGE");
		}	
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		this.isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}

	@Override
	public String getParentComponentName() throws Exception {
		return null;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Read on each call; without a published record the earlier value is returned, which may
		// be null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) 
		{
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
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			// Goes through getLinkName, which may run the Application_Languages query, then finds
			// the language entity by that LANGUAGE value.
			Application_Languages language = getZCApplication().getApplicationLanguageEntity(getLinkName());
			modifiedTimeLong = language.getModifiedDatetime();
			modifiedBy = language.getModifiedBy();
		}
		else 
		{
			// A removed language is tracked by componentId and type, giving the deletion time and
			// who deleted it.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
}
