/*
 * Lists Google calendar operations reached through the gadgets service, pairing each constant with
 * an HTTP verb and a fixed path. Callers read getMethod, getPath and getBaseUrl through the
 * ZohoGadgetsAPI interface. Every constant shares one base: the interface's BASE_URL plus the
 * Google version prefix. None of these paths holds a format placeholder, so no argument is ever
 * substituted into the path.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum BookingsGCalAPI implements ZohoGadgetsAPI {

    GET_CALENDARS(HttpClientFactory.HttpMethod.GET, "/calendar/calendarlist"),
    GET_CALENDAR_EVENTS(HttpClientFactory.HttpMethod.GET, "/calendar/events"),
    GET_EVENT_DETAILS(HttpClientFactory.HttpMethod.GET, "/calendar/event/details"),
    GET_EVENT_INSTANCES(HttpClientFactory.HttpMethod.GET, "/calendar/event/instances"),
    GET_CALENDAR_DETAILS(HttpClientFactory.HttpMethod.GET, "/calendar/details"),
    ADD_CALENDAR_EVENT(HttpClientFactory.HttpMethod.POST, "/calendar/events/add"),
    UPDATE_CALENDAR_EVENT(HttpClientFactory.HttpMethod.PUT, "/calendar/event/update"),
    DELETE_CALENDAR_EVENT(HttpClientFactory.HttpMethod.DELETE, "/calendar/event/delete"),
    WATCH_CALENDAR(HttpClientFactory.HttpMethod.POST, "/calendar/watch"),
    STOP_CHANNEL(HttpClientFactory.HttpMethod.POST, "/calendar/channel/stop"),
    GET_ACCOUNT_DETAILS(HttpClientFactory.HttpMethod.GET, "/action/auth/details"),
    REVOKE(HttpClientFactory.HttpMethod.DELETE, "/action/auth/revoke");

    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;

    BookingsGCalAPI(HttpClientFactory.HttpMethod method, String path) {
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
        // Same value for every constant; only path tells the operations apart, so a new constant
        // needs no change here.
        return BASE_URL + "/api/google/v1";
    }

}
