/*
 * Wraps one ApplicationDetailsApiImpl bound to a single app id and forwards every call to it
 * unchanged, adding no logic or state of its own. Callers create one instance per app, then
 * insert, rename, change owner or scope, read details as JSONObject, or delete through it.
 */
package com.zoho.creator.applicationdetails;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationDetailsApi {

	/**
	 * Key constants, each string equal to its constant name; nothing in this class reads them.
	 */
	public static final String APPLICATION_NAME = "APPLICATION_NAME";
	public static final String LINK_NAME = "LINK_NAME";
	public static final String OWNER_NAME = "OWNER_NAME";
	public static final String ZID = "ZID";
	public static final String CREATION_DATE = "CREATION_DATE";
	public static final String APPDS_DETAILS = "APPDS_DETAILS";
	public static final String SERVICE = "SERVICE";
	public static final String APP_ICON_NAME = "APP_ICON_NAME";
	public static final String APP_ICON_TYPE = "APP_ICON_TYPE";
	public static final String APP_ICON_THEME = "APP_ICON_THEME";
	
	
	/**
	 * Set once in the constructor and never reassigned, so every method acts on the app id given
	 * there.
	 */
	private ApplicationDetailsApiImpl appDetailsApiImpl ;
	
	public ApplicationDetailsApi(Long appId) {
		this.appDetailsApiImpl = new ApplicationDetailsApiImpl(appId);
	}

	/**
	 * 
	 * @param appName
	 * @param creationTime
	 * @throws Exception
	 */
	public void insertApplication(String appName, String linkName, Long sharedBy, Object creationTime) throws Exception {
		this.appDetailsApiImpl.insertApplication(appName, linkName, sharedBy, creationTime);
	}

	/**
	 * 
	 * @param json
	 */
	public void setAppDSDetails(JSONObject json) {
		this.appDetailsApiImpl.setAppDSDetails(json);
	}

	/**
	 * 
	 * @param newAppLinkName
	 */
	public void changeAppLinkName(String newAppLinkName) {
		this.appDetailsApiImpl.changeAppLinkName(newAppLinkName);
	}
	
	/**
	 * 
	 * @param newAppName
	 */
	public void changeAppName(String newAppName){
		this.appDetailsApiImpl.changeAppName(newAppName);
	}

	/**
	 * 
	 * @param ownerName
	 * @throws Exception 
	 */
	public void changeOwnerName(String ownerName) throws Exception{
		this.appDetailsApiImpl.changeOwnerName(ownerName);
	}

	/**
	 * 
	 * @param scopeId
	 * @throws Exception 
	 */
	public void changeScopeId(String scopeId) throws Exception {
		// scopeId is a String here, unlike the Long scope ids used by edit-mode locking.
		this.appDetailsApiImpl.changeScopeId(scopeId);
	}
	
	/**
	 * 
	 * @return JSONObject
	 * @throws JSONException 
	 */
	public JSONObject getAppDetails() throws JSONException{
		// Exceptions from the delegate pass through unchanged; only the declared types differ
		// between methods, e.g. JSONException for reads and Exception for owner or scope changes.
		return this.appDetailsApiImpl.getAppDetails();
	}

	/**
	 * 
	 * @return
	 * @throws JSONException 
	 */
	public JSONObject getAppDS() throws JSONException {
		return this.appDetailsApiImpl.getAppDS();
	}

	/**
	 * 
	 * @throws JSONException 
	 */
	public void deleteApplication() throws JSONException{
		this.appDetailsApiImpl.deleteApplication();
	}
	
	

}
