/*
 * Holds the runtime forms of one app for a Deluge run, indexed by form ID and by table name,
 * together with child LiveAppData objects for the other apps it references. A form that is not yet
 * known is built on demand: its table name or form ID is resolved from form metadata, wrapped in a
 * LiveFormData with an empty entity set, and registered under the app resolved for it. getApp also
 * creates child apps on demand, so both maps grow as lookups happen.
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

public class LiveAppData implements RunTimeApp {
	private static final Logger LOGGER = Logger.getLogger(LiveAppData.class.getName());
	/**
	 * Passed on to every child app and used when fetching form details.
	 */
	String ownerZUID = null;
	Long appID = null;
	Map<Long, RunTimeApp> apps = null;
	Map<Long, RunTimeForm> forms = null;
	/**
	 * Maps a table name to its form ID and is filled alongside forms by addForm; a repeated table
	 * name overwrites the earlier ID.
	 */
	Map<String,Long> tableNames = new HashMap<>();

	public LiveAppData(String ownerZUID, Long appID) {
		this.ownerZUID = ownerZUID;
		this.appID = appID;
	}

	
	/**
	 * Goes through getApp, so a form for an unknown app creates that child app first.
	 */
	public void addForm(Long appID, RunTimeForm form) {
		getApp(appID).addForm(form);
	}

	@Override
	public void addForm(RunTimeForm form) {
		forms = forms == null ? new HashMap<>() : forms;
		forms.put(form.getFormID(), form);
		tableNames.put(form.getTableName(), form.getFormID());
	}

	public boolean containsForm(Long formID) {
		return forms != null ? forms.containsKey(formID) : false;
	}

	public boolean containsFormTable(String tableName) {
		return tableNames != null ? tableNames.containsKey(tableName) : false;
	}

	@Override
	public RunTimeApp getApp(Long appID) {
		// A null ID or this app's own ID returns this object. For example, on app 7, asking for 9
		// creates and caches a child for app 9 with the same owner.
		RunTimeApp desiredApp = this;
		if (appID != null && !appID.equals(this.appID)) {
			if (!containsApp(appID)) {
				LiveAppData refAppData = new LiveAppData(ownerZUID, appID);
				addParticipatingApp(refAppData);
			}
			desiredApp = apps.get(appID);
		}
		return desiredApp;
	}

	@Override
	public RunTimeForm getForm(Long formID) {
		// The missing form is built under this app's ID; getApp returns this for that ID, so the
		// form lands in this object's own map.
		if(!containsForm(formID)) {
			constructAndAddFormFromID(getAppID(),formID,null);
		}
		return forms.get(formID);
	}

	@Override
	public RunTimeForm getFormFromTable(String tableName) {
		// Only direct children that already hold the table are searched, and the cast assumes each
		// child is a LiveAppData.
		if(!tableNames.containsKey(tableName)) {
			if(apps != null) {
				for(Long appID : apps.keySet()) {
					if(((LiveAppData) apps.get(appID)).containsFormTable(tableName)) {
						return apps.get(appID).getFormFromTable(tableName);
					}
				}
			}
			// Returns null when building the form fails.
			return constructAndAddFormFromTableName(tableName);
		}
		return forms.get(tableNames.get(tableName));
	}
	
	private RunTimeForm constructAndAddFormFromTableName(String tableName) {
		try {
			ZCForm form = null;
			Long formID,appID;
			
			// For a group table the form ID comes from the table name and the app is this one.
			// Otherwise each "t_" is removed and the rest is parsed as the form ID, so "t_123"
			// gives form 123, whose app is read from metadata. A non-numeric rest throws
			// NumberFormatException, which is logged, and null is returned.
			if(DelugeImpl.isGroupTable(tableName)) {
				formID = DelugeImpl.getFormIDFromALTableName(tableName);
				appID = getAppID();
			}
			else {
				form = MetaManagerBeanImpl.getInstance().getForm(new Long(tableName.replace("t_", "")));
				formID = form.getFormId();
				appID = form.getApplicationId();
			}
			// A form with no application ID falls back to this app.
			appID = appID == null ? getAppID() : appID;
			return constructAndAddFormFromID(appID,formID,tableName);
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}
	
	private RunTimeForm constructAndAddFormFromID(Long appID,Long formID,String tableName) {
		// If the table-name lookup throws, the error is logged and the form is still created and
		// registered with a null table name.
		try {
			if(tableName == null) {
				if(DelugeImpl.isGroupFieldFormID(formID)) {
					tableName = DelugeImpl.getALTableFromFormID(formID);
				}
				else {
					tableName = BeanCreationUtil.getFormDetails(ownerZUID,appID,formID).getTableName();
				}
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		LiveFormData formData = LiveFormData.getInstance(formID,tableName);
		addForm(appID,formData);
		return formData;
	}
	@Override
	public Long getAppID() {
		return appID;
	}

	public void addParticipatingApp(RunTimeApp runTimeApp) {
		if (apps == null) {
			apps = new HashMap<>();
		}
		apps.put(runTimeApp.getAppID(), runTimeApp);
	}

	public boolean containsApp(Long appID) {
		return apps != null ? apps.containsKey(appID) : false;
	}

	public Set<Long> getFormIds() {
		// Returns the live key view of the map, or null if no form was ever added.
		return forms != null ? forms.keySet():null;
	}
}
