// Stand-in for the Figma API client the figma import calls (the design file's nodes, its image fills and its
// vectors as SVG, read with the user's access token). The API's address is the setting figma.api.url
// (system property; default https://api.figma.com).
package com.zoho.creator.figma;

import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.HashMap;
import java.util.Map;

public class ZCFigmaIntegrator
{
	public static String getFigmaApiResponse(String fileId, String nodeId, String accessToken) throws HttpClientException
	{
		Map<String, String> params = new HashMap<>();
		params.put("ids", nodeId);
		return get("/v1/files/" + fileId + "/nodes", params, accessToken);
	}

	public static String getFigmaImageResponse(String fileId, String accessToken) throws HttpClientException
	{
		return get("/v1/files/" + fileId + "/images", new HashMap<>(), accessToken);
	}

	public static String getFigmaVectorResponse(String fileId, String vectorIds, String accessToken) throws HttpClientException
	{
		Map<String, String> params = new HashMap<>();
		params.put("ids", vectorIds);
		params.put("format", "svg");
		return get("/v1/images/" + fileId, params, accessToken);
	}

	private static String get(String path, Map<String, String> params, String accessToken) throws HttpClientException
	{
		HttpClientFactory client = HttpClientFactory.getInstance(System.getProperty("figma.api.url", "https://api.figma.com") + path, HttpClientFactory.HttpMethod.GET, params);
		Map<String, String> headers = new HashMap<>();
		headers.put("X-Figma-Token", accessToken);
		client.setHeaders(headers);
		try (HttpClientResponse response = client.execute())
		{
			return response.getResponse();
		}
	}
}
