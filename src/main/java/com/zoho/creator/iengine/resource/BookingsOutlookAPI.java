/*
 * Lists Office 365 calendar, push-notification, authentication and user operations, each as an
 * HTTP verb plus a path template. All constants share one base built from the ZohoGadgetsAPI
 * BASE_URL and the Office 365 version prefix. Paths with a placeholder expect the caller to supply
 * one value when the URL is built.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum BookingsOutlookAPI implements ZohoGadgetsAPI {

    GET_CALENDARS(HttpClientFactory.HttpMethod.GET, "/calendar"),
    /**
     * %1$s is a positional java.util.Formatter specifier; no path here has more than one, so a
     * single argument fills it.
     */
    GET_CALENDAR_DETAILS(HttpClientFactory.HttpMethod.GET, "/calendar/%1$s"),
    GET_CALENDAR_VIEW(HttpClientFactory.HttpMethod.GET, "/calendar/%1$s/calendarview"),
    GET_EVENTS(HttpClientFactory.HttpMethod.GET, "/calendar/%1$s/events"),
    GET_EVENT_INSTANCES(HttpClientFactory.HttpMethod.GET, "/calendar/events/%1$s/instances"),
    CREATE_EVENT(HttpClientFactory.HttpMethod.POST, "/calendar/%1$s/events"),
    EDIT_EVENT(HttpClientFactory.HttpMethod.PUT, "/calendar/events/%1$s"),
    DELETE_EVENT(HttpClientFactory.HttpMethod.DELETE, "/calendar/events/%1$s"),
    /**
     * Same verb and prefix as PUSH_NOTIFICATION_BY_ID but with no placeholder, so it takes no path
     * argument.
     */
    PUSH_NOTIFICATION(HttpClientFactory.HttpMethod.POST, "/pushnotification/calendars"),
    PUSH_NOTIFICATION_BY_ID(HttpClientFactory.HttpMethod.POST, "/pushnotification/calendars/%1$s/events"),
    DELETE_SUBSCRIPTION(HttpClientFactory.HttpMethod.DELETE, "/pushnotification/%1$s"),
    REVOKE(HttpClientFactory.HttpMethod.DELETE,"/authentication/revoke"),
    GET_AUTH_STATUS(HttpClientFactory.HttpMethod.GET, "/authentication"),
    GET_USERS(HttpClientFactory.HttpMethod.GET, "/users");


    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;

    BookingsOutlookAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getBaseUrl() {
        // Shared by all constants; for example GET_USERS combines this base with /users.
        return BASE_URL + "/api/office365/v1";
    }
}
