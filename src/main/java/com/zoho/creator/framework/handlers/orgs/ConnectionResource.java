/*
 * Serves the REST "connection" resource: listing, counting, reading, creating, updating and
 * deleting integration connections for the current account. Each handler reads request filters or
 * body fields. It then either queries ZCConnection or ZCConnections directly, or builds a
 * ConnectionInfo and passes it to the connection, authorization or processor helpers. Every
 * handler turns failures into ICRESTException with a specific error code and passes
 * ICRESTExceptions it has already built through unchanged. Payment-category connections are left
 * out of listings, and beta connections can be neither deleted nor edited except to enable or
 * disable them. The class holds no state beyond the static logger and string keys.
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
import com.zoho.creator.iengine.facade.AuthorizationProvider;
import com.zoho.creator.iengine.facade.ConnectionProvider;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ConnectionResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(ConnectionResource.class.getName());
	
	public static final String RESOURCE = "connection";
	
	public static final String SERVICE_VERSION_ID = "connectorId";
	
	public static final String VERSION_ID= "versionId";
	/**
	 * Body keys read by create and update. connection_name becomes the display name, while
	 * link_name is the connector link name on create but the new connection link name on update.
	 */
	public static final String CONNECTION_NAME= "connection_name";
	public static final String CONNECTION_REF_ID= "connectionRefId";
	public static final String CONNECTION_ID= "connection_id";
	public static final String CONNECTOR = "connector";
	public static final String CONNECTED = "connected";
	public static final String CONNECTION_TYPE = "connection_type";
	public static final String CONNECTED_PERMISSIONS = "connected_permissions";
	public static final String PERMISSIONS = "permissions";
	/**
	 * Boolean body flag on create; when it is true, a proxied connector is rejected.
	 */
	public static final String IS_USER_BASED = "is_user_based";

	/**
	 * Boolean body flag passed through to createConnection; absent means false.
	 */
	public static final String IS_ENVIRONMENT_ENABLED = "is_environment_enabled";
	
	public static final String COUNTRY = "country";
	public static final String DISPLAY_NAME = "display_name";
	public static final String LINK_NAME = "link_name";
	public static final String LOGO = "logo";
	
	public static final String AUTH_BLOCK = "authorizationBlock";
	
	public static final String PERMISSION_BLOCK = "permissionBlock";
	public static final String DATA_TYPE = "dataType";
	public static final String PICK_LIST = "picklist";
	
	/**
	 * Configuration keys for create: the type is parsed as an integer and the param as a JSON
	 * object string. An absent type falls back to the connector's own configuration type.
	 */
	public static final String CONFIGURATION_TYPE = "configuration_type";
	public static final String CONFIGURATION_PARAM = "configuration_param";
	
	/**
	 * Keys of the error bodies attached to exceptions: "status" is set to "error" and "message"
	 * carries the reason.
	 */
	public static final String RESPONSE = "response";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";
	
	public static final String AUTH_NAME= "auth_name";
	/**
	 * Id of an existing authorization; when update receives it, that authorization is reused and
	 * the rename and scope fields are not applied.
	 */
	public static final String AUTH_ID= "auth_id";
	
	public static final String AUTHORIZED_BY = "authorized_By";
	public static final String AUTHORIZED_ON = "authorized_on";
	
	public static final String ENVIRONMENT_NAME = "environment_name";
	public static final String ENVIRONMENT_ID = "environment_id";	
	/**
	 * Comma-separated environment ids, used by update only when auth_id is given and the
	 * connection is not a production one.
	 */
	public static final String ENVIRONMENTS = "environments";
	
	public static final String WINDOW_OPEN = "windowOpen";
	
	public static final String AUTHORIZE_URL = "authorize_url";
	
	/**
	 * Query filter keys read by fetchAll; the context value must be an integer that
	 * IntegrationContext.fromValue accepts.
	 */
	public static final String FILTER_CONTEXT = "filter_context";
	
	public static final String FILTER_SERVICE = "filter_connector";
	
	/**
	 * Also read by create from the body: when it equals the CUSTOM connector type's display name,
	 * the connector is looked up as a private one.
	 */
	public static final String FILTER_TYPE = "filter_type";
	
	/**
	 * Only the text "true", in any case, turns this filter on; any other value or none leaves it
	 * off.
	 */
	public static final String FILTER_STALE_USER = "filter_connection_stale_user_auth";
	
	/**
	 * Email of a primary authorizing user, converted to a user id before the lookup.
	 */
	public static final String FILTER_PRIMARY_USER = "filter_connection_primary_user_email";

	/**
	 * Three states on update: absent leaves the status alone, true enables and false disables.
	 */
	public static final String IS_ENABLED = "is_enabled";
	public static final String IS_MANDATORY = "isMandatory";
	
	/**
	 * Returns connections for the given filters, and an empty list when neither a context nor a
	 * connector filter is present. The context filter wins over the connector filter. Within it,
	 * the primary-user filter wins over the stale-user filter, which wins over the context value
	 * itself.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException{
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		String contextFilter = restURI.filter(FILTER_CONTEXT);
		String serviceLinkName = restURI.filter(FILTER_SERVICE);
		String filterStaleUserAuth = restURI.filter(FILTER_STALE_USER);
		String filterPrimaryUser = restURI.filter(FILTER_PRIMARY_USER);
		boolean filterStaleUser = filterStaleUserAuth != null ? Boolean.parseBoolean(filterStaleUserAuth) : false;
		// Set when any payment-category connection is skipped, so the client learns such
		// connections exist even though none are listed.
		boolean hasPaymentConnection = false;
		try {
			if (contextFilter != null) {
				List<ConnectionBasicInfo> connectionList = null;
				if (filterPrimaryUser != null) {
					Long userId = IEClientFactory.getInstance().getClientUserInfo()
						.getUserIdFromEmailId(filterPrimaryUser);
					// Only connections whose primary authorizer is this user are fetched; the
					// context value plays no part in this lookup.
					connectionList = ZCConnections.getInstance().fetchByPrimaryAuthorizedUser(userId);
				} else if (filterStaleUser) {
					connectionList = ZCConnections.getInstance().fetchByStaleAuthorizedUsers();
				} else if (IntegrationContext.fromValue(Integer.parseInt(contextFilter)) == IntegrationContext.TaskService.SETUP) {
					connectionList = ZCConnections.getInstance().fetchAll();
					connectionList.addAll(ConnectionUtil.getBetaConnections());
				} else {
					connectionList = ZCConnections.getInstance()
						.fetchByContext(IntegrationContext.fromValue(Integer.parseInt(contextFilter)));
				}
				
				// With includes present, only the first getPerPage entries are examined and no
				// offset is applied. Skipped payment connections still use up slots: with a page
				// size of 10 and 2 payment connections among the first 10, the page holds 8
				// entries.
				if(restURI.getIncludes()!=null){
					for(int itr=0; itr<connectionList.size()&& itr<restURI.getPerPage();itr++){
						ConnectionBasicInfo connectionBasicInfo = connectionList.get(itr);
						ZCConnector connector= connectionBasicInfo.getConnector();
						if (connector != null && connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
							hasPaymentConnection = true;
						} else {
							resultObjList.add(new DefaultResourceObject(connectionBasicInfo.getJSON(true)));
						}
					}
				}
				else
				{
					// Without includes, the whole list is returned minus payment connections.
					for (ConnectionBasicInfo connectionBasicInfo : connectionList) {
						ZCConnector connector = connectionBasicInfo.getConnector();
						if (connector != null && connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
							hasPaymentConnection = true;
							continue;
						}
						resultObjList.add(new DefaultResourceObject(connectionBasicInfo.getJSON(true)));
					}	
				}
			} else if (serviceLinkName != null) {
				// The connector filter is a public connector link name, converted to its service
				// id.
				Long serviceId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName).getServiceId();
				List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchByService(serviceId);
				for (ConnectionBasicInfo connection : connectionList) {
					// Payment connections are skipped here as well.
					if (connection.getConnector().getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
						hasPaymentConnection = true;
						continue;
					}
					// For a connector filter, only production-environment connections are
					// returned.
					if(connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
					JSONObject connectionJson = connection.getJSON(true);
					resultObjList.add(new DefaultResourceObject(connectionJson));
					}
				}
			}
			
			// The custom property is added only when true, so clients find it absent rather than
			// false.
			if (hasPaymentConnection) {
				restURI.getRESTRepresentation().addCustomProperty("has_payment_connection", hasPaymentConnection);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}

	/**
	 * The total ignores every filter in the URI: all stored connections plus the beta connections,
	 * payment ones included.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException{
		try {
			return ZCConnections.getInstance().fetchAll().size() + ConnectionUtil.getBetaConnections().size();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
		}
		// A failure reaches the client as GENERAL_ERROR.
		throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri uri,String connectionLinkName) throws ICRESTException {
		try{
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			List<String> requestedFields = uri.getFields();
			JSONObject connectionInfoJson = connection.getJSON(requestedFields);
			// The helper's return value replaces the JSON, so any keys it adds or changes reach
			// the client.
			connectionInfoJson = CommonUtil.isAuthOperationEnabled(connection,connectionInfoJson);
			// is_published is added only for this account kind and is taken from the package state
			// of this connection id.
			if (PlatformUtil.isC6DeveloperZoneAccount()) {
				connectionInfoJson.put("is_published", PackageUtil.isConnectionPublished(connection.getConnectionId()));
			}
			return new DefaultResourceObject(connectionInfoJson);
		}catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connection details", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		}
	/**
	 * Creates a new USER connection from the request body and returns its summary under the
	 * "response" custom property.
	 */
	public WriteResourceObject create(ICRESTUri uri,ResourceObject resourceObject) throws ICRESTException{
		JSONObject resp = new JSONObject();
		try{
			String connectionName = (String) resourceObject.get(CONNECTION_NAME);
			String connectorLinkName = (String) resourceObject.get(LINK_NAME);
			// Permissions arrive as one comma-separated string, so "read,write" becomes the scopes
			// ["read", "write"]; an empty string sets no scopes.
			String permissions = resourceObject.get(PERMISSIONS) != null ? (String) resourceObject.get(PERMISSIONS) : null;
			Boolean isUserBased = (resourceObject.get(IS_USER_BASED) != null ? resourceObject.getBoolean(IS_USER_BASED) : false);
			Boolean isEnvironmentBased = (resourceObject.get(IS_ENVIRONMENT_ENABLED) != null ? resourceObject.getBoolean(IS_ENVIRONMENT_ENABLED) : false);
			String configurationType = (String) resourceObject.get(CONFIGURATION_TYPE);
			String configurationParam = (String) resourceObject.get(CONFIGURATION_PARAM);
			String connectorType = (String) resourceObject.get(FILTER_TYPE);
			
			ZCConnector connector;
			// The check is against the display name, so only that exact string selects the private
			// lookup; any other or absent type means a public connector.
			if(connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
			}else {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
			 }

			if (isUserBased && connector.isProxied()) {
				/**
				 * User based connection for proxy type connector is currently not
				 * supported. Throwing exception for this case.
				 */
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}

			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			conInfo.setConnector(connector);
			conInfo.setUserBased(isUserBased);
			// New connections are stored unconnected, whatever permissions were requested.
			conInfo.setConnected(false);
			if (StringUtils.isNotEmpty(permissions)) {
				conInfo.setConnectedScopesArr(permissions.split(","));
			}
			conInfo.setDisplayName(connectionName);
			ConfigurationInfo configurationInfo = new ConfigurationInfo();
			// A non-numeric configuration type throws NumberFormatException, which is reported as
			// GENERAL_ERROR.
			if (StringUtils.isNotEmpty(configurationType)) {
				configurationInfo.setType(Integer.parseInt(configurationType));
			} else {
				configurationInfo.setType(connector.getConfigurationType());
			}
			if (StringUtils.isNotEmpty(configurationParam)) {
				// configuration_param must be a JSON object string; invalid JSON ends as
				// GENERAL_ERROR.
				configurationInfo.setParams(new JSONObject(configurationParam));
			}
			conInfo.setConfigurationInfo(configurationInfo);
			// The returned connection carries the stored link name, id and type that the response
			// below reports.
			ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo,null,isEnvironmentBased);
			// Display and link names are HTML-encoded before they are returned.
			resp.put(DISPLAY_NAME, IAMEncoder.encodeHTML(connection.getDisplayName()));
			resp.put(LINK_NAME, IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
			resp.put(CONNECTION_ID, connection.getConnectionId().toString());
			resp.put(CONNECTED, connection.isConnected());
			resp.put(CONNECTION_TYPE, connection.getType().getValue());
			resp.put(CONNECTOR, connector.getJSON());
			WriteResourceObject result = new WriteResourceObject(uri);
			result.addCustomProperty(RESPONSE, resp);
			return result;
		}catch(ResourceException resourceException){
			JSONObject response = new JSONObject();
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
			response.put(MESSAGE,resourceException.getErrorResponse());
			response.put(STATUS,ERROR);
			icrestException.addCustomData("response",response);
			throw icrestException;
		}catch(IntegrationException integrationException){
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801"); //No I18N
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		}catch(ICRESTException icrestException){
			throw icrestException;
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "ADD CONNECTION FAILED", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	/**
	 * Applies up to three changes in order: reuse an existing authorization or rename and
	 * re-scope, and then enable or disable. Returns a WriteResourceObject with no custom
	 * properties on success.
	 */
	public WriteResourceObject update(ICRESTUri uri,String connectionLinkName, ResourceObject resourceObject) throws ICRESTException{
		// Declared outside the try so the UnsupportedOperationException handler can attach the
		// connector JSON.
		ZCConnector connector = null;
		try {
			ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
			connector = zcConnection.getConnector();
			String versionLinkName = connector.getLinkName();
			Boolean isEnabled = resourceObject.get(IS_ENABLED) != null ? resourceObject.getBoolean(IS_ENABLED) : null;
			Boolean isBetaConnection = Connections.BetaConnectionService.fromIdentifier(versionLinkName) != null;
			// Beta connections accept only is_enabled; a request without it is rejected and
			// reported as GENERAL_ERROR.
			if(isBetaConnection && isEnabled == null) {
				throw new Exception("Edit Operation Not allowed for beta connections"); //No I18N
			}
			String environments = resourceObject.get(ENVIRONMENTS) != null ? (String) resourceObject.get(ENVIRONMENTS) : null;
			Long authId = resourceObject.get(AUTH_ID) != null ? resourceObject.getLong(AUTH_ID) : null;
			// One ConnectionInfo is shared by every step below, so values set earlier, such as a
			// new display name, are still present in later steps.
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setModifiedBy(loginUserId);
			connectionInfo.setConnector(connector);
			connectionInfo.setZuid(AppCreatorUtil.getLoginUserZuid());
			String connectionName = (String) resourceObject.get(CONNECTION_NAME);
			String newConnectionLinkName = (String) resourceObject.get(LINK_NAME);
			String permissions = resourceObject.get(PERMISSIONS) != null ? (String) resourceObject.get(PERMISSIONS) : null;
			// auth_id takes precedence: when it is present, connection_name, link_name and
			// permissions are ignored.
			if (authId != null) {
				/* Reuse the given existing authorization for this connection. */
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				connectionAuthInfo.setAuthId(authId);
				connectionAuthInfo.setCreatedBy(loginUserId);
				connectionAuthInfo.setIsReuse(true);
				// A production connection is tied to the production environment; otherwise the
				// given ids are used, and with no environments value none are set.
				if (zcConnection.getEnvironmentType()==ZCConnection.ZCEnvironmentType.PRODUCTION) {
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				} else if(environments!=null){
					List<Long> environmentIdList = new ArrayList<Long>();
					for (String environmentId : environments.split(",")) {
						// Each id must be numeric; "12,abc" throws and ends as GENERAL_ERROR.
						environmentIdList.add(Long.valueOf(environmentId));
					}
					connectionInfo.setEnvironmentIds(environmentIdList);
				}
				// Config params come from the reused authorization, while user access, actions and
				// display name are copied from the existing connection.
				connectionInfo.setConfigParams(ConnectionUtil.getConfigParam(authId));
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				connectionInfo.setUserBased(zcConnection.isLiveUserAccess());
				connectionInfo.setOwner(loginUserId);
				connectionInfo.setConnectedActions(zcConnection.getConnectedActions());
				connectionInfo.setDisplayName(zcConnection.getDisplayName());
				connectionInfo.setUserId(loginUserId);
				AuthorizationProvider.getInstance().update(connectionInfo);
			} else if (connectionName != null || newConnectionLinkName != null || permissions != null) {
				// A production connection keeps the production environment id; other connections
				// keep their currently connected environments.
				if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
					connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				} else {
					connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
				}
				if (connectionName != null) {
					connectionInfo.setDisplayName(connectionName);
				}
				if (newConnectionLinkName != null) {
					connectionInfo.setLinkName(newConnectionLinkName);
				}
				// New scopes mark the connection as not connected; an empty permissions string
				// changes neither scopes nor connected state.
				if (StringUtils.isNotEmpty(permissions)) {
					connectionInfo.setConnectedScopesArr(permissions.split(","));
					connectionInfo.setConnected(false);
				}
				ConnectionOperationUtil.updateConnection(connectionInfo);
			}
			// Runs after the steps above, so a rename and a status change can happen in one
			// request.
			if (isEnabled != null) {
				// Enabling a connection whose connector is hard-deprecated is refused. The message
				// key depends on whether a replacement connector exists, and the message shows the
				// new display name when one was set.
				if(isEnabled && connector.isHardDeprecated()){
						ResourceException resourceException = new ResourceException();
						String key = connector.hasReplacementConnector() ? "zc.superadmin.harddeprecation.loginusercxn.dropdown.error.onsave.desc" : "zc.superadmin.retired.loginusercxn.dropdown.error.onsave.desc";
						String message = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest().getLocale(), key, new String[] { connector.getDisplayName(), connectionInfo.getDisplayName() != null ? connectionInfo.getDisplayName() : zcConnection.getDisplayName(), connector.getDeprecationTime() });
						resourceException.setErrorResponse(message);
						throw resourceException;
				}
				// Disabling is refused while enabled datasources reference the connection; the
				// plain Exception surfaces as GENERAL_ERROR.
				if(!isEnabled && ConnectionReferenceMetaImpl.getInstance(zcConnection.getConnectionId()).hasEnabledDatasources()){
					LOGGER.log(Level.SEVERE, "Given connection has been referenced in active datasources");
					throw new Exception();
				}
				ZCIntegService.ServiceCategory category = connector.getCategory();
				connectionInfo.setConnectionType(zcConnection.getType());
				// Enabling a payment connection acts only when it is already connected; otherwise
				// nothing changes and the request still succeeds. Disabling a payment connection
				// takes the plain toggle path below.
				if (ZCIntegService.ServiceCategory.PAYMENT == category && isEnabled) {
					if (zcConnection.isConnected()) {
						connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
						boolean isStatusUpdated = ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
						// Only a successful toggle makes this the single active gateway: the other
						// gateways are disabled, then the default is recorded on the space's bean
						// and with the gateway integrator.
						if (isStatusUpdated) {
							ConnectionUtil.disableOtherPaymentGateways(zcConnection.getConnectionId());

							/**
							 * Make this connection the default payment gateway.
							 */
							ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", AppCreatorUtil.getZohoSpaceId().toString());
							zcBean.setDefaultPaymentGateway(zcConnection.getConnectionId());
							GatewayIntegrator.getInstance().makeDefaultGateway(connector.getApiLinkName());
						}
					}
				} else {
					connectionInfo.setConnectionStatus(isEnabled ? ZCConnection.ConnectionStatus.ENABLED :  ZCConnection.ConnectionStatus.DISABLED);
					ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
				}
			}
			WriteResourceObject result = new WriteResourceObject(uri);
			return result;
		}catch(ResourceException resourceException){
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.NO_PERMISSION);
			icrestException.setCustomErrorCode("841"); //No I18N
			icrestException.setCustomErrorMessage(resourceException.getMessage());
			throw icrestException;
		}catch(IntegrationException integrationException){
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");//No I18N
			icrestException.setCustomErrorMessage(integrationException.getMessage());
			throw icrestException;
		}catch(UnsupportedOperationException uOE) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
			if(connector != null)
			{
				icrestException.addCustomData(CONNECTOR, connector.getJSON());
			}
			icrestException.setCustomErrorMessage(uOE.getMessage());
			throw icrestException;
		}catch(ICRESTException icrestException){
			throw icrestException;
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "EDIT CONNECTION FAILED", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Deletes the connection named by the link name and returns true; every refusal or failure is
	 * thrown, so false is never returned.
	 */
	public boolean delete(ICRESTUri uri,String connectionLinkName) throws ICRESTException {
		try {
			JSONObject response = new JSONObject();
			ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
			String versionLinkName = zcConnection.getConnector().getLinkName();
			Connections.BetaConnectionService betaConnectionService = Connections.BetaConnectionService
				.fromIdentifier(versionLinkName);
			// Beta connections cannot be deleted; the plain Exception surfaces as GENERAL_ERROR.
			if(betaConnectionService != null) {
				throw new Exception("Delete Operation Not allowed for beta connections"); //No I18N
			}
			Long connectionId = zcConnection.getConnectionId();
			// Matches application links to this connection that are marked as referenced, so
			// unreferenced links do not block deletion.
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {
				Application_Connection.isReferencedEqual(true),
				Application_Connection.connenctionIdEqual(connectionId)
			});

			ZCAccount accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
			Iterator<Application_Connection> appConnectionIterator = accountMeta.getAppConnectionEntities(predicate);

			/**
			 * A connection still referenced by applications or by datasource
			 * service modules cannot be deleted.
			 */
			Iterator<Integration_Service_Module> moduleItr = accountMeta.getDatasourceMeta()
				.getServiceModuleIterator(Integration_Service_Module.connectionIdEqual(connectionId));
			// One match from either iterator is enough to refuse, with UNSUPPORTED_OPERATION and
			// an error body.
			if (appConnectionIterator.hasNext() || moduleItr.hasNext()) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				response.put(MESSAGE, "Connection has unremoved references");
				response.put(STATUS, ERROR);
				icrestException.addCustomData("response", response);
				throw icrestException;
			}
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setConnector(zcConnection.getConnector());
			// The auth details passed to the provider are those of the logged-in user.
			connectionInfo.setConnectionDetails(zcConnection
				.getAuthDetails(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid())));
			response = ConnectionProvider.getInstance().delete(connectionInfo);
			// The provider reports failure through status "error" in its JSON rather than by
			// throwing, and that JSON is forwarded as the response body. A reply without a status
			// key throws in getString and ends as GENERAL_ERROR.
			if (response.getString(STATUS).equals(ERROR)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.addCustomData("response", response);
				throw icrestException;
			}
			return true;
		} catch (ResourceException resourceException) {
			JSONObject response = new JSONObject();
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData("response", response);
			throw icrestException;
		} catch (ICRESTException icrestException) {
			throw icrestException;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while deleting the connection ", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
