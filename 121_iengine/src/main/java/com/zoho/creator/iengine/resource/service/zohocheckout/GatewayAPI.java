/*
 * Maps each payment-gateway operation of the checkout service to an HTTP method, a path relative
 * to the checkout base URL inherited from ZohoCheckoutAPI, and a ticket-based flag. Callers choose
 * a constant and read these three values through the interface getters.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum GatewayAPI implements ZohoCheckoutAPI {

    LIST_GATEWAYS(HttpClientFactory.HttpMethod.GET, "/settings/paymentgateways"),
    CONFIGURE_GATEWAY(HttpClientFactory.HttpMethod.POST, "/settings/paymentgateways"),
    /**
     * UPDATE and DELETE share one path, and %1$s is a Formatter positional placeholder, so one
     * argument has to be substituted into it before the request is made.
     */
    UPDATE_GATEWAY(HttpClientFactory.HttpMethod.PUT, "/settings/paymentgateways/%1$s"),
    DELETE_GATEWAY(HttpClientFactory.HttpMethod.DELETE, "/settings/paymentgateways/%1$s"),
    GET_GATEWAY(HttpClientFactory.HttpMethod.GET, "/settings/paymentgateways/editpage"),
    MARK_AS_DEFAULT(HttpClientFactory.HttpMethod.POST, "/settings/paymentgateways/markasdefault"),
    CONFIGURE_STRIPE(HttpClientFactory.HttpMethod.POST, "/settings/paymentgateways/stripeconnect"),
    /**
     * This is the only constant built with the three-argument constructor, and the only one here
     * that reports itself as ticket-based.
     */
    CONFIGURE_MERCADO(HttpClientFactory.HttpMethod.GET, "/authenticate", true),
    OAUTH_CONNECT(HttpClientFactory.HttpMethod.POST, "/settings/paymentgateways/oauthconnect");
    
    public String path;
    public HttpClientFactory.HttpMethod method;
    public boolean isTicketBasedApi;

    /**
     * <p>
     * The <code>GatewayAPI</code> contains the Constants needed for executing
     * API of ZohoCheckout payment gateway Endpoint
     * </p>
     * 
     */
    private GatewayAPI(HttpClientFactory.HttpMethod method, String path) {
        // Every constant except CONFIGURE_MERCADO comes through this constructor, so those
        // constants all report false.
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }
    
    private GatewayAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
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
