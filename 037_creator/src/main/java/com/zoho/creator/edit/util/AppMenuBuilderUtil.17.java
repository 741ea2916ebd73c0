package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppMenuBuilderUtil
{
  private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

  /**
   * Copies the spaces, primary spaces and icon properties of a source device configuration to the
   * target device type. Returns the generated id of the new default space, or null when the source
   * has no inventory space or the copy lacks a default or inventory space.
   */
  public static Long populateSpaceOnlyToNewDevice(ZCApplication app, int toBePopulatedDeviceType, boolean isPublishFromAppMenuEnabledAccount) throws Exception
  {
    Long applicationId = app.getApplicationId();
    int populatedFromdeviceType = toBePopulatedDeviceType;
    // Copy from the counterpart device type (2 <-> 3)
    switch(populatedFromdeviceType)
    {
    case 2:
      populatedFromdeviceType = 3;
      break;
    case 3:
      populatedFromdeviceType = 2;
      break;
    }
    Long appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
    // If the counterpart device has no inventory space, the copy falls back to device type 1
    // instead. Any type other than 2 or 3 is left unchanged by the switch, so it is copied from
    // its own configuration.
    if(null == app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom))
    {
      populatedFromdeviceType = 1;
      appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
    }
    Long appDeviceConfigIdToBePopulated = ZohoCreatorUtil.getDeviceConfigId(applicationId, toBePopulatedDeviceType);
    App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom);
    if(null != inventorySpaceObj)
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      DataObject populateDO = DataAccess.constructDataObject();
      Object defaultSpaceId=null,inventorySpaceId=null;
      Iterator<App_Device_Space> appDeviceSpacesToBePopulated = app.getAppDeviceSpaceEntities(appDeviceConfigIdPopulatedFrom);
      while(appDeviceSpacesToBePopulated.hasNext())
      {
             App_Device_Space appDeviceSpaceObj = appDeviceSpacesToBePopulated.next();
             Row addedDeviceSpaceRow = new Row("App_Device_Space");
             addedDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
             addedDeviceSpaceRow.set("DISPLAY_NAME",appDeviceSpaceObj.getDisplayName());
             addedDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceObj.getLinkName());
             addedDeviceSpaceRow.set("SEQUENCE_NUMBER", appDeviceSpaceObj.getSequenceNumber());
             addedDeviceSpaceRow.set("ICON", appDeviceSpaceObj.getIcon());
             populateDO.addRow(addedDeviceSpaceRow);
             if(appDeviceSpaceObj.getAppDeviceSpaceId()== app.getAppDeviceDefaultSpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId())
             {
               // Until the data object is persisted, the new row holds a UniqueValueHolder
               // placeholder rather than a Long. The placeholder is unwrapped with getValue
               // further down.
               defaultSpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
             }
             if(appDeviceSpaceObj.getAppDeviceSpaceId()==app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId())
             {
               inventorySpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
             }
      }
      // Both the default and the inventory space must be among the copied spaces. Otherwise null
      // is returned before anything is written.
      if(defaultSpaceId==null||inventorySpaceId==null)
      {
          return null;
      }
      else
      {
        // The primary spaces and icon properties go into the same data object as the spaces, so
        // they are all written by a single update.
        populatePrimarySpaces(applicationId,toBePopulatedDeviceType,defaultSpaceId,inventorySpaceId,populateDO);

        App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigIdPopulatedFrom);
        addDeviceIconProps(applicationId,toBePopulatedDeviceType,populateDO,appDeviceIconPropertiesObj);
        pers.update(populateDO);
        LOGGER.log(Level.SEVERE, "Population :: {0}",new Object[]{true});
         // This runs after pers.update, so the inventory space placeholder has its generated value
         // by the time it is unwrapped here.
         createNewAppDeviceSpaceSection(applicationId, toBePopulatedDeviceType, (Long)((UniqueValueHolder)inventorySpaceId).getValue(), "Unused_Page_Components_Hidden_Section", 1, 1);	// No I18N

        // These system sections are added only for device types 2 and 3, and only when publishing
        // from the app menu is not enabled for the account.
        if(!isPublishFromAppMenuEnabledAccount && ((toBePopulatedDeviceType == 2) || (toBePopulatedDeviceType == 3)))
        {
          // The post-increments give the three new sections sequence numbers 1, 2 and 3 within the
          // default space.
          int defaultSpaceSectionPopulationSqNo = 1;
          Row appPreferenceDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigIdToBePopulated, defaultSpaceId, "App Preferences", "ZC_App_Preferences", 1, defaultSpaceSectionPopulationSqNo++, "design-app");	// No I18N
          populateDO.addRow(appPreferenceDeviceSectionRow);
          migrateSystemComp(applicationId, toBePopulatedDeviceType, 1, appPreferenceDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), populateDO);	// No I18N

          Row approvalsDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigIdToBePopulated, defaultSpaceId, "Approvals", "ZC_Approvals", 1, defaultSpaceSectionPopulationSqNo++, "ui-2-hourglass");	// No I18N
          populateDO.addRow(approvalsDeviceSectionRow);
          migrateSystemComp(applicationId, toBePopulatedDeviceType, 2, approvalsDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), populateDO);	// No I18N

        	Row sharedAnalyticsSectionRow = createSharedAnalyticsSectionForSpace(applicationId, toBePopulatedDeviceType, defaultSpaceId, 3, defaultSpaceSectionPopulationSqNo++);     
          populateDO.addRow(sharedAnalyticsSectionRow);
            pers.update(populateDO);
        }
      }
      return (Long)((UniqueValueHolder)defaultSpaceId).getValue();
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Adds every page component of the app to the given section as component type 1, numbered from
   * 1. When app-menu publishing is enabled, the app's system components follow as type 2, and the
   * numbering continues so it has no gaps or repeats.
   */
  public static void populateSectionComponentsToNewDevice(ZCApplication app,Long appDeviceConfigId, Long defaultSpaceSectionId,boolean isPublishFromAppMenuEnabledAccount) throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();    
    DataObject populateDO = DataAccess.constructDataObject(); 
    List<Long> pageComponentIds = app.getPageComponentIds();
    int seqNum = 1;
    for(Long pageComponentId : pageComponentIds) 
    {
      Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
      appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", defaultSpaceSectionId);
      appDeviceSectionCompRow.set("COMPONENT_TYPE",1);
      appDeviceSectionCompRow.set("SEQUENCE_NUMBER",seqNum++);
      populateDO.addRow(appDeviceSectionCompRow);
      
      Row sectioPageCompsRow = new Row("Section_Page_Component");
      // The link row reuses the generated id of the section component row just created. Each pair
      // must therefore be built in this order.
      sectioPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
      sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
      sectioPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);
      populateDO.addRow(sectioPageCompsRow);
    }
    if(isPublishFromAppMenuEnabledAccount) 
    {
      SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table("System_Component")); //No I18N
      sysCompSectionQuery.addSelectColumn(new Column("System_Component","*")); //No I18N
      sysCompSectionQuery.setCriteria(ZCCriteria.get(new Column("System_Component","APPLICATION_ID"),app.getApplicationId(),0)); //No I18N
      DataObject sysCompDO = pers.get(sysCompSectionQuery);
      Iterator<Row> appDeviceSystemCompRows = sysCompDO.getRows("System_Component");
      if(null != sysCompDO)
      {
        while(appDeviceSystemCompRows.hasNext())
        {
          Row systemCompRow = appDeviceSystemCompRows.next();
          Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
          appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", defaultSpaceSectionId);
          appDeviceSectionCompRow.set("COMPONENT_TYPE",2);
          appDeviceSectionCompRow.set("SEQUENCE_NUMBER",seqNum++);
          populateDO.addRow(appDeviceSectionCompRow);
          
          Row sectionSystemCompsRow = new Row("Section_System_Component");
          sectionSystemCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
          sectionSystemCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
          sectionSystemCompsRow.set("SYSTEM_COMPONENT_ID", systemCompRow.getLong("SYSTEM_COMPONENT_ID"));
          populateDO.addRow(sectionSystemCompsRow);
        }
      }
    }
    // All rows are written in one update. With no components and no system components, the data
    // object is empty.
    AppCreatorUtil.getPersistenceLite().update(populateDO);
  }
  
  /**
   * Keys on LINK_NAME. If two spaces share a link name, the later row replaces the earlier one in
   * the map.
   */
  public static Map<String, Long> getAppMenuSpaceLinkNameVsIdMap(Long appDeviceConfigId)throws Exception
  {
    Map<String, Long> spaceMap = new HashMap<String, Long>();
    SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
    DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space");
    while(appDeviceSpaceRows.hasNext())
    {
      Row appDeviceSpaceRow = appDeviceSpaceRows.next();
      spaceMap.put(appDeviceSpaceRow.getString("LINK_NAME"), appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"));
    }
    return spaceMap;
  }
  
  /**
   * Keys on LINK_NAME. If two sections share a link name, the later row replaces the earlier one.
   */
  public static Map<String, Long> getAppMenuSectionLinkNameVsIdMap(Long appDeviceConfigId)throws Exception
  {
    Map<String, Long> sectionsMap = new HashMap<String, Long>();
    SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
    DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
    while(appDeviceSectionRows.hasNext())
    {
      Row appDeviceSectionRow = appDeviceSectionRows.next();
      sectionsMap.put(appDeviceSectionRow.getString("LINK_NAME"), appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"));
    }
    return sectionsMap;
  }
  
  /**
   * Finds the component's kind through outer joins and returns that kind's default icon. System
   * components are excluded by the criteria, so an id that is missing or is a system component
   * ends in the exception below.
   */
  public static String getDefaultComponentIcon(Long applicationId,Long componentId) throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();  
    
    SelectQueryImpl selQuery = new SelectQueryImpl(new Table("Page_Component"));
    selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
    selQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
    selQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_TYPE"));
    selQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
    selQuery.addSelectColumn(new Column("AppCreator_Reports", "REPORT_TYPE"));
    selQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
   
    Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0);
    criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
    criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
    selQuery.setCriteria(criteria);
    
    // Outer joins: the component matches at most one of these tables
    Join join = new Join("Page_Component", "Form",
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1);
    selQuery.addJoin(join);
    join = new Join("Page_Component", "AppCreator_Views",
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1);
    selQuery.addJoin(join);
    join = new Join("Page_Component", "AppCreator_Reports",
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1);
    selQuery.addJoin(join);
    join = new Join("Page_Component", "ZCPages",
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1);
    selQuery.addJoin(join);
    
    
    DataObject dobj = pers.get(selQuery);
    
    // Tables are checked in the order form, view, report, page, and the first match wins. They map
    // to component types 2, 3, 5 and 14.
    Row row = dobj.getRow("Form");
    if(row != null)
    {
      return getDefaultComponentIcon(2);
    }
    
    row = dobj.getRow("AppCreator_Views");
    if(row != null)
    {
      int viewType = (int) row.getInt("VIEW_TYPE");
      return getDefaultComponentIcon(3, viewType);
    }
    
    row = dobj.getRow("AppCreator_Reports");
    if(row != null)
    {
      int reportType = (int) row.getInt("REPORT_TYPE");
      return getDefaultComponentIcon(5,reportType);
    }
    
    row = dobj.getRow("ZCPages");
    if(row != null)
    {
      return getDefaultComponentIcon(14);
    }
    throw new Exception("Component Type not found");
  }
  
  
  public static String getDefaultComponentIcon(int componentType)
  {
    // A subtype of -1 matches no case, so types 3 and 5 fall to their default icons.
    return getDefaultComponentIcon(componentType, -1);
  }

  /**
   * Types 2 and 14 ignore the subtype. An unknown type is logged and gets the generic
   * "tech-desktop" icon.
   */
  public static String getDefaultComponentIcon(int componentType,int componentSubType)
  {
    if(componentType == 2)
    {
      return "ui-1-bold-add";
    }
    else if(componentType == 3)
    {
      // View subtypes 1, 3 and any unlisted subtype share one icon. Subtypes 4 and 6 share
      // another.
      switch(componentSubType)
      {
      case 1 :
      {
        return "design-bullet-list-67";
      }
      case 2 :
      {
        return "ui-1-calendar-grid-58";
      }

      case 3 :
      {
        return "design-bullet-list-67";
      }
      
      case 4 :
      {
        return "ui-2-grid-49";
      }
      
      case 6 :
      {
        return "ui-2-grid-49";
      }
      
      case 20 :
      {
        return "location-pin";
      }

      case 16 :
      {
        return "design-2-selection";
      }

      case 15 :
      {
        return "arrows-4-restore";
      }
      default :
      {
        return "design-bullet-list-67";
      }
      }
    }
    else if(componentType == 5)
    {
      // Report subtype 2 and any unlisted subtype share the same icon.
      switch(componentSubType)
      {
      case 1 :
      {
        return "business-chart-bar-32"; 
      }

      case 2 :
      {
        return "ui-2-grid-square";
      }

      default :
      {
        return "ui-2-grid-square";
      }
      }
    }
    else if(componentType == 14)
    {
      return "design-window-paragraph"; 
    }

    LOGGER.log(Level.SEVERE, "Default Icon type is missing for componentType {0} and componentSubType {1}", new Object[]{componentType, componentSubType});	// No I18N

    return "tech-desktop";
  }

  /**
   * Resolves the app's system component of the given type, then the section holding it for this
   * device configuration. Only the first row of each lookup is used. If either lookup finds
   * nothing, the getLong call on the missing row throws.
   */
  public static Long getSystemComponentSectionId(Long appId, Long appDeviceConfigId, int systemCompType) throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    
    SelectQueryImpl systemCompQuery = new SelectQueryImpl(new Table("System_Component"));
    systemCompQuery.addSelectColumn(new Column("System_Component", "*")); 
    systemCompQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("System_Component","TYPE"),systemCompType,0))); 
    DataObject systemCompObj = pers.get(systemCompQuery);
    
    Row systemCompRow = systemCompObj.getRow("System_Component"); 
    
    SelectQuery sq = getSectionSystemComponentQuery(appDeviceConfigId, systemCompRow.getLong("SYSTEM_COMPONENT_ID"));	// No I18N
    DataObject sectionCompDO = pers.get(sq);
    
    Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
    return sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
  }

  public static Long getSharedAnalyticsSectionId(Long appDeviceConfigId) throws Exception
  {
    SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
    // Adds TYPE = 3 to the base query's existing criteria rather than replacing them, so the
    // device config filter is kept.
    selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(new Column("App_Device_Space_Section", "TYPE"), 3, 0)));	// No I18N
    DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
    // Only the first matching section is used. If none exists, the next line throws.
    Row sharedAnalyticsSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
    return sharedAnalyticsSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
  }
}
