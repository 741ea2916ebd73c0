/*
 * Wraps one application id. The constructor builds an ApplicationDetailsApiImpl for that id, and
 * every method forwards its arguments and its result to that object unchanged. As a result, each
 * call acts on the application chosen at construction. Each public string constant holds its own
 * name as its text.
 */
package com.zoho.creator.applicationdetails;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationDetailsApi {
	
	public static final String APPLICATION_NAME = "APPLICATION_NAME";
	public static final String LINK_NAME = "LINK_NAME";
	public static final String OWNER_NAME = "OWNER_NAME";
	public static final String ZID = "ZID";
	public static final String CREATION_DATE = "CREATION_DATE";
	public static final String APPDS_DETAILS = "APPDS_DETAILS";

	public static final String SERVICE = "SERVICE";

	public static final String APP_ICON_TYPE = "APP_ICON_TYPE";
	public static final String APP_ICON_THEME = "APP_ICON_THEME";

	/**
	 * Set once in the constructor and used by every method. The class keeps no other state.
	 */
	private ApplicationDetailsApiImpl appDetailsApiImpl = null;
	
	public ApplicationDetailsApi(Long appId){
		appDetailsApiImpl = new ApplicationDetailsApiImpl(appId);
	}
	
	/**
	 * creationTime is passed on as a plain Object, so the types it accepts are decided by the
	 * delegate.
	 */
	public void insertApplication(String appName, String linkName, Long sharedBy , Object creationTime) throws Exception {
		appDetailsApiImpl.insertApplication(appName, linkName, sharedBy, creationTime);
	}
	
	public void setAppDSDetails(JSONObject json){
		appDetailsApiImpl.setAppDSDetails(json);
	}

	public void changeAppLinkName(String newAppLinkName){
		appDetailsApiImpl.changeAppLinkName(newAppLinkName);
	}
	
	public void changeAppName(String newAppName){
		appDetailsApiImpl.changeAppName(newAppName);
	}
	
	public void changeOwnerName(String ownerName) throws Exception{
		appDetailsApiImpl.changeOwnerName(ownerName);
	}

	public void changeScopeId(String scopeId) throws Exception{
		appDetailsApiImpl.changeScopeId(scopeId);
	}
	
	/**
	 * JSON errors raised by the delegate reach the caller here rather than being handled.
	 */
	public JSONObject getAppDetails() throws JSONException{
		return appDetailsApiImpl.getAppDetails();
	}
	
	public JSONObject getAppDS() throws JSONException{
		return appDetailsApiImpl.getAppDS();
	}

	public void deleteApplication() throws JSONException{
		appDetailsApiImpl.deleteApplication();
	}

}
