/*
 * Handles a REST create request that sets a web app's icon. It reads the icon type, name, theme
 * and foreground theme from the request body and stores them as application properties. The create
 * method validates the input and rejects managed apps. It then writes either to the single app or,
 * when sandbox environments are enabled for it, to the app id mapped to each environment.
 * setAppIcon does the four property writes for one app id, and results come back as a SUCCESS or
 * FAILURE status object, while unsupported operations are raised as errors.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class IconThemeResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(IconThemeResource.class.getName());
	
	/**
	 * The request path must carry a webapps identifier holding the app link name, and the caller's
	 * space id is passed to every property write as sharedBy.
	 */
	@SuppressWarnings("unchecked")
	public WriteResourceObject create(ICRESTUri uri, ResourceObject object) throws ICRESTException {
		try {
			
			Long sharedBy = AppCreatorUtil.getZohoSpaceId();
			String appLinkName = uri.getResourceIdentifer("webapps").toString();
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long appId = zcApplication.getApplicationId();
			
			// All four body values are cast to String, so a non-string value throws here and ends
			// in the generic catch with a FAILURE status.
			String iconType = (String) object.get("app_icon_type");
			String appIconName = (String) object.get("app_icon_name");
			String appIconTheme = (String) object.get("app_icon_theme");
			String appIconForegroundTheme = (String) object.get("app_icon_foreground_theme");
			
			// parseInt fails on a null or non-numeric type, and a null name fails at matches();
			// both end in the generic catch and return a FAILURE status.
			if(Integer.parseInt(iconType) == 3) {
				if(!appIconName.matches("^[a-zA-Z]+$")) {
					DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"FAILURE\"}"));
					WriteResourceObject wro = new WriteResourceObject(uri);
					wro.setResourceObject(response);
					return wro;
				} else {
					// For type 3 the name must be letters only and is cut to at most three
					// characters, so "Sales" is stored as "Sal", while "ab1" returns FAILURE
					// before anything is written.
					appIconName = appIconName.length()>3?appIconName.substring(0, 3):appIconName;
				}
			}
			
			// This check runs after name validation, so a managed app with a bad type-3 name gets
			// a FAILURE status rather than this error.
			if(zcApplication.isManagedApp())
			{
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			    EnvironmentsMeta envMeta = mmb.getEnvironments();
			    AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
				// For platform developer accounts, a marketplace submission on the development
				// environment's app blocks the change before any environment is written.
				if (PlatformUtil.isPlatformDeveloperAccount(sharedBy)) {
		        	Long developmentAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		        	if(MarketplaceAppsUtil.hasAnySubmission(developmentAppId)) {
		        		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		        	}
		        }
						 				    
			    Iterator<Environment> envIter = envMeta.getEnvironments();
			    while(envIter.hasNext()) {
			    	Environment environment = envIter.next();
			    	// appId is reassigned to each environment's app id, whose properties are
			    	// written and whose stored icons are then deleted through AppIconUtil.
			    	appId = appEnvMeta.getAppIdForEnvironment(environment);
			    	setAppIcon(appId, sharedBy, appIconName, iconType, appIconTheme, appIconForegroundTheme);
			    	
			    	AppIconUtil.deleteAppIcons(appId);
			    }
			} else {
				setAppIcon(appId, sharedBy, appIconName, iconType, appIconTheme, appIconForegroundTheme);
			}
			
			DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"SUCCESS\"}"));
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.setResourceObject(response);
			return wro;
		}
		catch (ICRESTException icrestException) {
			throw icrestException;
		}
		catch (Exception dex) {
			LOGGER.log(Level.SEVERE, "Exception ", dex);
		}
		// Reached only after a non-REST exception has been logged.
		DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"FAILURE\"}"));
		WriteResourceObject wro = new WriteResourceObject(uri);
		wro.setResourceObject(response);
		return wro;
	}
	
	/**
	 * Writes the name, type, theme and foreground theme for one app under four numeric property
	 * keys, each through an add-or-update call.
	 */
	private void setAppIcon(Long appId, Long sharedBy, String iconName, String iconType, String iconTheme, String iconForegroundTheme) throws Exception{
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 16, iconName);	
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 15, iconType);
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 17, iconTheme);	
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 19, iconForegroundTheme);
	} 
}
