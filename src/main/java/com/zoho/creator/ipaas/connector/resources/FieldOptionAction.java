/*
 * Creates, updates, deletes and lists the options of one connector resource field. The write paths
 * read the request body as JSON and hand it, with the parsed field id, to the ConnectorProcessor
 * picked by provisionType. Listing instead reads options straight from the ZCConnector instance.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FieldOptionAction extends ActionExecutor
{
	private static final Logger LOGGER = Logger.getLogger(FieldOptionAction.class.getName());

	@Override
	public void create() throws Exception
	{
		// The whole request body must be a JSON object holding an "option_all" array, or
		// getJSONArray throws.
		JSONObject reqJson = new JSONObject(new JSONTokener(request.getInputStream()));

		ResourceFieldInfo fieldObj = new ResourceFieldInfo();
		fieldObj.setFieldOptions(reqJson.getJSONArray("option_all"));
		// A null or non-numeric field id makes Long.parseLong throw before anything is upserted.
		fieldObj.setFieldId(Long.parseLong(getFieldId()));
		ConnectorProcessor.getInstance(provisionType).upsertResourceFieldOptions(fieldObj);
	}

	@Override
	public void update() throws Exception
	{
		// The body must hold an "option" object.
		ConnectorProcessor.getInstance(provisionType).updateResourceFieldOption(getEntityReference(), new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("option"), Long.parseLong(getFieldId()), false);
	}

	@Override
	public void delete() throws Exception
	{
		ConnectorProcessor.getInstance(provisionType).deleteResourceFieldOption(getEntityReference(), Long.parseLong(getFieldId()));
	}

	@Override
	public void fetch() {}

	@Override
	public void fetchAll()
	{
		// Failures are logged, not rethrown, so the response then simply lacks "option".
		try
		{
			// Walks connector by link name, resource by id, then field by id.
			responseJson.put("option",
					ZCConnector.getInstance(provisionType, getConnectorLinkName()).getResourceInstance(Long.parseLong(getResourceId())).getResourceField(Long.parseLong(getFieldId())).getFieldOptions());
		}
		catch (Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching options", exception);
		}
	}
}
