/*
 * Caches runtime form data for one app and for the other apps a script touches, keyed by form ID
 * and by table name. A lookup that misses builds a LiveFormData, resolving the missing table name
 * or form ID from metadata, and files it under its owning app. getApp creates that owning app on
 * demand as a participating LiveAppData for the same owner. Participating apps are held only by
 * this root instance, and the flush methods replace the entity sets of cached forms with fresh
 * ones.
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
import java.util.logging.Level;
import java.util.logging.Logger;

public class LiveAppData implements RunTimeApp {
    private static final Logger LOGGER = Logger.getLogger(LiveAppData.class.getName());

    private final String ownerZUID;
    private final Long appID;
    /**
     * Participating apps keyed by app ID. This app itself is never added here, because getApp
     * returns this for its own ID.
     */
    private final Map<Long, RunTimeApp> apps = new HashMap<>();
    private final Map<Long, RunTimeForm> forms = new HashMap<>();
    /**
     * Table name to form ID, for this app's forms only; getFormFromTable consults participating
     * apps separately.
     */
    private final Map<String, Long> tableNames = new HashMap<>();

    public LiveAppData(String ownerZUID, Long appID) {
        this.ownerZUID = ownerZUID;
        this.appID = appID;
    }
    
    public void addForm(Long appID, RunTimeForm form) {
		// Routes the form to its owning app: this instance when appID is null or equals this app's
		// ID, otherwise a participating app created if needed.
		getApp(appID).addForm(form);
	}

    @Override
    public void addForm(RunTimeForm form) {
        forms.put(form.getFormID(), form);
        // Both maps are written together so that lookups by ID and by table name stay consistent;
        // a second form with the same table name replaces the earlier mapping.
        tableNames.put(form.getTableName(), form.getFormID());
    }
    
    public void flushAllFormData(){
		// Every cached form must be a LiveFormData, or the cast throws ClassCastException.
		forms.forEach((formId, runTimeForm) -> ((LiveFormData)runTimeForm).flushEntitySet());
	}
    
    public void flushParticipatingAppsFormData(){
		// Flushes participating apps only, not this app's own forms, which flushAllFormData
		// handles.
		apps.forEach((appId, participatingApp) -> ((LiveAppData)participatingApp).flushAllFormData());
	}

    public boolean containsForm(Long formID) {
        return forms.containsKey(formID);
    }

    public boolean containsFormTable(String tableName) {
        return tableNames.containsKey(tableName);
    }

    @Override
    public RunTimeApp getApp(Long appID) {
        if (appID == null || appID.equals(this.appID))
            return this;
        if(!containsApp(appID)){
        	LiveAppData refAppData = new LiveAppData(ownerZUID, appID);
        	addParticipatingApp(refAppData);
        }
        return apps.get(appID);
    }

    @Override
    public RunTimeForm getForm(Long formID) {
    	if (!containsForm(formID)) {
            // A miss builds the form under this app's ID.
            constructAndAddFormFromID(getAppID(), formID, null);
        }
        return forms.get(formID);
    }
    
    @Override
    public RunTimeForm getFormFromTable(String tableName) {
        if (!tableNames.containsKey(tableName)) { //Check on all apps
        	// Asks each participating app only whether the table is already cached there, so a hit
        	// resolves without building anything.
        	for(Long appID : apps.keySet()){
        		if(((LiveAppData)apps.get(appID)).containsFormTable(tableName)){
        			return apps.get(appID).getFormFromTable(tableName);
        		}
        	}
        	// When no app knows the table, the form is built from metadata and added to its owning
        	// app; null is returned if that fails.
        	return constructAndAddFormFromTableName(tableName);
        }
        return forms.get(tableNames.get(tableName));
    }
    
    private RunTimeForm constructAndAddFormFromTableName(String tableName){
    	//Dynamic Construct using tablename.(Get appID, formID from tableName, get value from metaDB and construct!)
    	try {
    		Long formID;
    		Long appID;
			// Group tables yield their form ID from the table name and are assigned to this app.
			// Other tables are named "t_" plus the form ID, so "t_42" reads form 42, whose app ID
			// comes from the form metadata.
			if (DelugeImpl.isGroupTable(tableName)) {
				formID = DelugeImpl.getFormIDFromALTableName(tableName);
				appID = getAppID();
			} else {
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(tableName.replace("t_", "")));
				formID = form.getFormId();
				appID = form.getApplicationId();
			}
			// Falls back to this app when the metadata gives no app ID.
			appID = appID == null ? getAppID() : appID;
			return constructAndAddFormFromID(appID, formID, tableName);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception captured while constructing and adding form from tables ::::", ex);
		}
    	return null;
    }
    
    
    private RunTimeForm constructAndAddFormFromID(Long appID, Long formID, String tableName){
    	//Dynamic Construct using formID(Get form details from metaDB, get value from metaDB and construct!)
    	try {
    		// Table name resolution is skipped when the caller already supplied one.
    		if(tableName == null)
				if (DelugeImpl.isGroupFieldFormID(formID)) {
					tableName = DelugeImpl.getALTableFromFormID(formID);
				} else {
					tableName = BeanCreationUtil.getFormDetails(ownerZUID, appID, formID).getTableName();
				}
		} catch (Exception ex) {
			// Lookup failures are only logged; the form is still built and cached, with a null
			// table name if none was resolved.
			LOGGER.log(Level.SEVERE, "Exception captured while constructing and adding form from IDS ::::", ex);
		}
    	LiveFormData formData = LiveFormData.getInstance(formID, tableName);
    	addForm(appID, formData);
    	return formData;
    }

	@Override
	public Long getAppID() {
		return appID;
	}
	
	public void addParticipatingApp(RunTimeApp runTimeApp){
		apps.put(runTimeApp.getAppID(), runTimeApp);
	}

	public boolean containsApp(Long appID) {
		return apps.containsKey(appID);
	}
}
