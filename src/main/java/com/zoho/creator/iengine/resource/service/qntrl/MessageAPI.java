/*
 * Lists the message endpoints in the same layout as the credential ones: one-argument paths for
 * listing and creating, two-argument paths for getting, updating and deleting a single message.
 */
package com.zoho.creator.iengine.resource.service.qntrl;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum MessageAPI implements QntrlAPI {
	
	GET_ALL_MESSAGES(HttpMethod.GET,"/blueprint/api/%1$s/message"),
	CREATE_MESSAGE(HttpMethod.POST,"/blueprint/api/%1$s/message"),
	GET_MESSAGE(HttpMethod.GET,"/blueprint/api/%1$s/message/%2$s"),
	UPDATE_MESSAGE(HttpMethod.POST,"/blueprint/api/%1$s/message/%2$s"),
	DELETE_MESSAGE(HttpMethod.DELETE,"/blueprint/api/%1$s/message/%2$s");
	
	public String path;
	public HttpMethod method;
	/**
	 * Both flags keep Java's default of false, as the constructor sets neither.
	 */
	private boolean isISCApi;
	public boolean isTicketBasedApi;
	
	
	private MessageAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}

	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public boolean isISCApi() {
		return isISCApi;
	}
	
	@Override
	public boolean isTicketBasedApi() {
	    return isTicketBasedApi;
	}
}
