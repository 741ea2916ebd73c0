/*
 * Serves marketplace apps over REST: a listing of the marketplace versions the caller is permitted
 * to see, and submission of a development app to marketplace review. fetchAll turns each permitted
 * version into a JSON resource and can add the public-share flag to the response. update first
 * runs validateSubmission, then either performs the public-share action or obtains an app UUID. It
 * gets that UUID by reusing an incomplete version or by making a new submission, and returns a
 * marketplace iframe URL built from it.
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
import com.zoho.creator.devzone.util.DevZoneUtil;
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

/**
 * Returns the permitted marketplace apps and submits/resubmits versions
 * for marketplace review.
 */
@Deprecated
public class MarketplaceAppsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(MarketplaceAppsResource.class.getName());
	private static final String MP_IFRAME_URL = "mp_iframe_url";
	private static final String IS_PUBLIC_SHARE_ENABLED = "is_public_share_enabled";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			List<MarketplaceApp> marketplaceApps = MarketplaceAppsUtil.getPermittedMarketplacePublishedVersions();
			// The public-share flag is computed and attached only when the client asks for it
			// through the include parameter.
			if (uri.isIncluded(IS_PUBLIC_SHARE_ENABLED)) {
				uri.getRESTRepresentation().addCustomProperty(IS_PUBLIC_SHARE_ENABLED, DevZoneUtil.isPublicShareEnabled());
			}
			// Conversion goes through toResourceObject, so an app whose JSON fails still appears,
			// as an empty object, instead of failing the whole list.
			return marketplaceApps.stream().map(this::toResourceObject).collect(Collectors.toList());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during marketplace apps fetch ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Logs the failing app's id and name and returns an empty object, which keeps fetchAll's
	 * stream from aborting on one bad record.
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
		// The identifier is parsed before the try, so a non-numeric id raises
		// NumberFormatException rather than the mapped general error.
		long developmentAppId = Long.parseLong(identifier);
		try {
			// Validation runs before any change. Its ICRESTException codes reach the client
			// unchanged through the first catch below.
			validateSubmission(developmentAppId);
			// With public sharing enabled, the request stops here with only the flag set, and no
			// marketplace submission or iframe URL is made.
			if (DevZoneUtil.isPublicShareEnabled()) {
				MarketplaceAppsUtil.doPublicShareAction(developmentAppId);
				return result.addCustomProperty(IS_PUBLIC_SHARE_ENABLED, true);
			}

			String appUUID;
			// An unfinished earlier submission keeps its existing UUID and is updated. Otherwise a
			// new submission produces the UUID.
			if (MarketplaceAppsUtil.hasIncompleteVersion(developmentAppId)) {
				appUUID = MarketplaceAppsUtil.getAppUUID(developmentAppId);
				MarketplaceAppsUtil.updateIncompleteSubmissionIfPresent(developmentAppId);
			} else {
				appUUID = CustomAppBeanUtil.getCustomAppBean().submitToMarketplace(developmentAppId);
			}

			String iframeURL;
			// If a live version already exists, the iframe opens in edit mode; otherwise it opens
			// the first-submission form.
			if (MarketplaceAppsUtil.getLiveVersion(developmentAppId).isPresent()) {
				iframeURL = MarketplaceAPIUtil.constructEditIFrameURL(appUUID);
			} else {
				iframeURL = MarketplaceAPIUtil.constructSubmitIFrameURL(appUUID);
			}

			result.addCustomProperty(MP_IFRAME_URL, iframeURL);
		}
		catch (ICRESTException ie) {
			throw ie;
		}
		catch (NamespaceCollisionException nce) {
			nce.throwICRESTException();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in submitting to marketplace ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return result;
	}

	/**
	 * Checks run in order and the first failure wins. The caller must be a super admin or
	 * administrator (UNAUTHORIZED). The super admin's primary email must be verified (409). The
	 * next-environment app must be installed (406). No version may already be under review (407).
	 */
	private void validateSubmission(long developmentAppId) throws Exception {
		if (!CommonUtil.isSuperAdminOrAdministrator()) {
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		}

		long superAdminZuid = AppCreatorUtil.getZohoCreatorBean().getSuperAdminZuid();
		if (!CreatorIAMUtil.getUserByZuid(superAdminZuid).isPrimaryEmailVerified()) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("409");
		}

		// The app in the environment after development must have an installed-application row
		// before submission is allowed.
		long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);
		if (CustomAppDAOUtil.getInstalledApplicationRow(stageAppId) == null) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("406");
		}

		if (MarketplaceAppsUtil.hasVersionUnderReview(developmentAppId)) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("407");
		}
	}

}
