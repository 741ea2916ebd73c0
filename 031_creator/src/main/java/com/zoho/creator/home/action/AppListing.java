/*
 * Builds the data for the portal's app listing page. Each production app of the current service
 * type or of the sheet service is put into an admin, developer or shared bucket by the login
 * user's role, and apps owned by others that the user cannot use are skipped. Before an app's
 * display name is rebranded, its translation file is loaded into TranslationUtil's static state.
 * That state is cleared after each app and again in finally, so one app's translation never
 * carries into the next app or request. Flags and the admin list then go onto the value stack, and
 * the method returns "success", or "error" after logging any exception.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class AppListing extends HomePage{
    
	private static final long serialVersionUID = -5627243255018646089L;


	public String portalApps()
    {              
		try{	
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();       	
			ZCAccount account = mmbi.getAccount();
		    List<HashMap<String,Object>> adminApps = new ArrayList<HashMap<String,Object>>();
		    List<HashMap<String,Object>> developerApps = new ArrayList<>();	
		    List<WebApplication> sharedApps = new ArrayList<>();
		    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(getLoginUserEmail());
		    Locale locale = this.request.getLocale();
			Map<Long, HashMap<String, Application_Languages>> appLanguages = account.getAppLanguages();
		    Map<String, Long> appOwnersMap = account.getProductionAppsOwnerMap();
			// The result decides whether the advanced-share property is read for each app, and it
			// is also passed to the view as ISNEWSHARE.
			boolean isNewShare = FeatureUtil.isFeatureEnabled(208);
		for(WebApplication app:account.getProductionApps())
		{
			boolean isAdvShareEnabled = false;
			if(app.getService().equals(ServiceUtil.getCurrentServiceType()) || app.getService().equals(ServiceUtil.SERVICE_TYPE_ZOHOSHEET))
			{
				if(isNewShare)
				{
					String advShare = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 516);
					// An absent property leaves the flag false, and so does any stored value other
					// than "true" in any letter case.
					if( advShare!= null ) {
						isAdvShareEnabled = Boolean.parseBoolean(ApplicationProperties.getAppProperty(null, app.getApplicationId(), 516)); 
					}
				}
				
				HashMap<String, Application_Languages> appLanguageMap = appLanguages.get(app.getApplicationId());
				String language = null;
				// The language stays null when the app has no languages, which keeps the
				// appLanguageMap lookup below from running on a null map. Otherwise "browser"
				// takes the request locale, "user" takes the loginUserLanguage request attribute,
				// and any other value is used as the language key as is. A null result falls back
				// to the locale's language.
				if(appLanguageMap != null && !appLanguageMap.isEmpty()){
					language = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 1005);
					if("browser".equals(language)){
						language = locale.getLanguage();
					} else if("user".equals(language)){
						language = (String) request.getAttribute("loginUserLanguage");
					} 
					if(language == null){
						language = locale.getLanguage();
					}
				}
				if(language != null){
					Application_Languages appLanguage = appLanguageMap.get(language);
					// Only an enabled language that has a file id loads a translation. If the file
					// content does not parse as JSON, the exception reaches the catch and the
					// whole page returns "error".
					if(appLanguage != null && appLanguage.getStatus()){
						Long fileId = appLanguage.getFileId();
						if(fileId != null){
							String templatecontent = TemplatesUtil.getInstance().getFileContent(fileId);
							JSONObject translationProperties = new JSONObject(templatecontent);
							TranslationUtil.setTraslationProperties(translationProperties);
							TranslationUtil.setTraslationStatus(true);
						}
					}
				}
	 	        ZCResource resource = mmbi.getResource(app.getApplicationId());
	 	        Long appOwnerId = appOwnersMap.get(app.getLinkName()); 
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
				ZCUniqueComponents zcuniqueComponents = zohoCreatorBean.getUniqueComponents(app.getApplicationId());
				boolean hasManagedComponents = false;
				if(zcuniqueComponents != null)
				{
					hasManagedComponents = zcuniqueComponents.hasManagedComponents();
				}
	 	        // apps owned by someone else that the login user cannot access are skipped
	 	        if(appOwnerId != null && !appOwnerId.equals(loginUserId) && !resource.isAppUser(loginUserId))
	 	        {
	 	        	// These are cleared here because continue skips the clearing at the end of the
	 	        	// loop body.
	 	        	TranslationUtil.traslationProperties.remove();
	 	        	TranslationUtil.hasTranslation.remove();
	 	        	continue;
	 	        }
	 	        // The owner or an administrator gets an admin entry, and isAppOwner tells the two
	 	        // apart. For example, an app missing from the owner map (appOwnerId null) passes
	 	        // the skip check, and if the user administers it, it is listed with isAppOwner
	 	        // false.
	 	        if((appOwnerId != null && appOwnerId.equals(loginUserId)) || resource.isAdministrator(loginUserId) ){ 
	 	    		
	    			HashMap<String,Object> map = new HashMap<>();
	    			map.put("status", app.getStatus());
	    			map.put("applicationName", TranslationUtil.getRebrandValue("App" + "." + String.valueOf(app.getApplicationId()), app.getApplicationName()));
	    			map.put("linkName", app.getLinkName());
	    			map.put("creationDate", app.getCreationDate());
	    			map.put("applicationId", app.getApplicationId());
					map.put("isadvanceshare",isAdvShareEnabled);
	    			map.put("isAppOwner",appOwnerId != null ? appOwnerId.equals(loginUserId) : false);	
	    			map.put("hasManagedComponents", hasManagedComponents);	
	    			adminApps.add(map);
	    	    }
	 	        else if(resource.isDeveloper(loginUserId)) {
					HashMap<String,Object> map = new HashMap<>();
	    			map.put("status", app.getStatus());
	    			map.put("applicationName", TranslationUtil.getRebrandValue("App" + "." + String.valueOf(app.getApplicationId()), app.getApplicationName()));
	    			map.put("linkName", app.getLinkName());
	    			map.put("creationDate", app.getCreationDate());
	    			map.put("applicationId", app.getApplicationId());
					map.put("isadvanceshare",isAdvShareEnabled);
	    			map.put("hasManagedComponents",hasManagedComponents);
	    			developerApps.add(map);
	 	        }
	 	        else{
	 	        	// Only whether this list is empty reaches the view, as ISSHAREDAPPSEXISTS.
	 	        	sharedApps.add(app);
	 	        }
				TranslationUtil.traslationProperties.remove();
				TranslationUtil.hasTranslation.remove();
			}
		}
			
		// Only the admin list is exposed as APPS; developer apps reach the view only through the
		// ISDEVLEOPERAPPSEXISTS flag.
		Map<String,List<HashMap<String,Object>>> apps = new HashMap<String, List<HashMap<String,Object>>>();
		apps.put("adminApps", adminApps);
		addToValueStack("ISSHAREDAPPSEXISTS",!sharedApps.isEmpty());
        addToValueStack("ISMYAPPSEXISTS",!adminApps.isEmpty());
        addToValueStack("ISDEVLEOPERAPPSEXISTS",!developerApps.isEmpty());            
		addToValueStack("ISSHAREDAPPS",false);
        addToValueStack("ISNEWSHARE",isNewShare);
		addToValueStack("ISMYAPPS",true);
		addToValueStack("APPS",apps);		
		addToValueStack("sharedBy", getSharedBy());
		addToValueStack("sharedByDisp", getSharedByDisp());		
		addToValueStack("planName", ""+ZCPlanMeta.getInstance().getCurrentPlanNo()); 		
		// Creating an app needs both the account-level permission and the ZohoOneCreatorUtil check
		// to pass.
		addToValueStack("isCreateAppPermitted", ZCAccountUsers.getInstance().isCreateAppPermitted(getLoginUserEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication( getLoginUserZuid(), null ));
        return "success";		
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Exception", ex);
		}finally{
			TranslationUtil.traslationProperties.remove();
			TranslationUtil.hasTranslation.remove();
		}
		// Reached only after an exception, once finally has cleared the translation state.
		return "error";
    }  
        


}
