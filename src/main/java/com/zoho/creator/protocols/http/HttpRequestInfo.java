/*
 * Holds the parts of an outgoing HTTP request: the URL, the body, the encoding, and three string
 * maps for query parameters, request parameters and headers. The JSON setters merge entries into
 * the existing maps rather than replacing them, and the single-entry setters add or overwrite one
 * key. Method, content type and body type are stored as ints and turned into HttpClientFactory
 * enums only when they are read.
 */
package com.zoho.creator.protocols.http;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestInfo {

  private Map<String,String> queryParams  = new HashMap<>();
  private Map<String,String> requestParams = new HashMap<>();
  private Map<String,String> headers      = new HashMap<>();
  private String             requestBody;
  private String             url;
  private int                method;
  private int                contentType;
  private int                bodyType;
  private String             encodingType = "UTF-8";

  public Map<String, String> getQueryParams() {
	return queryParams;
}

/**
 * A null argument leaves the map unchanged. Keys already present are overwritten by the JSON's
 * values, and other keys are kept; the headers and request-parameter setters behave the same way.
 */
public void setQueryParams(JSONObject queryParams) {
	if(queryParams != null) {
		this.queryParams.putAll(convertToMap(queryParams));
	}
}

public Map<String, String> getRequestParams() {
	return requestParams;
}

public void setRequestParams(JSONObject requestParams) {
	if(requestParams != null) {
		this.requestParams.putAll(convertToMap(requestParams));
	}
}

public Map<String, String> getHeaders() {
	return headers;
}

public void setHeaders(JSONObject headers) {
	if(headers != null) {
		this.headers.putAll(convertToMap(headers));
	}
}

public String getRequestBody() {
	return requestBody;
}

public void setRequestBody(String requestBody) {
	this.requestBody = requestBody;
}

public String getUrl() {
	return url;
}

public void setUrl(String url) {
	this.url = url;
}

/**
 * The stored int is converted on every call, so a method that was never set passes 0 to fromValue.
 */
public HttpClientFactory.HttpMethod getMethod() {
	return HttpClientFactory.HttpMethod.fromValue(this.method);
}

public void setMethod(int method) {
	this.method = method;
}

public String getEncodingType() {
	return encodingType;
}

public void setEncodingType(String encodingType) {
	this.encodingType = encodingType;
}

public HttpClientFactory.ContentType getContentType() {
	return HttpClientFactory.ContentType.fromValue(contentType);
}

public void setContentType(int contentType) {
	this.contentType = contentType;
}

public HttpClientFactory.BodyType getBodyType() {
	return HttpClientFactory.BodyType.fromValue(bodyType);
}

public void setBodyType(int bodyType) {
	this.bodyType = bodyType;
}

public void setHeader(String key,String val)
  {
	this.headers.put(key, val);
  }

  public void setQueryParameter(String key,String value)
  {
	this.queryParams.put(key, value);
  }

public void setRequestParameter(String key,String value)
  {
	this.requestParams.put(key, value);
  }
  
  /**
   * Flattens one level of a JSONObject, storing each value in its optString form. For example,
   * {"a":1} gives the entry a -> "1", and a nested object is stored as its JSON text.
   */
  private Map<String, String> convertToMap(JSONObject json)
  {
	Map<String, String> params = new HashMap<>();
	Iterator<String> itr = json.keys();
	while(itr.hasNext())
	{
		String key =itr.next();
		params.put(key, json.optString(key));
	}
	return params;
  }
}
