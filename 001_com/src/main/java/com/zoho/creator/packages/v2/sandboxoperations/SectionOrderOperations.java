/*
 * Supplies the section-order patch operations: the whole application is tracked as one component,
 * keyed by its application ID, and its metadata comes from the app property tracking entity for
 * this component type. getDiffContent builds the visible sections and their visible components for
 * the device type tied to the component type, using getCompArray. It feeds that list to
 * GenerateScript for the current app and, when a published record exists, for the target app. The
 * two generated texts and an ADDED or MODIFIED status go into the inherited content map.
 * Dependencies are filled through SectionUtil unless the patch is marked DELETED.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SectionOrderOperations extends PatchOperations{

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws DataAccessException {
		
		// Section order has no per-section components here, so the list only ever holds the
		// application ID.
		List componentIdList = new ArrayList();
		componentIdList.add(app.getApplicationId());
		return componentIdList; 
	}

	/**
	 * The stored type drives the tracking-entity lookup, the published-record lookup, the device
	 * type and the "type" value handed to the script generator.
	 */
	public SectionOrderOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	/**
	 * Renaming and deleting do nothing for section order; both bodies are empty.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		
		// Created-by and modified values come from the app-level tracking entity for this
		// component type, not from individual section rows, so the single tracking object
		// describes the app as a whole.
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			
		TrackingMetaObject trackingObject = new TrackingMetaObject()
							.setComponentID(app.getApplicationId())
							.setCreatedBy(app_prop.getCreatedBy())
							.setModifiedBy(app_prop.getModifiedBy())
							.setModifiedTime(app_prop.getModifiedDatetime());
		
		componentsList.add(trackingObject);
		componentsIDList.add(app.getApplicationId());
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent = "";
		String oldContent = "";
		// The JSON values must be stored as Long objects; an Integer stored there would make these
		// casts throw ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
			

		// The current space ID and its screen name are passed to loadInitialValues for both the
		// new and the old side, so both texts are generated for the same user.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

		// Sections are read for the device type derived from the component type, so each device
		// type yields its own ordering text.
		List<Map<String, Object>> compArray = getCompArray(currentApp,PackageConstants.getDeviceType(creatorComponentType).getIntValue());
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		valuesForNewContent.put("type",creatorComponentType.getIntValue());
		valuesForNewContent.put("isDefinition",true);
		valuesForNewContent.put("compArray", compArray);
		// The generator inputs are overridden here: "app" is set to the current app, "tab" is
		// empty, and "type" and "isDefinition" are added alongside the section list.
		valuesForNewContent.remove("app");
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("tab","");
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		// The published record for this component ID and type decides the status. Without one the
		// status is ADDED and oldContent stays the empty string; with one it is MODIFIED and the
		// old text is generated from the target app.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if(pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;
			// Reassigning the local variable does not touch the new-content map, which still holds
			// the current app's list put there earlier.
			compArray = getCompArray(targetApp,PackageConstants.getDeviceType(creatorComponentType).getIntValue());
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("compArray", compArray);
			valuesForOldContent.remove("app");
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("tab", "");
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);	
		}
		
		// The new text is generated after the old one; the two value maps are separate, so the
		// order does not affect either result.
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		// Results go into the inherited content map under newContent, oldContent and status, and
		// that same map is returned.
		content.put("newContent",newContent);
		content.put("oldContent",oldContent);
		content.put("status", status.getStringValue());
		return content;
	}
	
	/**
	 * Builds one map per visible section of the app for the given device, with the section's ID,
	 * name, link name, sequence and a sorted list of its visible components. Both levels are
	 * ordered ascending by their "sequence" value.
	 */
	public static List<Map<String, Object>> getCompArray(ZCApplication app,Integer device) throws DataAccessException {
		List<Map<String, Object>> appSectionInfo = new ArrayList<Map<String, Object>>();
		
		Iterator<Application_Section> applicationSectionItr = app.getApplicationSectionItr(device);
		while(applicationSectionItr.hasNext()){
			HashMap<String, Object> sectionMap = new HashMap<String, Object>();
			List<Map<String,Object>> compArray = new ArrayList<Map<String,Object>>();
			Application_Section appsectionrow = applicationSectionItr.next();
			// A hidden section is skipped before its components are read, so none of them appear
			// in the output.
			if (appsectionrow.getIsHidden()) 
				continue;
			Iterator<Section_Components> sectionCompItr = app.getSectionComponents(appsectionrow);
			while(sectionCompItr.hasNext()){ 
				Map<String, Object> sectionCompMap = new HashMap<String, Object>();
				Section_Components sectionCompRow = sectionCompItr.next();
				// The component map is filled before the hidden check; a hidden component's map is
				// dropped at the continue below and never added.
				Page_Component pageComponentEntity = app.getPageComponentEntity(sectionCompRow.getPageComponentId());
				sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
				sectionCompMap.put("comp_link_name", pageComponentEntity.getComponentName());
				sectionCompMap.put("sequence", sectionCompRow.getSequenceNumber());
				if (sectionCompRow.getIsHidden()) {
					continue;
				}
				compArray.add(sectionCompMap);
			}
			// Sorting is skipped for zero or one entries. The comparator parses each sequence's
			// string form as an int and subtracts: sequences 5 and 2 give 3, so the 2 sorts first.
			// Collections.sort is stable, so equal sequences keep iterator order.
			if (compArray.size() > 1) 
			 Collections.sort(compArray, new Comparator<Map<String,Object>>() {
				@Override
				public int compare(Map<String, Object> o1,Map<String,Object> o2) {
					return (Integer.parseInt(o1.get("sequence").toString())
								-Integer.parseInt(o2.get("sequence").toString()));
				}
			});
			// A section whose components are all hidden is still listed, with an empty component
			// list.
			sectionMap.put("section_id", appsectionrow.getSectionId());
			sectionMap.put("section_name", appsectionrow.getSectionName());
			sectionMap.put("section_linkname", appsectionrow.getSectionLinkName());
			sectionMap.put("sequence", appsectionrow.getSequenceNumber());
			sectionMap.put("section_components", compArray);
			
			appSectionInfo.add(sectionMap);
		}
		
		// Sections are ordered with the same sequence comparison used for components.
		if (appSectionInfo.size() > 1)
		 Collections.sort(appSectionInfo, new Comparator<Map<String,Object>>() {
			 @Override
			public int compare(Map<String, Object> o1,Map<String,Object> o2) {
				return (Integer.parseInt(o1.get("sequence").toString())
							-Integer.parseInt(o2.get("sequence").toString()));
			}
		});
		return appSectionInfo; 
	}

	/**
	 * Returns false for every component ID and app.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp,
			ZCPublishedComponent zcPub) throws Exception {
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Patches marked DELETED get no dependencies; any other status fills the patch's
		// dependency holder through SectionUtil.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)){
			SectionUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}

}
