/*
 * Lists, as JSON objects, the account's production applications in which the current user is an
 * active app user. The current ZUID is turned into a user id once, then each app is checked, and
 * apps that fail the check are left out. Each entry carries the app id as a string, the name, and
 * staging and managed flags. It also holds non-production stages, assignable profiles, roles and
 * domain-restriction details, plus the distribution type in developer-zone accounts.
 */
package com.zoho.creator.authorization.util;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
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
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorAppsResourceUtil {
	
	public static List<JSONObject> fetchAll() throws Exception {
		List<JSONObject> appList = new ArrayList<JSONObject>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<WebApplication> webApps = mmb.getAccount().getProductionApps();
		// Resolved once, outside the loop, so the same user id is tested against every
		// application.
		Long currentZuid = CreatorIAMUtil.getCurrentZuid();
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid( currentZuid );
		boolean isC6DeveloperZoneAccount = PlatformUtil.isC6DeveloperZoneAccount();
		for(WebApplication webApp : webApps) {
			JSONObject creatorappsJSON = new JSONObject();
			Long applicationId = webApp.getApplicationId();
			// Resource and application metadata are loaded before the access check, even for apps
			// that end up omitted.
			ZCAppResource resource = mmb.getApplication(applicationId).getResource();
			ZCApplication zcApp = mmb.getApplication( applicationId );
			if (
					AppUserHelperImpl.getInstance().isActiveAppUser(applicationId, currentUserId) 
					
				) {
				creatorappsJSON.put("app_id", String.valueOf(applicationId));
				creatorappsJSON.put("app_name",webApp.getApplicationName());
				boolean isStagingEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(applicationId);
				creatorappsJSON.put("is_staging_enabled", isStagingEnabled);
				creatorappsJSON.put("is_managed_app", zcApp.isManagedApp() );
				if( isStagingEnabled ){
					JSONArray stagesArray = new JSONArray(); 
					AppEnvironmentsMeta appEnvMeta  = (AppEnvironmentsMeta)  mmb.getAppEnvironmentsMeta( applicationId );
					EnvironmentsMeta envMeta = (EnvironmentsMeta)  mmb.getEnvironments();
					Iterator<Environment> envIter = envMeta.getEnvironments();
					// The map is keyed by link name, so environments sharing a link name collapse
					// into one stage that keeps the last display name seen. HashMap iteration
					// means stage order is not fixed.
					Map<String,String> envLinkNames = new HashMap<String,String>();
					while ( envIter.hasNext() ){
						Environment environment = (Environment) envIter.next();
						// The production environment is skipped, so only the other environments
						// become stages.
						if ( !environment.isProductiontEnvironment() ){
							appEnvMeta.getAppIdForEnvironment(environment);
							envLinkNames.put(environment.getLinkName(), environment.getDisplayName() );
						}
					}
					for ( Map.Entry<String, String> environment : envLinkNames.entrySet() ){
						JSONObject stageJSON = new JSONObject();
						stageJSON.put("stage_display_name", environment.getValue() );
						stageJSON.put("stage_link_name", environment.getKey() );
						// Both stage flags are written as false here whatever the user's real
						// access.
						stageJSON.put("can_access", false );
						stageJSON.put("can_publish", false );
						stagesArray.put( stageJSON );
					}
					creatorappsJSON.put("stages", stagesArray );
				}
				/* Profiles Specific*/
				List<Profiles> profilesList = resource.getUserProfileEntitiesList();
				JSONArray profilesArray = new JSONArray();
				for(Profiles profile : profilesList) {
					JSONObject profileJSON = new JSONObject();
					profileJSON.put("profile_id",String.valueOf(profile.getProfileId()));
					String profileName = profile.getName();
					profileJSON.put("profile_name",profileName);
					// Profiles named exactly "Administrator" or "Developer" are left out; every
					// other profile is listed.
					if(!profileName.equals("Administrator") && !profileName.equals("Developer")) {
						profilesArray.put(profileJSON);
					}
				}
				creatorappsJSON.put("profiles", profilesArray);
				
				/* Roles Specific*/
				List<Roles> rolesList = resource.getRoleEntitiesList();
				JSONArray rolesArray = new JSONArray();
				for(Roles role : rolesList) {
					JSONObject roleJSON = new JSONObject();
					roleJSON.put("role_id",String.valueOf(role.getRoleId()));
					roleJSON.put("role_name",role.getName());
					rolesArray.put(roleJSON);
				}
				creatorappsJSON.put("roles", rolesArray);
				creatorappsJSON.put("is_domain_restriction_enabled", zcApp.isDomainRestrictionEnabled() );
				// Allowed domains are added only when restriction is on; otherwise the key is
				// absent from the entry.
				if ( zcApp.isDomainRestrictionEnabled() ){
					creatorappsJSON.put("allowed_domains", ShareSettingsUtil.getAllowedDomainsForApp( zcApp.getApplicationId() ) );
					
				}
				if ( isC6DeveloperZoneAccount ) {
					// A missing distribution type stays null, and org.json's put with a null value
					// leaves the key out of the entry.
					String appDistributionType = Optional.ofNullable(mmb.getApplication(applicationId).getDevZoneAppType()).map(DevZoneConstants.DistributionType::getStrValue).orElse(null);
					creatorappsJSON.put("app_distribution_type",appDistributionType);
				}
				appList.add(creatorappsJSON);
			} 
		}
		return appList;
	}
		
}
