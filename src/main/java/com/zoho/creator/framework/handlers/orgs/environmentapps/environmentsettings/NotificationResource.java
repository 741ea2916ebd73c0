/*
 * Reads and updates an environment app's notification proxy setting for one notification type.
 * Both methods resolve the app from the URI the same way. The environmentapps identifier names the
 * production app, the environmentsettings identifier names the environment, and mapping one to the
 * other gives the environment-specific app id. Account admins, or users with access permission on
 * that environment app, may proceed. fetch reads the setting through NotificationProxyMeta, while
 * patch forwards the body to NotificationProxyAction.addOrUpdateProxy with the resolved app id.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.environment.metaobject.NotificationProxyMetaImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxyAction;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class NotificationResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(NotificationResource.class.getName());

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			String appLinkName = (String)uri.getResourceIdentifer("environmentapps");
			String envLinkName = (String)uri.getResourceIdentifer("environmentsettings");
			NotificationProxySource.NotificationType notificationType = NotificationProxySource.NotificationType.getFromString(identifier);
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			Long prodAppID = MMB.getApplication(appLinkName).getApplicationId();
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodAppID);
			Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(envLinkName);
			// This id, not prodAppID, is used for the permission check and the proxy lookup, so
			// the setting read belongs to the environment's copy of the app.
			Long appid = appEnvMeta.getAppIdForEnvironment(environment);
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(appid,loginUserID);
			if(!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			NotificationProxyMeta proxyMeta = NotificationProxyMetaImpl.getInstance(appid);
			// proxyoption is sent as the option's integer value, while proxytype goes back as the
			// type's string form.
			JSONObject proxyObject = new JSONObject().put("proxytype", notificationType.getStringValue()).put("proxyoption", proxyMeta.getProxyOption(notificationType).getIntValue());
			// proxyvalue is added only when the option is ALTERNATIVEADDRESS. For any other option
			// the response holds just the type and the numeric option.
			if(NotificationProxySource.ProxyOption.ALTERNATIVEADDRESS.equals(proxyMeta.getProxyOption(notificationType)))
			{
				proxyObject.put("proxyvalue", proxyMeta.getProxyValue(notificationType).toString());
			}
			ResourceObject response = new DefaultResourceObject(proxyObject);
			return response;
		}
		catch(ICRESTException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Permission is checked before the body is parsed, so an unpermitted caller gets UNAUTHORIZED
	 * even when the body is malformed.
	 */
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException 
	{
		try
		{
			String appLinkName = (String)uri.getResourceIdentifer("environmentapps");
			String envLinkName = (String)uri.getResourceIdentifer("environmentsettings");
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			Long prodAppID = MMB.getApplication(appLinkName).getApplicationId();
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodAppID);
			Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(envLinkName);
			Long appid = appEnvMeta.getAppIdForEnvironment(environment);
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(appid,loginUserID);
			if(!isPermitted)
			{
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// The body is rebuilt into a new JSONObject from its string form, and the key added
			// next goes into that copy.
			JSONObject resourceJson = new JSONObject((resourceObject).toString());
			// put replaces any applicationId the client sent, so the update always targets the app
			// id resolved and checked above.
			resourceJson.put("applicationId", appid);
			NotificationProxyAction proxyAction = new NotificationProxyAction();
			JSONObject responseJson = proxyAction.addOrUpdateProxy(resourceJson);
			ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
			WriteResourceObject response = new WriteResourceObject(uri);
			response.setResourceObject(responseResourceObj);
			return response;
		}
		catch(ICRESTException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
}
