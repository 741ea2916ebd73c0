package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Design_Component_Text;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.Zia;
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
import org.json.JSONObject;

/**
 * Builds and reorders app menu spaces and sections per device type, keeping sequence numbers,
 * translations and package change tracking in step.
 */
public class AppMenuBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());
	
	/**
	 * Copies every space, section and component of a source device config into the target device
	 * config, with icon properties and translations. It returns true or throws; it never returns
	 * false.
	 */
	public static boolean populateSpaceToNewDevice(ZCApplication app,int toBePopulatedDeviceType) throws Exception {

		Long applicationId = app.getApplicationId();
		
		int populatedFromdeviceType = toBePopulatedDeviceType;

		// Mobile (2) copies from tablet (3) and vice versa; desktop (1) is the fallback source
		switch (populatedFromdeviceType) {
		case 2:
			populatedFromdeviceType = 3;
			break;
		case 3:
			populatedFromdeviceType = 2;
			break;
		default:
			break;

		}

		Long appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
		
		// If the paired device has no inventory space, desktop (1) becomes the source instead, and
		// populatedFromdeviceType is changed too, so the translation copy below reads desktop
		// keys.
		if(app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom)==null) {
			populatedFromdeviceType = 1;
			appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
		}
		// Source and target are the same config when the target type is neither 2 nor 3 and no
		// fallback applied.
		Long appDeviceConfigIdToBePopulated = ZohoCreatorUtil.getDeviceConfigId(applicationId, toBePopulatedDeviceType);
		App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom);
		
		if(inventorySpaceObj != null){

			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject populateDO = DataAccess.constructDataObject();
			Object defaultSpaceId = null;
			Object inventorySpaceId = null;
			Iterator<App_Device_Space> appDeviceSpacesToBePopulated = app.getAppDeviceSpaceEntities(appDeviceConfigIdPopulatedFrom);

			Map<String, Map<Long, Object>> oldToNewComponentsMapping = new HashMap<>();
			Map<Long, Object> oldToNewSpaceMapping = new HashMap<>();
			Map<Long, Object> oldToNewSectionMapping = new HashMap<>();
			Map<Long, Object> oldToNewDesignComponentMapping = new HashMap<>();
			
			while(appDeviceSpacesToBePopulated.hasNext()){
				App_Device_Space appDeviceSpaceObj = appDeviceSpacesToBePopulated.next();
				Row addedDeviceSpaceRow = new Row("App_Device_Space");
				addedDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
				addedDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceObj.getDisplayName());
				addedDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceObj.getLinkName());
				addedDeviceSpaceRow.set("SEQUENCE_NUMBER", appDeviceSpaceObj.getSequenceNumber());
				addedDeviceSpaceRow.set("ICON", appDeviceSpaceObj.getIcon());
				populateDO.addRow(addedDeviceSpaceRow);

				// Ids are read from rows not yet written, so the mapping values are kept as Object
				// and child rows point at the same value; pers.update below resolves them all in
				// one write.
				if (appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceDefaultSpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId()) {
					defaultSpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
				}

				if (appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId()) {
					inventorySpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
				}
				// The inventory space is copied but left out of the translation mapping, as is the
				// hidden unused-components section below.
				if (!appDeviceSpaceObj.getLinkName().equals("ZC_Inventory_Space")) {
					oldToNewSpaceMapping.put(appDeviceSpaceObj.getAppDeviceSpaceId(), addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID"));
				}
				
				Iterator<App_Device_Space_Section> appDeviceSectionsToBePopulated = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceObj.getAppDeviceSpaceId());
				while(appDeviceSectionsToBePopulated.hasNext()){
					App_Device_Space_Section appDeviceSectionObj = appDeviceSectionsToBePopulated.next();
					Row appDeviceSectionRow = new Row("App_Device_Space_Section");
					appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID"));
					appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
					appDeviceSectionRow.set("SEQUENCE_NUMBER", appDeviceSectionObj.getSequenceNumber());
					appDeviceSectionRow.set("DISPLAY_NAME", appDeviceSectionObj.getDisplayName());
					appDeviceSectionRow.set("LINK_NAME", appDeviceSectionObj.getLinkName());
					appDeviceSectionRow.set("TYPE", appDeviceSectionObj.getType());
					appDeviceSectionRow.set("ICON", appDeviceSectionObj.getIcon());
					populateDO.addRow(appDeviceSectionRow);
					if (!appDeviceSectionObj.getLinkName().equals("Unused_Page_Components_Hidden_Section")) {
						oldToNewSectionMapping.put(appDeviceSectionObj.getAppDeviceSpaceSectionId(), appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
					}
					
					Iterator<App_Device_Section_Component> appDeviceSectionsCompToBePopulated = app.getAppDeviceSectionComponentEntities(appDeviceSectionObj.getAppDeviceSpaceSectionId());
					while(appDeviceSectionsCompToBePopulated.hasNext()){
						App_Device_Section_Component appDeviceSectionsCompObj = appDeviceSectionsCompToBePopulated.next();
						Long appDeviceSectionComponentId = appDeviceSectionsCompObj.getSectionComponentId();
						int componentType = appDeviceSectionsCompObj.getComponentType();
						Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
						appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
						appDeviceSectionCompRow.set("COMPONENT_TYPE", componentType);
						appDeviceSectionCompRow.set("SEQUENCE_NUMBER", appDeviceSectionsCompObj.getSequenceNumber());
						populateDO.addRow(appDeviceSectionCompRow);
						
						// Types 1, 2 and 3 add a page, system or design detail row; any other type
						// copies only the base component row.
						if(componentType==1){
							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							Row sectioPageCompsRow = new Row("Section_Page_Component");
							sectioPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectioPageCompsRow.set("PAGE_COMPONENT_ID", appDevicePageComponent.getPageComponentId());
							sectioPageCompsRow.set("PAGE_COMPONENT_ICON", appDevicePageComponent.getPageComponentIcon());
							populateDO.addRow(sectioPageCompsRow);
						}else if(componentType==2){
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							Row sectionSystemComponentRow = new Row("Section_System_Component");
							sectionSystemComponentRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectionSystemComponentRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectionSystemComponentRow.set("SYSTEM_COMPONENT_ID", sectionSystemComponentObj.getSystemComponentId());
							sectionSystemComponentRow.set("SYSTEM_COMPONENT_ICON", sectionSystemComponentObj.getSystemComponentIcon());
							populateDO.addRow(sectionSystemComponentRow);
						}else if(componentType==3){
							Section_Design_Component sectionDesignComponentObj = app.getAppDeviceSectionDesignComponentEntity(appDeviceSectionComponentId);
							int separatorType = sectionDesignComponentObj.getType();
							Row sectionDesignComponentRow = new Row("Section_Design_Component");
							sectionDesignComponentRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectionDesignComponentRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectionDesignComponentRow.set("TYPE", separatorType);
							sectionDesignComponentRow.set("DESIGN_COMPONENT_ID", sectionDesignComponentObj.getDesignComponentId());
							populateDO.addRow(sectionDesignComponentRow);
							// Only design components of type 2 and 4 carry text
							if(separatorType==2  || separatorType==4){
								// Text is looked up by the source component id, and only
								// text-bearing design components are added to the DesignComponent
								// translation mapping.
								Design_Component_Text designComponentTextObj = app.getAppDeviceDesignComponentTextEntity(sectionDesignComponentObj.getSectionComponentId());
								Row designCompTextRow = new Row("Design_Component_Text");
								designCompTextRow.set("SECTION_COMPONENT_ID", sectionDesignComponentRow.get("SECTION_COMPONENT_ID"));
								designCompTextRow.set("TEXT", designComponentTextObj.getText());
								populateDO.addRow(designCompTextRow);
								oldToNewDesignComponentMapping.put(sectionDesignComponentObj.getSectionComponentId(), sectionDesignComponentRow.get("SECTION_COMPONENT_ID"));
							}
						}
					}
				}
			}

			// Both the default and the inventory space must have been copied, or nothing is
			// written and the method falls through to the exception; a source without a default
			// space is never half-copied.
			if(defaultSpaceId != null && inventorySpaceId != null){

				populatePrimarySpaces(applicationId, toBePopulatedDeviceType, defaultSpaceId, inventorySpaceId, populateDO);
				App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigIdPopulatedFrom);
				addDeviceIconProps(applicationId, toBePopulatedDeviceType, populateDO, appDeviceIconPropertiesObj);
				// Every copied row is written in this single update, and the returned object is
				// kept because the section rows read from it below carry the stored ids.
				populateDO = pers.update(populateDO);

				oldToNewComponentsMapping.put("spaces", oldToNewSpaceMapping);
				oldToNewComponentsMapping.put("sections", oldToNewSectionMapping);
				oldToNewComponentsMapping.put("DesignComponent", oldToNewDesignComponentMapping);
				// The source type passed here may be 1 after the desktop fallback, not the paired
				// device type.
				updateTranslationFiles(applicationId, populatedFromdeviceType, toBePopulatedDeviceType, oldToNewComponentsMapping);
				if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					Iterator<Row> sectionRows = populateDO.getRows("App_Device_Space_Section");
					while (sectionRows.hasNext()) {
						Row sectionRow = sectionRows.next();
						// 2 maps to MOBILE_SECTION, 3 to TABLET_SECTION, any other type to
						// SECTIONC5; every copied section is reported as ADDED.
						PackageConstants.PackageComponentType packageComponentType = (toBePopulatedDeviceType == 2)?PackageConstants.PackageComponentType.MOBILE_SECTION:((toBePopulatedDeviceType == 3)? PackageConstants.PackageComponentType.TABLET_SECTION:PackageConstants.PackageComponentType.SECTIONC5);
						AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, sectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
					}
				}
				LOGGER.log(Level.SEVERE, "Population :: {0}",new Object[] { true });
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(toBePopulatedDeviceType), applicationId);
				}
				return true;
			}
		}
		
		throw new Exception("APP_MENU_OPERATION failure on POPULATE_SPACE_TO_NEW_DEVICE for deviceType :: "+toBePopulatedDeviceType);
	}
	/**
	 * Inserts a space at the given position for the device type, shifting later spaces, and
	 * returns its id, link name and icon.
	 */
	public static JSONObject createNewAppDeviceSpace(Long applicationId, int deviceType, String spaceName, int position) throws Exception{

		String appDeviceSpaceLinkName = getUniqueDeviceSpaceLinkName(applicationId, spaceName, deviceType);
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"),false));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// Shift the spaces at or after the new position down by one
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"),position,4);
		Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while(appDeviceSpaceRows.hasNext()){
			Row appDeviceSpaceRow = appDeviceSpaceRows.next();
			int currentSeqNo = (int)appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			currentSeqNo++;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", currentSeqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		// The shift is written before the new row exists, so if the second update fails the gap at
		// position stays.
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME",spaceName);
		appDeviceSpaceRow.set("LINK_NAME",appDeviceSpaceLinkName);
		// The new space takes the position freed by the shift.
		appDeviceSpaceRow.set("SEQUENCE_NUMBER",position);
		List<String> list = new ArrayList<String>();
		list.add(spaceName);
		Map<String,List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
        // The icon stays unset unless the recommender returns at least one suggestion for this
        // exact name.
        if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(spaceName).size() > 0) {
            appDeviceSpaceRow.set("ICON", (iconRecommendationMap.get(spaceName)).get(0));
        }
		appDeviceSpaceDO.addRow(appDeviceSpaceRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);

		// Device type 1 gives Space, 2 gives Mobile_Space, anything else Tab_Space; for type 2 and
		// a new id of 42 the key is Mobile_Space.42.
		String spaceTranslationPrefix = (deviceType == 1)? "Space" : ((deviceType==2)? "Mobile_Space" : "Tab_Space");
		// The id is read after the update, so the key uses the stored id.
		TranslationUtil.doTranslation(applicationId,new String[]{spaceName},new String[]{spaceTranslationPrefix+"."+appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID")},null,null);

		JSONObject responseObject = new JSONObject();
		// The id goes out as a string so the full long value reaches the client unchanged.
		responseObject.put("appDeviceSpaceId",Long.toString(appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID")));
		responseObject.put("appDeviceSpaceLinkName",appDeviceSpaceRow.getString("LINK_NAME"));
		responseObject.put("icon",appDeviceSpaceRow.getString("ICON"));
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		return responseObject;
	}
	
	/**
	 * Inserts a section at the given position in a space, shifting later sections, and returns its
	 * id, link name and icon.
	 */
	public static JSONObject createNewAppDeviceSpaceSection(Long applicationId,int deviceType,Long appDeviceSpaceId,String sectionName,int sectionType,int position) throws Exception{

		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),false));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// Shift the sections at or after the new position down by one
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),position,4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while(appDeviceSectionRows.hasNext()){
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = (int)appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		AppCreatorUtil.getPersistence().update(appDeviceSectionDO);

		DataObject appDeviceSpaceDO = DataAccess.constructDataObject();
		
		// The section row is built with a link name made unique for this app and device type, at
		// the position freed above.
		Row appDeviceSectionRow = createNewAppDeviceSpaceSection(applicationId, Integer.valueOf(deviceType), appDeviceSpaceId, sectionName, getUniqueDeviceSectionLinkName(applicationId, sectionName, deviceType), sectionType, position);

		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");

		// Only sections of type 1 get a translation entry for their name.
		if(sectionType == 1) {

			String sectionTranslationPrefix = (deviceType == 1)? "Section" : ((deviceType==2)? "Mobile_Section" : "Tab_Section");
			TranslationUtil.doTranslation(applicationId,new String[]{sectionName},new String[]{sectionTranslationPrefix+"."+appDeviceSectionId},null,null);
		}

		JSONObject responseObject = new JSONObject();
		responseObject.put("appDeviceSectionId",Long.toString(appDeviceSectionId));
		responseObject.put("appDeviceSectionLinkName",appDeviceSectionRow.getString("LINK_NAME"));
		responseObject.put("icon",appDeviceSectionRow.getString("ICON"));

		// Here sandbox tracking and legacy section tracking exclude each other, while
		// populateSpaceToNewDevice can run both.
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		else if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
			PackageConstants.PackageComponentType packageComponentType = (deviceType == 2)?PackageConstants.PackageComponentType.MOBILE_SECTION:((deviceType == 3)? PackageConstants.PackageComponentType.TABLET_SECTION:PackageConstants.PackageComponentType.SECTIONC5);
			AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
		}

		return responseObject;
	}
}
