package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * Lists checkout-service endpoints for organization setup, metadata, bot users, webhooks, themes,
 * subscriptions and automation as HTTP verbs with path templates. Each constant carries a
 * ticket-based flag, set true only by the three-argument constructor. GET_SUBSCRIPTION is the only
 * template with a placeholder.
 */
public enum PaymentSettingAPI implements ZohoCheckoutAPI {

    /**
     * CREATE_ORG, GET_STATES, GET_COUNTRIES and GET_ENCRYPTION_DETAIL are the four constants that
     * pass true; all others default to false.
     */
    CREATE_ORG(HttpClientFactory.HttpMethod.POST, "/organizations", true),
    GET_STATES(HttpClientFactory.HttpMethod.GET, "/meta/states",true),
    GET_COUNTRIES(HttpClientFactory.HttpMethod.GET, "/meta/countries",true),
    CONFIGURE_BOT_USER(HttpClientFactory.HttpMethod.POST, "/botusers"),
    INTEG_ACTIONS(HttpClientFactory.HttpMethod.POST, "/integration_actions"),
    GET_ENCRYPTION_DETAIL(HttpClientFactory.HttpMethod.GET, "/settings/encryptionkey",true),
    GET_THEME(HttpClientFactory.HttpMethod.GET, "/settings/checkout_themes"),
    GET_SUBSCRIPTION(HttpClientFactory.HttpMethod.GET, "/subscriptions/%1$s"),
    CREATE_WEBHOOK(HttpClientFactory.HttpMethod.POST, "/settings/webhooks"),
    CREATE_WEBHOOK_WORKFLOW(HttpClientFactory.HttpMethod.POST, "/settings/workflows"),
    GET_AUTOMATION(HttpClientFactory.HttpMethod.GET, "/settings/automation");

    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;
    /**
     * Assigned once by a constructor; returned by isTicketBasedApi.
     */
    public boolean isTicketBasedApi;

    /**
     * Two-argument form: the ticket flag defaults to false.
     */
    PaymentSettingAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }

    PaymentSettingAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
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
    public boolean isTicketBasedApi() {
        return isTicketBasedApi;
    }
}
