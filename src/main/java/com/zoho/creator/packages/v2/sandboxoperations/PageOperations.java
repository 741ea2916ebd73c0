/*
 * Supplies patch operations for pages or for one of their device configurations, chosen by the
 * component type passed to the constructor. For the PAGE type the components are the application's
 * pages. For any other type, each page is looked up in Page_Device_Config with device type 2 for
 * the mobile configuration type and 3 otherwise, and that row's DEVICE_CONFIG_ID becomes the
 * component. getComponentsList, getMetaData, isComponentModified and getDiffContent feed listing,
 * tracking and diff views. rename and delete hand off to PagesADLMDependencyUtil, and
 * fillDependency attaches page and app-menu dependencies to a patch.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageOperations extends PatchOperations
{
  private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

  /**
   * Returns component IDs in the order of the application's page iterator; in device-configuration
   * mode, pages with no matching configuration row are skipped, so the list can be shorter than
   * the page count or empty.
   */
  public List<Long> getComponentsList(ZCApplication app) throws DataAccessException
  {
    List<Long> componentIdList  = new ArrayList();
    Iterator<ZCPages> newPages = app.getZCPagesEntities();
    if(creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE))
    {
      while(newPages.hasNext())
      {
        ZCPages page = newPages.next();
        componentIdList.add(page.getZcpagesId());
      }
    }
    else{
      // Any type other than PAGEMOBILECONFIGURATION falls through to device type 3, the value that
      // isComponentModified maps back to PAGETABLETCONFIGURATION.
      Integer compType = (creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION)) ? 2 : 3;
      while (newPages.hasNext())
      {
        ZCPages page = newPages.next();
        Long id = page.getZcpagesId();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
        // Both criteria compare for a single value and are combined with and, so a row must belong
        // to this page and have the chosen device type.
        Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"),id, 0);
        Criteria critreria1 = ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), compType, 0);
        selectQuery.setCriteria(criteria.and(critreria1));
        // One query runs per page, so the query count grows with the number of pages in the
        // application.
        DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
        // getRow yields a single row, so at most one configuration ID is taken per page and device
        // type; a null result just means this page has no such configuration.
        Row row = dataObj.getRow("Page_Device_Config");
        if (row != null) {
          componentIdList.add((Long)row.get("DEVICE_CONFIG_ID"));
        }
      }
    }

    return componentIdList;
  }

  /**
   * The stored type decides which branch every other method of this class takes.
   */
  public PageOperations(PackageConstants.CreatorComponentType creatorComponentType)
  {
    this.creatorComponentType = creatorComponentType;
  }

  /**
   * Code to rename page
   * @param jsonObj
   * @throws Exception
   */
  public void rename(JSONObject jsonObj) throws Exception
  {
    // The JSON must carry targetAppID, oldLinkName and newLinkName; org.json's getLong and
    // getString throw a JSONException when a key is missing.
    PagesADLMDependencyUtil.renameSBPageLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
  }

  public void delete(JSONObject jsonObj) throws Exception
  {
    // The JSON must carry targetAppID and the linkName of the page to remove from the target
    // application.
    PagesADLMDependencyUtil.deleteSBPage(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"));
  }

  //Here both New pages and Device Configuration(Mobile and Tablet Configurations) will come
  @Override
  public TrackingInputObject getMetaData(ZCApplication app) throws Exception
  {
    // componentsIDList and componentsList are filled in step, so index i of each describes the
    // same component.
    TrackingInputObject trackingIPObject = new TrackingInputObject();
    List<Long> componentsIDList = new ArrayList();
    List<TrackingMetaObject> componentsList = new ArrayList();
    Iterator<ZCPages> newPages = app.getZCPagesEntities();
    if(creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE))
    {
      while(newPages.hasNext()) {
        ZCPages page = newPages.next();
        // Audit fields, display name and link name come from the page's component entity;
        // configurations below get only the audit fields because their query selects no name
        // columns.
        Page_Component page_comp = app.getPageComponentEntity(page.getZcpagesId());
        TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(page.getZcpagesId())
                .setCreatedBy(page_comp.getCreatedBy()).setModifiedBy(page_comp.getModifiedBy())
                .setModifiedTime(page_comp.getModifiedDatetime()).setDisplayName(page_comp.getDisplayName())
                .setLinkName(page_comp.getComponentName());
        componentsIDList.add(page.getZcpagesId());
        componentsList.add(trackingObject);
      }
    }
    //For Mobile and Tablet configurations
    else {
      Integer compType = (creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION)) ? 2 : 3;
      while (newPages.hasNext())
      {
        ZCPages page = newPages.next();
        Long id = page.getZcpagesId();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "CREATED_BY"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_BY"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_DATETIME"));
        Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"),id, 0);
        Criteria critreria1 = ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), compType, 0);
        selectQuery.setCriteria(criteria.and(critreria1));
        DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
        Row row = dataObj.getRow("Page_Device_Config");
        if (row != null) {
          Long componentID = (Long)row.get("DEVICE_CONFIG_ID");
          // Records the configuration's parent page. For example, configuration 501 of page 42
          // maps the key "<this type's int value>#501" to "<PAGE's int value>#42".
          TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID((Long)row.get("DEVICE_CONFIG_ID"))
                  .setCreatedBy((Long)row.get("CREATED_BY")).setModifiedBy((Long)row.get("MODIFIED_BY"))
                  .setModifiedTime((Long)row.get("MODIFIED_DATETIME")).addIntoParentChildTreeMap(creatorComponentType.getIntValue()+"#"+componentID, PackageConstants.CreatorComponentType.PAGE.getIntValue()+"#"+id);
          componentsIDList.add((Long)row.get("DEVICE_CONFIG_ID"));
          componentsList.add(trackingObject);
        }
      }
    }
    trackingIPObject.setComponentIDsList(componentsIDList);
    trackingIPObject.setComponentMetaList(componentsList);
    return trackingIPObject;
  }


  public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception
  {
    // Only the PAGE type fills the diff; for any other type the shared content map is returned
    // unchanged.
    if(creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE))
    {
      String newContent = "";
      String oldContent = "";
      Long id = (Long)json.get("componentID");
      Long currentAppID = (Long)json.get("currentAppID");
      Long targetAppID = (Long)json.get("targetAppID");

      ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
      ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

      ZCPage pageMeta = currentApp.getZCPage(id);
      // The new side is the page's DS string from the current application, keyed by its component
      // ID.
      newContent = PageDelugeContent.getDSString(pageMeta.getPageId(), "");
      Published_Component pub = zcPub.getPublishedComponentEntity(id, Integer.valueOf(creatorComponentType.getIntValue()));
      PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
      // With no published record the page is new: status stays ADDED and oldContent stays empty.
      // Otherwise it is MODIFIED and the old side comes from the target application.
      if (pub != null) {
        status = PackageConstants.PatchStatus.MODIFIED;
        String name = pub.getLinkName();
        // The target page is found by the link name stored when the page was published, not by the
        // current application's page ID.
        pageMeta = targetApp.getZCPage(name);
        oldContent = PageDelugeContent.getDSString(pageMeta.getPageId(), "");
      }
      // content is an instance field, so these three keys are overwritten on each call and the
      // same map instance is returned to every caller.
      content.put("newContent", newContent);
      content.put("oldContent", oldContent);
      content.put("status", status.getStringValue());
    }
    return this.content;
  }

   //For Mobile and Tablet Type also...
   public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception
  {
    Long modifiedTime = null;
    List<Integer> list = new ArrayList();
    list.add(Integer.valueOf(2));
    list.add(Integer.valueOf(3));
    // The web page is checked first, then its mobile and tablet configurations. Any change returns
    // true at once. Non-PAGE types and pages without a component entity return false.
    if (creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE))
    {
      if(zcApp.getPageComponentEntity(componentID)!= null) {
        modifiedTime = zcApp.getPageComponentEntity(componentID).getModifiedDatetime();
        // Compares the page's current modified time against its published record through
        // PackageComponentTracker.
        boolean isWebModified = PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
        if (isWebModified) {
          return true;
        }
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_TYPE"));
        selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_DATETIME"));
        Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), componentID, 0);
        // The list holds both device types, 2 and 3, so one query fetches the mobile and tablet
        // configurations of this page together.
        Criteria critreria1 = ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), list.toArray(), 8);
        selectQuery.setCriteria(criteria.and(critreria1));
        DataObject dataObj = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObj.getRows("Page_Device_Config");
        while (rows.hasNext()) {
          Row row = rows.next();
          Long id = row.getLong("DEVICE_CONFIG_ID");
          modifiedTime = row.getLong("MODIFIED_DATETIME");
          Integer type = row.getInt("DEVICE_TYPE");
          // Each row is checked under its own configuration type, so a change to only the tablet
          // layout still marks the page as modified.
          PackageConstants.CreatorComponentType pType = type.intValue() == 2 ? PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION : PackageConstants.CreatorComponentType.PAGETABLETCONFIGURATION;
          boolean isDeviceModified = PackageComponentTracker.isComponentModified(id, pType, modifiedTime, zcPub);
          if (isDeviceModified) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception
  {
    // contentValues must hold a JSONArray under "array"; the Pages section is appended to it.
    JSONArray jsonArray = (JSONArray)contentValues.get("array");
    JSONObject pageJSON = new JSONObject();
    // Children are the PAGE patches from the context whatever this instance's type is; putting a
    // Collection makes org.json wrap it as a JSONArray.
    pageJSON.put("children", (Collection) patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.PAGE));
    pageJSON.put("header", "Pages");
    jsonArray.put(pageJSON);
  }

  public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception
  {
    Patch patch = fillDepInput.getPatch();
    // Page dependencies are resolved only for PAGE instances whose patch is not being deleted.
    if((!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) && creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE))
    {
      PagesADLMDependencyUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
    }
    // This step is separate from the one above and also runs for device-configuration instances,
    // but only when publishing to stage an added or modified patch.
    if ((fillDepInput.getDependencyFillFlow().equals(PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE)) && (patch.getStatus().equals(PackageConstants.PatchStatus.ADDED) || patch.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)))
    {
      HashMap<PackageConstants.CreatorComponentType, List<String>> deviceTypeVsAppMenuVisibleComponentsMap = fillDepInput.getDeviceTypeVsAppMenuVisibleComponentsMap();
      // When the map is non-empty it must hold a list for each of the three app-menu types,
      // because each lookup below is used directly.
      if (deviceTypeVsAppMenuVisibleComponentsMap.size() > 0)
      {
        List<PackageConstants.CreatorComponentType> componentTypes = Arrays.asList(new PackageConstants.CreatorComponentType[] { PackageConstants.CreatorComponentType.APPMENUWEB, PackageConstants.CreatorComponentType.APPMENUMOBILE, PackageConstants.CreatorComponentType.APPMENUTABLET });
        String patchKey = patch.getPatchKey();
        for (PackageConstants.CreatorComponentType ccType : componentTypes) {
          if (deviceTypeVsAppMenuVisibleComponentsMap.get(ccType).contains(patchKey)) {
            // A patch listed as visible in a menu of this device type gets that app menu of the
            // same application added as a reflective component.
            patch.getDependencyHolder().addReflectiveComponent(fillDepInput.getAppId(), ccType, fillDepInput.getAppId());
          }
        }
      }
    }
  }
}
