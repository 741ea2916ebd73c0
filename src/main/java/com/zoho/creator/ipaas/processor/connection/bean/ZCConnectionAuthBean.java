/*
 * Contract for getting a connection's access token, refreshed when expired; mandatoryParams may be
 * null.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.zoho.creator.iengine.dao.connector.ZCConnector;

import org.json.JSONObject;

public interface ZCConnectionAuthBean {
	String refreshAuthInfo(Long authorizationId, ZCConnector serviceVersion, JSONObject mandatoryParams) throws Exception;
}
