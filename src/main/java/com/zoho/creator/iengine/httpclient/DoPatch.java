/*
 * Builds an HTTP PATCH request whose body comes from buildEntity. Unlike the GET, HEAD and DELETE
 * subclasses, it uses the url as given without appendParamsToUrl.
 */
package com.zoho.creator.iengine.httpclient;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpRequestBase;

class DoPatch extends HttpClientFactory {

    public DoPatch(String url, Map<String,String> params) {
        super(url,HttpMethod.PATCH,params);
    }

    @Override
    public HttpRequestBase process() throws HttpClientException {
        HttpPatch httpPatch = new HttpPatch(url);
        HttpEntity httpEntity = buildEntity();
        // When buildEntity returns null, the request is sent with no entity at all.
        if(httpEntity != null) {
            httpPatch.setEntity(httpEntity);
        }
        return httpPatch;
    }
}
