/*
 * Payment gateway settings endpoints as enum constants, each bundling a method, a path and an
 * isTicketBasedApi flag that the overridden getters return, with the rest of the resource contract
 * coming from ZohoCheckoutAPI.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum GatewayAPI implements ZohoCheckoutAPI {

    /**
     * LIST_GATEWAYS and CONFIGURE_GATEWAY share one path and are told apart only by method, while
     * UPDATE_GATEWAY and DELETE_GATEWAY add one %1$s placeholder that must be filled.
     */
    LIST_GATEWAYS(HttpMethod.GET, "/settings/paymentgateways"),
    CONFIGURE_GATEWAY(HttpMethod.POST, "/settings/paymentgateways"),
    UPDATE_GATEWAY(HttpMethod.PUT, "/settings/paymentgateways/%1$s"),
    DELETE_GATEWAY(HttpMethod.DELETE, "/settings/paymentgateways/%1$s"),
    GET_GATEWAY(HttpMethod.GET, "/settings/paymentgateways/editpage"),
    MARK_AS_DEFAULT(HttpMethod.POST, "/settings/paymentgateways/markasdefault"),
    CONFIGURE_STRIPE(HttpMethod.POST, "/settings/paymentgateways/stripeconnect"),
    /**
     * The only constant built with the three-argument constructor, so it is the only one whose
     * isTicketBasedApi is true.
     */
    CONFIGURE_MERCADO(HttpMethod.GET, "/authenticate", true),
    OAUTH_CONNECT(HttpMethod.POST, "/settings/paymentgateways/oauthconnect"),
    PAYPAL_CONNECT(HttpMethod.GET, "/settings/paymentgateways/paypal/connect"),
    GET_SUPPORTED_GATEWAYS(HttpMethod.GET, "/integrations/paymentgateways/details");

    public String path;
    public HttpMethod method;
    public boolean isTicketBasedApi;

    /**
     * Two-argument form used by every other constant, which sets isTicketBasedApi to false.
     */
    GatewayAPI(HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        isTicketBasedApi = false;
    }
    
    GatewayAPI(HttpMethod method, String path, boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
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
    public boolean isTicketBasedApi() {
        return isTicketBasedApi;
    }
}
