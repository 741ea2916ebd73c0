/*
 * Keeps a cache of runtime forms for one owner's application and for other applications reached
 * from it, filling the cache as it is read. Forms are looked up by form ID or by table name. On a
 * miss, a LiveFormData is built from form metadata and filed under its application, and a new
 * application ID gets a child LiveAppData of its own. addForm keeps the form-ID map and the
 * table-name index in step.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LiveAppData implements RunTimeApp{
  
  private static final Logger LOGGER = Logger.getLogger(LiveAppData.class.getName());

  String ownerZUID = null;

  Long appID = null;

  Map<Long,RunTimeApp> apps = null;
  Map<Long,RunTimeForm> forms = null;

  Map<String,Long> tableNames = new HashMap();

  public LiveAppData(String ownerZUID, Long appID){
    this.ownerZUID = ownerZUID;
    this.appID = appID;
  }

  public void addForm(Long appID, RunTimeForm form){
    // Goes to this object when appID is null or its own, otherwise to a child app that is created
    // on first use.
    getApp(appID).addForm(form);
  }

  public void addForm(RunTimeForm form){
    forms = forms == null ? new HashMap() : forms;
    forms.put(form.getFormID(),form);
    tableNames.put(form.getTableName(),form.getFormID());
  }

  public boolean containsForm(Long formID){
    return forms != null ? forms.containsKey(formID) : false;
  }

  public boolean containsFormTable(String formTable){
    return tableNames != null ? tableNames.containsKey(formTable) : false;
  }

  public RunTimeApp getApp(Long appID) {
    if (appID == null || appID.equals(this.appID)) {
      return this;
    }
    // The first time a foreign ID is seen, a child with the same owner is created and registered,
    // so later calls return that same child.
    if (!containsApp(appID)) {
      LiveAppData refAppData = new LiveAppData(ownerZUID, appID);
      addParticipatingApp(refAppData);
    }
    return apps.get(appID);
  }

  public RunTimeForm getForm(Long formID){
    if (!containsForm(formID)) {
      // The form is built under this app's own ID, so it lands in this object's map, which the
      // next line reads.
      constructAndAddFormFromID(getAppID(), formID, null);
    }
    return forms.get(formID);
  }

  public RunTimeForm getFormFromTable(String tableName) {
    if(!tableNames.containsKey(tableName)){
      if(apps != null){
        for(Long appId : apps.keySet()){
          // Only participating apps that already index the table are asked. The cast expects each
          // of them to be a LiveAppData.
          if(((LiveAppData)apps.get(appId)).containsFormTable(tableName)){
            return apps.get(appId).getFormFromTable(tableName);
          }
        }
      }
      return constructAndAddFormFromTableName(tableName);
    }
    return forms.get(tableNames.get(tableName));
  }

  private RunTimeForm constructAndAddFormFromTableName(String tableName){
    try {
      ZCForm form = null;
      Long formID;
      Long appID;
      if(DelugeImpl.isGroupTable(tableName)){
        formID = DelugeImpl.getFormIDFromALTableName(tableName);
        appID = getAppID();
      }
      else{
        // A plain table name carries the form ID after a "t_" prefix, so "t_123" loads the
        // metadata for form 123 and takes its application ID from there.
        form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(new Long(tableName.replace("t_", "")));
        formID = form.getFormId();
        appID = form.getApplicationId();
      }
      // A null application ID from the metadata falls back to this app.
      appID = appID == null ? getAppID() : appID;
      return constructAndAddFormFromID(appID, formID, tableName);
    } catch (Exception ex)
    {
      // Any failure, including a table name that is not numeric, is logged and gives null.
      LOGGER.log(Level.SEVERE, "Exception", ex);
    }
    return null;
  }

  private RunTimeForm constructAndAddFormFromID(Long appID, Long formID, String tableName){
    try{
      if(tableName == null){
        if(DelugeImpl.isGroupFieldFormID(formID)){
          tableName = DelugeImpl.getALTableFromFormID(formID);
        }
        else {
          tableName = BeanCreationUtil.getFormDetails(ownerZUID, appID, formID).getTableName();
        }
      }
    }
    catch(Exception ex){
      // The failure is logged and the form is still built, with a null table name if none was
      // resolved.
      LOGGER.log(Level.SEVERE, "Exception", ex);
    }
    LiveFormData formData = LiveFormData.getInstance(formID, tableName);
    addForm(appID,formData);
    return formData;
  }

  public Long getAppID(){
    return appID;
  }

  public void addParticipatingApp(RunTimeApp runTimeApp) {
    if(apps == null) {
      apps = new HashMap();
    }
    apps.put(runTimeApp.getAppID(), runTimeApp);
  }

  public boolean containsApp(Long appID) {
    return apps != null ? apps.containsKey(appID) : false;
  }

  public Set<Long> getFormIds() {
    // Returns the map's live key view, or null before any form has been added.
    return forms != null ? forms.keySet() : null;
  }
}
