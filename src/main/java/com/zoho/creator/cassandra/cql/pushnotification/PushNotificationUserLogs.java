/*
 * Adds the logged-in user id and app id to a log entry; both are nullable and set only through
 * their setters.
 */
package com.zoho.creator.cassandra.cql.pushnotification;

public class PushNotificationUserLogs extends PushNotificationLogs {
	
	private Long loginUserId;
	private Long appId;
	
	public Long getLoginUserId() {
		return loginUserId;
	}
	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	}
	
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
}
