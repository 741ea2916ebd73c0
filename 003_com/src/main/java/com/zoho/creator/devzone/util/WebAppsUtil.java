/*
 * Helpers for developer zone apps distributed to other accounts. They register an app for
 * marketplace or private-share distribution, tell whether an app is such a custom app, check
 * whether a production app has a live marketplace version, and read whether an install-permission
 * setting is on.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.devzone.constants.DevZoneConstants;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.service.account.PlatformAccountProperties;

import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebAppsUtil {
    private static final Logger LOGGER = Logger.getLogger(WebAppsUtil.class.getName());

    public static void addAppForDistributionType(Long developmentAppId, DevZoneConstants.DistributionType distributionType) throws DataAccessException {

        // A marketplace app gets a fresh random UUID on each call and private share adds a row.
        // Any other distribution type, null included, does nothing.
        if (distributionType == DevZoneConstants.DistributionType.MARKETPLACE) {
            MarketplaceAppsUtil.addAppUUID(developmentAppId, UUID.randomUUID().toString());
        } else if (distributionType == DevZoneConstants.DistributionType.PRIVATE_SHARE) {
            addPrivateShareApp(developmentAppId);
        }

    }

    private static void addPrivateShareApp(Long applicationId) throws DataAccessException {
        // Writes one Private_Share_App row holding only the application ID through the persistence
        // layer's update.
        Row row = new Row("Private_Share_App");
        row.set("APPLICATION_ID", applicationId);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(row);
        ZohoCreatorUtil.getPersistence().update(dataObject);
    }

    public static boolean isCustomApp(long applicationId) {
        try {
            // Any exception, such as a failed application lookup, is logged, and the app is then
            // reported as not a custom app.
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(applicationId));
            ApplicationMeta.DevZoneAppType devZoneAppType = zcApplication.getDevZoneAppType();
            return devZoneAppType == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP || devZoneAppType == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in fetching DevZoneAppType ", e);
        }
        return false;
    }

    public static boolean canBeConsideredAsProd(Long prodAppId) throws MissingMetaObjectException, DataAccessException {
        // The live-version check runs against the development counterpart of the given production
        // app, so a production app counts only when its development app has a live marketplace
        // version.
        long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
        // Returns true if any live Version existing
        return MarketplaceAppsUtil.getLiveVersion(developmentAppId).isPresent();
    }

    // Enabled when account property 103 is on for the account or enable_ins_apps_perm is on in server settings
    public static boolean isSettingsEnabled(String scopeId) {
        try {
            // Boolean.parseBoolean treats a missing value as false. Either source being true
            // enables the settings, and any exception while reading them yields false.
            boolean zcpProperty = Boolean.parseBoolean(PlatformAccountProperties.getAccountProperty(scopeId, 103));
            boolean serverProperty = Boolean.parseBoolean(ServerSettings.getProperty("enable_ins_apps_perm"));

            return zcpProperty || serverProperty;
        } catch (Exception e) {
            return false;
        }

    }

}
