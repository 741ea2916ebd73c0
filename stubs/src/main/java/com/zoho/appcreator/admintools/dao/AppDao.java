// Stand-in for the maker's admin-tools record-count queries over every application's form tables. Plain
// stand-in: the admin service that runs these counts is not available, so the calls are refused.
package com.zoho.appcreator.admintools.dao;

import java.util.Map;

import org.json.JSONObject;

public class AppDao {

	private AppDao() {
	}

	public static JSONObject fetchRecordCountForProductionApps(int startIndex, int count, boolean firstPage) {
		throw new UnsupportedOperationException("Record-count service not available");
	}

	public static Map<String, Object> recordCountForApp(String appLinkName, Long appId) {
		throw new UnsupportedOperationException("Record-count service not available for " + appLinkName);
	}
}
