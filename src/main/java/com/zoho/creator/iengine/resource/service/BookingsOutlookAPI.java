/*
 * Lists calendar, event, push-notification and auth endpoints as enum constants pairing an HTTP
 * method with a path template. Most templates hold one %1$s positional placeholder for an id
 * segment, while a few are literal. getBaseUrl overrides the ZohoGadgetsAPI default with a fixed
 * prefix on the shared gadgets base, and the other flags are inherited defaults.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum BookingsOutlookAPI implements ZohoGadgetsAPI {

	/*┌─────────────────────────────────────────────────────────────┐
	 ### Calendars
	└─────────────────────────────────────────────────────────────┘*/
	GET_CALENDARS(GET, "/calendar"),
	/**
	 * Formatting GET_CALENDAR_DETAILS with "abc" yields /calendar/abc. GET_CALENDARS has no
	 * placeholder, so it needs no argument.
	 */
	GET_CALENDAR_DETAILS(GET, "/calendar/%1$s"),
	GET_CALENDAR_VIEW(GET, "/calendar/%1$s/calendarview"),
	/*┌─────────────────────────────────────────────────────────────┐
	### Events
	└─────────────────────────────────────────────────────────────┘*/
	GET_EVENTS(GET, "/calendar/%1$s/events"),
	/**
	 * These three take the event segment directly under /calendar/events with no calendar segment,
	 * whereas CREATE_EVENT and GET_EVENTS take the calendar segment instead.
	 */
	GET_EVENT_INSTANCES(GET, "/calendar/events/%1$s/instances"),
	CREATE_EVENT(POST, "/calendar/%1$s/events"),
	EDIT_EVENT(PUT, "/calendar/events/%1$s"),
	DELETE_EVENT(DELETE, "/calendar/events/%1$s"),
	/*┌─────────────────────────────────────────────────────────────┐
	### Notifications
     └─────────────────────────────────────────────────────────────┘*/
	PUSH_NOTIFICATION(POST, "/pushnotification/calendars"),
	/**
	 * The single argument fills the calendar segment before /events. PUSH_NOTIFICATION has no
	 * placeholder, and DELETE_SUBSCRIPTION takes its segment right after /pushnotification.
	 */
	PUSH_NOTIFICATION_BY_ID(POST, "/pushnotification/calendars/%1$s/events"),
	DELETE_SUBSCRIPTION(DELETE, "/pushnotification/%1$s"),
	/*┌─────────────────────────────────────────────────────────────┐
	### User Auth
    └─────────────────────────────────────────────────────────────┘*/
	REVOKE(DELETE, "/authentication/revoke"),
	GET_AUTH_STATUS(GET, "/authentication"),
	GET_USERS(GET, "/users");

	public String path;
	
	public HttpMethod method;
	
	BookingsOutlookAPI(HttpMethod method, String path) {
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
	
	@Override
	public String getBaseUrl() {
		// The shared gadgets base with a fixed API prefix; it differs from the other calendar
		// enum's prefix, so the two enums build different URLs for similar paths.
		return ZohoGadgetsAPI.BASE_URL + "/api/office365/v1";
	}
	
}
