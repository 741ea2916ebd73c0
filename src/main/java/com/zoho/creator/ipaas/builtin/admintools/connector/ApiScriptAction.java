/*
 * Stores and reads the pre-process script and the post-process scripts of one connector API.
 * create() copies whichever of the two script keys is present in the "script" object onto an
 * ApiInfo and sends it to ConnectorProcessor.updateApiScript. delete() removes one post-process
 * script by the integer position taken from the entity reference. The fetches read scripts back
 * through the public ZCConnector API instance. Writes let exceptions propagate, while fetches log
 * them.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiScriptAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(ApiScriptAction.class.getName());
	
	@Override
	public void create() throws Exception {
		JSONObject scriptInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// A body without a "script" object does nothing and leaves responseJson untouched.
		if(scriptInput.has("script")) {
			JSONObject scripts = scriptInput.getJSONObject("script");
			ApiInfo apiInfo = new ApiInfo();
			apiInfo.setApiId(Long.parseLong(getApiId()));
			// Each key is optional; a missing key leaves that setter uncalled on the fresh
			// ApiInfo.
			if(scripts.has("pre_process_script")) {
				apiInfo.setPreProcessScript(scripts.getString("pre_process_script"));
			}
			if(scripts.has("post_process_scripts")) {
				apiInfo.setPostProcessScripts(scripts.getJSONArray("post_process_scripts"));
			}
			ConnectorProcessor.getInstance().updateApiScript(apiInfo);
		}
	}

	/**
	 * Left empty, so an update request changes nothing; scripts are written through create().
	 */
	@Override
	public void update() throws Exception {
	}

	@Override
	public void delete() throws Exception {
		// The reference is parsed as an int, so a non-numeric or comma-separated value throws
		// NumberFormatException out of delete().
		ConnectorProcessor.getInstance().deleteApiPostProcessScript(Long.parseLong(getApiId()), Integer.parseInt(getEntityReference()));
	}

	@Override
	public void fetchAll() {
		try {
			JSONObject scripts = new JSONObject();
			ZCConnectorApi connectorApi = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getAPIInstance(Long.parseLong(getApiId()));
			scripts.put("pre_process_script", connectorApi.getPreProcessScript());
			scripts.put("post_process_script", connectorApi.getPostProcessScript(200));
			responseJson.put("scripts", scripts);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching scripts", exception);
		}
	}

	@Override
	public void fetch() {
		try {
			responseJson.put("post_process_script", ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getAPIInstance(Long.parseLong(getApiId())).getPostProcessScript(Integer.parseInt(getEntityReference())));
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching scripts", exception);
		}
	}

}
