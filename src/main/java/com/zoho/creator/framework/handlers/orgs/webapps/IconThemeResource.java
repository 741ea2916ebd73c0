/*
 * Sets the icon of a web application from a REST create request and answers with a SUCCESS or
 * FAILURE status object. The icon value is checked and trimmed according to the icon type before
 * anything is written. Managed apps are rejected. When the new sandbox feature and app
 * environments are both on, the same icon properties are written to the app copy of every
 * environment, with a DevZone restriction check first; otherwise only the addressed app is
 * updated. After each write, AppIconUtil.deleteAppIcons is called for the app that was updated.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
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
	 * REST errors such as UNSUPPORTED_OPERATION reach the caller; any other exception gives a
	 * FAILURE status instead.
	 */
	@Override
	public WriteResourceObject create( ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try
		{
			// The current space id is used as the owner of every property write and to decide
			// whether the DevZone restriction applies.
			Long sharedBy = AppCreatorUtil.getZohoSpaceId();
			String appLinkName = uri.getResourceIdentifer("webapps").toString();
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Long appId = zcApplication.getApplicationId();
			String iconType = (String)resourceObject.get("app_icon_type");
			String appIconName = (String)resourceObject.get("app_icon_value");
			String appIconTheme = (String)resourceObject.get("app_icon_theme");
			String appIconForegroundTheme = (String)resourceObject.get("app_icon_foreground_theme");
			// A non-numeric type throws, which is logged, and the method returns FAILURE. For type 3
			// the value must be letters only. Other values get a FAILURE status, not an error.
			// Valid values are cut to three letters, e.g. "Sales" becomes "Sal".
			if(Integer.parseInt(iconType)==3){
				if (!appIconName.matches("^[a-zA-Z]+$")) {
					DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"FAILURE\"}"));
					WriteResourceObject wro = new WriteResourceObject(uri);
					wro.setResourceObject(response);
					return wro;
				}
				appIconName = appIconName.length() > 3 ? appIconName.substring(0,3) : appIconName;				
			}
			else if (Integer.parseInt(iconType)==4) {
				JSONObject matchedObject = AppIconUtil.findMatchedPatternFromValue(appIconName, "image_\\d+\\.(?:jpeg|png|jpg)");
				appIconName = matchedObject.getString("value");
			}
			// The managed-app check comes after validation, so invalid input on a managed app
			// still gets FAILURE rather than UNSUPPORTED_OPERATION.
			if (zcApplication.isManagedApp()) {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId))
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				EnvironmentsMeta envMeta = mmb.getEnvironments();
				AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
				// For DevZone or extension accounts, the restriction is read from the development
				// environment's app, not from the addressed app.
				if(DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount(sharedBy)) {
					Long developmentAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
					if(DevZoneWebAppUtil.isRenameAppOrIconThemeChangeRestricted(developmentAppId)) {
						throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					}
				}
				// Each environment's copy of the app gets the same icon, so the environments stay
				// consistent.
				Iterator<Environment> envIter = envMeta.getEnvironments();
				while(envIter.hasNext())
				{
					Environment environment = envIter.next();
					Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
					setAppIcon(environmentAppId, sharedBy, appIconName, iconType, appIconTheme, appIconForegroundTheme);
					AppIconUtil.deleteAppIcons(environmentAppId);
				}
			}
			else
			{
				setAppIcon(appId, sharedBy, appIconName, iconType, appIconTheme, appIconForegroundTheme);
				AppIconUtil.deleteAppIcons(appId);
			}
			DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"SUCCESS\"}"));
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.setResourceObject(response);
			return wro;
		}
		catch(ICRESTException restException)
		{
			throw restException;
		}
		catch(Exception dex)
		{
			LOGGER.log(Level.SEVERE, "Exception ", dex);
		}
		DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"FAILURE\"}"));
		WriteResourceObject wro = new WriteResourceObject(uri);
		wro.setResourceObject(response);
		return wro;
		
	}

	/**
	 * The name and type are always written, while the theme and foreground theme are written only
	 * when given, so omitting them makes no call for those properties.
	 */
	private void setAppIcon(Long appId, Long sharedBy, String iconName, String iconType, String iconTheme, String iconForegroundTheme) throws Exception {
	
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 16, iconName);
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 15, iconType);
		if(iconTheme != null)
		{
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 17, iconTheme);
		}
		if(iconForegroundTheme != null)
		{
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 19, iconForegroundTheme);
		}
	}
}
