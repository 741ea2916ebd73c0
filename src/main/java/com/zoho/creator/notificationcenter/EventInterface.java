package com.zoho.creator.notificationcenter;

import org.json.JSONObject;

/**
 * A source of push notification events. The observer is registered first; the source then sets its
 * event info and notifies the observer, which may ask it to refill the target users of a large
 * audience batch by batch.
 */
public interface EventInterface {

	public void registerEvent(EventObserver observer);

	public void setEventInfo(JSONObject eventInfo);

	public JSONObject getEventInfo();

	public void notifyObserver(JSONObject eventInfo, EventInterface eventSource);

	/** Puts the next batch of target users into eventInfo. */
	public void refillTargetUsers(JSONObject eventInfo);
}
