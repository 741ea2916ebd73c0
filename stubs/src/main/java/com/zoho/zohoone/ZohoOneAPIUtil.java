package com.zoho.zohoone;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.zoho.zohoone.vo.ZohoOneOrg;

// Stand-in for the suite org service API client: the service is not available, so look-ups find
// nothing and every change is refused with ZohoOneException (UNSUPPORTED_OPERATION).
public class ZohoOneAPIUtil {

	public static ZohoOneOrg getZohoOneOrg(int orgType, Long scopeId) throws ZohoOneException {
		return null;
	}

	public static ZohoOneOrg getZohoOneOrgByOrgId(Long orgId) throws ZohoOneException {
		return null;
	}

	public static String getZohoOneInternalAPIBaseURL() {
		return null;
	}

	/** No service to ask: null, as for an empty answer. */
	public static String getResponseAsString(String url, String params, boolean internal, boolean post) throws ZohoOneException {
		return null;
	}

	public static Long getAssociatedClientPortalId(int orgType, long zaid) throws ZohoOneException {
		return null;
	}

	public static List<String> getCustomApps(ZohoOneOrg org) throws ZohoOneException {
		return Collections.emptyList();
	}

	public static boolean isCustomAppPublishedInZO(ZohoOneOrg org, String appId) throws ZohoOneException {
		return false;
	}

	public static boolean isAllowedToCreate(long zuid, String serviceName) throws ZohoOneException {
		return false;
	}

	public static String getUnifiedUIURL(ZohoOneOrg org, String serviceName) throws ZohoOneException {
		return null;
	}

	public static String getZohoOneLauncherURL(ZohoOneOrg org, String scopeId, String serviceName) throws ZohoOneException {
		return null;
	}

	public static boolean sendServiceNotification(ZohoOneOrg org, long scopeId, String serviceName, String action,
			ZohoOneUtil.Operation operation, JSONObject data, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public static boolean activateUsers(ZohoOneOrg org, List<Long> zuids, List<String> emails, String activatedBy,
			String serviceName, Long scopeId, JSONObject params) throws ZohoOneException {
		return activateUsers(org, zuids, emails, activatedBy == null ? null : Long.valueOf(activatedBy.trim()), serviceName, scopeId, params);
	}

	public static boolean activateUsers(ZohoOneOrg org, List<Long> zuids, List<String> emails, Long activatedBy,
			String serviceName, Long scopeId, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public static JSONObject addUser(ZohoOneOrg org, String serviceName, Long scopeId, String email, String firstName,
			String lastName, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public static JSONObject confirmPendingUser(ZohoOneOrg org, String serviceName, Long scopeId, String email,
			JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public static Map<String, Long> getEmailIdUserIdMap(List<String> emails) throws ZohoOneException {
		return Collections.emptyMap();
	}

	public static Map<String, Long> getAppAccounts(String orgId) throws ZohoOneException {
		return Collections.emptyMap();
	}

	public static JSONObject getUsageStats(String orgId, String serviceName) throws ZohoOneException {
		return null;
	}

	public static boolean isUserLicenseAvailable(String orgId, int userCount) throws ZohoOneException {
		return false;
	}
}
