/*
 * Handles the picklist options of one custom configuration parameter on a connector. Every entry
 * point except fetch first checks that the param id resolves to a parameter with a link name; if
 * it does not, it answers 400 and stops. Create and update read a JSON body and branch on
 * option_all: that array goes to a bulk processor call, and otherwise the single option object is
 * used. Delete reads the entity reference as one numeric option id or as a comma-separated list.
 * Failures in each processor call are logged rather than thrown.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigParamOptionAction extends ActionExecutor {
	private static final Logger LOGGER = Logger.getLogger(ConfigParamOptionAction.class.getName());

	@Override
	public void create() throws Exception {
		if(isInvalidConfigurationParamIdentifier()) {
			return;
		}
		JSONObject optionInput = new JSONObject(new JSONTokener(request.getInputStream()));
		
		//bulk
		if(optionInput.has("option_all")) {
			createAll(optionInput.getJSONArray("option_all"));
		}
		
		//single
		else {
			createOne(optionInput.getJSONObject("option"));
		}
	}

	@Override
	public void update() throws Exception {
		if(isInvalidConfigurationParamIdentifier()) {
			return;
		}
		JSONObject optionInput = new JSONObject(new JSONTokener(request.getInputStream()));
		
		//bulk
		if(optionInput.has("option_all")) {
			updateMulti(optionInput.getJSONArray("option_all"));
		}
		
		//single
		else {
			updateOne(optionInput.getJSONObject("option"));
		}
	}

	@Override
	public void delete() throws Exception {
		if(isInvalidConfigurationParamIdentifier()) {
			return;
		}
		String option = getEntityReference();
		
		//single
		if(StringUtils.isNumeric(option)) {
			delete(option);
		}
		
		//bulk (delimited by ,)
		else {
			deleteMulti(option.split(","));
		}
	}
	
	private void createAll(JSONArray optionInputs) {
		try {
			ServiceAuthParam authParam = new ServiceAuthParam();
			// The whole array is stored as the picklist on a new ServiceAuthParam that carries
			// only the param id. This bulk create is the only path that writes a success or error
			// result.
			authParam.setPicklist(optionInputs);
			authParam.setParamId(Long.parseLong(getParamId().toString()));
			ConnectorProcessor.getInstance(provisionType).upsertParamOptions(authParam);
			responseJson.put(RESULT,SUCCESS);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Option addition failed", e);
			responseJson.put(RESULT,ERROR);
		}
	}

	private void createOne(JSONObject optionInput) {
		try {
			ConnectorProcessor.getInstance(provisionType).addParamOption(optionInput, Long.parseLong(getParamId().toString()));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Option addition failed", e);
		}
	}	
	
	private void updateMulti(JSONArray optionInputs) {
		try {
			ServiceAuthParam authParam = new ServiceAuthParam();
			authParam.setPicklist(optionInputs);
			authParam.setParamId(Long.parseLong(getParamId().toString()));
			ConnectorProcessor.getInstance(provisionType).updateParamOptions(authParam);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Option update failed", e);
		}
	}

	private void updateOne(JSONObject optionInput) {
		try {
			// The option id from the request overrides any option_id already in the body before
			// the update is sent.
			optionInput.put("option_id", Long.parseLong(getOptionId().toString()));
			ConnectorProcessor.getInstance(provisionType).updateParamOption(optionInput, Long.parseLong(getParamId().toString()),true);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Option update failed", e);
		}
	}

	@Override
	public void fetchAll() throws Exception {
		if(isInvalidConfigurationParamIdentifier()) {
			return;
		}
		try {
			responseJson.put("option",ZCConnector.getInstance(provisionType, getConnectorLinkName()).getCustomConfigurationParam(Long.valueOf(Long.parseLong(getParamId()))).getPicklist());
			responseJson.put("param_id", getParamId());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while fetching options", e);
		}
	}

	@Override
	public void fetch() {		
		throw new UnsupportedOperationException("Fetching single Configuration Param option is not supported.");
	}

	private void deleteMulti(String[] optionIds) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteOptions(Long.parseLong(getParamId().toString()),optionIds);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Bulk delete options failed", e);
		}
	}
	
	private void delete(String optionId) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteOption(Long.parseLong(getParamId().toString()),optionId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Delete option failed", e);
		}
	}
	
	private boolean isInvalidConfigurationParamIdentifier() throws Exception {
		ZCConnector connector =  ZCConnector.getInstance(provisionType, getConnectorLinkName());
		// A non-numeric param id makes Long.parseLong throw, so the exception propagates to the
		// caller instead of producing a 400.
		ServiceAuthParam parameter = connector.getCustomConfigurationParam(Long.parseLong(getParamId()));
		
		// Check whether the parameter is invalid or not
		if(parameter == null || parameter.getLinkName() == null) {
			response.setStatus(400);
			return true;
		}
		return false;
	}
}
