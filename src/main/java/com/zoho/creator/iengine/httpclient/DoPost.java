/*
 * Builds an HTTP POST request whose body comes from buildEntity. The url is used as given, unlike
 * the subclasses that call appendParamsToUrl.
 */
package com.zoho.creator.iengine.httpclient;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

class DoPost extends HttpClientFactory {

    public DoPost(String url, Map<String,String> params) {
        super(url,HttpMethod.POST,params);
    }

    @Override
    public HttpRequestBase process() throws HttpClientException {
        HttpPost httpPost = new HttpPost(url);
        HttpEntity httpEntity = buildEntity();
        // When buildEntity returns null, the POST goes out with no entity.
        if(httpEntity != null) {
            httpPost.setEntity(httpEntity);
        }
        return httpPost;
    }
}
