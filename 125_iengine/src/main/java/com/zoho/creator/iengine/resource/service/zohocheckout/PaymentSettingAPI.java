/*
 * Catalogues the checkout service endpoints this engine calls. Each constant pairs an HTTP method
 * with a path template and two flags: whether the call is ticket based and whether it is an ISC
 * call. Callers read these through the getters that satisfy ZohoCheckoutAPI.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum PaymentSettingAPI implements ZohoCheckoutAPI{
    /**
     * Paths containing %1$s are positional format templates; formatting GET_ORG with 42 yields
     * /organizations/42.
     */
    GET_ORG(HttpMethod.GET,"/organizations/%1$s"),
    LIST_ACTIVE_ORGS(HttpMethod.GET,"/organizations?show_joined_orgs_only=true", true),
    CREATE_ORG(HttpMethod.POST,"/organizations", true),
    GET_STATES(HttpMethod.GET,"/meta/states", true),
    GET_COUNTRIES(HttpMethod.GET,"/meta/countries", true),
    GET_CURRENCES(HttpMethod.GET,"/meta/currencies", true),
    GET_COUNTRY_SPECIFIC_DETAILS(HttpMethod.GET,"/meta/countryspecificdetails", true),
    /**
     * The only constant built with the four-argument constructor, so the only one whose isISCApi
     * is true.
     */
    GET_PAYMENT_GATEWAYS(HttpMethod.GET,"/internal/meta/paymentgateways", true, true),
    CONFIGURE_BOT_USER(HttpMethod.POST,"/botusers"),
    INTEG_ACTIONS(HttpMethod.POST,"/integration_actions"),
    GET_ENCRYPTION_DETAIL(HttpMethod.GET,"/settings/encryptionkey", true),
    GET_THEME(HttpMethod.GET,"/settings/checkout_themes"),
    GET_SUBSCRIPTION(HttpMethod.GET,"/subscriptions/%1$s"),
	CREATE_WEBHOOK (HttpMethod.POST,"/settings/webhooks"),
	CREATE_WEBHOOK_WORKFLOW (HttpMethod.POST,"/settings/workflows"),
	GET_AUTOMATION (HttpMethod.GET,"/settings/automation"),
	EDIT_WEBHOOK (HttpMethod.PUT,"/settings/workflow/webhooks/%1$s"),
	/**
	 * Its query parameter is stored inside the path string rather than kept as a separate value.
	 */
	ENABLE_EXCHANGE_FEED (HttpMethod.POST,"/settings/currencies/exchangeratefeeds?is_enable=true");
    ;
    public String path;
    public  boolean isTicketBasedApi;
    public HttpMethod method;
	/**
	 * Starts false, and only the four-argument constructor overwrites it, so every other constant
	 * stays non-ISC.
	 */
	public boolean isISCApi = false;
    /**
     * Two-argument form for constants with no flags, leaving them neither ticket based nor ISC.
     */
    PaymentSettingAPI(HttpMethod method,String path){
    	this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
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

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
		return method;
	}

	public boolean isTicketBasedApi() {
        return isTicketBasedApi;
    }
    
    public boolean isISCApi() {
    	return isISCApi;
    }
}
