/*
 * Lists the endpoints of a payment-settings REST service, pairing each with an HTTP method and a
 * relative path exposed through the ZohoCheckoutAPI getters. A third constructor argument marks
 * some endpoints with the isTicketBasedApi flag.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum PaymentSettingAPI implements ZohoCheckoutAPI{


    CREATE_ORG(HttpMethod.POST,"/organizations", true),
    GET_STATES(HttpMethod.GET,"/meta/states", true),
    GET_COUNTRIES(HttpMethod.GET,"/meta/countries", true),
    CONFIGURE_BOT_USER(HttpMethod.POST, "/botusers"),
    INTEG_ACTIONS(HttpMethod.POST, "/integration_actions"),
    GET_ENCRYPTION_DETAIL(HttpMethod.GET, "/settings/encryptionkey", true),
    GET_THEME(HttpMethod.GET, "/settings/checkout_themes"),
    /**
     * The %1$s in the path is a java.util.Formatter positional slot, so the subscription id must
     * be filled in before use; getPath returns the raw template.
     */
    GET_SUBSCRIPTION(HttpMethod.GET, "/subscriptions/%1$s"),
    CREATE_WEBHOOK(HttpMethod.POST,"/settings/webhooks"),
    CREATE_WEBHOOK_WORKFLOW(HttpMethod.POST, "/settings/workflows"),
    GET_AUTOMATION(HttpMethod.GET,"/settings/automation"),
    EDIT_WEBHOOK(HttpMethod.PUT, "/settings/workflow/webhooks/%1$s")
     ;

    public String path;
    public HttpMethod method;
    /**
     * Public and mutable, so any caller can change it for every user of the shared constant.
     */
    public boolean isTicketBasedApi = false;
    
    /**
     * Used by constants given no flag, which therefore read false from isTicketBasedApi.
     */
    PaymentSettingAPI(HttpMethod method, String path){
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }
    PaymentSettingAPI(HttpMethod method, String path, boolean isTicketBasedApi){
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
		return this.method;
	}
	public boolean isTicketBasedApi() {
		return isTicketBasedApi;
	}

   
    
}
