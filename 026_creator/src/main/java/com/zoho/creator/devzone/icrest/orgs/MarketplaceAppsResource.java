/*
 * Serves the developer-zone REST resource that lists the marketplace versions the caller may see
 * and submits a development app to the marketplace. fetchAll loads the permitted published
 * versions, can attach the public-share flag to the whole response, and turns each version into a
 * resource object. update parses the identifier as a development app id and runs the
 * validateSubmission checks. It then either runs the public share action or resolves an app UUID
 * and returns a marketplace iframe URL. Failures reach the client as ICRESTException codes, with
 * unexpected ones logged and reduced to GENERAL_ERROR.
 */
package com.zoho.creator.devzone.icrest.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.exception.NamespaceCollisionException;
import com.zoho.creator.customapps.marketplace.pojo.MarketplaceApp;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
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

@Deprecated
public class MarketplaceAppsResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(MarketplaceAppsResource.class.getName());
    /**
     * Response key for the iframe URL that update returns after a marketplace submission.
     */
    private static final String MP_IFRAME_URL = "mp_iframe_url";
    /**
     * Serves both as the include flag that fetchAll checks and as the response key that both
     * methods set.
     */
    private static final String IS_PUBLIC_SHARE_ENABLED = "is_public_share_enabled";

    public List<ResourceObject> fetchAll(ICRESTUri icrestUri) throws ICRESTException {
        try {
            List<MarketplaceApp> marketplaceApps = MarketplaceAppsUtil.getPermittedMarketplacePublishedVersions();
            // The flag is set once on the representation, not on each app, and only when the
            // client asked for it.
            if(icrestUri.isIncluded(IS_PUBLIC_SHARE_ENABLED)) {
                icrestUri.getRESTRepresentation().addCustomProperty(IS_PUBLIC_SHARE_ENABLED, DevZoneUtil.isPublicShareEnabled());
            }
            // A version whose conversion fails becomes an empty object, so the list still has one
            // entry per version.
            return marketplaceApps.stream().map(this::toResourceObject).collect(Collectors.toList());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during marketplace apps fetch ", e);
            // Any failure, including from the utilities, is logged with its stack trace and
            // reported only as GENERAL_ERROR.
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    private DefaultResourceObject toResourceObject(MarketplaceApp marketplaceApp) {
        try {
            return new DefaultResourceObject(marketplaceApp.toJSONObject());
        } catch (Exception e) {
            // Only the app id and name are logged, not the exception, and an empty object stands
            // in for the app.
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception for app_id {0} app_name {1}", new Object[] {marketplaceApp.getAppId(), marketplaceApp.getAppName()});
            return new DefaultResourceObject();
        }
    }

    @Override
    public WriteResourceObject update(ICRESTUri icrestUri, String identifier, ResourceObject resourceObject) throws ICRESTException {
        WriteResourceObject result = new WriteResourceObject(icrestUri);
        // Parsed before the try, so a non-numeric identifier raises NumberFormatException rather
        // than one of the ICREST errors below.
        long developmentAppId = Long.parseLong(identifier);
        try {
            // Validation runs before any submission work, and its ICRESTException passes through
            // the first catch unchanged.
            validateSubmission(developmentAppId);
            // With public share enabled the marketplace submission is skipped, and the response
            // carries only is_public_share_enabled set to true, with no iframe URL.
            if(DevZoneUtil.isPublicShareEnabled()) {
                MarketplaceAppsUtil.doPublicShareAction(developmentAppId);
                return result.addCustomProperty(IS_PUBLIC_SHARE_ENABLED, true);
            }
            String appUUID;
            // An incomplete version is resumed, reusing its stored UUID and updating that
            // submission instead of creating a new one.
            if (MarketplaceAppsUtil.hasIncompleteVersion(developmentAppId)) {
                appUUID = MarketplaceAppsUtil.getAppUUID(developmentAppId);
                MarketplaceAppsUtil.updateIncompleteSubmissionIfPresent(developmentAppId);
            } else {
                appUUID = CustomAppBeanUtil.getCustomAppBean().submitToMarketplace(developmentAppId);
            }
            String iframeURL;
            // An app already live in the marketplace gets the edit iframe, and any other app gets
            // the submit iframe.
            if (MarketplaceAppsUtil.getLiveVersion(developmentAppId).isPresent()) {
                iframeURL = MarketplaceAPIUtil.constructEditIFrameURL(appUUID);
            } else {
                iframeURL = MarketplaceAPIUtil.constructSubmitIFrameURL(appUUID);
            }
            result.addCustomProperty(MP_IFRAME_URL, iframeURL);
        }
        catch(ICRESTException ie) {
            // Must come before the generic catch so the validation error codes reach the client
            // unchanged.
            throw ie;
        }
        catch(NamespaceCollisionException nce) {
            nce.throwICRESTException();
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in submitting to marketplace ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        return result;
    }

    /**
     * Checks run in a fixed order and the first failure decides the error: caller not admin gives
     * UNAUTHORIZED, unverified super admin email gives 409, uninstalled next-environment app gives
     * 406, and a version under review gives 407.
     */
    private void validateSubmission(long developmentAppId) throws Exception {
        if(!CommonUtil.isSuperAdminOrAdministrator()) {
            throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
        }

        long superAdminZuid = AppCreatorUtil.getZohoCreatorBean().getSuperAdminZuid();
        if(!CreatorIAMUtil.getUserByZuid(superAdminZuid).isPrimaryEmailVerified()) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("409");
        }

        // The app in the next environment after development must already be installed before
        // submission is allowed.
        long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);

        if(PackageUtil.getInstalledAppRow(stageAppId) == null) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("406");
        }

        if(MarketplaceAppsUtil.hasVersionUnderReview(developmentAppId)) {
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("407");
        }
    }
}
