/*
 * Serves a connector's custom configuration parameters as read-only data: fetchAll looks up the
 * connector by provision type and link name and writes its parameters into the shared response
 * JSON, then passes that JSON to ConnectorUtil.includeCallbackUrl. Every other action answers 405.
 */
package com.zoho.creator.ipaas.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.util.ConnectorUtil;
import com.zoho.creator.ipaas.executor.ConnectorExecutor;

import java.util.Objects;

public class ConfigurationParameterAction extends ConnectorExecutor {

	/**
	 * Rejects the action with status 405 and an Allow header naming GET; update, fetch and delete
	 * repeat this.
	 */
	public void create() throws Exception {
		response.setHeader("Allow", HttpClientFactory.HttpMethod.GET.name());
		response.setStatus(405);
	}
	
	public void update() throws Exception {
		response.setHeader("Allow", HttpClientFactory.HttpMethod.GET.name());
		response.setStatus(405);
	}
	
	public void fetch() throws Exception {
		response.setHeader("Allow", HttpClientFactory.HttpMethod.GET.name());
		response.setStatus(405);
	}
	
	public void fetchAll() throws Exception {
		ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
		// If the connector lookup finds nothing, requireNonNull throws a NullPointerException
		// rather than returning an empty parameter list.
		responseJson.put("configuration_parameter", Objects.requireNonNull(connector).getCustomConfigParams());
		ConnectorUtil.includeCallbackUrl(connector, responseJson);
	}
	
	public void delete() throws Exception {
		response.setHeader("Allow", HttpClientFactory.HttpMethod.GET.name());
		response.setStatus(405);
	}
	
}
