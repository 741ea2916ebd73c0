/*
 * Builds and queries the rows that an application-menu migration writes for an application's
 * device configurations: system components, device spaces, sections, section-to-component links
 * and icon properties. Only findFaAndMigrate, reached through migrateFAIcons, writes through the
 * persistence layer; the other methods build queries, read data, return new rows or add them to a
 * DataObject the caller supplies, leaving the write to the caller. Theme icon data starts in the
 * App_Themes CONFIG JSON: getAppIconDetails turns it into a map that migrateDeviceIconProps reads.
 * migrateFAIcons rewrites icon classes in that JSON against a caller-supplied mapping and icon
 * list. isPageComponentMappingValid decides which section may claim a page component, using the
 * rows already placed in the caller's DataObject.
 */
package com.zoho.creator.onpremise.migrations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.themes.CustomThemeUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuOPMigUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuOPMigUtil.class.getName());

	/**
	 * Adds four System_Component rows for the application, with TYPE 1 to 4 and fixed display and
	 * link names; migrateSystemComp later selects them by TYPE. Calling this twice for the same
	 * DataObject adds a second set of rows.
	 */
	public static void populateDefaultSystemComps(Long applicationId, DataObject migrateDO) throws Exception {
		Row systemCompRow = new Row("System_Component");
		systemCompRow.set("APPLICATION_ID", applicationId);
		systemCompRow.set("DISPLAY_NAME", "Language Selection");
		systemCompRow.set("LINK_NAME", "Language_Selection");
		systemCompRow.set("TYPE", 1);
		migrateDO.addRow(systemCompRow);

		Row systemCompRow1 = new Row("System_Component");
		systemCompRow1.set("APPLICATION_ID", applicationId);
		systemCompRow1.set("DISPLAY_NAME", "Integrations");
		systemCompRow1.set("LINK_NAME", "Integrations");
		systemCompRow1.set("TYPE", 2);
		migrateDO.addRow(systemCompRow1);

		Row systemCompRow2 = new Row("System_Component");
		systemCompRow2.set("APPLICATION_ID", applicationId);
		systemCompRow2.set("DISPLAY_NAME", "Pending Tasks");
		systemCompRow2.set("LINK_NAME", "Pending");
		systemCompRow2.set("TYPE", 3);
		migrateDO.addRow(systemCompRow2);

		Row systemCompRow3 = new Row("System_Component");
		systemCompRow3.set("APPLICATION_ID", applicationId);
		systemCompRow3.set("DISPLAY_NAME", "Completed Tasks");
		systemCompRow3.set("LINK_NAME", "Completed");
		systemCompRow3.set("TYPE", 4);
		migrateDO.addRow(systemCompRow3);

	}

	/**
	 * Returns an unexecuted query for every App_Device_Space column of the rows belonging to one
	 * device config; the caller runs it.
	 */
	public static SelectQuery getAppDeviceSpaceSq(Long appDeviceConfigId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));

		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
				0));

		return selectQuery;

	}

	/**
	 * Builds an App_Device_Space row without adding it anywhere; the caller owns adding it to a
	 * DataObject.
	 */
	public static Row createNewAppDeviceSpace(Long appDeviceConfigId, String appDeviceSpaceName,
			String appDeviceSpaceLinkName, int position, String icon) throws Exception {
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", position);
		// ICON is left unset for a null or empty icon, so the row keeps whatever the table gives
		// an unset column.
		if (icon != null && !icon.isEmpty() && !icon.equals("")) {
			appDeviceSpaceRow.set("ICON", icon);
		}

		return appDeviceSpaceRow;

	}

	/**
	 * Adds one App_Device_Primary_Spaces row tying the config to its default and inventory space
	 * ids; the ids are stored as given.
	 */
	public static void populatePrimarySpaces(Long appDeviceConfigId, Object defaultSpaceId, Object inventorySpaceId,
			DataObject appDeviceSpaceDO) throws Exception {

		Row appDeviceFundamentalSpaceRow = new Row("App_Device_Primary_Spaces");
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID", defaultSpaceId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_INVENTORY_SPACE_ID", inventorySpaceId);
		appDeviceSpaceDO.addRow(appDeviceFundamentalSpaceRow);

	}

	/**
	 * Reads the application's App_Themes row and returns a map of per-area icon JSON, whether the
	 * theme is selected and the icon style per device kind. Without a theme row, or with an empty
	 * CONFIG, the same fixed defaults are returned: empty section and component icon objects,
	 * theme not used, "solid" for all three styles and isNucleoMigrated true.
	 */
	public static Map<String, Object> getAppIconDetails(Long applicationId) throws Exception {

		Map<String, Object> dataMap = new LinkedHashMap<>();
		try {
			SelectQueryImpl themeQuery = new SelectQueryImpl(new Table("App_Themes"));
			themeQuery.addSelectColumn(new Column("App_Themes", "*"));
			themeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), (Object) applicationId,
					0));

			DataObject themeObj = DataAccess.get(themeQuery);
			if (themeObj.getRow("App_Themes") != null) {
				Row themeRow = themeObj.getFirstRow("App_Themes");
				String config = (String) themeRow.getString("CONFIG");
				if (config != null && !config.isEmpty()) {
					// Any "fa-" text anywhere in CONFIG aborts with an exception instead of
					// returning a map.
					if (config.contains("fa-")) {
						throw new Exception("Fa Icons used");
					} else {
						JSONObject configObj = new JSONObject(config);
						// The four JSON objects are taken by position from the computed list: 0
						// section, 1 component, 2 mobile, 3 tablet icons.
						List<JSONObject> l = CustomThemeUtil.computeCustomThemeJSON(configObj);
						JSONObject sectionIcons = l.get(0);
						JSONObject componentIcons = l.get(1);
						JSONObject mobileIcons = l.get(2);
						JSONObject tabletIcons = l.get(3);
						// isNucleoMigrated is put only when CONFIG holds it as true; otherwise the
						// key is absent from the map.
						if (configObj.has("isNucleoMigrated") && configObj.getBoolean("isNucleoMigrated")) {
							dataMap.put("isNucleoMigrated", true);
						}

						dataMap.put("sectionIcons", (Object) sectionIcons);
						dataMap.put("componentIcons", (Object) componentIcons);
						dataMap.put("mobileIcons", (Object) mobileIcons);
						dataMap.put("tabletIcons", (Object) tabletIcons);
						dataMap.put("isThemeUsed", themeRow.get("IS_SELECTED"));
						if (configObj.has("iconType")) {
							// "zc-li-solid" maps to "solid" and any other value to "outline"; for
							// example "zc-li-outline" gives "outline". When iconType is absent the
							// key is left out of the map.
							dataMap.put("webIconType",
									String.valueOf(configObj.get("iconType")).equals("zc-li-solid") ? "solid" : "outline");
						}
						if (configObj.has("mobileIconType")) {
							dataMap.put("mobileIconType", String.valueOf(configObj.get("mobileIconType"))
									.equals("zc-li-solid") ? "solid" : "outline");
						}
						if (configObj.has("tabletIconType")) {
							dataMap.put("tabletIconType", String.valueOf(configObj.get("tabletIconType"))
									.equals("zc-li-solid") ? "solid" : "outline");
						}

					}
				} else {
					// Handling cases where config is null or empty while theme row exists
					dataMap.put("sectionIcons", (Object) new JSONObject());
					dataMap.put("componentIcons", (Object) new JSONObject());
					dataMap.put("isThemeUsed", (Object) Boolean.FALSE);
					dataMap.put("webIconType", (Object) "solid");
					dataMap.put("mobileIconType", (Object) "solid");
					dataMap.put("tabletIconType", (Object) "solid");
					dataMap.put("isNucleoMigrated", true);
				}
			} else {
				dataMap.put("sectionIcons", (Object) new JSONObject());
				dataMap.put("componentIcons", (Object) new JSONObject());
				dataMap.put("isThemeUsed", (Object) Boolean.FALSE);
				dataMap.put("webIconType", (Object) "solid");
				dataMap.put("mobileIconType", (Object) "solid");
				dataMap.put("tabletIconType", (Object) "solid");
				dataMap.put("isNucleoMigrated", true);
			}
		} catch (Exception e) {
			throw e;
		}
		return dataMap;

	}

	/**
	 * Decides whether the section named currentSectionLinkName may take the page component. A
	 * count of one mapping is valid outright. With several sections sharing the component, the
	 * first caller wins for device types 2 and 3, while other device types prefer the section
	 * whose link name equals the link name of the page holding the component. No mapping throws.
	 */
	public static boolean isPageComponentMappingValid(Long applicationId,int deviceType, Long appDeviceConfigId, Long pageComponentId,
			String currentSectionLinkName, DataObject appDeviceSpaceDO) throws Exception {

		// Determine if the components are already mapped to the particular section
		SelectQueryImpl selQuery = new SelectQueryImpl(new Table("Application_Section"));
		selQuery.addSelectColumn(new Column("Application_Section", "SECTION_ID"));
		selQuery.addSelectColumn(new Column("Application_Section", "SECTION_LINK_NAME"));
		selQuery.addSelectColumn(new Column("Section_Components", "SECTION_ID"));
		selQuery.addSelectColumn(new Column("Section_Components", "PAGE_COMPONENT_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), (Object) appDeviceConfigId,
				0);
		criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), (Object) pageComponentId,
				0));
		selQuery.setCriteria(criteria);

		Join join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" },
				new String[] { "SECTION_ID" }, 2);
		selQuery.addJoin(join);

		// Runs before pageComponentMappingCount changes selQuery, so dobj holds the plain section
		// rows later scanned for link names.
		DataObject dobj = DataAccess.get(selQuery);

		int pageComponentMappingCount = pageComponentMappingCount(selQuery);

		// -1 means no row matched; it falls through to the "Component Mapping not found"
		// exception, as does a total of 0.
		if (pageComponentMappingCount != -1) {
			if (pageComponentMappingCount == 1) {
				return true;
			} else if (pageComponentMappingCount > 1) {
				//More than One Section using SAME compId
				if(deviceType == 2 || deviceType == 3) {
					//Section_PageComp for the given pageCompId --> should not be present
					Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
					if(pageCompRow == null) {
						return true;
					}
					return false;
				}
				//To check if page is mapped to any section then choose that else choose the default page
				SelectQueryImpl pageCompQuery = new SelectQueryImpl(new Table("WebApplication"));
				pageCompQuery.addSelectColumn(new Column("Page_Component", "*"));
				pageCompQuery.addSelectColumn(new Column("Application_Page", "*"));
				criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), (Object) applicationId,
						0);
				criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Object) pageComponentId,
						0));
				pageCompQuery.setCriteria(criteria);
				
				join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" },
						new String[] { "LAYOUT_ID" }, 2);
				pageCompQuery.addJoin(join);
				
				join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" },
						new String[] { "PAGE_ID" }, 2);
				pageCompQuery.addJoin(join);
				
				join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" },
						new String[] { "PAGE_ID" }, 2);
				pageCompQuery.addJoin(join);
				
				DataObject pageCompDO = DataAccess.get(pageCompQuery);
				Row pageRow = pageCompDO.getRow("Application_Page");
				if(pageRow != null)
				{
					String pageLinkName = (String) pageRow.getString("PAGE_LINK_NAME");
					// For the page named "Hidden_Application_Page_Section" no section match is
					// attempted, so the first-caller rule below applies.
					boolean isHiddenApplicationPage = pageLinkName.equals("Hidden_Application_Page_Section");
					boolean isSectionAndPageLinkNameMatched = false;
					Iterator<Row> sectionRows = dobj.getRows("Application_Section");
					if(!isHiddenApplicationPage) {
						while(sectionRows.hasNext()) {
							Row sectionRow = sectionRows.next();
							String sectionLinkName = (String) sectionRow.getString("SECTION_LINK_NAME");
							//Find if the pageLinkName matches atleast one sectionLinkName
							if(pageLinkName.equals(sectionLinkName)) {
								isSectionAndPageLinkNameMatched = true;
								break;
							}
						}
					}
					
					//If there is a section which has pageLinkname as its section linkname
					if(isSectionAndPageLinkNameMatched) {
						// Example: the component sits in sections "Sales" and "Home" and its page
						// is "Sales"; asking for "Home" gives false and asking for "Sales" gives
						// true.
						return pageLinkName.equals(currentSectionLinkName);
					}else {
						//To check if already a SECT_PG_COMP exists for this Comp.
						Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
						if (pageCompRow == null)
						{
							return true;
						}else{
							return false;
						}
					}
				}else {
					// No Application_Page row for the component is treated as corrupt data and
					// aborts.
					throw new Exception("PageId 0 corruption for Page_Component_Id : " + pageComponentId);
				}
			}
		} 
		throw new Exception("Component Mapping not found");

	}

	/**
	 * Changes the caller's query in place by adding the col_count column and the GROUP BY. Returns
	 * -1 when no row matches; otherwise returns the sum of col_count over all groups.
	 */
	private static int pageComponentMappingCount(SelectQuery selQuery) throws Exception {
		// The connection comes from RelationalAPI and is closed in finally only when it was
		// obtained; closing errors are logged, not thrown.
		Connection con = null;
		DataSet ds = null;
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			con = relapi.getConnection();
			Column countCol = new Column("Section_Components", "SECTION_ID").count();
			countCol.setColumnAlias("col_count");
			selQuery.addSelectColumn(countCol);
			// Grouping by both SECTION_ID columns, the component id and the section link name
			// gives one group per section holding the component, so summing col_count counts its
			// section mappings.
			selQuery.setGroupByClause(new GroupByClause(Arrays.asList(new Column("Section_Components", "SECTION_ID"),
					new Column("Section_Components", "PAGE_COMPONENT_ID"), new Column("Application_Section", "SECTION_ID"),
					new Column("Application_Section", "SECTION_LINK_NAME"))));
			ds = relapi.executeQuery(selQuery, con);

			if (!ds.next()) {
				return -1;
			} else {
				int mappingCount = 0;
				do {
					// Example: two groups with col_count 1 each give 2, which the caller reads as
					// a component shared by several sections.
					mappingCount += (int) ds.getValue("col_count");
				} while (ds.next());
				return mappingCount;
			}
		}

		finally {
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
	}

	/**
	 * Adds one App_Device_Icon_Properties row from the map built by getAppIconDetails. For device
	 * type 1, ICON_TYPE is 2 when webIconType is "solid" and 1 otherwise or when absent; every
	 * other device type gets 1. Section icons follow isThemeUsed only for device type 1, component
	 * icons follow it for all types, and space icons are always disabled.
	 */
	public static void migrateDeviceIconProps(Long appDeviceConfigId,int deviceType,DataObject appDeviceSpaceDO,
			Map<String, Object> iconsMap) throws Exception {
		
		int iconType = iconsMap.containsKey("webIconType") ? (iconsMap.get("webIconType").equals("solid") ? 2 : 1) : 1;
		// isThemeUsed is unboxed to a primitive boolean, so the map must hold a non-null Boolean
		// under that key when the key is present.
		Boolean iconEnabled = iconsMap.containsKey("isThemeUsed") ? (boolean)iconsMap.get("isThemeUsed") :false;
		Row iconPropertiesRow = new Row("App_Device_Icon_Properties");
		iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		iconPropertiesRow.set("ICON_TYPE", deviceType == 1 ? iconType : 1);
		iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
		if (deviceType == 1) {
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", iconEnabled);
		} else {
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", false);
		}
		iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", iconEnabled);
		appDeviceSpaceDO.addRow(iconPropertiesRow);
	}

	/**
	 * Links the application's system components into one device section. Group 1 takes the TYPE 1
	 * and 2 rows and group 2 the TYPE 3 and 4 rows added by populateDefaultSystemComps; any other
	 * group throws before querying.
	 */
	public static void migrateSystemComp(Long applicationId, Long appDeviceConfigId, int systemComponentGroup,
			Object appDeviceSectionId,DataObject appDeviceSpaceDO) throws Exception {
		
		SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table("System_Component"));
		sysCompSectionQuery.addSelectColumn(new Column("System_Component", "*"));
		Criteria criteria = null;
		if (systemComponentGroup == 1) {
			 criteria = ZCCriteria.get(new Column("System_Component", "TYPE"),
					new Integer[] { Integer.valueOf(1), Integer.valueOf(2) }, 8);
		} else if (systemComponentGroup == 2) {
			 criteria = ZCCriteria.get(new Column("System_Component", "TYPE"),
					new Integer[] { Integer.valueOf(3), Integer.valueOf(4) }, 8);
		} else {
			throw new Exception("Invalid System Component Group");
		}
		
		criteria = criteria.and(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"), applicationId,
				0));
		sysCompSectionQuery.setCriteria(criteria);
		
		DataObject sysCompDO = DataAccess.get(sysCompSectionQuery);
		Iterator<Row> systemCompsRows = sysCompDO.getRows("System_Component");
		// Sequence numbers restart at 1 on each call and follow the order in which the query
		// returns the rows.
		int systemCompSeqNo = 0;
		while (systemCompsRows.hasNext()) {
			Row systemComponentRow = systemCompsRows.next();
			int systemCompType = systemComponentRow.getInt("TYPE");
			Row deviceSectionCompRow = new Row("App_Device_Section_Component");
			deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
			++systemCompSeqNo;
			deviceSectionCompRow.set("SEQUENCE_NUMBER", systemCompSeqNo);
			deviceSectionCompRow.set("COMPONENT_TYPE", 2);
			// The link row below copies SECTION_COMPONENT_ID from this row after it has been added
			// to the DataObject, so this row is added first.
			appDeviceSpaceDO.addRow(deviceSectionCompRow);

			Row sectioSystemCompRow = new Row("Section_System_Component");
			sectioSystemCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
			sectioSystemCompRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
			sectioSystemCompRow.set("SYSTEM_COMPONENT_ID", systemComponentRow.get("SYSTEM_COMPONENT_ID"));
			// Each seeded TYPE gets its own fixed icon class; a TYPE outside 1 to 4 leaves
			// SYSTEM_COMPONENT_ICON unset.
			if (systemCompType == 1) {
				sectioSystemCompRow.set("SYSTEM_COMPONENT_ICON", "education-language");
			} else if (systemCompType == 2) {
				sectioSystemCompRow.set("SYSTEM_COMPONENT_ICON", "tech-2-connection");
			} else if (systemCompType == 3) {
				sectioSystemCompRow.set("SYSTEM_COMPONENT_ICON", "ui-2-hourglass");
			} else if (systemCompType == 4) {
				sectioSystemCompRow.set("SYSTEM_COMPONENT_ICON", "design-todo");
			}
			appDeviceSpaceDO.addRow(sectioSystemCompRow);
		}

	}

	/**
	 * Makes a section link name unique within one device config. The name is cleaned by NameUtil
	 * and AppCreatorUtil and falls back to "Section" when nothing is left. A number is appended
	 * until no stored section of that config has it: with "Orders" and "Orders1" taken, the result
	 * is "Orders2". Only rows stored at call time are checked.
	 */
	public static String getUniqueDeviceSectionLinkName(Long appDeviceConfigId, String sectionName)
			throws DataAccessException {
		SelectQuery selectQuery = AppMenuOPMigUtil.getAppDeviceSectionSq(appDeviceConfigId);
		selectQuery
				.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		DataObject appDeviceSectionDO = DataAccess.get(selectQuery);

		String appDeviceSectionLinkName = NameUtil.getValidDelugeLinkName(sectionName);
		appDeviceSectionLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSectionLinkName, "Section");
		if (appDeviceSectionLinkName.trim().length() == 0) {
			appDeviceSectionLinkName = "Section";
		}
		int sectionCount = 0;
		String tempSectionLinkName = appDeviceSectionLinkName;
		Criteria sectionLinkCri = ZCCriteria.get(
				new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName,
				0);
		// Each pass rebuilds the criteria for the next candidate and tests it against the rows
		// already fetched, without querying again.
		while (appDeviceSectionDO.getRow("App_Device_Space_Section", sectionLinkCri) != null) {
			sectionCount++;
			tempSectionLinkName = appDeviceSectionLinkName + sectionCount;
			sectionLinkCri = ZCCriteria.get(
					new Column("App_Device_Space_Section", "LINK_NAME"), tempSectionLinkName,
					0);

		}
		return tempSectionLinkName;

	}

	/**
	 * Returns an unexecuted query for all App_Device_Space_Section columns of one device config.
	 */
	public static SelectQuery getAppDeviceSectionSq(Long appDeviceConfigId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));

		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),
				appDeviceConfigId, 0));

		return selectQuery;
	}

	/**
	 * Builds a user section row with a link name generated by getUniqueDeviceSectionLinkName, and
	 * takes the first icon the recommender returns for the section name. The row is not added to
	 * any DataObject.
	 */
	public static Row createUserSectionForSpace(Long appDeviceConfigId, Object deviceSpaceId, String sectionName,
			int sectionType, int position) throws Exception {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		String sectionLinkName = getUniqueDeviceSectionLinkName(appDeviceConfigId, sectionName);
		appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);

		List<String> list = new ArrayList<>();
		list.add(sectionName);
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender()
				.getIconRecommendation(list);
		// ICON stays unset when the recommender returns an empty map or an empty list for this
		// name.
		if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(sectionName).size() > 0) {
			appDeviceSectionRow.set("ICON", iconRecommendationMap.get(sectionName).get(0));
		}

		return appDeviceSectionRow;

	}

	/**
	 * Overload for callers that already have the link name and icon: no uniqueness check and no
	 * recommendation, and the icon is set only when non-empty.
	 */
	public static Row createUserSectionForSpace(Long appDeviceConfigId, Object deviceSpaceId, String sectionName,
			String sectionLinkName, int sectionType, int position, String icon) throws DataAccessException {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if (icon != null && !icon.isEmpty() && !icon.equals("")) {
			appDeviceSectionRow.set("ICON", icon);
		}
		return appDeviceSectionRow;

	}

	/**
	 * Builds the shared-analytics section with a fixed display name, link name and icon; callers
	 * must ensure only one such section exists per config, as its link name is not made unique.
	 */
	public static Row createSharedAnalyticsSectionForSpace(Long appDeviceConfigId, Object deviceSpaceId, int sectionType,
			int position) throws Exception {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		String sectionName = "Reports";
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		String sectionLinkName = "SharedAnalytics_Section";
		appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		appDeviceSectionRow.set("ICON", "business-chart-bar-33");
		return appDeviceSectionRow;

	}

	/**
	 * Picks a default icon class for a non-system page component from the table that holds it:
	 * forms first, then views by VIEW_TYPE, then reports by REPORT_TYPE, then pages. The first
	 * match wins; a system component, or one found in none of these tables, throws.
	 */
	public static String getDefaultComponentIcon(Long applicationId, Long componentId) throws Exception {
		SelectQueryImpl selQuery = new SelectQueryImpl(new Table("Page_Component"));
		selQuery.addSelectColumn(new Column("Page_Component", "*"));
		selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
		selQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_TYPE"));
		selQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
		selQuery.addSelectColumn(new Column("AppCreator_Reports", "REPORT_TYPE"));
		selQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId,
				0);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId,
				0));
		criteria = criteria.and(
				ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false),
						0));
		selQuery.setCriteria(criteria);

		// Each join matches PAGE_COMPONENT_ID to that table's own id column, so a hit means the
		// component is that kind.
		Join join = new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "FORM_ID" }, 1);
		selQuery.addJoin(join);

		join = new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "VIEW_ID" }, 1);
		selQuery.addJoin(join);

		join = new Join("Page_Component", "AppCreator_Reports", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "ZC_REPORT_ID" }, 1);
		selQuery.addJoin(join);

		join = new Join("Page_Component", "ZCPages", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "ZCPAGES_ID" }, 1);
		selQuery.addJoin(join);

		DataObject dobj = DataAccess.get(selQuery);

		Row row = dobj.getRow("Form");
		if (row != null) {
			return "ui-1-bold-add";
		}
		row = dobj.getRow("AppCreator_Views");
		if (row != null) {
			int viewType = row.getInt("VIEW_TYPE");
			switch (viewType) {
			case 1: // Grid View
				return "design-bullet-list-67";
			case 2: // Calendar Grid View
				return "ui-1-calendar-grid-58";
			case 3: // List View
				return "design-bullet-list-67";
			case 4: // KanBan View
				return "ui-2-grid-49";
			case 6: // Report View
				return "ui-2-grid-49";
			// VIEW_TYPE 15 and 16 have their own icons; any type not listed falls back to the list
			// icon.
			case 15:
				return "arrows-4-restore";
			case 16:
				return "design-2-selection";
			case 20: // Geolocation View
				return "location-pin";
			default:
				return "design-bullet-list-67";
			}
		}

		row = dobj.getRow("AppCreator_Reports");
		if (row != null) {
			int reportType = row.getInt("REPORT_TYPE");
			switch (reportType) {
			// Webscringraph
			case 1:
				return "business-chart-bar-32";
				// Compact grid and DrillDown
			case 2:
				return "ui-2-grid-square";
			default:
				return "ui-2-grid-square";
			}
		}
		row = dobj.getRow("ZCPages");
		if (row != null) {
			return "design-window-paragraph";
		}

		throw new Exception("Component Type not found");

	}

	/**
	 * Migrates the application's theme icon configuration when it still needs it, in two passes
	 * with different CONFIG filters. When any row matches, the DataObject's first App_Themes row
	 * is handed to findFaAndMigrate. Every exception is logged with the application id and
	 * rethrown.
	 */
	public static void migrateFAIcons(Long applicationId,  Map<String,String> fa_to_nucleo_map,  List<String> nucleoIconList) throws Exception {

    	try {
    		
	    	SelectQueryImpl appThemeQuery = new SelectQueryImpl(new Table("App_Themes"));
			appThemeQuery.addSelectColumn(new Column("App_Themes", "*"));
			appThemeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
			
			DataObject appThemeDO = DataAccess.get(appThemeQuery);
			if(appThemeDO.containsTable("App_Themes")) {
				
				// Not yet migrated to Nucleo
				Iterator<Row> appThemeRows = appThemeDO.getRows("App_Themes", ZCCriteria.get(new Column("App_Themes", "CONFIG"), "*isNucleoMigrated*", 3));
				if(appThemeRows.hasNext()) {
					
					// The filter only decides whether to go on; the row migrated is always the
					// DataObject's first App_Themes row.
					Row themeRow = appThemeDO.getFirstRow("App_Themes");
					String iconString = (String) themeRow.getString("CONFIG");
					
					// In this pass an empty or missing CONFIG is an error rather than something to
					// skip.
					if(iconString == null || iconString.isEmpty()) {
						throw new Exception("[APPMENU_MIGRATION] :: Empty Config Exception");
					}
					else {
					
						boolean isMigrated = findFaAndMigrate(applicationId, appThemeDO, themeRow, iconString , fa_to_nucleo_map, nucleoIconList);
						if(isMigrated) {
							LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: FA ICON PRESENT AND MIGRATED for Application Id :::: " + applicationId);
						}
					}
				}
				
				// Nucleo migrated and contains fa-
				appThemeRows = appThemeDO.getRows("App_Themes", ZCCriteria.get(new Column("App_Themes", "CONFIG"), "*isNucleoMigrated*", 2));
				if(appThemeRows.hasNext()) {
					
					Row themeRow = appThemeDO.getFirstRow("App_Themes");
					String iconString = (String) themeRow.getString("CONFIG");
				
					// In this pass the row is rewritten only when "fa-" appears somewhere in
					// CONFIG.
					if (iconString.contains("fa-")) {
						boolean isMigrated = findFaAndMigrate(applicationId, appThemeDO, themeRow, iconString, fa_to_nucleo_map, nucleoIconList);
						if(isMigrated) {
							LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: NUCLEO MIGRATED AND FA ICON PRESENT AND MIGRATED for Application Id :::: " + applicationId);
						}
					}
				}
				
			}
			
    	}  
    	
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: FA ICON STATS EXCEPTION for Application Id :::: " + applicationId);
			LOGGER.log(Level.SEVERE, "[APPMENU_MIGRATION] :: FA ICON STATS EXCEPTION", e);
			throw e;
    	}
	}

	/**
	 * Rewrites the ICONS array in a theme CONFIG and saves the row when any entry changed,
	 * returning true; otherwise it writes nothing and returns false. Empty icons, icons found in
	 * fa_to_nucleo_map and icons missing from nucleoIconList are replaced. Entries of type 0 that
	 * have an id but no sectionid get the matching section id added. A CONFIG without ICONS
	 * returns false.
	 */
	public static boolean findFaAndMigrate(Long applicationId,  DataObject appThemeDO, Row themeRow, String iconString, Map<String,String> fa_to_nucleo_map,  List<String> nucleoIconList) throws Exception {
		
		JSONObject config = new JSONObject(iconString);
		boolean isIconMigration = false;
		
		// The existing iconType is kept, or "zc-li-solid" when absent, so the saved CONFIG always
		// states one.
		String migrationIconType = config.has("iconType")?config.getString("iconType"):"zc-li-solid";
		JSONArray arrSections = config.has("ICONS")?config.getJSONArray("ICONS"):null;
		String iconValue = null;
		
		if(arrSections != null) {
			for (int l = 0; l < arrSections.length(); l++) {
				JSONObject oneObject = arrSections.getJSONObject(l);
				iconValue = (String) oneObject.get("icon");
				
				// FA, empty and non-Nucleo icons are replaced
				if(iconValue.isEmpty() || iconValue.equals("")) {
					isIconMigration = true;
					oneObject.put("icon","tech-desktop");
				}
				else {
					// Mapped icons take the mapped class; an empty mapping falls back to
					// "tech-desktop", for example a mapped value of "" gives "tech-desktop".
					if(fa_to_nucleo_map.containsKey(iconValue)) {
					
						isIconMigration = true;
						String mappedClass = fa_to_nucleo_map.get(iconValue);
						
						if(mappedClass.isEmpty()) {
							mappedClass = "tech-desktop";
						}
						oneObject.put("icon", mappedClass);
					}
					// Icons not in the Nucleo list are replaced with the default icon
					else if(!nucleoIconList.contains(iconValue)) {
						isIconMigration = true;
						oneObject.put("icon", "tech-desktop");
					}
				}	
				// A missing or empty type becomes -1, so only entries whose type parses to 0 are
				// checked for a section id.
				Integer type = (oneObject.has("type") && !"".equalsIgnoreCase(oneObject.get("type").toString()))?Integer.parseInt(oneObject.get("type").toString()):-1;
				if(type == 0 && oneObject.has("id") && !oneObject.has("sectionid")) {
					String pageId = (String) oneObject.get("id");
					// The page id is parsed from the entry, its page link name is looked up, and
					// that name is searched among the sections of the device type 1 config; no
					// match aborts the whole migration.
					String sectionId = getApplicationSectionId(applicationId, getPageLinkName(Long.parseLong(pageId)), 1);
					if(sectionId == null) {
						throw new Exception("[APPMENU_MIGRATION] :: Section Id missing");
					}
					oneObject.put("sectionid", sectionId);
					isIconMigration = true;
				}
			}
			if(isIconMigration) {
				// FA Migrated to NUCLEO, or empty class/not in NUCLEO Icons Migrated
				config.put("iconType", migrationIconType); // Either solid or outlined
				config.put("isNucleoMigrated", true);
				// The updated CONFIG is set on the row, marked updated in appThemeDO and saved
				// through the persistence layer in one update call.
				themeRow.set("CONFIG",config.toString());
				appThemeDO.updateRow(themeRow);
				AppCreatorUtil.getPersistence().update(appThemeDO);
				return true;
			}
		}
		return false;	
	}


	/**
	 * Returns the SECTION_ID, as a string, of the application section with this link name in the
	 * application's config for the given device type, or null when none matches. The config id
	 * comes from ZohoCreatorUtil.getDeviceConfigId, and the joins limit results to sections of
	 * that application.
	 */
	public static String getApplicationSectionId(Long appId,String sectionLinkName, int deviceType) throws Exception {
	 		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			Join join = new Join("WebApplication", "App_Device_Config", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);
			join = new Join("App_Device_Config", "Application_Section", new String[] { "APP_DEVICE_CONFIG_ID" },
					new String[] { "APP_DEVICE_CONFIG_ID" }, 2);
			selectQuery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), (Object) appId,
					0);
			criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"),
					ZohoCreatorUtil.getDeviceConfigId(appId, deviceType), 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"),
					sectionLinkName, 0));

			selectQuery.setCriteria(criteria);
			DataObject dobj = DataAccess.get(selectQuery);
			Iterator<Row> applicationSectionRows = dobj.getRows("Application_Section");
			// The link names are compared again in Java, and the first row with an exact equal
			// name is returned.
			while (applicationSectionRows.hasNext()) {
				Row applicationSectionRow = applicationSectionRows.next();
				String applicationSectionLinkName = applicationSectionRow.getString("SECTION_LINK_NAME");
				if (applicationSectionLinkName.equals(sectionLinkName)) {
					return String.valueOf(applicationSectionRow.get("SECTION_ID"));
				}
			}
			return null;
		}
	  
	/**
	 * Returns PAGE_LINK_NAME of the page with this id; it reads the first Application_Page row
	 * fetched, so the page must exist.
	 */
	public static String getPageLinkName(Long pageId) throws DataAccessException {
			
			DataObject pageDO = DataAccess.get("Application_Page",new Criteria(new Column("Application_Page","PAGE_ID"), pageId, 0));
			return (String) pageDO.getRow("Application_Page").get("PAGE_LINK_NAME");
	}

}
