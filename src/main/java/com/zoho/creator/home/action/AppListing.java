/*
 * Prepares the app-listing page for the logged-in user by walking the account's production apps
 * and pushing the results onto the value stack. For each app whose service matches, it reads the
 * advanced-share setting and may load per-app translation properties before building the app's
 * display name. It then sorts the app into an admin, developer or shared bucket, or leaves it out.
 * Translation state is set inside each iteration and must be cleared before the next app, so one
 * app's language never leaks into another's name. Only the admin list is published in full; the
 * other buckets feed existence flags only.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class AppListing extends HomePage {
	
	private static final long serialVersionUID = -5627243255018646089L;
	/**
	 * Static helper used for the developer check; the admin check fetches the same singleton
	 * through getInstance() instead.
	 */
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

	/**
	 * Returns SUCCESS once every value-stack entry is set, or ERROR if any step throws, including
	 * a JSON parse failure of a translation file.
	 */
	public String portalApps() {
		
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmbi.getAccount();
			List<HashMap<String,Object>> adminApps =new ArrayList<>();
			List<HashMap<String,Object>> developerApps =new ArrayList<>();
			List<WebApplication> sharedApps = new ArrayList<>();
			Long loginUserId=ZCAccountUsers.getInstance().getUserIdFromEmailid(getLoginUserEmail());
			Locale locale = request.getLocale();
			
			Map<Long,HashMap<String,Application_Languages>> appLanguages = account.getAppLanguages();
			Map<String,Long> appOwnersMap = account.getProductionAppsOwnerMap();
			
			// When this feature check is off, property 516 is never read and every app reports
			// isadvanceshare as false.
			boolean isNewShare = FeatureUtil.isFeatureEnabled(208);
			for (WebApplication app : account.getProductionApps()) {
				boolean isAdvShareEnabled=false;
				// Apps of any other service are skipped before any translation state is set, so
				// skipping the cleanup at the loop's end is harmless.
				if(!app.getService().equals(ServiceUtil.getCurrentServiceType()) && !app.getService().equals(ServiceUtil.SERVICE_TYPE_ZOHOSHEET))
				{
					continue;
				}
				if(isNewShare)
				{
					String advShare = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 516);
					if(advShare!=null)
					{
						// parseBoolean yields true only for "true" in any letter case; any other
						// stored value counts as false.
						isAdvShareEnabled=Boolean.parseBoolean(ApplicationProperties.getAppProperty(null, app.getApplicationId(), 516));
					}
				}
				
				Map<String,Application_Languages> appLanguageMap = appLanguages.get(app.getApplicationId());
				String language = null;
				// A language is resolved only for apps with at least one language entry. "browser"
				// maps to the request locale (fr-FR gives "fr"), "user" to the loginUserLanguage
				// request attribute, and a null result falls back to the locale. Any other stored
				// value is used as the language key as it stands.
				if(appLanguageMap!=null && !appLanguageMap.isEmpty())
				{
					language = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 1005);
					if("browser".equals(language))
					{
						language = locale.getLanguage();
					}
					else if("user".equals(language))
					{
						language=(String)request.getAttribute("loginUserLanguage");
					}
					if(language==null){
						language = locale.getLanguage();
					}
					
				}
				// A non-null language implies appLanguageMap is non-null, because language is only
				// assigned inside the branch above.
				if(language!=null){
					
					// Translation is applied only when the entry exists, is enabled and has a file
					// id; otherwise names are built without it.
					Application_Languages appLanguage = appLanguageMap.get(language);
					if(appLanguage!=null && appLanguage.getStatus()){
						Long fileId = appLanguage.getFileId();
						if(fileId!=null){
							String templatecontent = TemplatesUtil.getInstance().getFileContent(fileId);
							JSONObject translationProperties = new JSONObject(templatecontent);
							TranslationUtil.setTraslationProperties(translationProperties);
							TranslationUtil.setTraslationStatus(Boolean.TRUE);
						}
					}
				}
				
				ZCApplication zcApp = mmbi.getApplication(app.getApplicationId());
				ZCAppResource resource= zcApp.getResource();
				Long appOwnerId=appOwnersMap.get(app.getLinkName());
				// Apps with an owner are listed only if the user owns them or is an active user of
				// them; the rest are dropped from every bucket.
				if(appOwnerId==null || appOwnerId.equals(loginUserId)|| AppUserHelperImpl.getInstance().isActiveAppUser(app.getApplicationId(),loginUserId)) {
	        		// APP_ADMIN appears in both permission lists, but this check runs first, so an
	        		// app admin is always placed in the admin bucket.
	        		if(AppUserHelperImpl.getInstance().isAppMaintainer(app.getApplicationId(), loginUserId, List.of(AppUser.AppMaintainerPermission.APP_OWNER, AppUser.AppMaintainerPermission.ADMINISTRATOR,AppUser.AppMaintainerPermission.APP_ADMIN))) {
	            	HashMap<String,Object> map = new HashMap<String,Object>();
	            	map.put("status",app.getStatus());
	            	map.put("applicationName",TranslationUtil.getRebrandValue("App."+app.getApplicationId(), app.getApplicationName()));
	            	map.put("linkName",app.getLinkName());
	            	map.put("creationDate",app.getCreationDate());
	            	map.put("applicationId",app.getApplicationId());
	            	map.put("isadvanceshare",isAdvShareEnabled);
	            	map.put("isAppOwner",appOwnerId!=null ? appOwnerId.equals(loginUserId) : false);
	            	map.put("isManagedApp", zcApp.isManagedApp());
	    			adminApps.add(map);
	            } else if(appUserHelper.isAppMaintainer(resource.getApplicationId(), loginUserId, Arrays.asList(new AppUser.AppMaintainerPermission[] {AppUser.AppMaintainerPermission.DEVELOPER,AppUser.AppMaintainerPermission.APP_ADMIN}))){
	            	HashMap<String,Object> map = new HashMap<String,Object>();
	            	map.put("status",app.getStatus());
	            	map.put("applicationName",TranslationUtil.getRebrandValue("App."+app.getApplicationId(), app.getApplicationName()));
	            	map.put("linkName",app.getLinkName());
	            	map.put("creationDate",app.getCreationDate());
	            	map.put("applicationId",app.getApplicationId());
	            	map.put("isadvanceshare",isAdvShareEnabled);
	            	map.put("isManagedApp", zcApp.isManagedApp());
	            	developerApps.add(map);
	            }else{
	            	// Shared apps are collected only to set the ISSHAREDAPPSEXISTS flag; their
	            	// details are never published.
	            	sharedApps.add(app);
	            }
        		}
				// Clear the per-thread translation state set for this app
				TranslationUtil.traslationProperties.remove();
				TranslationUtil.hasTranslation.remove();
			}
			// Only adminApps goes into APPS; developer and shared apps appear solely as boolean
			// flags.
			Map<String ,List<HashMap<String,Object>>> apps = new HashMap<String ,List<HashMap<String,Object>>>();
			apps.put("adminApps", adminApps);
			addToValueStack("ISSHAREDAPPSEXISTS", ! sharedApps.isEmpty());
			addToValueStack("ISMYAPPSEXISTS", ! adminApps.isEmpty());
			addToValueStack("ISDEVLEOPERAPPSEXISTS", ! developerApps.isEmpty());
			addToValueStack("ISSHAREDAPPS", false);
			addToValueStack("ISNEWSHARE", isNewShare);
			addToValueStack("ISMYAPPS", true);
			addToValueStack("APPS",apps);
			addToValueStack("sharedBy", (getSharedBy()));
			addToValueStack("sharedByDisp", (getSharedByDisp()));
			addToValueStack("planName",ZCPlanMeta.getInstance().getCurrentPlanNo()+"");
			// App creation is offered only when both the permission processor and the Zoho One
			// check allow it.
			addToValueStack("isCreateAppPermitted",UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(getLoginUserEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(getLoginUserZuid(), null));
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception",ex);
			return ERROR;
		}
		finally {
			// Repeats the per-app cleanup so the translation state is cleared even when an
			// exception leaves the loop early.
			TranslationUtil.traslationProperties.remove();
			TranslationUtil.hasTranslation.remove();
		}
		return SUCCESS;
    }
	
	

}
