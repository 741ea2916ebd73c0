/*
 * HTTP client wrapper restricted to a fixed set of HA endpoint paths. A caller sets the URL,
 * params and timeouts, either directly or through Builder, and calls execute to send a GET, POST
 * or PUT. The body is then read once through getResponseAsString or getResponseAsJSONObject.
 * execute keeps the open response in instance fields, so the body must be read before another
 * execute replaces them. A URL whose path is not allowed gets 404 back without any network call.
 */
package com.zoho.creator.onpremise.ha;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.SystemDefaultCredentialsProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetURL {
	private static final Logger LOGGER = Logger.getLogger(TargetURL.class.getName());
	private String baseURL = null;
	private Map params;
	private CloseableHttpResponse closeableHttpResponse = null;
	private String responseString = null;
	private int responseStatusCode;
	private InputStream responseStream;
	/**
	 * Defaults in milliseconds when the plain constructor is used; Builder overrides all three
	 * with 10000.
	 */
	private int connectTimeOut = 1000;
	private int requestTimeOut = 1000;
	private int socketTimeOut = 1000;
	/**
	 * Only Builder changes the type, so an object made with the constructor always sends GET.
	 */
	private Type type = Type.GET;

	public enum Type
	{
		GET,
		POST,
		PUT;
	}

	/**
	 * Builds a TargetURL with a request type; timeouts default to 10 seconds.
	 */
	public static class Builder
	{
		private String baseURL;
		private Type type = Type.GET;
		private Map<String, String> params = new HashMap<String, String>();
		private int connectTimeOut = 10000;
		private int requestTimeOut = 10000;
		private int socketTimeOut = 10000;

		public Builder baseURL(String baseURL)
		{
			this.baseURL = baseURL;
			return this;
		}

		public Builder type(Type type)
		{
			this.type = type;
			return this;
		}

		public Builder params(Map<String, String> params)
		{
			// The map is stored by reference and handed to the built object as is.
			this.params = params;
			return this;
		}

		public Builder connectTimeOut(int time)
		{
			this.connectTimeOut = time;
			return this;
		}

		public Builder requestTimeOut(int time)
		{
			this.requestTimeOut = time;
			return this;
		}

		public Builder socketTimeOut(int time)
		{
			this.socketTimeOut = time;
			return this;
		}

		public TargetURL build()
		{
			TargetURL targetURL = new TargetURL(baseURL);
			targetURL.setParams(params);
			targetURL.setConnectTimeOut(connectTimeOut);
			targetURL.setRequestTimeOut(requestTimeOut);
			targetURL.setSocketTimeOut(socketTimeOut);
			// Builder can assign this private field directly because it is a nested class.
			targetURL.type = type;
			return targetURL;
		}
	}
	/**
	 * Paths are compared exactly, so a trailing slash, a query string or any other path is
	 * rejected.
	 */
	private ArrayList<String> allowedUrls = new ArrayList<String>() {
		{
			add("/ha/statuscheck");
			add("/ha/resetOneTimeMailStatus");
			add("/ha/encryptpassword");
			add("/ha/getprimarydetails");
			add("/ha/setupmaster");
			add("/ha/updateHAFileReplicationStatus");
		}
	};

	public TargetURL(String url)
	{
		params = new HashMap();
		baseURL = url;
	}
	public String getBaseURL()
	{
		return baseURL;
	}
	public void setBaseURL(String url)
	{
		baseURL = url;
	}

	public Map getParams()
	{
		return params;
	}
	public void setParams(Map params)
	{
		this.params = params;
	}
	public int getConnectTimeOut()
	{
		return connectTimeOut;
	}
	public void setConnectTimeOut(int connectTimeOut)
	{
		this.connectTimeOut = connectTimeOut;
	}
	public int getRequestTimeOut()
	{
		return requestTimeOut;
	}
	public void setRequestTimeOut(int requestTimeOut)
	{
		this.requestTimeOut = requestTimeOut;
	}
	public int getSocketTimeOut()
	{
		return socketTimeOut;
	}
	public void setSocketTimeOut(int socketTimeOut)
	{
		this.socketTimeOut = socketTimeOut;
	}
	public int execute() throws Exception
	{
		if (isValidUrl(baseURL)) {
			// For POST and PUT, the params still go into the URI query, because constructMethod
			// adds them the same way for every type.
			HttpRequestBase method = type == Type.POST ? new HttpPost(baseURL) : type == Type.PUT ? new HttpPut(baseURL) : new HttpGet(baseURL);
			constructMethod(method);
			return execute(method);
		} else {
			return 404;
		}
	}

	private HttpRequestBase constructMethod(HttpRequestBase method) throws Exception
	{
		URIBuilder builder = new URIBuilder(this.baseURL);
		// The map's iteration order decides the order of the query parameters.
		if (!params.isEmpty()) {
			Iterator iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
				builder.addParameter(entry.getKey(), entry.getValue());

			}
		}
		method.setURI(builder.build());
		return method;
	}
	private int execute(HttpRequestBase method) throws IOException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException
	{
		// useSystemProperties lets JVM system properties configure the client, while the SSL
		// context set below replaces its default context.
		HttpClientBuilder httpClientBuilder = HttpClientBuilder.create().useSystemProperties();
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectTimeOut)
				.setConnectionRequestTimeout(requestTimeOut).setSocketTimeout(socketTimeOut).build();
		httpClientBuilder.setDefaultRequestConfig(requestConfig);

		CredentialsProvider credProvider = new SystemDefaultCredentialsProvider();
		httpClientBuilder.setDefaultCredentialsProvider(credProvider);

		CloseableHttpClient httpClient = httpClientBuilder.setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE).
				setSSLContext(new AppCreatorSSLSocketFactory().sslContext).build();
		// The status is returned without reading the body; the stream stays open until
		// getResponseAsString reads it and closes the response.
		closeableHttpResponse = httpClient.execute(method);
		responseStream = closeableHttpResponse.getEntity().getContent(); // returns the response stream
		return closeableHttpResponse.getStatusLine().getStatusCode(); // returns the code of the response
	}
	public String getResponseAsString() throws Exception
	{
		// The body is read at most once, and later calls return the cached text. The response is
		// closed whether or not the read succeeds.
		if (responseString == null) {
			try {
				responseString = IOUtils.toString(responseStream);
			} catch (IOException e) {
				throw new Exception("Error while reading the response");
			} finally {
				try {
					if (closeableHttpResponse != null) {
						closeableHttpResponse.close();
					}
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Error while closing the stream - > ", e);
				}
			}
		}
		return responseString; // returns the response string if it is already set
	}

	/**
	 * Parses the cached body text, so it works after getResponseAsString has been called. Parse
	 * errors are logged and rethrown as a plain Exception.
	 */
	public JSONObject getResponseAsJSONObject() throws Exception
	{
		String response = getResponseAsString();
		try {
			JSONObject jObj=new JSONObject(response);	
			return jObj;
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "Error while parsing the JSONObject: {0}", e);
			throw new Exception("Error while parsing the JSONObject");
		}
	}

	private Boolean isValidUrl(String url)
	{
		url = url.replaceAll("^(https?://[^/]+)?", ""); //Remove the scheme, host and port from the URL
		for (String validUrl : allowedUrls) {
			if (validUrl.equals(url)) {
				return true;
			}
		}
		return false;
	}
}
