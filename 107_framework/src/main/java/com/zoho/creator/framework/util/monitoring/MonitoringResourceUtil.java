/*
 * Static monitoring helpers that supply defaults: the current time as tracking start and an empty
 * filter list.
 */
package com.zoho.creator.framework.util.monitoring;

import java.time.LocalDateTime;
import java.util.logging.Logger;

import org.json.JSONArray;

public class MonitoringResourceUtil {
	
	public static final Logger LOGGER = Logger.getLogger(MonitoringResourceUtil.class.getName());

	public static LocalDateTime getTrackingStartDate() throws Exception {
		return LocalDateTime.now();
	}
	
	/**
	 * Each call builds a new empty array.
	 */
	public static JSONArray getDataAvailableFilters() {
		return new JSONArray();
	}
}
