/*
 * Serves the "connection" REST resource: listing with query filters, counting, reading one
 * connection, and creating, updating and deleting connections. Each operation reads request values
 * from the ICRESTUri or ResourceObject. It then builds ConnectionInfo/ConfigurationInfo objects or
 * queries ZCConnections and connection utilities, and turns the result into resource objects or
 * JSON. Failures are logged where needed and rethrown as ICRESTException; the error code depends
 * on the caught exception type, so the order of catch blocks decides what a client sees.
 * Connections whose connector is checkout-proxied are hidden from fetch and update, and beta
 * connections cannot be deleted.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.PlatformUtil;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The handler keeps no instance state; apart from the logger it has only string constants, so
 * separate calls share nothing through this object.
 */
public class ConnectionResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(ConnectionResource.class.getName());

	/**
	 * Name of the REST resource this handler answers for.
	 */
	public static final String RESOURCE = "connection";
	
	/**
	 * Keys read from request bodies or written into response JSON; the value of each constant is
	 * the wire name, which may differ in style from the constant name.
	 */
	public static final String SERVICE_VERSION_ID = "connectorId";
	public static final String VERSION_ID = "versionId";
	public static final String CONNECTION_NAME = "connection_name";
	public static final String CONNECTION_REF_ID = "connectionRefId";
	public static final String CONNECTION_ID = "connection_id";
	public static final String CONNECTOR = "connector";
	public static final String CONNECTED = "connected";
	public static final String CONNECTION_TYPE = "connection_type";
	public static final String CONNECTED_PERMISSIONS = "connected_permissions";
	public static final String PERMISSIONS = "permissions";
	public static final String IS_USER_BASED = "is_user_based";
	public static final String IS_ENVIRONMENT_ENABLED = "is_environment_enabled";
	public static final String COUNTRY = "country";
	public static final String DISPLAY_NAME = "display_name";
	public static final String LINK_NAME = "link_name";
	public static final String LOGO = "logo";
	public static final String AUTH_BLOCK = "authorizationBlock";
	public static final String PERMISSION_BLOCK = "permissionBlock";
	public static final String DATA_TYPE = "dataType";
	public static final String PICK_LIST = "picklist";
	public static final String CONFIGURATION_TYPE = "configuration_type";
	public static final String CLIENT_CONFIGURATION_ID = "client_configuration_id";
	public static final String CONFIGURATION_PARAM = "configuration_param";
	public static final String RESPONSE = "response";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";
	public static final String AUTH_NAME = "auth_name";
	public static final String AUTH_ID = "auth_id";
	public static final String AUTHORIZED_BY = "authorized_By";
	public static final String AUTHORIZED_ON = "authorized_on";
	public static final String ENVIRONMENT_NAME = "environment_name";
	public static final String ENVIRONMENT_ID = "environment_id";
	public static final String ENVIRONMENTS = "environments";
	public static final String WINDOW_OPEN = "windowOpen";
	public static final String AUTHORIZE_URL = "authorize_url";
	/**
	 * Query filter names read through rURI.filter in fetchAll; a filter absent from the request
	 * reads as null.
	 */
	public static final String FILTER_CONTEXT = "filter_context";
	public static final String FILTER_SERVICE = "filter_connector";
	public static final String FILTER_TYPE = "filter_type";
	public static final String FILTER_STALE_USER = "filter_connection_stale_user_auth";
	public static final String FILTER_PRIMARY_USER = "filter_connection_primary_user_email";
	public static final String FILTER_CONNECTION_TYPE = "filter_connection_type";
	public static final String FILTER_APP = "filter_app";
	public static final String FILTER_INSTALLED = "filter_installed";
    public static final String IS_ENABLED = "is_enabled";
    public static final String IS_MANDATORY="isMandatory";

	
	/**
	 * Picks one lookup by precedence: filter_context first, then any of type/app/installed, then
	 * filter_connector; with none of these the result is an empty list. Any exception in the
	 * chosen path, including number parsing of filter values, is logged and surfaced as
	 * GENERAL_ERROR.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri rURI) throws ICRESTException
	{
		List<ResourceObject> resultObjList = new ArrayList<>();
		String contextFilter = rURI.filter(FILTER_CONTEXT);
		String serviceLinkName = rURI.filter(FILTER_SERVICE); //this is based on connector link name
		String filterStaleUserAuth = rURI.filter(FILTER_STALE_USER);
		String filterPrimaryUser = rURI.filter(FILTER_PRIMARY_USER);
		String filterConnectionType = rURI.filter(FILTER_CONNECTION_TYPE);
		String filterApp = rURI.filter(FILTER_APP);
		String filterInstalled = rURI.filter(FILTER_INSTALLED);
		// Only a present value that Boolean.parseBoolean accepts as "true" (case-insensitive)
		// enables the stale-user lookup; "yes" or "1" count as false.
		boolean filterStaleUser = filterStaleUserAuth!=null?Boolean.parseBoolean(filterStaleUserAuth):false;
		try
		{
			if(contextFilter != null)
			{
				List<ConnectionBasicInfo> connectionList = null;
				// Inside the context branch the primary-user email wins over the stale flag, which
				// wins over the context value itself; the context number is only parsed when
				// neither of those is given.
				if(filterPrimaryUser !=null) 
				{
					// The email is resolved to a user id first, and connections are looked up by
					// that id as primary authorizer.
					Long userId = IEClientFactory.getInstance().getClientUserInfo().getUserIdFromEmailId(filterPrimaryUser);
					connectionList = ZCConnections.getInstance().fetchByPrimaryAuthorizedUser(userId);
				}
				else if(filterStaleUser) 
				{
					connectionList = ZCConnections.getInstance().fetchByStaleAuthorizedUsers();
				}
				else if(IntegrationContext.fromValue(Integer.parseInt(contextFilter)) == IntegrationContext.TaskService.SETUP)
				{
					connectionList = ZCConnections.getInstance().fetchAll();
					// Only the SETUP context appends beta connections to the full list, matching
					// the total that count() reports.
					connectionList.addAll(ConnectionUtil.getBetaConnections());
				}
				else
				{
					connectionList = ZCConnections.getInstance().fetchByContext(IntegrationContext.fromValue(Integer.parseInt(contextFilter)));
				}

				// When includes are requested the output is capped by page size, but the cap is on
				// the list index, not on entries added. For example, with perPage 10 and two
				// payment connections among the first ten, eight objects are returned.
				if(rURI.getIncludes() != null)
				{
					for(int itr = 0; itr < connectionList.size() && itr < rURI.getPerPage(); itr++) {
						ConnectionBasicInfo conObj = connectionList.get(itr);
					
						ZCConnector connObj = conObj.getConnector();
						// Payment-category connections are left out of context listings; a
						// connection with no connector is kept.
						if(connObj != null && connObj.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
						{
							continue;
						}
						resultObjList.add(new DefaultResourceObject(conObj.getJSON( true )));
					}
				}
				else
				{
					for(ConnectionBasicInfo conObj : connectionList)
					{
						ZCConnector connObj = conObj.getConnector();
						if(connObj != null && connObj.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
						{
							continue;
						}
						resultObjList.add(new DefaultResourceObject(conObj.getJSON( true )));
					}
				}
			}
			else if(filterConnectionType!=null || filterApp!=null || filterInstalled!=null) 
			{
				List<ConnectionBasicInfo> filteredConnectionList = null;
				// Each branch matches one exact combination of the three filters; filter_app must
				// parse as a long and filter_installed goes through Boolean.parseBoolean.
				if((filterConnectionType!=null && filterApp==null && filterInstalled==null)) 
				{
					filteredConnectionList = com.zoho.creator.connections.ConnectionUtil.fetchByType(filterConnectionType);
				}
				else if((filterApp!=null && filterConnectionType==null && filterInstalled==null))
				{
					filteredConnectionList = com.zoho.creator.connections.ConnectionUtil.fetchByApp(Long.parseLong(filterApp));
				}
				else if(filterApp!=null && filterConnectionType!=null && filterInstalled==null) 
				{
					filteredConnectionList = com.zoho.creator.connections.ConnectionUtil.fetchByTypeAndApp(filterConnectionType,Long.parseLong(filterApp));
				}
				else if(filterInstalled!=null && filterApp==null && filterConnectionType==null) 
				{
					filteredConnectionList = com.zoho.creator.connections.ConnectionUtil.fetchByInstalled(Boolean.parseBoolean(filterInstalled));
				}
				else if(filterApp!=null && filterInstalled!=null && filterConnectionType==null)
				{
					filteredConnectionList = com.zoho.creator.connections.ConnectionUtil.fetchByInstalledAndApp(Boolean.parseBoolean(filterInstalled),Long.parseLong(filterApp));
				}
				// Unlike the context and connector branches, this loop adds every returned
				// connection without skipping payment connectors.
				for(ConnectionBasicInfo conObj : filteredConnectionList)
				{
					JSONObject recordJSON= conObj.getJSON( true );
					resultObjList.add(new DefaultResourceObject(recordJSON));
				}
			}
			else if(serviceLinkName != null)
			{
				// The connector is resolved as a PUBLIC one by link name, and its service id
				// drives the connection lookup.
				Long serviceId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName).getServiceId();
				List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchByService(serviceId);
				for(ConnectionBasicInfo conObj : connectionList)
				{
					// Only production-environment, non-payment connections of that connector are
					// listed.
					if(conObj.getConnector().getCategory() == ZCIntegService.ServiceCategory.PAYMENT || conObj.getEnvironmentType() != ZCConnection.ZCEnvironmentType.PRODUCTION)
					{
						continue;
					}
					JSONObject recordJSON= conObj.getJSON( true );
					resultObjList.add(new DefaultResourceObject(recordJSON));
				}
			}
			return resultObjList;
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE,"Error occured while fetching connections",exception);
			ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Ignores every filter in rURI and returns all stored connections plus beta connections, the
	 * same total as the SETUP context listing.
	 */
	public long count(ICRESTUri rURI) throws ICRESTException
	{
		try
		{
			return ZCConnections.getInstance().fetchAll().size() + ConnectionUtil.getBetaConnections().size();
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE,"Error occured while fetching connections",exception);
			// A lookup failure yields a count of zero instead of an error response, so callers
			// cannot tell an empty account from a failed query.
			return 0L;
		}

	}
	
	@Override
	public ResourceObject fetch(ICRESTUri rURI, String connLinkName) throws ICRESTException
	{
		try
		{
			ZCConnection conInst = ZCConnection.getInstance(connLinkName);
			if(conInst != null && conInst.getConnector().isCheckoutProxied())
			{
				throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			}

			List<String> requestedFields = rURI.getFields();
			JSONObject connectionInfoJson = conInst.getJSON(requestedFields);
			// The JSON is replaced by whatever isAuthOperationEnabled returns, so later additions
			// must go on the returned object.
			connectionInfoJson = CommonUtil.isAuthOperationEnabled(conInst, connectionInfoJson);
			// The is_published flag is added only for developer-zone accounts.
			if (PlatformUtil.isC6DeveloperZoneAccount())
			{
				connectionInfoJson.put("is_published", PackageUtil.isConnectionPublished(conInst.getConnectionId()));
			}
			return new DefaultResourceObject(connectionInfoJson);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE,"Error occured while fetching connection details",exception);
			ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Creates a user-type connection that starts unconnected, from the display name, connector
	 * link name, permissions, flags and optional configuration in the body. It returns the encoded
	 * names, id, state and connector JSON as a custom "response" property.
	 */
	public WriteResourceObject create(ICRESTUri rURI, ResourceObject resObj) throws ICRESTException
	{
		ZCConnector versionInstance;
		JSONObject resp=new JSONObject();
		try
		{
			String connectionName 				= (String) resObj.get(CONNECTION_NAME);
			String connectorLinkName 			= (String) resObj.get(LINK_NAME);
			// Optional body values default to null or false when absent; is_user_based and
			// is_environment_enabled are read with getBoolean only when present.
			String permissions 					= resObj.get(PERMISSIONS)!=null? (String) resObj.get(PERMISSIONS) : null;
			Boolean isUserBased 				= resObj.get(IS_USER_BASED) != null ? resObj.getBoolean(IS_USER_BASED) : false;
			Boolean isEnvironmentBased 			= resObj.get(IS_ENVIRONMENT_ENABLED) != null ? resObj.getBoolean(IS_ENVIRONMENT_ENABLED) : false;
			String configurationType 			= (String) resObj.get(CONFIGURATION_TYPE);
			String clientConfigId 				= resObj.get(CLIENT_CONFIGURATION_ID) != null ? resObj.get(CLIENT_CONFIGURATION_ID).toString() : null;
			JSONObject configParamJson 			= resObj.get(CONFIGURATION_PARAM) !=null ? resObj.toJSONObject().getJSONObject(CONFIGURATION_PARAM) : null;
			String connectorType                = (String)resObj.get(FILTER_TYPE);
 
			// The connector is looked up as PRIVATE only when filter_type equals the CUSTOM
			// connector type's display name; any other value or none resolves a PUBLIC connector.
			if(connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType))
            {
            	versionInstance = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE,connectorLinkName);
            }
            else
            {
            	versionInstance = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,connectorLinkName);
            }
			IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
			Long loginUserId = clientInterface.getClientInfo().getLoginUserId();
			// A user-based connection on a proxied connector is rejected before anything is built.
			if(isUserBased && versionInstance.isProxied())
			{
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			ConnectionInfo conInfo 				= new ConnectionInfo(ZCConnection.ConnectionType.USER);
			conInfo.setConnector(versionInstance);
			conInfo.setUserBased(isUserBased);
			conInfo.setConnected(false);
			// Permissions arrive as one comma-separated string, e.g. "read,write" becomes two
			// scopes; null or empty leaves scopes unset.
			if(StringUtils.isNotEmpty(permissions)) 
			{
				conInfo.setConnectedScopesArr(permissions.split(","));
			}
			conInfo.setDisplayName(connectionName);

			ConfigurationInfo configurationInfo = new ConfigurationInfo();
			// With non-empty configuration params the configuration_type from the body is parsed
			// as an int, so it must then be a numeric string. Without params the connector's own
			// configuration type is used and configuration_type is ignored.
			if(configParamJson != null && configParamJson.length() > 0)
			{
				configurationInfo.setType(Integer.parseInt(configurationType));
			}
			else
			{
				configurationInfo.setType(versionInstance.getConfigurationType());
			}
			// Creator and modifier are both the logged-in user taken from the client info.
			configurationInfo.setCreatedBy(loginUserId);
			configurationInfo.setModifiedBy(loginUserId);
			if(configParamJson != null && configParamJson.length() > 0)
			{
				configurationInfo.setParams(configParamJson);
			}
			// client_configuration_id may arrive as any type; it is converted via toString and
			// must parse as a long.
			if(clientConfigId != null)
			{
				configurationInfo.setClientConfigId(Long.parseLong(clientConfigId));
			}
			conInfo.setConfigurationInfo(configurationInfo);
			// The created connection, not the request, supplies the returned names and id, since
			// link name and id are known only after creation.
			ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo, null, isEnvironmentBased);
			// Display and link names are HTML-encoded before being placed in the response; the id
			// is sent as a string.
			resp.put(DISPLAY_NAME, IAMEncoder.encodeHTML(connection.getDisplayName()));
			resp.put(LINK_NAME, IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
			resp.put(CONNECTION_ID, connection.getConnectionId().toString());
			resp.put(CONNECTED, connection.isConnected());
			resp.put(CONNECTION_TYPE, connection.getType().getValue());
			resp.put(CONNECTOR, versionInstance.getJSON());
			
			WriteResourceObject result = new WriteResourceObject(rURI);
			result.addCustomProperty(RESPONSE, resp);
			// The encoded link name is also exposed as a top-level custom property alongside the
			// nested response.
			result.addCustomProperty(LINK_NAME, resp.get(LINK_NAME));
			return result;
		}
		catch(ResourceException resourceException) {
			JSONObject response = new JSONObject();
			ICRESTException restException=new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
			if(ResourceException.ResourceErrorKey.DUPLICATE_CREDENTIALS_DETECTED.equals(resourceException.getErrorKey())) 
			{
				response.put(CLIENT_CONFIGURATION_ID, resourceException.getErrorCode());
			}
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			restException.addCustomData(RESPONSE,response);
			throw restException;
		}
		catch(IntegrationException integrationException)
		{
			ICRESTException restException=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			// Integration failures map to UNSUPPORTED_OPERATION with custom code 801 and the
			// underlying message.
			restException.setCustomErrorCode("801");
			restException.setCustomErrorMessage(integrationException.getMessage());
			throw restException;
		}
		catch (ICRESTException icrestException) {
			throw icrestException;
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE,"ADD CONNECTION FAILED",exception);
			ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Applies at most one of three edits: re-pointing the authorization (auth_id), enabling
	 * environments alone, or changing name, link name or permissions. It then toggles the enabled
	 * status when is_enabled is present, and returns the connection re-read by its original link
	 * name.
	 */
	public WriteResourceObject update(ICRESTUri rURI, String connectionLinkName, ResourceObject resourceObject) throws ICRESTException
	{
		// Declared outside the try so the UnsupportedOperationException handler can attach
		// connector details; it stays null if the failure happens before the connection is loaded.
		ZCConnector connector = null;
		try
		{
			ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
			if(zcConnection != null && zcConnection.getConnector().isCheckoutProxied())
			{
				throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			}
			connector = zcConnection.getConnector();
			String versionLinkName = connector.getLinkName();
			// is_enabled is three-state: null means leave the status alone, which is why Boolean
			// objects are used here.
			Boolean isEnabled 								= resourceObject.get(IS_ENABLED) != null? Boolean.valueOf(resourceObject.getBoolean(IS_ENABLED)) : null;
			Boolean isBetaConnection = Connections.BetaConnectionService.fromIdentifier(versionLinkName) != null;
			// Beta connections accept only an is_enabled toggle; any other edit fails with a plain
			// Exception and therefore GENERAL_ERROR.
			if(isBetaConnection && isEnabled == null)
			{
				throw new Exception("Edit Operation Not allowed for beta connections");
			}
			String environments 							= resourceObject.get(ENVIRONMENTS) != null ? (String) resourceObject.get(ENVIRONMENTS) : null;
			Long authId 									= resourceObject.get(AUTH_ID) != null ? Long.valueOf(resourceObject.getLong(AUTH_ID)) : null;
			Boolean isEnvironmentEnabled					= resourceObject.get(IS_ENVIRONMENT_ENABLED) != null ? resourceObject.getBoolean(IS_ENVIRONMENT_ENABLED) : false;
			// Turning on environments is refused for SYSTEM connections, connections already
			// spanning ALL environments, and hard-deprecated connectors. The refusal ends up as
			// NO_PERMISSION with code 841.
			if(isEnvironmentEnabled && (zcConnection.getType().getValue() == ZCConnection.ConnectionType.SYSTEM.getValue() || zcConnection.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue() || zcConnection.getConnector().isHardDeprecated()))
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("Operation not supported");
				throw resourceException;
			}
			ConnectionInfo connectionInfo 					= new ConnectionInfo(ZCConnection.ConnectionType.USER);
			Long loginUserId								= AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setModifiedBy(loginUserId);
			connectionInfo.setConnector(connector);
			connectionInfo.setZuid(AppCreatorUtil.getLoginUserZuid());
			String connectionName							= (String) resourceObject.get(CONNECTION_NAME) != null ? (String) resourceObject.get(CONNECTION_NAME):null;
			String newConnectionLinkName					= (String) resourceObject.get(LINK_NAME)!=null ? (String) resourceObject.get(LINK_NAME) : null ;
			String permissions 								= resourceObject.get(PERMISSIONS) !=null ? (String) resourceObject.get(PERMISSIONS) : null;
			JSONObject configParamJson						= resourceObject.get(CONFIGURATION_PARAM) != null ? 
					resourceObject.toJSONObject().getJSONObject(CONFIGURATION_PARAM) : null;
			if(configParamJson!=null)
			{
				ConfigurationInfo configurationInfo = new ConfigurationInfo();
				configurationInfo.setParams(configParamJson);
				connectionInfo.setConfigurationInfo(configurationInfo);
			}
			// Reusing an existing authorization takes precedence: name, link name and permissions
			// in the same request are ignored.
			if(authId!=null)
			{
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				connectionAuthInfo.setAuthId(authId);
				connectionAuthInfo.setCreatedBy(loginUserId);
				connectionAuthInfo.setIsReuse(true);
				// Production connections are tied to the production environment id. Others use the
				// comma-separated environments list, e.g. "11,12" becomes [11, 12]; without that
				// list no environment is set.
				if(zcConnection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION)
				{
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				}
				else if(environments != null)
				{
					List<Long> environmentIdList                    = new ArrayList<>();
					for(String environmentId : environments.split(","))
					{
						environmentIdList.add(Long.valueOf(environmentId));
					}
					connectionInfo.setEnvironmentIds(environmentIdList);
				}
				connectionInfo.setConfigParams(ConnectionUtil.getConfigParam(authId));
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				// Live-user access, connected actions and display name are copied from the stored
				// connection so the authorization update keeps them unchanged.
				connectionInfo.setUserBased(zcConnection.isLiveUserAccess());
				connectionInfo.setOwner(loginUserId);
				connectionInfo.setConnectedActions(zcConnection.getConnectedActions());
				connectionInfo.setDisplayName(zcConnection.getDisplayName());
				connectionInfo.setUserId(loginUserId);
				IntegrationWriteHandler.getAuthorizationProvider(connectionInfo).update();
			} else if (connectionName == null && newConnectionLinkName == null && permissions == null) {
				if (isEnvironmentEnabled) {
					connectionInfo.setEnvironmentType(ZCConnection.ZCEnvironmentType.ALL);
					ConnectionOperationUtil.enableConnectionEnvironment(connectionInfo);
				}
			}
			else
			{
				// Existing environment bindings are carried over so the update does not detach the
				// connection from them.
				if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue())
				{
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				}
				else
				{
					connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
				}

				if(connectionName != null)
				{
					connectionInfo.setDisplayName(connectionName);
				}

				 if(newConnectionLinkName != null)
				{
					// The link name cannot be changed; sending the current value is accepted and
					// passed through, any other value is refused.
					if (!newConnectionLinkName.equals(zcConnection.getConnectionLinkName())) 
					{
						ResourceException resourceException = new ResourceException();
						resourceException.setErrorResponse("Operation not supported");
						throw resourceException;
					} else
					{
						connectionInfo.setLinkName(newConnectionLinkName);
					}
				}
				// New scopes reset the connected flag to false; an empty permissions string leaves
				// scopes and the flag untouched.
				if(StringUtils.isNotEmpty(permissions))
				{
					connectionInfo.setConnectedScopesArr(permissions.split(","));
					connectionInfo.setConnected(false);
				}

				ConnectionOperationUtil.updateConnection(connectionInfo);
			}
			
			if(isEnabled != null)
			{
				// Enabling a hard-deprecated connector is refused with a localized message. The
				// message key depends on whether a replacement connector exists and is filled with
				// the connector name, connection name and deprecation time.
				if(isEnabled && connector.isHardDeprecated())
				{
					ResourceException exception = new ResourceException();
					String msgKey = connector.hasReplacementConnector() ? "zc.superadmin.harddeprecation.loginusercxn.dropdown.error.onsave.desc"
							: "zc.superadmin.retired.loginusercxn.dropdown.error.onsave.desc";
					String msg = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest().getLocale(), msgKey, new String[]{connector.getDisplayName(), connectionInfo.getDisplayName(), connector.getDeprecationTime()});
					exception.setErrorResponse(msg);
					throw exception;
				}
				else if (!isEnabled && ConnectionReferenceMetaImpl.getInstance(zcConnection.getConnectionId())
						.hasEnabledDatasources()) 
				{
					LOGGER.log(Level.SEVERE,"Given connection has been referenced in active datasources");
					throw new Exception();
				}
				ZCIntegService.ServiceCategory category = connector.getCategory();
				connectionInfo.setConnectionType(zcConnection.getType());
				// Enabling a payment connection acts only if it is already connected. After a
				// successful status change, the other payment gateways are disabled and this one
				// is set as default in the bean and the gateway integrator. Enabling an
				// unconnected payment connection changes nothing and still returns success.
				if(ZCIntegService.ServiceCategory.PAYMENT == category && isEnabled)
				{
					if (zcConnection.isConnected()) {
						connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
						boolean isStatusUpdated = ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
						if(isStatusUpdated)
						{
							ConnectionUtil.disableOtherPaymentGateways(zcConnection.getConnectionId());
							ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",AppCreatorUtil.getZohoSpaceId().toString());
							zcBean.setDefaultPaymentGateway(zcConnection.getConnectionId());
							GatewayIntegrator.getInstance().makeDefaultGateway(connector.getApiLinkName());
						}
					}
				}
				else
				{
					// Every other case, including disabling a payment connection, simply writes
					// ENABLED or DISABLED.
					connectionInfo.setConnectionStatus(isEnabled ? ZCConnection.ConnectionStatus.ENABLED : ZCConnection.ConnectionStatus.DISABLED);
					ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
				}
			}
			
			WriteResourceObject result = new WriteResourceObject(rURI);
			// The connection is loaded again so the response reflects the changes just written,
			// not the instance read at the start.
			result.setResourceObject(new DefaultResourceObject( ZCConnection.getInstance(connectionLinkName).getJSON() ));
			return result;
		} catch (ResourceException resourceException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.NO_PERMISSION);
			icrestException.setCustomErrorCode("841");
			icrestException.setCustomErrorMessage(resourceException.getMessage());
			throw icrestException;
		}
		catch (IntegrationException integrationException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		}
		catch(UnsupportedOperationException uOE)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
			if(connector != null)
			{
				icrestException.addCustomData("connector", connector.getJSON());
			}
			icrestException.setCustomErrorMessage(uOE.getMessage());
			throw icrestException;
		}
		catch(ICRESTException icrestException) {
			throw icrestException;
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE,"EDIT CONNECTION FAILED",exception);
			ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Deletes a connection by link name only when nothing references it. It returns true on
	 * success; every refusal or failure is thrown as an ICRESTException.
	 */
	public boolean delete(ICRESTUri rURI, String connectionLinkName) throws ICRESTException
	{
		try
		{
			JSONObject response 							= new JSONObject();
			ZCConnection zcConnection 						= ZCConnection.getInstance(connectionLinkName);
			String versionLinkName = zcConnection.getConnector().getLinkName();
			Connections.BetaConnectionService betaConnectionService = Connections.BetaConnectionService.fromIdentifier(versionLinkName);
			// Beta connections cannot be deleted; the plain Exception surfaces as GENERAL_ERROR.
			if(betaConnectionService != null)
			{
				throw new Exception("Delete Operation Not allowed for beta connections");
			}
			Long connectionId 								= zcConnection.getConnectionId();
			// Looks for application links that are marked as referenced and point to this
			// connection id, and separately for datasource service modules using it; finding
			// either blocks deletion.
			BeanPredicate predicate 						= BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.isReferencedEqual(true),Application_Connection.connenctionIdEqual(connectionId)});
			ZCAccount accountMeta 							= MetaManagerBeanImpl.getInstance().getAccount();
			Iterator<Application_Connection> appConnectionIterator = accountMeta.getAppConnectionEntities(predicate);
			Iterator<Integration_Service_Module> moduleItr 	= accountMeta.getDatasourceMeta().getServiceModuleIterator(Integration_Service_Module.connectionIdEqual(connectionId));
			if(appConnectionIterator.hasNext() || moduleItr.hasNext())
			{
				// The refusal carries a custom response with message and status so the caller can
				// show why deletion failed.
				ICRESTException restException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				response.put(MESSAGE, "Connection has unremoved references");
				response.put(STATUS, ERROR);
				restException.addCustomData(RESPONSE,response); 
				throw restException;
			}
			ConnectionInfo connectionInfo					= new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setConnector(zcConnection.getConnector());
			// The provider receives the connection's auth details for the logged-in user along
			// with its id and connector.
			connectionInfo.setConnectionDetails(zcConnection.getAuthDetails(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid())));
			response = ConnectionProvider.getInstance().delete(connectionInfo);
			// The provider reports failure in its JSON rather than by throwing; a status of
			// "error" is passed back to the client unchanged inside UNSUPPORTED_OPERATION. A
			// response without a status key makes getString throw, which ends as GENERAL_ERROR.
			if(response.getString(STATUS).equals(ERROR))
			{
				ICRESTException restException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				restException.addCustomData(RESPONSE,response); 
				throw restException;
			}
			return true;
		} catch (ResourceException resourceException) {
			JSONObject response = new JSONObject();
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData(RESPONSE, response);
			throw icrestException;
		}
		catch(ICRESTException restException) {
			throw restException;
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE,"Error occured while deleting the connection ",exception);
			ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
}
