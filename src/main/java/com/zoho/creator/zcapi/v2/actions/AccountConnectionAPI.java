/*
 * Manages user connections to external services over the API: add creates one for a public
 * connector, update changes an existing one, delete removes one by link name, and get returns one
 * or all. add, update, delete and get each first validate the calling agent type through ApiUtil.
 * Request JSON becomes a ConnectionInfo through two builder helpers and is passed to
 * ConnectionOperationUtil. Returned connection JSON passes through parseResponse, which strips
 * environment details, before it goes back with code 3000.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AccountConnectionAPI extends ApiExecutor{

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		ApiUtil.zohoDelugeAgentValidation(getAgentType());

		JSONObject requestData = (JSONObject) reqProcessor.getData();
		ConnectionInfo cInfo = getCreateConnectionInfo(requestData);
		ZCConnection connection = ConnectionOperationUtil.createConnection(cInfo, getAppLinkName(), false);
		// The connection JSON is trimmed in place by parseResponse before it is wrapped.
		JSONObject connectionResp = connection.getJSON();
		parseResponse(connectionResp);
		JSONObject resp = new JSONObject();
		resp.put("code", 3000);
		resp.put("data", connectionResp);
		return resp;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		ApiUtil.zohoDelugeAgentValidation(getAgentType());

		JSONObject requestData = (JSONObject) reqProcessor.getData();
		ConnectionInfo connectionInfo = getUpdateConnectionInfo(requestData);
		ConnectionOperationUtil.updateConnection(connectionInfo);
		// The response is built from a fresh read of the connection by id, not from the submitted
		// data.
		return getUpdateResponse(connectionInfo.getConnectionId());
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		ApiUtil.zohoDelugeAgentValidation(getAgentType());

		JSONObject respJson = ConnectionOperationUtil.deleteConnection(getConnectionLinkName());
		// Only an explicit status of "success" counts; any other or missing status gives code 3200
		// with no message.
		if (respJson.has("status")  && respJson.getString("status").equals("success")) {
			respJson = new JSONObject();
			respJson.put("code", 3000);
			respJson.put("message", "Connection deleted successfully");
		}else {
			respJson = new JSONObject();
			respJson.put("code", 3200);
		}
		return respJson;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		ApiUtil.zohoDelugeAgentValidation(getAgentType());

		JSONObject responseJson = new JSONObject();
		// With a link name, one connection is returned under "connection"; without one, all are
		// listed under "connections".
		if (getConnectionLinkName() != null) {
			ZCConnection connection = null;
			try {
				connection = ZCConnection.getInstance(getConnectionLinkName());
			}catch(Exception exception) {
				ResourceException resourceExp = new ResourceException(
						ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
				resourceExp.setResource(ResourceException.Resource.CONNECTION);
				throw resourceExp;
			}
			JSONObject connectionResp = connection.getJSON();
			parseResponse(connectionResp);
			JSONObject response = new JSONObject();
			response.put("code", 3000);
			response.put("connection", connectionResp);
			return response;
		} else {
			responseJson.put("code", 3000);
			responseJson.put("connections", ConnectionOperationUtil.getConnectionsForApi());
		}
		return responseJson;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

	/**
	 * A connection that cannot be loaded by the request's link name becomes RESOURCE_NOT_EXISTS
	 * for CONNECTION, the same mapping get uses.
	 */
	private ZCConnection getConnection() throws Exception {
		ZCConnection connection = null;
		try {
			connection = ZCConnection.getInstance(getConnectionLinkName());
		} catch (Exception ex) {
			ResourceException resourceException = new ResourceException(
					ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			resourceException.setResource(ResourceException.Resource.CONNECTION);
			throw resourceException;
		}
		return connection;
	}

	private ConnectionInfo getCreateConnectionInfo(JSONObject requestData) throws Exception {
		// New connections are USER type and bound to a connector looked up among PUBLIC ones.
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		String connectorLinkName = requestData.get("connector_link_name") != null ? requestData.getString("connector_link_name") : null;
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,connectorLinkName);
		connectionInfo.setConnector(connector);
		// is_user_based and connection_name are required: org.json getBoolean and getString throw
		// when the key is absent.
		boolean isUserBased = requestData.getBoolean("is_user_based");
		String connectionName = requestData.getString("connection_name");
		connectionInfo.setUserBased(isUserBased);
		connectionInfo.setDisplayName(connectionName);
		// permissions is an optional comma-separated scope list, and optString yields an empty
		// string when it is absent, so scopes stay unset. "a,b,c" gives three scopes; more than 50
		// entries are rejected.
		String permissions = requestData.optString("permissions");
		if (StringUtils.isNotEmpty(permissions)) {
			String[] permissionArr = permissions.split(",");
			if(permissionArr.length > 50) {
				throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSION_LIMIT_EXCEEDED);
			}
			connectionInfo.setConnectedScopesArr(permissionArr);
		}
		return connectionInfo;
	}
	
	private ConnectionInfo getUpdateConnectionInfo(JSONObject requestData) throws Exception {
		// Connector, id and connector config come from the stored connection; only the link name,
		// display name and optional scopes come from the request.
		ZCConnection connection = getConnection();
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		connectionInfo.setConnector(connection.getConnector());
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setLinkName(requestData.getString("link_name"));
		connectionInfo.setDisplayName(requestData.getString("connection_name"));
		connectionInfo.setConnectorConfigId(connection.getConnectorConfigId());
		String permissions = requestData.optString("permissions");
		if (StringUtils.isNotEmpty(permissions)) {
			String[] permission = permissions.split(",");
			if(permission.length > 50) {
				throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSION_LIMIT_EXCEEDED);
			}
			connectionInfo.setConnectedScopesArr(permission);
		}
	    return connectionInfo;
	}
	private JSONObject getUpdateResponse(Long connectionId) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(connectionId, getAppLinkName());
		JSONObject dataJson = new JSONObject();
		dataJson.put("link_name", connection.getConnectionLinkName());
		dataJson.put("is_connected", connection.isConnected());
		
		JSONObject resp = new JSONObject();
		resp.put("code", 3000);
		resp.put("data", dataJson);
		
		return resp;
	}

	/**
	 * Only the first authorized_account entry is examined. If removing environment_id and
	 * environment_name leaves it empty, the whole authorized_account key is dropped.
	 */
	private void parseResponse(JSONObject connection) {
		if (connection.has("is_environment_based")) {
			connection.remove("is_environment_based");
		}
		if (connection.has("authorized_account")) {
			JSONObject authAccount = connection.getJSONArray("authorized_account").getJSONObject(0);
			if (authAccount.has("environment_id")) {
				authAccount.remove("environment_id");
			}
			if (authAccount.has("environment_name")) {
				authAccount.remove("environment_name");
			}
			if (authAccount.length()<1) {
				connection.remove("authorized_account");
			}
		}
	}
}
