/*
 * Admin REST handler for the actions of one connector resource, run by ActionExecutor.execute
 * according to the HTTP method. Create and update read a JSON body holding either one object under
 * "action" or an array under "action_all". Each item becomes a ServiceActionInfo built with the
 * resource id from the request and goes to ConnectorProcessor together with the version id of the
 * PUBLIC connector named by the link name. Fetch results go into the inherited responseJson, which
 * execute writes out, and processor failures are logged rather than rethrown.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Action extends ActionExecutor {

	private static final Logger LOGGER=Logger.getLogger(Action.class.getName());

	@Override
	public void create() throws JSONException, IOException {

		// The whole request body is parsed as one JSON object; a malformed body throws
		// JSONException out of create.
		JSONObject actionInput = new JSONObject(new JSONTokener(request.getInputStream()));

		// A present "action_all" key wins even if "action" is also sent.
		if(actionInput.has("action_all")){
			createAll(actionInput.getJSONArray("action_all"));
		}
		else{
			createOne(actionInput.getJSONObject("action"));
		}
	}

	@Override
	public void update() throws Exception {

		JSONObject actionInput = new JSONObject(new JSONTokener(request.getInputStream()));
		
		if(actionInput.has("action_all")){
			updateMulti(actionInput.getJSONArray("action_all"));
		}
		else{
			updateOne(actionInput.getJSONObject("action"));
		}

	}

	@Override
	public void delete() throws Exception {

		String action = getEntityReference();

		// A purely numeric reference is one id; anything else is treated as a comma-separated
		// list. For example, "12" calls delete("12"), while "12,15" calls deleteMulti with "12"
		// and "15".
		if(StringUtils.isNumeric(action)){
			delete(action);
		}else{
			deleteMulti(action.split(","));
		}
	}

	/**
	 * Every item is converted before the single addActions call, so a bad item, such as a
	 * non-object element failing the cast, stops the whole batch; result becomes success or error
	 * accordingly.
	 */
	private void createAll(JSONArray actionInputs){
		try{
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ServiceActionInfo> actionInfoList = new ArrayList<ServiceActionInfo>();
			for(Object input : actionInputs){
				actionInfoList.add(ConnectorUtil.populateActionDto((JSONObject) input, Long.valueOf(Long.parseLong(getResourceId()))));
			}
			connectorInfo.setActions(actionInfoList);
			ConnectorProcessor.getInstance().addActions(connectorInfo);
			responseJson.put(RESULT, SUCCESS);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Action addition failed",exception);
			responseJson.put(RESULT, ERROR);
		}
	}

	/**
	 * Unlike createAll, this sets no result key, so on success or failure the response carries
	 * only what responseJson already holds.
	 */
	private void createOne(JSONObject actionInput){

		try{
			ConnectorProcessor.getInstance().addAction(ConnectorUtil.populateActionDto(actionInput, Long.parseLong(getResourceId())), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());			
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Action addition failed",exception);		
		}
	}

	private void updateMulti(JSONArray actionInputs){

		try{
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ServiceActionInfo> actionList = new ArrayList<ServiceActionInfo>();
			for(Object input : actionInputs){
				actionList.add(ConnectorUtil.populateActionDto((JSONObject) input, Long.valueOf(Long.parseLong(getResourceId()))));
			}
			connectorInfo.setActions(actionList);
			ConnectorProcessor.getInstance().updateActions(connectorInfo);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Action update failed",exception);
		}
	}

	private void updateOne(JSONObject actionInput){

		try{
			ServiceActionInfo actionInfo = ConnectorUtil.populateActionDto(actionInput, Long.parseLong(getResourceId()));
			// The id to update comes from getActionId, not from the JSON body.
			actionInfo.setActionId(Long.parseLong(getActionId()));
			ConnectorProcessor.getInstance().updateAction(actionInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Action update failed",exception);
		}
	}

	@Override
	public void fetchAll(){

		try{	
			// Lists the actions of the resource whose id comes from getResourceId; a non-numeric
			// id throws NumberFormatException, which is logged and leaves no action key.
			responseJson.put("action", ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getResourceInstance(Long.valueOf(Long.parseLong(getResourceId()))).getResourceActions());	
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Error occured while fetching actions",exception);
		}
	}

	@Override
	public void fetch(){

		try{
			String fields = request.getParameter("fields");
			ZCIntegServiceAction actionInstance = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getActionInstance(Long.valueOf(Long.parseLong(getActionId())));
			JSONObject actionJson = new JSONObject();
			// fields is a comma-separated list of keys; only api, display_name and link_name are
			// recognised and others are skipped. For example, "link_name,foo,api" yields an object
			// with just link_name and api.
			if(fields != null){
				String[] fieldArr = fields.split(",");
				for(int index = 0; index < fieldArr.length; index++){
					switch(fieldArr[index]){
					
						case "api":		actionJson.put("api", actionInstance.getApiJson());
										break;
										
						case "display_name":		actionJson.put("display_name", actionInstance.getDisplayName());
										break;
						
						case "link_name":		actionJson.put("link_name", actionInstance.getLinkName());
										break;
						
					}
				}
			}
			else{
				// With no fields parameter, the basic JSON of the action is returned instead.
				actionJson = actionInstance.getBasicJSON();
			}
			responseJson.put("action",actionJson);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Error occured while fetching action details",exception);	
		}
	}

	/**
	 * The split id strings are passed to the processor unparsed.
	 */
	private void deleteMulti(String[] actionIds){

		try{
			ConnectorProcessor.getInstance().deleteActions(actionIds);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Bulk delete actions failed",exception);
		}
	}

	private void delete(String actionId){

		try{
			ConnectorProcessor.getInstance().deleteAction(actionId);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Delete action failed",exception);
		}
	}

}
