/*
 * Static entry points for storing, deleting and reading push notification metadata: the insert and
 * delete methods only write an INFO log line, and read returns a fresh PushNotificationMeta with
 * every field null.
 */
package com.zoho.creator.cassandra.cql.pushnotification;

import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PushNotificationMetaCql {
	private static final Logger LOGGER = Logger.getLogger(PushNotificationMetaCql.class.getName());
	
	/**
	 * Both insert overloads log a fixed message without reading their argument, so a null or empty
	 * list behaves the same as a full one.
	 */
	public static void insert(PushNotificationMeta pushNotificationMeta) throws Exception {	
		LOGGER.log(Level.INFO, "Inside PushNotificationMetaCql insert pushNotificationMeta");
	}
	public static void insert(List<PushNotificationMeta> pushNotificationMetaList) throws Exception	{		
		LOGGER.log(Level.INFO, "Inside PushNotificationMetaCql insert pushNotificationMetaList");
	}
	/**
	 * Only logs a line, like insert: nothing is stored, so there is nothing to remove.
	 */
	public static void deletePushNotificationMeta(Long notificationId) throws Exception {
		LOGGER.log(Level.INFO, "Inside PushNotificationMetaCql deletePushNotificationMeta {0}", notificationId);
	}
	
	public static void deletePushNotificationMeta(UUID notificationId) throws Exception {
		LOGGER.log(Level.INFO, "Inside PushNotificationMetaCql deletePushNotificationMeta {0}", notificationId);
	}
	
	/**
	 * The id is not read, and every call returns a new, separate object, never null.
	 */
	public static PushNotificationMeta read(UUID notificationId) throws Exception {
		PushNotificationMeta pnMeta = new PushNotificationMeta();
	    return pnMeta;
	}
}
