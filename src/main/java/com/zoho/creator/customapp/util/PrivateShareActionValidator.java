/*
 * Checks whether a client may act on its private-share copy of an app. Most checks ask
 * PrivateShareUtil about the license state (evaluation, subscription, expired or active) and throw
 * DevZoneException with ACTION_FORBIDDEN when the state does not fit the action.
 * validateValidityPeriodForLicenseType checks a validity period against a regex for each license
 * type. canClientEnableApp starts from an installed app, finds the developer's app and space,
 * loads the client's license details and reports a blocked or expired license either as a status
 * string or as an ICRESTException. All methods are static and share no state.
 */
package com.zoho.creator.customapp.util;

import static com.zoho.commons.function.LuckyLambdas.rethrow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.creator.customapp.pojo.PrivateShareAppLicenseDetails;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.LicenseType;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.DevZoneException.DevZoneErrorCode;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import zoho.duk.tuple.Pair;

public class PrivateShareActionValidator {

	/**
	 * Deletion is allowed only once the evaluation has expired. The util call takes (appId,
	 * clientId), the reverse of this method's parameter order.
	 */
	public static void validatePrivateShareClientAppDeletion(long clientId, long appId) throws Exception {

		boolean isEvaluationExpired = PrivateShareUtil.isPrivateShareAppEvaluationExpired(appId, clientId);
		if (isEvaluationExpired == false) {
			throw new DevZoneException(DevZoneErrorCode.ACTION_FORBIDDEN);
		}
	}

	public static void verifyIfTrialLicense(long clientId, long appId) throws Exception {

		boolean isInEvaluation = PrivateShareUtil.isClientApplicationInEvaluation(clientId, appId);
		if (isInEvaluation == false) {
			throw new DevZoneException(DevZoneErrorCode.ACTION_FORBIDDEN);
		}
	}

	public static void verifyIfSubscriptionLicense(long clientId, long appId) throws Exception {

		boolean isInSubscription = PrivateShareUtil.isClientApplicationInSubscription(clientId, appId);
		if (isInSubscription == false) {
			throw new DevZoneException(DevZoneErrorCode.ACTION_FORBIDDEN);
		}
	}

	public static void verifyIfSubscriptionLicenseExpired(long clientId, long appId) throws Exception {

		boolean isSubscriptionExpired = PrivateShareUtil.isPrivateShareAppSubscriptionExpired(appId, clientId);
		if (isSubscriptionExpired == false) {
			throw new DevZoneException(DevZoneErrorCode.ACTION_FORBIDDEN);
		}
	}

	/**
	 * Returns true when the license has not expired. When it has, the call throws if
	 * throwException is set and returns false otherwise, so a caller can either stop or branch on
	 * the result.
	 */
	public static boolean verifyLicenseIsActive(long clientId, long appId, boolean throwException) throws Exception {

		boolean isExpired = PrivateShareUtil.isPrivateShareAppLicenseExpired(appId, clientId);
		if (isExpired == true) {
			if (throwException) {
				throw new DevZoneException(DevZoneErrorCode.ACTION_FORBIDDEN);
			} else {
				return false;
			}
		}
		return true;
	}

	public static void validateValidityPeriodForLicenseType(LicenseType licenseType, int validityPeriod) throws Exception {

		String strValidityPeriod = String.valueOf(validityPeriod);
		// The period is turned into a string and matched whole. TRIAL accepts only 15, 30, 45 or
		// 60, so 20 throws INVALID_REPRESENTATION. SUBSCRIPTION accepts 1 to 36 or -1, so 0 and 37
		// both throw. Any other license type is not checked.
		if (licenseType.equals(LicenseType.TRIAL) && strValidityPeriod.matches("^(15|30|45|60)$") == false) {
			throw new DevZoneException(DevZoneErrorCode.INVALID_REPRESENTATION);
		}
		if (licenseType.equals(LicenseType.SUBSCRIPTION) && strValidityPeriod.matches("^([1-9]|[1-2][0-9]|3[0-6]|-1)$") == false) {
			throw new DevZoneException(DevZoneErrorCode.INVALID_REPRESENTATION);
		}
	}

	public static String canClientEnableApp(long installedAppId, boolean throwException) throws Exception {

		// The current context's space is taken as the client's space, while the developer's app
		// and space come from the installed app's package.
		long clientSpaceId = AppCreatorUtil.getZohoSpaceId();

		Pair<Long, Long> devAppIdVsSpaceId = PackageUtil.getDeveloperAppIdVsSpaceId(installedAppId);
		long developerAppId = devAppIdVsSpaceId.getLeft();
		long developerSpaceId = devAppIdVsSpaceId.getRight();

		/*To get the private share client ID from client Space ID*/
		long clientId = MangoBean.newBiter(String.valueOf(developerSpaceId)).bite(rethrow(() -> PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientSpaceId)));

		// This uses the same MangoBean.newBiter wrapper, keyed by the developer's space ID, as the
		// client-ID lookup above and the email lookups below.
		PrivateShareAppLicenseDetails licenseDetails = MangoBean.newBiter(String.valueOf(developerSpaceId)).bite(rethrow(() -> PrivateShareUtil.getPrivateShareAppLicenseDetails(developerAppId, clientId)));

		// The blocked check runs first, so an app that is both blocked and expired reports 2009 or
		// INSTALLED_APP_BLOCKED instead of 2008. An app that is blocked but not expired passes
		// both checks and gets null.
		if ((DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(installedAppId)) && PrivateShareUtil.isPrivateShareAppLicenseExpired(licenseDetails)) {
			if (throwException) {
				String developerEmail = MangoBean.newBiter(String.valueOf(developerSpaceId)).bite(rethrow(() -> ZCAccountUsers.getInstance().getSuperAdminEmail()));
				// The error carries the developer space's super-admin email, the license expiry
				// and the license type as custom data.
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("2009").addCustomData("developed_by", developerEmail).addCustomData("expiry_datetime", licenseDetails.getExpiryDatetime())
						.addCustomData("license_type", licenseDetails.getLicenseType());
			}
			return "INSTALLED_APP_BLOCKED";
		}

		if (PrivateShareUtil.isPrivateShareAppLicenseExpired(licenseDetails)) {
			if (throwException) {
				String developerEmail = MangoBean.newBiter(String.valueOf(developerSpaceId)).bite(rethrow(() -> ZCAccountUsers.getInstance().getSuperAdminEmail()));
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorCode("2008").addCustomData("developed_by", developerEmail).addCustomData("expiry_datetime", licenseDetails.getExpiryDatetime())
						.addCustomData("license_type", licenseDetails.getLicenseType());
			}

			return "INSTALLED_APP_LICENSE_EXPIRED";
		}

		// A null result means neither the blocked-and-expired state nor the expired state applies.
		return null;
	}
}
