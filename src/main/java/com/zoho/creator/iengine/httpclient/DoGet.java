/*
 * Builds an HTTP GET request for this object's url, with the params handed to appendParamsToUrl
 * instead of a body.
 */
package com.zoho.creator.iengine.httpclient;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

class DoGet extends HttpClientFactory {

    public DoGet(String url, Map<String,String> params) {
        super(url,HttpMethod.GET,params);
    }

    @Override
    public HttpRequestBase process() throws UnsupportedEncodingException {
        // Overwrites the url field, so calling process twice runs the already-updated url through
        // appendParamsToUrl again.
        url = appendParamsToUrl(url,params);
        return new HttpGet(url);
    }
}
