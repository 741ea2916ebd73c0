/*
 * Lists Mail360 internal endpoints for hosting a domain, managing service mailboxes and
 * registering notifications; each keeps a method, a path and two flags, and none is public.
 */
package com.zoho.creator.iengine.resource.mail360;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum MailBoxAPI implements Mail360API {

	/**
	 * HOST_DOMAIN_STATUS is the only constant flagged as an ISC API, and no constant here is
	 * ticket-based; HOST_DOMAIN and DELETE_HOSTED_DOMAIN share a path and differ only by method.
	 */
	HOST_DOMAIN(HttpMethod.POST, "/serviceportal", false, false), HOST_DOMAIN_STATUS(HttpMethod.GET, "/serviceportal/hostdomain",
			false, true), DELETE_HOSTED_DOMAIN(HttpMethod.DELETE, "/serviceportal",
					false, false), GET_MAILBOX_DETAILS(HttpMethod.GET, "/servicemailbox", false, false),
					/**
					 * GET_MAILBOX_DETAILS, CREATE_MAILBOX and DELETE_MAILBOX all use
					 * "/servicemailbox" and are told apart by method alone.
					 */
					CREATE_MAILBOX(HttpMethod.POST, "/servicemailbox", false, false),
					DELETE_MAILBOX(HttpMethod.DELETE, "/servicemailbox", false, false),
					ADD_NOTIFY_ACCOUNT(HttpMethod.POST, "/notification/notifyAccount", false, false),
					ADD_NOTIFY_URL(HttpMethod.POST, "/notification", false, false);

	public String path;
	public HttpMethod method;
	public boolean isTicketBasedApi;
	public boolean isISCApi;

	MailBoxAPI(HttpMethod httpMethod, String path, boolean isTicketBasedApi,
			boolean isISCApi) {
		method = httpMethod;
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
	public boolean isPublic() {
		return false;
	}

	public boolean isISCApi() {
		return isISCApi;
	}

}
