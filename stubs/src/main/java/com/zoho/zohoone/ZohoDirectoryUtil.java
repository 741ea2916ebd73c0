package com.zoho.zohoone;

import java.util.List;

import org.json.JSONObject;

import com.zoho.zohoone.vo.ZohoOneOrg;

// Stand-in for the directory org helper of the suite org service (not available here).
public class ZohoDirectoryUtil {

	public static ZohoOneOrg getCurrentDirectoryAccount() throws ZohoOneException {
		return null;
	}

	public static ZohoOneOrg getDirectoryAccount(int orgType, Long scopeId) throws ZohoOneException {
		return null;
	}

	public static boolean activateUsers(ZohoOneOrg org, List<Long> zuids, List<String> emails, Long activatedBy,
			String serviceName, Long scopeId, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public static boolean confirmPendingUser(ZohoOneOrg org, String serviceName, Long scopeId, String email,
			JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}
}
