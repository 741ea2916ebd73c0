package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Helpers that remove, renumber and rename app menu entries (section components, sections and user
 * favourites) and build the menu JSON for a device type. Each change is written through the
 * persistence layer as it is made, so a failure partway leaves the earlier writes in place.
 */
public class AppMenuBuilderUtil
{
  private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());
  
  private static boolean deleteSectionComponentMapping(DataObject sectionCompDO)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    // Rows are deleted from sectionCompDO inside the loop, so the loop walks a clone. Iterating
    // the original while deleting from it could skip rows or fail.
    DataObject sectionCompDOForIteration = (DataObject)sectionCompDO.clone();
    Iterator<Row> sectionCompRows = sectionCompDOForIteration.getRows("App_Device_Section_Component");
    AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
    // Read once before the loop, so every row processed in this call uses the same setting.
    boolean isUpdateNeeded = appUpdateManager.getIsUpdateNeeded();
    
    while (sectionCompRows.hasNext())
    {
      Row sectionCompRow = sectionCompRows.next();
      Long sectionCompId = sectionCompRow.getLong("SECTION_COMPONENT_ID");
      Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
      int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
      SelectQuery sectionSq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
      DataObject dobj = pers.get(sectionSq);
      Long appDeviceConfigId = dobj.getRow("App_Device_Space_Section").getLong("APP_DEVICE_CONFIG_ID");
      Long applicationId = ZohoCreatorUtil.getAppIdForAppDeviceConfig(appDeviceConfigId);
      int deviceType = ZohoCreatorUtil.getDeviceTypeForAppDeviceConfig(appDeviceConfigId);
      // Device type 2 maps to MOBILE_SECTION, 3 to TABLET_SECTION, and any other value to
      // SECTIONC5.
      PackageConstants.PackageComponentType packageComponentType = deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
      
      SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
      DataObject sectionDO = pers.get(sq);
      Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
      int sectionType = sectionRow.getInt("TYPE");
      int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
      Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
      
      // For TYPE 2 (logged as a space-mapped section), the whole section row is removed rather
      // than just the component mapping. No modified-time or sandbox update is made on this path.
      if (sectionType == 2)
      {
        LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: COMPONENT PRESENT IN SPACE MAPPED SECTION :: {0} and SECTION_COMPONENT_ID :: {1}", new Object[] { appDeviceSectionId.toString(), 

          sectionCompId.toString() });
        sectionDO.deleteRow(sectionRow);
        pers.update(sectionDO);
        

        SelectQuery selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
        selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
        DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
        // Sections in the same space that match this sequence criterion move down by one, closing
        // the gap left by the removed section. For example, removing 2 from 1,2,3,4 gives 1,2,3.
        Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
        
        Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
        while (appDeviceSectionRows.hasNext())
        {
          Row appDeviceSectionRow = appDeviceSectionRows.next();
          int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
          seqNo--;
          appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
          appDeviceSectionDO.updateRow(appDeviceSectionRow);
        }
        pers.update(appDeviceSectionDO);
      }
      else
      {
        LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: COMPONENT PRESENT IN SECTION :: {0} and SECTION_COMPONENT_ID :: {1}", new Object[] { appDeviceSectionId.toString(), 

          sectionCompId.toString() });
        // sectionCompDO is the caller's object. Each update writes every deletion made to it so
        // far in this loop.
        sectionCompDO.deleteRow(sectionCompRow);
        pers.update(sectionCompDO);
        
        // Re-read after the delete so the empty check and the renumbering see only the remaining
        // components, in sequence order.
        SelectQuery compQuery = getSectionComponentsDO(appDeviceSectionId);
        compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
        DataObject sectionComponentsDO = pers.get(compQuery);
        Row sectionComponentFirstRow = sectionComponentsDO.getRow("App_Device_Section_Component");
        
        // An empty section is removed unless it is TYPE 3 or the hidden section for unused page
        // components. Those two are kept even with no components. A kept TYPE 3 section falls to
        // the else branch, where nothing is renumbered but it is still marked modified.
        if ((sectionComponentFirstRow == null) && (sectionType != 3)) {
          if (!sectionRow.getString("LINK_NAME").equals("Unused_Page_Components_Hidden_Section"))
          {
            // Deleting an empty section skips the modified-time update made in the else branch.
            deleteEmptyAppDeviceSection(applicationId, deviceType, appDeviceSectionId);
          }
        }
        else {
          // Components after the removed one move down by one. For example, removing sequence 3
          // from 1..5 leaves 1,2,3,4.
          Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo, 4);
          
          Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
          while (sectionComponentRows.hasNext()) {
            Row sectionComponentRow = sectionComponentRows.next();
            int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
            seqNo--;
            sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
            sectionComponentsDO.updateRow(sectionComponentRow);
          }
          pers.update(sectionComponentsDO);
          
          if (isUpdateNeeded) {
            appUpdateManager.updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
          }
        }
        // The sandbox app-menu timestamp is updated for every component mapping removed on this
        // path, whether or not its section was deleted.
        if ((FeatureStatusUtil.isNewSandboxEnabled()) && (EnvironmentUtil.isIdeApp(applicationId))) {
          AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        }
      }
    }
    return true;
  }
  

  public static boolean deleteSectionPageComponentMappingForSandbox(Long componentId)
    throws Exception
  {
    // The query has no criteria, so every mapping joined to a page component is loaded. The
    // componentId filter is applied only to the in-memory rows.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
    selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
    selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
    selectQuery.addSelectColumn(new Column("Page_Component", "*"));
    selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", new String[] { "SECTION_COMPONENT_ID" }, new String[] { "SECTION_COMPONENT_ID" }, 2));
    selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
    Persistence pers = AppCreatorUtil.getPersistence();
    DataObject sectionCompDO = pers.get(selectQuery);
    // Sequence numbers of the remaining components are not changed here. The method returns true
    // even when no row matched.
    sectionCompDO.deleteRows("App_Device_Section_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
    pers.update(sectionCompDO);
    


    return true;
  }
  
  public static boolean deleteFavPageComponent(Long pageComponentId)
    throws Exception
  {
    LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: DELETING FAVOURITE PAGE COMPONENT MAPPING FOR COMPONENT :: {0}", new Object[] { pageComponentId
      .toString() });
    SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
    selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
    selectQuery.addSelectColumn(new Column("Favourite_Page_Component", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
    selectQuery.addJoin(new Join("User_Favourite_Components", "Favourite_Page_Component", new String[] { "FAVOURITE_COMPONENT_ID" }, new String[] { "FAVOURITE_COMPONENT_ID" }, 2));
    DataObject favCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    // The favourite rows are read again with the same query after deletion. If any remain, the
    // call fails instead of returning true.
    deleteFavComponentMapping(favCompDO);
    favCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    if (favCompDO.containsTable("User_Favourite_Components"))
    {
      throw new Exception("APPMENU TRACKING :: Failure on deleting favourite section component for Page_Component :: " + pageComponentId);
    }
    



    return true;
  }
  
  public static boolean deleteFavSystemComponent(Long systemComponentId)
    throws Exception
  {
    LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: DELETING FAVOURITE SYSTEM COMPONENT MAPPING FOR COMPONENT :: {0}", new Object[] { systemComponentId
      .toString() });
    SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
    selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
    selectQuery.addSelectColumn(new Column("Favourite_System_Component", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Favourite_System_Component", "SYSTEM_COMPONENT_ID"), systemComponentId, 0));
    selectQuery.addJoin(new Join("User_Favourite_Components", "Favourite_System_Component", new String[] { "FAVOURITE_COMPONENT_ID" }, new String[] { "FAVOURITE_COMPONENT_ID" }, 2));
    DataObject favCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    // Unlike the page-component variant, there is no re-read to confirm the rows are gone.
    return deleteFavComponentMapping(favCompDO);
  }
  
  private static boolean deleteFavComponentMapping(DataObject favCompDO)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    Iterator<Row> favCompRows = favCompDO.getRows("User_Favourite_Components");
    while (favCompRows.hasNext())
    {
      Row favCompRow = favCompRows.next();
      Long userId = favCompRow.getLong("USER_ID");
      // USER_ID and SEQUENCE_NUMBER are read before the delete because the row is needed to find
      // which of that user's favourites to shift.
      int currentSeqNo = favCompRow.getInt("SEQUENCE_NUMBER");
      favCompDO.deleteRow(favCompRow);
      pers.update(favCompDO);
      
      // This loads every favourite, not just one user's, once for each removed row. The user
      // filter is applied in memory below.
      SelectQuery favCompQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
      favCompQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
      favCompQuery.addSortColumn(new SortColumn(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), true));
      DataObject favComponentsDO = pers.get(favCompQuery);
      // Only the same user's favourites after the removed one are shifted up
      Criteria criteria = ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), currentSeqNo, 4)
        .and(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0));
      
      Iterator<Row> favComponentRows = favComponentsDO.getRows("User_Favourite_Components", criteria);
      while (favComponentRows.hasNext())
      {
        Row favComponentRow = favComponentRows.next();
        int seqNo = favComponentRow.getInt("SEQUENCE_NUMBER");
        seqNo--;
        favComponentRow.set("SEQUENCE_NUMBER", seqNo);
        favComponentsDO.updateRow(favComponentRow);
      }
      pers.update(favComponentsDO);
    }
    return true;
  }
  
  public static JSONObject renamePageComponent(Long applicationId, Long componentId, String displayName, String linkName)
    throws Exception
  {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    
    SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
    selectQuery.addSelectColumn(new Column("Page_Component", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
    DataObject pageCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Row pageCompRow = pageCompDO.getRow("Page_Component");
    
    if (pageCompRow != null) {
      JSONObject responseObj = new JSONObject();
      String oldDisplayName = pageCompRow.getString("DISPLAY_NAME");
      String oldLinkName = pageCompRow.getString("COMPONENT_NAME");
      
      // A new link name is generated only when it differs from the stored one. The checks run
      // form, view, report, then page, and the first match sets the name type. The generated name
      // can differ from the one requested, so the response returns the stored value.
      if (!oldLinkName.equals(linkName)) {
        if (app.getAppComponentsDetails().isForm(componentId)) {
          linkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "form");
        }
        else if (app.getAppComponentsDetails().isView(componentId)) {
          linkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "view");
        }
        else if (app.getAppComponentsDetails().isReport(componentId)) {
          linkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "report");
        }
        else if (app.getAppComponentsDetails().isPage(componentId)) {
          linkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "htmlview");
        } else {
          // The link name can only change for those four component types. Any other type makes the
          // whole rename fail before anything is written.
          throw new Exception("APP_MENU_OPERATION failure on component rename as component type is invalid");
        }
        pageCompRow.set("COMPONENT_NAME", linkName);
        responseObj.put("linkName", linkName);
      } else { responseObj.put("linkName", oldLinkName);
      }
      if (app.getAppComponentsDetails().isReport(componentId)) {
        // Reports are renamed in the external reports database before the local row is saved. If
        // this call throws, the local rename is not persisted.
        ReportsUtil.renameReportInZohoReports(app.getAppVsReportsDBEntity().getDatabaseId(), componentId, displayName);
      }
      

      pageCompRow.set("DISPLAY_NAME", displayName);
      pageCompRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
      // MODIFIED_BY is the app-level user id looked up from the login ZUID. parseLong throws if
      // the ZUID is not numeric.
      Long currentUserMyUsersId = AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
      pageCompRow.set("MODIFIED_BY", currentUserMyUsersId);
      pageCompDO.updateRow(pageCompRow);
      

      AppCreatorUtil.getPersistence().update(pageCompDO);
      
      // Translations are refreshed only when the display name actually changed, and only after the
      // row is persisted.
      if (!oldDisplayName.equals(displayName)) {
        if (app.getAppComponentsDetails().isForm(componentId)) {
          TranslationUtil.doTranslation(applicationId, new String[] { displayName }, new String[] { "Form." + componentId }, null, null);
        }
        else if ((app.getAppComponentsDetails().isView(componentId)) || (app.getAppComponentsDetails().isReport(componentId))) {
          TranslationUtil.doTranslation(applicationId, new String[] { displayName }, new String[] { "Report." + componentId }, null, null);
        }
        else if (app.getAppComponentsDetails().isPage(componentId)) {
          TranslationUtil.doTranslation(applicationId, new String[] { displayName }, new String[] { "Page." + componentId }, null, null);
        }
      }
      responseObj.put("displayName", displayName);
      
      if (((FeatureStatusUtil.isNewSandboxEnabled()) && (EnvironmentUtil.isIdeApp(app.getApplicationId()))) || (AppUpdateManager.getInstance().getIsUpdateNeeded())) {
        if (app.getAppComponentsDetails().isForm(componentId)) {
          AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORM.getIntValue()), componentId, 
            true);
        } else if (app.getAppComponentsDetails().isView(componentId)) {
          // Views and reports are both recorded as REPORT package components.
          AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), componentId, true);
        }
        else if (app.getAppComponentsDetails().isReport(componentId)) {
          AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), componentId, true);
        }
        else if (app.getAppComponentsDetails().isPage(componentId)) {
          AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.PAGE.getIntValue()), componentId, true);
        }
      }
      

      return responseObj;
    }
    // Reached only when no Page_Component row has this id.
    throw new Exception("APP_MENU_OPERATION failure on page component rename as component :: " + componentId + " not found ");
  }
  
  public static JSONObject renameSystemComponent(Long applicationId, int deviceType, Long componentId, String displayName)
    throws Exception
  {
    SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("System_Component"));
    selectQuery.addSelectColumn(new Column("System_Component", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "SYSTEM_COMPONENT_ID"), componentId, 0));
    DataObject systemCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Row systemCompRow = systemCompDO.getRow("System_Component");
    
    if (systemCompRow != null) {
      JSONObject responseObj = new JSONObject();
      systemCompRow.set("DISPLAY_NAME", displayName);
      systemCompDO.updateRow(systemCompRow);
      AppCreatorUtil.getPersistence().update(systemCompDO);
      
      // Unlike page components, the translation is refreshed even if the name is unchanged.
      TranslationUtil.doTranslation(applicationId, new String[] { displayName }, new String[] { "SystemComponent." + componentId }, null, null);
      
      if ((FeatureStatusUtil.isNewSandboxEnabled()) && (EnvironmentUtil.isIdeApp(applicationId))) {
        AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
      }
      if (AppUpdateManager.getInstance().getIsUpdateNeeded())
      {
        // The system component is looked up on this device's configuration so the section that
        // holds it can be marked modified. The device-to-section-type mapping matches the one in
        // deleteSectionComponentMapping.
        SelectQuery systemCompSelectQuery = getSectionSystemComponentQuery(ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType), componentId);
        DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(systemCompSelectQuery);
        Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Section_Component");
        PackageConstants.PackageComponentType packageComponentType = deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
        
        AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
      }
      
      responseObj.put("displayName", displayName);
      return responseObj;
    }
    throw new Exception("APP_MENU_OPERATION failure on system component rename as component :: " + componentId + " not found ");
  }
  
  public static JSONObject generateMenuStructure(ZCApplication app, int deviceType) throws Exception {
    // The default is a non-preview menu.
    return generateMenuStructure(app, deviceType, false);
  }
  



  public static JSONObject generateMenuStructure(ZCApplication app, int deviceType, boolean isPreview)
    throws Exception
  {
    JSONObject appMenuStructureJson = generateAppMenuStructure(app, deviceType, isPreview);
    // The fallback build from app sections is used only when the app menu is disabled and the
    // generated structure is present but empty. A null result is returned unchanged.
    if ((!app.getAppLayoutDetails().isAppMenuEnabled()) && (appMenuStructureJson != null) && (appMenuStructureJson.length() == 0)) {
      appMenuStructureJson = generateAppMenuFromAppSections(app, deviceType, 2, isPreview);
    }
    return appMenuStructureJson;
  }
}
