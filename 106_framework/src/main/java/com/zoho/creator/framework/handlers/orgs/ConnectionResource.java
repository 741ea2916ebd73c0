/*
 * Exposes connections as a REST resource, handling listing, counting, single fetch, create, update
 * and delete by turning request parameters into connection lookups or ConnectionInfo objects and
 * calling the connection services. Read paths build JSON from a connection and its connector, then
 * add, remove or overwrite keys before wrapping the result in a DefaultResourceObject. Write paths
 * fill a ConnectionInfo step by step and pass it to one service call. Expected failures are mapped
 * to specific ICRESTException codes, and anything else is logged and reported as GENERAL_ERROR.
 * The class keeps no state besides its logger and constant keys.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.dao.custom.connector.permission.ZCUserConnectorScopePermission;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ConnectionResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ConnectionResource.class.getName());

    /**
     * Field names that fetch strips from its response unless the caller names them in the
     * request's fields list.
     */
    private static final String AUTH_ACCOUNTS = "authorized_account";
    private static final String CONNECTOR_PERMISSIONS = "connector.permissions";
    /**
     * The order here is the order in which fetch checks and strips these fields; each entry must
     * match a case in fetch's switch to have any effect.
     */
    private static final List<String> CONNECTION_FIELDS = Arrays.asList(AUTH_ACCOUNTS, CONNECTOR_PERMISSIONS);

    /**
     * Request and response keys shared by the handlers below; several are also filter names read
     * from the URI.
     */
    public static final String RESOURCE = "connection";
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
    public static final String ENCRYPTION_KEYS = "paymentEncryptionMap";
    public static final String DATA_TYPE = "dataType";
    public static final String PICK_LIST = "picklist";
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
    public static final String FILTER_CONTEXT = "filter_context";
    public static final String FILTER_SERVICE = "filter_connector";
    public static final String FILTER_TYPE = "filter_type";
    public static final String IS_ENABLED = "is_enabled";
    public static final String IS_MANDATORY = "isMandatory";

    /**
     * Lists connections by one of two filters. The context filter is checked first and wins when
     * both are given, and a request with neither filter returns an empty list. Any failure,
     * including a non-numeric context value that makes Integer.parseInt throw, is logged and
     * reported as GENERAL_ERROR.
     */
    public List<ResourceObject> fetchAll(final ICRESTUri restURI) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
        String contextFilter = restURI.filter(FILTER_CONTEXT);
        String serviceLinkName = restURI.filter(FILTER_SERVICE);
        try {
            if (contextFilter != null) {
                List<ConnectionBasicInfo> connectionList = null;
                // The SETUP context returns every connection; any other context value is resolved
                // and used to narrow the list.
                if (IntegrationContext.fromValue(Integer.parseInt(contextFilter)) == IntegrationContext.TaskService.SETUP) {
                    connectionList = ZCConnections.getInstance().fetchAll();
                } else {
                    connectionList = ZCConnections.getInstance().fetchByContext(IntegrationContext.fromValue(Integer.parseInt(contextFilter)));
                }
                // With includes requested, output is capped at the page size: 30 connections and a
                // perPage of 10 give 10 objects. Without includes every connection is returned.
                if (restURI.getIncludes() != null) {
                    for (int itr = 0; itr < connectionList.size() && itr < restURI.getPerPage(); itr++) {
                        resultObjList.add(new DefaultResourceObject(connectionList.get(itr).getCompleteJSONForApi()));
                    }
                } else {
                    for (ConnectionBasicInfo connectionBasicInfo : connectionList) {
                        resultObjList.add(new DefaultResourceObject(connectionBasicInfo.getCompleteJSONForApi()));
                    }
                }
            } else if (serviceLinkName != null) {
                // The service filter holds a connector link name and is looked up only among
                // PUBLIC connectors, so a private connector's link name does not match here.
                Long serviceId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName).getServiceId();
                List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchByService(serviceId);
                for (ConnectionBasicInfo connection : connectionList) {
                    // Only production connections are listed for a service; connections of other
                    // environment types are skipped.
                    if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
                        JSONObject connectionJson = connection.getCompleteJSONForApi();

                        JSONObject connectorJson = connectionJson.optJSONObject("connector");
                        ZCConnector connector = connection.getConnector();
                        // Proxy details are added only for proxied connectors, and they go into
                        // the nested connector object, which is then written back under the
                        // connector key.
                        if (connector.isProxied()) {
                            connectorJson.put("is_proxied", connector.isProxied());
                            connectorJson.put("proxy_service", connector.getProxyService(true));
                        }
                        connectionJson.put(CONNECTOR, connectorJson);
                        resultObjList.add(new DefaultResourceObject(connectionJson));
                    }
                }
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        return resultObjList;
    }

    /**
     * Counts every connection regardless of filters, so it can differ from the number fetchAll
     * returns for a filtered request. On failure it logs and returns 0 instead of throwing.
     */
    public long count(final ICRESTUri restURI) throws ICRESTException {
        try {
            return ZCConnections.getInstance().fetchAll().size();
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
            return 0;
        }
    }

    @Override
    public ResourceObject fetch(ICRESTUri uri, String connectionLinkName) throws ICRESTException {
        try {
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            JSONObject connectionInfoJson = connection.getCompleteJSONForApi();
            ZCConnector connector = connection.getConnector();
            // Connected scopes are removed from the response; where permission data is exposed, it
            // goes under connected_permissions below.
            if (connectionInfoJson.has("connected_scopes")) {
                connectionInfoJson.remove("connected_scopes");
            }
            JSONObject connectorJson = connector.getCompleteJSONForApi();
            // For payment connectors every key of the payment auth parameters is copied into the
            // connector JSON, overwriting any key of the same name.
            if (connector != null && connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                JSONObject paymentInfo = ConnectionUtil.getPaymentAuthParams(connector);
                for (String key : paymentInfo.keySet()) {
                    connectorJson.put(key, paymentInfo.get(key));
                }
            }
            // Connected permissions are added for connectors that have actions or whose link name
            // is zoho_oauth.
            if (connector.getHasActions() || connector.getLinkName().equals("zoho_oauth")) {
                connectionInfoJson.put(CONNECTED_PERMISSIONS, connection.getConnectedPermissions(true));
            }

            // Private OAuth 2 connectors also get their grouped scopes as the permission block.
            // The cast assumes getPermissionInstance returns a ZCUserConnectorScopePermission for
            // such connectors; any other type throws and ends as GENERAL_ERROR.
            if (connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE && connector.getAuthentication() == AuthType.External.OAUTH_2) {
                ZCUserConnectorScopePermission scopePermission = (ZCUserConnectorScopePermission) connector.getPermissionInstance();
                connectorJson.put(PERMISSION_BLOCK, scopePermission.getGroupedScopes());
                connectionInfoJson.put(CONNECTED_PERMISSIONS, connection.getConnectedPermissions(true));
            }

            List<String> requestedFields = uri.getFields();

            // Each default-hidden field is removed unless it appears in the request's fields list.
            // For example, fields=authorized_account keeps the authorized account but still
            // removes the connector's permissions entry.
            for (String field : CONNECTION_FIELDS) {
                if (requestedFields != null && requestedFields.contains(field)) {
                    continue;
                }
                switch (field) {
                    // The dotted field name refers to the permissions key inside the nested
                    // connector JSON, not a top-level key.
                    case CONNECTOR_PERMISSIONS:
                        if (connectorJson.has(PERMISSIONS)) {
                            connectorJson.remove(PERMISSIONS);
                        }
                        break;
                    case AUTH_ACCOUNTS:
                        connectionInfoJson.remove(AUTH_ACCOUNTS);
                        break;
                    default:
                        break;
                }
            }

            connectionInfoJson.put(CONNECTOR, connectorJson);
            // Always adds windowOpen as false and an empty authorize_url before the response is
            // built.
            setAuthorizeUrl(connection, connectionInfoJson);

            return new DefaultResourceObject(connectionInfoJson);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching connection details", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Creates an unconnected USER-type connection for the connector named by link_name and returns
     * its basic details under the response key. is_user_based and is_environment_enabled default
     * to false when absent.
     */
    public WriteResourceObject create(final ICRESTUri uri, final ResourceObject resourceObject) throws ICRESTException {
        JSONObject resp = new JSONObject();
        try {
            String connectionName = (String) resourceObject.get(CONNECTION_NAME);
            String connectorLinkName = (String) resourceObject.get(LINK_NAME);
            String permissions = resourceObject.get(PERMISSIONS) != null ? (String) resourceObject.get(PERMISSIONS) : null;
            Boolean isUserBased = resourceObject.get(IS_USER_BASED) != null ? resourceObject.getBoolean(IS_USER_BASED) : false;
            Boolean isEnvironmentBased = resourceObject.get(IS_ENVIRONMENT_ENABLED) != null ? resourceObject.getBoolean(IS_ENVIRONMENT_ENABLED) : false;

            String connectorType = (String) resourceObject.get(FILTER_TYPE);
            ZCConnector connector;
            // Only a filter_type equal to the custom connector type's display name selects a
            // PRIVATE connector; any other value, or none, looks the link name up among PUBLIC
            // connectors.
            if (connectorType != null && ZCConnector.ConnectorType.CUSTOM.getDisplayName().equals(connectorType)) {
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorLinkName);
            } else {
                connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
            }

            ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
            conInfo.setConnector(connector);
            conInfo.setUserBased(isUserBased);
            conInfo.setConnected(false);
            // Permissions arrive as one comma-separated string: "read,write" becomes the scopes
            // read and write. A null or empty string leaves the scopes unset.
            if (StringUtils.isNotEmpty(permissions)) {
                conInfo.setConnectedScopesArr(permissions.split(","));
            }
            conInfo.setDisplayName(connectionName);
            ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo, null, isEnvironmentBased);

            // Display and link names are HTML-encoded before being returned; the connection id is
            // sent as a string.
            resp.put(DISPLAY_NAME, IAMEncoder.encodeHTML(connection.getDisplayName()));
            resp.put(LINK_NAME, IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
            resp.put(CONNECTION_ID, connection.getConnectionId().toString());
            resp.put(CONNECTED, connection.isConnected());
            resp.put(CONNECTION_TYPE, connection.getType().getValue());
            resp.put(CONNECTOR, connector.getBasicJSONForApi());
            WriteResourceObject result = new WriteResourceObject(uri);
            result.addCustomProperty(RESPONSE, resp);
            return result;
        } catch (ResourceException resourceException) {
            JSONObject response = new JSONObject();
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
            response.put(MESSAGE, resourceException.getErrorResponse());
            response.put(STATUS, ERROR);
            icrestException.addCustomData(RESPONSE, response);
            throw icrestException;
        } catch (IntegrationException integrationException) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("801");
            icrestException.setCustomErrorMessage(integrationException.getMessage());
            throw icrestException;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "ADD CONNECTION FAILED", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Applies one of three updates, chosen by which fields the request holds, in this priority: a
     * connection_name renames or rescopes the connection, otherwise an auth_id links an existing
     * authorization, otherwise is_enabled toggles the connection's status. Each mode fills the
     * shared ConnectionInfo with the connection id, modifier, connector and login zuid set first.
     */
    public WriteResourceObject update(final ICRESTUri uri, String connectionLinkName, final ResourceObject resourceObject) throws ICRESTException {
        // Declared outside the try so the UnsupportedOperationException handler can attach the
        // connector's details when the lookup got that far.
        ZCConnector connector = null;
        try {
            ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
            connector = zcConnection.getConnector();
            String environments = resourceObject.get(ENVIRONMENTS) != null ? (String) resourceObject.get(ENVIRONMENTS) : null;
            Long authId = resourceObject.get(AUTH_ID) != null ? resourceObject.getLong(AUTH_ID) : null;
            ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            connectionInfo.setConnectionId(zcConnection.getConnectionId());
            connectionInfo.setModifiedBy(loginUserId);
            connectionInfo.setConnector(connector);
            connectionInfo.setZuid(AppCreatorUtil.getLoginUserZuid());

            String connectionName = resourceObject.get(CONNECTION_NAME) != null ? (String) resourceObject.get(CONNECTION_NAME) : null;
            Boolean isEnabled = resourceObject.get(IS_ENABLED) != null ? resourceObject.getBoolean(IS_ENABLED) : null;

            // Rename mode keeps the environment scope: a production connection gets the production
            // environment id, any other keeps its currently connected environment ids.
            if (connectionName != null) {
                if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
                    connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
                } else {
                    connectionInfo.setEnvironmentIds(zcConnection.getConnectedEnvironmentIds());
                }

                String permissions = resourceObject.get(PERMISSIONS) != null ? (String) resourceObject.get(PERMISSIONS) : null;
                String newConnectionLinkName = resourceObject.get(LINK_NAME) != null ? (String) resourceObject.get(LINK_NAME) : null;

                connectionInfo.setDisplayName(connectionName);
                // The link name is changed only when a new one is sent; otherwise just the display
                // name is updated.
                if (newConnectionLinkName != null) {
                    connectionInfo.setLinkName(newConnectionLinkName);
                }

                // Sending permissions replaces the connected scopes and marks the connection as
                // not connected.
                if (StringUtils.isNotEmpty(permissions)) {
                    connectionInfo.setConnectedScopesArr(permissions.split(","));
                    connectionInfo.setConnected(false);
                }
                ConnectionOperationUtil.updateConnection(connectionInfo);
            } else if (authId != null) {// update auth id to the connection
                ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                connectionAuthInfo.setAuthId(authId);
                connectionAuthInfo.setCreatedBy(loginUserId);
                connectionAuthInfo.setIsReuse(true);

                if (zcConnection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
                    connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
                } else if (environments != null) {
                    List<Long> environmentIdList = new ArrayList<Long>();
                    for (String environmentId : environments.split(",")) {
                        environmentIdList.add(Long.valueOf(environmentId));
                    }
                    connectionInfo.setEnvironmentIds(environmentIdList);
                }
                connectionInfo.setConfigParams(ConnectionUtil.getConfigParam(authId));
                connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                connectionInfo.setOwner(loginUserId);
                // The connection's current actions and display name are carried over so the
                // authorization update keeps them.
                connectionInfo.setConnectedActions(zcConnection.getConnectedActions());
                connectionInfo.setDisplayName(zcConnection.getDisplayName());
                ConnectionProvider.getInstance().upsertAuthorization(connectionInfo);
            } else {
                // Disabling is refused when the connection is referenced by enabled datasources;
                // the bare Exception is logged and reported as GENERAL_ERROR.
                if (!isEnabled && ConnectionReferenceMetaImpl.getInstance(zcConnection.getConnectionId()).hasEnabledDatasources()) {
                    LOGGER.log(Level.SEVERE, "Given connection has been referenced in active datasources");
                    throw new Exception();
                }
                connectionInfo.setConnectionStatus(isEnabled == true ? ZCConnection.ConnectionStatus.ENABLED : ZCConnection.ConnectionStatus.DISABLED);
                connectionInfo.setConnectionType(zcConnection.getType());

                ZCIntegService.ServiceCategory category = connector.getCategory();
                // Enabling a payment connection makes it the only active gateway: other payment
                // gateways are disabled first, then this connection is set as the org's default
                // through the bean looked up with the orgs identifier from the URI, and finally
                // the gateway is made default by the connector's API link name.
                if (ZCIntegService.ServiceCategory.PAYMENT == category && isEnabled) {
                    ConnectionUtil.disableOtherPaymentGateways(zcConnection.getConnectionId());
                    ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", (String) uri.getResourceIdentifer("orgs"));
                    zcBean.setDefaultPaymentGateway(zcConnection.getConnectionId());
                    GatewayIntegrator.getInstance().makeDefaultGateway(connector.getApiLinkName());
                }
                ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
            }
            WriteResourceObject result = new WriteResourceObject(uri);
            return result;
        } catch (IntegrationException integrationException) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("801");
            icrestException.setCustomErrorMessage(integrationException.getMessage());
            throw icrestException;
        } catch (UnsupportedOperationException uOE) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_ALREADY_EXISTS);
            if (connector != null) {
                icrestException.addCustomData("connector", connector.getBasicJSONForApi());
            }
            icrestException.setCustomErrorMessage(uOE.getMessage());
            throw icrestException;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "EDIT CONNECTION FAILED", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Deletes a connection only after checking that nothing refers to it, then asks the connection
     * provider to delete it and returns true when the provider's status is not error.
     */
    public boolean delete(ICRESTUri uri, String connectionLinkName) throws ICRESTException {
        try {
            JSONObject response = new JSONObject();
            ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
            Long connectionId = zcConnection.getConnectionId();
            // Matches application connections that are marked as referenced and point at this
            // connection id.
            BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.isReferencedEqual(true), Application_Connection.connenctionIdEqual(connectionId)});
            Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
            List<Long> datasourceIds = ConnectionReferenceMetaImpl.getInstance(connectionId).getDatasourceIdsForConnection();
            // Either a matching application connection or a non-null datasource id list blocks
            // deletion with UNSUPPORTED_OPERATION and a message about unremoved references.
            if (appConnectionIterator.hasNext() || datasourceIds != null) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                response.put(MESSAGE, "Connection has unremoved references");
                response.put(STATUS, ERROR);
                icrestException.addCustomData(RESPONSE, response);
                throw icrestException;
            }

            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setConnectionId(connectionId);
            connectionInfo.setConnector(zcConnection.getConnector());
            // The auth details are passed along so the provider can remove the authorization
            // together with the connection.
            connectionInfo.setConnectionDetails(zcConnection.getAuthDetails());
            response = ConnectionProvider.getInstance().deleteConnection(connectionInfo);
            // The provider reports failure through its status field rather than by throwing; its
            // full response is passed back to the caller. A response without a status key makes
            // getString throw, which ends as GENERAL_ERROR.
            if (response.getString(STATUS).equals(ERROR)) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.addCustomData(RESPONSE, response);
                throw icrestException;
            }
            return true;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while deleting the connection ", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Writes fixed values whatever the connection: windowOpen is false and authorize_url is an
     * empty string.
     */
    private void setAuthorizeUrl(ZCConnection connection, JSONObject connectionInfoJson) throws Exception {
        connectionInfoJson.put(WINDOW_OPEN, false);
        connectionInfoJson.put(AUTHORIZE_URL, "");
    }
}
