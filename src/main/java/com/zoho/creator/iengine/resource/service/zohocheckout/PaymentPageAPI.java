/*
 * Names the checkout payment-page and hosted-page operations with their HTTP methods and paths,
 * all resolved against the checkout base URL. This enum has no ticket-based flag and does not
 * override isTicketBasedApi, so it uses the inherited default.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum PaymentPageAPI implements ZohoCheckoutAPI {

    /**
     * The query string is part of the constant, so this path, like MARK_PAGE_LIVE, is not a bare
     * resource path.
     */
    CREATE_PAYMENT_PAGE(HttpClientFactory.HttpMethod.POST, "/forms?force_live=true"),
    UPDATE_PAYMENT_PAGE(HttpClientFactory.HttpMethod.PUT, "/forms/%1$s"),
    DELETE_PAYMENT_PAGE(HttpClientFactory.HttpMethod.DELETE, "/forms/%1$s"),
    GET_PAYMENT_PAGE(HttpClientFactory.HttpMethod.GET, "/forms/%1$s"),
    INACTIVE_PAYMENT_PAGE(HttpClientFactory.HttpMethod.POST, "/forms/%1$s/markasinactive"),
    MARK_PAGE_LIVE(HttpClientFactory.HttpMethod.POST, "/forms/%1$s/markaslive?forcechange=true"),
    CREATE_HOSTED_PAGE(HttpClientFactory.HttpMethod.POST,  "/hostedpages/%1$s"),
    GET_HOSTED_PAGE(HttpClientFactory.HttpMethod.GET,"/hostedpages/%1$s");

    public String path;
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
