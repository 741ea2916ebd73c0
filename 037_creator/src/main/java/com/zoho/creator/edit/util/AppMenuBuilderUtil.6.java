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
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class AppMenuBuilderUtil {
	
	
	
	/**
	 * Builds an unsaved App_Device_Space_Section row and looks up the device config id from the
	 * application and device type. For any type other than 2, the first icon the recommender
	 * returns for the section name is stored; if it returns nothing, ICON is left unset.
	 */
	public static Row createNewAppDeviceSpaceSection(Long applicationId,Integer deviceType,Object deviceSpaceId, String sectionName, String sectionLinkName, int sectionType, int position) throws Exception{
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSectionRow.set("DISPLAY_NAME",sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME",sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(sectionType!=2) {
			List<String> list = new ArrayList<>();
			list.add(sectionName);
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender()
					.getIconRecommendation(list);
			if (!iconRecommendationMap.isEmpty()
					&& iconRecommendationMap.get(sectionName).size() > 0) {
				appDeviceSectionRow.set("ICON",iconRecommendationMap.get(sectionName).get(0));
			}
		}
		return appDeviceSectionRow;
	}
	
	/**
	 * Same row as above, but the caller passes the config id and the icon, so there is no config
	 * lookup and no icon recommendation. A null or empty icon leaves ICON unset.
	 */
	public static Row createNewAppDeviceSpaceSection(Long appDeviceConfigId, Object deviceSpaceId, String sectionName, String sectionLinkName, int sectionType, int position, String icon) throws DataAccessException{
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("DISPLAY_NAME",sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME",sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(icon!=null && !icon.isEmpty() && !icon.equals("")) {
			appDeviceSectionRow.set("ICON",icon);
		}
		return appDeviceSectionRow;
	}
	
	/**
	 * A null deviceSectionId leaves APP_DEVICE_SPACE_SECTION_ID unset; otherwise the row carries
	 * the given id.
	 */
	public static Row createNewAppDeviceSpaceSection(Long deviceSectionId, Long appDeviceConfigId, Object deviceSpaceId, String sectionName, String sectionLinkName, int sectionType, int position, String icon) throws DataAccessException{
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		if(deviceSectionId!=null) {
			appDeviceSectionRow.set("APP_DEVICE_SPACE_SECTION_ID", deviceSectionId);
		}
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("DISPLAY_NAME",sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME",sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(icon!=null && !icon.isEmpty() && !icon.equals("")) {
			appDeviceSectionRow.set("ICON",icon);
		}
		return appDeviceSectionRow;
	}
	
	
	/**
	 * Name, link name and icon are fixed; only the type and position come from the caller.
	 */
	public static Row createSharedAnalyticsSectionForSpace(Long applicationId,Integer deviceType,Object deviceSpaceId, int sectionType, int position) throws Exception{
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		String sectionName = "Reports";
		appDeviceSectionRow.set("DISPLAY_NAME",sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		String sectionLinkName = "SharedAnalytics_Section";
		appDeviceSectionRow.set("LINK_NAME",sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		appDeviceSectionRow.set("ICON","business-chart-bar-33");
		return appDeviceSectionRow;
	}
	
	/**
	 * Inserts a separator at position, moving the components already there down by one. When the
	 * parent is a space (parentType 1), a new type 2 section is created in it first, and the
	 * separator goes into that section instead.
	 */
	public static JSONObject addNewSeparator(Long applicationId,Integer deviceType,int parentType,Long parentId,int separatorType,String separatorText,int position) throws Exception {
		Long appDeviceConfigId= ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Persistence pers = AppCreatorUtil.getPersistence();
		if(parentType==1) { //space

			JSONObject responseObject = createNewAppDeviceSpaceSection(applicationId, deviceType, parentId, "ZC_Space_Mapped_Section", 2, position);
			// From here on, parentId is the new section's id, not the space id, so every query and
			// row below targets the section.
			parentId = responseObject.getLong("appDeviceSectionId"); //Overwriting existing sectionId here
			
		}
		// Fetches the section's components sorted by SEQUENCE_NUMBER, highest first.
		SelectQuery compQuery = getSectionComponentsDO(parentId);
		compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
		DataObject sectionComponentsDO = pers.get(compQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
		Row sectionComponentRow;
		int seqNo;
		while (sectionComponentRows.hasNext()) {
			sectionComponentRow = sectionComponentRows.next();
			seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
			// Each matched component moves up one slot, for example 3 becomes 4, which leaves
			// position free for the separator.
			++seqNo;
			sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
			sectionComponentsDO.updateRow(sectionComponentRow);
		}
		// The shifted numbers are saved before the separator row is added, in a separate update.
		pers.update(sectionComponentsDO);
		
		//Adding the separator row
		sectionComponentsDO = DataAccess.constructDataObject();
		Row deviceSectionCompRow = new Row("App_Device_Section_Component");
		deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", parentId);
		// A section created above for a space is new, so its separator is component 1. In that
		// case position was used for the section's place in the space.
		deviceSectionCompRow.set("SEQUENCE_NUMBER", parentType==1?1:position);
		// Component type 3 marks this component as a separator.
		deviceSectionCompRow.set("COMPONENT_TYPE", 3);
		sectionComponentsDO.addRow(deviceSectionCompRow);
		
		Row sectionDesignCompRow = new Row("Section_Design_Component");
		// The id is read after addRow, so the design row shares its SECTION_COMPONENT_ID with the
		// component row.
		sectionDesignCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
		sectionDesignCompRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		sectionDesignCompRow.set("TYPE", separatorType);
		// Numbered one past the last design component of this device config, for example 7 becomes
		// 8.
		sectionDesignCompRow.set("DESIGN_COMPONENT_ID",getLastDesignComponentLinkNumber(appDeviceConfigId)+1);
		sectionComponentsDO.addRow(sectionDesignCompRow);
		
		// Only separator types 2 and 4 carry text. The same check controls the translation below.
		if(separatorType == 2 || separatorType == 4) {
			Row designCompTextRow = new Row("Design_Component_Text");
			designCompTextRow.set("SECTION_COMPONENT_ID", sectionDesignCompRow.get("SECTION_COMPONENT_ID"));
			designCompTextRow.set("TEXT", separatorText);
			sectionComponentsDO.addRow(designCompTextRow);
		}
		
		pers.update(sectionComponentsDO);
		if(separatorType == 2 || separatorType == 4) {
			// The translation key is "DesignComponent." followed by the component id, and it runs
			// only after the rows are saved.
			TranslationUtil.doTranslation(applicationId, new String[]{separatorText}, 
					new String[]{"DesignComponent."+sectionDesignCompRow.get("SECTION_COMPONENT_ID")}, null, null);
		}
		
		JSONObject responseObject = new JSONObject();
		responseObject.put("separatorSectionCompId", Long.toString((Long) sectionDesignCompRow.getLong("SECTION_COMPONENT_ID")));
		// The app menu's modified time is recorded only for IDE apps when the new sandbox is
		// enabled.
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
		}
		return responseObject;
	}
	
	/**
	 * Renaming also regenerates LINK_NAME from the new name, so the link name can change. If the
	 * space is not found, an empty object is returned and nothing is written.
	 */
	public static JSONObject renameAppDeviceSpace(Long applicationId,int deviceType,Long appDeviceSpaceId,String appDeviceSpaceName) throws Exception {
		JSONObject responseObject = new JSONObject();
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceSpaceId);
		// Narrows the query to this one space.
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		if(appDeviceSpaceRow!=null) {
			appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
			appDeviceSpaceRow.set("LINK_NAME", getUniqueDeviceSpaceLinkName(applicationId, appDeviceSpaceName, deviceType));
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
			// Device type 1 uses "Space", 2 uses "Mobile_Space", and any other value uses
			// "Tab_Space".
			String spaceTranslationPrefix = deviceType == 1?"Space":(deviceType==2?"Mobile_Space":"Tab_Space");
			TranslationUtil.doTranslation(applicationId, new String[]{appDeviceSpaceName}, 
					new String[]{spaceTranslationPrefix+"."+appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID")}, null, null);
			responseObject.put("appDeviceSpaceLinkName", appDeviceSpaceRow.getString("LINK_NAME"));
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
			}
		}
		return responseObject;
	}
	
	/**
	 * If the section is not found, an empty object is returned and nothing is written.
	 */
	public static JSONObject renameAppDeviceSpaceSection(Long applicationId,int deviceType,Long appDeviceSectionId,String appDeviceSectionName) throws Exception {
		JSONObject responseObject = new JSONObject();
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
		if(appDeviceSectionRow!=null) {
			appDeviceSectionRow.set("DISPLAY_NAME", appDeviceSectionName);
			int sectionType = appDeviceSectionRow.getInt("TYPE");
			// Type 3 sections keep their link name when renamed.
			if(sectionType!=3) {
				appDeviceSectionRow.set("LINK_NAME", getUniqueDeviceSectionLinkName(applicationId, appDeviceSectionName, deviceType));					
			}
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
			// Type 2 sections get no translation entry for their name.
			if(sectionType!=2) {
				String sectionTranslationPrefix = deviceType == 1?"Section":(deviceType==2?"Mobile_Section":"Tab_Section");
				TranslationUtil.doTranslation(applicationId, new String[]{appDeviceSectionName}, 
						new String[]{sectionTranslationPrefix+"."+appDeviceSectionId}, null, null);					
			}
			responseObject.put("appDeviceSectionId", Long.toString(appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID")));
			responseObject.put("appDeviceSectionLinkName", appDeviceSectionRow.getString("LINK_NAME"));
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
			}
			else if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				// Device 2 maps to MOBILE_SECTION, 3 to TABLET_SECTION, and any other value to
				// SECTIONC5.
				com.zoho.creator.packages.util.PackageConstants.PackageComponentType packageComponentType = deviceType == 2?
						com.zoho.creator.packages.util.PackageConstants.PackageComponentType.MOBILE_SECTION:(deviceType == 3?
								com.zoho.creator.packages.util.PackageConstants.PackageComponentType.TABLET_SECTION:com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTIONC5);
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
		}
		return responseObject;
	}
	
	
	/**
	 * Unlike the rename methods, a missing space throws instead of returning quietly.
	 */
	public static boolean updateAppDeviceSpaceIcon(Long applicationId,int deviceType,Long appDeviceSpaceId,String appDeviceSpaceIcon) throws Exception {
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		if(appDeviceSpaceRow!=null) {
			appDeviceSpaceRow.set("ICON", appDeviceSpaceIcon);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
			// Every icon change records an ICON modification for the application, whether or not
			// the app is in the IDE sandbox.
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
			}
			return true;
		}else {
			throw new Exception("APP_MENU_OPERATION failure on UPDATING_ICON for appDeviceSpaceId :: "+appDeviceSpaceId);
		}
	}
	
	/**
	 * A missing section throws, the same as for spaces.
	 */
	public static boolean updateAppDeviceSectionIcon(Long applicationId,int deviceType,Long appDeviceSectionId,String appDeviceSectionIcon) throws Exception {
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
		if(appDeviceSectionRow!=null) {
			appDeviceSectionRow.set("ICON", appDeviceSectionIcon);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
			}
			return true;
		}else {
			throw new Exception("APP_MENU_OPERATION failure on UPDATING_ICON for sectionId :: "+appDeviceSectionId);
		}
	}
	
	/**
	 * componentType 1 updates a page component and 2 updates a system component. Both lookups are
	 * limited to this device's config id. Any other type, or no matching row, ends in the
	 * exception below.
	 */
	public static boolean updateAppDeviceComponentIcon(Long applicationId,int deviceType,int componentType,Long componentId,String componentIcon) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		if(componentType == 1) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
			selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component", "APP_DEVICE_CONFIG_ID"), (Object)appDeviceConfigId, 0).and(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), (Object)componentId, 0));
			selectQuery.setCriteria(criteria);
			DataObject sectionPageComponentDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Row sectionPageComponentRow = sectionPageComponentDO.getRow("Section_Page_Component");
			if(sectionPageComponentRow!=null) {
				sectionPageComponentRow.set("PAGE_COMPONENT_ICON", componentIcon);
				sectionPageComponentDO.updateRow(sectionPageComponentRow);
				AppCreatorUtil.getPersistence().update(sectionPageComponentDO);
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
				}
				return true;
			}
		}else if(componentType == 2) {
			// The system component branch records only the ICON modification.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_System_Component"));
			selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_System_Component", "APP_DEVICE_CONFIG_ID"), (Object)appDeviceConfigId, 0).and(ZCCriteria.get(new Column("Section_System_Component", "SYSTEM_COMPONENT_ID"), (Object)componentId, 0));
			selectQuery.setCriteria(criteria);
			DataObject sectionSystemComponentDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Row sectionSystemComponentRow = sectionSystemComponentDO.getRow("Section_System_Component");
			if(sectionSystemComponentRow!=null) {
				sectionSystemComponentRow.set("SYSTEM_COMPONENT_ICON", componentIcon);
				sectionSystemComponentDO.updateRow(sectionSystemComponentRow);
				AppCreatorUtil.getPersistence().update(sectionSystemComponentDO);
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);
				return true;
			}
		}
		
		throw new Exception("APP_MENU_OPERATION failure on UPDATING_ICON for componentId :: "+componentId);
	}
	
}
