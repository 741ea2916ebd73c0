/*
 * Applies package patch operations to an application's sections for one device type. It lists and
 * tracks sections, and it adds, reorders, renames and deletes them in a target app. It also
 * renders section scripts so two versions can be diffed. The device type comes from the
 * creatorComponentType set in the constructor, so every method that derives it depends on that
 * field. Operations read targetAppID, zuid and link names from JSON and hand the actual changes to
 * the population bean or SectionUtil. getDiffContent relies on getCompArray to render a section's
 * visible components in sequence order. fillDependency records components whose published copy is
 * tied to another section, or deletion dependencies of modified sections.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Section-specific PatchOperations; each instance serves the single creator component type given
 * to its constructor.
 */
public class SectionOperation extends PatchOperations {

  private static Logger logger = Logger.getLogger(SectionOperation.class.getName());

  /**
   * Collects the ID of every section for this operation's device type. Three system sections are
   * skipped by link name only when they are hidden; a visible section with one of those names is
   * still included.
   */
  @Override
  public List<Long> getComponentsList(ZCApplication app) throws DataAccessException {
    List<Long> componentIdList = new ArrayList<>();
    Iterator<Application_Section> sections = app.getApplicationSectionItr(PackageConstants.getDeviceType(creatorComponentType).getIntValue());
    while (sections.hasNext()) {
        Application_Section sec = sections.next();
        if (sec.getIsHidden() && (sec.getSectionLinkName().equals("SharedAnalytics_Section") || sec.getSectionLinkName().equals("Blueprint_Components") || sec.getSectionLinkName().equals("Integration_Components"))) {
          continue;
        }
        componentIdList.add(sec.getSectionId());
    }
    return componentIdList;
  }

  /**
   * The component type stored here decides the device type used by getComponentsList, delete,
   * getMetaData and getDiffContent.
   */
  public SectionOperation(PackageConstants.CreatorComponentType creatorComponentType) {
    this.creatorComponentType = creatorComponentType;
  }

  /**
   * Creates a section in the target app from the JSON fields targetAppID, deviceType (an enum
   * constant name), displayName, linkName and isHidden. DeviceType.valueOf throws
   * IllegalArgumentException for a name that is not a constant.
   */
  public void addSection(JSONObject sectionObject) throws Exception{
    PopulationBean populatePageBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
    ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(sectionObject.getLong("targetAppID"));
    PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.valueOf(sectionObject.getString("deviceType"));
    populatePageBean.addSection(zcapp, sectionObject.getString("displayName"), sectionObject.getString("linkName"), deviceType.getIntValue(), sectionObject.getBoolean("isHidden"));
  }

  /**
   * Expects sectionOrderObj keyed by device type name, each entry mapping section link names to
   * sequence numbers, e.g. {"WEB":{"Home":1,"Sales":2}}. For each device it resolves the link
   * names to section IDs and updates the section order. For WEB it also reorders the pages.
   */
  public void sectionOrder(JSONObject orderOperationObj) throws Exception, JSONException {
    JSONObject sectionOrderObj = orderOperationObj.getJSONObject("sectionOrderObj");
    Iterator jsonObjKeys = sectionOrderObj.keys();
    ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(orderOperationObj.getLong("targetAppID"));
    Long sectionId = null;
    String sectionLinkName = "";
    while (jsonObjKeys.hasNext()) {
      // These maps are rebuilt for each device so that one device's sequences never reach another
      // device's update.
      HashMap<Long, Integer> sectionIDvsSequenceNo = new HashMap();
      HashMap<Long, Integer> pageIDvsSequenceNo = new HashMap();
      String deviceTypeString = (String) jsonObjKeys.next();
      PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.valueOf(deviceTypeString);
      JSONObject deviceSection = sectionOrderObj.getJSONObject(deviceTypeString);
      Iterator sectionKeys = deviceSection.keys();
      // Lookup of link name to section ID for this device, built once before the requested keys
      // are resolved.
      HashMap<String, Long> sectionNameVsSectionId = new HashMap();
      Iterator<Application_Section> sectionIterator = zcapp.getApplicationSectionItr(deviceType.getIntValue());
      while (sectionIterator.hasNext()) {
        Application_Section appSec = sectionIterator.next();
        sectionNameVsSectionId.put(appSec.getSectionLinkName(), appSec.getSectionId());
      }
      while (sectionKeys.hasNext()) {
        sectionLinkName = (String) sectionKeys.next();
        int sequenceId = deviceSection.getInt(sectionLinkName);
        sectionId = sectionNameVsSectionId.get(sectionLinkName);
        sectionIDvsSequenceNo.put(sectionId, sequenceId);
        // On WEB, the page whose link name equals the section link name gets the same sequence
        // number as the section.
        if (deviceType.equals(PackageConstants.DeviceType.WEB)) {
            Application_Page appPage = zcapp.getApplicationPageEntity(sectionLinkName);
            pageIDvsSequenceNo.put(appPage.getPageId(), sequenceId);
          }
      }
      // A device entry with no sections triggers no update. The bean identifies the app by its
      // link name and by the owner zuid from the request.
      if (sectionIDvsSequenceNo.size() > 0) {
        ApplicationBean appBean = new ApplicationBean();
        appBean.setAppLinkName(zcapp.getApplicationLinkName());
        appBean.setOwnerZUID(orderOperationObj.getLong("zuid"));
        PopulationBean populateSectionDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
        populateSectionDetails.updateSectionOrder(appBean, sectionIDvsSequenceNo, deviceType.getIntValue());
        if (pageIDvsSequenceNo.size() > 0) {
            populateSectionDetails.updatePageOrder(appBean, pageIDvsSequenceNo);
          }
      }
    }
  }

