/*
 * Builds an HTTP PUT request whose body comes from buildEntity. The url is used as given, unlike
 * the subclasses that call appendParamsToUrl.
 */
package com.zoho.creator.iengine.httpclient;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

class DoPut extends HttpClientFactory {

    public DoPut(String url, Map<String,String> params) {
        super(url,HttpMethod.PUT,params);
    }

    @Override
    public HttpRequestBase process() throws HttpClientException {
        HttpPut httpPut = new HttpPut(url);
        HttpEntity httpEntity = buildEntity();
        // When buildEntity returns null, the PUT goes out with no entity.
        if(httpEntity != null) {
            httpPut.setEntity(httpEntity);
        }
        return httpPut;
    }
}
