/*
 * Links a public connector and one of its modules to a production connection through a REST
 * handler. create looks up the connector by link name and scans every user connection for a
 * production connection built on the same connector version. It reuses a match or creates a new
 * connection, starts an authorization when no connected authorization was found, and returns the
 * module's resource configuration. update takes an existing connection link name and a module,
 * creates a datasource for that module on the connection, and returns its names. Both methods turn
 * library exceptions into ICRESTException values carrying an error code and, for some cases, a
 * JSON response body.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationResource extends ICRESTResourceHandler{

	private static final Logger LOGGER =Logger.getLogger(IntegrationResource.class.getName());

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject)
			throws ICRESTException {
		try {
			// connector_link_name picks the public connector, while module is used only at the
			// end, to pick the resource whose config params are returned.
			String connectorLinkName = (String)resourceObject.get("connector_link_name");
			String module = (String)resourceObject.get("module");
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,connectorLinkName);
			// Every existing connection is compared against this version id; when it is null the
			// scan is skipped and a new connection is created.
			Long connectorId = connector.getVersionId();

			ZCConnection connection = null;
			String connectionLinkName = null;
			// connectionLinkName holds the latest matching connection. isConnected turns true only
			// when a match has a connected authorization, which also ends the scan.
			boolean isConnected = false;
			
			if(connectorId != null) {
				
				MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
				Iterator<UserConnectionMeta> userConnectionsItr = MetaManagerBeanImpl.getInstance().getAllConnections();
				// Fetched once outside the loop because each matching connection is checked
				// against its entry for this production environment.
				Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
				
				while(userConnectionsItr.hasNext())
				{
					UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
					
					Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
					
					// Only connections that are neither managed nor marked for user access, and
					// whose env type equals the production value, are candidates.
					if(!connectionDetailsEntity.getIsManaged() && !connectionDetailsEntity.getUserAccess())
					{
						if (connectionDetailsEntity.getEnvType().intValue() == ZCConnection.ZCEnvironmentType.PRODUCTION.getValue())
						{
							
							Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
							
							// A connection without a connector configuration id cannot be tied to
							// a connector version, so it is skipped.
							if(connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId()!= null)
							{
								ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
								Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
								
								boolean isPublic = connectedServiceEntity.getIsPublic(); 
								
								Long versionId = null;
								String versionLinkName = null;
								
								// The version id to compare depends on the connected service. A
								// public service with a catered service is resolved by looking up
								// the catered link name as a public connector. A public service
								// without one uses its own version id, and a non-public service
								// uses the user connector id.
								if(isPublic)
								{
									if(connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null)
									{
										versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
										versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,versionLinkName).getVersionId();
									}
									else
									{
										versionId = connectedServiceEntity.getVersionId();
									}
								}
								else
								{
									versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
								}
								
								// A match records its link name before the inactive check below,
								// so a connection whose production config is marked inactive can
								// still be reused later, only without counting as connected.
								if(versionId.equals(connectorId))
								{
									connectionLinkName = connectionDetailsEntity.getLinkName();
									
									Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
									
									// With no production environment entry, the match keeps its
									// link name but is never counted as connected.
									if(connectionEnvironmentEntity != null) {
										
										String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
										if(configParamStr != null) {
											JSONObject configParam = new JSONObject(configParamStr);
											// The presence of the inactive status key, whatever
											// its value, skips the authorization check for this
											// connection.
											if(configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
												continue;
											}
										}
										
										ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
										Iterator <Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
										// Only the first authorization of the environment is
										// checked; if it is connected, the scan stops and this
										// connection's link name is the one used.
										if(itr.hasNext()) {
											
											Long authID = itr.next().getAuthorizationId();
											
											if(ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID).getIsConnected()) {
												isConnected = true;
												break;
											}
										}	
										
									}
								}
							}
						}
					}
				}
			 }
				
			JSONObject responseObj = new JSONObject();
			
			// No matching connection was found, so a new user-type connection is built that is
			// neither user based nor connected. Its display name comes from getConnectionName, and
			// its granted actions or scopes are copied according to the connector's permission
			// type; other permission types carry neither.
			if(connectionLinkName == null) {
				ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
				connectionInfo.setDisplayName(getConnectionName(connector.getDisplayName()));
				connectionInfo.setConnector(connector);
				connectionInfo.setUserBased(false);
				connectionInfo.setConnected(false);
				
				switch(connector.getPermissionType()) {
				
				case ACTIONS :
					connectionInfo.setConnectedActions(connector.getActionPermissions().getActions());
					break;
				case SCOPES :
					connectionInfo.setConnectedScopes(connector.getScopePermissions().getServiceScopes());
					break;
				default:
					break;
				}
				
				connection = ConnectionOperationUtil.createConnection(connectionInfo, null, false);
			}else {
				connection = ZCConnection.getInstance(connectionLinkName);
			}
			
			// Runs both for a new connection and for a reused one that lacked a connected
			// authorization. The authorization response becomes the body, so the keys added below
			// are merged into it.
			if(!isConnected) {
				
				// auth_param is optional; when it is absent, null auth info is passed on to the
				// authorization.
				JSONObject authParamJson = resourceObject.get("auth_param") != null ? resourceObject.toJSONObject().getJSONObject("auth_param") : null;
				
				ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
				connectionInfo.setConnector(connector);
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				connectionAuthInfo.setAuthInfo(authParamJson);
				connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				
				// The production environment id and the current space id, as a string, scope the
				// authorization.
				responseObj = ConnectionOperationUtil.createAuthorization(connection, connectionInfo, (JSONObject) null, String.valueOf(AppCreatorUtil.getZohoSpaceId()));
			}
			
			// The module is classed as dynamic or static for this connector before its resource
			// config params are fetched. Every successful reply carries resource_config,
			// connection_link_name and is_connected.
			ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(module, ModuleUtil.isDynamicModule(connector, module));
			JSONArray configParams = connectorResource.getResourceConfigParams();
			
			responseObj.put("resource_config", configParams);
			responseObj.put("connection_link_name", connection.getConnectionLinkName());
			responseObj.put("is_connected", isConnected);
			
			WriteResourceObject result = new WriteResourceObject(uri);
			result.addCustomProperty("response", responseObj);
			return result;

		}catch (ResourceException resourceException) {
			JSONObject response = new JSONObject();
	         ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
	         response.put("message", resourceException.getErrorResponse());
	         response.put("status", "error");
	         icrestException.addCustomData("response", response);
	         throw icrestException;
	       }catch(IntegrationException integrationException){
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		}catch(ICRESTException icrestException) {
			throw icrestException;
		}catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occured ", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * The path identifier is a connection link name. The payload must carry module and may carry
	 * config_params; an empty object is used when config_params is absent.
	 */
	@Override
	public WriteResourceObject update(ICRESTUri uri, String connectionLinkName, ResourceObject resourceObject) throws ICRESTException {
		
		WriteResourceObject result = new WriteResourceObject(uri);
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		
		JSONObject payload = resourceObject.toJSONObject();
		// Read before the try block, so a payload without module raises the JSON library's
		// exception directly instead of one of the mapped ICRESTException codes.
		moduleInfo.setApiLinkName(payload.getString("module"));
		
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCConnector connector = connection.getConnector();
			// Whether the module is dynamic is decided from the connector and stored on the module
			// info that createDatasource receives.
			boolean isDynamic = ModuleUtil.isDynamicModule(connector, moduleInfo.getApiLinkName());
			moduleInfo.setIsDynamic(isDynamic);
			
			moduleInfo.setConnectionId(connection.getConnectionId());
			
			JSONObject configParams = payload.has("config_params") ? payload.getJSONObject("config_params") : new JSONObject();
			
			// createDatasource takes the module info, a null second argument and the config
			// params, and its result is looked up as a datasource. A null lookup is reported as
			// INVALID_REQUEST_DATA with a localized general error message.
			ZCDataSource datasource = ZCDataSource.getInstance(ModuleUtil.createDatasource(moduleInfo, null, configParams));
			
			if(datasource == null) {
		         JSONObject response = new JSONObject();
		         ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
		         response.put("message", ResourceBundle.getBundle("BuilderMessages").getString("zc.general.erralert1msg"));
		         response.put("status", "error");
		         icrestException.addCustomData("response", response);
		         throw icrestException;
			}
			
			JSONObject datasourceJson = new JSONObject();
			datasourceJson.put("display_name", datasource.getDisplayName());
			datasourceJson.put("link_name", datasource.getLinkName());
			datasourceJson.put("api_link_name", datasource.getApiLinkName());
			
			ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleInfo.getApiLinkName(), datasource.isDynamicModule());
			
			// For a dynamic module the name shown is the requested api link name itself; otherwise
			// it is the display name of the connector resource found for that module.
			datasourceJson.put("module_name", datasource.isDynamicModule() ? moduleInfo.getApiLinkName() : connectorResource.getDisplayName());
			
			result.addCustomProperty("response", datasourceJson);
			
			return result;
		}catch (ResourceException resourceException) {
			// With a datasource error key, the custom code picks the REST code: 409 gives
			// RESOURCE_ALREADY_EXISTS, 405 gives UNSUPPORTED_OPERATION and any other value gives
			// GENERAL_ERROR, with the exception message as body. Without the key, the error
			// response is sent under UNSUPPORTED_OPERATION.
			if(resourceException.getDatasourceErrorKey() != null) {
				ICRESTErrorCode errorCode = null;
				switch (resourceException.getCustomErrorCode()) {
					case 405 : 
						errorCode = ICRESTErrorCode.UNSUPPORTED_OPERATION;
						break;
					case 409 :
						errorCode = ICRESTErrorCode.RESOURCE_ALREADY_EXISTS;
						break;
					default : 
						errorCode = ICRESTErrorCode.GENERAL_ERROR;
						break;
				}
				
				ICRESTException icrestException = new ICRESTException(errorCode);
				JSONObject response = new JSONObject();
				response.put("message", resourceException.getMessage());
		        response.put("status", "error");
				icrestException.addCustomData("response", response);
				throw icrestException;
			}
			else {
		         ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		         JSONObject response = new JSONObject();
		         response.put("message", resourceException.getErrorResponse());
		         response.put("status", "error");
		         icrestException.addCustomData("response", response);
		         throw icrestException;
			}
		}catch(IntegrationException integrationException){
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		}catch(ICRESTException exception) {
			throw exception;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Datasource creation failed :: ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Any failure of the name generator is logged and the connector's own name is returned, so a
	 * naming failure does not abort create.
	 */
	private String getConnectionName(String connectorName) {
		String generatedConnectionName;
		try {
			generatedConnectionName = ConnectionUtil.getConnectionName(connectorName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"connection name generation failed :: ",e);
			return connectorName;
		}
		
		return generatedConnectionName;
	}
}
