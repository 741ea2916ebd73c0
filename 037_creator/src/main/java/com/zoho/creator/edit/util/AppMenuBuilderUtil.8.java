package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This AppMenuBuilderUtil class contains json processing logic for various App
 * Menu operations and other related operations of device sections.
 */
public class AppMenuBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

	/**
	 * Method to reorder the sections within space. This updates
	 * SEQUENCE_NUMBER of the sections whose position changed, first moving them
	 * to temporary negative numbers and then to their target numbers.
	 * 
	 * @param appDeviceSpaceId the space whose sections are reordered
	 * @param deviceSections   sections with "sectionLinkName" and "sequenceNumber"
	 * @throws DataAccessException
	 */
	public static void reorderSectionWithinSpace(Long appDeviceSpaceId, JSONArray deviceSections) throws DataAccessException {
		// Section numbers are changed in two writes: changed sections are first parked on distinct
		// negative numbers, then given their targets, so no intermediate write leaves two sections
		// sharing one number (e.g. swapping 1 and 2 goes 1→-1, 2→-2, then -1→2, -2→1).
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery appDeviceSectionQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
		int dummyIdCount = -1;
		Map<String, Integer> updatedSequence = new HashMap<>();
		for (int index = 0; index < deviceSections.length(); index++) {
			JSONObject sectionJson = deviceSections.getJSONObject(index);
			int targetSqNo = sectionJson.getInt("sequenceNumber");
			String targetLinkName = sectionJson.getString("sectionLinkName");
			Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), targetLinkName, 0));
			// Sections already at their target number are left alone and never parked.
			if (appDeviceSectionRow.getInt("SEQUENCE_NUMBER") != targetSqNo) {
				updatedSequence.put(targetLinkName, targetSqNo);
				appDeviceSectionRow.set("SEQUENCE_NUMBER", dummyIdCount--);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
		}
		// When no section changed place, nothing is written.
		if (!updatedSequence.isEmpty()) {
			// This write must land before the targets are set, so the old numbers are free when
			// the second write assigns them.
			pers.update(appDeviceSectionDO);
			for (String sectionLinkName : updatedSequence.keySet()) {
				Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), sectionLinkName, 0));
				appDeviceSectionRow.set("SEQUENCE_NUMBER", updatedSequence.get(sectionLinkName));
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);
		}
	}

	/**
	 * Updates the sequence of the components such that the params
	 * APP_DEVICE_SPACE_SECTION and SEQUENCE_NUMBER would be set correctly. Each
	 * object of the array sectionComponents carries its target "sequenceNumber".
	 * A flag as isHidden is added for each JSONObject the value of which determines
	 * what goes under which section and what goes inside Unused Page Components
	 * section.
	 * 
	 * @param appDeviceConfigId  AppDeviceConfigId of the current device config.
	 * @param appDeviceSectionId AppDeviceSectionId of the current Section.
	 * @param sectionComponents  The JSONArray of components with a field "isHidden"
	 *                           indicating whether the component should go inside
	 *                           Unused Page Componnets Section or not.
	 * @throws Exception
	 */
	public static void updatesForSectionComponents(Long appDeviceConfigId, Long appDeviceSectionId, JSONArray sectionComponents) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery appDeviceSectionComponentsSelectQuery = getDeviceSpecificSectionComponentsDO(appDeviceConfigId);
		DataObject appDeviceSectionComponentsDO = pers.get(appDeviceSectionComponentsSelectQuery);
		Long appDeviceUnusedSectionId = appDeviceSectionComponentsDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).getLong("APP_DEVICE_SPACE_SECTION_ID");
		SelectQuery compQuery = getSectionComponentsDO(appDeviceUnusedSectionId);
		// Descending sort makes the first row the highest number in the unused section.
		compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
		DataObject sectionComponentsDO = pers.get(compQuery);
		Row sectionComponentsRow = sectionComponentsDO.getRow("App_Device_Section_Component");
		// An empty unused section starts at 1; otherwise hidden components are appended after the
		// highest, e.g. highest 4 gives 5, 6, and so on.
		int lastUnusedComponentSeqNo = 1;
		if (sectionComponentsRow != null) {
			lastUnusedComponentSeqNo = sectionComponentsRow.getInt("SEQUENCE_NUMBER") + 1;
		}
		int dummyIdCount = -1;
		List<JSONObject> toBeUpdatedCompsList = new ArrayList<>();
		List<Integer> updatedIndex = new ArrayList<>();
		Iterator<Object> sectionComponentsItr = sectionComponents.iterator();
		Row sectionComponentRow = null;
		boolean isSytemCompModified = false;
		boolean isHiddenSectionModified = false;
		while (sectionComponentsItr.hasNext()) {
			JSONObject component = (JSONObject) sectionComponentsItr.next();
			int toBeUpdatedSqForComp = component.getInt("sequenceNumber");
			sectionComponentRow = appDeviceSectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SECTION_COMPONENT_ID"), getSectionComponentId(appDeviceSectionComponentsDO, component), 0));
			if(sectionComponentRow != null) {
				// A component without "isHidden" is treated as visible.
				if (component.has("isHidden") && component.getBoolean("isHidden")) {
					// A component already in the unused section keeps its place there.
					if(!sectionComponentRow.getLong("APP_DEVICE_SPACE_SECTION_ID").equals(appDeviceUnusedSectionId)) {
						sectionComponentRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceUnusedSectionId);
						sectionComponentRow.set("SEQUENCE_NUMBER", lastUnusedComponentSeqNo++);
						appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
						if(!isHiddenSectionModified) {
							isHiddenSectionModified = true;
						}
					}
				} else {
					// A visible component that changes section or number is parked on a negative
					// number and queued; its target is applied only after the first write.
					if (!sectionComponentRow.getLong("APP_DEVICE_SPACE_SECTION_ID").equals(appDeviceSectionId) || sectionComponentRow.getInt("SEQUENCE_NUMBER").intValue() != toBeUpdatedSqForComp) {
						updatedIndex.add(toBeUpdatedSqForComp);
						toBeUpdatedCompsList.add(component);
						sectionComponentRow.set("SEQUENCE_NUMBER", dummyIdCount--);
						appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
					}
					// The section id is changed apart from the number check above, so a component
					// moved at its old number is still both parked and reassigned.
					if (!sectionComponentRow.getLong("APP_DEVICE_SPACE_SECTION_ID").equals(appDeviceSectionId)) {
						sectionComponentRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
						appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
					}
				}
			}
			// System component display names are synced even when no section component row was
			// found for the entry.
			if(component.has("componentType") && component.getInt("componentType") == 2) {
				Row systemComponentRow = appDeviceSectionComponentsDO.getRow("System_Component", ZCCriteria.get(new Column("System_Component", "LINK_NAME"), component.getString("componentName"), 0));
				if(!(systemComponentRow.getString("DISPLAY_NAME").equals(component.getString("displayName")))) {
					systemComponentRow.set("DISPLAY_NAME", component.getString("displayName"));
					appDeviceSectionComponentsDO.updateRow(systemComponentRow);
					if(!isSytemCompModified) {
						isSytemCompModified = true;
					}
				}
			}
		}
		// Any other row in the section already holding one of the target numbers is also moved to
		// a negative number, so every target is free before the final write.
		if (!updatedIndex.isEmpty()) {
			Iterator<Row> currentSectionComponentsItr = appDeviceSectionComponentsDO.getRows("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
			while (currentSectionComponentsItr.hasNext()) {
				sectionComponentRow = currentSectionComponentsItr.next();
				if (updatedIndex.contains(sectionComponentRow.getInt("SEQUENCE_NUMBER"))) {
					sectionComponentRow.set("SEQUENCE_NUMBER", dummyIdCount--);
					appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
				}
			}
		}
		// The same two writes as for sections: parked numbers first, then targets.
		if (!toBeUpdatedCompsList.isEmpty()) {
			pers.update(appDeviceSectionComponentsDO);
			for (JSONObject component : toBeUpdatedCompsList) {
				sectionComponentRow = appDeviceSectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SECTION_COMPONENT_ID"), getSectionComponentId(appDeviceSectionComponentsDO, component), 0));
				sectionComponentRow.set("SEQUENCE_NUMBER", component.getInt("sequenceNumber"));
				appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
			}
			pers.update(appDeviceSectionComponentsDO);
		} else if(isSytemCompModified || isHiddenSectionModified) {
			pers.update(appDeviceSectionComponentsDO);
		}
	}
	
	private static Long getSectionComponentId(DataObject appDeviceSectionComponentsDO, JSONObject component) throws DataAccessException {
		Long sectionComponentId = null;
		String targetLinkName = component.getString("componentName");
		// Entries without "componentType" count as page components (type 1); any type other than
		// 1, 2 or 3 yields null.
		int componentType = component.has("componentType") ? component.getInt("componentType") : 1;
		Criteria criteria = null;
		if(componentType == 1) {
			criteria = ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), targetLinkName, 0);
			sectionComponentId = appDeviceSectionComponentsDO.getRow("Section_Page_Component", criteria).getLong("SECTION_COMPONENT_ID");
		}else if(componentType == 2) {
			criteria = ZCCriteria.get(new Column("System_Component", "LINK_NAME"), targetLinkName, 0);
			sectionComponentId = appDeviceSectionComponentsDO.getRow("Section_System_Component", criteria).getLong("SECTION_COMPONENT_ID");
		}else if(componentType == 3) {
			// Design components are matched by their DESIGN_COMPONENT_ID against the
			// "componentName" value.
			criteria = ZCCriteria.get(new Column("Section_Design_Component", "DESIGN_COMPONENT_ID"), targetLinkName, 0);
			sectionComponentId = appDeviceSectionComponentsDO.getRow("Section_Design_Component", criteria).getLong("SECTION_COMPONENT_ID");
		}
		return sectionComponentId;
	}

	/**
	 * Reorders a component within a section, or across sections, and marks the affected sections as modified.
	 *
	 * @param applicationId the application id
	 * @param deviceType the device type
	 * @param componentType the component type (1 - page, 2 - system, otherwise design)
	 * @param componentId the component ID
	 * @param targetType the target type (1 - space, otherwise section)
	 * @param targetId the target ID of either a section or a space
	 * @param position the position to which component needs to move
	 * @return true - if component is successfully moved for the given target
	 * @throws Exception upon failure
	 */
	public static boolean reorderComponent(Long applicationId, Integer deviceType, int componentType, Long componentId, int targetType, Long targetId, int position) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Persistence pers = AppCreatorUtil.getPersistence();
		// The query depends on componentType: 1 page, 2 system, anything else design.
		SelectQuery sq = componentType == 1 ? getSectionPageComponentQuery(appDeviceConfigId, componentId) : componentType == 2 ? getSectionSystemComponentQuery(appDeviceConfigId, componentId) : getSectionDesignComponentQuery(appDeviceConfigId, componentId);
		DataObject sectionCompDO = pers.get(sq);
		Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
		// If the component has no section row in this device config, the method ends in the
		// exception below.
		if(sectionCompRow != null) {
			Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
			int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
			selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
			DataObject sectionDO = pers.get(selectQuery);
			Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
			int sectionType = sectionRow.getInt("TYPE");
			int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
			Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
			LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: REORDERING COMPONENT {0} PRESENT IN SPACE {1} AND  SECTION {2} OF TYPE {3} HAVING SEQNO {4}", new Object[] {componentId.toString(), sectionSpaceId.toString(), appDeviceSectionId.toString(), sectionType, sectionSeqNo});
			// A space target means the component becomes its own space-level entry.
			if(targetType == 1) {
				// A component already sitting in a type 2 section moves with that whole section,
				// so the section itself is reordered instead.
				if(sectionType == 2) {
					return reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, targetId, position);
				}
				// Otherwise a new type 2 section is created at the given position in the space,
				// and it becomes the target section.
				JSONObject responseObject = createNewAppDeviceSpaceSection(applicationId, deviceType.intValue(), targetId, "ZC_Space_Mapped_Section", 2, position);
				targetId = responseObject.getLong("appDeviceSectionId");
			}
			// Moving within the same section is handled as a pure reorder without shifting two
			// sections.
			if(targetId.equals(appDeviceSectionId)) {
				return reorderComponentWithinSection(applicationId, deviceType, appDeviceSectionId, componentId, currentSeqNo, position);
			}
			// make room in the target section from the given position onwards
			SelectQuery compQuery = getSectionComponentsDO(targetId);
			compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
			DataObject sectionComponentsDO = pers.get(compQuery);
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), position, 4);
			Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
			Row sectionComponentRow;
			while(sectionComponentRows.hasNext()) {
				sectionComponentRow = sectionComponentRows.next();
				int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
				seqNo += 1;
				sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
				sectionComponentsDO.updateRow(sectionComponentRow);
			}
			pers.update(sectionComponentsDO);
			sectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", targetId);
			if(targetType == 1 && sectionType != 2) {
				// Here position already placed the new section in the space, so the component is
				// the first entry of its new section; e.g. position 3 puts the section third and
				// the component at 1.
				sectionCompRow.set("SEQUENCE_NUMBER", 1);
			}
			else {
				sectionCompRow.set("SEQUENCE_NUMBER", position);
			}
			sectionCompDO.updateRow(sectionCompRow);
			pers.update(sectionCompDO);
			if(sectionType == 2) {
				// the space mapped section is removed and the following sections move up
				sectionDO.deleteRow(sectionRow);
				pers.update(sectionDO);
				selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
				selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
				DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
				// e.g. removing the section at 4 turns the sections at 5 and 6 into 4 and 5.
				criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
				Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
				while(appDeviceSectionRows.hasNext()) {
					Row appDeviceSectionRow = appDeviceSectionRows.next();
					int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
					seqNo -= 1;
					appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
					appDeviceSectionDO.updateRow(appDeviceSectionRow);
				}
				pers.update(appDeviceSectionDO);
			}
			else {
				// close the gap left in the source section
				compQuery = getSectionComponentsDO(appDeviceSectionId);
				compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
				sectionComponentsDO = pers.get(compQuery);
				// e.g. a component leaving number 2 turns the rows at 3 and 4 into 2 and 3.
				criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo, 4);
				sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
				while(sectionComponentRows.hasNext()) {
					sectionComponentRow = sectionComponentRows.next();
					int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
					seqNo -= 1;
					sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
					sectionComponentsDO.updateRow(sectionComponentRow);
				}
				pers.update(sectionComponentsDO);
			}
			// In sandbox-enabled IDE apps the app menu of this device type is marked as modified.
			if ((FeatureStatusUtil.isNewSandboxEnabled()) && (EnvironmentUtil.isIdeApp(applicationId))) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
			}
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				// Device type 2 maps to mobile sections, 3 to tablet sections, and any other type
				// to SECTIONC5.
				PackageConstants.PackageComponentType packageComponentType = deviceType.intValue() == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType.intValue() == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
				// Both the target and the source section are reported as modified, since each had
				// its numbers changed.
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, targetId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			return true;
		}
		throw new Exception("APP_MENU_OPERATION failure on REORDER_COMPONENT for componentId :: " + componentId + " and componentType :: " + componentType);
	}

}
