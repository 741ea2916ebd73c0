// Stand-in for the maker's suite-bundle service (suite org, directory and bundle entitlements). Plain stand-in:
// this machine belongs to no suite, so every call answers as for an account that is NOT part of the suite
// (no suite org, no suite member, no suite redirect, no bundle entitlement) and sends nothing anywhere.
package com.adventnet.zoho.zohoone;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoOneCreatorUtil {

	private static final Logger LOGGER = Logger.getLogger(ZohoOneCreatorUtil.class.getName());

	private ZohoOneCreatorUtil() {
	}

	/**
	 * The suite's own restriction on creating applications. Accounts outside the suite carry none, so only the
	 * program's own permission check (isCreateAppPermitted, beside every caller) decides.
	 */
	public static boolean canCreateCreatorApplication(Long zuid, Long spaceId) {
		return !isSuiteMember(spaceId);
	}

	/** Redirect to the suite's own sign-up, or null when the suite does not handle this account. */
	public static String canCreateCreatorAccount(Long zuid) {
		return null;
	}

	/** Bundle-user rule for disabling users: there are no bundle users outside the suite. */
	public static boolean allowBundleUserDisableInCreator(long spaceId) {
		return isSuiteMember(spaceId);
	}

	public static boolean isV6ZODevUserManagementAllowed(Long spaceId) {
		return isSuiteMember(spaceId);
	}

	public static boolean isZOUUISetupAccessible(Long spaceId, Long zuid) {
		return isSuiteMember(spaceId);
	}

	/** Custom apps published to the suite org: none outside the suite. */
	public static List<String> getCustomApps(Object suiteOrg) {
		return new ArrayList<>();
	}

	/** URL of the suite's frame for this page, or null when the page is not served inside a suite. */
	public static String getRedirectUrlToIframe(Object suiteOrg, String serviceUrl, String scopeName) {
		return null;
	}

	/** Adds the user to the suite directory; null = the suite did not take the user (no suite org). */
	public static JSONObject addUserToZohoOne(String email, String firstName, String lastName, Long spaceId, Long appId, Object suiteOrgId) {
		LOGGER.log(Level.FINE, "No suite org: user {0} not added to a suite directory", email);
		return null;
	}

	/** The confirmed suite member for the e-mail, or null when the suite has none (always, here). */
	public static <T> T syncUserToBundleAndGetMemberIfConfirmed(int bundleServices, Long spaceId, String email, String firstName, String lastName, Long appId) {
		LOGGER.log(Level.FINE, "No suite org: {0} has no confirmed suite membership", email);
		return null;
	}

	/** True when the suite directory confirmed the user at once; never outside a suite. */
	public static boolean addUserNotificationZD(String email, Object firstName, Object lastName) {
		return false;
	}

	public static boolean addUserNotificationZD(String email, Object firstName, Object lastName, com.zoho.zohoone.vo.ZohoOneOrg directoryAccount) {
		return addUserNotificationZD(email, firstName, lastName);
	}

	public static void addZohoDeveloper(Long spaceId, Long appId, Object user, Long zuid, String status) {
		LOGGER.log(Level.FINE, "No suite org: developer {0} of app {1} not sent to a suite", new Object[] {zuid, appId});
	}

	public static void addPendingDeveloper(Long spaceId, Long appId, String email, String status) {
		LOGGER.log(Level.FINE, "No suite org: pending developer {0} of app {1} not sent to a suite", new Object[] {email, appId});
	}

	public static void dissociateDirectory(Long spaceId) {
		LOGGER.log(Level.FINE, "No suite org: space {0} has no suite directory to dissociate", spaceId);
	}

	/** Whether the space belongs to a suite org; this machine is part of no suite. */
	private static boolean isSuiteMember(Long spaceId) {
		return false;
	}
}
