/*
 * Static monitoring helpers whose bodies ignore their arguments and return fixed results: a new
 * empty JSON array or list, an empty string, or the current date-time.
 */
package com.zoho.creator.framework.util.monitoring;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitoringResourceUtil{
	
	public static final Logger LOGGER = Logger.getLogger(MonitoringResourceUtil.class.getName());
	
	public static JSONArray getDataAvailableFilters() {
		return new JSONArray();
	}
	
	/**
	 * Reads the system clock on each call, so the value moves with time; nothing in the body
	 * throws the declared Exception.
	 */
	public static LocalDateTime getTrackingStartDate() throws Exception{
		return LocalDateTime.now();
	}
	
	/**
	 * Returns a fresh, empty, modifiable list on every call.
	 */
	public static List<JSONObject> getMonitoredUsersList(boolean isIAMUserFilter, Long portalAppId, List<Long> registryIds, String searchZuids, String quickFilter,String searchValue, boolean isProfileListing, boolean isExport) throws Exception {
		return new ArrayList<>();
	}
	
	public static String formatDateRangeForQuickFilter(String quickFilter) {
		return "";
	}
	
	public static String formatDateForDaily(LocalDate date, Boolean includeYear) {
		return "";
	}
}
