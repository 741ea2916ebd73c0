/*
 * Static API for writing, reading and deleting per-user push notification logs. Each read overload
 * fills in defaults and funnels into the five-argument read, which hands off to readFromDB, and
 * that returns a new empty list. The insert, insertForWorkApp and delete methods only log an INFO
 * line.
 */
package com.zoho.creator.cassandra.cql.pushnotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PushNotificationUserLogsCql {

	private static final Logger LOGGER = Logger.getLogger(PushNotificationUserLogsCql.class.getName());
	
	 /**
	  * Used as the limit whenever a read overload takes none.
	  */
	 private static final int DEFAULT_LIMIT = 50;
	 /**
	  * -1 stands in for the start time, end time and app id when an overload takes no such
	  * argument, and reaches readFromDB unchanged.
	  */
	 private static final long IGNORE_TIME = -1;
	 private static final long IGNORE_APP_ID = -1;
	
	/**
	 * The map, log entry and app id are not read, so null or empty arguments cause no error.
	 */
	public static void insert(Map<Long, String> userIdVsNotificationValueMap, PushNotificationLogs pushNotificationLogs, Long appId) throws Exception {
		LOGGER.log(Level.INFO, "Inside PushNotificationUserLogsCql insert");
	}
	
	public static void insertForWorkApp(Map<Long, String> userIdVsNotificationValueMap, PushNotificationLogs pushNotificationLogs) throws Exception {
		LOGGER.log(Level.INFO, "Inside PushNotificationUserLogsCql insert workapp");
	}
	
	public static List<PushNotificationUserLogs> read(Long loginUserId) throws Exception {
		return read(loginUserId, IGNORE_APP_ID, IGNORE_TIME, IGNORE_TIME, DEFAULT_LIMIT);
	}
	
	public static List<PushNotificationUserLogs> read(Long loginUserId, int limit) throws Exception {
		return read(loginUserId, IGNORE_APP_ID, IGNORE_TIME, IGNORE_TIME, limit);
	}
	
	/**
	 * For example, read(userId, 1000L, 2000L, 10) becomes read(userId, -1, 1000L, 2000L, 10).
	 */
	public static List<PushNotificationUserLogs> read(Long loginUserId, Long startTimeMillis, Long endTimeMillis, int limit) throws Exception {
		return read(loginUserId, IGNORE_APP_ID, startTimeMillis, endTimeMillis, limit);
	}
	
	public static List<PushNotificationUserLogs> read(Long loginUserId, Long appId) throws Exception {
		return read(loginUserId, appId, IGNORE_TIME, IGNORE_TIME, DEFAULT_LIMIT);
	}
	
	public static List<PushNotificationUserLogs> read(Long loginUserId, Long appId, int limit) throws Exception {
		return read(loginUserId, appId, IGNORE_TIME, IGNORE_TIME, limit);
	}
	
	public static List<PushNotificationUserLogs> read(Long loginUserId, Long appId, Long startTimeMillis, Long endTimeMillis, int limit) throws Exception {
		return readFromDB(loginUserId, appId, startTimeMillis, endTimeMillis, limit);
	}
	
	/**
	 * Only logs a line, like insert: nothing is stored, so there is nothing to remove.
	 */
	public static void deletePushNotification(Long loginUserId, Long appId, Long time) throws Exception {
		LOGGER.log(Level.INFO, "Inside PushNotificationUserLogsCql deletePushNotification {0} {1} {2}", new Object[] { loginUserId, appId, time });
	}
	
	 /**
	  * Returns a new mutable ArrayList of size zero whatever user, app, time range or limit is
	  * given.
	  */
	 private static List<PushNotificationUserLogs> readFromDB(Long loginUserId, Long appId, Long startTimeMillis, Long endTimeMillis, int limit) throws Exception {
		 List<PushNotificationUserLogs> logsList =  new ArrayList<>();
		 return logsList;
	 }
}
