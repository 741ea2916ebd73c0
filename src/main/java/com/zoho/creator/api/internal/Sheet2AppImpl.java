/*
 * Answers two listing requests for the user checked by the parent constructor. Each request builds
 * a JSON object whose result is success or failure, and errors are reported there instead of being
 * thrown. getApps requires that the user's email may create applications, then lists every
 * dashboard app with its names, its accessibility, and whether its service type equals this
 * class's service constant. getAppComponents loads an application by link name, requires the user
 * to be its maintainer, and lists its page components with API types from APIComponentType.
 * Exceptions in either method are logged and reported with error code 2930.
 */
package com.zoho.creator.api.internal;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.home.dashboard.Dashboard;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sheet2AppImpl extends ServiceAPIUtil {

	/**
	 * Compared with equals against each app's appServiceType entry, so an app matches only when
	 * that entry is a String with the same text.
	 */
	private static final String SERVICE_TYPE = ServiceUtil.SERVICE_TYPE_ZOHOSHEET.toString();
	private static final Logger LOGGER = Logger.getLogger(Sheet2AppImpl.class.getName());
	
	/**
	 * Package-private, so instances are created only from this package; the parent constructor
	 * throws for an inactive zuid.
	 */
	Sheet2AppImpl(long zuid)throws Exception{
		super(zuid);
	}

	@Override
	public JSONObject getApps() throws Exception {

		JSONArray appListJSON = new JSONArray();
		JSONObject responseJSON = new JSONObject();
		try {
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			String emailID = zcAccountUsers.getEmailFromZuid(getZuid());
			// Without create permission no apps are read, and the reply carries error code 8004.
			if(UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(emailID)){
				Iterator<Map<String,Object>> allAppsIterator = new Dashboard().getAllapps(getZuid(), getMetaBean().getZohoSpaceId()).iterator();
				while(allAppsIterator.hasNext()) {
					JSONObject appJSON = new JSONObject();
					Map<String,Object> appInfo = allAppsIterator.next();
					// Map values are copied as they are; with org.json, putting a null value
					// leaves that key out of appJSON.
					appJSON.put("applicationlinkname", appInfo.get("appLinkName"));
					appJSON.put("applicationdisplayname", appInfo.get("appDisplayName"));
					// A missing or non-String appServiceType makes equals return false, so the
					// flag is false for that app.
					if(SERVICE_TYPE.equals(appInfo.get("appServiceType"))) {
						appJSON.put("createdinsheetapp", Boolean.TRUE);
					} else {
						appJSON.put("createdinsheetapp", Boolean.FALSE);
					}
					appJSON.put("isappaccessible", appInfo.get("isAppAccessible"));
					appListJSON.put(appJSON);
				}
				// The list is attached only after the whole loop finishes; an exception mid-loop
				// leaves no partial list in the reply.
				responseJSON.put("response", appListJSON);
				responseJSON.put("result", "success");
			}else{
				responseJSON.put("result","failure");
				responseJSON.put("errorcode",8004);
				responseJSON.put("errormessage","The user does not have permission to create app.");
			}
		}  catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			responseJSON.put("result", "failure");
			responseJSON.put("errorcode" ,2930);
			responseJSON.put("errormessage", "Error Occurred. We are sorry for the inconvenience.");
		} 
		return responseJSON;
	}
	
	@Override
	public JSONObject getAppComponents(String appLinkName) throws Exception {
		
		JSONObject responseJSON = new JSONObject();
		JSONArray componentsJSON = new JSONArray();
		try {
			ZCApplication zcApp = getMetaBean().getApplication(appLinkName);
			// Only the maintainer role is checked here. Active app users and share records, which
			// isAppAccessible also accepts, get error 8003.
			if((AppUserHelperImpl.getInstance().isAppMaintainer(zcApp.getApplicationId(),getLoginUserID(),AppUser.APP_MAINTAINER))){
				Iterator<Long> pageComponents = zcApp.getPageComponentIds().iterator();
				while(pageComponents.hasNext()) {
					Long componentID = pageComponents.next();
					JSONObject componentJSON = new JSONObject();
					Page_Component pageComponent= zcApp.getPageComponentEntity(componentID);
					componentJSON.put("componentlinkname", pageComponent.getComponentName());
					componentJSON.put("componentdisplayname", pageComponent.getDisplayName());
					// getApiType throws IllegalStateException for an unmapped type. The catch
					// below then fails the whole request with 2930 instead of skipping that one
					// component.
					componentJSON.put("componenttype",  APIComponentType.getApiType(zcApp.getPageComponentType(componentID)));
					componentsJSON.put(componentJSON);
				}
				responseJSON.put("result", "success");
				responseJSON.put("response", componentsJSON);
			}else{
				responseJSON.put("result", "failure");
				responseJSON.put("errorcode", 8003);
				responseJSON.put("errormessage","The user is in neither app's Administrator nor in Developer profile.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			responseJSON.put("result", "failure");
			responseJSON.put("errorcode" ,2930);
			responseJSON.put("errormessage", "Error Occurred. We are sorry for the inconvenience.");
		} 
		return responseJSON;
	}
}
