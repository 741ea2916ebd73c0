/*
 * Lists the payment-gateway settings endpoints, each constant pairing an HTTP method with a path
 * relative to the base URL from ZohoCheckoutAPI's default getBaseUrl. Callers read a constant
 * through getPath, getMethod and isTicketBasedApi, and isPublic falls back to the interface
 * default of false.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum GatewayAPI implements ZohoCheckoutAPI
{
	LIST_GATEWAYS(HttpMethod.GET, "/settings/paymentgateways"),
	/**
	 * Shares its path with LIST_GATEWAYS, so only the HTTP method tells the two apart.
	 */
	CONFIGURE_GATEWAY(HttpMethod.POST, "/settings/paymentgateways"),
	UPDATE_GATEWAY(HttpMethod.PUT, "/settings/paymentgateways/%1$s"),
	DELETE_GATEWAY(HttpMethod.DELETE, "/settings/paymentgateways/%1$s"),
	GET_GATEWAY(HttpMethod.GET, "/settings/paymentgateways/editpage"),
	MARK_AS_DEFAULT(HttpMethod.POST, "/settings/paymentgateways/markasdefault"),
	CONFIGURE_STRIPE(HttpMethod.POST, "/settings/paymentgateways/stripeconnect"),
	/**
	 * The only constant here built with the three-argument constructor, which sets the ticket flag
	 * true.
	 */
	CONFIGURE_MERCADO(HttpMethod.GET, "/authenticate", true),
	OAUTH_CONNECT(HttpMethod.POST, "/settings/paymentgateways/oauthconnect"),
	PAYPAL_CONNECT(HttpMethod.GET, "/settings/paymentgateways/paypal/connect"),
	;
	
	public String path;
	
	public HttpMethod method;
	
	public boolean isTicketBasedApi;
	
	GatewayAPI(HttpMethod method, String path)
	{
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = false;
	}
	
	GatewayAPI(HttpMethod method, String path, boolean isTicketBasedApi)
	{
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

	public boolean isTicketBasedApi() {
		return isTicketBasedApi;
	}

}
