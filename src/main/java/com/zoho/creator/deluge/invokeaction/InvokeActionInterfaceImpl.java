/*
 * Connects the workflow engine's invoke-action hooks to InvokeActionUtil. Most methods first split
 * a dotted function name into service, version and action parts with getDelugeServiceAndVersion,
 * then pass those three parts on. getActionElements turns the returned JSON array into beans.
 * executeAction finds a connection, either a named one or the system connection of the service. It
 * validates that connection and then runs the action whose Deluge name matches the action part.
 */
package com.zoho.creator.deluge.invokeaction;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.InvokeActionResponse;
import com.zoho.creator.ipaas.creatorutil.InvokeActionUtil;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.response.InvokeActionResponseObject;
import com.zoho.deluge.response.ResponseObject;
import com.zoho.logs.common.util.NumberUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.services.invokeaction.ActionElementsBean;
import com.zoho.workengine.services.invokeaction.InvokeActionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvokeActionInterfaceImpl implements InvokeActionInterface {
	private static final Logger LOGGER = Logger.getLogger(InvokeActionInterfaceImpl.class.getName());
	/**
	 * Each call returns a new instance; the class holds no instance state, so instances are
	 * interchangeable.
	 */
	public static InvokeActionInterface getInstance() {
		return new InvokeActionInterfaceImpl();
	}
	@Override
	public void invokeActionValidation(SymbolTable symbolTable, String connectionLinkName, String completeFunctionName) throws Exception {
		String[] delugeServiceAndAction = getDelugeServiceAndVersion(completeFunctionName);
		InvokeActionUtil.invokeActionValidation(symbolTable, connectionLinkName, delugeServiceAndAction[0], delugeServiceAndAction[1], delugeServiceAndAction[2]);
		
	}
	@Override
	public List<ActionElementsBean> getActionElements(String connectionLinkName, String completeFuncName) throws Exception {
		String[] delugeServiceAndAction = getDelugeServiceAndVersion(completeFuncName);
		JSONArray actionElements = InvokeActionUtil.getActionElements(connectionLinkName, delugeServiceAndAction[0], delugeServiceAndAction[1], delugeServiceAndAction[2]);
		List<ActionElementsBean> actionElementsList = new ArrayList<ActionElementsBean>();
		// sequence_number and name are required, and getInt/getString throw if either is missing.
		// The optional keys are copied only when they are present and not JSON null, so otherwise
		// the bean keeps its defaults.
		for(int i = 0;i<actionElements.length();i++) {
			JSONObject actEleJson = actionElements.getJSONObject(i);
			ActionElementsBean actionElementsBean = new ActionElementsBean();
			actionElementsBean.setSequenceNumber(actEleJson.getInt("sequence_number"));
			actionElementsBean.setName(actEleJson.getString("name"));
			if (actEleJson.has("field_type") && !actEleJson.isNull("field_type")) {
				actionElementsBean.setFieldType(actEleJson.getString("field_type"));
			}
			if (actEleJson.has("is_mandatory") && !actEleJson.isNull("is_mandatory")) {
				actionElementsBean.setMandatory(actEleJson.getBoolean("is_mandatory"));
			}
			if(actEleJson.has("is_dynamic") && !actEleJson.isNull("is_dynamic")) {
				actionElementsBean.setDynamic(actEleJson.getBoolean("is_dynamic"));
			}
			if (actEleJson.has("field_group") && !actEleJson.isNull("field_group")) {
				actionElementsBean.setFieldGroup(actEleJson.getJSONArray("field_group"));
			}
			actionElementsList.add(actionElementsBean);
		}
		return actionElementsList;
	}
	@Override
	public JSONObject getConnectedActionId(String connectionLinkName, String completeFuncName) throws Exception {
		String[] delugeServiceAndAction = getDelugeServiceAndVersion(completeFuncName);
		return InvokeActionUtil.getConnectedActionId(connectionLinkName, delugeServiceAndAction[0], delugeServiceAndAction[1], delugeServiceAndAction[2]);
	}

	@Override
	public String getInvokeActionString(Long connectedActionId) throws Exception {
		return InvokeActionUtil.getInvokeActionString(connectedActionId);
	}

	@Override
	public boolean isInvokeAction(String completeFunctionName) {
		// A purely numeric name is taken as a connected action id, so "12345" checks
		// isValidAction(12345L) without being split.
		if(NumberUtil.isNumber(completeFunctionName)) {
			return InvokeActionUtil.isValidAction(Long.valueOf(completeFunctionName));
		}
		String[] delugeServiceAndAction = getDelugeServiceAndVersion(completeFunctionName);
		return InvokeActionUtil.isValidAction(delugeServiceAndAction[0], delugeServiceAndAction[1], delugeServiceAndAction[2]);
	}

	public ResponseObject executeAction(Long applicationId, String connectionLinkName, String completeFunctionName, JSONObject payload) throws Exception{
		String[] delugeServiceAndAction = getDelugeServiceAndVersion(completeFunctionName);
		String serviceName = delugeServiceAndAction[0];
		String invokeActionName = delugeServiceAndAction[2];
		ZCConnection connection = null;
		// With no link name, the connection is the system connection that matches the link name of
		// the service's public integration entity.
		if(connectionLinkName != null) {
			connection = (ZCConnection) ZCConnection.getInstance(connectionLinkName, applicationId);
		}else {
			ZCPublicIntegService zcPublicIntegService = InvokeActionUtil.getIntegService(serviceName);
			connection = (ZCConnection) ZCConnection.getInstance(Connections.SystemService.fromServiceLinkName(zcPublicIntegService.getServiceEntity().getLinkName()));
		}
		try{
			// A failed validation becomes ExecutionException code 123 carrying the validation log
			// details as its trace; other exceptions pass through unchanged.
			IntegrationUtil.validateConnection(applicationId, connection);
		}catch (ValidationException ve) {
			LOGGER.log(Level.SEVERE,"ValidationException in invoke action: ",ve);
			ExecutionException excep = ExecutionException.getInstance(123, "Invalid Connection", "Invalid Connection", 0);
			excep.setTrace(ve.getLogDetails());
			throw excep;
		}
		// Only the service and action parts are used here; the version part is ignored when the
		// action instance is looked up on the connector.
		InvokeActionResponse actionResp = InvokeActionUtil.executeAction(applicationId, connection, connection.getConnector().getActionInstanceForDelugeName(invokeActionName), payload);
		return new InvokeActionResponseObject(actionResp.getResponse(),actionResp.getStatusCode(), actionResp.getHeaders(), actionResp.getStatus(),actionResp.getRawResponse());
	}
	
	/**
	 * Splits on literal dots. "svc.v1.act" gives [svc, v1, act], "svc.act" gives [svc, "", act],
	 * and "svc" gives [svc, "", ""]. Four or more parts set only the service and leave version and
	 * action empty.
	 */
	public String[] getDelugeServiceAndVersion(String completeFuncName) {
		String[] serviceAction = completeFuncName.split("\\.");
		String delugeVersionName = "";
		String delugeActionName = "";
		String delugeServiceName = serviceAction[0];
		
        if (serviceAction.length == 3) {
            delugeVersionName = serviceAction[1];
            delugeActionName = serviceAction[2];
        } else if (serviceAction.length == 2) {
            delugeActionName = serviceAction[1];
        }
		return new String[] {delugeServiceName, delugeVersionName, delugeActionName};
	}
	
}
