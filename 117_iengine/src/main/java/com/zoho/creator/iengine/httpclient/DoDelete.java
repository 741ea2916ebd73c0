/*
 * Builds an HTTP DELETE request for the url this object holds, carrying the params through the url
 * rather than in a body.
 */
package com.zoho.creator.iengine.httpclient;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

class DoDelete extends HttpClientFactory {

    public DoDelete(String url, Map<String,String> params) {
        super(url,HttpMethod.DELETE,params);
    }

    @Override
    public HttpRequestBase process() throws UnsupportedEncodingException {
        // This overwrites the inherited url field, so a second call to process passes the
        // already-updated url through appendParamsToUrl again.
        url = appendParamsToUrl(url,params);
        return new HttpDelete(url);
    }
}