  /**
   * Reads sectionComponentOrder, an array of objects with linkName, an integer deviceType and
   * sectionComponents entries of componentName and sequenceNumber. It then updates the order of
   * the components inside each named section.
   */
  public void setSectionComponentOrder(JSONObject componentOrderJson) throws JSONException, Exception {
    try {
      JSONArray sectionComponentArray = componentOrderJson.getJSONArray("sectionComponentOrder");
      ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(componentOrderJson.getLong("targetAppID"));
      String appLinkName = zcapp.getApplicationLinkName();
      for (int index = 0; index < sectionComponentArray.length(); index++) {
        JSONObject oneSectionObject = sectionComponentArray.optJSONObject(index);
        // Empty section objects are skipped, so no update is sent for them.
        if (oneSectionObject.length() != 0) {
            JSONArray eachComponentArray = oneSectionObject.getJSONArray("sectionComponents");
            // Component names are resolved to page component IDs, so the update receives pairs of
            // ID and sequence number.
            HashMap<Long, Integer> pageComponentIdVsSequenceNumber = new HashMap();
            for (int componentIndex = 0; componentIndex < eachComponentArray.length(); componentIndex++) {
              JSONObject componentJson = eachComponentArray.getJSONObject(componentIndex);
              Page_Component pageComponent = zcapp.getPageComponentEntity(componentJson.getString("componentName"));
              pageComponentIdVsSequenceNumber.put(pageComponent.getPageComponentId(), componentJson.getInt("sequenceNumber"));
            }
            SectionUtil.updateSectionPageComponentsOrder(componentOrderJson.getLong("zuid"), appLinkName, oneSectionObject.getString("linkName"), pageComponentIdVsSequenceNumber, oneSectionObject.getInt("deviceType"));
          }
      }
    } catch (JSONException ex) {
      // Both handlers log a fixed message and rethrow the same exception, so callers still see the
      // original failure.
      logger.log(Level.SEVERE, "Error thrown at JSON Exception SectionComponentOrder method in SectionOperation");
      throw ex;
    } catch (Exception ex) {
      logger.log(Level.SEVERE, "Error thrown at Exception SectionComponentOrder method in SectionOperation");
      throw ex;
    }
  }

  /**
   * Converts zuid from a string to a Long. deviceType must already be a DeviceType object in the
   * JSON, not a name string; any other type there causes a ClassCastException.
   */
  @Override
  public void rename(JSONObject jsonObj) throws Exception {
    SectionUtil.updateSectionDetails(Long.valueOf(jsonObj.getString("zuid")), jsonObj.getLong("targetAppID"), jsonObj.getString("newLinkName"), jsonObj.getString("oldLinkName"), ((PackageConstants.DeviceType)jsonObj.get("deviceType")).getIntValue());
  }

  /**
   * Deletes the section named by linkName. The device type is taken from this operation's
   * component type, not from the JSON.
   */
  @Override
  public void delete(JSONObject jsonObj) throws Exception {
    ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(jsonObj.getLong("targetAppID"));
    PackageConstants.DeviceType deviceType = PackageConstants.getDeviceType(creatorComponentType);
    SectionUtil.deleteSection(jsonObj.getLong("zuid"), zcapp.getApplicationId(), jsonObj.getString("linkName"), deviceType.getIntValue());
  }
  
  /**
   * Returns empty lists when the app menu is enabled. Otherwise it returns one tracking entry per
   * section, holding its ID, creator, modifier, modified time, link name and display name. Unlike
   * getComponentsList, it also skips the hidden Hidden_Application_Page_Section.
   */
  @Override
  public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
    
    TrackingInputObject trackingIPObject = new TrackingInputObject();
    List<Long> componentsIDList = new ArrayList<>();
    List<TrackingMetaObject> componentsList = new ArrayList<>();
    
