/*
 * Holds one application's metadata for script execution and caches, per instance, the form
 * wrappers and custom-function details it loads. Forms sit in two maps, ID to form and link name
 * to ID, which addForm fills together; each getForm and getNView path checks them first and only
 * on a miss loads through DelugeCacheUtil, keyed by the app link name and the sharedBy owner ID,
 * then registers the result. getInstance builds a new object on every call, so instances share no
 * cache. Environment type and link name are worked out on first request and reused.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCDelugeApp extends SymbolTableExecAdapter {
  
  private static final Logger LOGGER = Logger.getLogger(ZCDelugeApp.class.getName());

  private final ZCApplication app;
  private final Long sharedBy;
  /**
   * Written only by addForm together with formNameVsId, so every ID stored there also has its form
   * here.
   */
  private final Map<Long, ZCDelugeForm> forms = new HashMap<>();
  private final Map<String, Long> formNameVsId = new HashMap<>();
  /**
   * Cache for getFunctionDetail, keyed by function ID.
   */
  private final Map<Long, CustomFunctionDetail> functions = new HashMap<>();

  /**
   * Null until first requested through getEnvironmentType or getEnvironmentLinkName, then reused.
   */
  private String environmentType;
  private String environmentLinkName;
  
  private ZCDelugeApp(ZCApplication app, Long sharedBy) {
    this.app = app;
    this.sharedBy = sharedBy;
  }
  
  public static ZCDelugeApp getInstance (ZCApplication app, Long sharedBy) {
    
    return new ZCDelugeApp (app, sharedBy);
  }
  
  @Override
  public Long getOwnerZUID() {
    // The owner ID is the sharedBy value given at creation.
    return getSharedBy();
  }
  
  public Long getSharedBy() {
    return sharedBy;
  }
  
  @Override
  public Long getAppID() {
    return app.getApplicationId();
  }
  
  @Override
  public boolean hasForm(String formLinkName) {
    // A cached name answers true without asking the application; otherwise the application's
    // metadata decides, and an exception there is logged and reported as false.
    if (formNameVsId.containsKey(formLinkName)) {
      return true;
    }
    try {
      return app.getForm(formLinkName) != null;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception in hasFormByName:", e);
      return false;
    }
  }
  
  public boolean hasForm(Long formId) {
    if (forms.containsKey(formId)) {
      return true;
    }
    try {
      return app.getForm(formId) != null;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception in hasFormById:", e);
      return false;
    }
  }
  
  public Set<Long> getFormIDsList() {
    
    // HashMap.keySet is a live view, so forms added later show up in it and removing an ID from it
    // drops the cached form.
    return forms.keySet();
  }
  
  public void setFormIDsList(Set<Long> formIDsList) throws Exception {
    
    // Loads each ID not yet cached through getForm, which registers it; cached IDs are left alone
    // and none are removed, so this adds to the set rather than replacing it.
    for (Long formID : formIDsList) {
      if(!forms.containsKey(formID)) {
        getForm(formID);
      }
    }
  }
  
  @Override
  public String getAppLinkName() {
    return app.getApplicationLinkName();
  }
  
  public String getAppName() {
    return app.getApplicationDisplayName();
  }
  
  @Override
  public ZCDelugeForm getNView(String formLinkName) throws Exception {
    return getForm(formLinkName);
  }
  
  public ZCDelugeForm getForm(String formLinkName) throws Exception {
    // A known name is turned into its ID and served from the ID map, so name and ID lookups return
    // one shared object.
    if (formNameVsId.containsKey(formLinkName)) {
      Long formId = formNameVsId.get(formLinkName);
      return getNView(formId);
    }
    // On a miss the form is loaded by name and registered under both its ID and its link name.
    ZCDelugeForm delugeForm = DelugeCacheUtil.getFormByName(formLinkName, getAppLinkName(), sharedBy);
    addForm(delugeForm);
    return delugeForm;
  }
  
  @Override
  public ZCDelugeForm getNView(Long formId) throws Exception {
    return getForm(formId);
  }
  
  public ZCDelugeForm getForm(Long formId) throws Exception {
    if (forms.containsKey(formId)) {
      return forms.get(formId);
    }
    ZCDelugeForm delugeForm = DelugeCacheUtil.getFormById(formId, getAppLinkName(), sharedBy);
    addForm(delugeForm);
    return delugeForm;
  }
  
  public void addForm(ZCDelugeForm form) {
    // A later form with the same ID or link name replaces the earlier entry.
    forms.put(form.getFormID(), form);
    formNameVsId.put(form.getFormLinkName(), form.getFormID());
  }
  
  @Override
  public CustomFunctionDetail getFunctionDetail(Long functionId) throws Exception {
    // Cached details return without reloading; on a miss the stored details are read with their
    // script, and the "language" entry must hold an Integer.
    if(functions.containsKey(functionId)) {
      return functions.get(functionId);
    }
    Hashtable<String, Object> function = DelugeUtil.getCustomFunctionDetailsWithExecuteScript(functionId);
    int language = (Integer)function.get("language");
    CustomFunctionDetail functionDetail = CustomFunctionDetail.getInstance(functionId, function, language);
    addFunctionDetail(functionId,functionDetail);
    return functionDetail;
  }
  
  private void addFunctionDetail(Long functionId, CustomFunctionDetail functionDetail) {
    functions.put(functionId,functionDetail);
  }
  
  @Override
  public String getTimeZone() {
    return app.getTimeZone();
  }
  
  @Override
  public String getDateFormat() {
    return app.getDateFormat();
  }
  
  @Override
  public boolean is24HrFormat() {
    return app.is24HourFormat();
  }
  
  public String getDelugeVersion() {
    return app.getDelugeAppVersion();
  }
  
  public boolean isVisualBuilderBeanGeneration() {
    // Always false for this class.
    return false;
  }
  
  public Long getNViewIDForViewID(Long viewId) throws Exception {
    // Maps a view ID to the ID of the form the view is based on.
    ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
    return view.getBaseForm().getFormId();
  }
  
  public String getEnvironmentType() throws DataAccessException {
    
    if (environmentType == null) {
      // Stage-2 apps report the STAGE type; others use the environment type recorded for the app.
      environmentType = EnvironmentUtil.temp_isStage2App(getAppID()) ? EnvironmentUtil.EnvironmentType.STAGE.getStringValue() : EnvironmentUtil.getEnvironmentType(getAppID()).getStringValue();
    }
    return environmentType;
  }
  
  public String getEnvironmentLinkName() throws DataAccessException {
    
    if (environmentLinkName == null) {
      environmentLinkName = resolveEnvironmentLinkName();
    }
    return environmentLinkName;
  }
  
  private String resolveEnvironmentLinkName() throws DataAccessException {
    
    // Stage-2 apps get the fixed link name "stage2" with no lookup.
    if (EnvironmentUtil.temp_isStage2App(getAppID())) {
      return "stage2";
    }
    
    DataObject dataObject = EnvironmentUtil.getEnvironmentLinkNameRow(getAppID());
    Iterator iterator = dataObject.get("Environment", "LINK_NAME");
    
    // Uses LINK_NAME from the first Environment row when one exists, otherwise the production
    // type's default link name.
    if (iterator.hasNext()) {
      return dataObject.getFirstRow("Environment").get("LINK_NAME").toString();
    } else {
      return EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName();
    }
  }
}
