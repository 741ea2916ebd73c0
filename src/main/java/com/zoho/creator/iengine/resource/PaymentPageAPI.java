/*
 * Lists checkout-service endpoints for payment pages and hosted pages as HTTP verbs with path
 * templates. All but CREATE_PAYMENT_PAGE take one path argument through %1$s. Ticket handling and
 * base URL come from ZohoCheckoutAPI.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum PaymentPageAPI implements ZohoCheckoutAPI {

    /**
     * The query string is part of the stored path, so it is sent with every create.
     */
    CREATE_PAYMENT_PAGE(HttpClientFactory.HttpMethod.POST, "/forms?force_live=true"),
    UPDATE_PAYMENT_PAGE(HttpClientFactory.HttpMethod.PUT, "/forms/%1$s"),
    DELETE_PAYMENT_PAGE(HttpClientFactory.HttpMethod.DELETE, "/forms/%1$s"),
    GET_PAYMENT_PAGE(HttpClientFactory.HttpMethod.GET, "/forms/%1$s"),
    INACTIVE_PAYMENT_PAGE(HttpClientFactory.HttpMethod.POST, "/forms/%1$s/markasinactive"),
    /**
     * Holds a placeholder and a fixed query string; the argument fills only the path segment.
     */
    MARK_PAGE_LIVE(HttpClientFactory.HttpMethod.POST, "/forms/%1$s/markaslive?forcechange=true"),
    CREATE_HOSTED_PAGE(HttpClientFactory.HttpMethod.POST, "/hostedpages/%1$s"),
    GET_HOSTED_PAGE(HttpClientFactory.HttpMethod.GET, "/hostedpages/%1$s");

    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;

    PaymentPageAPI(HttpClientFactory.HttpMethod method, String path) {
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
}
