/*
 * Builds patch data for an application's section order, meaning its visible sections and their
 * components for one device type, and uses the application id as the component id. getMetaData
 * gives one tracking entry for that id. getDiffContent renders the current app's order through
 * getCompArray and GenerateScript. When a published record exists, it also renders the target
 * app's order and sets the status to MODIFIED instead of ADDED. Rename and delete do nothing, and
 * fillDependency hands non-deleted patches to SectionUtil.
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

public class SectionOrderOperations extends PatchOperations {

	/**
	 * Returns a one-element list holding the application id, the same id getMetaData reports as
	 * the component id.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws DataAccessException {
		List<Long> componentIdList = new ArrayList<Long>();
		componentIdList.add(app.getApplicationId());
		return componentIdList;
	}

	/**
	 * The stored component type selects the property tracking row and the published-component
	 * lookup. Through PackageConstants.getDeviceType, it also selects the device whose sections
	 * are listed.
	 */
	public SectionOrderOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// Rename operation is not supported for Section_order Component
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Delete operation is not supported for Section_order Component
	}

	/**
	 * Builds a tracking input with one component: the application id, paired with the creator,
	 * modifier and modification time from the application's property tracking row for this
	 * component type.
	 */
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {

		TrackingInputObject trackingIPObject = new TrackingInputObject();

		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());

		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());

		TrackingMetaObject trackingObject = new TrackingMetaObject();

		trackingObject.setComponentID(app.getApplicationId());
		trackingObject.setCreatedBy(app_prop.getCreatedBy());
		trackingObject.setModifiedBy(app_prop.getModifiedBy());
		trackingObject.setModifiedTime(app_prop.getModifiedDatetime());

		componentsList.add(trackingObject);

		componentsIDList.add(app.getApplicationId());

		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent = "", oldContent = "";

		// The three ids must be stored in the JSON as Long values; any other numeric type fails
		// the cast with a ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");

		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

		// valueForNewContent are the values for current app
		List<Map<String, Object>> compArray = getCompArray(currentApp, PackageConstants.getDeviceType(creatorComponentType).getIntValue());
		// The new and old values are built for the same device type, so the two rendered texts
		// describe the same device's section list.
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		valuesForNewContent.put("type", creatorComponentType.getIntValue());
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("compArray", compArray);
		valuesForNewContent.remove("app");
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("tab", "");

		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);

		// A published-component record for this id and type makes the status MODIFIED and renders
		// the target's order as old content. Without one, the status stays ADDED and oldContent
		// stays an empty string.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());

		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;

		if (pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;

			compArray = getCompArray(targetApp, PackageConstants.getDeviceType(creatorComponentType).getIntValue());
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("compArray", compArray);
			valuesForOldContent.remove("app");
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("tab", "");
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}

		newContent = GenerateScript.getADLMDiff(valuesForNewContent);

		// Results go into the inherited content map, which is not cleared here, so each call
		// overwrites these three keys on the same map it returns.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	/**
	 * Lists an application's visible sections for one device, each as a map of id, name, link name
	 * and sequence, plus a section_components list of its visible components. Both levels are
	 * sorted by ascending sequence number. The result is an empty list when the device has no
	 * sections or all of them are hidden.
	 */
	public static List<Map<String, Object>> getCompArray(ZCApplication app, Integer device) throws DataAccessException {
		List<Map<String, Object>> appSectionInfo = new ArrayList<Map<String, Object>>();
		Iterator<Application_Section> applicationSectionItr = app.getApplicationSectionItr(device);
		while (applicationSectionItr.hasNext()) {
			HashMap<String, Object> sectionMap = new HashMap<String, Object>();
			List<Map<String, Object>> compArray = new ArrayList<Map<String, Object>>();
			Application_Section appsectionrow = applicationSectionItr.next();
			// Hidden sections are left out entirely, so their component rows are never read.
			if (appsectionrow.getIsHidden()) {
				continue;
			}
			Iterator<Section_Components> sectionCompItr = app.getSectionComponents(appsectionrow);
			while (sectionCompItr.hasNext()) {
				Map<String, Object> sectionCompMap = new HashMap<String, Object>();
				Section_Components sectionCompRow = sectionCompItr.next();
				// Every component row of the section is looked up, but only rows not marked hidden
				// are added below.
				Page_Component pageComponentEntity = app.getPageComponentEntity(sectionCompRow.getPageComponentId());
				sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
				sectionCompMap.put("comp_link_name", pageComponentEntity.getComponentName());
				sectionCompMap.put("sequence", sectionCompRow.getSequenceNumber());
				if (!sectionCompRow.getIsHidden()) {
					compArray.add(sectionCompMap);
				}
			}
			// A list of zero or one entry is already in order, so the sort is skipped.
			if (compArray.size() > 1) {
				Collections.sort(compArray, new Comparator<Map<String, Object>>() {

					@Override
					public int compare(Map<String, Object> o1, Map<String, Object> o2) {
						// Sequence values are compared as ints parsed from their string form; for
						// sequences 3, 1 and 2 the comparisons give the order 1, 2, 3.
						return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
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
		// Sections are sorted the same way by their own sequence number, separately from the
		// component order inside each section.
		if (appSectionInfo.size() > 1) {
			Collections.sort(appSectionInfo, new Comparator<Map<String, Object>>() {

				@Override
				public int compare(Map<String, Object> o1, Map<String, Object> o2) {
					return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
				}

			});
		}
		return appSectionInfo;
	}

	/**
	 * Always false, whatever ids are passed.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Dependencies are gathered only for patches whose status is not DELETED.
		if(!fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED)) {
			SectionUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);
		}
	}
}
