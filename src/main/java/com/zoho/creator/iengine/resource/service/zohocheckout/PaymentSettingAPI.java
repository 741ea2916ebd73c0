/*
 * Checkout organization, metadata and settings endpoints as enum constants, where three
 * constructors let each constant state only the flags it needs and the getters return the stored
 * method, path, isTicketBasedApi and isISCApi values.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum PaymentSettingAPI implements ZohoCheckoutAPI {

    /**
     * GET_ORG, GET_SUBSCRIPTION and EDIT_WEBHOOK each need one value for their %1$s placeholder.
     */
    GET_ORG(HttpMethod.GET, "/organizations/%1$s"),
    CREATE_ORG(HttpMethod.POST, "/organizations", true),
    
    GET_STATES(HttpMethod.GET, "/meta/states", true),
    
    GET_COUNTRIES(HttpMethod.GET, "/meta/countries", true),
    
    GET_CURRENCES(HttpMethod.GET, "/meta/currencies", true),
    
    GET_COUNTRY_SPECIFIC_DETAILS(HttpMethod.GET, "/meta/countryspecificdetails", true),
     
    /**
     * The sole constant built with the four-argument constructor, so it is the only one with
     * isISCApi true, and it is also ticket based.
     */
    GET_PAYMENT_GATEWAYS(HttpMethod.GET, "/internal/meta/paymentgateways", true, true), // No I18N

    CONFIGURE_BOT_USER(HttpMethod.POST, "/botusers"),
    
    INTEG_ACTIONS(HttpMethod.POST, "/integration_actions"),
    
    GET_ENCRYPTION_DETAIL(HttpMethod.GET,"/settings/encryptionkey", true),
    
    GET_THEME(HttpMethod.GET,"/settings/checkout_themes"),
    
    GET_SUBSCRIPTION(HttpMethod.GET,"/subscriptions/%1$s"),

    CREATE_WEBHOOK(HttpMethod.POST,"/settings/webhooks"),

    CREATE_WEBHOOK_WORKFLOW(HttpMethod.POST,"/settings/workflows"),

    GET_AUTOMATION(HttpMethod.GET,"/settings/automation"),

    EDIT_WEBHOOK(HttpMethod.PUT, "/settings/workflow/webhooks/%1$s"),

    /**
     * The path already carries a query string, unlike the bare resource paths of the other
     * constants.
     */
    ENABLE_EXCHANGE_FEED(HttpMethod.POST, "/settings/currencies/exchangeratefeeds?is_enable=true");

    public String path;
    public HttpMethod method;
    public boolean isTicketBasedApi;
    /**
     * The initializer runs before any constructor body, so constants built with the two- or
     * three-argument form keep false here.
     */
    public boolean isISCApi = false;

    /**
     * Leaves isTicketBasedApi false and is used by constants such as CONFIGURE_BOT_USER, GET_THEME
     * and the webhook entries.
     */
    PaymentSettingAPI(HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        isTicketBasedApi = false;
    }

    PaymentSettingAPI(HttpMethod method, String path, boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }

    PaymentSettingAPI(HttpMethod method, String path, boolean isTicketBasedApi, boolean isISCApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
        this.isISCApi = isISCApi;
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

    public boolean isISCApi() {
        return isISCApi;
    }
}
