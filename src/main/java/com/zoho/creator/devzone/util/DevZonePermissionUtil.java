/*
 * Static permission checks for dev-zone operations on accounts and applications. Boolean methods
 * answer whether a user may create apps in a space, work in any of an app's environments, or
 * publish a production app to the marketplace or to private-share clients. Validate methods call a
 * check and throw DevZoneException with UNAUTHORIZED_ACCESS when it fails. Lookups go through
 * singleton instances on each call, so no call order is needed.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.EditModePermissionUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.DevZoneException.DevZoneErrorCode;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;

public class DevZonePermissionUtil {

	/**
	 * Maintainer-role helper, fetched once at class load and used only by the environment access
	 * check.
	 */
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

	/**
	 * Private so the class is used only through its static methods.
	 */
	private DevZonePermissionUtil() {
	}

	/**
	 * Passes for super admins only; administrators are refused.
	 */
	public static void validateSuperAdminPermission(long userId) throws Exception {
		if (!ZCAccountUsers.getInstance().isSuperAdmin(userId)) {
			throw new DevZoneException(DevZoneErrorCode.UNAUTHORIZED_ACCESS);
		}
	}

	/**
	 * Wider than validateSuperAdminPermission, because administrators also pass the
	 * DevZoneUserUtil check.
	 */
	public static void validateSuperAdminOrAdministratorPermission(long userId) throws Exception {
		if (!DevZoneUserUtil.isSuperAdminOrAdministrator(userId)) {
			throw new DevZoneException(DevZoneErrorCode.UNAUTHORIZED_ACCESS);
		}
	}

	public static boolean hasCreateAppPermission(long spaceId, long zuid) throws Exception {

		// The lookup runs inside a MangoBean biter keyed by the space id as a string, and its
		// result is cast back to Boolean.
		return (Boolean) MangoBean.newBiter(String.valueOf(spaceId)).sourBite((LuckyLambdas.ThrowingSupplier) () -> {
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
			// A zuid with no matching account user yields false instead of throwing.
			if (userId != null) {
				MyUsers myUser = zcAccountUsers.getMyUserEntity(userId);
				// Both must hold: the user's own permission to create applications, and the
				// space-level check on the user entity's zuid.
				return UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(userId)
						&& ZohoOneCreatorUtil.canCreateCreatorApplication(myUser.getZuid(), spaceId);
			}
			return false;
		});
	}

	/**
	 * Super admins and administrators pass at once, before any environment metadata is read.
	 */
	public static boolean isDeveloperOrHasPublishAccessToAnyEnvironment(long appId, long userId) throws Exception {
		if (DevZoneUserUtil.isSuperAdminOrAdministrator(Long.valueOf(userId))) {
			return true;
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		// Environment copies are resolved from the base app id, so any environment's app id
		// reaches the same development, staging and production ids.
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(EnvironmentUtil.getBaseAppID(appId));

		Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		Long stageAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDeployableEnvironment());
		Long prodAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getProductionEnvironment());
		// True if the user is DEVELOPER or APP_ADMIN on the development or staging copy, or has
		// publish enabled on staging or production; for example, a user who can only publish to
		// production still passes.
		return (appUserHelper.isAppMaintainer(
				devAppId, userId, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER,
						AppUser.AppMaintainerPermission.APP_ADMIN))
				|| appUserHelper.isAppMaintainer(stageAppId, userId,
						Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER,
								AppUser.AppMaintainerPermission.APP_ADMIN))
				|| EditModePermissionUtil.isPublishEnabled(stageAppId, userId)
				|| EditModePermissionUtil.isPublishEnabled(prodAppId, userId));

	}

	public static boolean hasMarketplacePublishPermission(long productionAppId, long userId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(productionAppId);

		// Any app that is not a production marketplace app returns false before the user is
		// checked, so even an administrator is refused.
		if (zcApp.getAppEnvironmentType() != ApplicationMetaImpl.AppEnvironmentType.PRODUCTION
				|| zcApp.getDevZoneAppType() != ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP) {
			return false;
		}

		return DevZoneUserUtil.isSuperAdminOrAdministrator(Long.valueOf(userId))
				|| EditModePermissionUtil.isPublishEnabled(productionAppId, userId);
	}

	public static boolean hasPrivateShareClientPublishPermission(long productionAppId, long userId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(productionAppId);

		// Same gate as the marketplace check, but it requires the private-share app type instead.
		if (zcApp.getAppEnvironmentType() != ApplicationMetaImpl.AppEnvironmentType.PRODUCTION
				|| zcApp.getDevZoneAppType() != ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP) {
			return false;
		}

		return DevZoneUserUtil.isSuperAdminOrAdministrator(Long.valueOf(userId))
				|| EditModePermissionUtil.isPublishEnabled(productionAppId, userId);
	}

	public static void validatePrivateShareClientPublishPermission(long productionAppId, long userId) throws Exception {
		if (!hasPrivateShareClientPublishPermission(productionAppId, userId)) {
			throw new DevZoneException(DevZoneErrorCode.UNAUTHORIZED_ACCESS);
		}
	}
}
