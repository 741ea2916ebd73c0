package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.math3.util.Pair;

public class AppMenuBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class .getName()); 
	
	public static Long createNewAppDeviceSpaceSection(Long applicationId, int deviceType, Long appDeviceSpaceId, String sectionName, String uniqueSectionLinkName, int sectionType, int position, String icon) 
	throws Exception
	{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		// Sorting by SEQUENCE_NUMBER descending makes the shift loop below visit the highest
		// sequence numbers first.
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), false));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// shift the sections at or after the new position down by one
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		// The shift is saved before the new row is added, so the new row can take `position`
		// without sharing it. Example: with sections 1, 2 and 3, inserting at 2 renumbers them to
		// 1, 3 and 4, and the new row gets 2.
		AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
		
		
		DataObject appDeviceSpaceDO = DataAccess.constructDataObject();
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", appDeviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME",uniqueSectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		// When icon is null, the ICON column is left unset rather than set to null.
		if(icon != null ) {
			appDeviceSectionRow.set("ICON",icon);
		}
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		// The id is read only after update() has persisted the row.
		Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
		// Only sections of type 1 are sent for translation. The key is "Section." plus the new id,
		// for example "Section.42".
		if(sectionType == 1) {
			TranslationUtil.doTranslation(applicationId,new String [] {sectionName},new String [] {"Section."+ appDeviceSectionId  },null,null);	
		}
		
		return appDeviceSectionId;
	}
	
	/**
	 * Attaches the first section of each device's default space to the form bean: device type 1
	 * feeds the web bean, 2 the mobile bean and 3 the tablet bean. Type 1 is read without an
	 * emptiness check, so its primary-spaces row must exist. Types 2 and 3 are skipped when they
	 * have none. Each default space needs at least one section, or next() throws.
	 */
	public static void mapDefaultSpaceSectionToFormBean(FormBean formBean) throws Exception
	{
		formBean.setAppDeviceSectionBeanPresent(true);
		AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
		DataObject primarySpacesDO = AppMenuBuilderUtil.getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 1));
		Row primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
		Row appDeviceSpaceRow = AppMenuBuilderUtil.getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
		Long appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
		Iterator<App_Device_Space_Section> appDeviceSpaceSectionEntities = MetaManagerBeanImpl.getInstance().getApplication(formBean.getAppBean().getAppID()).getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
		appDeviceSectionBean.setAppDeviceSpaceSectionId(appDeviceSpaceSectionEntities.next().getAppDeviceSpaceSectionId());
		formBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
		
		primarySpacesDO = AppMenuBuilderUtil.getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 2));
		if(!primarySpacesDO.isEmpty()) {
			
		primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
		appDeviceSpaceRow = AppMenuBuilderUtil.getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
		appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
		appDeviceSpaceSectionEntities = MetaManagerBeanImpl.getInstance().getApplication(formBean.getAppBean().getAppID()).getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
		appDeviceSectionBean = new AppDeviceSectionBean();
		appDeviceSectionBean.setAppDeviceSpaceSectionId(appDeviceSpaceSectionEntities.next().getAppDeviceSpaceSectionId());
		formBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
		}
		primarySpacesDO = AppMenuBuilderUtil.getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 3));
		if(!primarySpacesDO.isEmpty()) {
			primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
			appDeviceSpaceRow = AppMenuBuilderUtil.getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
			appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
			appDeviceSpaceSectionEntities = MetaManagerBeanImpl.getInstance().getApplication(formBean.getAppBean().getAppID()).getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
			appDeviceSectionBean = new AppDeviceSectionBean();
			appDeviceSectionBean.setAppDeviceSpaceSectionId(appDeviceSpaceSectionEntities.next().getAppDeviceSpaceSectionId());
			formBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
			}
		}
	/**
	 * The Long is the space whose SEQUENCE_NUMBER is 1 in this device's config. The Boolean is
	 * true when that space already existed and false when it was just populated. In the false case
	 * the id is null if population found nothing to copy.
	 */
	public static Pair<Long, Boolean> checkAndGetDefaultSpaceId(ZCApplication application, int deviceType) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(application.getApplicationId(), deviceType);
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId,0));
        // The second setCriteria ANDs the sequence filter onto the config filter set just above.
        selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("App_Device_Space", "SEQUENCE_NUMBER"), 1,0)));
        
        DataObject dobj = AppCreatorUtil.getPersistenceLite().get(selectQuery);
        if(dobj.isEmpty())
        {
        	//populate
        	return new Pair(populateSpaceOnlyToNewDevice(application, deviceType), false);
        }
        else
        {
        	return new Pair(dobj.getFirstRow("App_Device_Space").getLong("APP_DEVICE_SPACE_ID"), true);
        }
	}
	/**
	 * Copies the spaces of another device type into this one. Types 2 and 3 copy from each other,
	 * and any other type starts from itself. If that source has no inventory space, type 1 is used
	 * instead. Returns the new default space id, or null when nothing was written.
	 */
	public static Long populateSpaceOnlyToNewDevice(ZCApplication app, int toBePopulatedDeviceType) throws Exception
	{
    	Long applicationId = app.getApplicationId();
    	
		int populatedFromdeviceType = toBePopulatedDeviceType;
    	switch (populatedFromdeviceType) {
		case 2:
			{
				populatedFromdeviceType = 3;
				break;
			}
		case 3:
			{
				populatedFromdeviceType = 2;
				break;
			}
		default:
			break;
		}
    	
		Long appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
		if(app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom) == null)
    	{
    		populatedFromdeviceType = 1;
    		appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
    	}
    	Long appDeviceConfigIdToBePopulated = ZohoCreatorUtil.getDeviceConfigId(applicationId, toBePopulatedDeviceType);
    	
    	App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom);
    	
    	if(inventorySpaceObj != null)
    	{
    			Persistence pers = AppCreatorUtil.getPersistence();
    			
    			DataObject populateDO = DataAccess.constructDataObject();
    			Object defaultSpaceId = null;
    			Object inventorySpaceId = null;
    			// Every space of the source config is copied, keeping its display name, link name,
    			// sequence number and icon.
    			Iterator<App_Device_Space> appDeviceSpacesToBePopulated = app.getAppDeviceSpaceEntities(appDeviceConfigIdPopulatedFrom);
    			while(appDeviceSpacesToBePopulated.hasNext())
    			{
    				App_Device_Space appDeviceSpaceObj = appDeviceSpacesToBePopulated.next();
    				Row addedDeviceSpaceRow = new Row("App_Device_Space");
    				addedDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
    				addedDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceObj.getDisplayName());
    				addedDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceObj.getLinkName());
    				addedDeviceSpaceRow.set("SEQUENCE_NUMBER", appDeviceSpaceObj.getSequenceNumber());
    				addedDeviceSpaceRow.set("ICON", appDeviceSpaceObj.getIcon());
    				populateDO.addRow(addedDeviceSpaceRow);
    				
    				if(appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceDefaultSpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId())
    				{
    					// Before persistence, get() returns a placeholder for the generated id.
    					// Primary spaces can refer to the new rows in the same DataObject through
    					// it, and it is unwrapped after update() below.
    					defaultSpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
    				}
    				if(appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId())
    				{
    					inventorySpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
    				}
    			}
    			// Both the default and the inventory space must be among the copied rows.
    			// Otherwise nothing is persisted and null is returned.
    			if((defaultSpaceId != null) && (inventorySpaceId != null))
    			{
    				AppMenuBuilderUtil.populatePrimarySpaces(applicationId, toBePopulatedDeviceType, defaultSpaceId, inventorySpaceId, populateDO);
    				App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigIdPopulatedFrom);
                    AppMenuBuilderUtil.addDeviceIconProps(applicationId, toBePopulatedDeviceType, populateDO, appDeviceIconPropertiesObj);
    				// This single update writes the spaces, the primary spaces and the icon
    				// properties together.
    				pers.update(populateDO);
    				LOGGER.log(Level.SEVERE, "Population :: {0}", new Object[]{true});
    				AppMenuBuilderUtil.createNewAppDeviceSpaceSection(applicationId, toBePopulatedDeviceType, ((Long) ((UniqueValueHolder)inventorySpaceId).getValue()) , "Unused_Page_Components_Hidden_Section", 1, 1);
    				return ((Long) ((UniqueValueHolder)defaultSpaceId).getValue());
    			}
    	}
    	return null;
	}
	
