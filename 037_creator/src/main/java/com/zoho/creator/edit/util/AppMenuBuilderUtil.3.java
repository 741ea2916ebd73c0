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
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.file.CreatorFileAPI;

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

public class AppMenuBuilderUtil {
  private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());
  
  /**
   * Only adds the row to the given DataObject; nothing is stored until the caller saves that
   * DataObject.
   */
  public static void addDeviceIconProps(Long applId, int deviceType, DataObject appDeviceSpaceDO, App_Device_Icon_Properties appDeviceIconPropertiesObj) throws Exception {
    Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applId, deviceType);
    Row iconPropertiesRow = new Row("App_Device_Icon_Properties");
    iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
    // With no properties given, ICON_TYPE defaults to 1 and every icon flag is false.
    if (appDeviceIconPropertiesObj == null) {
      iconPropertiesRow.set("ICON_TYPE", 1);
      iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
      iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", false);
      iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", false);
      iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", false);
    } else {
      iconPropertiesRow.set("ICON_TYPE", appDeviceIconPropertiesObj.getIconType());
      iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", appDeviceIconPropertiesObj.getIsSpaceIconEnabled());
      iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", appDeviceIconPropertiesObj.getIsSectionIconEnabled());
      iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", appDeviceIconPropertiesObj.getIsComponentIconEnabled());
    }
    appDeviceSpaceDO.addRow(iconPropertiesRow);
  }
  
  /**
   * Adds the two System_Component rows of the group, then links each to the section as a section
   * component of COMPONENT_TYPE 2.
   */
  public static void addSystemComp(Long applId,int deviceType,int systemComponentGroup,Object appDeviceSectionId,DataObject appDeviceSpaceDO) throws Exception
  {
    Criteria criteria=null;
    // Group 1 covers types 1 and 2 and group 2 covers types 3 and 4; any other group throws before
    // any row is added.
    if(systemComponentGroup==1) {
      appDeviceSpaceDO.addRow(getSystemComponentRow(applId, 1));
      appDeviceSpaceDO.addRow(getSystemComponentRow(applId, 2));
      criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[]{1, 2}, 8);
    }
    else if(systemComponentGroup==2){
      appDeviceSpaceDO.addRow(getSystemComponentRow(applId, 3));
      appDeviceSpaceDO.addRow(getSystemComponentRow(applId, 4));
      criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[]{3, 4}, 8);
    }
    else{
      throw new Exception("Invalid System Component Group");
    }
    // The rows are read back from the in-memory DataObject by TYPE alone, so any System_Component
    // rows of these types already in it are linked as well.
    Iterator<Row> systemCompsRows = appDeviceSpaceDO.getRows("System_Component", criteria);
    int systemCompSeqNo = 0;
    // New rows are gathered here and added after the loop so the DataObject is not changed while
    // its own rows are being iterated.
    List<Row> deviceSectionCompRows = new ArrayList<Row>();
    List<Row> sectionSystemCompRows = new ArrayList<Row>();
    while (systemCompsRows.hasNext())
    {
      Row systemComponentRow = systemCompsRows.next();
      int systemCompType = systemComponentRow.getInt("TYPE");
      Row deviceSectionCompRow = new Row("App_Device_Section_Component");
      deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
      // Sequence numbers start at 1 and follow iteration order.
      systemCompSeqNo++;
      deviceSectionCompRow.set("SEQUENCE_NUMBER", Integer.valueOf(systemCompSeqNo));
      deviceSectionCompRow.set("COMPONENT_TYPE", Integer.valueOf(2));
      deviceSectionCompRows.add(deviceSectionCompRow);
      Row sectionSystemCompRow = new Row("Section_System_Component");
      // Each Section_System_Component row takes its SECTION_COMPONENT_ID from the section
      // component row made for it.
      sectionSystemCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
      sectionSystemCompRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applId, deviceType));
      sectionSystemCompRow.set("SYSTEM_COMPONENT_ID", systemComponentRow.get("SYSTEM_COMPONENT_ID"));
      // Types outside 1 to 4 get no SYSTEM_COMPONENT_ICON.
      if (systemCompType == 1) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "education-language");
      } else if (systemCompType == 2) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "tech-2-connection");
      } else if (systemCompType == 3) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "ui-2-hourglass");
      } else if (systemCompType == 4) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "design-todo");
      }
      sectionSystemCompRows.add(sectionSystemCompRow);
    }
    // Section component rows go in before the Section_System_Component rows that refer to them.
    for (Row deviceSectionCompRow : deviceSectionCompRows) 
    {
      appDeviceSpaceDO.addRow(deviceSectionCompRow);
    }
    for (Row sectionSystemCompRow : sectionSystemCompRows) 
    {
      appDeviceSpaceDO.addRow(sectionSystemCompRow);
    }
  }
  
  /**
   * Links the application's stored System_Component rows of the group to the section instead of
   * creating new ones. If none are stored, nothing is added.
   */
  public static void migrateSystemComp(Long applId,int deviceType,int systemComponentGroup,Object appDeviceSectionId,DataObject appDeviceSpaceDO) throws Exception
  {
    SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table("System_Component"));
    sysCompSectionQuery.addSelectColumn(new Column("System_Component", "*"));
    Criteria criteria=null;
    if(systemComponentGroup==1)
    {
      criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[]{1,2}, 8);
    }
    else if(systemComponentGroup==2)
    {
      criteria=ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[]{3,4}, 8);
    }
    else
    {
      throw new Exception("Invalid System Component Group");
    }
    criteria=criteria.and(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"),applId, 0));
    sysCompSectionQuery.setCriteria(criteria);
    // Sorting by TYPE fixes the sequence numbers, e.g. for group 1 type 1 gets 1 and type 2 gets
    // 2.
    sysCompSectionQuery.addSortColumn(new SortColumn(new Column("System_Component", "TYPE"), true));
    DataObject sysCompDO = AppCreatorUtil.getPersistence().get(sysCompSectionQuery);
    Iterator<Row> systemCompsRows = sysCompDO.getRows("System_Component");
    int systemCompSeqNo = 0;
    while (systemCompsRows.hasNext())
    {
      Row systemComponentRow = systemCompsRows.next();
      int systemCompType = systemComponentRow.getInt("TYPE");
      Row deviceSectionCompRow = new Row("App_Device_Section_Component");
      deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
      systemCompSeqNo++;
      deviceSectionCompRow.set("SEQUENCE_NUMBER", Integer.valueOf(systemCompSeqNo));
      deviceSectionCompRow.set("COMPONENT_TYPE", Integer.valueOf(2));
      // Rows can be added straight away here because the loop walks a separate DataObject.
      appDeviceSpaceDO.addRow(deviceSectionCompRow);
      Row sectionSystemCompRow = new Row("Section_System_Component");
      sectionSystemCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
      sectionSystemCompRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applId, deviceType));
      sectionSystemCompRow.set("SYSTEM_COMPONENT_ID", systemComponentRow.get("SYSTEM_COMPONENT_ID"));
      if (systemCompType == 1) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "education-language");
      } else if (systemCompType == 2) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "tech-2-connection");
      } else if (systemCompType == 3) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "ui-2-hourglass");
      } else if (systemCompType == 4) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "design-todo");
      }
      appDeviceSpaceDO.addRow(sectionSystemCompRow);
    }
    
  }


  /**
   * Copies each language file's translations from the old component keys to the new ones, e.g.
   * "Mobile_Space.101" to "Tab_Space.205". Old keys are left in place, so this copies and never
   * moves.
   */
  private static void updateTranslationFiles(Long applId,  int sourceDeviceType, int targetDeviceType, Map<String,Map<Long,Object>> oldToNewComponentsMapping) throws Exception {
    String scopeId = AppCreatorUtil.getZohoSpaceId().toString();
    String targetSpaceTranslationPrefix = "Space";
    String sourceSpaceTranslationPrefix = "Space";

    String targetSectionTranslationPrefix = "Section";
    String sourceSectionTranslationPrefix = "Section";

    // Device type 2 maps to the Mobile_ prefixes and 3 to the Tab_ prefixes; any other type keeps
    // the plain "Space" and "Section" prefixes.
    switch(sourceDeviceType){
      case 2:{
        sourceSpaceTranslationPrefix = "Mobile_Space";
        sourceSectionTranslationPrefix = "Mobile_Section";
        break;
      }
      case 3:{
        sourceSpaceTranslationPrefix = "Tab_Space";
        sourceSectionTranslationPrefix = "Tab_Section";
        break;
      }
    }
    switch(targetDeviceType){
      case 2:{
        targetSpaceTranslationPrefix = "Mobile_Space";
        targetSectionTranslationPrefix = "Mobile_Section";
        break;
      }
      case 3:{
        targetSpaceTranslationPrefix = "Tab_Space";
        targetSectionTranslationPrefix = "Tab_Section";
        break;
      }
    }


    //select Application_Languages table with applicationId
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
    selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Languages", "APPLICATION_ID"),applId, 0);
    selectQuery.setCriteria(criteria);
    DataObject appLangDO = DataAccess.get(selectQuery);
    Iterator<Row> appLangRows = appLangDO.getRows("Application_Languages", criteria);
    CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(scopeId);
    JSONObject contentJson = null;
    Long fileId = null;
    while (appLangRows.hasNext()) {
      Row appLang = appLangRows.next();
      fileId = appLang.getLong("FILE_ID");

      //skip if the language file dont exist
      if (fileId == null) {
        continue;
      }

      // Any failure while reading, parsing or writing one file is logged and the loop moves on to
      // the next language, so one bad file never stops the rest.
      try (InputStream inputStream = zfileObj.getFile(fileId.longValue())) {
        String fileContent = IOUtils.toString(inputStream, "UTF-8");

        if(fileContent != null && !fileContent.isEmpty()){
          contentJson = new JSONObject(fileContent);

          // An empty JSON object has nothing to copy and is not written back.
          if(contentJson.length() > 0){
            //copy the translations of old components to the keys of the new components

            for(String key : oldToNewComponentsMapping.keySet()){

              // Only the mapping keys "spaces", "sections" and "DesignComponent" are acted on;
              // entries under any other key are ignored.
              boolean isSpaceList = key.equals("spaces");
              boolean isSectionList = key.equals("sections");
              boolean isDesignComponentList = key.equals("DesignComponent");
              Map<Long,Object> componentsMap = oldToNewComponentsMapping.get(key);

              for(Long oldComponentId: componentsMap.keySet()){
                Object newComponentObj = componentsMap.get(oldComponentId);
                Long newComponentId=null;
                // A new id may still be held in a UniqueValueHolder, so it is unwrapped through
                // getValue before it goes into the key.
                if(newComponentObj instanceof UniqueValueHolder){
                  newComponentId = (Long)((UniqueValueHolder) componentsMap.get(oldComponentId)).getValue();
                }
                else{
                  newComponentId =  (Long) componentsMap.get(oldComponentId);
                }

                //space translations
                if(isSpaceList){
                  if(contentJson.has(sourceSpaceTranslationPrefix+"."+oldComponentId)){
                    contentJson.put(targetSpaceTranslationPrefix+"."+newComponentId , contentJson.get(sourceSpaceTranslationPrefix+"."+oldComponentId));
                  }
                }
                //section translations
                if(isSectionList){
                  if(contentJson.has(sourceSectionTranslationPrefix+"."+oldComponentId)){
                    contentJson.put(targetSectionTranslationPrefix+"."+newComponentId,  contentJson.get(sourceSectionTranslationPrefix+"."+oldComponentId));
                  }
                }
                //design component translations
                if(isDesignComponentList){
                  // DesignComponent keys carry no device prefix, so the same key form is used for
                  // both source and target.
                  if(contentJson.has("DesignComponent."+oldComponentId)){
                    contentJson.put("DesignComponent."+newComponentId,  contentJson.get("DesignComponent."+oldComponentId));
                  }
                }
              }
            }
            //update the content
            try (InputStream modifedInputStream = new ByteArrayInputStream(contentJson.toString().getBytes("UTF8"))) {
              // The file is written back under the CREATED_BY of its language row; a false result
              // is only logged.
              boolean updateResult = zfileObj.updateFile(fileId, modifedInputStream, Long.valueOf(appLang.getLong("CREATED_BY").longValue()));
              if (!updateResult) {
                LOGGER.log(Level.SEVERE, "FileId :: {0} updation failed, scopeId :: {1}", new Object[]{fileId.toString(), scopeId});
              }
            }
          }
        }else {
          LOGGER.log(Level.SEVERE, "Content is null for fileId :: {0} ", new Object[]{fileId.toString()});
        }
      }
      catch(Exception e){
        LOGGER.log(Level.SEVERE, "Unable to update language files in scopeId :: {0}", new Object[]{scopeId});
      }
    }
  }


  /**
   * Loads the config with its primary spaces and the App_Device_Space rows they point to. A
   * primary space's APP_DEVICE_INVENTORY_SPACE_ID is matched to APP_DEVICE_SPACE_ID.
   */
  public static DataObject getPrimarySpacesDO(Long appDeviceConfigId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
    selectQuery.addSelectColumn(new Column("App_Device_Config", "*"));
    selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
    selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
    selectQuery.addJoin(new Join("App_Device_Config", "App_Device_Primary_Spaces", new String[]{"APP_DEVICE_CONFIG_ID"}, new String[]{"APP_DEVICE_CONFIG_ID"}, 2));
    selectQuery.addJoin(new Join("App_Device_Primary_Spaces", "App_Device_Space", new String[]{"APP_DEVICE_INVENTORY_SPACE_ID"}, new String[]{"APP_DEVICE_SPACE_ID"}, 2));
    DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
    return dobj;
  }
  
  private static SelectQuery getAppDeviceSpaceSq(Long appDeviceConfigId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
    selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
    return selectQuery;
  }
  
  public static SelectQuery getAppDeviceSectionSq(Long appDeviceConfigId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
    selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
    return selectQuery;
  }
  
  public static SelectQuery getAppDeviceSectionSq(Long appDeviceConfigId, String appDeviceSectionLinkName) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
    selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0).and(ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName, 0)));
    return selectQuery;
  }
  
  private static SelectQuery getAppDeviceSectionSqUsingSectionId(Long appDeviceSectionId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
    selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
    return selectQuery;
  }
  
  /**
   * The criteria is on the section table, so only spaces that have sections with this
   * APP_DEVICE_SPACE_ID are returned.
   */
  public static SelectQuery getAppDeviceSpaceSectionSq(Long appDeviceSpaceId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
    selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
    selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
    selectQuery.addJoin(new Join("App_Device_Space", "App_Device_Space_Section", new String[]{"APP_DEVICE_SPACE_ID"}, new String[]{"APP_DEVICE_SPACE_ID"}, 1));
    return selectQuery;
  }
  
  private static SelectQuery getAppDeviceSpaceSelectQuery(Long appDeviceConfigId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
    selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
    selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
    // Results are ordered by SEQUENCE_NUMBER, ascending.
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0).and(ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), Integer.valueOf(1), 4)));
    return selectQuery;
  }
  
  /**
   * Returns a query rather than a DataObject. One query brings page, system and design components
   * of the section together with their details.
   */
  private static SelectQuery getSectionComponentsDO(Long sectionId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
    selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
    
    selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
    selectQuery.addSelectColumn(new Column("Page_Component", "*"));
    
    selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
    selectQuery.addSelectColumn(new Column("System_Component", "*"));
    
    selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
    selectQuery.addSelectColumn(new Column("Design_Component_Text", "*"));
    
    selectQuery.setCriteria(
        ZCCriteria.get(new Column("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID"), sectionId, 0));
    
    selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", 
        new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
    
    selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", 
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
    
    selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_System_Component", 
        new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
    
    selectQuery.addJoin(new Join("Section_System_Component", "System_Component", 
        new String[]{"SYSTEM_COMPONENT_ID"}, new String[]{"SYSTEM_COMPONENT_ID"}, 1));
    
    selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Design_Component", 
        new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
    // Design_Component_Text is joined on SECTION_COMPONENT_ID, not on a design component id.
    selectQuery.addJoin(new Join("Section_Design_Component", "Design_Component_Text", 
        new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
    return selectQuery;
  }
  
}
