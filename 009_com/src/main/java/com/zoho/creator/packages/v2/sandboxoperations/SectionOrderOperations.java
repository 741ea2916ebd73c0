/*
 * Treats the order of all sections in an application as a single package component identified by
 * the application ID. Rename and delete return immediately. getMetaData takes change tracking from
 * the app-property tracking row for the component type. getDiffContent renders the full
 * section-and-component layout of the current app and, if the component was published, of the
 * target app, using getCompArray to build that layout.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SectionOrderOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType,ZCApplication app) throws DataAccessException {
		List<Long> componentIdList=new ArrayList<Long>();
		// A one-element list: the application ID stands for the whole section ordering.
		componentIdList.add(app.getApplicationId());
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		return ;
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		return ;
		
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList=new ArrayList<TrackingMetaObject>();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		// The tracking row is chosen by the component type's int value.
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentType.getIntValue());
		TrackingMetaObject trackingObject=new TrackingMetaObject();
		trackingObject.setComponentID(app.getApplicationId());
		trackingObject.setCreatedBy(app_prop.getCreatedBy());
		trackingObject.setModifiedBy(app_prop.getModifiedBy());
		trackingObject.setModifiedTime(app_prop.getModifiedDatetime());
		componentsList.add(trackingObject);	
		return componentsList;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		List<Map<String,Object>> compArray = getCompArray(currentApp,PackageConstants.getDeviceType(pType).getIntValue() );
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		valuesForNewContent.put("type", pType.getIntValue());
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("compArray", compArray);
		// Removing and re-putting "app" makes sure the map holds this application under that key,
		// whatever loadInitialValues stored there.
		valuesForNewContent.remove("app");
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("tab", "");
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		// oldContent stays the empty string unless a published entry exists for componentID and
		// this type.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if(pub != null)
		{
			compArray = getCompArray(targetApp,PackageConstants.getDeviceType(pType).getIntValue() );
			valuesForOldContent.put("type", pType.getIntValue());
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("compArray", compArray);
			valuesForOldContent.remove("app");
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("tab", "");
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		// newContent is rendered after the old content in every case, with the values prepared
		// above.
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}
	
	/**
	 * For one device, builds the list of visible sections sorted by their sequence. Each section
	 * map carries section_id, section_name, section_linkname, sequence and section_components. The
	 * components are that section's visible components, sorted by sequence.
	 */
	public static List<Map<String, Object>> getCompArray(ZCApplication app,Integer device) throws DataAccessException
	{
		List<Map<String, Object>> AppSectionInfo = new ArrayList<Map<String, Object>>();
		Iterator<Application_Section> applicationSectionItr = app.getApplicationSectionItr(device);
		while (applicationSectionItr.hasNext()) 
		{
			HashMap<String,Object> sectionMap = new HashMap<String, Object>();
			List<Map<String, Object>> compArray = new ArrayList<Map<String, Object>>();
			Application_Section appsectionrow = applicationSectionItr.next();
			// Every hidden section is skipped, whatever its link name, unlike the three-name
			// filter in SectionOperation.
			if(appsectionrow.getIsHidden())
				continue;
			Iterator<Section_Components> sectionCompItr = app.getSectionComponents(appsectionrow);
			while (sectionCompItr.hasNext()) 
			{
				Map<String, Object> sectionCompMap =new HashMap<String, Object>();
				Section_Components sectionCompRow = sectionCompItr.next();
				Page_Component pageComponentEntity = app.getPageComponentEntity(sectionCompRow.getPageComponentId());
				sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
				sectionCompMap.put("comp_link_name", pageComponentEntity.getComponentName());
				sectionCompMap.put("sequence", sectionCompRow.getSequenceNumber());
				if(!sectionCompRow.getIsHidden())
					compArray.add(sectionCompMap);
			}
			if(compArray.size()>1)
			{
				Collections.sort(compArray, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> o1, Map<String, Object> o2) 
					{
						return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
					}
				});	
			}
			sectionMap.put("section_id", appsectionrow.getSectionId());
			sectionMap.put("section_name", appsectionrow.getSectionName());
			sectionMap.put("section_linkname", appsectionrow.getSectionLinkName());
			sectionMap.put("sequence", appsectionrow.getSequenceNumber());
			sectionMap.put("section_components", compArray);
			AppSectionInfo.add(sectionMap);
		}
		 // Sections are ordered by their own sequence number; e.g. sections with sequences 2 and 1
		 // end up as 1 then 2.
		 if(AppSectionInfo.size()>1)
		{
			Collections.sort(AppSectionInfo, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> o1, Map<String, Object> o2) 
				{
					return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
				}
			});	
		}
		return AppSectionInfo;
	} 

}
