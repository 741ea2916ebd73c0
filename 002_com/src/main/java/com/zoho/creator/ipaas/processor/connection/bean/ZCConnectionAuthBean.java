/*
 * Declares one operation: refreshing a connection's authorization info, optionally with config
 * params.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.zoho.creator.iengine.dao.connection.ZCConnection;

import org.json.JSONObject;

public interface ZCConnectionAuthBean {
	String refreshAuthInfo(Long authorizationId, ZCConnection connection, JSONObject configParams) throws Exception;
}