/**
 * Adds one section component per page component, numbered 1..n in list order. Each pair of rows is
 * written by its own update, so a failure partway leaves the earlier pairs persisted.
 */
public static void populateSectionComponentsToNewDevice(Long destSectionId, ZCApplication app, Long appDeviceConfigId) throws Exception
{
	List<Long> pageComponentIds = app.getPageComponentIds();
	int seqNum = 1;
	for (Long pageComponentId : pageComponentIds) {
		Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
		appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID" , destSectionId);
		appDeviceSectionCompRow.set("COMPONENT_TYPE" , 1);
		appDeviceSectionCompRow.set("SEQUENCE_NUMBER" , seqNum++);
		DataObject populateDO = DataAccess.constructDataObject();
		populateDO.addRow(appDeviceSectionCompRow);
		
		Row sectioPageCompsRow = new Row("Section_Page_Component");
		// This takes the component row's generated-id placeholder, which resolves when both rows
		// are saved in the same update.
		sectioPageCompsRow.set("SECTION_COMPONENT_ID" , appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
		sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID" , appDeviceConfigId);
		sectioPageCompsRow.set("PAGE_COMPONENT_ID" , pageComponentId);
		populateDO.addRow(sectioPageCompsRow);
		
		AppCreatorUtil.getPersistenceLite().update(populateDO);
	}
}
	
}
