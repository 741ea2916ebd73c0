/*
 * Writes and reads the authentication settings of a public connector. create() turns the
 * "authentication" object of the body into a ConnectorInfo, stamps it with the connector's version
 * id and upserts it through ConnectorProcessor. It then replaces the response with the connector's
 * auth meta. fetchAll() returns the connector's auth details for export. Update, fetch and delete
 * do nothing.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;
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
			JSONObject authInput = new JSONObject(new JSONTokener(request.getInputStream()));
			ConnectorInfo connectorInfo = ConnectorUtil.populateAuthDto(authInput.getJSONObject("authentication"), null);
			ZCConnector connectorInstance = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			connectorInfo.setVersionId(connectorInstance.getVersionId());
			ConnectorProcessor.getInstance().upsertServiceMetaDetails(connectorInfo);
			// The connector is looked up again after the upsert, so the auth meta comes from an
			// instance obtained after the write rather than from the one read before it.
			connectorInstance = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			// The assignment replaces the whole inherited responseJson instead of adding a key; if
			// any step above throws, the response keeps whatever it held before.
			responseJson = connectorInstance.getAuthMeta();
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Auth population failed", exception);
		}
	}

	@Override
	public void fetchAll() {
		try {
			responseJson.put("auth_details", ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getAuthDetailsForExport(false));
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching service meta details", exception);
		}
	}

	@Override
	public void update() throws Exception {
	}

	@Override
	public void fetch() throws Exception {
	}

	@Override
	public void delete() throws Exception {
	}

}
