/*
 * Handles admin requests on the picklist options of one connector auth parameter, with the same
 * shape as field handling. The body key "option_all" or "option" selects bulk or single work.
 * Changes go to the ConnectorProcessor singleton and are always keyed by the parsed param id.
 * Reads go through the PUBLIC-provisioned connector and fill responseJson under "option".
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Picklist options of a service auth parameter, identified by paramId. createAll writes a
 * "result"; the single-option helpers write an error "result" on failure, the others just log failures.
 */
public class OptionAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(OptionAction.class.getName());// NO I18N

	@Override
	public void create() throws JSONException, IOException {
		JSONObject input = new JSONObject(new JSONTokener(request.getInputStream()));
		if (input.has("option_all")) {
			createAll(input.getJSONArray("option_all"));
		} else {
			createOne(input.getJSONObject("option"));
		}
	}

	@Override
	public void update() throws Exception {
		JSONObject input = new JSONObject(new JSONTokener(request.getInputStream()));
		if (input.has("option_all")) {
			updateMulti(input.getJSONArray("option_all"));
		} else {
			updateOne(input.getJSONObject("option"));
		}
	}

	@Override
	public void delete() throws Exception {
		String entityRef = getEntityReference();
		if (StringUtils.isNumeric(entityRef)) {
			delete(entityRef);
		} else {
			deleteMulti(entityRef.split(","));
		}
	}

	/**
	 * The array is attached to the param object unchanged as its picklist. "success" is written
	 * only after addParamOptions returns without throwing, so a failure leaves "error" in its
	 * place.
	 */
	private void createAll(JSONArray options) {
		try {
			ServiceAuthParam param = new ServiceAuthParam();
			param.setPicklist(options);
			param.setParamId(Long.parseLong(getParamId()));
			ConnectorProcessor.getInstance().addParamOptions(param);
			responseJson.put("result", "success"); // NO I18N
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Option addition failed", exception);// NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	/**
	 * The option JSON is passed through as-is. On success no "result" key is written.
	 */
	private void createOne(JSONObject option) {
		try {
			ConnectorProcessor.getInstance().addParamOption(option, Long.parseLong(getParamId()));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Option addition failed", exception); //NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	/**
	 * Wraps the whole array with the param id, just as createAll does, and calls the bulk update.
	 */
	private void updateMulti(JSONArray options) {
		try {
			ServiceAuthParam param = new ServiceAuthParam();
			param.setPicklist(options);
			param.setParamId(Long.parseLong(getParamId()));
			ConnectorProcessor.getInstance().updateParamOptions(param);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Option update failed", exception); //NO I18N
		}
	}

	/**
	 * Changes the caller's JSON in place. The option id from the request overwrites any
	 * "option_id" the body carried before the object is handed on.
	 */
	private void updateOne(JSONObject input) {
		try {
			input.put("option_id", Long.parseLong(getOptionId()));
			ConnectorProcessor.getInstance().updateParamOption(input, Long.parseLong(getParamId()));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Option update failed", exception); //NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	@Override
	public void fetchAll() {
		try {
			responseJson.put("option", ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getAuthParam(Long.parseLong(getParamId())).getPicklist());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching options", exception); //NO I18N
		}
	}

	@Override
	public void fetch() {
		try {
			ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching option details", exception); //NO I18N
		}
	}

	/**
	 * The param id is parsed inside the try block, so a malformed one is logged instead of thrown.
	 * The option ids stay strings.
	 */
	private void deleteMulti(String[] split) {
		try {
			ConnectorProcessor.getInstance().deleteOptions(Long.parseLong(getParamId()), split);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete options failed", exception); //NO I18N
		}
	}

	/**
	 * Sends the param id together with the single option id string.
	 */
	private void delete(String entityRef) {
		try {
			ConnectorProcessor.getInstance().deleteOption(Long.parseLong(getParamId()), entityRef);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete option failed", exception);// NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}
}
