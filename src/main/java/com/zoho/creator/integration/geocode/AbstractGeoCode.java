/*
 * Sends an HTTP request for geocoding subclasses and returns the response body as a UTF-8 string.
 * The caller passes a URL, an optional JSON body, the method and a proxy flag to hitAPI.
 */
package com.zoho.creator.integration.geocode;

import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractGeoCode implements GeoCode {

	private static final Logger LOGGER = Logger.getLogger(AbstractGeoCode.class.getName());

	/**
	 * Method used to hit a URL
	 *
	 * @return Response of the given URL
	 */
	protected String hitAPI(String url, String requestBody, HttpClientFactory.HttpMethod httpMethod, boolean useProxy) throws Exception {
		String response = null;
		HttpClientResponse httpResponse = null;
		try
		{
			HttpClientFactory request = HttpClientFactory.getInstance(url, httpMethod);
			request.setProxy(Boolean.valueOf(useProxy));
			// A null or empty body means no body is attached, so the request goes out without one.
			if (StringUtils.isNotEmpty(requestBody))
			{
				request.setRequestBody(requestBody, HttpClientFactory.ContentType.JSON);
			}
			httpResponse = request.execute();
			if (httpResponse != null)
			{
				response = httpResponse.getResponse("UTF-8");
			}
		}
		catch (HttpClientException hce)
		{
			// The client error is only logged, so the caller receives null. Other exceptions still
			// propagate.
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		}
		finally
		{
			// Runs even when execute throws, in which case httpResponse is still null.
			HttpClientFactory.closeResource(new Closeable[]{httpResponse});
		}
		return response;
	}
}
