/*
 * Lists calendar, event, notification and auth endpoints as enum constants. Each constant pairs an
 * HTTP method with a fixed path that has no placeholders, and callers read the pair through
 * getMethod and getPath. getBaseUrl replaces the ZohoGadgetsAPI default, while isPublic and
 * isISCApi still come from that interface's defaults.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum BookingsGCalAPI implements ZohoGadgetsAPI {

	/*┌─────────────────────────────────────────────────────────────┐
	 ### Calendars
      └─────────────────────────────────────────────────────────────┘*/
	GET_CALENDARS(GET, "/calendar/calendarlist"),

	/*┌─────────────────────────────────────────────────────────────┐
	 ### Events
      └─────────────────────────────────────────────────────────────┘*/
	GET_CALENDAR_EVENTS(GET, "/calendar/events"),
	/**
	 * None of these event paths carries a placeholder, so nothing is formatted into them; the
	 * constants differ only by method and literal path.
	 */
	GET_EVENT_DETAILS(GET, "/calendar/event/details"),
	GET_EVENT_INSTANCES(GET, "/calendar/event/instances"),
	GET_CALENDAR_DETAILS(GET, "/calendar/details"),
	ADD_CALENDAR_EVENT(POST, "/calendar/events/add"),
	UPDATE_CALENDAR_EVENT(PUT, "/calendar/event/update"),
	DELETE_CALENDAR_EVENT(DELETE, "/calendar/event/delete"),

	/*┌─────────────────────────────────────────────────────────────┐
	 ### Notification
      └─────────────────────────────────────────────────────────────┘*/
	WATCH_CALENDAR(POST, "/calendar/watch"),
	/**
	 * WATCH_CALENDAR and STOP_CHANNEL both use POST even though one ends a channel, so the method
	 * is not a hint of the action.
	 */
	STOP_CHANNEL(POST, "/calendar/channel/stop"),

	/*┌─────────────────────────────────────────────────────────────┐
	 ### User Auth
      └─────────────────────────────────────────────────────────────┘*/
	GET_ACCOUNT_DETAILS(GET, "/action/auth/details"),
	REVOKE(DELETE, "/action/auth/revoke");

	public String path;
	
	public HttpMethod method;
	
	BookingsGCalAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public HttpMethod getMethod() {
	  return method;
	}
	
	/**
	 * Builds the base by appending a fixed API prefix to the shared ZohoGadgetsAPI.BASE_URL rather
	 * than returning it unchanged. The interface constant is read at its own initialization, so
	 * this result is fixed for the process.
	 */
	@Override
	public String getBaseUrl() {
		return ZohoGadgetsAPI.BASE_URL + "/api/google/v1";
	}
}
