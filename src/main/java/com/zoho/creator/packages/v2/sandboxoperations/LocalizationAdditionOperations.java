/*
 * Handles application languages as package components, each identified by its language id. Listing
 * and tracking walk the app's language entities, while rename and delete act on the target app by
 * link name through the translation utility. The listing groups every localization-addition patch
 * under one Localization header. Diff content is null, the modified check is false, and dependency
 * filling does nothing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalizationAdditionOperations extends PatchOperations {
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception
	{
		// Adds the id of each language in iteration order; an app with no added languages gives an
		// empty list.
		List<Long> componentIdList = new ArrayList<Long>();
	
		Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
		while(languages.hasNext())
		{
			Application_Languages language = languages.next();
			componentIdList.add(language.getLanguageId());
		}
		return componentIdList;
	}
	public LocalizationAdditionOperations(PackageConstants.CreatorComponentType creatorComponentType){
		this.creatorComponentType= creatorComponentType;
	}
	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
		// The old link name is first resolved to a language id in the target app, because the
		// rename call takes that id and the new name.
		String oldLinkName = jsonObj.getString("oldLinkName");
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(jsonObj.getLong("targetAppID"));
		Long languageId = targetApp.getApplicationLanguageEntity(oldLinkName).getLanguageId();
		TranslationUtil.renameLanguage(languageId, jsonObj.getString("newLinkName"));
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception
	{
		// Deletion needs only the target app id and the language link name, with no id lookup.
		TranslationUtil.deleteLanguage(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"));
	}
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception
	{
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();

		while (languages.hasNext())
		{
			Application_Languages language = languages.next();
			// Tracking entries carry only the id, creator, modifier and modified time, with no
			// link or display names, and are added in step with the id list.
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			trackingObject.setComponentID(language.getLanguageId()).setCreatedBy(language.getCreatedBy()).setModifiedBy(language.getModifiedBy())
			.setModifiedTime(language.getModifiedDatetime()); 

			componentsIDList.add(language.getLanguageId());
			componentsList.add(trackingObject);
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);

		return trackingIPObject;
	}
	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception 
	{
		return null;
	}
	@Override
	public boolean isComponentModified(Long componentID,ZCApplication zcApp,ZCPublishedComponent zcPub) throws Exception 
	{
		return false;
	}
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues,PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		JSONObject jsonObject = new JSONObject();
		// Children are taken from the patches stored under LOCALIZATIONADDITION, so all added
		// languages appear inside a single Localization entry, which is appended to the JSONArray
		// held under array.
		jsonObject.put("children", (Collection) patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.LOCALIZATIONADDITION));
		jsonObject.put("header", "Localization");
		jsonArray.put(jsonObject);
	
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
	
	
}
