/*
 * Checks that a marketplace app may be installed into the client space, throwing an
 * InstallationException with a specific error code at the first check that fails. The constructor
 * looks up the developer app's name in the developer space and reads the client space id from
 * AppCreatorUtil.getZohoSpaceId(). validate then runs four checks in a fixed order: the client
 * space must be a C6 account, the app must not already be installed there, the current user must
 * be allowed to create apps, and a non-free app needs a paid subscription. Because each check
 * throws, a later check runs only when every earlier one has passed.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.exception.InstallationException;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;

import org.json.JSONObject;

public class InstallationValidator {

	private final long developerAppId;
	private final String developerAppName;
	private final String developerSpaceId;
	private final Long clientSpaceId;
	private static final String PRICING = "pricing";
	private static final String FREE = "Free";

	public InstallationValidator(long developerAppId, long developerSpaceId) throws Exception {
		this.developerAppId = developerAppId;
		// Kept in string form because both bean lookups in this class take the space id as a
		// String.
		this.developerSpaceId = String.valueOf(developerSpaceId);
		// The name is resolved once here so that the already-installed and not-permitted errors
		// can carry it.
		developerAppName = AppCreatorUtil.getZohoCreatorBeanST(this.developerSpaceId).getApplicationName(this.developerAppId);
		clientSpaceId = AppCreatorUtil.getZohoSpaceId();
	}

	public static InstallationValidator getInstance(long developerAppId, long devSpaceId)throws Exception {
		return new InstallationValidator(developerAppId, devSpaceId);
	}

	public void validate()throws Exception {
		checkCreatorVersionCompatibility();
		isAppAlreadyInstalled();
		isPermitted();
		hasValidMPSubscription();
	}

	private void checkCreatorVersionCompatibility()throws Exception {
		if ( ! SpaceUtil.isC6Account(clientSpaceId) ) {
			throw new InstallationException(InstallationException.ErrorCode.NOT_A_C6_ACCOUNT);
		}
	}

	private void isAppAlreadyInstalled()throws Exception {
		if( DevZoneWebAppUtil.hasInstalledApplication(clientSpaceId, developerAppId) ) {
			throw new InstallationException(InstallationException.ErrorCode.APP_ALREADY_INSTALLED, developerAppName);
		}
	}

	private void isPermitted()throws Exception {
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		ZohoCreatorBean zcBeanST = AppCreatorUtil.getZohoCreatorBeanST(clientSpaceId.toString());
		// Both permissions are required: app creation for the user's primary email in the client
		// space, and the ZohoOneCreatorUtil check by zuid; if the first is false, && skips the
		// second lookup.
		boolean isPermitted = zcBeanST.isCreateAppPermitted(loginUser.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(loginUser.getZuid(), clientSpaceId);
		if( ! isPermitted ) {
			throw new InstallationException(InstallationException.ErrorCode.NOT_PERMITTED,developerAppName);
		}
	}

	private void hasValidMPSubscription()throws Exception {
		String appUUID = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId).getDevAppUUID(developerAppId);
		// When public sharing is enabled on the developer space, the method returns without
		// reading pricing, so no subscription is required.
		if ( DevZoneUtil.isPublicShareEnabled(developerSpaceId) ) {
			return;
		}
		JSONObject response = MarketplaceAPIUtil.getDetailsFromMarketplace(appUUID);
		// org.json's getString throws a JSONException when the response has no "pricing" key, and
		// that exception propagates out of validate.
		String pricing = response.getString(PRICING);
		// The match ignores case, so "free" and "FREE" skip the subscription check, while a value
		// such as "Paid" requires the current status to be one of PAID_SUBSCRIPTIONS.
		if ( ! pricing.equalsIgnoreCase(FREE) ) {
			ExtensionConstants.ExtensionStatus currentSubscription = DeveloperUtil.getExtensionSubscriptionStatus(appUUID);
			if( ! ExtensionConstants.ExtensionStatus.PAID_SUBSCRIPTIONS.contains(currentSubscription) ) {
				throw new InstallationException(InstallationException.ErrorCode.SUBSCRIPTION_EXPIRED);
			}
		}
	}
}
