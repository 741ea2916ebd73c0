/*
 * Manages the option list of a connector resource field. Create stores a whole "option_all" array
 * on a field DTO in one call. Update and delete address one option through the entity reference
 * together with the field id. Fetching all reads the options back through the connector, resource
 * and field. Unlike the fetch, the write methods have no catch, so parse and processor errors
 * propagate to the caller.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FieldOptionAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(FieldOptionAction.class.getName()); // NO I18N

	@Override
	public void create() throws Exception {
		// The body must be a JSON object containing an "option_all" array, or getJSONArray throws.
		JSONObject jsonInput = new JSONObject(new JSONTokener(request.getInputStream()));
		ResourceFieldInfo fieldDto = new ResourceFieldInfo();
		fieldDto.setFieldOptions(jsonInput.getJSONArray("option_all"));
		// Only the options and the field id are set on the DTO, which is all this processor call
		// receives.
		fieldDto.setFieldId(Long.parseLong(getFieldId()));
		ConnectorProcessor.getInstance().addResourceFieldOptions(fieldDto);
	}

	@Override
	public void update() throws Exception {
		JSONObject jsonInput = new JSONObject(new JSONTokener(request.getInputStream()));
		JSONObject optionVal = jsonInput.getJSONObject("option");

		// The entity reference is passed as a string, with the field id as a long; a non-numeric
		// field id throws before the processor is reached.
		ConnectorProcessor.getInstance().updateResourceFieldOption(getEntityReference(), optionVal, Long.parseLong(getFieldId()));
	}

	@Override
	public void delete() throws Exception {
		ConnectorProcessor.getInstance().deleteResourceFieldOption(getEntityReference(), Long.parseLong(getFieldId()));
	}

	@Override
	public void fetch() {

	}

	@Override
	public void fetchAll() {
		try {
			// Requires both a resource id and a field id; a failure anywhere in the lookup chain
			// leaves "option" unset.
			responseJson.put("option", ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getResourceInstance(Long.parseLong(getResourceId())).getResourceField(Long.parseLong(getFieldId())).getFieldOptions());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching options", exception);// NO I18N
		}
	}
}
