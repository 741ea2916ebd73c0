/*
 * Lists the production apps of the current account that the current user can reach, as one JSON
 * object per app. Each object holds the app id and name, a staging flag, and the non-production
 * environments when staging is on. It also holds the app's roles and its profiles, minus
 * Administrator and Developer.
 */
package com.zoho.creator.authorization.util;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorAppsResourceUtil {
	
	
	/**
	 * Resolves the user id once from the current zuid and reuses it for every app.
	 */
	public static List<JSONObject> fetchAll() throws Exception {
		List<JSONObject> appList = new ArrayList<JSONObject>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<WebApplication> webApps = mmb.getAccount().getProductionApps();
		Long currentZuid = CreatorIAMUtil.getCurrentZuid();
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(currentZuid);	
		for (WebApplication webApp : webApps) {
			boolean isStagingEnabled = false;
			JSONObject creatorappsJSON = new JSONObject();
			Long applicationId = webApp.getApplicationId();
			ZCAppResource resource = mmb.getApplication(applicationId).getResource();

			boolean isUser = resource.isAppUser(currentUserId);

			// Skip apps where the current user is neither a user nor an administrator/developer
			if (!isUser && !resource.isAdministratorOrDeveloper(currentUserId)) {
				continue;
			}
			
			creatorappsJSON.put("app_id", applicationId);
			creatorappsJSON.put("app_name", webApp.getApplicationName());
			// Stage entries are added only when environments are enabled for this app; otherwise
			// the JSON has no "stages" key.
			isStagingEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(applicationId);
			creatorappsJSON.put("is_staging_enabled", isStagingEnabled);
			if(isStagingEnabled) {
				JSONArray stagesArray = new JSONArray();
				AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(applicationId);
				EnvironmentsMeta envMeta = mmb.getEnvironments();
				Iterator<Environment> envIter = envMeta.getEnvironments();
				// Keyed by link name, so two environments sharing a link name yield one stage
				// carrying the later display name. HashMap iteration leaves stage order
				// unspecified.
				Map<String, String> envLinkNames = new HashMap<String, String>();
				while(envIter.hasNext()) {
					Environment environment = envIter.next();
					if(!environment.isProductiontEnvironment()) {
						appEnvMeta.getAppIdForEnvironment(environment);
						envLinkNames.put(environment.getLinkName(),environment.getDisplayName());
					}
				}
				for(Map.Entry<String, String> environment : envLinkNames.entrySet()) {
					JSONObject stageJSON = new JSONObject();
					stageJSON.put("stage_display_name",environment.getValue());
					stageJSON.put("stage_link_name",environment.getKey());
					// Both permissions are written as false for every stage.
					stageJSON.put("can_access",false);
					stageJSON.put("can_publish",false);
					stagesArray.put(stageJSON);
				}
				creatorappsJSON.put("stages", stagesArray);
			}
			List<Profiles> list = resource.getUserProfileEntitiesList();
			JSONArray profilesArray = new JSONArray();
			for (Profiles profile : list) {
				JSONObject profileJSON = new JSONObject();
				profileJSON.put("profile_id", profile.getProfileId());
				String profileName = profile.getName();
				profileJSON.put("profile_name", profileName);
				// Exact, case-sensitive match. "Administrator" is dropped, but "administrator" is
				// kept.
				if(!profileName.equals("Administrator") && !profileName.equals("Developer")) {
					profilesArray.put(profileJSON);
				}
				
			}
			creatorappsJSON.put("profiles", profilesArray);
			List<Roles> roleslist = resource.getRoleEntitiesList();
			JSONArray rolesArray = new JSONArray();
			for (Roles role : roleslist) {
				JSONObject roleJSON = new JSONObject();
				roleJSON.put("role_id", role.getRoleId());
				roleJSON.put("role_name", role.getName());
				rolesArray.put(roleJSON);
			}
			creatorappsJSON.put("roles", rolesArray);
			appList.add(creatorappsJSON);
		}
		return appList;
	}
}
