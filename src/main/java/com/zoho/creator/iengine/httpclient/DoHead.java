/*
 * Builds an HTTP HEAD request for this object's url, with the params handed to appendParamsToUrl
 * instead of a body.
 */
package com.zoho.creator.iengine.httpclient;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpRequestBase;

class DoHead extends HttpClientFactory {

    public DoHead(String url, Map<String,String> params) {
        super(url,HttpMethod.HEAD,params);
    }

    @Override
    public HttpRequestBase process() throws UnsupportedEncodingException {
        // Overwrites the url field, so a repeated process call runs the updated url through
        // appendParamsToUrl again.
        url = appendParamsToUrl(url,params);
        return new HttpHead(url);
    }
}
