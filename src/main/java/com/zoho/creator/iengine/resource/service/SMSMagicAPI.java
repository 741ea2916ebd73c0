/*
 * Describes a single send endpoint. The host is chosen per call from three regional base URLs by a
 * domain name string rather than being returned by getBaseUrl. Alongside the endpoint, the enum
 * holds string constants for the field names and region names used with it.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.ExternalIntegratorResource;

public enum SMSMagicAPI implements ExternalIntegratorResource {
	
  /**
   * The only constant, so get(domain) and any constant reference resolve to this one instance.
   */
  SEND_SMS(POST, "/api/v2/message/send");
  final public static String GLOBAL_BASE_URL = "https://api.sms-magic.com";
  final public static String EU_BASE_URL = "https://eu.api.sms-magic.com";
  final public static String AU_BASE_URL = "https://aus-api.sms-magic.com";
  /**
   * getBaseUrl returns this constant, not a regional host; the regional host is reached only
   * through get(domain).
   */
  final public static String BASE_URL = "";
  
  /**
   * String keys and region names. GLOBAL, EU and AU equal the case labels in get, so passing those
   * constants selects the matching host.
   */
  final public static String MESSAGE_TEXT = "messageText";
  final public static String TYPE = "type";
  final public static String CONTENT = "content";
  final public static String CHANNEL_TYPE = "channelType";
  final public static String PHONE = "phone";
  final public static String RECIPIENT = "recipient";
  final public static String SENDER = "sender";
  final public static String MESSAGE = "message";
  final public static String SOURCE = "source";
  final public static String USER_ID = "userId";
  final public static String APIKEY = "apiKey";
  final public static String USER_PAYLOAD = "userPayload";
  final public static String MESSAGE_DETAILS = "messageDetails";
  final public static String GLOBAL = "Global";
  final public static String EU = "EU";
  final public static String AU = "AU";
	
	public String path;
	
	public boolean isPublic = false;
	
	public HttpMethod method;
	
  SMSMagicAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}

  /**
   * Matches the domain exactly and case-sensitively against the three region names and appends
   * SEND_SMS's path. For example, "EU" gives the EU host followed by /api/v2/message/send. It
   * reads SEND_SMS rather than this constant's path, and a null domain makes the string switch
   * throw NullPointerException.
   */
  public String get(String domain) {
    String url = null;
    switch(domain) {
      case "Global":
          url = GLOBAL_BASE_URL;
          break;
      case "EU":
          url = EU_BASE_URL;
          break;
      case "AU":
          url = AU_BASE_URL;
          break;
    }
    return url + SMSMagicAPI.SEND_SMS.getPath();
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
	  return isPublic;
	}

	/**
	 * Returns BASE_URL, not a regional host.
	 */
	@Override
	public String getBaseUrl() {
		return BASE_URL;
	}
}
