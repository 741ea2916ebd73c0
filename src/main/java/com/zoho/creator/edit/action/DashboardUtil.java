/*
 * Builds a JSON listing of the applications the logged-in user can edit and writes it to the HTTP
 * response. getEditableApps works out which scopes to read. For each usable scope it looks up a
 * per-scope bean and passes that scope's personal or shared apps to appendApplicationDetails,
 * which adds qualifying apps to one shared list. The list is then sorted newest first. If the
 * current app is a sandbox, its production app is moved to the front, and the list is cut to 20
 * entries while the full count is reported separately.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCApps;
import com.zoho.creator.metaobject.ZCUsers;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DashboardUtil extends ApplicationEditBean{
	
	private static final long serialVersionUID = 1L;
	private static final Logger PRINT_LOGS = Logger.getLogger(DashboardUtil.class.getName());
	
	/**
	 * Passed as applicationType to appendApplicationDetails, where only the value 1 skips the role
	 * check.
	 */
	public static final int PERSONAL_APP_TYPE = 1;
	public static final int SHARED_APP_TYPE = 2;
	public static final int GROUP_APP_TYPE = 3;
	
	public void getEditableApps(){
		JSONObject responseJSON = new JSONObject();
		List<JSONObject> Applications = new ArrayList<JSONObject>();
		
		// The request attribute must hold the user ID as a decimal string; it is parsed before the
		// try, so a missing or non-numeric value throws out of the method instead of being logged.
		Long LOGIN_USER_ZUID = Long.parseLong((String)request.getAttribute("loginUser"));
		String currentAppLinkName = getAppLinkName();
		try {
			String screenName = SpaceUtil.getScreenNameFromZid(LOGIN_USER_ZUID);
			
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			
			Long loginUserScope = SpaceUtil.getSpaceIdForAdminZuid(LOGIN_USER_ZUID);
			UserOf userOf = new UserOf(LOGIN_USER_ZUID);
			// Comparing the default workspace with the user's admin scope chooses between reading
			// every connected scope and reading only the default one.
			Long defaultScope = SpaceUtil.getDefaultWorkspace(LOGIN_USER_ZUID);
			// Logged in to the user's own scope: collect apps from every connected scope
			if(defaultScope != null && defaultScope.equals(loginUserScope)){ 
				for(Long scopeId : userOf.getUserOfList()){
					 // Scopes for which isC6Account is true are never read.
					 if(SpaceUtil.isC6Account(scopeId)){
			        	continue;
			        }
					try{
						ZCUsers sharedUser = pMmbi.getZCUsersByZuid(scopeId);
						// isCreatorAcc is null only when sharedUser is null, and the && below
						// short-circuits first, so the null is never unboxed.
						Boolean isCreatorAcc = sharedUser != null ? sharedUser.isCreatorAccount() : null;
						if(sharedUser != null && isCreatorAcc){
							ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",scopeId.toString());
							Long userId = zohoCreatorBean.getUserIdforAppListing(LOGIN_USER_ZUID);
							// A null user ID means this scope gives the user no app listing, so
							// the scope is skipped.
							if(userId == null){
								continue;
							}
							else if(scopeId.equals(loginUserScope)){
								ZCApps ownAccApps = zohoCreatorBean.getZCApps();
								Iterator<ApplicationInfo> personalApps = ownAccApps.getPersonalApps(userId);
								appendApplicationDetails(Applications, currentAppLinkName, personalApps, sharedUser.getScreenName(), PERSONAL_APP_TYPE);
							}
							else{
								HashMap<Long, Map<String, String>> appDetails = null;
								// Per-user app details are fetched only for organisation accounts;
								// otherwise getSharedApps receives null.
								if(sharedUser.getIsOrg()){
									appDetails = zohoCreatorBean.getAppDetailsForUserId(userId);
								}
								ZCApps  otherAccApps = zohoCreatorBean.getZCApps();
								Iterator<ApplicationInfo> sharedApps = otherAccApps.getSharedApps(userId, appDetails);
								appendApplicationDetails(Applications, currentAppLinkName, sharedApps, sharedUser.getScreenName(), SHARED_APP_TYPE);
							}
						}
					}
					catch(Exception exep){
						// A failure in one scope is logged and the loop goes on to the next scope,
						// so other scopes' apps are still listed.
						PRINT_LOGS.log(Level.SEVERE,"[EDITMODE_APPLISTING] :: Excpetion in connecting Scope ::"+scopeId,exep);
					}
				} 
			}
			else{
				// Otherwise only the apps shared in the default scope are listed
				try{
					// Any exception in this branch goes to the catch below, which leaves no apps
					// from this scope in the list.
					if(!SpaceUtil.isC6Account(defaultScope)){
						ZCUsers sharedUser = pMmbi.getZCUsersByZuid(defaultScope);
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",defaultScope.toString());
						Long userId = zohoCreatorBean.getUserIdforAppListing(LOGIN_USER_ZUID);
						HashMap<Long, Map<String, String>> appDetails = null;
						if(sharedUser.getIsOrg()){
							appDetails = zohoCreatorBean.getAppDetailsForUserId(userId);
						}
						ZCApps  otherAccApps = zohoCreatorBean.getZCApps();
						Iterator<ApplicationInfo> sharedApps = otherAccApps.getSharedApps(userId, appDetails);
						appendApplicationDetails(Applications, currentAppLinkName, sharedApps, sharedUser.getScreenName(), SHARED_APP_TYPE);
					}
				}
				catch(Exception exep){
					PRINT_LOGS.log(Level.SEVERE,"[EDITMODE_APPLISTING] :: Excpetion in connecting Scope ::"+defaultScope,exep);
				}
			}
			
			// Newest applications first
			Collections.sort(Applications,new Comparator<Object>() {
					@Override
					public int compare(Object j1, Object j2) {
						try{
							final JSONObject f1 = (JSONObject) j1;
							final JSONObject f2 = (JSONObject) j2;
							return (f2.get("CREATION_DATE").toString()).compareTo(f1.get("CREATION_DATE").toString());
						}
						catch(Exception exep){
							PRINT_LOGS.log(Level.SEVERE,"[EDITMODE_APPLISTING] :: Excpetion while sorting Applications ::",exep);
							return 0;
						}
					}
			});
			
			// For a sandbox app, its production app is moved to the top of the list
			ZCApplication currApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName);
			if(SandboxUtil.isSandboxApp(currApp)){
				ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(SandboxUtil.getProductionAppId(currApp.getApplicationId()));
				// The loop breaks right after changing the list, so the for-each iterator is never
				// advanced over a modified list.
				for(JSONObject appJson : Applications){
					if(productionApp.getApplicationLinkName().equals(appJson.get("APPLICATION_LINK_NAME"))){
						Applications.remove(appJson);
						Applications.add(0, appJson);
						break;
					}
				}
			}
			
			// The count is taken before truncation. For example, 35 matching apps give 20 entries
			// in APPLICATIONS and 35 in NO_OF_APPLICATIONS.
			int noOfApps = Applications.size();
			Applications = noOfApps > 20 ? Applications.subList(0, 20) : Applications;
			responseJSON.put("APPLICATIONS", Applications);
			responseJSON.put("NO_OF_APPLICATIONS",noOfApps);
			responseJSON.put("SCREEN_NAME",screenName);  
			// Output is written only when every earlier step succeeds; an exception reaching the
			// outer catch is logged and nothing is printed.
			response.setContentType("application/json;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print(responseJSON);
		} catch (Exception exep) {
			PRINT_LOGS.log(Level.SEVERE,"[EDITMODE_APPLISTING] :: Exception in fetching apps for the User ZUID :: "+LOGIN_USER_ZUID,exep);
		}
	}
	
	/**
	 * Adds one JSON object per qualifying app to allApps, in iterator order. Type 1 accepts every
	 * app; other types need the user to be an administrator, developer or owner of the app. The
	 * app whose link name equals currentAppLinkName is always left out.
	 */
	public static void appendApplicationDetails(List<JSONObject> allApps,String currentAppLinkName, Iterator<ApplicationInfo> dashboardApps,String screenName,int applicationType){
		
		String editModeUrl = "";
        while(dashboardApps.hasNext()){
            ApplicationInfo dashboardApp = dashboardApps.next();
            try{
            	if( (applicationType == 1) || (dashboardApp.isAdministrator() || dashboardApp.isDeveloper() || dashboardApp.isApplicationOwner() )){
	                if(!currentAppLinkName.equals(dashboardApp.getAppLinkName())){
	                    JSONObject application = new JSONObject();
	                    // For example, screen name "owner" and link name "crm" give
	                    // "/appbuilder/owner/crm/edit".
	                    editModeUrl = "/appbuilder/"+screenName+"/"+dashboardApp.getAppLinkName()+"/edit";
	                    application.put("APPLICATION_NAME",dashboardApp.getAppName());
	                    application.put("APPLICATION_LINK_NAME",dashboardApp.getAppLinkName());
	                    application.put("APPLICATION_ID", dashboardApp.getAppId());
	                    String iconName = "";
	                    String iconTheme = "";
	                    // An empty icon type means no icon is set. A letter icon is built from the
	                    // app name, with type "3" and a colour chosen from that icon name.
	                    if(dashboardApp.getAppIconType().equals("")){
	                    	iconName = ZohoCreatorUtil.getAlphabetIcon(dashboardApp.getAppName());
	                    	iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconName);
	                    	application.put("APP_ICON_NAME", iconName);
		                    application.put("APP_ICON_TYPE", "3");
		                    application.put("APP_ICON_THEME",iconTheme);
		                }
	                    else{
	                    	application.put("APP_ICON_NAME", dashboardApp.getAppIconName());
		                    application.put("APP_ICON_TYPE",dashboardApp.getAppIconType());
		                    application.put("APP_ICON_THEME",dashboardApp.getAppIconTheme());
	                    }
	                    application.put("SHAREDBY_DISP_NAME",screenName);
	                    application.put("CREATION_DATE", dashboardApp.getCreationDate());
	                    application.put("EDIT_MODE_URL", editModeUrl);
	                    allApps.add(application);
	                }
            	}
            }
            catch(Exception exep){
    			// A failure on one app is logged and iteration goes on with the next app.
    			PRINT_LOGS.log(Level.SEVERE,"[EDITMODE_APPLISTING] :: Exception in fetching details for appLinkName - "+dashboardApp.getAppLinkName()+" screenName - "+screenName,exep);
    		}
        }
	}

}
