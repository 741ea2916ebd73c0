package com.zoho.zohoone;

import javax.servlet.http.HttpServletRequest;

import com.zoho.zohoone.vo.ZohoOneOrg;

// Stand-in for the suite org service helper: there is no suite org here, so no request belongs to one.
public class ZohoOneUtil {

	public enum Action {
		APPACCOUNT,
		MEMBER,
		MEMBER_STATUS,
		SYNC
	}

	public enum Operation {
		CREATE,
		UPDATE,
		DELETE
	}

	/** No suite org is bound to the current request: null. */
	public static ZohoOneOrg getCurrentZohoOneOrg() {
		return null;
	}

	public static boolean isZohoOneRequest(HttpServletRequest request) {
		return false;
	}

	/** The suite's pages are not available: no redirect. */
	public static String getRedirectURL(long orgId, String action, String serviceName, String serviceURL, String params) {
		return null;
	}

	public static String getRedirectURL(Long orgId, String action, String serviceName, String serviceURL) {
		return null;
	}
}
