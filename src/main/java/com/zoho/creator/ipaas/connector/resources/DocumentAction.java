/*
 * Serves document requests for a connector, found by provision type and link name through the
 * inherited request and response fields. Create and delete read a JSON body and pass its
 * "document" value, under the connector's version id, to the processor; fetchAll writes the
 * connector's documents into the response. Update and fetch do nothing.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DocumentAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(DocumentAction.class.getName());
	@Override
	public void create() throws Exception {
		JSONObject documentJSON = new JSONObject(new JSONTokener(request.getInputStream()));
		Long versionId = ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId();
		// getJSONArray throws a JSONException when "document" is absent or not an array, so
		// nothing is upserted.
		JSONArray doc = documentJSON.getJSONArray("document");
		ConnectorProcessor.getInstance(provisionType).upsertConnectorDocuments(versionId, doc);
	}

	@Override
	public void update() throws Exception {
	}

	@Override
	public void fetch() throws Exception {
	}

	@Override
	public void fetchAll() throws Exception {
		try {
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			responseJson.put("document", connector.getDocuments());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching documents", e);
		}
	}

	@Override
	public void delete() throws Exception {
		JSONObject documentJSON = new JSONObject(new JSONTokener(request.getInputStream()));
		Long versionId = ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId();
		// Unlike create, delete expects "document" to be one object rather than an array.
		JSONObject doc =  documentJSON.getJSONObject("document");
		ConnectorProcessor.getInstance(provisionType).deleteConnectorDocument(versionId,doc);
	}

}
