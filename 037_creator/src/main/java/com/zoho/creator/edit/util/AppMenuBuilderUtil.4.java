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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that build queries, read sequence numbers and link names, and create unsaved rows
 * for the spaces, sections and components of one device config.
 */
public class AppMenuBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());
	
	/**
	 * Builds a query on "App_Device_Space_Section" joined with all the device section component tables
	 * @param appDeviceConfigId
	 * @return SelectQuery
	 * @throws DataAccessException
	 */
	private static SelectQuery getDeviceSpecificSectionComponentsDO(Long appDeviceConfigId) throws DataAccessException {
		// This returns the query without running it. The column "*" with a null table selects the
		// columns of every joined table.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		selectQuery.addJoin(new Join("App_Device_Space_Section", "App_Device_Section_Component", new String[]{"APP_DEVICE_SPACE_SECTION_ID"}, new String[]{"APP_DEVICE_SPACE_SECTION_ID"}, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		// The page, system and design branches all join from App_Device_Section_Component. A
		// section component can therefore be matched in any of the three.
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_System_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("Section_System_Component", "System_Component", new String[]{"SYSTEM_COMPONENT_ID"}, new String[]{"SYSTEM_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Design_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
		// Design_Component_Text is joined on SECTION_COMPONENT_ID, not on a design component id.
		selectQuery.addJoin(new Join("Section_Design_Component", "Design_Component_Text", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
		return selectQuery;
	}
	
	public static SelectQuery getSectionPageComponentQuery(Long appDeviceConfigId, Long pageComponentId) throws Exception {
		SelectQuery selectQuery 	= new SelectQueryImpl(new Table("App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		// The match is on both the page component id and APP_DEVICE_CONFIG_ID. This keeps the same
		// page component from another device config out of the result.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0).and(ZCCriteria.get(new Column("Section_Page_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		return selectQuery;
	}
	
	private static SelectQuery getSectionSystemComponentQuery(Long appDeviceConfigId, Long systemComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
		selectQuery.addSelectColumn(new Column("System_Component", "*"));
		// The system component id and APP_DEVICE_CONFIG_ID must both match, so only this config's
		// usage is returned.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Section_System_Component", "SYSTEM_COMPONENT_ID"), systemComponentId, 0).and(ZCCriteria.get(new Column("Section_System_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_System_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("Section_System_Component", "System_Component", new String[]{"SYSTEM_COMPONENT_ID"}, new String[]{"SYSTEM_COMPONENT_ID"}, 2));
		return selectQuery;
	}
	
	private static SelectQuery getSectionDesignComponentQuery(Long appDeviceConfigId, Long designComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Design_Component", "SECTION_COMPONENT_ID"), designComponentId, 0).and(ZCCriteria.get(new Column("Section_Design_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Design_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 2));
		return selectQuery;
	}
	
	public static DataObject getAppDeviceIconPropertiesDO(Long appDeviceConfigId) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Icon_Properties"));
		selectQuery.addSelectColumn(new Column("App_Device_Icon_Properties", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		// The result is empty, not null, handling aside, when the config has no icon properties
		// rows. Any rows found are not filtered further.
		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}
	
	/**
	 * Builds a new App_Device_Space row with a unique link name and an icon recommended for the space name.
	 * @param applicationId
	 * @param deviceType
	 * @param spaceName
	 * @return
	 * @throws Exception 
	 */
	public static Row createAppDeviceSpace(Long applicationId, int deviceType, String spaceName) throws Exception {
		String appDeviceSpaceLinkName = getUniqueDeviceSpaceLinkName(applicationId, spaceName, deviceType);
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", spaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		// The new space takes the number after the value read for this config. For example, a read
		// of 3 gives SEQUENCE_NUMBER 4, and an empty config gives 1.
		int lastSeqNo = getLastDeviceSpaceSeqNo(appDeviceConfigId);
		lastSeqNo++;
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", lastSeqNo);
		List<String> list = new ArrayList<String>();
		list.add(spaceName);
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
		// ICON is set only when the recommender returns at least one icon for spaceName, and then
		// the first one is used. Otherwise ICON is left unset.
		if ( !iconRecommendationMap.isEmpty() && iconRecommendationMap.get(spaceName).size() > 0 ) {
			appDeviceSpaceRow.set("ICON", iconRecommendationMap.get(spaceName).get(0));
		}
		// Nothing is persisted here. The caller must add the row to a DataObject and save it.
		return appDeviceSpaceRow;
	}
	
	public static Row createNewAppDeviceSpace(Long appDeviceConfigId, String appDeviceSpaceName, String appDeviceSpaceLinkName, int position, String icon) throws Exception {
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER",position);
		// ICON is set only for a non-null, non-empty icon, so a blank value leaves the column
		// unset.
		if( icon != null && !icon.isEmpty() && !icon.equals("")) appDeviceSpaceRow.set("ICON", icon);
		return appDeviceSpaceRow;
	}
	
	public static Row createNewAppDeviceSpace(Long appDeviceSpaceId, Long appDeviceConfigId, String appDeviceSpaceName, String appDeviceSpaceLinkName, int position, String icon) throws Exception {
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		// APP_DEVICE_SPACE_ID is written only when the caller supplies one. Otherwise the row is
		// built without it.
		if(appDeviceSpaceId != null) {
			appDeviceSpaceRow.set("APP_DEVICE_SPACE_ID", appDeviceSpaceId);
		}
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER",position);
		if( icon != null && !icon.isEmpty() && !icon.equals("")) appDeviceSpaceRow.set("ICON", icon);
		return appDeviceSpaceRow;
	}
	
	/**
	 * Builds the hidden inventory space row, placed at sequence number -1
	 * @param applicationId
	 * @param deviceType
	 * @return
	 * @throws Exception
	 */
	public static Row createAppDeviceHiddenSpace(Long applicationId, int deviceType) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		// The display name and link name are fixed and are not passed through
		// getUniqueDeviceSpaceLinkName. Every call builds the same LINK_NAME for the config.
		appDeviceSpaceRow.set("DISPLAY_NAME", "ZC_Inventory_Space");
		appDeviceSpaceRow.set("LINK_NAME", "ZC_Inventory_Space");
		appDeviceSpaceRow.set("SEQUENCE_NUMBER",-1);
		return appDeviceSpaceRow;
	}
	
	public static void populatePrimarySpaces(Long applicationId, int deviceType, Object defaultSpaceId, Object inventorySpaceId, DataObject appDeviceSpaceDO) throws Exception {
		// This only adds the row to appDeviceSpaceDO. Saving it, along with any space rows the two
		// ids refer to, is left to the caller.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Row appDeviceFundamentalSpaceRow = new Row("App_Device_Primary_Spaces");
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID", defaultSpaceId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_INVENTORY_SPACE_ID", inventorySpaceId);
		appDeviceSpaceDO.addRow(appDeviceFundamentalSpaceRow);
	}
	
	private static int getLastDeviceSpaceSeqNo(Long appDeviceConfigId) {
        Persistence pers = AppCreatorUtil.getPersistence();
        Table table = new Table("App_Device_Space");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
        Criteria cri = ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0);
        selectQuery.setCriteria(cri);
        selectQuery.addSortColumn(new SortColumn("App_Device_Space", "SEQUENCE_NUMBER", true));
        try {
            DataObject dobj = pers.get(selectQuery);
            Iterator<Row> iter = dobj.getRows("App_Device_Space");
            if (iter.hasNext()) {
                Row row = iter.next();
                return (Integer) row.get("SEQUENCE_NUMBER");
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
        return new Integer(0);
    }
	
	public static int getLastDeviceSectionSeqNo(Long deviceSpaceId) {
        Persistence pers = AppCreatorUtil.getPersistence();
        Table table = new Table("App_Device_Space_Section");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
        Criteria cri = ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_ID"), deviceSpaceId, 0);
        selectQuery.setCriteria(cri);
        selectQuery.addSortColumn(new SortColumn("App_Device_Space_Section", "SEQUENCE_NUMBER", false));
        try {
            DataObject dobj = pers.get(selectQuery);
            Iterator<Row> iter = dobj.getRows("App_Device_Space_Section");
            if (iter.hasNext()) {
                Row row = iter.next();
                return (Integer) row.get("SEQUENCE_NUMBER");
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
        return new Integer(0);
    }
	
	public static int getLastDeviceSectionComponentSeqNo(Long appDeviceSectionId) {
        Persistence pers = AppCreatorUtil.getPersistence();
        Table table = new Table("App_Device_Section_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
        Criteria cri = ZCCriteria.get(new Column("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0);
        selectQuery.setCriteria(cri);
        selectQuery.addSortColumn(new SortColumn("App_Device_Section_Component", "SEQUENCE_NUMBER", false));
        try {
            DataObject dobj = pers.get(selectQuery);
            Iterator<Row> iter = dobj.getRows("App_Device_Section_Component");
            if (iter.hasNext()) {
                Row row = iter.next();
                return (Integer) row.get("SEQUENCE_NUMBER");
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
        return new Integer(0);
    }
	
	public static int getLastDesignComponentLinkNumber(Long appDeviceConfigId) {
        Persistence pers = AppCreatorUtil.getPersistence();
        Table table = new Table("Section_Design_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
        Criteria cri = ZCCriteria.get(new Column("Section_Design_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0);
        selectQuery.setCriteria(cri);
        selectQuery.addSortColumn(new SortColumn("Section_Design_Component", "DESIGN_COMPONENT_ID", false));
        try {
            DataObject dobj = pers.get(selectQuery);
            Iterator<Row> iter = dobj.getRows("Section_Design_Component");
            if (iter.hasNext()) {
                Row row = iter.next();
                return (Integer) row.get("DESIGN_COMPONENT_ID");
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
        return new Integer(0);
    }
	
	public static String getUniqueDeviceSpaceLinkName(Long applicationId, String spaceName, int deviceType) throws DataAccessException {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		DataObject appSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		String appDeviceSpaceLinkName = NameUtil.getValidDelugeLinkName(spaceName);
		appDeviceSpaceLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSpaceLinkName, "Space");
		// If nothing is left after cleaning and keyword replacement, the base falls back to
		// "Space", so the loop always gets a non-blank name to suffix.
		if (appDeviceSpaceLinkName.trim().length() == 0) {
			appDeviceSpaceLinkName = "Space";
		}
		int spaceCount = 0;
		String tempSpaceLinkName = appDeviceSpaceLinkName;
		Criteria spaceLinkCri = ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), appDeviceSpaceLinkName, 0);
		// The loop checks names only against appSpaceDO, which is read once above, so a space
		// added after that read is not seen. For example, if "Home" and "Home1" exist, the loop
		// returns "Home2".
		while (appSpaceDO.getRow("App_Device_Space", spaceLinkCri) != null) {
			spaceCount++;
			tempSpaceLinkName = appDeviceSpaceLinkName + spaceCount;
			spaceLinkCri = ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), tempSpaceLinkName, 0);
		}
		return tempSpaceLinkName;
	}
	
	public static String getUniqueDeviceSectionLinkName(Long applicationId, String sectionName, int deviceType) throws DataAccessException {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		String appDeviceSectionLinkName = NameUtil.getValidDelugeLinkName(sectionName);
		appDeviceSectionLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSectionLinkName, "Section");
		// A blank cleaned name falls back to "Section" before the uniqueness loop.
		if (appDeviceSectionLinkName.trim().length() == 0) {
			appDeviceSectionLinkName = "Section";
		}
		int sectionCount = 0;
		String tempSectionLinkName = appDeviceSectionLinkName;
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName, 0);
		// This follows the same rule as the space loop: with "Main" and "Main1" taken, it returns
		// "Main2", checked only against the sections read above.
		while (appDeviceSectionDO.getRow("App_Device_Space_Section", sectionLinkCri) != null) {
			sectionCount++;
			tempSectionLinkName = appDeviceSectionLinkName + sectionCount;
			sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), tempSectionLinkName, 0);
		}
		return tempSectionLinkName;
	}
	
	public static Row getAppDeviceSectionRow(Long appDeviceConfigId, String appDeviceSectionLinkName) throws DataAccessException {
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		// All sections of the config are read and then filtered in memory by link name. The method
		// returns null when no section has that LINK_NAME.
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName, 0);
		return appDeviceSectionDO.getRow("App_Device_Space_Section", sectionLinkCri);
	}
	
}
