/*
 * Lists checkout settings operations as pairs of an HTTP method and a relative path, each with a
 * ticket-based flag. The operations cover organization creation, state and country metadata, bot
 * users, integration actions, the encryption key, themes, subscriptions, webhooks, workflows and
 * automation. All of them resolve against the checkout base URL from ZohoCheckoutAPI.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * <p>
 * The <code>PaymentSettingAPI</code> contains the ENUM
 * Constants needed for executing API of ZohoCheckout Payment Settings Endpoint
 * </p>
 * 
 */
public enum PaymentSettingAPI implements ZohoCheckoutAPI {
    
    /**
     * Four constants pass true here: CREATE_ORG, GET_STATES, GET_COUNTRIES and
     * GET_ENCRYPTION_DETAIL. The rest use the two-argument constructor and report false.
     */
    CREATE_ORG(HttpClientFactory.HttpMethod.POST, "/organizations", true),
    GET_STATES(HttpClientFactory.HttpMethod.GET, "/meta/states", true),
    GET_COUNTRIES(HttpClientFactory.HttpMethod.GET, "/meta/countries", true),
    CONFIGURE_BOT_USER(HttpClientFactory.HttpMethod.POST, "/botusers"),
    INTEG_ACTIONS(HttpClientFactory.HttpMethod.POST, "/integration_actions"),
    GET_ENCRYPTION_DETAIL(HttpClientFactory.HttpMethod.GET, "/settings/encryptionkey", true),
    GET_THEME(HttpClientFactory.HttpMethod.GET, "/settings/checkout_themes"),
    /**
     * This is the only path in this enum with a placeholder, and %1$s takes one argument, the
     * segment after /subscriptions/.
     */
    GET_SUBSCRIPTION(HttpClientFactory.HttpMethod.GET, "/subscriptions/%1$s"),
    CREATE_WEBHOOK(HttpClientFactory.HttpMethod.POST, "/settings/webhooks"),
    CREATE_WEBHOOK_WORKFLOW(HttpClientFactory.HttpMethod.POST, "/settings/workflows"),
    GET_AUTOMATION(HttpClientFactory.HttpMethod.GET, "/settings/automation");

	public String path;
    public HttpClientFactory.HttpMethod method;
    public boolean isTicketBasedApi;

    /**
     * <p>
     * The <code>PaymentSettingAPI</code> contains the Constants needed for executing
     * ZohoCheckout Payment Settings Endpoint
     * </p>
     * 
     */
    private PaymentSettingAPI(HttpClientFactory.HttpMethod method, String path) {
        // Sets isTicketBasedApi to false, so a constant is treated as ticket-based only when it is
        // built with the three-argument form.
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }
    
    private PaymentSettingAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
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
