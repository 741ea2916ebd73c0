/*
 * Exposes saved integration connections as a REST resource supporting listing, counting, fetching
 * one, creating, updating and deleting. Read paths load connections through ZCConnections or
 * ZCConnection and return their JSON, and the single fetch adds connector permission blocks and
 * one authorized-account entry per relevant environment. Write paths copy request fields into a
 * ConnectionInfo DTO. That DTO is handed to ConnectionOperationUtil, ConnectionProvider or
 * ZCUserConnectionProcessor depending on the operation. Failures become ICRESTException with
 * GENERAL_ERROR, UNSUPPORTED_OPERATION (custom code 801 for integration errors) or
 * RESOURCE_ALREADY_EXISTS, and exceptions already of that type pass through unchanged.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionStatus;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionType;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ZCEnvironmentType;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegService.ProvisionType;
import com.zoho.creator.iengine.dao.service.ZCIntegService.ServiceCategory;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicActionPermission;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicScopePermission;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REST handler for the "connection" resource; it holds no instance state, so every call loads what
 * it needs afresh.
 */
public class ConnectionResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(ConnectionResource.class.getName());

	/**
	 * Resource name under which this handler is addressed.
	 */
	public static final String RESOURCE           		= "connection";		



	/**
	 * Request and response JSON keys; the "connectorId" key carries the service version id that
	 * create reads.
	 */
	public static final String SERVICE_VERSION_ID 	          = "connectorId";
	public static final String VERSION_ID 	   		          = "versionId";
	public static final String CONNECTION_NAME 	        	  = "connectionName";
	public static final String CONNECTION_LINKNAME 	        	  = "connectionLinkName";
	public static final String CONNECTION_REF_ID 	          = "connectionRefId";
	public static final String CONNECTION_ID 	          	  = "connectionId";
	public static final String CONNECTOR 	          		  = "connector";
	
	/**
	 * Keys written into the connector block and connection JSON returned by fetch, plus request
	 * keys read by create and update.
	 */
	public static final String CONNECTED_PERMISSIONS		  = "connectedPermissions";
	public static final String PERMISSIONS 		      		  = "permissions";
	public static final String IS_USER_BASED 	          	  = "isUserBased";
	public static final String IS_ENVIRONMENT_BASED 	 	  = "isEnvironmentBased";
	public static final String COUNTRY 	           	  	      = "country";
	public static final String DISPLAY_NAME 	          	  = "displayName";
	public static final String LINK_NAME 	          	  	  = "linkName";
	public static final String LOGO 	          	  	  	  =	"logo";
	public static final String AUTH_BLOCK 	          	  	  = "authorizationBlock";
	public static final String PERMISSION_BLOCK 	          = "permissionBlock";
	public static final String ENCRYPTION_KEYS 	          	  = "paymentEncryptionMap";
	public static final String DATA_TYPE 			          = "dataType";
	public static final String PICK_LIST 			  		  = "picklist";	
	public static final String RESPONSE 			          = "response";	
	public static final String STATUS 			      	      = "status";	
	public static final String ERROR 			              = "error";	
	public static final String MESSAGE 			     		  = "message";	

	/**
	 * Keys of each authorized-account entry built by fetch, and of the environments and authId
	 * inputs to update.
	 */
	public static final String AUTH_NAME 			   	       = "authName";	
	public static final String AUTH_ID 			   	           = "authId";	
	public static final String AUTHORIZED_BY 			       = "authorizedBy";	
	public static final String AUTHORIZED_ON 			       = "authorizedOn";	
	public static final String ENVIRONMENT_NAME 			   = "environmentName";	
	public static final String ENVIRONMENT_ID 			       = "environmentId";
	public static final String AUTHORIZED_ACCOUNT 			   = "authorizedAccount";
	public static final String ENVIRONMENTS 				   = "environments";
	public static final String WINDOW_OPEN 					   = "windowOpen";
	public static final String AUTHORIZE_URL 				   = "authorizeUrl";
	/**
	 * Query filter names read by fetchAll; the context filter is checked first and wins when both
	 * are given.
	 */
	public static final String FILTER_CONTEXT 				   = "filter_context";
	public static final String FILTER_SERVICE 				   = "filter_service";
	
	/**
	 * Request key whose value selects the enable or disable path of update.
	 */
	public static final String IS_ENABLED					   = "isEnabled";
	public static final String IS_MANDATORY					   = "isMandatory";
	

	/**
	 * Lists connections by context filter or by public service filter; with neither filter the
	 * result is an empty list. Any failure, including a context value that is not an integer, is
	 * logged and reported as GENERAL_ERROR.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		String contextFilter = restURI.filter(FILTER_CONTEXT);
		String serviceLinkName = restURI.filter(FILTER_SERVICE);
		try {
			if(contextFilter != null) {	
				List<ConnectionBasicInfo> connectionList  = null;
				// The filter is parsed as an integer and mapped to an IntegrationContext; the task
				// service SETUP context returns every connection, while any other context fetches
				// only the connections for that context.
				if(IntegrationContext.fromValue(Integer.parseInt(contextFilter)) == IntegrationContext.TaskService.SETUP) {
					connectionList  = ZCConnections.getInstance().fetchAll();
				}
				else {
					connectionList  = ZCConnections.getInstance().fetchByContext(IntegrationContext.fromValue(Integer.parseInt(contextFilter)));
				}
				// When includes are requested the list is capped at the page size: with 25
				// connections and a per-page value of 10, only indexes 0 to 9 are added.
				if(restURI.getIncludes() != null) {
					for(int itr=0; itr< connectionList.size(); itr++ ) {
						if(itr < restURI.getPerPage() ) {
							resultObjList.add(new DefaultResourceObject(connectionList.get(itr).getCompleteJSON()));
						}
					}
				}
				else {
					for(ConnectionBasicInfo connectionBasicInfo : connectionList ) {
						resultObjList.add(new DefaultResourceObject(connectionBasicInfo.getCompleteJSON()));
					}
				}
			}
			else if(serviceLinkName !=null) {
				// The service filter is a public service link name, resolved to its service id
				// before the lookup.
				Long serviceId = ZCIntegService.getInstance(ProvisionType.PUBLIC, serviceLinkName).getServiceId();
				List<ConnectionBasicInfo> connectionList  = ZCConnections.getInstance().fetchByService(serviceId);
				for(ConnectionBasicInfo connection : connectionList) {
					// Only connections whose environment type is PRODUCTION are returned for a
					// service filter.
					if(connection.getEnvironmentType() == ZCEnvironmentType.PRODUCTION) {
						resultObjList.add(new DefaultResourceObject(connection.getCompleteJSON()));
					}
				}
			}
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching connections",exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}
	
	/**
	 * Counts all connections regardless of any filter in the URI; on failure it logs and returns 0
	 * instead of throwing.
	 */
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			return ZCConnections.getInstance().fetchAll().size();
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching connections",exception);
			return 0;
		}
	}

	
	
	/**
	 * Builds the full JSON of one connection, adds connector details, permission blocks and
	 * authorized accounts, and then adds the authorize-url fields.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String connectionLinkName) throws ICRESTException {
		try {
			ZCConnection connection		 = ZCConnection.getInstance(connectionLinkName);
			JSONObject connectionInfoJson = connection.getCompleteJSON();
			
			ZCIntegServiceVersion serviceVersion = connection.getConnector();
			// For payment connectors the payment auth parameters are copied key by key into the
			// connector object, replacing any keys of the same name.
			if(serviceVersion != null && serviceVersion.getCategory() == ServiceCategory.PAYMENT) {
				JSONObject serviceInfoJson = connectionInfoJson.getJSONObject(CONNECTOR);
				JSONObject paymentInfo = ConnectionUtil.getPaymentAuthParams(serviceVersion);
				for(String key : paymentInfo.keySet()) {
					serviceInfoJson.put(key, paymentInfo.get(key));
				}
				connectionInfoJson.put(CONNECTOR, serviceInfoJson);
			}
			// Connectors with actions get their modules-with-actions as the permission block, and
			// the connection's connected permissions are added.
			if(serviceVersion != null && serviceVersion.getHasActions()) {
				JSONObject serviceInfoJson = connectionInfoJson.getJSONObject(CONNECTOR);
				ZCPublicActionPermission actionPermission = (ZCPublicActionPermission) serviceVersion.getPermissionInstance();
				serviceInfoJson.put(PERMISSION_BLOCK, actionPermission.getModulesWithActions());
				connectionInfoJson.put(CONNECTOR, serviceInfoJson);
				connectionInfoJson.put(CONNECTED_PERMISSIONS, connection.getConnectedPermissions());
			}
			// The "zoho_oauth" connector gets grouped scopes as its permission block; if it also
			// has actions, this put replaces the block written just above.
			if(serviceVersion != null && "zoho_oauth".equals(serviceVersion.getLinkName()) ) {
				JSONObject serviceInfoJson = connectionInfoJson.getJSONObject(CONNECTOR);
				ZCPublicScopePermission scopePermission = (ZCPublicScopePermission) serviceVersion.getPermissionInstance();
				serviceInfoJson.put(PERMISSION_BLOCK, scopePermission.getGroupedScopes());
				connectionInfoJson.put(CONNECTOR, serviceInfoJson);
				connectionInfoJson.put(CONNECTED_PERMISSIONS, connection.getConnectedPermissions());
			}
			// One authorized-account entry is built per environment for ALL-type connections, and
			// a single production entry otherwise.
			JSONArray authorizedAccounts =  new JSONArray();
			EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
			if(connection.getEnvironmentType() == ZCEnvironmentType.ALL) {
				Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
				while(environmentsItr.hasNext()) {
					JSONObject connectedAccount = new JSONObject();
					Environment environment = environmentsItr.next();
					ConnectionAuthInfo authInfo = connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
					// The auth name falls back to the connection display name when an auth id
					// exists without a name, and is null when neither exists.
					connectedAccount.put(AUTH_NAME, authInfo.getAuthName() != null ? authInfo.getAuthName(): authInfo.getAuthId() != null ? connection.getDisplayName(): null);
					connectedAccount.put(AUTH_ID, authInfo.getAuthId() != null ? authInfo.getAuthId().toString(): null);
					// Creator and modified time are turned into a user's full name and a formatted
					// date through the client user info.
					connectedAccount.put(AUTHORIZED_BY, clientUserInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
					connectedAccount.put(AUTHORIZED_ON, clientUserInfo.getDateTime(authInfo.getModifiedTime()));
					connectedAccount.put(ENVIRONMENT_NAME, environment.getDisplayName());
					connectedAccount.put(ENVIRONMENT_ID, environment.getEnvironmnetID().toString());
					authorizedAccounts.put(connectedAccount);
				}
			}
			else {
				JSONObject connectedAccount = new JSONObject();
				Environment environment = environmentsMeta.getProductionEnvironment();
				ConnectionAuthInfo authInfo = connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
				connectedAccount.put(AUTH_NAME, authInfo.getAuthName() != null ? authInfo.getAuthName(): authInfo.getAuthId() != null ? connection.getDisplayName(): null);
				connectedAccount.put(AUTH_ID, authInfo.getAuthId() != null ? authInfo.getAuthId().toString(): null);
				connectedAccount.put(AUTHORIZED_BY, clientUserInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
				connectedAccount.put(AUTHORIZED_ON, clientUserInfo.getDateTime(authInfo.getModifiedTime()));
				connectedAccount.put(ENVIRONMENT_NAME, environment.getDisplayName());
				connectedAccount.put(ENVIRONMENT_ID, environment.getEnvironmnetID().toString());
				authorizedAccounts.put(connectedAccount);
			}
			connectionInfoJson.put(AUTHORIZED_ACCOUNT, authorizedAccounts);
			// Runs last, so windowOpen and authorizeUrl are always present in the fetched JSON.
			setAuthorizeUrl(connection, connectionInfoJson);
			return new DefaultResourceObject(connectionInfoJson);
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connection details", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Creates an unconnected USER connection for a public service version and returns its encoded
	 * names, id and logo under "response".
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		JSONObject resp = new JSONObject();
			try {

				// A getLong result of -1 is treated as an absent connector id and becomes null.
				Long 	        versionId         = (resourceObject.getLong(SERVICE_VERSION_ID) != -1) ? resourceObject.getLong(SERVICE_VERSION_ID) : null;
				String          connectionName    = (String) resourceObject.get(CONNECTION_NAME);
				String          permissions       = resourceObject.get(PERMISSIONS) != null ? (String) resourceObject.get(PERMISSIONS) : null;
				// Both flags default to false when the request omits them.
				Boolean         isUserBased       = resourceObject.get(IS_USER_BASED) != null ? resourceObject.getBoolean(IS_USER_BASED): false;
				Boolean         isEnvironmentBased = resourceObject.get(IS_ENVIRONMENT_BASED) != null ? resourceObject.getBoolean(IS_ENVIRONMENT_BASED): false;

				ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ProvisionType.PUBLIC,versionId);
				ConnectionInfo conInfo = new ConnectionInfo(ConnectionType.USER);
				conInfo.setConnector(serviceVersion);
				conInfo.setServiceVersionId(versionId);
				conInfo.setUserBased(isUserBased);
				// New connections start as not connected; authorization is attached later through
				// update's authId path.
				conInfo.setConnected(false);
				if(StringUtils.isNotEmpty(permissions)) {
					// Permissions arrive comma separated, so "read,write" becomes the scope array
					// ["read", "write"].
					conInfo.setConnectedScopesArr(permissions.split(","));
				}
				
				conInfo.setDisplayName(connectionName);
	
				ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo,null,isEnvironmentBased);
	
				// Display and link names are HTML-encoded, and the connection id is sent as a
				// string.
				resp.put(DISPLAY_NAME, IAMEncoder.encodeHTML(connection.getDisplayName()));
				resp.put(LINK_NAME, IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
				resp.put(CONNECTION_ID, connection.getConnectionId().toString());
				resp.put(LOGO, serviceVersion.getLogoUrl());
	
	
	
				WriteResourceObject result = new WriteResourceObject(uri);
				result.addCustomProperty(RESPONSE, resp);
				return result;
				
			} 
			catch(ResourceException resourceException) {
				JSONObject response = new JSONObject();
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
				response.put(MESSAGE, resourceException.getErrorResponse());
				response.put(STATUS, ERROR);
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}			
			catch (IntegrationException integrationException) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("801");
				icrestException.setCustomErrorMessage(integrationException.getMessage());
				throw icrestException;
			}catch (ICRESTException icrestException) {
				throw icrestException;
			}
			catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "ADD CONNECTION FAILED", exception);
				ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				throw icrestException;
			}

	}

	/**
	 * Runs one of three modes chosen by the payload: a connectionName edits name, link name and
	 * permissions; otherwise an authId attaches an authorization; otherwise isEnabled toggles the
	 * status.
	 */
	@Override
	public WriteResourceObject update(ICRESTUri uri, String connectionLinkName, ResourceObject resourceObject) throws ICRESTException {
		try {
			ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
			ZCIntegServiceVersion serviceVersion = zcConnection.getConnector();
			String environments				  = resourceObject.get(ENVIRONMENTS) != null ? (String) resourceObject.get(ENVIRONMENTS) : null;
			Long authId 					  = resourceObject.get(AUTH_ID) != null ? Long.valueOf(resourceObject.getLong(AUTH_ID)): null;
			
			ConnectionInfo connectionInfo = new ConnectionInfo(ConnectionType.USER);
			// The logged-in user is recorded as modifier here and, in the authorization path, as
			// creator and owner.
			Long loginUserId =  AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setModifiedBy(loginUserId);
			connectionInfo.setConnector(serviceVersion);
			connectionInfo.setZuid(AppCreatorUtil.getLoginUserZuid());
			String connectionName  = resourceObject.get(CONNECTION_NAME) != null? (String) resourceObject.get(CONNECTION_NAME): null;
			Boolean isEnabled = resourceObject.get(IS_ENABLED) != null? Boolean.valueOf(resourceObject.getBoolean(IS_ENABLED)) : null;
			if(connectionName != null) {
				// Production connections target only the production environment id, while others
				// keep their currently connected environment ids.
				if(ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue() ) {
					connectionInfo.setEnvironmentId(ConnectionUtil.getProductionEnvironmentId());
				}
				else {
					connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
				}
				String permissions = resourceObject.get(PERMISSIONS) != null ? (String) resourceObject.get(PERMISSIONS) : null;
				String newConnectionLinkName = resourceObject.get(CONNECTION_LINKNAME) != null ? (String) resourceObject.get(CONNECTION_LINKNAME) : null;
				connectionInfo.setDisplayName(connectionName);
				if(newConnectionLinkName != null) {
					connectionInfo.setLinkName(newConnectionLinkName);
				}
				// Supplying new permissions replaces the scopes and marks the connection not
				// connected.
				if(StringUtils.isNotEmpty(permissions)) {
					connectionInfo.setConnectedScopesArr(permissions.split(","));
					connectionInfo.setConnected(false);
				}
				ConnectionOperationUtil.updateConnection(connectionInfo);
			}
			else if(authId != null) {
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				connectionAuthInfo.setAuthId(authId);
				connectionAuthInfo.setCreatedBy(loginUserId);
				if(zcConnection.getEnvironmentType() == ZCEnvironmentType.PRODUCTION) {
					connectionInfo.setEnvironmentId(ConnectionUtil.getProductionEnvironmentId());
				}
				else if(environments != null){
					List<Long> environmentIdList = new ArrayList<Long>();
					for(String environmentId : environments.split(",")) {
						environmentIdList.add(Long.valueOf(environmentId));
					}
					connectionInfo.setEnvironmentIds(environmentIdList);
				}
				connectionInfo.setMandatoryParams(ConnectionUtil.getMandatoryParam(authId));
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				connectionInfo.setOwner(loginUserId);
				connectionInfo.setConnectedActions(zcConnection.getConnectedActions());
				connectionInfo.setDisplayName(zcConnection.getDisplayName());
				
				ConnectionProvider.getInstance().upsertAuthorization(connectionInfo);

			}
			else {
				// Disabling is refused when the connection is referenced by enabled datasources;
				// the plain Exception thrown ends as GENERAL_ERROR.
				if(!isEnabled) {
					if(ConnectionReferenceMetaImpl.getInstance(zcConnection.getConnectionId()).hasEnabledDatasources()) {
						LOGGER.log(Level.SEVERE, "Given connection has been referenced in active datasources");
						throw new Exception();
					}
				}
					
				connectionInfo.setConnectionStatus(isEnabled ? ConnectionStatus.ENABLED : ConnectionStatus.DISABLED);
				connectionInfo.setConnectionType(zcConnection.getType());
				ServiceCategory category = serviceVersion.getCategory();
				// Enabling a payment connection first disables the other payment gateways. It then
				// stores this connection as the org's default gateway in the bean looked up with
				// the "orgs" identifier, and makes its API link name the default gateway.
				if(ServiceCategory.PAYMENT == category && isEnabled) {
					ConnectionUtil.disableOtherPaymentGateways(zcConnection.getConnectionId());
					ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",(String) uri.getResourceIdentifer("orgs"));
					zcBean.setDefaultPaymentGateway(zcConnection.getConnectionId());
					GatewayIntegrator.getInstance().makeDefaultGateway(serviceVersion.getApiLinkName());
				}
				
				ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
			}
			// Success returns a write object with no custom properties.
			WriteResourceObject result = new WriteResourceObject(uri);
			return result;
			
		}catch (IntegrationException integrationException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		}catch (ICRESTException icrestException) {
			throw icrestException;
		}catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "EDIT CONNECTION FAILED", exception);
			ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}


	/**
	 * Deletes a connection only when it has no references; it returns true on success and throws
	 * otherwise.
	 */
	@Override
	public boolean delete(ICRESTUri uri, String connectionLinkName) throws ICRESTException {
		try {
			JSONObject response = new JSONObject();
			ZCConnection zcConnection 	  = ZCConnection.getInstance(connectionLinkName);
			Long connectionId			  = zcConnection.getConnectionId();
			// Matches referenced application-connection rows for this connection id; any such row
			// blocks deletion.
			BeanPredicate predicate 	  = BeanPredicate.allPredicate(new BeanPredicate[] { Application_Connection.isReferencedEqual(true),Application_Connection.connenctionIdEqual(connectionId) });
			Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
			List<Long> datasourceIds  = ConnectionReferenceMetaImpl.getInstance(connectionId).getDatasourceIdsForConnection();
			
			// Deletion is blocked when an application reference exists or the datasource id list
			// is non-null, and UNSUPPORTED_OPERATION is returned with a message.
			if (appConnectionIterator.hasNext() || datasourceIds != null) {
				ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				response.put(MESSAGE, "Connection has unremoved references");
				response.put(STATUS, ERROR);
				icrestException.addCustomData("response", response);
				throw icrestException;
			}
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setConnector(zcConnection.getConnector());
			// The auth details are passed along so the provider can delete the connection together
			// with its authorization data.
			connectionInfo.setConnectionDetails(zcConnection.getAuthDetails());
			
			response = ConnectionProvider.getInstance().deleteConnection(connectionInfo);
			// The provider reports failure through status "error" in its JSON, which is passed
			// back unchanged inside UNSUPPORTED_OPERATION.
			if(response.getString(STATUS).equals(ERROR)) {
				ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}
		} catch(ICRESTException icrestException) {
			throw icrestException; 
		}catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while deleting the connection ", exception);
			ICRESTException icrestException =  new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return true;
	}

 
	/**
	 * Writes windowOpen as false and an empty authorizeUrl, whatever the connection passed in.
	 */
	private void setAuthorizeUrl(ZCConnection connection, JSONObject connectionInfoJson) throws Exception {
		connectionInfoJson.put(WINDOW_OPEN, false);
		connectionInfoJson.put(AUTHORIZE_URL, "");

	}

	

}
