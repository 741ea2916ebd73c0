package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * Static helpers that build device space, section and component queries and rows,
 * and that migrate system components and translation files.
 */
public class AppMenuBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());
	
	/**
	 * Adds one section component and one section system component per system component of the
	 * chosen group to appDeviceSpaceDO. It saves nothing itself, and an empty query result adds no
	 * rows.
	 */
	public static void migrateSystemComp(Long appId, int deviceType, int compType,
			Object appDeviceSpaceSecId, DataObject appDeviceSpaceDO) throws Exception {
		SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table(
				"System_Component"));
		sysCompSectionQuery.addSelectColumn(new Column("System_Component", "*"));
		Criteria criteria = null;
		// group 1 holds component types 1 and 2, group 2 holds types 3 and 4
		if (compType == 1) {
			criteria = ZCCriteria.get(new Column("System_Component", "TYPE"),
					new Integer[] { 1, 2 }, 8);
		} else if (compType == 2) {
			criteria = ZCCriteria.get(new Column("System_Component", "TYPE"),
					new Integer[] { 3, 4 }, 8);
		} else {
			// Any group other than 1 or 2 fails here, before the query runs.
			throw new Exception("Invalid System Component Group");
		}

		criteria = criteria.and(ZCCriteria.get(new Column("System_Component",
				"APPLICATION_ID"), appId, 0));
		sysCompSectionQuery.setCriteria(criteria);
		DataObject sysCompDO = AppCreatorUtil.getPersistence().get(
				sysCompSectionQuery);
		Iterator<Row> systemCompsRows = sysCompDO.getRows("System_Component");
		// Sequence numbers restart at 1 on every call and count only this group's components. For
		// example, two matching components get 1 and 2.
		int systemCompSeqNo = 0;
		while (systemCompsRows.hasNext()) {
			Row systemComponentRow = systemCompsRows.next();
			int systemCompType = systemComponentRow.getInt("TYPE");
			Row deviceSectionCompRow = new Row("App_Device_Section_Component");
			deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID",
					appDeviceSpaceSecId);
			systemCompSeqNo++;
			deviceSectionCompRow.set("SEQUENCE_NUMBER", systemCompSeqNo);
			// COMPONENT_TYPE 2 is the value this method gives to system component entries.
			deviceSectionCompRow.set("COMPONENT_TYPE", 2);
			appDeviceSpaceDO.addRow(deviceSectionCompRow);
			Row sectionSystemCompRow = new Row("Section_System_Component");
			// The child row copies SECTION_COMPONENT_ID from the parent row added just above, so
			// both rows must be saved together through appDeviceSpaceDO.
			sectionSystemCompRow.set("SECTION_COMPONENT_ID",
					deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
			sectionSystemCompRow.set("APP_DEVICE_CONFIG_ID",
					ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));
			sectionSystemCompRow.set("SYSTEM_COMPONENT_ID",
					systemComponentRow.get("SYSTEM_COMPONENT_ID"));
			// The query only returns types 1 to 4, so every row added here gets one of these
			// icons.
			if (systemCompType == 1) {
				sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON",
						"education-language");
			} else if (systemCompType == 2) {
				sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON",
						"tech-2-device-connection");
			} else if (systemCompType == 3) {
				sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON",
						"ui-2-hourglass");
			} else if (systemCompType == 4) {
				sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "design-todo");
			}
			appDeviceSpaceDO.addRow(sectionSystemCompRow);
		}
	}
	
	/**
	 * Rewrites each translation file of the application so that section keys under old section ids
	 * are also present under the new ids given in mapping.
	 */
	private static void updateTranslationFiles(String scopeId, Long appId, Map<Long, Object> mapping) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
		selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Languages", "APPLICATION_ID"), appId, 0);
		
		selectQuery.setCriteria(criteria);
		
		DataObject appLangDO = DataAccess.get(selectQuery);

		// The rows are filtered again with the same application criteria before iterating.
		Iterator<Row> appLangRows = appLangDO.getRows("Application_Languages", criteria);
		
		CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(scopeId);
		
		// This is reassigned for every language file, so nothing carries over from one file to the
		// next.
		JSONObject contentJson = null;
		
		Long fileId = null;
		while(appLangRows.hasNext()){
			Row appLang = appLangRows.next();
			fileId = appLang.getLong("FILE_ID");
			// Language rows without a file are skipped.
			if(fileId != null) {
				try(InputStream inputStream = zfileObj.getFile(fileId)){
					String fileContent = IOUtils.toString(inputStream, "UTF-8");
					if(fileContent != null && !fileContent.isEmpty()) {
						contentJson = new JSONObject(fileContent);
						// An empty JSON object is never written back.
						if(contentJson != null && contentJson.length() > 0){
							// Each old id is checked against the Section, Mobile_Section and
							// Tab_Section prefixes in that order, and only the first match is
							// copied. The old key stays in the file, so the file ends up with both
							// the old and the new key.
							for(Long oldSectionId :mapping.keySet()) {
								Object newSectionIdObj = mapping.get(oldSectionId);
								Long newSectionId = null;
								// Mapping values may be generated-id holders as well as plain
								// Longs, so holders are unwrapped before the new key is built.
								if(newSectionIdObj instanceof UniqueValueHolder) {
									newSectionId = (Long) ((UniqueValueHolder) newSectionIdObj).getValue();
								}else {
									newSectionId = (Long) newSectionIdObj;
								}
								if(contentJson.has("Section."+oldSectionId)){
									contentJson.put("Section."+newSectionId, contentJson.get("Section."+oldSectionId));
								} else if(contentJson.has("Mobile_Section."+oldSectionId)){
									contentJson.put("Mobile_Section."+newSectionId, contentJson.get("Mobile_Section."+oldSectionId));
								} else if(contentJson.has("Tab_Section."+oldSectionId)){
									contentJson.put("Tab_Section."+newSectionId, contentJson.get("Tab_Section."+oldSectionId));
								}
							}
							
							// The rewritten JSON is stored as UTF-8, the same encoding used to
							// read it, and is saved under the language row's CREATED_BY user.
							try (InputStream modifedInputStream = new ByteArrayInputStream(contentJson.toString().getBytes("UTF8"))) {
								boolean updateResult = zfileObj.updateFile(fileId, modifedInputStream, appLang.getLong("CREATED_BY").longValue());
								if(!updateResult) {
									LOGGER.log(Level.SEVERE, "FileId :: {0} updation failed, scopeId :: {1}", new Object[] {fileId.toString(), scopeId});
								}
							}
						}						
					}else {
						LOGGER.log(Level.SEVERE, "Content is null for fileId :: {0} ", new Object[] {fileId.toString()});
					}
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE,"Unable to update language files in scopeId :: {0}",new Object[] {scopeId});
				}				
			}			
		}
	}

	/**
	 * Returns the device config together with its primary spaces and the space that
	 * APP_DEVICE_INVENTORY_SPACE_ID points to.
	 */
	public static DataObject getPrimarySpacesDO(Long appDeviceConfigId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Config"));
		selectQuery.addSelectColumn(new Column("App_Device_Config", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("App_Device_Config",
						"APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
						0));
		selectQuery.addJoin(new Join("App_Device_Config",
				"App_Device_Primary_Spaces",
				new String[] { "APP_DEVICE_CONFIG_ID" },
				new String[] { "APP_DEVICE_CONFIG_ID" }, 2));
		selectQuery
				.addJoin(new Join("App_Device_Primary_Spaces",
						"App_Device_Space",
						new String[] { "APP_DEVICE_INVENTORY_SPACE_ID" },
						new String[] { "APP_DEVICE_SPACE_ID" }, 2));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		return dobj;
	}

	private static SelectQuery getAppDeviceSpaceSq(Long appDeviceConfigId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("App_Device_Space",
						"APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
						0));
		return selectQuery;
	}

	public static SelectQuery getAppDeviceSectionSq(Long appDeviceConfigId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column(
				"App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),
				appDeviceConfigId, 0));
		return selectQuery;
	}

	private static SelectQuery getAppDeviceSectionSqUsingSectionId(
			Long appDeviceSectionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column(
				"App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"),
				appDeviceSectionId, 0));
		return selectQuery;
	}

	public static SelectQuery getAppDeviceSpaceSectionSq(Long appDeviceSpaceId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		// This filters on the joined section table, not on App_Device_Space, so only spaces that
		// have sections with this space id come back.
		selectQuery.setCriteria(ZCCriteria.get(new Column(
				"App_Device_Space_Section", "APP_DEVICE_SPACE_ID"),
				appDeviceSpaceId, 0));
		selectQuery.addJoin(new Join("App_Device_Space",
				"App_Device_Space_Section",
				new String[] { "APP_DEVICE_SPACE_ID" },
				new String[] { "APP_DEVICE_SPACE_ID" }, 1));
		return selectQuery;
	}

	/**
	 * Spaces come back ordered by SEQUENCE_NUMBER, ascending.
	 */
	private static SelectQuery getAppDeviceSpaceSelectQuery(
			Long appDeviceConfigId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space",
				"SEQUENCE_NUMBER"), true));
		selectQuery.setCriteria(ZCCriteria
				.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"),
						appDeviceConfigId, 0)
				.and(ZCCriteria.get(new Column("App_Device_Space",
						"SEQUENCE_NUMBER"), 1, 4)));
		return selectQuery;
	}

	/**
	 * Despite its name, this method returns a query, not a DataObject. It fetches a section's
	 * components along with their page, system and design details.
	 */
	private static SelectQuery getSectionComponentsDO(Long appDeviceSpaceSectionId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component",
				"*"));
		selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
		selectQuery.addSelectColumn(new Column("System_Component", "*"));
		selectQuery
				.addSelectColumn(new Column("Section_Design_Component", "*"));
		selectQuery.addSelectColumn(new Column("Design_Component_Text", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column(
						"App_Device_Section_Component",
						"APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceSectionId,
						0));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_Page_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("Section_Page_Component",
				"Page_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_System_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("Section_System_Component",
				"System_Component", new String[] { "SYSTEM_COMPONENT_ID" },
				new String[] { "SYSTEM_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_Design_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 1));
		// The design text is keyed by the section component id, not by a design id.
		selectQuery.addJoin(new Join("Section_Design_Component",
				"Design_Component_Text",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 1));
		return selectQuery;
	}

	public static SelectQuery getSectionPageComponentQuery(Long appDeviceConfigId,
			Long pageComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component",
				"*"));
		selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("Section_Page_Component",
						"PAGE_COMPONENT_ID"), pageComponentId,
						0).and(ZCCriteria.get(new Column(
						"Section_Page_Component", "APP_DEVICE_CONFIG_ID"),
						appDeviceConfigId, 0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_Page_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Section_Page_Component",
				"Page_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		return selectQuery;
	}

	private static SelectQuery getSectionSystemComponentQuery(Long appDeviceConfigId,
			Long systemComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component",
				"*"));
		selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
		selectQuery.addSelectColumn(new Column("System_Component", "*"));
		selectQuery.setCriteria(ZCCriteria
				.get(new Column("Section_System_Component",
						"SYSTEM_COMPONENT_ID"), systemComponentId,
						0)
				.and(ZCCriteria.get(new Column("Section_System_Component",
						"APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
						0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_System_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Section_System_Component",
				"System_Component", new String[] { "SYSTEM_COMPONENT_ID" },
				new String[] { "SYSTEM_COMPONENT_ID" }, 2));
		return selectQuery;
	}

	private static SelectQuery getSectionDesignComponentQuery(Long appDeviceConfigId,
			Long designComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component",
				"*"));
		selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
		// designComponentId is matched against SECTION_COMPONENT_ID, so callers must pass the
		// section component id.
		selectQuery.setCriteria(ZCCriteria
				.get(new Column("Section_Design_Component",
						"SECTION_COMPONENT_ID"), designComponentId,
						0)
				.and(ZCCriteria.get(new Column("Section_Design_Component",
						"APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
						0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_Design_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 2));
		return selectQuery;
	}

	public static DataObject getAppDeviceIconPropertiesDO(Long appDeviceConfigId)
			throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Icon_Properties"));
		selectQuery.addSelectColumn(new Column("App_Device_Icon_Properties",
				"*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column(
				"App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"),
				appDeviceConfigId, 0));
		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}

	/**
	 * Builds an unsaved space row. The caller adds it to a DataObject.
	 */
	public static Row createAppDeviceSpace(Long appId, int deviceType,
			String appDeviceSpaceName) throws Exception {
		// The link name is made unique within this application and device before it is stored.
		String appDeviceSpaceLinkName = getUniqueDeviceSpaceLinkName(appId,
				appDeviceSpaceName, deviceType);
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId,
				deviceType);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		// The new space goes after the last one. For example, a last sequence of 3 gives 4.
		int lastSeqNo = getLastDeviceSpaceSeqNo(appDeviceConfigId);
		lastSeqNo += 1;
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", lastSeqNo);
		List<String> list = new ArrayList<String>();
		list.add(appDeviceSpaceName);
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender()
				.getIconRecommendation(list);
		// Only the first recommended icon is used. With no recommendation, ICON is left unset.
		if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(appDeviceSpaceName)
				.size() > 0) {
			appDeviceSpaceRow.set("ICON", iconRecommendationMap.get(appDeviceSpaceName).
					get(0));
		}
		return appDeviceSpaceRow;
	}

	/**
	 * The position and link name are stored as given, with no uniqueness check. A null icon leaves
	 * ICON unset.
	 */
	public static Row createNewAppDeviceSpace(Long appDeviceConfigId, String appDeviceSpaceName,
			String appDeviceSpaceLinkName, int position, String icon) throws Exception {
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", position);
		if(icon != null) {
			appDeviceSpaceRow.set("ICON", icon);
		}
		
		return appDeviceSpaceRow;
	}

	

	
	/**
	 * The hidden space always gets the fixed name ZC_Inventory_Space and sequence -1, which keeps
	 * it apart from visible spaces numbered upward from last + 1.
	 */
	public static Row createAppDeviceHiddenSpace(Long appId, int deviceType) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil
						.getDeviceConfigId(appId, deviceType);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", "ZC_Inventory_Space");
		appDeviceSpaceRow.set("LINK_NAME", "ZC_Inventory_Space");
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", -1);
		return appDeviceSpaceRow;
	}
	
	/**
	 * Adds one unsaved primary-spaces row linking the device config to its default and inventory
	 * spaces. The ids are stored as given, so values read from rows not yet saved in
	 * appDeviceSpaceDO can be passed.
	 */
	public static void populatePrimarySpaces(Long appId, int deviceType,
			Object defaultSpaceId, Object inventorySpaceId,
			DataObject appDeviceSpaceDO) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId,
				deviceType);
		Row appDeviceFundamentalSpaceRow = new Row("App_Device_Primary_Spaces");
		appDeviceFundamentalSpaceRow
				.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID",
				defaultSpaceId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_INVENTORY_SPACE_ID",
				inventorySpaceId);
		appDeviceSpaceDO.addRow(appDeviceFundamentalSpaceRow);
	}
	
	
}
