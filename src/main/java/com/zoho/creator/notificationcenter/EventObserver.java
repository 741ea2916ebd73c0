package com.zoho.creator.notificationcenter;

import org.json.JSONObject;

/**
 * Receives notification events from an EventInterface source and sends the notification. The
 * result is a status code that the source checks.
 */
public interface EventObserver {

	public int triggerNotification(JSONObject eventInfo, EventInterface eventSource);
}
