/*
 * Exposes a getApps tool that lists the account's production applications for an agent, each as a
 * JSON object with its id, name and link name. execute reads the current account from the meta
 * manager, filters its production apps, and writes the survivors into an "apps" array. getAppId is
 * a separate lookup that maps a link name to its id through the editable-applications map,
 * returning null when nothing matches or the lookup fails.
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.app.AppDBQueryUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.llm_interface.agent.Tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAppsTool extends Tool  {
	
    private static final Logger LOGGER = Logger.getLogger(GetAppsTool.class.getName());
   public GetAppsTool(){
	   // The third argument is the parameter list; passing null declares none, which matches
	   // execute, as it never reads its arguments.
	   super("getApps", "Get all the applications in the given organization", null);
   }
	@Override
	public JSONObject execute(JSONObject arguments) throws Exception {
		JSONObject jsonObject = new JSONObject();
		JSONArray apps = new JSONArray();
	    List<WebApplication> allAccountApps = new ArrayList<>();
	    Stream<WebApplication> accountAppStream = null;
	    // Any failure while loading or filtering is logged and then passed on to the caller
	    // as an error.
	    try {
   		 ZCAccount creatorApps = MetaManagerBeanImpl.getInstance().getAccount();
   		 accountAppStream = creatorApps.getProductionApps().stream();
   		 accountAppStream = accountAppStream.filter(app -> {
                if (app.getAppType() != 1) {
                    return false;
                }
                // An app with no App_Environment children passes, and one with children passes
                // only if at least one of them is not in SETUP_REQUIRED status; for example, an
                // app whose only environment still needs setup is left out.
                if (app.getChildEntities("App_Environment", new String[]{"APPLICATION_ID"}).hasNext()) {
                    return app.getChildEntities("App_Environment", "APPLICATION_ID", App_Environment.statusNotEqual(Integer.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()))).hasNext();
                }
                return true;
            });
             // The stream is lazy, so the filter and its child-entity queries actually run here,
             // inside the try, and any failure they raise surfaces at this collect.
             allAccountApps = accountAppStream.collect(Collectors.toList());
	    } catch (Exception e) {
			  LOGGER.log(Level.SEVERE, "Error while fetching apps", e);
			  throw e;
	       }
		for(WebApplication webApp : allAccountApps) {
			JSONObject eachAppJson = new JSONObject();
			// The id is sent as a string rather than a number.
			eachAppJson.put("app_id", String.valueOf(webApp.getApplicationId()));
			eachAppJson.put("app_name", webApp.getApplicationName());
			eachAppJson.put("app_link_name",webApp.getLinkName());
			apps.put(eachAppJson);
		}
		jsonObject.put("apps", apps);
			
		return jsonObject;
	}
	
	 public String getAppId(String appLinkName) {
	        try {
	            LinkedHashMap<Long, JSONObject> editableApps = ShareSettingsUtil.getEditableApplications(AppDBQueryUtil.getApplicationId(appLinkName));
	            for (Long appId : editableApps.keySet()) {
	                JSONObject application = editableApps.get(appId);
	                // The map keys are application ids, and only an entry whose LINK_NAME equals
	                // the given link name exactly returns its key.
	                if (appLinkName.equals(application.get("LINK_NAME"))) {
	                    return String.valueOf(appId);
	                }
	            }
	        } catch (Exception e) {
	            // The error is logged and not rethrown, so a caller gets null both for an unknown
	            // link name and for a failed lookup.
	            LOGGER.log(Level.SEVERE, "Error while fetching appId for appLinkName: " + appLinkName, e);
	        }
	        return null;
	    } 
   
}
