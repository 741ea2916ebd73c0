/*
 * Decides whether the current client space may install a developer's app, and throws
 * InstallationException at the first check that fails. The constructor resolves the app name and
 * the client space id once, and the checks share them. Each public entry point runs a fixed
 * sequence of checks: version compatibility, not already installed, user permission, then
 * marketplace subscription. skipPricingAndValidate leaves out the subscription check, and
 * validateAdminToolInstallation leaves out the user permission check.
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

	/**
	 * The lookups run at construction, so a bad app id or space fails here and not during
	 * validate. The app name is kept only for error messages.
	 */
	public InstallationValidator(long developerAppId, long developerSpaceId) throws Exception {
		super();
		this.developerAppId = developerAppId;
		this.developerSpaceId=String.valueOf(developerSpaceId);
		this.developerAppName=AppCreatorUtil.getZohoCreatorBeanST(this.developerSpaceId).getApplicationName(this.developerAppId);
		this.clientSpaceId=AppCreatorUtil.getZohoSpaceId();
	}

	public static InstallationValidator getInstance(long developerAppId, long devSpaceId) throws Exception {
		return new InstallationValidator(developerAppId, devSpaceId);
	}

	/**
	 * The checks run in order and the first failure throws, so a caller sees only the earliest
	 * problem. For example, an app that is already installed is reported even if the subscription
	 * has also expired.
	 */
	public void validate() throws Exception {
		checkCreatorVersionCompatibility();
		isAppAlreadyInstalled();
		isPermitted();
		hasValidMPSubscription();
	}
	
	public void skipPricingAndValidate() throws Exception {
		checkCreatorVersionCompatibility();
		isAppAlreadyInstalled();
		isPermitted();
	}
	
	public void validateAdminToolInstallation() throws Exception {
		checkCreatorVersionCompatibility();
		isAppAlreadyInstalled();
		hasValidMPSubscription();
	}
	
	private void checkCreatorVersionCompatibility() throws Exception {
		// Installation is blocked only when the client space is not C6 and the developer space is
		// also not a gallery app account.
		if(!SpaceUtil.isC6Account(clientSpaceId) && !DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
			throw new InstallationException(InstallationException.ErrorCode.NOT_A_C6_ACCOUNT);
		}
	}
	
	private void isAppAlreadyInstalled() throws Exception {
		if(DevZoneWebAppUtil.hasInstalledApplication(clientSpaceId, developerAppId)) {
			throw new InstallationException(InstallationException.ErrorCode.APP_ALREADY_INSTALLED, developerAppName);
		}
	}
	
	private void isPermitted() throws Exception {
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		ZohoCreatorBean zcBeanST=AppCreatorUtil.getZohoCreatorBeanST(clientSpaceId.toString());
		// Both rights are required. Because of short-circuit evaluation, the ZohoOne check runs
		// only when the user may create apps in the space.
		boolean isPermitted = zcBeanST.isCreateAppPermitted(loginUser.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(loginUser.getZuid(), clientSpaceId);
		if(!isPermitted ) {
			throw new InstallationException(InstallationException.ErrorCode.NOT_PERMITTED, developerAppName);
		}
	}
	
	private void hasValidMPSubscription() throws Exception {
		// The UUID is looked up before the exemption check, so this lookup runs even for exempt
		// spaces.
		String appUUID = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId).getDevAppUUID(developerAppId);
		// Developer spaces with public sharing, and gallery app accounts, skip the marketplace
		// pricing call completely.
		if (DevZoneUtil.isPublicShareEnabled(developerSpaceId) || DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
			return;
		}
		JSONObject response = MarketplaceAPIUtil.getDetailsFromMarketplace(appUUID);
		// org.json's getString throws if the response has no pricing key, so the whole validation
		// fails then.
		String pricing = response.getString(PRICING);
		// "Free" is matched without regard to case. Any other pricing value requires the app's
		// subscription status to be one of the paid statuses.
		if(!pricing.equalsIgnoreCase(FREE)) {
			ExtensionConstants.ExtensionStatus currentSubscription = DeveloperUtil.getExtensionSubscriptionStatus(appUUID);
			if(!ExtensionConstants.ExtensionStatus.PAID_SUBSCRIPTIONS.contains(currentSubscription)) {
				throw new InstallationException(InstallationException.ErrorCode.SUBSCRIPTION_EXPIRED);
			}
		}
	}
}
