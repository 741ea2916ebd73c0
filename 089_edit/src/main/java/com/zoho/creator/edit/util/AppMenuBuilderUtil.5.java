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
	 * Inserts a section at position in the given space and returns its id as a string, its link
	 * name and its icon. Sections at or after position move down by one first.
	 */
	public static JSONObject createNewAppDeviceSpaceSection(Long applicationId,int deviceType, Long appDeviceSpaceId, String sectionName,int sectionType, int position) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		// Sections come back highest sequence number first, so rows are shifted from the end of
		// the list towards the insert point.
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),false));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// shift the sections at or after the insert position one place down
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while(appDeviceSectionRows.hasNext()){
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		// The shift is written before the new row is added, so the new section at position never
		// shares a sequence number with an existing one.
		AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
		DataObject appDeviceSpaceDO = DataAccess.constructDataObject();
		// The link name is made unique per application and device type from the display name.
		Row appDeviceSectionRow = createNewAppDeviceSpaceSection(applicationId,Integer.valueOf(deviceType), appDeviceSpaceId, sectionName,getUniqueDeviceSectionLinkName(applicationId, sectionName, deviceType),sectionType, position);
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		// The id is read after the update, so the response carries the value stored with the row.
		long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
		// Only type 1 sections get a translation entry, keyed as "Section.<id>". Separator
		// sections (type 2) have none.
		if (sectionType==1) {
			TranslationUtil.doTranslation(applicationId, new String[] { sectionName }, new String[] { "Section." + appDeviceSectionId}, null,null);
		}
		JSONObject responseObject = new JSONObject();
		responseObject.put("appDeviceSectionId", Long.toString(appDeviceSectionId));
		responseObject.put("appDeviceSectionLinkName",appDeviceSectionRow.getString("LINK_NAME"));
		responseObject.put("icon", appDeviceSectionRow.getString("ICON"));
		// For new-sandbox IDE apps, the change is recorded once for the device's app menu.
		// Otherwise it is recorded per section as ADDED, and only when the update manager asks for
		// it. Device type 2 maps to mobile, 3 to tablet, and any other value to SECTIONC5.
		if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		else if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
			PackageConstants.PackageComponentType packageComponentType = deviceType==2 ? PackageConstants.PackageComponentType.MOBILE_SECTION: deviceType==3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
			AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
		}	
		return responseObject;
	}

	/**
	 * Builds an unsaved section row. Except for type 2 sections, the first icon recommended for
	 * the section name is used. If the recommender returns an empty map or an empty list, ICON
	 * stays unset.
	 */
	public static Row createNewAppDeviceSpaceSection(Long applicationId,Integer deviceType, Object deviceSpaceId, String sectionName,String sectionLinkName,  int sectionType,int position) throws Exception {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(sectionType != 2) {
			List<String> list = new ArrayList<>();
			list.add(sectionName);
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
			if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(sectionName).size() > 0) {
				appDeviceSectionRow.set("ICON", iconRecommendationMap.get(sectionName).get(0));
			}
		}
		return appDeviceSectionRow;
	}
	/**
	 * Builds an unsaved section row from an already known device config id, without calling the
	 * recommender. A null icon leaves ICON unset.
	 */
	public static Row createNewAppDeviceSpaceSection(Long appDeviceConfigId, Object deviceSpaceId, String sectionName,String sectionLinkName,  int sectionType,int position,String icon) throws DataAccessException {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(icon !=null){
			appDeviceSectionRow.set("ICON", icon);
		}
		return appDeviceSectionRow;
	}
	/**
	 * Builds an unsaved section row with a fixed display name, link name and icon. The link name
	 * is used as is, not passed through the unique link name helper.
	 */
	public static Row createSharedAnalyticsSectionForSpace(Long applicationId,Integer deviceType, Object deviceSpaceId, int sectionType,int position) throws Exception {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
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
	 * When parentType is 1, parentId is a space. A type 2 section named "Separator" is first
	 * created at position in that space, and the separator becomes the only component of that new
	 * section.
	 */
	public static JSONObject addNewSeparator(Long applicationId,Integer deviceType,int parentType,Long parentId,int separatorType,String separatorText, int position) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Persistence pers = AppCreatorUtil.getPersistence();
		// a separator placed directly in a space gets its own separator section
		if(parentType == 1){
			JSONObject responseObject = createNewAppDeviceSpaceSection(applicationId, deviceType.intValue(),parentId, "Separator", 2, position);
			parentId = responseObject.getLong("appDeviceSectionId");
		}

		SelectQuery compQuery = getSectionComponentsDO(parentId);
		compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"),false));
		DataObject sectionComponentsDO = pers.get(compQuery);
		// Same shift as for sections, applied to the components of parentId. For example, with
		// position 2 and components at 1, 2 and 3, the existing ones move to 1, 3 and 4, and the
		// separator takes 2.
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
		while(sectionComponentRows.hasNext()){
			Row sectionComponentRow = sectionComponentRows.next();
			int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
			sectionComponentsDO.updateRow(sectionComponentRow);
		}
		pers.update(sectionComponentsDO);
		// A fresh DataObject holds only the new rows, so the update below inserts them without
		// touching the shifted components again.
		sectionComponentsDO = DataAccess.constructDataObject();
		Row deviceSectionCompRow = new Row("App_Device_Section_Component");
		deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID",parentId);
		// Inside a freshly created separator section the component always goes first. Otherwise it
		// takes the slot freed by the shift above.
		deviceSectionCompRow.set("SEQUENCE_NUMBER",parentType == 1 ? 1:position);
		deviceSectionCompRow.set("COMPONENT_TYPE", 3);
		sectionComponentsDO.addRow(deviceSectionCompRow);


		Row sectionDesignCompRow = new Row("Section_Design_Component");
		// The design row and the optional text row reuse the component row's SECTION_COMPONENT_ID.
		// All three rows go into one DataObject, so a single update writes them together.
		sectionDesignCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
		sectionDesignCompRow.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
		sectionDesignCompRow.set("TYPE", separatorType);
		sectionComponentsDO.addRow(sectionDesignCompRow);
		// Only separator types 2 and 4 store separatorText. For other types the text is dropped.
		if(separatorType == 2 || separatorType == 4){
			Row designCompTextRow = new Row("Design_Component_Text");
			designCompTextRow.set("SECTION_COMPONENT_ID",sectionDesignCompRow.get("SECTION_COMPONENT_ID"));
			designCompTextRow.set("TEXT",separatorText);
			sectionComponentsDO.addRow(designCompTextRow);
		}
		pers.update(sectionComponentsDO);
		JSONObject responseObject = new JSONObject();
		responseObject.put("separatorSectionCompId", Long.toString((Long)sectionDesignCompRow.getLong("SECTION_COMPONENT_ID")));
		if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
		}
		return responseObject;
	}

	/**
	 * The link name is regenerated from the new display name, so a rename can change it. When no
	 * space matches, nothing is written and an empty object is returned.
	 */
	public static JSONObject renameAppDeviceSpace(Long applicationId, int deviceType,Long appDeviceSpaceId, String appDeviceSpaceName) throws Exception {
		JSONObject responseObject = new JSONObject();
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceSpaceId);
		// This replaces any criteria set by the query builder, narrowing the result to the one
		// space being renamed.
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space","APP_DEVICE_SPACE_ID"),appDeviceSpaceId,0));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		if(appDeviceSpaceRow!=null){
			appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
			appDeviceSpaceRow.set("LINK_NAME",getUniqueDeviceSpaceLinkName(applicationId, appDeviceSpaceName, deviceType));

			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
			responseObject.put("appDeviceSpaceLinkName", appDeviceSpaceRow.getString("LINK_NAME"));
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			} 
		}
		return responseObject;
	}
	/**
	 * Works like the space rename, but records the section as MODIFIED when per-section change
	 * tracking is active.
	 */
	public static JSONObject renameAppDeviceSpaceSection(Long applicationId, int deviceType,Long appDeviceSectionId, String appDeviceSectionName) throws Exception {
		JSONObject responseObject = new JSONObject();
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId,0));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section") ;
		if(appDeviceSectionRow!=null){
			appDeviceSectionRow.set("DISPLAY_NAME", appDeviceSectionName);
			appDeviceSectionRow.set("LINK_NAME",getUniqueDeviceSectionLinkName(applicationId,appDeviceSectionName, deviceType));
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
			responseObject.put("appDeviceSectionId", Long.toString(appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID")));
			responseObject.put("appDeviceSectionLinkName", appDeviceSectionRow.getString("LINK_NAME"));
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			} else if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				PackageConstants.PackageComponentType packageComponentType = deviceType==2 ? PackageConstants.PackageComponentType.MOBILE_SECTION: deviceType==3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
		}
		return responseObject;
	}

	/**
	 * Returns false and writes nothing when no space matches. On success the ICON change is always
	 * recorded, and the app-menu change is recorded as well for new-sandbox IDE apps.
	 */
	public static boolean updateAppDeviceSpaceIcon(Long applicationId,int deviceType,Long appDeviceSpaceId,String appDeviceSpaceIcon) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space","APP_DEVICE_SPACE_ID"),appDeviceSpaceId,0));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		if(appDeviceSpaceRow!=null){
			appDeviceSpaceRow.set("ICON", appDeviceSpaceIcon);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()),applicationId,true);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			}
			return true;
		}
		return false;
	}
	public static boolean updateAppDeviceSectionIcon(Long applicationId,int deviceType,Long appDeviceSectionId,String appDeviceSectionIcon) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId,0));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section") ;
		if(appDeviceSectionRow!=null){
			appDeviceSectionRow.set("ICON", appDeviceSectionIcon);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()),applicationId,true);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			}
			return true;
		}
		return false;
	}
	/**
	 * componentType 1 updates a page component and 2 a system component. Any other value returns
	 * false. Both lookups are limited to the device config of this application and device type.
	 */
	public static boolean updateAppDeviceComponentIcon(Long applicationId,int deviceType,int componentType,Long componentId,String componentIcon) throws Exception{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		if(componentType == 1){
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
			selectQuery.addSelectColumn(new Column("Section_Page_Component","*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,0).and(ZCCriteria.get(new Column("Section_Page_Component","PAGE_COMPONENT_ID"),componentId,0));
			selectQuery.setCriteria(criteria);
			DataObject sectionPageComponentDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Row sectionPageComponentRow = sectionPageComponentDO.getRow("Section_Page_Component");
			if(sectionPageComponentRow!=null){
				sectionPageComponentRow.set("PAGE_COMPONENT_ICON", componentIcon);
				sectionPageComponentDO.updateRow(sectionPageComponentRow);
				AppCreatorUtil.getPersistence().update(sectionPageComponentDO);
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()),applicationId,true);
				if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
				}
				return true;
			}
		}else if(componentType == 2){
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_System_Component"));
			selectQuery.addSelectColumn(new Column("Section_System_Component","*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_System_Component","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,0).and(ZCCriteria.get(new Column("Section_System_Component","SYSTEM_COMPONENT_ID"),componentId,0));
			selectQuery.setCriteria(criteria);
			DataObject sectionSystemComponentDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Row sectionSystemComponentRow = sectionSystemComponentDO.getRow("Section_System_Component");
			if(sectionSystemComponentRow!=null){
				sectionSystemComponentRow.set("SYSTEM_COMPONENT_ICON", componentIcon);
				sectionSystemComponentDO.updateRow(sectionSystemComponentRow);
				AppCreatorUtil.getPersistence().update(sectionSystemComponentDO);
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()),applicationId,true);
				return true;
			}
		}
		return false;
	}
}
