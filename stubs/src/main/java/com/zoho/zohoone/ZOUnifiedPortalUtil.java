package com.zoho.zohoone;

import org.json.JSONObject;

import com.zoho.zohoone.vo.ZohoOneOrg;

// Stand-in for the suite's client portal helper (not available here).
public class ZOUnifiedPortalUtil {

	public static ZohoOneOrg getPortalOrg(int orgType, Long zaaid) throws ZohoOneException {
		return null;
	}

	public static String getRedirectURL(int orgType, long zaid, String action, String serviceName, String serviceURL,
			String params) throws ZohoOneException {
		return null;
	}

	public static JSONObject addClient(ZohoOneOrg org, String appName, Long zaaid, String email, String name,
			String phone, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public static boolean sendServiceNotification(ZohoOneOrg org, long zaaid, String serviceName, String action,
			ZohoOneUtil.Operation operation, JSONObject data, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}
}
