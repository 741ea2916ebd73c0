/*
 * Manages the elements of one action in a public connector; the connector and the action are
 * chosen by link name from the path parameters. create turns a JSON elements array into
 * ActionElement objects and imports them for that action. fetch and fetchAll return one element or
 * all of the action's elements as JSON, and delete removes an element or its children by id. Every
 * handler uses the PUBLIC provision type and never reads provisionType. On any exception a handler
 * logs it, sets status 500 and puts result error into responseJson.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ActionElement;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ElementAction extends ActionExecutor{

	private static final Logger LOGGER = Logger.getLogger(ElementAction.class.getName());
	@Override
	public void create() throws Exception {
		try {
			// Each getParam value is converted with toString, so a null path parameter throws here
			// and ends in the 500 branch.
			String connectorLinkname = getParam("connectorLinkName").toString();
			String actionLinkname = getParam("actionLinkName").toString();
			JSONObject elementInput = new JSONObject(new JSONTokener(request.getInputStream()));
			
			// The body must be an object holding an elements array. Each entry needs name,
			// sequence_number and type; element_id and parent_id are optional.
			JSONArray elements = elementInput.getJSONArray("elements");
			
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname);
			
			List<ActionElement> actionElementsList = new ArrayList<>();
			
			for(int i=0; i<elements.length(); i++) {
				JSONObject element = elements.getJSONObject(i);
				ActionElement actionElement = new ActionElement();
				// The action id is looked up again for every element; it is the same for all of
				// them because the action link name never changes inside the loop.
				actionElement.setActionId(connector.getActionInstance(actionLinkname).getActionId());
				actionElement.setActionLinkname(actionLinkname);
				actionElement.setComponentName(element.getString("name"));
				actionElement.setSequenceNumber(element.getInt("sequence_number"));
				if(element.has("element_id")) {
					actionElement.setElementId(element.getLong("element_id"));
				}
				if(element.has("parent_id")) {
					actionElement.setParentElementId(element.getLong("parent_id"));
				}
				// Only types 1 and 2 read field_id, which is then required; an element of any
				// other type is stored with no field link.
				int type = element.getInt("type");
				actionElement.setType(type);
				// type 1 refers to a config param, type 2 to a resource field
				if(type == 1) {
					actionElement.setConfigParam(element.getLong("field_id"));
				} else if(type == 2) {
					actionElement.setResourceField(element.getLong("field_id"));
				}
				actionElementsList.add(actionElement);
			}
			
			// importAction takes a map from action link name to elements, so this request imports
			// a single entry.
			Map<String, List<ActionElement>> actionElementMap = new HashMap<>();
			
			actionElementMap.put(actionLinkname, actionElementsList);
			
			ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).importAction(actionElementMap);
			
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while deleting action element ::: ", e);
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			response.setStatus(500);
			responseJson.put("result", "error");
		}
	}

	/**
	 * Does nothing, so a request routed here changes no element and adds nothing to responseJson.
	 */
	@Override
	public void update() throws Exception {
	}

	@Override
	public void fetch() throws Exception {
		try {
			String connectorLinkname = getParam("connectorLinkName").toString();
			String actionLinkname = getParam("actionLinkName").toString();
			String elementName = getParam("elementName").toString();
			
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname);
			
			ZCIntegServiceAction action = connector.getActionInstance(actionLinkname);
			
			// The element is looked up by the elementName path value and returned under the
			// element key.
			JSONObject actionElement = action.getActionElement(elementName);
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			responseJson.put("element", actionElement);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while fetching action element ::: ", e);
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			response.setStatus(500);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll() throws Exception {
		try {
			String connectorLinkname = getParam("connectorLinkName").toString();
			String actionLinkname = getParam("actionLinkName").toString();
			
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname);
			
			ZCIntegServiceAction action = connector.getActionInstance(actionLinkname);
			
			// Loads every element of the action by its action id and returns them as the elements
			// array.
			JSONArray actionElements = action.getActionElements(action.getActionId());
			response.getWriter();
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			responseJson.put("elements", actionElements);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while fetching action elements ::: ", e);
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			response.setStatus(500);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void delete() throws Exception {
		try {
			String connectorLinkname = getParam("connectorLinkName").toString();
			getParam("actionLinkName").toString();
			// Here the elementName path value must be a numeric element id; any text that is not a
			// number makes parseLong throw and produces a 500.
			Long elementId = Long.parseLong(getParam("elementName").toString());
			
			ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkname);
			
			// Any child parameter, even an empty one, deletes the element's child elements instead
			// of the element itself.
			String deleteChildElement = request.getParameter("child");
			if(deleteChildElement != null) {
				ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).deleteChildElements(elementId);
			} else {
				ConnectorProcessor.getInstance(ZCIntegService.ProvisionType.PUBLIC).deleteActionElement(elementId);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while deleting action element ::: ", e);
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			response.setStatus(500);
			responseJson.put("result", "error");
		}
	}
}
