package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.ml.consumer.vertical.Zia;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class AppMenuBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

	/**
	 * migrateAppSectionsAndComponents- method to migrate App sections and components to DeviceSpace model.
	 * 
	 * @param applicationId
	 * @param deviceType
	 * @param appDeviceSpaceDO
	 * @param oldToNewSectionMapping - To retain old section ids as keys and the new device section ids as values
	 * @throws Exception
	 */
	public static void migrateAppSectionsAndComponents(Long applicationId, int deviceType, DataObject appDeviceSpaceDO, Map<Long, Object> oldToNewSectionMapping) throws Exception {
		// Preconditions: appDeviceSpaceDO must already hold a space linked as ZC_Inventory_Space
		// and one other space, or the lookups below end in a NullPointerException. Every row is
		// only added to appDeviceSpaceDO; this method writes nothing itself.
		Persistence pers = AppCreatorUtil.getPersistence();

		Map<String, Object> iconsMap = getAppIconDetails(applicationId);
		// Migration refuses to start unless the icon details carry the isNucleoMigrated key.
		if (!iconsMap.containsKey("isNucleoMigrated")) {
			throw new Exception("Fa Icons used");
		}
		int sectionSeqNo = 0;
		int inventorySpaceSectionSeqNo = 0;
		int hiddenCompSeqNo = 0;
		boolean isSharedAnalyticsCreated = false;

		// Operator 0 selects the inventory space by its link name; operator 1 on the next line
		// selects the first space not linked as ZC_Inventory_Space, which receives all migrated
		// sections.
		Object inventorySpaceId = (appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 0))).get("APP_DEVICE_SPACE_ID");
		Object defaultSpaceId = (appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 1))).get("APP_DEVICE_SPACE_ID");

		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);

		// The hidden section must exist before the loop, because hidden components look it up by
		// link name. It also claims that link name, so a migrated section with the same name gets
		// a suffix.
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", inventorySpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", ++inventorySpaceSectionSeqNo);
		appDeviceSectionRow.set("DISPLAY_NAME", "Unused_Page_Components_Hidden_Section");
		appDeviceSectionRow.set("LINK_NAME", "Unused_Page_Components_Hidden_Section");
		appDeviceSectionRow.set("TYPE", 1);
		appDeviceSpaceDO.addRow(appDeviceSectionRow);

		SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
		sectionQuery.addSelectColumn(new Column("Application_Section", "*"));
		sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		sectionQuery.addSortColumn(new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));

		DataObject appSectionObj = pers.get(sectionQuery);
		Iterator<Row> sectionRows = appSectionObj.getRows("Application_Section");

		List<Long> mappedPageComponentIds = new ArrayList<>();
		List<Long> unmappedPageComponentIds = new ArrayList<>();
		while (sectionRows.hasNext()) {
			Row sectionRow = sectionRows.next();

			Long sectionId = sectionRow.getLong("SECTION_ID");

			String actualSectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
			String sectionLinkName = actualSectionLinkName;

			int nameCount = 0;

			// Append a counter until the link name is unique among the device space sections
			while (appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), sectionLinkName, 0)) != null) {
				nameCount++;
				sectionLinkName = sectionLinkName + nameCount;
			}

			int sectionType = 1;
			if (sectionLinkName.equals("SharedAnalytics_Section")) {
				sectionType = 3;
				isSharedAnalyticsCreated = true;
			}

			// These sections are skipped before sectionSeqNo is incremented, so they leave no gap
			// in the sequence. Their components are never visited.
			if (sectionLinkName.equals("Integration_Components") || sectionLinkName.equals("Blueprint_Components")) {
				continue;
			}

			appDeviceSectionRow = new Row("App_Device_Space_Section");
			appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", defaultSpaceId);
			appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
			appDeviceSectionRow.set("SEQUENCE_NUMBER", ++sectionSeqNo);
			appDeviceSectionRow.set("DISPLAY_NAME", sectionRow.getString("SECTION_NAME"));
			appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
			appDeviceSectionRow.set("TYPE", sectionType);

			if (iconsMap.containsKey("sectionIcons") && ((JSONObject) iconsMap.get("sectionIcons")).has(Long.toString(sectionId))) {
				appDeviceSectionRow.set("ICON", ((JSONObject) iconsMap.get("sectionIcons")).get(Long.toString(sectionId)));
			}

			appDeviceSpaceDO.addRow(appDeviceSectionRow);

			// Old section ids map to the id held by the device section row just added.
			oldToNewSectionMapping.put(sectionId, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));

			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Application_Section"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			selectQuery.addSelectColumn(new Column("Section_Components", "*"));
			Join join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" }, new String[] { "SECTION_ID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId, 0);
			selectQuery.setCriteria(criteria);
			selectQuery.addSortColumn(new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"), true));

			DataObject dobj = pers.get(selectQuery);

			Iterator<Row> sectionComps = dobj.getRows("Section_Components");

			int compSeqNo = 0;

			while (sectionComps.hasNext()) {
				Row sectionComp = sectionComps.next();

				Long pageComponentId = sectionComp.getLong("PAGE_COMPONENT_ID");

				// The original link name is passed, not the suffixed one, because validation
				// compares it with page link names.
				boolean mappingValid = isPageComponentMappingValid(applicationId, deviceType, pageComponentId, actualSectionLinkName, appDeviceSpaceDO);
				if (!mappingValid) {
					// A component that is invalid here but already mapped in an earlier section is
					// not flagged. One flagged now is cleared below if a later section maps it.
					if (!mappedPageComponentIds.contains(pageComponentId)) {
						unmappedPageComponentIds.add(pageComponentId);
					}
					continue;
				}

				Row deviceSectionCompRow = new Row("App_Device_Section_Component");
				Row sectioPageCompsRow = new Row("Section_Page_Component");

				// Hidden components move to the hidden section and share one running sequence
				// across all sections. In a shared analytics section they stay where they are.
				if (sectionComp.getBoolean("IS_HIDDEN") && sectionType != 3) {
					deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).get("APP_DEVICE_SPACE_SECTION_ID"));
					deviceSectionCompRow.set("SEQUENCE_NUMBER", ++hiddenCompSeqNo);
				} else {
					deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
					deviceSectionCompRow.set("SEQUENCE_NUMBER", ++compSeqNo);
				}
				deviceSectionCompRow.set("COMPONENT_TYPE", 1);

				appDeviceSpaceDO.addRow(deviceSectionCompRow);

				sectioPageCompsRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
				sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
				sectioPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);

				// Device type 1 uses componentIcons, 2 uses mobileIcons, and any other value uses
				// tabletIcons.
				String iconType = "componentIcons";
				if (deviceType != 1) {
					iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
				}

				if (iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(Long.toString(pageComponentId))) {
					sectioPageCompsRow.set("PAGE_COMPONENT_ICON", ((JSONObject) iconsMap.get(iconType)).get(Long.toString(pageComponentId)));
				}
				appDeviceSpaceDO.addRow(sectioPageCompsRow);
				mappedPageComponentIds.add(pageComponentId);
				if (unmappedPageComponentIds.contains(pageComponentId)) {
					// pageComponentId is a Long, so this removes by value, not by index.
					unmappedPageComponentIds.remove(pageComponentId);
				}
			}
		}

		// The check waits until every section is processed, so a later section can still map a
		// component flagged earlier.
		if (unmappedPageComponentIds.size() > 0) {
			throw new Exception("Some components are unmapped to sections");
		}

		migrateDeviceIconProps(appDeviceConfigId, deviceType, appDeviceSpaceDO, iconsMap);

		// App Preferences and Approvals follow the migrated sections and continue sectionSeqNo.
		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceId, "App Preferences", getUniqueDeviceSectionLinkName(applicationId, "App Preferences", deviceType), 1, ++sectionSeqNo, "design-app");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		migrateSystemComp(applicationId, deviceType, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceId, "Approvals", getUniqueDeviceSectionLinkName(applicationId, "Approvals", deviceType), 1, ++sectionSeqNo, "ui-2-hourglass");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		migrateSystemComp(applicationId, deviceType, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

		// A shared analytics section is added only when no migrated section had that exact link
		// name.
		if (!isSharedAnalyticsCreated) {
			appDeviceSectionRow = createSharedAnalyticsSectionForSpace(applicationId, deviceType, defaultSpaceId, 3, ++sectionSeqNo);
			appDeviceSpaceDO.addRow(appDeviceSectionRow);
		}
	}

	private static boolean isPageComponentMappingValid(Long applicationId, int deviceType, Long pageComponentId, String currentSectionLinkName, DataObject appDeviceSpaceDO) throws Exception {
		// A component found in one section of this config is valid. If it is found in several,
		// mobile and tablet keep the first section reached, because sections arrive in sequence
		// order and a later one finds the component already in Section_Page_Component. For web,
		// the section whose link name equals the component's page link name wins. Otherwise the
		// first section reached wins.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQueryImpl selQuery = new SelectQueryImpl(new Table("Application_Section"));
		selQuery.addSelectColumn(new Column("Application_Section", "*"));
		selQuery.addSelectColumn(new Column("Section_Components", "*"));

		Criteria criteria = ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0));
		selQuery.setCriteria(criteria);

		Join join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" }, new String[] { "SECTION_ID" }, Join.INNER_JOIN);
		selQuery.addJoin(join);

		// This must run before the count below, because counting adds a COUNT column to selQuery
		// itself.
		DataObject dobj = pers.get(selQuery);

		int pageComponentMappingCount = pageComponentMappingCount(selQuery);

		// A count of 0 skips every branch and reaches the final exception too.
		if (pageComponentMappingCount == -1) {
			throw new Exception("Component Mapping not found");
		} else if (pageComponentMappingCount == 1) {
			return true;
		} else if (pageComponentMappingCount > 1) {

			if (deviceType == 2) {
				Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
				if (pageCompRow == null) {
					return true;
				}
				return false;
			} else if (deviceType == 3) {
				Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
				if (pageCompRow == null) {
					return true;
				}
				return false;
			}

			SelectQueryImpl pageCompQuery = new SelectQueryImpl(new Table("WebApplication"));
			pageCompQuery.addSelectColumn(new Column("Page_Component", "*"));
			pageCompQuery.addSelectColumn(new Column("Application_Page", "*"));

			criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
			pageCompQuery.setCriteria(criteria);

			join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN);
			pageCompQuery.addJoin(join);

			join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
			pageCompQuery.addJoin(join);

			join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
			pageCompQuery.addJoin(join);

			DataObject pageCompDO = pers.get(pageCompQuery);

			Row pageRow = pageCompDO.getRow("Application_Page");
			if (pageRow != null) {
				String pageLinkName = pageRow.getString("PAGE_LINK_NAME");

				// A component on the hidden page never matches a section by name, so it falls back
				// to the first section reached.
				boolean isHiddenApplicationPage = pageLinkName.equals("Hidden_Application_Page_Section");
				boolean isSectionAndPageLinkNameMatched = false;
				if (!isHiddenApplicationPage) {
					Iterator<Row> sectionRows = dobj.getRows("Application_Section");
					while (sectionRows.hasNext()) {
						Row sectionRow = sectionRows.next();
						String sectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
						if (pageLinkName.equals(sectionLinkName)) {
							isSectionAndPageLinkNameMatched = true;
							break;
						}
					}
				}
				if (isSectionAndPageLinkNameMatched) {
					return pageLinkName.equals(currentSectionLinkName);
				}

				Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
				if (pageCompRow == null) {
					return true;
				} else {
					return false;
				}
			} else {
				// A component with no page row stops the migration.
				throw new Exception("PageId 0 corruption for Page_Component_Id : " + pageComponentId);
			}
		}
		throw new Exception("Component Mapping not found");
	}

	/**
	 * Adds COUNT(SECTION_ID) as col_count to the caller's query, which changes that query. Returns
	 * -1 when no row comes back. Errors on close are logged, not thrown.
	 */
	private static int pageComponentMappingCount(SelectQuery selQuery) throws Exception {
		Connection con = null;
		DataSet ds = null;
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			con = relapi.getConnection();
			Column countCol = new Column("Application_Section", "SECTION_ID").count();
			countCol.setColumnAlias("col_count");
			selQuery.addSelectColumn(countCol);
			ds = relapi.executeQuery(selQuery, con);
			if (ds.next()) {
				int count = (Integer) ds.getValue("col_count");
				return count;
			}
		} finally {
			if (con != null) {
				try {
					if (ds != null) {
						ds.close();
					}
					con.close();

				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
		return -1;
	}

	/**
	 * Migrates old icon values to new App_Device_Icon_Properties table
	 * 
	 * @param appDeviceConfigId
	 * @param deviceType
	 * @param appDeviceSpaceDO
	 * @param iconsMap
	 * @throws Exception
	 */
	public static void migrateDeviceIconProps(Long appDeviceConfigId, int deviceType, DataObject appDeviceSpaceDO, Map<String, Object> iconsMap) throws Exception {

		// For example, webIconType "solid" gives 2; any other value, or none, gives 1.
		int iconType = (iconsMap.containsKey("webIconType")) ? ((iconsMap.get("webIconType")).equals("solid")) ? 2 : 1 : 1;
		// A missing isThemeUsed means section and component icons are disabled.
		Boolean iconEnabled = (iconsMap.containsKey("isThemeUsed")) ? ((Boolean) iconsMap.get("isThemeUsed")).booleanValue() : false;

		Row iconPropertiesRow = new Row("App_Device_Icon_Properties");
		iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		// Only web (device type 1) keeps the migrated icon type; other devices always get 1.
		iconPropertiesRow.set("ICON_TYPE", (deviceType == 1) ? iconType : 1);
		iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
		iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", iconEnabled);
		iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", iconEnabled);

		appDeviceSpaceDO.addRow(iconPropertiesRow);
	}

	/**
	 * To add App_Device_Icon_Properties table entries with default values
	 * 
	 * @param applicationId
	 * @param deviceType
	 * @param appDeviceSpaceDO
	 * @throws Exception
	 */
	public static void addDeviceIconProps(Long applicationId, int deviceType, DataObject appDeviceSpaceDO) throws Exception {
		// A null template makes the overload write default values.
		addDeviceIconProps(applicationId, deviceType, appDeviceSpaceDO, null);
	}

	/**
	 * To clone App_Device_Icon_Properties table entries with given values
	 * 
	 * @param applicationId
	 * @param deviceType
	 * @param appDeviceSpaceDO
	 * @param appDeviceIconPropertiesObj
	 * @throws Exception
	 */
	public static void addDeviceIconProps(Long applicationId, int deviceType, DataObject appDeviceSpaceDO, App_Device_Icon_Properties appDeviceIconPropertiesObj) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);

		Row iconPropertiesRow = new Row("App_Device_Icon_Properties");
		iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);

		// Defaults are icon type 1 with every icon flag off.
		if (appDeviceIconPropertiesObj == null) {
			iconPropertiesRow.set("ICON_TYPE", 1);
			iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", false);
			iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", false);
			iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", false);
		} else {
			iconPropertiesRow.set("ICON_TYPE", appDeviceIconPropertiesObj.getIconType());
			iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", appDeviceIconPropertiesObj.getIsSpaceIconEnabled());
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", appDeviceIconPropertiesObj.getIsSectionIconEnabled());
			iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", appDeviceIconPropertiesObj.getIsComponentIconEnabled());
		}

		appDeviceSpaceDO.addRow(iconPropertiesRow);
	}

	/**
	 * addSystemComp - method to add specific system components to the given section.
	 * 
	 * @param applicationId
	 * @param deviceType
	 * @param systemComponentGroup - Group of System components, 1 (types 1 and 2) or 2 (types 3 and 4).
	 * @param appDeviceSectionId   - APP_DEVICE_SPACE_SECTION_ID for the section should be specified where the components needs to be added.
	 * @param appDeviceSpaceDO
	 * @throws Exception
	 */
	public static void addSystemComp(Long applicationId, int deviceType, int systemComponentGroup, Object appDeviceSectionId, DataObject appDeviceSpaceDO) throws Exception {

		// Group 1 adds system component types 1 and 2, and group 2 adds types 3 and 4. Any other
		// group throws before anything is added.
		Criteria criteria = null;

		if (systemComponentGroup == 1) {
			appDeviceSpaceDO.addRow(getSystemComponentRow(applicationId, 1));
			appDeviceSpaceDO.addRow(getSystemComponentRow(applicationId, 2));
			criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[] { 1, 2 }, 8);
		} else if (systemComponentGroup == 2) {
			appDeviceSpaceDO.addRow(getSystemComponentRow(applicationId, 3));
			appDeviceSpaceDO.addRow(getSystemComponentRow(applicationId, 4));
			criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[] { 3, 4 }, 8);
		} else {
			throw new Exception("Invalid System Component Group");
		}

		// Operator 8 matches any of the listed types. All matching System_Component rows in
		// appDeviceSpaceDO get a section component, not only the two just added.
		Iterator<Row> systemCompsRows = appDeviceSpaceDO.getRows("System_Component", criteria);
		// Sequence numbers restart at 1 for each call, so each target section starts its own
		// order.
		int systemCompSeqNo = 0;

		while (systemCompsRows.hasNext()) {
			Row systemComponentRow = systemCompsRows.next();

			String systemCompDisplayName = systemComponentRow.getString("DISPLAY_NAME");

			Row deviceSectionCompRow = new Row("App_Device_Section_Component");
			deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
			deviceSectionCompRow.set("SEQUENCE_NUMBER", ++systemCompSeqNo);
			deviceSectionCompRow.set("COMPONENT_TYPE", 2);

			appDeviceSpaceDO.addRow(deviceSectionCompRow);

			Row sectioSystemCompRow = new Row("Section_System_Component");
			sectioSystemCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
			sectioSystemCompRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
			sectioSystemCompRow.set("SYSTEM_COMPONENT_ID", systemComponentRow.get("SYSTEM_COMPONENT_ID"));

			List<String> list = new ArrayList<String>();
			list.add(systemCompDisplayName);

			// Only the first recommended icon is used; when none comes back, no icon is set.
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
			if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(systemCompDisplayName).size() > 0) {			 
				sectioSystemCompRow.set("SYSTEM_COMPONENT_ICON", iconRecommendationMap.get(systemCompDisplayName).get(0));
			}
			appDeviceSpaceDO.addRow(sectioSystemCompRow);
		}
	}
}
