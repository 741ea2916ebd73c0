/*
 * Fetches the account's portals with one GET request that carries the caller's details map, and
 * returns the response body as given.
 */
package com.zoho.creator.deluge.services.integration.internal;

import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.Map;

/**
 * The support service's API (the URL of its service "13" in WorkEngineUtil): the portals of the account.
 */
public class ZohoSupport
{
	private Map<String, String> detailsMap;

	public ZohoSupport(Map<String, String> detailsMap, Map<String, Object> enabledProperties)
	{
		this.detailsMap = detailsMap;
	}

	public Object getPortals() throws Exception
	{
		// Fills the URL template's placeholders; if the map has no entry for this key, replace is
		// called on null and throws NullPointerException.
		String urlString = ((String) WorkEngineUtil.serviceAPIUrl.get("13")).replace("{returnType}", "json").replace("{moduleName}", "portals").replace("{action}", "getportals");
		HttpClientFactory request = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET, detailsMap);
		// The response is closed once its body has been read, even when reading throws.
		try (HttpClientResponse response = request.execute())
		{
			return response.getResponse();
		}
	}
}
