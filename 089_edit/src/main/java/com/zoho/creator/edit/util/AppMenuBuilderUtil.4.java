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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class AppMenuBuilderUtil {
	
	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());
	
	/**
	 * Sorting by SEQUENCE_NUMBER descending makes the first row the highest sequence number.
	 * Returns 0 when the config has no spaces or when the query fails; a failure is only logged.
	 */
	private static int getLastDeviceSpaceSeqNo(Long appDeviceConfigId){
		Persistence pers = AppCreatorUtil.getPersistence();
		Table table = new Table("App_Device_Space");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		Criteria cri = ZCCriteria.get(new Column("App_Device_Space","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,0);
		selectQuery.setCriteria(cri);
		selectQuery.addSortColumn(new SortColumn("App_Device_Space","SEQUENCE_NUMBER",false));
		try{
			DataObject dobj = pers.get(selectQuery);
			Iterator<Row> iter = dobj.getRows("App_Device_Space");
			if(iter.hasNext()){
				Row row = iter.next();
				return (Integer)row.get("SEQUENCE_NUMBER");
			}
		}catch(DataAccessException dae){
			LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return new Integer(0);
	}

	/**
	 * Highest section sequence number in the space. Returns 0 for an empty space or a failed
	 * query.
	 */
	public static int getLastDeviceSectionSeqNo(Long deviceSpaceId){
		Persistence pers = AppCreatorUtil.getPersistence();
		Table table = new Table("App_Device_Space_Section");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		Criteria cri = ZCCriteria.get(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_ID"),deviceSpaceId,0);
		selectQuery.setCriteria(cri);
		selectQuery.addSortColumn(new SortColumn("App_Device_Space_Section","SEQUENCE_NUMBER",false));
		try{
			DataObject dobj = pers.get(selectQuery);
			Iterator<Row> iter = dobj.getRows("App_Device_Space_Section");
			if(iter.hasNext()){
				Row row = iter.next();
				return (Integer)row.get("SEQUENCE_NUMBER");
			}
		}catch(DataAccessException dae){
			LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return new Integer(0);
	}
	
	/**
	 * Highest component sequence number in the section. Returns 0 for an empty section or a failed
	 * query.
	 */
	public static int getLastDeviceSectionComponentSeqNo(Long appDeviceSectionId){
		Persistence pers = AppCreatorUtil.getPersistence();
		Table table = new Table("App_Device_Section_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		Criteria cri = ZCCriteria.get(new Column("App_Device_Section_Component","APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId,0);
		selectQuery.setCriteria(cri);
		selectQuery.addSortColumn(new SortColumn("App_Device_Section_Component","SEQUENCE_NUMBER",false));
		try{
			DataObject dobj = pers.get(selectQuery);
			Iterator<Row> iter = dobj.getRows("App_Device_Section_Component");
			if(iter.hasNext()){
				Row row = iter.next();
				return (Integer)row.get("SEQUENCE_NUMBER");
			}
		}catch(DataAccessException dae){
			LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return new Integer(0);	
	}
	
	/**
	 * Builds a link name for a new space that does not clash with any space in the app's config
	 * for deviceType. Only LINK_NAME is compared; the sort order does not affect the lookup.
	 */
	public static String getUniqueDeviceSpaceLinkName(Long applicationId,String spaceName,int deviceType) throws DataAccessException{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"),true));
		DataObject appSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		String appDeviceSpaceLinkName = NameUtil.getValidDelugeLinkName(spaceName);
		appDeviceSpaceLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSpaceLinkName,"Space");
		// The name can come back empty, for example when spaceName has no usable characters, so it
		// falls back to the fixed base "Space".
		if(appDeviceSpaceLinkName.trim().length() == 0){
			appDeviceSpaceLinkName = "Space";
		}
		int spaceCount = 0;
		String tempSpaceLinkName = appDeviceSpaceLinkName;
		Criteria spaceLinkCri = ZCCriteria.get(new Column("App_Device_Space","LINK_NAME"),appDeviceSpaceLinkName,0);
		// The counter is appended to the base name, not to the previous attempt. If "Home" and
		// "Home1" are taken, the result is "Home2".
		while(appSpaceDO.getRow("App_Device_Space",spaceLinkCri) != null){
			spaceCount++;
			tempSpaceLinkName = appDeviceSpaceLinkName + spaceCount;
			spaceLinkCri = ZCCriteria.get(new Column("App_Device_Space","LINK_NAME"),tempSpaceLinkName,0);
		}
		return tempSpaceLinkName;
	}
	
	/**
	 * Same scheme as the space link name, scoped to all sections of the device config, with
	 * "Section" as the fallback base.
	 */
	public static String getUniqueDeviceSectionLinkName(Long applicationId,String sectionName,int deviceType) throws DataAccessException{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),true));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		String appDeviceSectionLinkName = NameUtil.getValidDelugeLinkName(sectionName);
		appDeviceSectionLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSectionLinkName,"Section");
		if(appDeviceSectionLinkName.trim().length() == 0){
			appDeviceSectionLinkName = "Section";
		}
		int sectionCount = 0;
		String tempSectionLinkName = appDeviceSectionLinkName;
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),appDeviceSectionLinkName,0);
		while(appDeviceSectionDO.getRow("App_Device_Space_Section",sectionLinkCri) != null){
			sectionCount++;
			tempSectionLinkName = appDeviceSectionLinkName + sectionCount;
			sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),tempSectionLinkName,0);
		}
		return tempSectionLinkName;
	}
	
	/**
	 * Returns null when no section in the config has this link name.
	 */
	public static Row getAppDeviceSectionRow(Long appDeviceConfigId,String appDeviceSectionLinkName) throws DataAccessException{
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),appDeviceSectionLinkName,0);
		return appDeviceSectionDO.getRow("App_Device_Space_Section",sectionLinkCri);
	}

	/**
	 * Copies every space, section and section component from a source device configuration of the
	 * app into the configuration for toBePopulatedDeviceType. Returns true only when the copy was
	 * written; returns false when no source inventory space exists or the default and inventory
	 * spaces could not both be matched.
	 */
	public static boolean populateSpaceToNewDevice(ZCApplication app, int toBePopulatedDeviceType) throws Exception {
		
		Long applicationId = app.getApplicationId();
		
		// Copy from the other handheld device type (2 <-> 3) first
		int populatedFromdeviceType = toBePopulatedDeviceType;
		
		// Types 2 and 3 take each other as the source. Any other type starts with itself as the
		// source.
		switch(populatedFromdeviceType) {
						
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
		
		// Fall back to device type 1 when the other device type has no inventory space
		if(app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom) == null) {
			// Type 1 is the last source tried. If it also has no inventory space, the method
			// returns false without writing anything.
			populatedFromdeviceType = 1;
			appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
		}
		
		Long appDeviceConfigIdToBePopulated = ZohoCreatorUtil.getDeviceConfigId(applicationId, toBePopulatedDeviceType);
		
		App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom);
		
		if(inventorySpaceObj != null) {
		
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject populateDO = DataAccess.constructDataObject();
		
			Object defaultSpaceId = null;
			Object inventorySpaceId = null;
			
			for(Iterator<App_Device_Space> appDeviceSpacesToBePopulated = app.getAppDeviceSpaceEntities(appDeviceConfigIdPopulatedFrom); appDeviceSpacesToBePopulated.hasNext();) {
				
				App_Device_Space appDeviceSpaceObj = appDeviceSpacesToBePopulated.next();
				
				Row addedDeviceSpaceRow = new Row("App_Device_Space");
				addedDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
				addedDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceObj.getDisplayName());
				addedDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceObj.getLinkName());
				addedDeviceSpaceRow.set("SEQUENCE_NUMBER", appDeviceSpaceObj.getSequenceNumber());
				addedDeviceSpaceRow.set("ICON", appDeviceSpaceObj.getIcon());
				populateDO.addRow(addedDeviceSpaceRow);
				
				// Reference equality on the two space IDs decides which copied row becomes the
				// target's default space and which becomes its inventory space; both IDs must be
				// captured for anything to be saved.
				if(appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceDefaultSpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId()) {
					defaultSpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
				}
				
				if(appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId()) {
					inventorySpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
				}
				
				for(Iterator<App_Device_Space_Section> appDeviceSectionsToBePopulated = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceObj.getAppDeviceSpaceId()); appDeviceSectionsToBePopulated.hasNext();){
					
					App_Device_Space_Section appDeviceSectionObj = appDeviceSectionsToBePopulated.next();
					
					Row appDeviceSectionRow = new Row("App_Device_Space_Section");
					// Children take the parent key from the new, unsaved row. These links depend
					// on every copied row going into populateDO and being written by the single
					// update below.
					appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID"));
					appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
					appDeviceSectionRow.set("SEQUENCE_NUMBER", appDeviceSectionObj.getSequenceNumber());
					appDeviceSectionRow.set("DISPLAY_NAME", appDeviceSectionObj.getDisplayName());
					appDeviceSectionRow.set("LINK_NAME", appDeviceSectionObj.getLinkName());
					appDeviceSectionRow.set("TYPE", appDeviceSectionObj.getType());
					appDeviceSectionRow.set("ICON", appDeviceSectionObj.getIcon());
					populateDO.addRow(appDeviceSectionRow);
					
					for(Iterator<App_Device_Section_Component> appDeviceSectionsCompToBePopulated = app.getAppDeviceSectionComponentEntities(appDeviceSectionObj.getAppDeviceSpaceSectionId()); appDeviceSectionsCompToBePopulated.hasNext();) {
						
						App_Device_Section_Component appDeviceSectionsCompObj = appDeviceSectionsCompToBePopulated.next();
						
						Long appDeviceSectionComponentId = appDeviceSectionsCompObj.getSectionComponentId();
						int componentType = appDeviceSectionsCompObj.getComponentType();
						
						Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
						appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
						appDeviceSectionCompRow.set("COMPONENT_TYPE", componentType);
						appDeviceSectionCompRow.set("SEQUENCE_NUMBER", appDeviceSectionsCompObj.getSequenceNumber());
						populateDO.addRow(appDeviceSectionCompRow);
						
						// Component type selects the detail row to copy: 1 page, 2 system, 3
						// design. For any other type only the App_Device_Section_Component row is
						// copied.
						if(componentType == 1) {
							
							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							
							Row sectioPageCompsRow = new Row("Section_Page_Component");
							sectioPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectioPageCompsRow.set("PAGE_COMPONENT_ID", appDevicePageComponent.getPageComponentId());
							sectioPageCompsRow.set("PAGE_COMPONENT_ICON", appDevicePageComponent.getPageComponentIcon());
							populateDO.addRow(sectioPageCompsRow);
							
						} else if(componentType == 2) {
							
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							
							Row sectionSystemComponentRow = new Row("Section_System_Component");
							sectionSystemComponentRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectionSystemComponentRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectionSystemComponentRow.set("SYSTEM_COMPONENT_ID", sectionSystemComponentObj.getSystemComponentId());
							sectionSystemComponentRow.set("SYSTEM_COMPONENT_ICON", sectionSystemComponentObj.getSystemComponentIcon());
							populateDO.addRow(sectionSystemComponentRow);
							
						} else if(componentType == 3) {
							
							Section_Design_Component sectionDesignComponentObj = app.getAppDeviceSectionDesignComponentEntity(appDeviceSectionComponentId);
							
							int separatorType = sectionDesignComponentObj.getType();
								
							Row sectionDesignComponentRow = new Row("Section_Design_Component");
							sectionDesignComponentRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectionDesignComponentRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectionDesignComponentRow.set("TYPE", separatorType);
							populateDO.addRow(sectionDesignComponentRow);
							
							// Only design component types 2 and 4 carry text
							if(separatorType == 2 || separatorType == 4) {
								
								Design_Component_Text designComponentTextObj = app.getAppDeviceDesignComponentTextEntity(sectionDesignComponentObj.getSectionComponentId());
								
								Row designCompTextRow = new Row("Design_Component_Text");
								designCompTextRow.set("SECTION_COMPONENT_ID", sectionDesignComponentRow.get("SECTION_COMPONENT_ID"));
								designCompTextRow.set("TEXT", designComponentTextObj.getText());
								populateDO.addRow(designCompTextRow);
							}
						}
					}
				}
			}
		
			// If either the default or the inventory space was not matched, nothing is written and
			// the method returns false.
			if(defaultSpaceId != null && inventorySpaceId != null) {
				
				populatePrimarySpaces(applicationId, toBePopulatedDeviceType, defaultSpaceId, inventorySpaceId, populateDO);
				
				App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigIdPopulatedFrom);
				
				addDeviceIconProps(applicationId, toBePopulatedDeviceType, populateDO, appDeviceIconPropertiesObj);
	
				// The returned DataObject replaces populateDO so that the section rows read below
				// carry their stored IDs.
				populateDO = pers.update(populateDO);
				
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					
					for(Iterator<Row> sectionRows = populateDO.getRows("App_Device_Space_Section"); sectionRows.hasNext();) {
						
						Row sectionRow = sectionRows.next();
						
						// Device type 2 maps to MOBILE_SECTION and 3 to TABLET_SECTION. Any other
						// type maps to SECTIONC5.
						PackageConstants.PackageComponentType packageComponentType = toBePopulatedDeviceType == 2?PackageConstants.PackageComponentType.MOBILE_SECTION:toBePopulatedDeviceType == 3?PackageConstants.PackageComponentType.TABLET_SECTION:PackageConstants.PackageComponentType.SECTIONC5;
						AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, sectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
					}
				}
				
				LOGGER.log(java.util.logging.Level.SEVERE, "Population :: {0}", new Object[] { true });
				
				// Extra modified-time tracking, done only for IDE apps when the new sandbox
				// feature is on.
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			    	AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(toBePopulatedDeviceType), applicationId);
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Inserts a space at position. Existing spaces at or after that position each move up by one,
	 * so after the insert "position" belongs only to the new space.
	 */
	public static JSONObject createNewAppDeviceSpace(Long applicationId,int deviceType,String spaceName,int position) throws Exception{
		
		// The link name is checked against the spaces as they stand before the new row is added.
		String appDeviceSpaceLinkName = getUniqueDeviceSpaceLinkName(applicationId,spaceName,deviceType);
		
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"),false));
		
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		
		// Shift spaces at or after the insert position down by one
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"),position,4);
		Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space",criteria);
		while(appDeviceSpaceRows.hasNext()){
			Row appDeviceSpaceRow = appDeviceSpaceRows.next();
			int currentSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			currentSeqNo = currentSeqNo+1;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", currentSeqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		// The shifted sequence numbers are saved first. The same DataObject is then updated again
		// with the new row added.
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", spaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", position);
		
		List<String> list = new ArrayList<>();
		list.add(spaceName);
		
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
		
		// An icon is set only when the recommender returns at least one entry for spaceName, and
		// only the first entry is used. Otherwise ICON stays unset and the "icon" value in the
		// response comes from the unset column.
		if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(spaceName).size() > 0) {
			appDeviceSpaceRow.set("ICON", iconRecommendationMap.get(spaceName).get(0));
		}
		
		appDeviceSpaceDO.addRow(appDeviceSpaceRow);
		
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		
		JSONObject responseObject = new JSONObject();
		// The ID is sent as a string. It is read after the update so that the stored value is
		// used.
		responseObject.put("appDeviceSpaceId",Long.toString(appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID")));
		responseObject.put("appDeviceSpaceLinkName",appDeviceSpaceRow.getString("LINK_NAME"));
		responseObject.put("icon",appDeviceSpaceRow.getString("ICON"));
		
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
	    	AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
	    }
		
		return responseObject;
	}
}
