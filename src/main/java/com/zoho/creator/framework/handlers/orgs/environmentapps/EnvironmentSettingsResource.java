/*
 * Base handler for environment settings endpoints: it resolves which environment app a request
 * targets and checks that the caller may reach it. The production app link name comes from the
 * environmentapps URI segment, and the environment comes from the environmentsettings segment.
 * Both methods are final, so subclasses get the ID only through this check.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentSettingsResource extends ICRESTResourceHandler {
	
    private static final Logger LOGGER = Logger.getLogger(EnvironmentSettingsResource.class.getName());

	/**
	 * The environment app ID of the request, after the same access checks as
	 * validateAccessPermission_and_getEnvironmentAppId.
	 */
	protected final Long getEnvironmentAppId(ICRESTUri uri) throws ICRESTException {
		return validateAccessPermission_and_getEnvironmentAppId(uri);
	}

	/**
	 * Returns the ID of the production app's copy in the named environment. Unsupported cases are
	 * rejected before any user check, so even admins get UNSUPPORTED_OPERATION for a blocked app
	 * or for the development environment of a managed app.
	 */
	protected final Long validateAccessPermission_and_getEnvironmentAppId(ICRESTUri uri) throws ICRESTException {
		try {
			String appLinkName = (String) uri.getResourceIdentifer("environmentapps");
			String envLinkName = (String) uri.getResourceIdentifer("environmentsettings");
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(envLinkName);
			Long prodAppID=MMB.getApplication(appLinkName).getApplicationId();
			AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodAppID);
			long envAppId = appEnvMeta.getAppIdForEnvironment(environment);
			if (DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(prodAppID) || (environment.isDevelopmentEnvironment() && MMB.getApplication(appLinkName).isManagedApp())) {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			String zuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID = AppCreatorAuthUtil.getUserID(zuid);
			boolean isAppAdmin = ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(prodAppID, loginUserID);
			// The AppVariables resource of the production environment is open to environment
			// developers and app admins, even without account admin rights or access to the
			// environment app.
			if(envLinkName.equals("production") && (uri.getRMD().getResourceName().equals("AppVariables")) && ( EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(prodAppID, loginUserID) || isAppAdmin ) ) {
				return envAppId;
			}
			// Otherwise account admins, app admins, and users with access to the environment app
			// pass, and everyone else gets NO_PERMISSION.
			if(EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || isAppAdmin || EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(loginUserID, envAppId)) {
				return envAppId;
			}
			else {
				throw new ICRESTException(ICRESTErrorCode.NO_PERMISSION);
			}
		}
		catch(ICRESTException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while getting Environment App ID", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR,e);
		}
	}
}
