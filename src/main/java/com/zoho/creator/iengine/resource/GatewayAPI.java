/*
 * Lists payment-gateway settings endpoints of the checkout service as HTTP verbs with path
 * templates, exposed through ZohoCheckoutAPI. Each constant carries a ticket-based flag, false
 * unless the third constructor argument says otherwise. Update and delete take one path argument
 * through %1$s.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum GatewayAPI implements ZohoCheckoutAPI {

    LIST_GATEWAYS(HttpClientFactory.HttpMethod.GET, "/settings/paymentgateways"),
    CONFIGURE_GATEWAY(HttpClientFactory.HttpMethod.POST, "/settings/paymentgateways"),
    /**
     * UPDATE_GATEWAY and DELETE_GATEWAY share this template and differ only by verb.
     */
    UPDATE_GATEWAY(HttpClientFactory.HttpMethod.PUT, "/settings/paymentgateways/%1$s"),
    DELETE_GATEWAY(HttpClientFactory.HttpMethod.DELETE, "/settings/paymentgateways/%1$s"),
    GET_GATEWAY(HttpClientFactory.HttpMethod.GET, "/settings/paymentgateways/editpage"),
    MARK_AS_DEFAULT(HttpClientFactory.HttpMethod.POST, "/settings/paymentgateways/markasdefault"),
    CONFIGURE_STRIPE(HttpClientFactory.HttpMethod.POST, "/settings/paymentgateways/stripeconnect"),
    /**
     * The only ticket-based constant and the only path outside /settings/paymentgateways.
     */
    CONFIGURE_MERCADO(HttpClientFactory.HttpMethod.GET, "/authenticate",true),
    OAUTH_CONNECT(HttpClientFactory.HttpMethod.POST, "/settings/paymentgateways/oauthconnect");

    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;
    /**
     * Set once by whichever constructor built the constant; isTicketBasedApi returns it.
     */
    public boolean isTicketBasedApi;

    /**
     * Two-argument form: the ticket flag defaults to false.
     */
    GatewayAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }

    GatewayAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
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
