/*
 * Handles the authentication settings of a connector. create merges the posted "authentication"
 * object into the service meta through ConnectorProcessor, after filling a missing auth type from
 * the connector's current one, and returns the reloaded auth meta. fetchAll returns the OAuth
 * configuration, and update changes only the OAuth scope delimiter.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AuthenticationAction extends ActionExecutor {
	private static final Logger LOGGER = Logger.getLogger(AuthenticationAction.class.getName());

	@Override
	public void create() {
		try {
			// The body must hold an "authentication" object; without it getJSONObject throws and
			// the catch answers "result" "error".
			JSONObject authentication = new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("authentication");
			if (!authentication.has("auth_type")) {
				// Keeps the current auth type when the client omits it, so populateAuthDto
				// receives an auth type either way.
				authentication.put("auth_type", ZCConnector.getInstance(provisionType, getConnectorLinkName()).getAuthentication().getValue());
			}
			ConnectorInfo connectorInfo = ConnectorUtil.populateAuthDto(authentication, null);
			// populateAuthDto is given no existing info, so the version id is set here from the
			// loaded connector before the processor calls use the DTO.
			connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			ConnectorProcessor processor = ConnectorProcessor.getInstance(provisionType);
			processor.upsertServiceMetaDetails(connectorInfo);
			processor.includeMissingMandatoryOAuthConfigParams(connectorInfo);
			// The connector is loaded again after the update, and its auth meta replaces
			// responseJson entirely. On any failure the earlier object is printed with "result" "error".
			responseJson = ZCConnector.getInstance(provisionType, getConnectorLinkName()).getAuthMeta();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Auth population failed", e);
			responseJson.put(RESULT, ERROR);
		}
	}

	@Override
	public void fetchAll() {
		try {
			responseJson.put("authentication", ZCConnector.getInstance(provisionType, getConnectorLinkName()).getOAuthConfig());
		} catch (Exception e) {
			// Failures are only logged here: unlike create, no "result" "error" is added, so the
			// client gets a response without "authentication".
			LOGGER.log(Level.SEVERE, "Error occurred while fetching service meta details", e);
		}
	}

	@Override
	public void update() throws Exception {
		JSONObject authentication = new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("authentication");
		// Only a scope delimiter inside "oauth_configuration" is applied; other fields are
		// ignored, and a missing "authentication" object throws out of update.
		if (authentication.has("oauth_configuration")) {
			JSONObject oauthConfig = authentication.getJSONObject("oauth_configuration");
			if (oauthConfig.has("scope_delimiter")) {
				ConnectorProcessor.getInstance(provisionType).upsertScopeDelimiter(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId(), oauthConfig.getString("scope_delimiter"));
			}
		}
	}

	@Override
	public void fetch() throws Exception {
	}

	@Override
	public void delete() throws Exception {
	}
}
