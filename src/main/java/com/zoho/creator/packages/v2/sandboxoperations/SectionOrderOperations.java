/*
 * Supplies patch operations for an application's section order, treating the whole application as
 * one tracked component keyed by its application id. getMetaData reads the app's property-tracking
 * row for this component type. getDiffContent renders the section layout of the current and target
 * apps into comparable script text through GenerateScript, and getCompArray builds the ordered
 * section and component structure that both renderings use. Rename, delete and the modification
 * check do nothing here, and dependencies are filled through SectionUtil unless the patch is a
 * deletion.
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
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionOrderOperations extends PatchOperations {
	
	/**
	 * The result always has exactly one entry, the application id, because section order is
	 * tracked per application rather than per section.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws DataAccessException
	{
		List<Long> componentIdList = new ArrayList<Long>();
		componentIdList.add(app.getApplicationId());
		return componentIdList;
	}
	
	/**
	 * Stores the component type, which later selects the tracking row, the published-component row
	 * and the device type used to fetch sections.
	 */
	public SectionOrderOperations(PackageConstants.CreatorComponentType creatorComponentType) 
	{
        this.creatorComponentType = creatorComponentType;
	}

	/**
	 * Section order has no name or standalone existence of its own, so rename and delete are left
	 * empty.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}
	
	/**
	 * Builds tracking metadata for the application as a single component. When no tracking row
	 * exists for this component type, both lists come back empty instead of holding a partly
	 * filled entry.
	 */
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {

		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId()); 
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
		
		if(app_prop != null)
		{
			TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(app.getApplicationId())
					.setCreatedBy(app_prop.getCreatedBy())
					.setModifiedBy(app_prop.getModifiedBy())
					.setModifiedTime(app_prop.getModifiedDatetime());
			componentsList.add(trackingObject);
			componentsIDList.add(app.getApplicationId());					
		}
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}
	
	/**
	 * Produces the new and old script text for this app's section order plus a status string,
	 * writes them into the content map inherited from PatchOperations and returns that map. The
	 * json argument must hold componentID, currentAppID and targetAppID as Long values, or the
	 * casts fail.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json,
			ZCPublishedComponent zcPub) throws Exception {
		
		String newContent = "";
		String oldContent = "";

		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");

		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

		// The current space id and its screen name are passed to loadInitialValues for both
		// renderings.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		// The device type derived from the component type decides which sections are read, so the
		// diff covers one device layout.
		List<Map<String, Object>> compArray = getCompArray(currentApp,
				PackageConstants.getDeviceType(creatorComponentType)
						.getIntValue());
		HashMap<String, Object> valuesForNewContent = GenerateScript
				.loadInitialValues(sharedByName, sharedBy, currentApp);
		valuesForNewContent.put("type",
				creatorComponentType.getIntValue());
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("compArray", compArray);
		// The app entry is replaced with currentApp so the rendering uses the source application,
		// and tab is set to an empty string.
		valuesForNewContent.remove("app");
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("tab", "");

		// Loaded before the published check, but these values are only filled in and rendered when
		// a published entry exists.
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);

		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		// Status starts as ADDED with an empty oldContent. A published-component row for this id
		// and type changes the status to MODIFIED, and the target app's layout is then rendered
		// the same way for comparison.
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;

		if (pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;
			// compArray is reused for the target app's sections. The new-content map still holds
			// the earlier list, so reassigning the variable does not alter that map.
			compArray = getCompArray(targetApp, PackageConstants.getDeviceType(
					creatorComponentType).getIntValue());
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("compArray", compArray);
			valuesForOldContent.remove("app");
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("tab", "");
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	// Visible sections with their visible components, both ordered by sequence number
	public static List<Map<String, Object>> getCompArray(ZCApplication app, Integer device) throws DataAccessException 
	{
		// Each entry holds section_id, section_name, section_linkname, sequence and
		// section_components. The last is a list of maps with comp_name, comp_link_name and
		// sequence. For example, visible sections with sequence 3 and 1 come out in the order 1,
		// then 3.
		List<Map<String, Object>> appSectionInfo = new ArrayList<Map<String, Object>>();
		Iterator<Application_Section> applicationSectionItr = app
				.getApplicationSectionItr(device);
		while (applicationSectionItr.hasNext()) {
			HashMap<String, Object> sectionMap = new HashMap<String, Object>();
			List<Map<String, Object>> compArray = new ArrayList<Map<String, Object>>();
			Application_Section appsectionrow = applicationSectionItr.next();
			// Hidden sections are dropped whole, together with their components.
			if(appsectionrow.getIsHidden())
			{
				continue;
			}
			Iterator<Section_Components> sectionCompItr = app
					.getSectionComponents(appsectionrow);
			while (sectionCompItr.hasNext()) {
				Map<String, Object> sectionCompMap = new HashMap<String, Object>();
				Section_Components sectionCompRow = sectionCompItr.next();
				// The page component is looked up for every row, hidden or not. Only non-hidden
				// rows are added to the section's list.
				Page_Component pageComponentEntity = app.getPageComponentEntity(sectionCompRow.getPageComponentId());
				sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
				sectionCompMap.put("comp_link_name",pageComponentEntity.getComponentName());
				sectionCompMap.put("sequence",sectionCompRow.getSequenceNumber());
				if (!sectionCompRow.getIsHidden()) 
				{
					compArray.add(sectionCompMap);
				}
			}
			// Sequence values are compared after toString and Integer.parseInt, so they must be
			// integral. Components with sequence 5 and 2 end up ordered 2, 5 whatever order the
			// iterator gave.
			if (compArray.size() > 1) {				
				Collections.sort(compArray, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> o1, Map<String, Object> o2) {
						return Integer.parseInt(o1.get("sequence").toString())- Integer.parseInt(o2.get("sequence").toString());
					}
				});
			}
			sectionMap.put("section_id", appsectionrow.getSectionId());
			sectionMap.put("section_name", appsectionrow.getSectionName());
			sectionMap.put("section_linkname", appsectionrow.getSectionLinkName());
			sectionMap.put("sequence", appsectionrow.getSequenceNumber());
			sectionMap.put("section_components", compArray);
			appSectionInfo.add(sectionMap);
		}
		// Sections are sorted by their own sequence after all components are collected, so the
		// final order depends only on sequence numbers and not on the iterator's order.
		if(appSectionInfo.size() > 1)
		{
			Collections.sort(appSectionInfo, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> o1, Map<String, Object> o2) {
					return Integer.parseInt(o1.get("sequence").toString())- Integer.parseInt(o2.get("sequence").toString());
				}
			});
		}
		return appSectionInfo;
	}
	
	/**
	 * Always reports no modification for section order.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception
	{
		return false;
	}

	/**
	 * Appends only the first element of the value list to the array. Any further elements are
	 * ignored, and an empty value list throws IndexOutOfBoundsException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray)contentValues.get("array");
		List<String> sectionOrder = (List<String>)contentValues.get("value");
		jsonArray.put(sectionOrder.get(0));
	}
	
	/**
	 * Dependencies are collected through SectionUtil from the patch's dependency holder for every
	 * status except DELETED.
	 */
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception
	{
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED))
		{
			SectionUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}
}
