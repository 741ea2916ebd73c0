/*
 * A mutable holder describing one push notification: its id and type, the scope, app, form, view
 * and record ids it refers to, and a details string. Fields start null and change only through
 * setters that do no validation, and PushNotificationMetaCql.read hands back an instance with
 * every field still unset.
 */
package com.zoho.creator.cassandra.cql.pushnotification;

import java.util.UUID;

public class PushNotificationMeta {
	private UUID notificationId;
	private Long scopeId;
	private Long appId;
	private Long formId;
	private Long viewId;
	private Long recordId;
	/**
	 * Exposed through getNotificationType and setNotificationType rather than through names built
	 * from the field.
	 */
	private PushNotificationType pushNotificationType;
	private String notificationDetails;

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
	public Long getAppId() {
		return appId;
	}
	
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public Long getFormId() {
		return formId;
	}
	
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getViewId() {
		return viewId;
	}
	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}
	public Long getRecordId() {
		return recordId;
	}
	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}
	public String getNotificationDetails() {
		return notificationDetails;
	}
	public void setNotificationDetails(String notificationDetails) {
		this.notificationDetails = notificationDetails;
	}
}
