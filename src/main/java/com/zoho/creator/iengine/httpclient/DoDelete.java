/*
 * Builds an Apache DELETE request: URL-encoded requests get a plain HttpDelete, and other body
 * types get a DELETE that can carry an entity.
 */
package com.zoho.creator.iengine.httpclient;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

class DoDelete extends HttpClientFactory {
	public DoDelete(String url, Map<String, String> params) {
		super(url, HttpMethod.DELETE, params);
	}
	@Override
	public HttpRequestBase process() throws UnsupportedEncodingException, HttpClientException  {
		// appendParamsToUrl runs before the body-type check, so it applies to both branches.
		url = appendParamsToUrl(url, params);
		if (bodyType == BodyType.URLENCODED) {
			return new HttpDelete(url);
		}
		HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(url);
		HttpEntity httpEntity =  buildEntity();
		if (httpEntity != null) {
			httpDelete.setEntity(httpEntity);
		}
		return httpDelete;
	}
}
