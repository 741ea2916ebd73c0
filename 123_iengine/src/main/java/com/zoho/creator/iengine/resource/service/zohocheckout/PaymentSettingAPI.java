/*
 * Enumerates the payment settings, metadata, webhook and subscription endpoints, each an HTTP
 * method with a path relative to the ZohoCheckoutAPI base URL. Constants given true as a third
 * argument report isTicketBasedApi as true, and the rest report false.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum PaymentSettingAPI implements ZohoCheckoutAPI
{
	CREATE_ORG(HttpMethod.POST, "/organizations", true),
	GET_STATES(HttpMethod.GET, "/meta/states", true),
	GET_COUNTRIES(HttpMethod.GET, "/meta/countries", true),
	GET_CURRENCES(HttpMethod.GET, "/meta/currencies", true),
	CONFIGURE_BOT_USER(HttpMethod.POST, "/botusers"),
	INTEG_ACTIONS(HttpMethod.POST, "/integration_actions"),
	GET_ENCRYPTION_DETAIL(HttpMethod.GET, "/settings/encryptionkey", true),
	GET_THEME(HttpMethod.GET, "/settings/checkout_themes"),
	/**
	 * GET_SUBSCRIPTION and EDIT_WEBHOOK carry a %1$s positional placeholder, so their paths stay
	 * incomplete until one argument is formatted into them.
	 */
	GET_SUBSCRIPTION(HttpMethod.GET, "/subscriptions/%1$s"),
	CREATE_WEBHOOK(HttpMethod.POST, "/settings/webhooks"),
	CREATE_WEBHOOK_WORKFLOW(HttpMethod.POST, "/settings/workflows"),
	GET_AUTOMATION(HttpMethod.GET, "/settings/automation"),
	EDIT_WEBHOOK(HttpMethod.PUT, "/settings/workflow/webhooks/%1$s")
	
	;
	
	public String path;
	
	public HttpMethod method;
	
	public boolean isTicketBasedApi;
	
	/**
	 * Used by every constant without a third argument, leaving isTicketBasedApi false.
	 */
	PaymentSettingAPI(HttpMethod method, String path)
	{
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = false;
	}
	
	PaymentSettingAPI(HttpMethod method, String path, boolean isTicketBasedApi) {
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
