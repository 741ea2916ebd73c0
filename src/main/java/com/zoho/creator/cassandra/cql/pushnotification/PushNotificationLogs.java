/*
 * A mutable holder for one push notification log entry: an id, scope id, time, values string and
 * type, each with a plain getter and setter and no checks, so any field may be null.
 */
package com.zoho.creator.cassandra.cql.pushnotification;

import java.util.UUID;

public class PushNotificationLogs {
	private UUID notificationId;
	private Long scopeId;
	private Long time;
	private String notificationValues;
	/**
	 * Its accessors are named getNotificationType and setNotificationType, not after the field.
	 */
	private PushNotificationType pushNotificationType;

	public PushNotificationType getNotificationType() {
		return pushNotificationType;
	}

	public void setNotificationType(PushNotificationType notificationType) {
		this.pushNotificationType = notificationType;
	}
		
	public UUID getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(UUID notificationId) {
		this.notificationId = notificationId;
	}	
	public Long getScopeId() {
		return scopeId;
	}
	public void setScopeId(Long scopeId) {
		this.scopeId = scopeId;
	}

	public Long getTime() {
		return time;
	}
	public void setTime( Long time) {
		this.time = time;
	}
	public String getNotificationValues() {
		return notificationValues;
	}
	public void setNotificationValues(String notificationValues) {
		this.notificationValues = notificationValues;
	}
}
