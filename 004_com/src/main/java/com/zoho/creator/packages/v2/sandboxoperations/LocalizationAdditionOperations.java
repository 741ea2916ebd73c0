/*
 * Treats each language added to an application as a component identified by its language id.
 * getComponentsList and getMetaData walk the same language entities, so the ids they return match.
 * getMetaData pairs each id with a tracking object holding the language's creator, last modifier
 * and modification time. Rename, delete and dependency filling do nothing, getDiffContent returns
 * null, and isComponentModified always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalizationAdditionOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList=new ArrayList<Long>();
		// Each language entity adds its language id, in iterator order; an application with no
		// languages yields an empty list.
		Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
		while(languages.hasNext()){
			Application_Languages language=languages.next();
			componentIdList.add(language.getLanguageId());
		}
		
		return componentIdList;
	}
	
	
	public LocalizationAdditionOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {

	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {

	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		
		// Two lists are built side by side with one entry per language: ids in componentsIDList
		// and the matching tracking objects in componentsList, in the same order.
		TrackingInputObject trackingIPObject=new TrackingInputObject();
		
		List<Long> componentsIDList=new ArrayList<Long>();
		List<TrackingMetaObject> componentsList=new ArrayList<TrackingMetaObject>();
		
		Iterator<Application_Languages> languages= app.getApplicationLanguageEntities();
		while( languages.hasNext() ){
			// A fresh object per language keeps entries from sharing fields.
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			
			Application_Languages language = languages.next();
			trackingObject.setComponentID(language.getLanguageId());
			trackingObject.setCreatedBy(language.getCreatedBy());
			trackingObject.setModifiedBy(language.getModifiedBy());
			trackingObject.setModifiedTime(language.getModifiedDatetime());
			
			componentsIDList.add(language.getLanguageId());
			componentsList.add(trackingObject);
		}
		// Both lists are set even when empty, so callers get empty lists rather than unset values.
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		// Language additions are never reported as modified.
		return false;
	}


	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {		
	}

}
