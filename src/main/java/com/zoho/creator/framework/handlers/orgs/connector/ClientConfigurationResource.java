/*
 * Manages the client configuration tied to a connection. fetchAll lists the client configuration
 * ids of the connected service named by the "connector" URI segment. create and patch attach, edit
 * or rename the client configuration of the connection whose link name is in the request body.
 * Both write methods load the ZCConnection and build a USER-type ConnectionInfo stamped with the
 * login user. They then pick one branch based on which of client_configuration_id,
 * configuration_param and, for patch only, configuration_name are present. Writes go through
 * ConnectionOperationUtil or ZCAuthorizationProcessor, and failures map to ICRESTException codes,
 * with duplicate credentials reporting the clashing configuration id.
 */
package com.zoho.creator.framework.handlers.orgs.connector;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientConfigurationResource extends ICRESTResourceHandler {
	public static final String RESOURCE = "clientconfiguration";
	public static final String ENVIRONMENTS = "environments";
	public static final String CONNECTION_NAME = "connection_name";
	public static final String CONFIGURATION_NAME = "configuration_name";
	/**
	 * connection_link_name, configuration_name, configuration_param and client_configuration_id
	 * are the request-body keys read by create and patch.
	 */
	public static final String CONNECTION_LINK_NAME = "connection_link_name";
	public static final String CONFIGURATION_PARAM = "configuration_param";
	public static final String CLIENT_CONFIGURATION_ID = "client_configuration_id";
	/**
	 * These keys shape the error JSON built in the catch blocks: {"response": {"message": ...,
	 * "status": "error"}}.
	 */
	public static final String RESPONSE = "response";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";

	private static final Logger LOGGER = Logger.getLogger(ClientConfigurationResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			String serviceLinkName = (String) restURI.getResourceIdentifer("connector");

			JSONArray clientConfigIdArray = ConnectionOperationUtil.getClientConfigIdsForConnectedService(serviceLinkName);

			List<ResourceObject> resourceList = new ArrayList<ResourceObject>();
			// Builds one resource per array element, so an empty array yields an empty list rather
			// than an error.
			for (int i = 0; i < clientConfigIdArray.length(); i++) {

				JSONObject obj = clientConfigIdArray.getJSONObject(i);

				// Makes a shallow copy: each resource gets its own top-level JSONObject, but
				// nested objects and arrays are still shared with the source element.
				JSONObject clientConfigIds = new JSONObject();
				for (String key : obj.keySet()) {
					clientConfigIds.put(key, obj.get(key));
				}
				resourceList.add(new DefaultResourceObject(clientConfigIds));
			}
			return resourceList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching client configuration ids for connected service",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject restObj) throws ICRESTException {
		// Declared outside the try so the UnsupportedOperationException handler can attach the
		// connector's JSON. It stays null if the failure happens before getConnector returns.
		ZCConnector connector = null;
		try {
			// If restObj.get returns null for a missing connection_link_name, toString throws
			// NullPointerException, which ends in the generic catch as GENERAL_ERROR.
			ZCConnection zcConnectionLO = ZCConnection.getInstance(restObj.get(CONNECTION_LINK_NAME).toString());
			
			// Accepts the id as a number or a numeric string, so 42 and "42" both become 42L. A
			// non-numeric value throws NumberFormatException, which ends as GENERAL_ERROR.
			Long clientConfigId = restObj.get(CLIENT_CONFIGURATION_ID) != null
					? Long.valueOf(Long.parseLong(restObj.get(CLIENT_CONFIGURATION_ID).toString()))
					: null;
			
			connector = zcConnectionLO.getConnector();

			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			
			connectionInfo.setConnectionId(zcConnectionLO.getConnectionId());
			connectionInfo.setConnectorConfigId(zcConnectionLO.getConnectorConfigId());
			connectionInfo.setModifiedBy(loginUserId);
			connectionInfo.setConnector(connector);
			connectionInfo.setZuid(AppCreatorUtil.getLoginUserZuid());
			
			// When present, configuration_param must be a JSON object. Otherwise getJSONObject
			// throws JSONException, a runtime exception that reaches the generic catch.
			JSONObject configParamJson = restObj.get(CONFIGURATION_PARAM) != null
					? restObj.toJSONObject().getJSONObject(CONFIGURATION_PARAM)
					: null;

			ConfigurationInfo configurationInfo = new ConfigurationInfo();
			// when client config id and details are given
			if (clientConfigId != null && configParamJson != null) {
				configurationInfo.setParams(configParamJson);
				configurationInfo.setClientConfigId(clientConfigId);
				configurationInfo.setModifiedBy(loginUserId);
				configurationInfo.setConnectedServiceId(zcConnectionLO.getConnectedServiceId());
				
				connectionInfo.setConfigurationInfo(configurationInfo);
				
				// A production connection is scoped to the single production environment id. Any
				// other environment type sends the list of environments the connection is
				// connected to.
				if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnectionLO.getEnvironmentType().getValue()) {
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				}
				else {
					connectionInfo.setEnvironmentIds(zcConnectionLO.getConnectedEnvironmentIds());
				}

				// Writes the new params onto the configuration with the given id. This branch runs
				// no duplicate check.
				ConnectionOperationUtil.updateClientConfig(connectionInfo);
			} 
			// Client config id is not given but details are given
			else if (configParamJson != null) {
				configurationInfo.setCreatedBy(loginUserId);
				connectionInfo.setModifiedBy(loginUserId);
				configurationInfo.setParams(configParamJson);
				// A new configuration is named from the connector's display name via
				// ConnectionUtil, never from the request.
				configurationInfo.setName(ConnectionUtil.getConfigurationName(connector.getDisplayName()));
				configurationInfo.setConnectedServiceId(zcConnectionLO.getConnectedServiceId());
				configurationInfo.setModifiedBy(loginUserId);

				connectionInfo.setConnectorConfigId(zcConnectionLO.getConnectorConfigId());

				// If the connection already holds a client configuration, its id is carried on the
				// new ConfigurationInfo; otherwise the id stays unset. Overwriting the local
				// clientConfigId is harmless because it was null to reach this branch.
				clientConfigId = zcConnectionLO.getConfigurationInfo().getClientConfigId();
				if (clientConfigId != null) {
					configurationInfo.setClientConfigId(clientConfigId);
				}

				if (configurationInfo != null) {
					// The params are replaced by the result of decryptConfigParams with this
					// connector. This happens before the duplicate check, so both the check and
					// the link use the processed values rather than the raw body.
					JSONObject clientConfigParams = AuthorizationUtil.decryptConfigParams(configurationInfo.getParams(), connector);
					configurationInfo.setParams(clientConfigParams);
				}

				connectionInfo.setConfigurationInfo(configurationInfo);

				// A non-null return is the id of an existing configuration with matching params.
				// It is stored as the error code so the ResourceException handler can report it
				// back as client_configuration_id.
				String duplicateClientConfigId = ConnectionOperationUtil.isClientConfigParamAvailable(configurationInfo);
				if (duplicateClientConfigId != null) {
					ResourceException duplicateException = new ResourceException(
							ResourceException.ResourceErrorKey.DUPLICATE_CREDENTIALS_DETECTED);
					LOGGER.log(Level.SEVERE, "ConfigurationResource ::  Configuration Already Available");
					duplicateException.setMessage("Duplicate Credential Detected");
					duplicateException.setErrorCode(duplicateClientConfigId);
					throw duplicateException;
				}

				// Unlike the other branches, which call updateClientConfig, the new configuration
				// is linked through the authorization processor built for this connection.
				ZCAuthorizationProcessor.getInstance(connectionInfo).linkConfiguration(configurationInfo);
			} 
			// when only the client config id is given
			else if (clientConfigId != null) {
				// Only links an existing configuration by id. If neither an id nor params is sent,
				// no branch runs and the request still returns success.
				configurationInfo.setClientConfigId(clientConfigId);
				connectionInfo.setConfigurationInfo(configurationInfo);
				
				ConnectionOperationUtil.updateClientConfig(connectionInfo);
			}

			WriteResourceObject result = new WriteResourceObject(restURI);
			return result;
		} catch (ResourceException resourceException) {
			// Every ResourceException, duplicate or not, becomes RESOURCE_ALREADY_EXISTS with the
			// message and status "error". The clashing id is added only for
			// DUPLICATE_CREDENTIALS_DETECTED.
			JSONObject response = new JSONObject();
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
			if (ResourceException.ResourceErrorKey.DUPLICATE_CREDENTIALS_DETECTED
					.equals(resourceException.getErrorKey())) {
				response.put(CLIENT_CONFIGURATION_ID, resourceException.getErrorCode());
			}
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData(RESPONSE, response);
			throw icrestException;
		} catch (IntegrationException integrationException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			// Integration failures carry the fixed custom code "801" together with the exception
			// message.
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		} catch (UnsupportedOperationException uOE) {
			// Also reported as RESOURCE_ALREADY_EXISTS, with the connector JSON attached only when
			// the connector was loaded before the failure.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
			if (connector != null) {
				icrestException.addCustomData("connector", connector.getJSON());
			}
			icrestException.setCustomErrorMessage(uOE.getMessage());

			throw icrestException;
		} catch (ICRESTException icrestException) {
			// Passes any ICRESTException through unchanged, so the generic handler below does not
			// replace it with GENERAL_ERROR.
			throw icrestException;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "CREATE CONFIGURATION FAILED", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject restObj) throws ICRESTException {
		ZCConnector connector = null;
		try {
			ZCConnection zcConnectionLO = ZCConnection.getInstance(restObj.get(CONNECTION_LINK_NAME).toString());
			
			// configuration_name takes precedence: when present, the rename branch runs even if an
			// id or params are also sent, and any params are then ignored.
			String configurationName = restObj.get(CONFIGURATION_NAME) != null ? restObj.get(CONFIGURATION_NAME).toString() : null;
			Long clientConfigId = restObj.get(CLIENT_CONFIGURATION_ID) != null ? Long.valueOf(Long.parseLong(restObj.get(CLIENT_CONFIGURATION_ID).toString())) : null;

			connector = zcConnectionLO.getConnector();

			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

			connectionInfo.setConnectionId(zcConnectionLO.getConnectionId());
			connectionInfo.setConnectorConfigId(zcConnectionLO.getConnectorConfigId());
			connectionInfo.setModifiedBy(loginUserId);
			connectionInfo.setConnector(connector);
			connectionInfo.setZuid(AppCreatorUtil.getLoginUserZuid());


			JSONObject configParamJson = restObj.get(CONFIGURATION_PARAM) != null ? restObj.toJSONObject().getJSONObject(CONFIGURATION_PARAM) : null;

			// Rename the Configuration
			if (configurationName != null) {
				ConfigurationInfo configurationInfo = new ConfigurationInfo();
				
				// A rejected name stops the rename with ACCOUNT_ALREADY_EXISTS before anything is
				// written. This exception passes unchanged through the ICRESTException catch
				// below.
				if(!ConnectionUtil.isConfigurationNameAllowed(configurationName)) {
					JSONObject response = new JSONObject();
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);	
					response.put(MESSAGE, "Configuration Name Already Exists");
					response.put(STATUS, ERROR);
					icrestException.addCustomData(RESPONSE, response);
					throw icrestException;
				}
				
				configurationInfo.setName(configurationName);
				configurationInfo.setModifiedBy(loginUserId);

				// Without an id, the rename is sent with no client configuration id set on the
				// ConfigurationInfo.
				if (clientConfigId != null) {
					configurationInfo.setClientConfigId(clientConfigId);
				}
				
				connectionInfo.setConfigurationInfo(configurationInfo);

				ConnectionOperationUtil.updateClientConfig(connectionInfo);
			} 
			// when client config id and details are given
			else if (clientConfigId != null && configParamJson != null) {
				ConfigurationInfo configurationInfo = new ConfigurationInfo();
				configurationInfo.setParams(configParamJson);
				configurationInfo.setClientConfigId(clientConfigId);
				configurationInfo.setModifiedBy(loginUserId);
				configurationInfo.setConnectedServiceId(zcConnectionLO.getConnectedServiceId());
				
				connectionInfo.setConfigurationInfo(configurationInfo);
				
				// Uses the same environment choice as create: the production id for production,
				// otherwise the connected environment ids.
				if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnectionLO.getEnvironmentType().getValue()) {
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				}
				else {
					connectionInfo.setEnvironmentIds(zcConnectionLO.getConnectedEnvironmentIds());
				}

				ConnectionOperationUtil.updateClientConfig(connectionInfo);
			} 
			// update configuration details
			else if (configParamJson != null) {
				ConfigurationInfo configurationInfo = new ConfigurationInfo();

				// Unlike create's params-only branch, the decrypted params form a CUSTOM-type
				// configuration that does not reuse the connection's existing id. It is saved with
				// upsertConfiguration instead of being linked through ZCAuthorizationProcessor.
				JSONObject clientConfigParams = AuthorizationUtil.decryptConfigParams(configParamJson, connector);
				configurationInfo.setParams(clientConfigParams);
				configurationInfo.setCreatedBy(loginUserId);
				configurationInfo.setConnectedServiceId(zcConnectionLO.getConnectedServiceId());
				configurationInfo.setModifiedBy(loginUserId);
				configurationInfo.setType(ZCConnector.ConfigurationType.CUSTOM.getValue());
				configurationInfo.setName(ConnectionUtil.getConfigurationName(connector.getDisplayName()));

				connectionInfo.setConfigurationInfo(configurationInfo);

				connectionInfo.setConnectorConfigId(zcConnectionLO.getConnectorConfigId());
				
				// The duplicate check runs on the decrypted params, as in create, and a match
				// aborts before the upsert.
				String duplicateClientConfigId = ConnectionOperationUtil.isClientConfigParamAvailable(configurationInfo);
				if (duplicateClientConfigId != null) {
					ResourceException duplicateException = new ResourceException(
							ResourceException.ResourceErrorKey.DUPLICATE_CREDENTIALS_DETECTED);
					LOGGER.log(Level.SEVERE, "ConfigurationAction ::  Configuration Already Available");
					duplicateException.setMessage("Duplicate Credential Detected");
					duplicateException.setErrorCode(duplicateClientConfigId);
					throw duplicateException;
				}
				ConnectionOperationUtil.upsertConfiguration(connectionInfo, connector, zcConnectionLO.getConnectedServiceId());
			} 
			// when the client configuration need to be link with the existing connection
			else if (clientConfigId != null) {
				// Links an existing configuration to the connection by its id alone, for example
				// client_configuration_id "42" with no name or params.
				ConfigurationInfo configurationInfo = new ConfigurationInfo();	
				configurationInfo.setClientConfigId(clientConfigId);
				connectionInfo.setConfigurationInfo(configurationInfo);

				ConnectionOperationUtil.updateClientConfig(connectionInfo);
			}

			WriteResourceObject result = new WriteResourceObject(restURI);
			return result;
		} catch (ResourceException resourceException) {
			// The error mapping below matches create, so both methods return the same response
			// shape for each failure kind.
			JSONObject response = new JSONObject();
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
			if (ResourceException.ResourceErrorKey.DUPLICATE_CREDENTIALS_DETECTED
					.equals(resourceException.getErrorKey())) {
				response.put(CLIENT_CONFIGURATION_ID, resourceException.getErrorCode());
			} 
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData(RESPONSE, response);
			throw icrestException;
		} catch (IntegrationException integrationException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		} catch (UnsupportedOperationException uOE) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
			if (connector != null) {
				icrestException.addCustomData("connector", connector.getJSON());
			}
			icrestException.setCustomErrorMessage(uOE.getMessage());

			throw icrestException;
		} catch (ICRESTException icrestException) {
			throw icrestException;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "UPDATE CONFIGURATION FAILED", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

}
