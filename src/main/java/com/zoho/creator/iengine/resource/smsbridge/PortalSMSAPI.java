/*
 * Enumerates the SMS template, portal and send endpoints, each an HTTP method with a /smsbridge/v3
 * path relative to the SMSBridgeAPI base URL. Besides the path and method accessors, only isPublic
 * is overridden.
 */
package com.zoho.creator.iengine.resource.smsbridge;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum PortalSMSAPI implements SMSBridgeAPI {

	/**
	 * CREATE_TEMPLATE and UPDATE_TEMPLATE share one path and differ only by HTTP method.
	 */
	CREATE_TEMPLATE(HttpMethod.POST, "/smsbridge/v3/__internal/templates"),
	UPDATE_TEMPLATE(HttpMethod.PUT, "/smsbridge/v3/__internal/templates"),
	GET_TEMPLATE(HttpMethod.GET, "/smsbridge/v3/__internal/templates/%1$s"),
	LINK_TEMPLATE(HttpMethod.POST, "/smsbridge/v3/notificationsms/portals/%1$s/link_templates"),
	ENABLE_PORTAL(HttpMethod.PUT, "/smsbridge/v3/notificationsms/portals/%1$s/enable"),
	SEND_SMS(HttpMethod.POST, "/smsbridge/v3/transactional/send"),
	;

	public String path;

	public HttpMethod method;

	private PortalSMSAPI(HttpMethod method, String path) {
		this.path = path;
		this.method = method;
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
	public boolean isPublic() {
		return false;
	}

}
