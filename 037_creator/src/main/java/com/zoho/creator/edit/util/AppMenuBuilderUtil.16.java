package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.apache.commons.io.FileUtils;
import org.apache.commons.math3.util.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());
	
	/**
	 * Only the theme's ICONS entries are rewritten; the method returns an HTML-style status line
	 * per outcome, so callers can join results across many applications.
	 */
	public static String migrateFaIcons(Long scopeId, Long applicationId)throws Exception{
		StringBuilder response = new StringBuilder();
		Persistence pers = AppCreatorUtil.getPersistence();
				SelectQueryImpl appThemeQuery = new SelectQueryImpl(new Table("App_Themes"));
				appThemeQuery.addSelectColumn(new Column("App_Themes","*"));
				appThemeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
				DataObject appThemeDO = pers.get(appThemeQuery);
				if(!appThemeDO.containsTable("App_Themes")){
					response.append("App_Themes entry not found (Hidden App) :: "+applicationId+ "<br>");
				}
				else if(appThemeDO.containsTable("App_Themes") && appThemeDO.getRow("App_Themes", ZCCriteria.get(new Column("App_Themes", "CONFIG"), "*isNucleoMigrated*", 3))==null){
					response.append("Already Nucleo Migrated :: "+applicationId+ "<br>");
				}
				else
				{
					Row themeRow = appThemeDO.getFirstRow("App_Themes");
					JSONObject config = new JSONObject(themeRow.getString("CONFIG"));
					
					boolean isIconMigration = false;
					String iconValue = "";
					String migrationIconType = "zc-li-solid";
					JSONArray arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
					if(arrSections!=null){
						File mappingFile = new File(LiveUtil.REBRAND_URL + "themes" + File.separator+ "fa-to-nucleo-mapping.json");											
						JSONObject mappingContent = new JSONObject(FileUtils.readFileToString(mappingFile, "UTF-8"));
						Iterator mappingkeys= mappingContent.keys();
						// LinkedHashMap keeps the file's key order, and String.valueOf turns
						// non-string mapping values into their text form.
						Map<String, String> fa_to_nucleo_map = new LinkedHashMap<>();
						String oneKey = "";
						
						while(mappingkeys.hasNext()) {
							oneKey = (String)mappingkeys.next();
							if(mappingContent.has(oneKey)) {
								fa_to_nucleo_map.put(oneKey,String.valueOf(mappingContent.get(oneKey)));
						    }
						}
						fa_to_nucleo_map = Collections.unmodifiableMap(fa_to_nucleo_map);
							
						// All-or-nothing: the first unmapped icon ends the loop with
						// isIconMigration false, so the icons already replaced in memory are never
						// saved. An empty ICONS array also saves nothing and adds no status line.
						for(int l=0;l<arrSections.length();l++){
							JSONObject oneObject = arrSections.getJSONObject(l);
							// A non-string "icon" value throws ClassCastException here instead of
							// being counted as unmapped.
							iconValue = (String) oneObject.get("icon");
												
							if(fa_to_nucleo_map.containsKey(iconValue)) {
								isIconMigration = true;
								String mappedClass = fa_to_nucleo_map.get(iconValue);
								oneObject.put("icon", mappedClass);
							}
							else 
							{
								isIconMigration = false;
								LOGGER.severe(" The icon " + iconValue + " is not found in the FA-to-NUCLEO icon map.");
								response.append("FA ICON Mapping not found :: "+applicationId+  "<br>");
								break;
							}
						}	
						if(isIconMigration){
							// Update mandatory properties
							config.put("iconType", migrationIconType);
							config.put("isNucleoMigrated", true);
							themeRow.set("CONFIG", config.toString());	
							appThemeDO.updateRow(themeRow);
							pers.update(appThemeDO);
							response.append("FA ICON Migrated for :: "+applicationId+ "<br>");
						}
					}
				}
		
		return response.toString();
	}	
	
	

	public static boolean hasAppDeviceSection(Long appDeviceConfigId, String appDeviceSectionLinkName) throws DataAccessException{
		// Loads all sections of the config and filters by link name in memory.
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName, 0);
		if(appDeviceSectionDO.getRow("App_Device_Space_Section", sectionLinkCri)!=null){
			return true;
		}
		return false;
	}

	/**
	 * Only changes the fetched row; the caller must update it for the new icon to be stored.
	 */
	public static Row updateAppDeviceSectionIconRow(Long appDeviceSectionId, String appDeviceSectionIcon) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		// setCriteria replaces any criteria from the helper query, so only the section id selects
		// the row.
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		Row appDeviceSectionRow = AppCreatorUtil.getPersistence().get(selectQuery).getRow("App_Device_Space_Section");
		appDeviceSectionRow.set("ICON", appDeviceSectionIcon);
                return appDeviceSectionRow;
	}
        
        /**
         * Returns the row without saving it. A null or empty icon leaves the stored icon
         * unchanged.
         */
        public static Row updateAppDevicePageComponentIconRow(Long appDeviceConfigId, Long componentId, String componentIcon) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
                selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
                Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0).and(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
		selectQuery.setCriteria(criteria);
		Row sectionPageComponentRow = AppCreatorUtil.getPersistence().get(selectQuery).getRow("Section_Page_Component");
		if(componentIcon!=null && !componentIcon.isEmpty() && !componentIcon.equals("")){
                        sectionPageComponentRow.set("PAGE_COMPONENT_ICON", componentIcon);
                }
                return sectionPageComponentRow;
	}
        
        
        /**
         * Inserts a section at the given position in the space, moving the sections that match the
         * position criterion one step up to make room.
         */
        public static Long createNewAppDeviceSpaceSection(Long applicationId,int deviceType,Long appDeviceSpaceId, String sectionName, String uniqueSectionLinkName, int sectionType, int position, String icon) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), false));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while(appDeviceSectionRows.hasNext()){
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		// The shifted sequence numbers are saved before the new row is added, so the new section
		// does not collide with an existing one at the same position.
		AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
		DataObject appDeviceSpaceDO = DataAccess.constructDataObject();
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", appDeviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME", uniqueSectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
                // With a null icon the ICON column is left unset.
                if(icon!=null){
                    appDeviceSectionRow.set("ICON", icon);
                }
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		// The section id is read only after the update, because it is assigned when the row is
		// stored.
		Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
		// Only type 1 sections get a translation, keyed as "Section.<id>", which needs the id from
		// the insert above.
		if(sectionType == 1){
			TranslationUtil.doTranslation(applicationId, new String[]{sectionName},new String[]{"Section."+appDeviceSectionId},null,null);	
		}
		return appDeviceSectionId;
	}
	
	/**
	 * Adds the form to the default space of each device type, appending it after the last section
	 * (last sequence number + 1).
	 */
	public static void createNewAppMenuSectionForFormBean(FormBean formBean) throws Exception{
		formBean.setAppDeviceSectionBeanPresent(true);
		AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
		// Device type 1 has no emptiness check, so its primary spaces row must exist; types 2 and
		// 3 are skipped when they have none.
		DataObject primarySpacesDO = getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 1));
		Row primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");

		Row appDeviceSpaceRow = getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
		Long appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
		Long sectionId = Long.parseLong(createNewAppDeviceSpaceSection(formBean.getAppBean().getAppID(), 1 ,appDeviceSpaceId, formBean.getFormDisplayName(), 1, getLastDeviceSectionSeqNo(appDeviceSpaceId)+1).getString("appDeviceSectionId"));
		appDeviceSectionBean.setAppDeviceSpaceSectionId(sectionId);
		formBean.setAppDeviceWebSectionBean(appDeviceSectionBean);

		primarySpacesDO = getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 2));
		if(!primarySpacesDO.isEmpty()){
			primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
			appDeviceSpaceRow = getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
			appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
			appDeviceSectionBean = new AppDeviceSectionBean();
			sectionId = Long.parseLong(createNewAppDeviceSpaceSection(formBean.getAppBean().getAppID(), 2 ,appDeviceSpaceId, formBean.getFormDisplayName(), 1, getLastDeviceSectionSeqNo(appDeviceSpaceId)+1).getString("appDeviceSectionId"));
			appDeviceSectionBean.setAppDeviceSpaceSectionId(sectionId);
			formBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
		}

		primarySpacesDO = getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 3));
		if(!primarySpacesDO.isEmpty()){
			primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
			appDeviceSpaceRow = getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
			appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
			appDeviceSectionBean = new AppDeviceSectionBean();
			sectionId = Long.parseLong(createNewAppDeviceSpaceSection(formBean.getAppBean().getAppID(), 3 ,appDeviceSpaceId, formBean.getFormDisplayName(), 1, getLastDeviceSectionSeqNo(appDeviceSpaceId)+1).getString("appDeviceSectionId"));
			appDeviceSectionBean.setAppDeviceSpaceSectionId(sectionId);
			formBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
		}
	}
	
	/**
	 * Builds the full default menu for an application, adding every row to appDeviceSpaceDO; this
	 * method itself calls no update.
	 */
	public static void createAppMenuForHiddenApplication(Long applicationId, int deviceType, DataObject appDeviceSpaceDO) throws Exception{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Row appDeviceDefaultSpaceRow = createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, "objects-spaceship");
		appDeviceSpaceDO.addRow(appDeviceDefaultSpaceRow);
		Row inventorySpaceRow = createAppDeviceHiddenSpace(applicationId, deviceType);
		appDeviceSpaceDO.addRow(inventorySpaceRow);

		// The hidden section is the first section of the inventory space and collects page
		// components that are not placed elsewhere.
		Row appDeviceHiddenSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), "Unused_Page_Components_Hidden_Section", "Unused_Page_Components_Hidden_Section", 1, 1, null);
		appDeviceSpaceDO.addRow(appDeviceHiddenSectionRow);

		populatePrimarySpaces(applicationId, deviceType, appDeviceDefaultSpaceRow.get("APP_DEVICE_SPACE_ID"), inventorySpaceRow.get("APP_DEVICE_SPACE_ID"),appDeviceSpaceDO);
		int sectionSeqNo = 0;
		Row iconPropertiesRow;
		if(appDeviceDefaultSpaceRow != null && inventorySpaceRow != null)
		{
			// Icons start disabled for spaces, sections and components.
			iconPropertiesRow = new Row("App_Device_Icon_Properties");
			iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
			iconPropertiesRow.set("ICON_TYPE", 1);
			iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", false);
			iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", false);
			appDeviceSpaceDO.addRow(iconPropertiesRow);
		}
		// sectionSeqNo numbers the default space's sections 1, 2 and 3 in the order they are
		// created here.
		Row appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, appDeviceDefaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "App Preferences", "ZC_App_Preferences", 1, ++sectionSeqNo,"design-app");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);

		migrateSystemComp(applicationId, deviceType, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, appDeviceDefaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "Approvals", "ZC_Approvals", 1, ++sectionSeqNo,"ui-2-hourglass");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);

		migrateSystemComp(applicationId, deviceType, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

		Row sharedAnalyticsSectionRow = createSharedAnalyticsSectionForSpace(applicationId, deviceType, appDeviceDefaultSpaceRow.get("APP_DEVICE_SPACE_ID"), 3, ++sectionSeqNo);
		appDeviceSpaceDO.addRow(sharedAnalyticsSectionRow);

	}

	/**
	 * The default space is the one with sequence number 1 for the device config. The Boolean is
	 * true when it already existed, and false when it was just created by
	 * populateSpaceOnlyToNewDevice.
	 */
	public static Pair<Long, Boolean> checkAndGetDefaultSpaceId(ZCApplication application, int deviceType, boolean isPublishFromAppMenuEnabledAccount) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(application.getApplicationId(), deviceType);
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
        // The sequence filter is combined with the config filter rather than replacing it.
        selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("App_Device_Space", "SEQUENCE_NUMBER"), 1, 0)));
        DataObject dobj = AppCreatorUtil.getPersistenceLite().get(selectQuery);
        if (dobj.isEmpty()) {
            return new Pair<Long, Boolean>(populateSpaceOnlyToNewDevice(application, deviceType, isPublishFromAppMenuEnabledAccount), false);
        }
        return new Pair<>(dobj.getFirstRow("App_Device_Space").getLong("APP_DEVICE_SPACE_ID"),true);
    }
}
