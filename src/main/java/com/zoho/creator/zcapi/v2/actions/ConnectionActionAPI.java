/*
 * Manages third-party connections over the API: creating, updating, deleting and reading them,
 * listing the components that reference one, and describing the fields needed to authorize one.
 * Add, update, delete and get call checkPermission first. Create and update each build a
 * ConnectionInfo from the JSON body and hand it to ConnectionOperationUtil; update then reloads
 * the connection to report its link name and connected state. Get branches on whether an app link
 * name is present, then on the "connectionAction" attribute. The auth-param path reshapes the
 * service's auth params into API field metadata and appends a fixed account-name field.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.Iterator;
import java.util.logging.Level;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionActionAPI extends ApiExecutor {
	
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {		
		checkPermission();
		JSONObject requestData = (JSONObject) reqProcessor.getData();
		// is_environment_based, like is_user_based and connection_name read later, is read with
		// getBoolean or getString, which throw a JSONException when the key is absent.
		boolean isEnvironmentBased = requestData.getBoolean("is_environment_based");
		ConnectionInfo cInfo = getCreateConnectionInfo(requestData);
		ZCConnection connection = ConnectionOperationUtil.createConnection(cInfo, getAppLinkName(), isEnvironmentBased);
		JSONObject resp = new JSONObject();
		resp.put("code", 3000);
		resp.put("data", connection.getBasicJSONForApi());
		return resp;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		checkPermission();
		JSONObject requestData = (JSONObject) reqProcessor.getData();
		ConnectionInfo connectionInfo = getUpdateConnectionInfo(requestData);
		ConnectionOperationUtil.updateConnection(connectionInfo);
		// The response comes from a fresh lookup by connection id in the current app, made after
		// the update has been applied.
		return getUpdateResponse(connectionInfo.getConnectionId());
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		checkPermission();
		// The JSON from the util is returned with code 3000 added to it.
		JSONObject respJson = ConnectionOperationUtil.deleteConnection(getConnectionLinkName());
		respJson.put("code", 3000);
		return respJson;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		checkPermission();
		JSONObject responseJson = new JSONObject();
		// With no app in scope, a connection link name returns that single connection's full JSON;
		// without one, all connections are listed.
		if (getAppLinkName() == null) {
			if(getConnectionLinkName() != null) {
				ZCConnection connection = getConnection();
				JSONObject response = new JSONObject();
				response.put("code", 3000);
				response.put("connection", connection.getCompleteJSONForApi());
				return response;
			} 
			responseJson.put("code", 3000);
			responseJson.put("connections", ConnectionOperationUtil.getConnectionsForApi());
			return responseJson;
		}
		// An absent attribute becomes the empty string so the string switch cannot hit null. Any
		// value other than "references" or "authparams" returns the empty responseJson.
		String connectionAction = reqProcessor.getAttribute("connectionAction") != null ? (String) reqProcessor.getAttribute("connectionAction")
				: "";
		switch (connectionAction) {
			case "references":
				responseJson = getComponents();
				break;
			case "authparams":
				responseJson = getAuthParam();
				break;
		}
		return responseJson;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) {
		return null;
	}


	/**
	 * Builds the "meta" answer for authorizing a connection. It checks that the current app
	 * references the connection and refuses payment services without a checkout org and
	 * flow-proxied connectors. It then stores the connector version id in the session and converts
	 * each auth param into a field with type, mandatory flag, and optional choices or encryption
	 * meta.
	 */
	private JSONObject getAuthParam() throws APIV2Exception {
		JSONObject responseJson = new JSONObject();
		
		JSONObject authParams = new JSONObject();
		JSONObject meta = new JSONObject();
		JSONArray fields = new JSONArray();
		JSONObject encryptionObj = null;
		
		boolean isPaymentService = false;
		try {
			HttpSession session = request.getSession();
			ZCConnection connection;
			try {
				// Any lookup failure, including a connection outside this app, is reported as
				// CONNECTION_NOT_ACCESSIBLE.
				connection = ZCConnection.getInstance(getConnectionLinkName(), getAppLinkName());	
			} catch(Exception e) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
			}
			BeanPredicate beanPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					Application_Connection.isReferencedEqual(true),
					Application_Connection.connenctionIdEqual(connection.getConnectionId()),
					Application_Connection.applicationIdEqual(
							((Variables) AuthUtil.variables.get()).getApplication().getAppId()) });

			Iterator<Application_Connection> appConnection = MetaManagerBeanImpl.getInstance().getAccount()
					.getAppConnectionEntities(beanPredicate);
			// The connection needs a referenced Application_Connection row for this app id;
			// without one it is treated as inaccessible too.
			if(!appConnection.hasNext()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
			}
			ZCConnector connector = connection.getConnector();
			isPaymentService = (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT);
			// && binds tighter than ||, so this reads as (payment and no checkout org) or
			// flow-proxied. A proxied connector therefore needs web authorization whatever its
			// category.
			if(isPaymentService && !ConnectionUtil.hasCheckoutOrg() || connector.isFlowProxied()){
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NEED_WEB_AUTHORIZATION);
			} 
			// request.getSession() creates an HTTP session if none exists, and the connector
			// version id is stored on it before the params are fetched.
			session.setAttribute("connectorId", connector.getVersionId());
			authParams = ConnectionOperationUtil.getAuthParams(connection, false);
		}
		catch (ResourceException resourceException) {
			logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", resourceException);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.setDescription(resourceException.getErrorResponse()));
		}
		catch(APIV2Exception apiV2Exception) {
			logger.log(Level.SEVERE, "CHECKOUT ORG NOT AVAILABLE", apiV2Exception);
			throw apiV2Exception;
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		
		// Without "auth_params", fields stays empty and the response holds only the account-name
		// field.
		if(authParams.has("auth_params")) {
			fields =  authParams.getJSONArray("auth_params");
			for(int i = 0; i< fields.length(); i++) {
				JSONObject fieldJson = fields.getJSONObject(i);
				// The cast unboxes data_type, so it must be stored as an Integer. For example, a
				// PASSWORD param becomes type 40 and loses data_type, value and param_type.
				int type = changeFieldType((int) fieldJson.get("data_type"));
				fieldJson.put("type", type);
				fieldJson.remove("data_type");
				fieldJson.put("mandatory", fieldJson.get("is_mandatory"));
				fieldJson.remove("is_mandatory");
				fieldJson.remove("value");
				fieldJson.remove("param_type");
				if(isPaymentService) {
					// Only payment services get this step. The encryption map is read once, at the
					// first type 40 field, and a type 12 field's picklist is removed and replaced
					// by "choices".
					if(fieldJson.optInt("type") == 40 && encryptionObj == null) {
						encryptionObj = authParams.getJSONObject("payment_encryption_map");
					}
					else if(fieldJson.optInt("type") == 12 && fieldJson.has("picklist")) {
						fieldJson.put("choices", getModifiedChoices((JSONArray) fieldJson.remove("picklist")));
					}
				}
			}
			// An empty encryption map adds no "encryption" key to meta.
			if(encryptionObj != null && encryptionObj.length() > 0) {
				meta.put("encryption", encryptionObj);
			}
		}
		// The account-name field is always appended after the service's own fields, with type 1
		// and a 50-character limit.
		JSONObject authJson = new JSONObject();
		authJson.put("display_name", "Name of Authorized Account");
		authJson.put("link_name", "zc_auth_name");
		authJson.put("mandatory", true);
		authJson.put("type", 1);
		JSONObject descriptionJson = new JSONObject();
		descriptionJson.put("type", 1);
		descriptionJson.put("value", "provide a unique name to identify the authorized third party account");
		authJson.put("description", descriptionJson);
		authJson.put("max_char", 50);
		fields.put(authJson);

		meta.put("fields", fields);
		responseJson.put("meta", meta);
		responseJson.put("code", 3000);

		return responseJson;
	}

	// Maps a service auth param data type to the API field type
	private int changeFieldType(int data_type) {
		// LONG gives 5, STRING 1, PASSWORD 40 and LIST 12, and every other data type falls through
		// to 15. The values 40 and 12 are the ones the payment branch in getAuthParam tests for.
		if (data_type == ServiceAuthParam.ParamDataType.LONG.getValue()) {
			return 5;
		}
		if (data_type == ServiceAuthParam.ParamDataType.STRING.getValue()) {
			return 1;
		}
		if (data_type == ServiceAuthParam.ParamDataType.PASSWORD.getValue()) {
			return 40;
		}
		if (data_type == ServiceAuthParam.ParamDataType.LIST.getValue()) {
			return 12;
		} else {
			return 15;
		}
	}
	
	/**
	 * The lookup uses the link name alone, without the app, and any failure becomes
	 * CONNECTION_NOT_ACCESSIBLE.
	 */
	private ZCConnection getConnection() throws Exception {
		try {
			ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName());
			return connection;
		}	
		catch(Exception ex) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
		}
	}

	private JSONObject getComponents() throws Exception{
		JSONObject response = new JSONObject();
		JSONArray compArray = ConnectionOperationUtil.getLiveComponents(getAppLinkName(), getConnectionLinkName(),
				getLocale());
		// An empty component list is an error, NO_COMPONENTS_AVAILABLE, not an empty success.
		if (compArray.length() == 0) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_COMPONENTS_AVAILABLE);
		}
		response.put("code", 3000);
		response.put("components", compArray);
		return response;
	}
	
	// Turns each single-entry picklist object into a key/value choice
	private JSONArray getModifiedChoices(JSONArray pickListArray) {
		JSONArray choicesArray = new JSONArray();
		for(int i = 0; i < pickListArray.length(); i++) {
			JSONObject pickListObj = pickListArray.getJSONObject(i);
			Iterator<String> keyIterator = pickListObj.keys();
			// Only the first key the iterator yields is kept, and an empty object is skipped. For
			// example, {"a":"x"} becomes {"key":"a","value":"x"}.
			if(keyIterator.hasNext()) {
				String key = keyIterator.next();
				JSONObject choiceObj = new JSONObject();
				choiceObj.put("key", key);
				choiceObj.put("value", pickListObj.get(key));
				choicesArray.put(choiceObj);
			}
		}
		return choicesArray;
	}

	private ConnectionInfo getCreateConnectionInfo(JSONObject requestData) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		Long versionId = requestData.get("service_version_id") != null ? Long.valueOf(requestData.getLong("service_version_id")) : null;
		connectionInfo.setServiceVersionId(versionId);
		ZCConnector serviceVersion = ZCConnector
				.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
		connectionInfo.setConnector(serviceVersion);
		boolean isUserBased = requestData.getBoolean("is_user_based");
		String connectionName = requestData.getString("connection_name");
		connectionInfo.setUserBased(isUserBased);
		connectionInfo.setDisplayName(connectionName);
		String permissions = requestData.optString("permissions");
		// optString yields "" for a missing key, so no scopes are set. "a,b" becomes the two
		// scopes "a" and "b", with no trimming.
		if (StringUtils.isNotEmpty(permissions)) {
			connectionInfo.setConnectedScopesArr(permissions.split(","));
		}
		return connectionInfo;
	}

	private ConnectionInfo getUpdateConnectionInfo(JSONObject requestData) throws Exception {
		ZCConnection connection = getConnection();
		// The connector, connection id and config id come from the existing connection found by
		// link name; only the link name, display name and scopes come from the body.
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		connectionInfo.setConnector(connection.getConnector());
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setLinkName(requestData.getString("link_name"));
		connectionInfo.setDisplayName(requestData.getString("connection_name"));
		connectionInfo.setConnectorConfigId(connection.getConnectorConfigId());
		String permissions = requestData.optString("permissions");
		if (StringUtils.isNotEmpty(permissions)) {
			String[] permission = permissions.split(",");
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
	
	private void checkPermission() throws Exception {
		// The admin-or-developer check applies only when an app is in scope, while the
		// setup-permission check applies to every call.
		if(getAppLinkName() != null && !ApiUtil.isAdminOrDeveloper()){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		if (!ZCAccountUsers.getInstance().isSetupPermitted(getLoginUserId())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SETUP_NOT_PERMITTED);
		}
	}
	

	/**
	 * Returns null, like options.
	 */
	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
