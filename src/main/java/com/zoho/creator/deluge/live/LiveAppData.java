/*
 * Keeps a run-time cache of one app's forms and of the other apps the script reaches, loading form
 * metadata on demand. Forms are indexed both by form ID and by table name. Other apps are kept as
 * their own LiveAppData with the same owner ZUID. A lookup by ID or table name loads and registers
 * the form on a miss. flushAllAppData replaces the entity sets in this app and in its directly
 * held apps.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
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
     * getApp answers a null ID or this app's own ID with this instance, not with an entry here.
     */
    private final Map<Long,LiveAppData> apps = new HashMap<>();
    private final Map<Long, LiveFormData> forms = new HashMap<>();
    /**
     * Kept in step with forms by addForm. A second form with the same table name overwrites the
     * earlier mapping.
     */
    private final Map<String, Long> tableNames = new HashMap<>();

    public LiveAppData(String ownerZUID, Long appID) {
        this.ownerZUID = ownerZUID;
        this.appID = appID;
    }

    public static LiveAppData getInstance(String ownerZUID, Long appID) {

        return new LiveAppData(ownerZUID, appID);
    }

    /**
     * Sends the form to the app with that ID, creating the app if it is unknown. A null ID or this
     * app's own ID means this app.
     */
    public void addForm(Long appID, RunTimeForm form) {
        getApp(appID).addForm(form);
    }

    @Override
    public void addForm(RunTimeForm form) {
        // The cast means only LiveFormData is accepted. Adding a form ID that is already present
        // replaces the cached form.
        forms.put(form.getFormID(), (LiveFormData) form);
        tableNames.put(form.getTableName(), form.getFormID());
    }

    private void flushAllFormData() {
        forms.forEach((formId, runTimeForm) -> runTimeForm.flushEntitySet());
    }

    private void flushParticipatingAppsFormData() {
         apps.forEach((appId,  participatingApp) -> ((LiveAppData)participatingApp).flushAllFormData());
    }

    public boolean containsForm(Long formID) {
        return forms.containsKey(formID);
    }

    public boolean containsFormTable(String tableName) {
        return tableNames.containsKey(tableName);
    }

    @Override
    public LiveAppData getApp(Long appID) {
        if (appID == null || appID.equals(this.appID)) {
            return this;
        } else if (!containsApp(appID)) {
            LiveAppData refAppData = getInstance(ownerZUID,appID);
            addParticipatingApp(refAppData);
        }
        // A newly created app has just been put into apps, so this lookup finds it.
        return apps.get(appID);
    }

    @Override
    public LiveFormData getForm(Long formID) {
        // On a miss the form is loaded as part of this app, and its table name comes from
        // metadata.
        if (!containsForm(formID)) {
            constructAndAddFormFromID(getAppID(), formID, null);
        }
        return forms.get(formID);
    }

    @Override
    public LiveFormData getFormFromTable(String tableName) {

    	// Searches this app's index first, then each held app's own index, then loads from
    	// metadata. A loaded form is registered in the app its metadata names, which may be a
    	// different app.
    	if (!tableNames.containsKey(tableName)) {
    		for (Long appID : apps.keySet()) {
    			if ((apps.get(appID)).containsFormTable(tableName))
    				return ((apps.get(appID)).getFormFromTable(tableName));
    		}
    		try {
    			return constructAndAddFormFromTableName(tableName);
    		} catch (RuntimeException e) {
    			throw e;
    		} catch (Exception e) {
    			// The engine interface declares no checked exception for this lookup
    			throw new IllegalStateException("Unable to load the form of table " + tableName, e);
    		}
    	}
    	return forms.get(tableNames.get(tableName));
    }

    private LiveFormData constructAndAddFormFromTableName(String tableName) throws Exception {

        Long formID;
        Long appID;

        // Group tables get their form ID from DelugeUtil and are assigned to this app. Other
        // tables are parsed by deleting every "t_", so "t_123" gives form 123. A non-numeric
        // remainder throws NumberFormatException.
        if (isGroupTable(tableName)) {
            formID = DelugeUtil.getFormIDFromALTableName(tableName);
            appID = getAppID();
        } else {
        	ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(tableName.replace("t_", "")));
            formID = form.getFormId();
            appID = form.getApplicationId();
        }

        // Falls back to this app when the metadata carries no app ID.
        appID = (appID == null) ? getAppID() : appID;

        return constructAndAddFormFromID(appID, formID, tableName);
    }

    private boolean isGroupTable(String tableName) throws DataAccessException {

        // A table counts as a group table only when it exactly equals one of the two registered AL
        // table names.
        if ((AppCreatorUtil.hasALTableName(33))
                && tableName.equals(AppCreatorUtil.getALTableName(33))) {
            return true;
        }
        if ((AppCreatorUtil.hasALTableName(34))
                && tableName.equals(AppCreatorUtil.getALTableName(34))) {
            return true;
        }
        return false;
    }

    private LiveFormData constructAndAddFormFromID(Long appID, Long formID, String tableName) {
        
    	try {
            // The table name is looked up only when the caller did not supply one. On failure the
            // error is logged and the form is still built with a null table name, which then
            // becomes a null key in tableNames.
            if (tableName == null) {
                if (isGroupFieldFormID(formID)) {
                    tableName = getALTableFromFormID(formID);
                } else {
                    tableName = BeanCreationUtil.getFormDetails(ownerZUID, appID, formID).getTableName();
                }
            }
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception captured while constructing and adding form from IDS ::::", ex);
        }

        LiveFormData formData = LiveFormData.getInstance(formID, tableName);
        // Registers the form in the app for appID, creating that app if needed.
        addForm(appID, formData);

        return formData;
    }

    private String getALTableFromFormID(Long formID) {

        return (isGroupFieldFormID(formID)) ? ExecutionUtil.getAltTableName(formID) : null;
    }

    private boolean isGroupFieldFormID(Long formID) {

        try {

            // The form ID matches when it equals the number left after removing "alt_", so
            // "alt_42" matches 42. A non-numeric remainder is logged and treated as no match.
            if ((AppCreatorUtil.hasALTableName(33)) && 
                    formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(33).replace("alt_", "")))) {
                return true;
            }
            if ((AppCreatorUtil.hasALTableName(34)) && 
                    formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(34).replace("alt_", "")))) {
                return true;
            }

        } catch (NumberFormatException ne) {
        	LOGGER.log(Level.SEVERE, " Exception while checking if is a group field form id ::::", ne);
        } catch (DataAccessException de) {
        	LOGGER.log(Level.SEVERE, "DBException Suppressed. Unable to get tableName ::::", de);
        }
        
        return false;
    }

    @Override
    public Long getAppID() {
        return appID;
    }

    public void flushAllAppData() {
        // Flushes this app's forms and then each held app's forms. Apps held by those apps are not
        // flushed.
        flushAllFormData();
        flushParticipatingAppsFormData();
    }

    public void addParticipatingApp(LiveAppData runTimeApp) {
        // Replaces any app already held under the same ID, and the cached forms of the replaced
        // app are dropped with it.
        apps.put(runTimeApp.getAppID(), runTimeApp);
    }

    public boolean containsApp(Long appID) {
        return apps.containsKey(appID);
    }
}
