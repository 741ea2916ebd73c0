/*
 * Adds an OAuth callback URL under the key callback_url to a caller-supplied JSON object, but only
 * for publicly provisioned connectors using OAuth 1 or OAuth 2; otherwise the object is left
 * unchanged.
 */
package com.zoho.creator.iengine.util;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.Objects;

import org.json.JSONObject;

public class ConnectorUtil {
	public static void includeCallbackUrl(ZCConnector connector, JSONObject jsonToBeIncluded) {
		// Both arguments must be non-null; either null throws NullPointerException before any
		// other check.
		Objects.requireNonNull(connector);
		Objects.requireNonNull(jsonToBeIncluded);
		if(connector.getProvisionType() == ZCIntegService.ProvisionType.PUBLIC && (connector.getAuthentication() == AuthType.External.OAUTH_2 || connector.getAuthentication() == AuthType.External.OAUTH_1)) {
			String callbackUrl = IEClientFactory.getInstance().getClientInfo().getRedirectUrl("/integration/oauth/callback");
			jsonToBeIncluded.put("callback_url", callbackUrl);
		}
	}
}
