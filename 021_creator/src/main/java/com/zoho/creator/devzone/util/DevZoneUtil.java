/*
 * Holds developer-zone helpers for dates, request routing and account flags. It supplies the
 * default date format that DevZoneUserUtil builds on, and decides from the host name whether a
 * request belongs to the developer zone or the platform. It also sends a login user to a dashboard
 * after making sure a developer-zone workspace exists. The remaining helpers read boolean flags
 * for an account from PlatformAccountProperties.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.service.account.PlatformAccountProperties;
import com.zoho.creator.service.util.ServiceConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DevZoneUtil {

	private DevZoneUtil() {}

	public static DateFormat getDefaultDateFormat() {
		// Each call builds a new instance, so callers can change its zone without affecting one
		// another. DevZoneUserUtil relies on this when it sets the user's zone.
		DateFormat dateFormat = new SimpleDateFormat(DevZoneConstants.DateTimePattern.DEFAULT_READABLE_DATETIME.getPattern());
		dateFormat.setTimeZone(TimeZone.getTimeZone(DevZoneConstants.TimeZoneId.DEFAULT.getZoneId()));
		return dateFormat;
	}

	public static String getZohoCreatorDomain() {
		return CEEndPoint.CREATOR_DOMAIN.getDomainValue();
	}

	public static boolean isDeveloperZoneRequest(HttpServletRequest request) {
		
		// On-premise installs never count as developer-zone or platform requests, and the host
		// checks are skipped.
		if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			return false;
		}
		
		List<String> creatorPlatformDomains = ServiceConstants.CREATOR_PLATFORM_DOMAINS;
		String devZoneDomain = ServiceConstants.CREATOR_PLATFORM_DEVZONE_DOMAIN;

		String creatorSuffixDomainName = PropertiesUtil.ZCProperties.get("creatorsuffixdomainname");
		String serverName = request.getServerName();
		// A server name without a dot has no suffix, so it cannot match the configured suffix.
		// For example, "abc.sfx.com" gives the subdomain "abc" and the suffix ".sfx.com". The
		// configured suffix must therefore include the leading dot.
		String subDomain = serverName.split("\\.")[0];
		int dotIndex = serverName.indexOf(".");
		String suffixDomainName = dotIndex < 0 ? null : serverName.substring(dotIndex);

		// Requires an exact host match. For example, a devzone domain "dz" with the suffix
		// ".sfx.com" matches only the host "dz.sfx.com".
		boolean isDevZoneRequest = serverName.equals(devZoneDomain + creatorSuffixDomainName);
		// On a platform server every request passes this check. Otherwise the host's first label
		// must be a listed platform domain, and the rest of the host must equal the configured
		// suffix. So "abc.x.sfx.com" has the suffix ".x.sfx.com" and fails against ".sfx.com".
		boolean isPlatformRequest = DataModelConstants.IS_PLATFORM_SERVER ||
									(creatorSuffixDomainName.equals(suffixDomainName) && creatorPlatformDomains.contains(subDomain));

		return isDevZoneRequest || isPlatformRequest;

	}

	public static void handleDevZoneSetupAccountRequest(CreatorUser loginUser, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		long zuid = loginUser.getZuid();
		// Reuses the workspace already tied to this admin zuid, and creates one only when none is
		// found.
		Long spaceId = DevZoneWorkspaceUtil.getDevZoneSpaceIdFromAdminZUID(zuid);
		
		if (spaceId == null) {
			spaceId = DevZoneWorkspaceUtil.createDeveloperZoneWorkspace(loginUser);
		}

		// The redirect depends on the account type. C6 accounts go to the admin dashboard under
		// their screen name, and all others go to the service dashboard.
		if (SpaceUtil.isC6Account(spaceId)) {
			String screenName = SpaceUtil.getScreenNameFromZid(spaceId);
			response.sendRedirect("/userhome/" + screenName + "/admindashboard");
		}
		else {
			response.sendRedirect("/service/dashboard");
		}

	}

	public static boolean isDevZoneTermsAndConditionsAccepted(long spaceId) throws Exception {
		String value = PlatformAccountProperties.getAccountProperty(String.valueOf(spaceId), PlatformAccountProperties.TERMS_AND_CONDITIONS);
		// Boolean.parseBoolean returns false for null or for any text other than "true" in any
		// case, so a missing property counts as not accepted.
		return Objects.equals(Boolean.parseBoolean(value), true);
	}

	public static boolean isPublicShareEnabled() throws Exception {
		// Uses the current space id as the scope. The overload below reads the flag for any scope
		// and gives false when it is unset.
		return isPublicShareEnabled(AppCreatorUtil.getZohoSpaceId().toString());
	}

	public static boolean isPublicShareEnabled(String developerScope) throws Exception {
		return Boolean.parseBoolean(
				PlatformAccountProperties.getAccountProperty(developerScope, PlatformAccountProperties.IS_PUBLIC_SHARE_ENABLED)
			);
	}

}
