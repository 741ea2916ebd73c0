/*
 * Lists translation endpoints of the gadgets service as POST verbs with fixed paths. getBaseUrl
 * and isTicketBasedApi are not overridden, so both come from ZohoGadgetsAPI.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum GoogleTranslateAPI implements ZohoGadgetsAPI {

    /**
     * The full versioned path lives here rather than in a getBaseUrl prefix.
     */
    FETCH_TRANSLATION(HttpClientFactory.HttpMethod.POST, "/api/google/translate/v1/oauth/querytranslate"),
    FETCH_SPL_TRANSLATED_ARRAY(HttpClientFactory.HttpMethod.POST,"/ztranslate.do");

    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;

    GoogleTranslateAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }
}
