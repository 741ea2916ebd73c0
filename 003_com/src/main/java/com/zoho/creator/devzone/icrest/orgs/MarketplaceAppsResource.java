/*
 * Exposes marketplace submission over a REST handler. fetchAll returns the permitted published
 * marketplace versions, one resource object per app. update treats the identifier as a development
 * app id and validates the caller and the app. It then reuses an incomplete submission or submits
 * anew, and replies with an iframe URL that is an edit URL when a live version exists and a submit
 * URL otherwise.
 */
package com.zoho.creator.devzone.icrest.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.exception.NamespaceCollisionException;
import com.zoho.creator.customapps.marketplace.pojo.MarketplaceApp;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.v2.util.CustomAppDAOUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class MarketplaceAppsResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(MarketplaceAppsResource.class.getName());
    /**
     * Key of the custom property that carries the iframe URL in the update response.
     */
    private static final String MP_IFRAME_URL = "mp_iframe_url";

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        // Any failure while loading the list is logged and reported as GENERAL_ERROR; conversion
        // failures of single apps do not reach here because toResourceObject absorbs them.
        try {
            List<MarketplaceApp> marketplaceApps = MarketplaceAppsUtil.getPermittedMarketplacePublishedVersions();
            return marketplaceApps.stream().map(this::toResourceObject).collect(Collectors.toList());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during marketplace apps fetch ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * On conversion failure only the app id and name are logged, and an empty object is returned,
     * so the list still has one entry per app.
     */
    private DefaultResourceObject toResourceObject(MarketplaceApp marketplaceApp) {
        try {
            return new DefaultResourceObject(marketplaceApp.toJSONObject());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception for app_id {0} app_name {1}", new Object[]{marketplaceApp.getAppId(), marketplaceApp.getAppName()});
            return new DefaultResourceObject();
        }
    }

    @Override
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
        WriteResourceObject result = new WriteResourceObject(uri);
        long developmentAppId = Long.parseLong(identifier);
        try {
            validateSubmission(developmentAppId);
            String appUUID;
            // An incomplete version keeps its UUID and is updated in place, so no second
            // submission is created for the same app.
            if (MarketplaceAppsUtil.hasIncompleteVersion(developmentAppId)) {
                appUUID = MarketplaceAppsUtil.getAppUUID(developmentAppId);
                MarketplaceAppsUtil.updateIncompleteSubmissionIfPresent(developmentAppId);
            } else {
                appUUID = CustomAppBeanUtil.getCustomAppBean().submitToMarketplace(developmentAppId);
            }
            String iframeURL;
            // The live-version check runs after submission, so a first-time submission with no
            // live version gets the submit URL.
            if (MarketplaceAppsUtil.getLiveVersion(developmentAppId).isPresent()) {
                iframeURL = MarketplaceAPIUtil.constructEditIFrameURL(appUUID);
            } else {
                iframeURL = MarketplaceAPIUtil.constructSubmitIFrameURL(appUUID);
            }
            result.addCustomProperty(MP_IFRAME_URL, iframeURL);
        } catch (ICRESTException ie) {
            throw ie;
        } catch (NamespaceCollisionException nce) {
            nce.throwICRESTException();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in submitting to marketplace ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        return result;
    }

    /**
     * Checks run in order and the first failure throws: caller must be super admin or
     * administrator, the super admin's primary email must be verified (409), the app from
     * getNextEnvironmentApp must have an installed-application row (406), and no version may be
     * under review (407).
     */
    private void validateSubmission(long developmentAppId) throws Exception {
        if (!CommonUtil.isSuperAdminOrAdministrator()) {
            throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
        }
        long superAdminZuid = AppCreatorUtil.getZohoCreatorBean().getSuperAdminZuid();
        if (!CreatorIAMUtil.getUserByZuid(superAdminZuid).isPrimaryEmailVerified()) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("409");
        }

        long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);
        if (CustomAppDAOUtil.getInstalledApplicationRow(stageAppId) == null) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("406");
        }

        if (MarketplaceAppsUtil.hasVersionUnderReview(developmentAppId)) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("407");
        }
    }
}
