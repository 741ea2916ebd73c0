/*
 * Describes an SMS send endpoint, with region host constants and message field keys, implementing
 * ExternalIntegratorResource. The full send URL comes from get, which maps a region code to its
 * host and appends the SEND_SMS path. isPublic is false.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum SMSMagicAPI implements ExternalIntegratorResource {

    SEND_SMS(HttpClientFactory.HttpMethod.POST, "/api/v2/message/send");
    public static final String GLOBAL_BASE_URL = "https://api.sms-magic.com";

    public static final String EU_BASE_URL = "https://eu.api.sms-magic.com";

    public static final String AU_BASE_URL = "https://aus-api.sms-magic.com";

    public static final String BASE_URL = "";

    /**
     * Field-name keys declared alongside the endpoint; the enum's own methods do not read them.
     */
    public static final String MESSAGE_TEXT = "messageText";
    public static final String TYPE = "type";
    public static final String CONTENT = "content";
    public static final String CHANNEL_TYPE = "channelType";
    public static final String PHONE = "phone";
    public static final String RECIPIENT = "recipient";
    public static final String SENDER = "sender";
    public static final String MESSAGE = "message";
    public static final String SOURCE = "source";
    public static final String USER_ID = "userId";
    public static final String APIKEY = "apiKey";
    public static final String USER_PAYLOAD = "userPayload";
    public static final String MESSAGE_DETAILS = "messageDetails";

    /**
     * Region codes matched by get; matching is exact and case-sensitive.
     */
    public static final String GLOBAL = "Global";
    public static final String EU = "EU";
    public static final String AU = "AU";
    
    public String path;

    /**
     * No constructor assigns it, so it stays false.
     */
    public boolean isPublic = false;

    public HttpClientFactory.HttpMethod method;

    SMSMagicAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    /**
     * Picks the host by region code and appends the send path; for example get("EU") yields the EU
     * host constant followed by /api/v2/message/send.
     */
    public String get(String domain){
        String url = null ;
        // A switch on a String throws NullPointerException when domain is null.
        switch (domain){
            case GLOBAL:
                url = GLOBAL_BASE_URL;
                break;
            case EU:
                url = EU_BASE_URL;
                break;
            case AU:
                url = AU_BASE_URL;
                break;
        }
        // Always reads SEND_SMS's path, whichever constant get is called on.
        return url + SEND_SMS.getPath();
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
    public HttpClientFactory.HttpMethod getMethod() {
        return this.method;
    }

    @Override
    public boolean isPublic() {
        return isPublic;
    }
}
