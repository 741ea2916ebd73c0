/*
 * Treats the button order of forms as a patchable component, keyed by form id. getMetaData reports
 * only the forms that have an order-tracking record for this component type. getDiffContent
 * renders each form's buttons, sorted by sequence, as script text for the current app and, once
 * published, for the target app. setFormComponentOrder applies incoming orders one form at a time
 * through PopulationUtil. Rename, delete and dependency filling do nothing here, and
 * isComponentModified always answers false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Operations for the form-button-order component type; every component id it handles is a form id,
 * not a button id.
 */
public class FormButtonOrderOperations extends PatchOperations {
  @Override
  public List<Long> getComponentsList(ZCApplication app) throws Exception {
    // Copies the app's form ids into a new list, so callers can change the result without touching
    // the list the application returned.
    List<Long> componentIdList = new ArrayList<>();
    componentIdList.addAll(app.getFormIds());
    return componentIdList;
  }

  /**
   * Deliberately empty: a button order has no name of its own to change.
   */
  @Override
  public void rename(JSONObject jsonObj) throws Exception {

  }

  /**
   * Deliberately empty: deleting a button order is not handled as a separate patch step.
   */
  @Override
  public void delete(JSONObject jsonObj) throws Exception {

  }

  /**
   * The stored type supplies the tracking-record lookup key in getMetaData and the "type" value
   * written into the diff script values.
   */
  public FormButtonOrderOperations(PackageConstants.CreatorComponentType creatorComponentType) {
    this.creatorComponentType = creatorComponentType;
  }

  /**
   * Expects "formComponents" to map each form link name to its button positions, with
   * "targetAppID" and "zuid" at the top level; a missing "formComponents" makes getJSONObject
   * throw.
   */
  public void setFormComponentOrder(JSONObject jsonObj) throws Exception {
    JSONObject buttonOrderJson = jsonObj.getJSONObject("formComponents");

    Iterator<String> formLinkNamesItr = buttonOrderJson.keys();
    try{
      // An empty "formComponents" object makes no reorder calls at all.
      if (buttonOrderJson.length() > 0) {
        while (formLinkNamesItr.hasNext()) {
          String formLinkName = formLinkNamesItr.next();
          // Builds a separate request for each form. Forms are reordered in key order, so an
          // exception from one form stops the remaining forms, while those already reordered keep
          // their new order.
          JSONObject paramJson = new JSONObject()
                  .put("targetAppID", jsonObj.get("targetAppID"))
                  .put("zuid", jsonObj.get("zuid"))
                  .put("formLinkName", formLinkName)
                  .put("buttonPositions", buttonOrderJson.getJSONObject(formLinkName));
          PopulationUtil.reorderFormButtons(paramJson);
        }
      }
    } catch(Exception ex){
      throw ex;
    }
  }

  @Override
  public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
    // The id list and the meta list grow together, so index i in one always describes the same
    // form as index i in the other.
    TrackingInputObject trackingIPObject = new TrackingInputObject();
    List<Long> componentsIDList = new ArrayList<Long>();
    List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

    Iterator<Long> formIds = app.getFormIds().iterator();
    ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
    while(formIds.hasNext()){
      Long id = formIds.next();
      // The lookup is keyed by form id plus this component type's int value; forms with no record
      // are left out of both lists.
      Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(id, creatorComponentType.getIntValue());
      if(formCompOrderTracking != null){
        TrackingMetaObject trackingObject = new TrackingMetaObject();
        trackingObject.setComponentID(id);
        trackingObject.setCreatedBy(formCompOrderTracking.getCreatedBy());
        trackingObject.setModifiedBy(formCompOrderTracking.getModifiedBy());
        trackingObject.setModifiedTime(formCompOrderTracking.getModifiedDatetime());

        componentsIDList.add(id);
        componentsList.add(trackingObject);
      }

    }
    trackingIPObject.setComponentIDsList(componentsIDList);
    trackingIPObject.setComponentMetaList(componentsList);

    return trackingIPObject;
  }

  @Override
  public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
    String newContent = "";
    String oldContent = "";
    // "componentID" holds a form id. All three ids must be stored as Long values, or the casts
    // throw.
    Long id = (Long) json.get("componentID");
    Long currentAppID = (Long) json.get("currentAppID");
    Long targetAppID = (Long) json.get("targetAppID");
    ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
    ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
    Long sharedBy = SecurityUtil.getCurrentSpaceId();
    String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
    ZCForm form = currentApp.getForm(id);
    // The new side always comes from the current app's form with the same id.
    List<Map<String, Object>> compArray = getCompArray( form );
    HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
    valuesForNewContent.put("type", creatorComponentType.getIntValue());
    valuesForNewContent.put("isDefinition", true);
    valuesForNewContent.put("compArray", compArray);
    valuesForNewContent.put("formName", form.getDisplayName());
    valuesForNewContent.put("tab", "");
    newContent = GenerateScript.getADLMDiff(valuesForNewContent);
    PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
    HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
    // Uses the FORM type rather than this class's type, because the component id is a form id.
    // With no published record the status stays ADDED and oldContent stays empty.
    Published_Component pub = zcPub.getPublishedComponentEntity(id, PackageConstants.CreatorComponentType.FORM.getIntValue());
    if(pub != null) {
      status = PackageConstants.PatchStatus.MODIFIED;
      // The target copy is found by its published link name, since form ids are not shared between
      // the two apps.
      form = targetApp.getForm(pub.getLinkName());
      compArray = getCompArray( form );
      valuesForOldContent.put("type", creatorComponentType.getIntValue());
      valuesForOldContent.put("isDefinition", true);
      valuesForOldContent.put("compArray", compArray);
      valuesForOldContent.put("formName", form.getDisplayName());
      valuesForOldContent.put("tab", "");
      oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
    }


    // Results go into the inherited content map under newContent, oldContent and status.
    content.put("newContent", newContent);
    content.put("oldContent", oldContent);
    content.put("status", status.getStringValue());
    return content;
  }

  /**
   * Only stateless forms contribute buttons; any other form yields an empty list. Each entry holds
   * the button's display name and its sequence number.
   */
  public static List<Map<String, Object>> getCompArray( ZCForm form ) throws DataAccessException {
    List<Map<String, Object>> compArray = new ArrayList<>();
    if( form.isStatelessForm() ) {
      Iterator<Form_Button> formButtons = form.getFormButtonEntities(BeanPredicate.allPredicate(Form_Button.formIdEqual(form.getFormId())));
      while (formButtons.hasNext()) {
        Form_Button btn = (Form_Button) formButtons.next();
        Map<String, Object> buttonComp = new HashMap<>();
        buttonComp.put("button_name", btn.getDisplayName());
        buttonComp.put("sequence", btn.getSequenceNumber());
        compArray.add(buttonComp);
      }
    }
    // Lists of zero or one entry are already in order, so the sort is skipped.
    if(compArray.size() > 1) {
      Collections.sort(compArray, new Comparator<Map<String, Object>>() {
        public int compare(Map<String, Object> o1, Map<String, Object> o2) {
          // Sorts ascending by sequence, so buttons with sequences 3, 1, 2 come out as 1, 2, 3.
          // Each value is parsed from its toString form, so any integer-valued boxed type works.
          return Integer.parseInt( o1.get( "sequence" ).toString() ) - Integer.parseInt( o2.get( "sequence" ).toString() );
        }
      });
    }
    return compArray;
  }

  @Override
  public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception{
    // This type never reports itself as modified.
    return false;
  }

  /**
   * Deliberately empty: a button order adds no dependencies.
   */
  @Override
  public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {

  }

}