    if(!app.getAppLayoutDetails().isAppMenuEnabled()) {
      Iterator<Application_Section> sections = app.getApplicationSectionItr(PackageConstants.getDeviceType(creatorComponentType).getIntValue());
      while (sections.hasNext()) {
        Application_Section sec = sections.next();
        if (sec.getIsHidden() && (sec.getSectionLinkName().equals("Hidden_Application_Page_Section") || sec.getSectionLinkName().equals("SharedAnalytics_Section") || sec.getSectionLinkName().equals("Blueprint_Components") || sec.getSectionLinkName().equals("Integration_Components"))) {
          continue;
        }
        TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(sec.getSectionId()).setCreatedBy(sec.getCreatedBy()).setModifiedBy(sec.getModifiedBy()).setModifiedTime(sec.getModifiedDatetime()).setLinkName(sec.getSectionLinkName()).setDisplayName(sec.getSectionName());
        componentsIDList.add(sec.getSectionId());
        componentsList.add(trackingObject);
      }
    }
    
    trackingIPObject.setComponentIDsList(componentsIDList);
    trackingIPObject.setComponentMetaList(componentsList);
    return trackingIPObject;

  }
  
  /**
   * Renders the current app's section as newContent. If the component ID has a published record,
   * the matching section of the target app is rendered as oldContent and status becomes MODIFIED.
   * Without a record, status stays ADDED and oldContent stays empty.
   */
  @Override
  public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
    String newContent = "";
    String oldContent = "";
    Long id= (Long) json.get("componentID");
    Long currentAppID = (Long) json.get("currentAppID");
    Long targetAppID = (Long) json.get("targetAppID");
    ZCApplication currentApp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
    ZCApplication targetApp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
    Application_Section section = currentApp.getApplicationSectionEntity(id);
    List<Map<String, Object>> compArray = getCompArray(currentApp, section);
    // Both renderings are seeded with the current space's ID and screen name as the sharer.
    Long sharedBy = SecurityUtil.getCurrentSpaceId();
    String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

    // The same keys are set for both renderings, so the two scripts differ only in app, section
    // and component list.
    HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
    valuesForNewContent.put("applicationSection", section);
    valuesForNewContent.put("type", creatorComponentType.getIntValue());
    valuesForNewContent.put("isDefinition", true);
    valuesForNewContent.put("compArray", compArray);
    valuesForNewContent.put("tab", "");
    newContent = GenerateScript.getADLMDiff(valuesForNewContent);

    HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
    Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
    PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
    if (pub != null)
    {
      status = PackageConstants.PatchStatus.MODIFIED;
      // The target section is looked up by the published link name. SECTION uses the web lookup;
      // other component types pass the device value derived from their type.
      String linkName = pub.getLinkName();
      if(creatorComponentType.equals(PackageConstants.CreatorComponentType.SECTION)) {
        section = targetApp.getApplicationSectionWebEntity(linkName);
      }
      else {
        section = targetApp.getApplicationSectionDeviceEntity(linkName, PackageConstants.getDeviceType(creatorComponentType).getIntValue());
      }
      valuesForOldContent.put("applicationSection", section);
      valuesForOldContent.put("type", creatorComponentType.getIntValue());
      valuesForOldContent.put("isDefinition", true);
      compArray = getCompArray(targetApp, section);
      valuesForOldContent.put("compArray", compArray);
      valuesForOldContent.put("tab", "");
      oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
    }
    // content is a map held by the base class, not a local one; each call overwrites the same
    // three keys and returns that map.
    content.put("newContent", newContent);
    content.put("oldContent", oldContent);
    content.put("status", status.getStringValue());
    return content;
  }

  /**
   * Builds one map per section component that is not hidden and still resolves to a page
   * component. Each map holds the display name, link name and sequence number. The list is
   * returned sorted in ascending sequence order.
   */
  public static List<Map<String, Object>> getCompArray(ZCApplication app, Application_Section section)
    throws DataAccessException
  {
    Iterator<Section_Components> sectionCompItr = app.getSectionComponents(section);
    List<Map<String, Object>> compArray = new ArrayList();
    while (sectionCompItr.hasNext())
    {
      Map<String, Object> sectionCompMap = new java.util.HashMap();
      Section_Components sectionCompRow = (Section_Components)sectionCompItr.next();
      Page_Component pageComponentEntity = app.getPageComponentEntity(sectionCompRow.getPageComponentId());
      if (pageComponentEntity != null)
      {
        sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
        sectionCompMap.put("comp_link_name", pageComponentEntity.getComponentName());
        sectionCompMap.put("sequence", sectionCompRow.getSequenceNumber());
        if (!sectionCompRow.getIsHidden()) {
          compArray.add(sectionCompMap);
        }
      }
    }
    // The comparator parses the sequence text and subtracts. For example, sequences 3 and 1 give 3
    // - 1 = 2, so the entry with sequence 1 comes first.
    if (compArray.size() > 1) {
      Collections.sort(compArray, new Comparator<Map<String, Object>>()
      {
        @Override
        public int compare(Map<String, Object> o1, Map<String, Object> o2)
        {
          return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
        }
      });
    }
    return compArray;
  }
  
  /**
   * When the section is no longer in the app, a null modified time is passed, and the tracker
   * decides how to treat a missing section.
   */
  @Override
  public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception{
    Long modifiedTime = null;
    Application_Section section = zcApp.getApplicationSectionEntity(componentID);
    if(section != null){
      modifiedTime = section.getModifiedDatetime();
    }
    return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
  }
  /**
   * Appends one group headed Sections, whose children are contentValues' value, to the array held
   * in contentValues. The array is changed in place.
   */
  @Override
  public void fillListingJSON(HashMap<String,Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
    JSONArray jsonArray = (JSONArray) contentValues.get("array");
    JSONObject sectionJSON = new JSONObject();
    sectionJSON.put("header", "Sections");
    sectionJSON.put("children", contentValues.get("value"));
    jsonArray.put(sectionJSON);
  }
    
  /**
   * SectionUtil always fills the patch's dependency holder first. The further steps run only when
   * the patch's component type is SECTION.
   */
  @Override
  public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
    Patch patch = fillDepInput.getPatch();
    SectionUtil.fillDependency(patch.getDependencyHolder());
    if(patch.getComponentType().equals(PackageConstants.CreatorComponentType.SECTION.getIntValue())) {
      // When publishing to stage, each component placed in this section is classified through the
      // app's component details. The checks run in the order form, report, view, page, so a later
      // match overrides an earlier one.
      if (fillDepInput.getDependencyFillFlow().equals(PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE)){
        ZCApplication zcapp = patch.getZCApplication();
        Iterator<Section_Components> sections = zcapp.getSectionPageComponents(patch.getComponentId());
        while (sections.hasNext()) {
          Section_Components sectionComp = sections.next();
          Long sectionID = sectionComp.getSectionId();
          Long id = sectionComp.getPageComponentId();
          PackageConstants.CreatorComponentType cType = null;
          if(zcapp.getAppComponentsDetails().isForm(id)) {
            cType = PackageConstants.CreatorComponentType.FORM;
          }
          if(zcapp.getAppComponentsDetails().isReport(id)) {
            cType = PackageConstants.CreatorComponentType.REPORT;
          }
          if(zcapp.getAppComponentsDetails().isView(id)) {
            cType = PackageConstants.CreatorComponentType.VIEW;
          }
          if(zcapp.getAppComponentsDetails().isPage(id)) {
            cType = PackageConstants.CreatorComponentType.PAGE;
          }
          // A component is added as a dependency only if it is already published, its published
          // section dependency names a different section, and the component list lacks the key
          // built as type value#id#MODIFIED value#1.
          if(patch.getZCPublishedComponentMeta().getPublishedComponentEntity(id, cType.getIntValue()) != null) {
            Published_Component pubComp = (Published_Component) patch.getZCPublishedComponentMeta().getSectionDependency(id, cType);
            if(pubComp != null && !sectionID.equals(pubComp.getComponentId()) && !fillDepInput.getComponentIDList().contains(cType.getIntValue()+"#"+id+"#"+PackageConstants.PatchStatus.MODIFIED.getIntValue()+"#1")) {
              // Together the three maps record the component against this section, its type, and
              // its previously published ID.
              fillDepInput.addToDependentCompIds(id, sectionID);
              fillDepInput.addToDependentCompIdVsCompTypeMap(id, cType);
              fillDepInput.addToOldDependentIdsMap(id, pubComp.getPublishedComponentId());
            }
          }
        }
      }
      else {
        // Other flows check only modified sections. A published component recorded as a deletion
        // dependency of this section is added to the holder when the same run maps its type#id key
        // to DELETED.
        if(patch.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)) {
          Iterator<Published_Component> publishedComp = patch.getZCPublishedComponentMeta().getDeletionDepedencyFromComponentIdAndType(patch.getComponentId(), patch.getCreatorComponentType().getIntValue());
          while (publishedComp.hasNext()) {
            Published_Component pubComp = publishedComp.next();
            String key = pubComp.getComponentType()+"#"+pubComp.getComponentId();
            if (fillDepInput.getPatchKeyVsStatus().containsKey(key) && fillDepInput.getPatchKeyVsStatus().get(key).equals(PackageConstants.PatchStatus.DELETED.getIntValue())) {
             patch.getDependencyHolder().addDeletionDependencyComponent(fillDepInput.getAppId(),PackageConstants.CreatorComponentType.fromValue(pubComp.getComponentType().intValue()), pubComp.getComponentId());
            }
          }
        }
      }
    }
  }
}
