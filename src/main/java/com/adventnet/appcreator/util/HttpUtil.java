/*
 * Fetches a URL through HttpClientFactory and returns the response body as a string, or null when
 * the status is 400 or higher or any exception is thrown.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HttpUtil {

	
	private static final Logger LOGGER = Logger.getLogger(HttpUtil.class.getName());

	public static String getContent(String urlString, String method, String params) {
		HttpClientResponse httpResp = null;
		try {
			// The method string must match a HttpMethod constant exactly; any other value throws
			// inside the try, and the result is null.
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.valueOf(method));

			Map<String, String> requestHeaders = new HashMap<String, String>();
			requestHeaders.put("Content-Type", HttpClientFactory.ContentType.XMLTEXT.getContentType());//NO I18N
			if ("POST".equals(method)) {//NO I18N
				// Only POST gets a Content-Length, counted in bytes of params; a null params
				// throws here and yields null.
				requestHeaders.put("Content-Length", Integer.toString(params.getBytes().length));//NO I18N
			}
			httpClient.setHeaders(requestHeaders);
			httpClient.setConnectionTimeOut(5000);
			httpResp = httpClient.execute();
			if(httpResp.getStatusCode() >= 400)
			{
				return null;
			}
			return httpResp.getResponse();
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		} finally {
			// Runs on every path, the early returns included, so the response is closed after its
			// body was read.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return null;
	}
}
