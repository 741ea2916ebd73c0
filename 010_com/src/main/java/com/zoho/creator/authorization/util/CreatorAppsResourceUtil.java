/*
 * Builds a JSON summary of the account's production applications that the current user can reach.
 * fetchAll resolves the caller's zuid to an account user id once, then checks membership for each
 * production app. Only apps where that user is an app user, administrator or developer produce an
 * entry. Each entry holds the id and name, staging and managed flags, the non-production stages,
 * profiles, roles, domain-restriction settings and, on developer-zone accounts, the distribution
 * type. Apps the user cannot reach are skipped, so the list can be shorter than the app list or
 * empty.
 */
package com.zoho.creator.authorization.util;

import com.zoho.creator.devzone.constants.DevZoneConstants;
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
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorAppsResourceUtil {

	/**
	 * Returns one object per reachable app, in the order getProductionApps yields them. Exceptions
	 * from the lookups propagate, so a failure on one app aborts the whole list rather than
	 * skipping that app.
	 */
	public static List<JSONObject> fetchAll() throws Exception{
		List<JSONObject> appList=new ArrayList<JSONObject>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<WebApplication> webApps = mmb.getAccount().getProductionApps();
		// The zuid is mapped to a user id once, before the loop, because the membership checks on
		// each resource take the user id.
		Long currentZuid=CreatorIAMUtil.getCurrentZuid();
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(currentZuid);
		// Read once for the whole account; it decides whether every entry gets
		// app_distribution_type.
		boolean isC6DeveloperZoneAccount = PlatformUtil.isC6DeveloperZoneAccount();
		for(WebApplication webApp : webApps){
			JSONObject creatorappsJSON = new JSONObject();
			Long applicationId = webApp.getApplicationId();
			ZCAppResource resource = mmb.getApplication(applicationId).getResource();
			ZCApplication zcApp = mmb.getApplication(applicationId);
			// Apps failing both checks add nothing to the result.
			if(resource.isAppUser(currentUserId) || resource.isAdministratorOrDeveloper(currentUserId)){
				// Ids go out as strings, as profile_id and role_id do below; for example
				// 4000000012345 becomes "4000000012345".
				creatorappsJSON.put("app_id",String.valueOf(applicationId));
				creatorappsJSON.put("app_name",webApp.getApplicationName());
				boolean isStagingEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(applicationId.longValue());
				creatorappsJSON.put("is_staging_enabled",isStagingEnabled);
				creatorappsJSON.put("is_managed_app",zcApp.isManagedApp());
				// The stages key exists only when staging is enabled, so consumers must treat a
				// missing stages key as no stages.
				if(isStagingEnabled) {
					JSONArray stagesArray = new JSONArray();
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(applicationId);
					EnvironmentsMeta envMeta = mmb.getEnvironments();
					Iterator<Environment> envIter = envMeta.getEnvironments();
					// Keyed by link name, so two non-production environments with the same link
					// name collapse into one stage and the later display name wins; being a
					// HashMap, the stages order need not follow the environment order.
					Map<String, String> envLinkNames = new HashMap<>();
					while (envIter.hasNext()) {
						Environment environment = envIter.next();
						// The production environment is left out, so stages lists only the other
						// environments.
						if(!environment.isProductiontEnvironment()) {
							appEnvMeta.getAppIdForEnvironment(environment);
							envLinkNames.put(environment.getLinkName(), environment.getDisplayName());
						}
					}
					for (Map.Entry<String, String> environment : envLinkNames.entrySet()) {
						JSONObject stageJSON = new JSONObject();
						stageJSON.put("stage_display_name",environment.getValue());
						stageJSON.put("stage_link_name",environment.getKey());
						// Both flags are written as false for every stage; nothing in this method
						// sets them true.
						stageJSON.put("can_access", false);
						stageJSON.put("can_publish", false);
						stagesArray.put(stageJSON);
					}
					creatorappsJSON.put("stages", stagesArray);
				}
				List<Profiles> profilesList = resource.getUserProfileEntitiesList();
				JSONArray profilesArray=new JSONArray();
				for(Profiles profile : profilesList){
					JSONObject profileJSON=new JSONObject();
					profileJSON.put("profile_id",String.valueOf(profile.getProfileId()));
					String profileName = profile.getName();
					profileJSON.put("profile_name",profileName);
					// Profiles named exactly Administrator or Developer (case-sensitive) are
					// dropped, so a list holding only those two gives an empty profiles array.
					if(!profileName.equals("Administrator") && !profileName.equals("Developer")){
						profilesArray.put(profileJSON);
					}
				}
				creatorappsJSON.put("profiles",profilesArray);
				List<Roles> rolesList = resource.getRoleEntitiesList();
				JSONArray rolesArray=new JSONArray();
				// Unlike profiles, every role is listed without filtering.
				for(Roles role : rolesList){
					JSONObject roleJSON=new JSONObject();
					roleJSON.put("role_id",String.valueOf(role.getRoleId()));
					roleJSON.put("role_name",role.getName());
					rolesArray.put(roleJSON);
				}
				creatorappsJSON.put("roles",rolesArray);
				creatorappsJSON.put("is_domain_restriction_enabled",zcApp.isDomainRestrictionEnabled());
				// allowed_domains appears only when restriction is on.
				if(zcApp.isDomainRestrictionEnabled()){
					creatorappsJSON.put("allowed_domains", ShareSettingsUtil.getAllowedDomainsForApp(zcApp.getApplicationId()));
				}
				if(isC6DeveloperZoneAccount){
					creatorappsJSON.put("app_distribution_type", DevZoneConstants.DistributionType.getStrValue(MetaManagerBeanImpl.getInstance().getApplication(applicationId).getDevZoneAppType()));  // No I18N
				}
				appList.add(creatorappsJSON);
			}
		}
		return appList;
	}
}
