/*
 * Builds a JSON summary of the current account's production applications that the calling user can
 * reach. For each app it checks access through the app's ZCAppResource, then adds staging details
 * from the environment metadata, followed by the app's profiles and roles. The current user is
 * resolved once, from the IAM zuid to an account user id, before the loop starts.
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

	public static List<JSONObject> fetchAll() throws Exception
	{
		List<JSONObject> appList = new ArrayList<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<WebApplication> webApps = mmb.getAccount().getProductionApps();
		// Resolved outside the loop because the same user id is checked against every app's
		// resource.
		Long currentZuid = CreatorIAMUtil.getCurrentZuid();
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(currentZuid);
		for(WebApplication webApp : webApps)
		{
			JSONObject creatorappsJSON = new JSONObject();
			Long applicationId = webApp.getApplicationId();
			ZCAppResource resource = mmb.getResource(applicationId);
			// Apps where the user is neither an app user nor an administrator or developer are
			// left out entirely, not listed with empty data.
			if(!resource.isAppUser(currentUserId) && !resource.isAdministratorOrDeveloper(currentUserId))
			{
				continue;
			}
			creatorappsJSON.put("app_id", applicationId);
			creatorappsJSON.put("app_name", webApp.getApplicationName());
			boolean isStagingEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(applicationId);
			creatorappsJSON.put("is_staging_enabled", isStagingEnabled);
			if(isStagingEnabled)
			{
				JSONArray stagesArray = new JSONArray();
				AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(applicationId);
				EnvironmentsMeta envMeta = mmb.getEnvironments();
				Iterator<Environment> envIter = envMeta.getEnvironments();
				// Keyed by link name, so two non-production environments that share a link name
				// collapse into one stage and the later display name wins. Because this is a
				// HashMap, the order of stages in the output is not fixed.
				Map<String, String> envLinkNames = new HashMap<>();
				while(envIter.hasNext())
				{
					Environment environment = envIter.next();
					// Production environments are skipped, so stages lists only the other
					// environments.
					if(!environment.isProductiontEnvironment())
					{
						appEnvMeta.getAppIdForEnvironment(environment);
						envLinkNames.put(environment.getLinkName(), environment.getDisplayName());
					}
				}
				for(Map.Entry<String, String> environment : envLinkNames.entrySet())
				{
					JSONObject stageJSON = new JSONObject();
					stageJSON.put("stage_display_name", environment.getValue());
					stageJSON.put("stage_link_name", environment.getKey());
					// Both flags are written as false for every stage; this method does not look
					// up per-user stage rights.
					stageJSON.put("can_access", false);
					stageJSON.put("can_publish", false);
					stagesArray.put(stageJSON);
				}
				creatorappsJSON.put("stages", stagesArray);
			}
			List<Profiles> profilesList = resource.getUserProfileEntitiesList();
			JSONArray profilesArray = new JSONArray();
			for(Profiles profile : profilesList)
			{
				JSONObject profileJSON = new JSONObject();
				profileJSON.put("profile_id", profile.getProfileId());
				String profileName = profile.getName();
				profileJSON.put("profile_name", profileName);
				// Administrator and Developer profiles are dropped after their JSON is built, so
				// only the other profiles are listed. The match is exact and case-sensitive.
				if(profileName.equals("Administrator") || profileName.equals("Developer"))
				{
					continue;
				}
				profilesArray.put(profileJSON);
			}
			creatorappsJSON.put("profiles", profilesArray);
			List<Roles> rolesList = resource.getRoleEntitiesList();
			JSONArray rolesArray = new JSONArray();
			for(Roles role : rolesList)
			{
				JSONObject roleJSON = new JSONObject();
				roleJSON.put("role_id", role.getRoleId());
				roleJSON.put("role_name", role.getName());
				rolesArray.put(roleJSON);
			}
			creatorappsJSON.put("roles", rolesArray);
			// Each app object carries app_id, app_name, is_staging_enabled, profiles and roles,
			// and carries stages only when staging is enabled.
			appList.add(creatorappsJSON);
		}
		return appList;
	}
}
