/*
 * Prepares the pages for importing into an application, building on HomePage's request and
 * value-stack helpers. showImportAppPage uses the application named by the appLinkName parameter;
 * without the parameter it lists the account's production apps and picks the first. For an
 * organisation, that list is limited to apps where the login user is an active user and an
 * administrator or app-admin maintainer. It pushes the app list and the chosen app's forms onto
 * the value stack. Any exception is logged and yields the "importapp" result.
 */
package com.zoho.creator.home.action;

import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GAppsIntegration extends HomePage{
	private static Logger logger = Logger.getLogger(GAppsIntegration.class.getName());
   public String showImportPage(){
	   return "import";
   }
   
   public String showImportAppPage(){
	   try{
		   MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		   ZCAccount account = mmbi.getAccount();
		   String appLinkName = request.getParameter("appLinkName");
		   if(appLinkName==null)
		   {
			   // An absent isOrg attribute counts as false.
			   boolean isOrg = request.getAttribute("isOrg") == null ? false :  (Boolean) request.getAttribute("isOrg");
			   if(isOrg)
			   {
			   	List<WebApplication> adminApps = new ArrayList<>();
			   	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(getLoginUserEmail());
			   	for(WebApplication app:account.getProductionApps())
			   	{	
					AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
					mmbi.getApplication(app.getApplicationId()).getResource();
					// Both checks must pass: the user must be active in the app and hold the
					// ADMINISTRATOR or APP_ADMIN maintainer permission.
					if(appUserHelper.isActiveAppUser(app.getApplicationId(), loginUserId) && appUserHelper.isActiveAppMaintainer(app.getApplicationId(), loginUserId,List.of(AppUser.AppMaintainerPermission.ADMINISTRATOR,AppUser.AppMaintainerPermission.APP_ADMIN)))
						adminApps.add(app);
			    }
			   	addToValueStack("APPS", adminApps);
			   	// The first qualifying app is the default selection; on an empty list get(0)
			   	// throws, and the catch returns "importapp".
			   	appLinkName = adminApps.get(0).getLinkName();
			   }
			   else
			   {
				 List<WebApplication> apps = account.getProductionApps();
				 addToValueStack("APPS", apps);
				 appLinkName = apps.get(0).getLinkName();
			   }
		   }
		   ZCApplication app = mmbi.getApplication(appLinkName);
		   addToValueStack("FORMS", app.getFormEntitiesList());
		   // This re-reads the parameter rather than the local, because the local may have been
		   // filled with the default app.
		   if(request.getParameter("appLinkName") == null)
			   return "importapp";   
		   else
			   return "importform";
	   } catch(Exception e)
	   {
		   // Whatever was already pushed onto the value stack stays there when the fallback page
		   // is returned.
		   logger.log(Level.SEVERE, e.getMessage(), e);
		   return "importapp";
	   }
	   
   }
}
