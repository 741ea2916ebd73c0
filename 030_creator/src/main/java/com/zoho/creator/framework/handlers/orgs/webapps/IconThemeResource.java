/*
 * Handles a REST create request that stores an application's icon name, type and theme as app
 * properties, using the org id from the URI as the owner. create finds the app from the "webapps"
 * link name. For icon type 3 it checks the icon name and trims it. It then hands the values to
 * setAppIcon: once per environment's app id when the new sandbox feature and environments are both
 * on for the app, otherwise once for the app itself. The reply is a small JSON status object, or
 * null if anything throws.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class IconThemeResource extends ICRESTResourceHandler{
	 private static final Logger LOGGER = Logger.getLogger(IconThemeResource.class.getName());
	 public WriteResourceObject create(ICRESTUri  uri, ResourceObject resourceObject){
		try{
			Long sharedBy = Long.parseLong(String.valueOf(uri.getResourceIdentifer("orgs")));
			String appLinkName = uri.getResourceIdentifer("webapps").toString();
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			String iconType = (String) resourceObject.get("app_icon_type");
			String appIconName = (String) resourceObject.get("app_icon_name");
			String appIconTheme = (String) resourceObject.get("app_icon_theme");
			// parseInt throws for a null or non-numeric type; the catch below absorbs it and
			// create returns null.
			if(Integer.parseInt(iconType) == 3){
				// Only letters A to Z in either case pass, so names with digits, spaces or nothing
				// at all get a FAILURE status and no property is written.
				if(!appIconName.matches("^[a-zA-Z]+$")){
					DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"FAILURE\"}"));
					WriteResourceObject wro = new WriteResourceObject(uri);
					wro.setResourceObject(response);
					return wro;
				}
				// Keeps at most the first three letters, so "Sales" is stored as "Sal" while "Ab"
				// stays "Ab".
				appIconName = appIconName.length() > 3 ? appIconName.substring(0,3) : appIconName;		
			}
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
				// Each environment maps to its own app id, so the same three properties are
				// written once for every environment.
				Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
				while (envIter.hasNext()) {
					Environment environment = envIter.next();
					Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
					setAppIcon(environmentAppId, sharedBy, appIconName, iconType, appIconTheme);
				}
			}
			else {
				setAppIcon(appId, sharedBy, appIconName, iconType, appIconTheme);
			}
			DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"SUCCESS\"}"));
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.setResourceObject(response);
			return wro;
		}catch(Exception dex){
			LOGGER.log(Level.SEVERE,"Exception ",dex);
		}
	   return null;
	 }
	private void setAppIcon(Long appId, Long sharedBy, String appIconName, String iconType, String appIconTheme) throws Exception {
		// Property ids: 16 = icon name, 15 = icon type, 17 = icon theme
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 16, appIconName);
		ApplicationProperties.addOrUpdateAppProperty(sharedBy,appId, 15, iconType);
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 17, appIconTheme);
	}
}
