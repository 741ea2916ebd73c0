/*
 * Handles an application's blueprint components during package patch work. It finds blueprints
 * through the application's form IDs, builds tracking metadata that links each blueprint to its
 * form, and renders old and new blueprint definitions for a diff. Rename, delete and dependency
 * work are handed to the blueprint utilities. The component type given to the constructor is the
 * type key for tracking, published-component lookups and listing. getDiffContent writes its
 * results into the inherited content map and returns that same map.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.blueprint.util.BlueprintDependencyUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BluePrintWorkflowOperations extends PatchOperations {
	 /**
	  * Collects the ID of every Blueprint row whose FORM_ID is one of the application's form IDs,
	  * in the order the DataObject yields them.
	  */
	 public List<Long> getComponentsList(ZCApplication app) throws Exception {
	   List<Long> componentIdList = new ArrayList();
	   List<Long> formID = app.getFormIds();
	   SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint")); 
	   selectQuery.addSelectColumn(Column.getColumn("Blueprint","BLUEPRINT_ID"));
	   // The form ID list is passed as an array, so blueprints on forms of other applications are
	   // left out of the result.
	   Criteria criteria = ZCCriteria.get(new Column("Blueprint","FORM_ID"), formID.toArray(), 8);
	   selectQuery.setCriteria(criteria);
	   DataObject dataObject = DataAccess.get(selectQuery);
	   Iterator<Row> rows = dataObject.getRows("Blueprint");
	   while (rows.hasNext())
	   {
	     Row row = (Row)rows.next();
	     componentIdList.add((Long)row.get("BLUEPRINT_ID"));
	   }
	   return componentIdList;
	 }
	  
	  /**
	   * The stored type is the first half of the parent-child keys built in getMetaData and the
	   * type used to look up published components.
	   */
	  public BluePrintWorkflowOperations(PackageConstants.CreatorComponentType creatorComponentType) {
	    this.creatorComponentType = creatorComponentType;
	  }
	  
	  public void rename(JSONObject jsonObj)
	    throws Exception
	  {
	    // All four keys must be present in jsonObj; org.json's getLong and getString throw when a
	    // key is missing, so nothing is renamed.
	    BlueprintUtil.renameBlueprint(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
	  }
	  
	 
	  
	  public void delete(JSONObject jsonObj)
	    throws Exception
	  {
	    BlueprintUtil.deleteBlueprint(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("linkName"));
	  }
	  
	  
	  /**
	   * Runs the same form-filtered Blueprint query as getComponentsList but selects audit and
	   * name columns too. It returns the IDs together with one metadata object per row, in
	   * matching order.
	   */
	  public TrackingInputObject getMetaData(ZCApplication app)
	    throws Exception
	  {
	    TrackingInputObject trackingIPObject = new TrackingInputObject();
	    List<Long> componentsIDList = new ArrayList();
	    List<TrackingMetaObject> componentsList = new ArrayList();
	    

	    SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
	    selectQuery.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Blueprint", "CREATED_BY"));
	    selectQuery.addSelectColumn(Column.getColumn("Blueprint", "MODIFIED_BY"));
	    selectQuery.addSelectColumn(Column.getColumn("Blueprint", "MODIFIED_DATETIME"));
	    selectQuery.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME"));
	    selectQuery.addSelectColumn(Column.getColumn("Blueprint", "DISPLAY_NAME"));
	    Criteria criteria = ZCCriteria.get(new Column("Blueprint", "FORM_ID"), app.getFormIds().toArray(), 8);
	    selectQuery.setCriteria(criteria);
	    DataObject dataObject = DataAccess.get(selectQuery);
	    Iterator<Row> rows = dataObject.getRows("Blueprint");
	    while (rows.hasNext())
	    {
	      Row row = (Row)rows.next();
	      // Parent-child keys take the form "type#id". For example, blueprint 42 on form 7 maps
	      // "<this type>#42" to "<form type>#7", which records that the blueprint sits under its
	      // form.
	      TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(row.getLong("BLUEPRINT_ID")).setCreatedBy(row.getLong("CREATED_BY")).setModifiedBy(row.getLong("MODIFIED_BY")).setModifiedTime(row.getLong("MODIFIED_DATETIME")).setLinkName(row.getString("LINK_NAME")).setDisplayName(row.getString("DISPLAY_NAME")).addIntoParentChildTreeMap(creatorComponentType.getIntValue() + "#" + (Long)row.get("BLUEPRINT_ID"), PackageConstants.CreatorComponentType.FORM.getIntValue() + "#" + (Long)row.get("FORM_ID"));
	      componentsIDList.add((Long)row.get("BLUEPRINT_ID"));
	      componentsList.add(trackingObject);
	    }
	    trackingIPObject.setComponentIDsList(componentsIDList);
	    trackingIPObject.setComponentMetaList(componentsList);
	    return trackingIPObject;
	  }
	  
	  

	  
	  
  /**
   * Reads componentID, currentAppID and targetAppID by casting to Long, so each must be stored as
   * a Long in the JSON. The new definition always comes from the current application. An old
   * definition is produced only when the component was already published.
   */
  public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {  
	    String newContent = "";
	    String oldContent = "";
	    Long id = (Long)json.get("componentID");
	    Long currentAppID = (Long)json.get("currentAppID");
	    Long targetAppID = (Long)json.get("targetAppID");
	    ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
	    // The current space ID and its screen name are passed to both script loaders, so the old
	    // and new definitions are rendered for the same user.
	    Long sharedBy = SecurityUtil.getCurrentSpaceId();
	    String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
	    Blueprint bluePrint = MetaManagerBeanImpl.getInstance().getBlueprintMeta(id).getBlueprint();
	    String bluePrintName = bluePrint.getLinkName();
	    
	    // The form link name is looked up in the current application through the blueprint's form
	    // ID.
	    String formLinkName = currentApp.getForm(bluePrint.getFormId()).getFormLinkName();
	    HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
	    valuesForNewContent.put("formLinkName", formLinkName);
	    valuesForNewContent.put("app", currentApp);
	    valuesForNewContent.put("blueprintName", bluePrintName);
	    // Both value maps carry the listing-diff export context, so the old and new definitions
	    // are generated the same way and compare cleanly.
	    valuesForNewContent.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);

	    

	    Published_Component pub = zcPub.getPublishedComponentEntity(id, Integer.valueOf(creatorComponentType.getIntValue()));
	    Published_Component formPub = zcPub.getPublishedComponentEntity(bluePrint.getFormId(), Integer.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()));
	    // Stays ADDED with an empty oldContent when nothing was published for this blueprint ID.
	    // Otherwise it becomes MODIFIED.
	    PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
	    if (pub != null)
	    {
	      status = PackageConstants.PatchStatus.MODIFIED;
	      ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
	      HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
	      String name = pub.getLinkName();
	      // The old definition uses the published form's link name and the published blueprint
	      // link name, so it matches the names in the target application.
	      formLinkName = formPub.getLinkName();
	      valuesForOldContent.put("formLinkName", formLinkName);
	      valuesForOldContent.put("app", targetApp);
	      valuesForOldContent.put("blueprintName", name);
	      valuesForOldContent.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
	      oldContent = GenerateScript.getBlueprintDefinition(valuesForOldContent);
	    }
	    
	    newContent = GenerateScript.getBlueprintDefinition(valuesForNewContent);
	    

	    
	    // The keys newContent, oldContent and status are overwritten on each call because the map
	    // belongs to this instance.
	    this.content.put("newContent", newContent);
	    this.content.put("oldContent", oldContent);
	    this.content.put("status", status.getStringValue());
	    return this.content;
	  }
	  
	  
	  /**
	   * If no blueprint meta exists for the ID, the modified time stays null and the tracker
	   * decides using only the ID, type and published data.
	   */
	  public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
	    throws Exception
	  {
	    Long modifiedTime = null;
	    BlueprintMeta bp = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentID);
	    if (bp != null) {
	      modifiedTime = bp.getBlueprint().getModifiedDatetime();
	    }
	    return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	  }

	 
	  /**
	   * contentValues must hold a "wholeMap" Map and a "wfPatches" List of strings. Every patch
	   * string is copied into one JSON array stored under this type's listing subtype.
	   */
	  public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
	    throws Exception
	  {
	    String subType = ADLMTrackerUtil.getWfListingType(creatorComponentType);
	    Map<String, JSONArray> wholeJSON = (Map)contentValues.get("wholeMap");
	    List<String> wfPatches = (List)contentValues.get("wfPatches");
	    JSONArray wfJSONArray = new JSONArray();
	    for (String wfPatch : wfPatches) {
	      wfJSONArray.put(wfPatch);
	    }
	    // Map.put replaces any array already stored under the subtype rather than adding to it.
	    wholeJSON.put(subType, wfJSONArray);
	  }
	  
    public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
      // Patches with DELETED status have their dependencies skipped, so only added or modified
      // blueprints get their dependency holder filled.
      if (!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
        BlueprintDependencyUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
      }
    }
}
