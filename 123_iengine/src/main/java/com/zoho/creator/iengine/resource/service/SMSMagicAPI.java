/*
 * Describes the single SMS send endpoint and holds the regional base URLs and the payload key
 * names used to build its requests; get turns a region label into a full send URL.
 */
package com.zoho.creator.iengine.resource.service;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.ExternalIntegratorResource;

public enum SMSMagicAPI implements ExternalIntegratorResource {
	SEND_SMS(HttpMethod.POST,"/api/v2/message/send");
	public static final String GLOBAL_BASE_URL = "https://api.sms-magic.com";
	public static final String EU_BASE_URL = "https://eu.api.sms-magic.com";
	public static final String AU_BASE_URL = "https://aus-api.sms-magic.com";
	public static final String BASE_URL="";
	public static final String MESSAGE_TEXT="messageText";
	public static final String TYPE="type",CONTENT="content",CHANNEL_TYPE="channelType";
	public static final String PHONE="phone",RECIPIENT="recipient";
	public static final String SENDER="sender",MESSAGE="message";
	public static final String SOURCE="source",USER_ID="userId",APIKEY="apiKey";
	public static final String USER_PAYLOAD = "userPayload";
	public static final String MESSAGE_DETAILS = "messageDetails";
	/**
	 * Region labels for get: each region has a display name and a host-prefix alias, and both
	 * spellings select the same base URL.
	 */
	public static final String GLOBAL="Global",EU="EU",AU="AU",API="api",EU_API="eu.api",AUS_API="aus-api";
	public String path;
	public boolean isPublic=false;
	public HttpMethod method;
	SMSMagicAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}

	/**
	 * Builds the send URL by appending SEND_SMS's path to the regional base, whichever constant it
	 * is called on; for example "EU" or "eu.api" gives the EU base URL followed by
	 * /api/v2/message/send.
	 */
	public String get(String domain){
		String url = null;
		// A String switch throws NullPointerException on a null domain; an unmatched label leaves
		// url null, and the concatenation then yields the text "null" before the path.
		switch (domain) {
			case GLOBAL, API -> url = GLOBAL_BASE_URL;
			case EU, EU_API -> url = EU_BASE_URL;
			case AU, AUS_API -> url = AU_BASE_URL;
		}
		return url + SMSMagicAPI.SEND_SMS.getPath();
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getBaseUrl() {
		return BASE_URL;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public boolean isPublic() {
		return isPublic;
	}

}
