/*
 * Permission checks for dev zone actions: the boolean methods report whether a user may act, and
 * the validate methods turn a false result into a DevZoneException with UNAUTHORIZED_ACCESS.
 * Applications and their environment mappings are looked up through the MetaManagerBean singleton.
 * Super admins or administrators pass several checks outright; other users need developer or
 * publish rights on specific environment apps.
 */
package com.zoho.creator.devzone.util;

import com.zoho.creator.authorization.util.EditModePermissionUtil;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class DevZonePermissionUtil {
	
	private DevZonePermissionUtil() {
	}
	
	/**
	 * Only super admins pass here; administrators are rejected, unlike in the next method.
	 */
	public static void validateSuperAdminPermission(long userId) throws Exception {
		if (!ZCAccountUsers.getInstance().isSuperAdmin(userId)) {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.UNAUTHORIZED_ACCESS);
		}
	}
	
	public static void validateSuperAdminOrAdministratorPermission(long userId) throws Exception {
		if (!DevZoneUserUtil.isSuperAdminOrAdministrator(userId)) {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.UNAUTHORIZED_ACCESS);
		}
	}
	
	/**
	 * The admin check runs first, so admins skip every metadata lookup.
	 */
	public static boolean isDeveloperOrHasPublishAccessToAnyEnvironment(long appId, long userId) throws Exception {
		if (DevZoneUserUtil.isSuperAdminOrAdministrator(userId)) {
			return true;
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		// Maps any environment's app id to the base app, so the dev, stage and production app ids
		// resolve the same whichever one the caller passes.
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(EnvironmentUtil.getBaseAppID(appId));
		Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		Long stageAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDeployableEnvironment());
		Long prodAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getProductionEnvironment());
		ZCAppResource zcDevAppResource = mmb.getApplication(devAppId).getResource();
		ZCAppResource zcStageAppResource = mmb.getApplication(stageAppId).getResource();
		// Developer rights count only on the dev and stage apps, while publish rights count on
		// stage and production. The checks short-circuit in this order.
		return 
				(zcDevAppResource.isDeveloper(userId))
				|| zcStageAppResource.isDeveloper(userId)
				|| EditModePermissionUtil.isPublishEnabled(stageAppId, userId)
				|| EditModePermissionUtil.isPublishEnabled(prodAppId, userId);
	}
	
	/**
	 * The app type is checked before the user. A production app of any other dev zone type returns
	 * false, even for an administrator.
	 */
	public static boolean hasMarketplacePublishPermission(long productionAppId, long userId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(productionAppId);
		if (
				(zcApp.getAppEnvironmentType() == ApplicationMetaImpl.AppEnvironmentType.PRODUCTION)
				&& (zcApp.getDevZoneAppType() == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP)
		) {
			// For a production marketplace app, an administrator passes, and so does a user with
			// publish enabled on that app.
			return DevZoneUserUtil.isSuperAdminOrAdministrator(userId)
					|| EditModePermissionUtil.isPublishEnabled(productionAppId, userId);
		}
		return false;
	}
	
	/**
	 * Same structure as the marketplace check, but it requires the private share app type.
	 */
	public static boolean hasPrivateShareClientPublishPermission(long productionAppId, long userId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(productionAppId);
		if (
				(zcApp.getAppEnvironmentType() == ApplicationMetaImpl.AppEnvironmentType.PRODUCTION) 
				&& (zcApp.getDevZoneAppType() == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP)
		) {
			return DevZoneUserUtil.isSuperAdminOrAdministrator(userId)
					|| EditModePermissionUtil.isPublishEnabled(productionAppId, userId);
		}
		return false;
	}
	
	/**
	 * Throws when hasPrivateShareClientPublishPermission is false, including when the app is not a
	 * production private share app.
	 */
	public static void validatePrivateShareClientPublishPermission(long productionAppId, long userId) throws Exception {
		if (!hasPrivateShareClientPublishPermission(productionAppId, userId)) {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.UNAUTHORIZED_ACCESS);
		}
	}
	
}
