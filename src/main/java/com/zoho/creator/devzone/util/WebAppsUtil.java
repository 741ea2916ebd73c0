package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.devzone.constants.DevZoneConstants;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.service.account.PlatformAccountProperties;

import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers for registering developer-zone apps by distribution type and for checking whether an app
 * counts as a published custom app.
 */
public class WebAppsUtil {
	private static final Logger LOGGER = Logger.getLogger(WebAppsUtil.class.getName());
	public static void addAppForDistributionType(Long developmentAppId, DevZoneConstants.DistributionType distributionType) throws DataAccessException {
		// Marketplace apps get a fresh random UUID on each call. Private-share apps get a
		// Private_Share_App row. Any other distribution type adds nothing.
		if (distributionType == DevZoneConstants.DistributionType.MARKETPLACE) {
			MarketplaceAppsUtil.addAppUUID(developmentAppId, UUID.randomUUID().toString());
		} else if (distributionType == DevZoneConstants.DistributionType.PRIVATE_SHARE) {
			addPrivateShareApp(developmentAppId);
		}
	}

	private static void addPrivateShareApp(Long applicationId) throws DataAccessException {
		// The row carries only APPLICATION_ID.
		Row row = new Row("Private_Share_App");
		row.set("APPLICATION_ID", applicationId);
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(row);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
    /**
     * IS used to check whether the given application is a custom app
     * @param applicationId
     * @return True if the given appId is a marketplace or private share app
     * else returns false
     */
	public static boolean isCustomApp(long applicationId) {
		try {
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			ApplicationMeta.DevZoneAppType devZoneAppType = zcApplication.getDevZoneAppType();
			// Only marketplace and private-share apps count. Any failure loading the app or its
			// type is logged and read as false.
			return devZoneAppType == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP || devZoneAppType == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"[ZCP][DEVELOPER_ZONE] Exception in fetching DevZoneAppType ", ex);
			return false;
		}
	}
    /**
     *
     * @param prodAppId
     * @return  True if the prodApp is a Published custom app else returns false
     */
	public static boolean canBeConsideredAsProd(Long prodAppId) {
		try {
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
			ApplicationMeta.DevZoneAppType devZoneAppType = zcApplication.getDevZoneAppType();
			boolean isCustomApp= devZoneAppType == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP || devZoneAppType == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP;
			if(!isCustomApp)
			{
				return false;
			}
			// Install and live-version data are looked up by development app id, so the prod id is
			// mapped to its development app before the checks.
			long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
			// A private-share app counts as prod once it has installed clients. A marketplace app
			// counts once a live version exists.
			if (Objects.equals(devZoneAppType, ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP)) {
				return PrivateShareDAOUtil.hasPrivateShareAppInstalledClients(developmentAppId);
			} else if (Objects.equals(devZoneAppType,  ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP)) {
				return MarketplaceAppsUtil.getLiveVersion(developmentAppId).isPresent();
			}
			else {
				return false;
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"[ZCP][DEVELOPER_ZONE] Exception in canBeConsideredAsProd\n ", ex);
			return false;
		}
	}
	/**
	 * IS used to check whether the settings has been enabled for the account or on the server
	 * @param scopeId
	 * @return True if either the account property or the server property is enabled
	 */
	public static boolean isSettingsEnabled(String scopeId) {
		boolean zcpProperty = false;
		try {
			zcpProperty = Boolean.parseBoolean(PlatformAccountProperties.getAccountProperty(scopeId, PlatformAccountProperties.IS_SETTINGS_ENABLED));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in reading account settings property ", ex);
		}
		try {
			// Boolean.parseBoolean reads null or anything but "true" (any case) as false. The
			// server flag turns settings on for every account, whatever the account property says.
			boolean serverProperty = Boolean.parseBoolean(ServerSettings.getProperty("enable_ins_apps_perm"));
			return zcpProperty || serverProperty;
		} catch (Exception ex) {
			// A failure reading the server property is logged and the account property alone decides.
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in reading server settings property ", ex);
			return zcpProperty;
		}
	}
}
