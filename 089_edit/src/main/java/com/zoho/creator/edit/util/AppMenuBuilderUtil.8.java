package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that add and remove spaces, sections and section components of an app's device
 * menu. After a delete, the later siblings' SEQUENCE_NUMBER values are shifted down by one.
 */
public class AppMenuBuilderUtil {

	/**
	 * Empties a section by removing each component. Type 1 sections are then deleted, and type 3
	 * sections are moved to the inventory space. Returns true, or the move's result for type 3,
	 * and throws when a component cannot be removed.
	 */
	public static boolean deleteAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId)
			throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery sq = AppMenuBuilderUtil.getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
		DataObject dobj = pers.get(sq);
		Row row = dobj.getRow("App_Device_Space_Section");
		int sectionType = row.getInt("TYPE");
		if (sectionType != 3) {
			SelectQuery selectQuery = AppMenuBuilderUtil.getSectionComponentsDO(appDeviceSectionId);
			selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
			DataObject sectionComponentsDO = pers.get(selectQuery);
			Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
			while (sectionComponentRows.hasNext()) {
				Row sectionCompRow = sectionComponentRows.next();
				int componentType = sectionCompRow.getInt("COMPONENT_TYPE");
				Long sectionComponentId = sectionCompRow.getLong("SECTION_COMPONENT_ID");
				Long componentId = null;
				// The component type decides which id goes to removeComponent: the page component
				// for 1, the system component for 2, and the section component itself for 3. Any
				// other type passes null.
				if (componentType == 1) {
					Criteria criteria = ZCCriteria.get(
							new Column("Section_Page_Component", "SECTION_COMPONENT_ID"), sectionComponentId,
							0);
					Row compRow = sectionComponentsDO.getRow("Section_Page_Component", criteria);
					componentId = compRow.getLong("PAGE_COMPONENT_ID");
				} else if (componentType == 2) {
					Criteria criteria = ZCCriteria.get(
							new Column("Section_System_Component", "SECTION_COMPONENT_ID"), sectionComponentId,
							0);
					Row compRow = sectionComponentsDO.getRow("Section_System_Component", criteria);
					componentId = compRow.getLong("SYSTEM_COMPONENT_ID");
				} else if (componentType == 3) {
					componentId = sectionComponentId;
				}
				boolean isRemoved = removeComponent(applicationId, deviceType, componentType, componentId);
				// A failed removal stops the loop with an exception before the section row is
				// touched.
				if (!isRemoved) {
					throw new Exception("Exception in removing component from App Device Section");
				}
			}
			// Only type 1 sections lose their own row and get renumbered. For types other than 1
			// and 3, the components are removed but the section row is kept.
			if(sectionType == 1) {
				selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
				selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
				DataObject sectionDO = pers.get(selectQuery);
				Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
				Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
				int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
				sectionDO.deleteRow(sectionRow);
				pers.update(sectionDO);

				// Re-read after the delete, so the removed row is not among the rows shifted.
				// Shifting closes the gap: deleting 2 of 1..4 turns 3 and 4 into 2 and 3.
				selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(sectionSpaceId);
				selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),true));
				DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
				Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), sectionSeqNo, 4);
				Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section",criteria);
				while (appDeviceSectionRows.hasNext()) {
					Row appDeviceSectionRow = appDeviceSectionRows.next();
					int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
					seqNo--;
					appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
					appDeviceSectionDO.updateRow(appDeviceSectionRow);
				}
				pers.update(appDeviceSectionDO);
				// The app-level modified time is recorded only for IDE apps when the new sandbox
				// feature is on.
				if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
				}
			}
		} else {
			// Sections of type 3 are moved to the end of the inventory space instead of being deleted
			Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
			Long appDeviceInventorySpaceId = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces")
					.getLong("APP_DEVICE_INVENTORY_SPACE_ID");
			// Type 3 sections are never deleted here. The call moves the section to just after the
			// inventory space's current last section (last number 5 gives 6), and its result
			// becomes this method's result. The sandbox modified-time step of the type 1 branch
			// does not run for it.
			return reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, appDeviceInventorySpaceId,
					getLastDeviceSectionSeqNo(appDeviceInventorySpaceId) + 1);
		}
		return true;
	}

	/**
	 * Deletes every section of the space, repoints the config's default space if it was this one,
	 * then deletes the space and renumbers the rest.
	 */
	public static boolean deleteAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();

		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		// The sections are read once before the loop, so the iteration runs over this snapshot
		// while each deletion writes separately.
		DataObject appDeviceSectionDO = pers.get(selectQuery);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
		// Each section goes through deleteAppDeviceSection. Type 3 sections are therefore moved to
		// the inventory space rather than deleted before the space row goes.
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			boolean isDeleted = deleteAppDeviceSection(applicationId, deviceType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"));
			if (!isDeleted) {
				throw new Exception("Exception in removing section from App Device Space");
			}
		}
		selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		selectQuery.addJoin(new Join("App_Device_Space", "App_Device_Primary_Spaces",
				new String[] { "APP_DEVICE_CONFIG_ID" }, new String[] { "APP_DEVICE_CONFIG_ID" }, 1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = pers.get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		Long appDeviceConfigId = appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID");
		int appDeviceSpaceSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");

		Long nextSpaceId = null;
		DataObject appDeviceSpacesDO = pers.get(getAppDeviceSpaceSelectQuery(appDeviceConfigId));
		Iterator<Row> appDeviceSpaceRows = appDeviceSpacesDO.getRows("App_Device_Space");
		while(appDeviceSpaceRows.hasNext()){
			Row spaceRow = appDeviceSpaceRows.next();
			Long spaceID = spaceRow.getLong("APP_DEVICE_SPACE_ID");
			// The first space of the config other than the one being deleted becomes the
			// replacement default. It stays null when this is the only space.
			if(!spaceID.equals(appDeviceSpaceId)){
				nextSpaceId = spaceID;
				break;
			}
		}
		
		// The default is moved only when the deleted space is the config's default space. This
		// happens before the row is deleted, so the primary-spaces row is repointed while its old
		// space still exists.
		Row primarySpaceRow = appDeviceSpaceDO.getRow("App_Device_Primary_Spaces",
				ZCCriteria.get(new Column("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID"), appDeviceSpaceId, 0));
		if (primarySpaceRow != null) {
			appDeviceSpaceDO = updatePrimarySpace(appDeviceConfigId, nextSpaceId, appDeviceSpaceDO);
		}

		appDeviceSpaceDO.deleteRow(appDeviceSpaceRow);
		pers.update(appDeviceSpaceDO);

		selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), appDeviceSpaceSeqNo, 4);
		appDeviceSectionRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while (appDeviceSectionRows.hasNext()) {
			appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			// A space shifted down to number 1 is handed to updatePrimarySpace, and the DataObject
			// it returns replaces the one being built. For example, deleting space 1 of 1..3 moves
			// space 2 to number 1 and makes it primary.
			if (seqNo == 1) {
				appDeviceSpaceDO = updatePrimarySpace(appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID"), appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"), appDeviceSpaceDO);
			}
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(appDeviceSpaceDO);
		if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		return true;
	}
	
	/**
	 * Deletes a section that must already be empty, then renumbers the sections after it in the
	 * same space.
	 */
	public static boolean deleteEmptyAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = AppMenuBuilderUtil.getSectionComponentsDO(appDeviceSectionId);
		DataObject sectionComponentsDO = pers.get(selectQuery);
		Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
		// Precondition: the section must have no components. Unlike deleteAppDeviceSection, this
		// removes nothing itself and ignores the section type.
		if (sectionComponentRows.hasNext()) {
			throw new Exception("Exception in removing component from App Device Section");
		}

		selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		DataObject sectionDO = pers.get(selectQuery);
		Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
		Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
		int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
		sectionDO.deleteRow(sectionRow);
		pers.update(sectionDO);
		selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(sectionSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),true));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), sectionSeqNo, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section",criteria);
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		pers.update(appDeviceSectionDO);
		if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		return true;
	}
	
	/**
	 * Deletes a space that must already be empty, then renumbers the spaces after it in the same
	 * config.
	 */
	public static boolean deleteEmptyAppDeviceSpace(Long applicationId, int deviceType,Long appDeviceSpaceId) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence();

		SelectQuery selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		DataObject appDeviceSectionDO = pers.get(selectQuery);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
		// Precondition: the space must hold no sections. Unlike deleteAppDeviceSpace, the default
		// space is not repointed and no space is made primary on renumbering.
		if (appDeviceSectionRows.hasNext()) {
			throw new Exception("Exception in removing section from App Device Space");
		}

		selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = pers.get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		Long appDeviceConfigId = appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID");
		int appDeviceSpaceSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
		appDeviceSpaceDO.deleteRow(appDeviceSpaceRow);
		pers.update(appDeviceSpaceDO);

		selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), appDeviceSpaceSeqNo, 4);
		appDeviceSectionRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while (appDeviceSectionRows.hasNext()) {
			appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(appDeviceSpaceDO);
		if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		return true;
	}	
	
	public static Row getAppDeviceSpaceRow(Long appDeviceSpaceId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		return dobj.getRow("App_Device_Space");
	}
	
	public static void mapPageCompToAppDeviceSection(Long appId,int deviceType,Long appDeviceSpaceSectionId,Long pageComponentId,String componentIcon) throws DataAccessException{
		// Nothing is written when either id is null or -1.
		if(appDeviceSpaceSectionId != null && !appDeviceSpaceSectionId.equals(-1L) && pageComponentId != null && !pageComponentId.equals(-1L)){	
				SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
				selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceSectionId, 0));
				DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
				
				Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
				appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId);
				// The new component is appended after the section's current last one, e.g. last 4
				// gives 5.
				int seqNo = getLastDeviceSectionComponentSeqNo(appDeviceSpaceSectionId);
				seqNo++;
				appDeviceSectionCompRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionCompRow.set("COMPONENT_TYPE", 1);
				appDeviceSectionDO.addRow(appDeviceSectionCompRow);

				Row sectionPageCompsRow = new Row("Section_Page_Component");
				// The id is read from the still unsaved component row. Both rows go into the same
				// update so the page row refers to it.
				sectionPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
				sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));
				sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);
				if(componentIcon != null) {
				sectionPageCompsRow.set("PAGE_COMPONENT_ICON", componentIcon);
			}
				appDeviceSectionDO.addRow(sectionPageCompsRow);

				AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
				if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
					AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
				} else if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					// Device type 2 maps to mobile, 3 to tablet, and any other value to SECTIONC5.
					// This section-level record is written only when the sandbox IDE branch above
					// did not run.
					PackageConstants.PackageComponentType packageComponentType =  deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION
					: deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
					AppUpdateManager.getInstance(appId).updateModifiedTime(packageComponentType,appDeviceSpaceSectionId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,null);
				}
		}
	}
	
	/**
	 * Maps a page component into the section that holds its parent component, with an icon
	 * suggested from the component name.
	 */
	public static void mapPageCompToParentCompSection(Long appId, int deviceType, Long parentPageComponentId,Long pageComponentId, String componentName) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		Row primarySpacesRow = AppMenuBuilderUtil.getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
		
		// Without a primary-spaces row for the device config, nothing is mapped and no icon is
		// looked up.
		if (primarySpacesRow != null) {	
			Long appDeviceSpaceSectionId = AppMenuBuilderUtil.getAppDeviceSectionIdForPageComponent(appDeviceConfigId, parentPageComponentId);
			String iconName = null;
			List<String> list = new ArrayList<String>();
			list.add(componentName);
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
			// The first recommended icon is used. With no recommendation, the component is mapped
			// without an icon.
			if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(componentName).size()>0) {
				iconName = iconRecommendationMap.get(componentName).get(0);
			}
			AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appId,deviceType,appDeviceSpaceSectionId,pageComponentId,iconName);
			if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
		}
	}
}
