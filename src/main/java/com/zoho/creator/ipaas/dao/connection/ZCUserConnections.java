/*
 * Lists the current user's integration connections from the user meta store and turns each one
 * into a ConnectionBasicInfo or a small JSON summary. Most listings walk the iterator from
 * getAllConnections and drop rows by visibility, managed flag, type, status or a caller's filter.
 * They then resolve each row's connector version id in one of three ways: through the catered
 * service's link name, from the connected service's version id, or from the private user connector
 * id. Matching rows go to populateConnectionInfo or are filled inline, and production-environment
 * or per-environment authorization rows set the connected and primary-account flags. The
 * payment-gateway list is loaded once per instance and reused, and the service-based listings can
 * create a missing system connection as a side effect.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.client.PaymentMetaInfo;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method re-reads connections from Util.getUserMetaInstance() on every call. The only
 * connection-related data kept on an instance is the list of payment gateway names.
 */
public class ZCUserConnections extends ZCConnections {
   
    /**
     * Shared by all instances; the SEVERE entries written below record rows that are skipped or
     * lookups that fail, instead of throwing.
     */
    private static Logger logger = Logger.getLogger(ZCUserConnections.class.getName());

    /**
     * Filled lazily by getPaymentGateways and then kept for the life of this instance. It stays
     * null while no payment meta instance or gateway list is available, so the load is tried again
     * for the next payment connector.
     */
    private List<String> paymentGateways = null;
    
    @Override
    public List<ConnectionBasicInfo> fetchAll() throws Exception {
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
        // Read once before the loop because populateConnectionInfo reads production-environment
        // authorizations for every row it builds.
        Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            if (connectionDetailsEntity.getVisible()) {
                Long versionId = null;
                Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                // A missing configuration row or id cannot be mapped to a connector, so the
                // connection is only logged and left out of the result.
                if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                    logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                } else {
                    ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                    Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                    // Version resolution has three paths. Public with a catered service: the
                    // catered link name is loaded as a PUBLIC connector and that connector's
                    // version id is used, so a catered link name whose connector has version 42
                    // yields 42. Public without one: the connected service's own version id is
                    // used. Private: the user connector id is used as the version id.
                    boolean isPublic = connectedServiceEntity.getIsPublic();
                    String versionLinkName = null;
                    if (isPublic) {
                        if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                            versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                            // getConnector returns null instead of throwing, so an unknown or
                            // failing link name drops just this row through the continue below
                            // rather than aborting the whole list.
                            ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                            if (versionLinkName != null && connector != null) {
                                versionId = connector.getVersionId();
                            } else {
                                continue;
                            }
                        } else {
                            versionId = connectedServiceEntity.getVersionId();
                        }
                    } else {
                        versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                    }
                    // A null version from any of the three paths means the row cannot be tied to a
                    // connector, so it is left out rather than passed on with a null id.
                    if (versionId == null) {
                        continue;
                    }
                    // populateConnectionInfo adds status, type and the connected flags. Exceptions
                    // from its authorization checks are logged inside it, so a broken lookup there
                    // still yields an entry with the basic fields.
                    connectionList.add(populateConnectionInfo(versionId, isPublic, userConnectionMetaImpl, loginUserId, productionEnvironmentId));
                }
            }
        }
        return connectionList;
    }

    @Override
    public List<ConnectionBasicInfo> fetchByCriteria(com.zoho.creator.entitymodel.BeanPredicate predicate) throws Exception {
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
        Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            // Only connections whose Connection_Details row matches the predicate are listed.
            if (predicate.evaluate(connectionDetailsEntity)) {
                Long versionId = null;
                Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                    logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                } else {
                    ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                    Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                    boolean isPublic = connectedServiceEntity.getIsPublic();
                    String versionLinkName = null;
                    if (isPublic) {
                        if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                            versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                            ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                            if (versionLinkName != null && connector != null) {
                                versionId = connector.getVersionId();
                            } else {
                                // A catered public service whose link name does not load a
                                // connector is skipped; it does not fall back to the connected
                                // service's version id.
                                continue;
                            }
                        } else {
                            versionId = connectedServiceEntity.getVersionId();
                        }
                    } else {
                        versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                    }
                    if (versionId == null) {
                        continue;
                    }
                    connectionList.add(populateConnectionInfo(versionId, isPublic, userConnectionMetaImpl, loginUserId, productionEnvironmentId));
                }
            }
        }
        return connectionList;
    }

    @Override
    public JSONObject fetchActiveConnectionNames() throws Exception {        
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        JSONObject connectionsList = new JSONObject();
        JSONArray systemConnections = new JSONArray();
        JSONArray userConnections = new JSONArray();
        while (userConnectionsItr.hasNext()) {
            // A fresh object is made for each row, but it is stored only when the row reaches one
            // of the two type branches at the end.
            JSONObject connection = new JSONObject();
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            // Only rows that are both enabled and visible are considered; any other row
            // contributes nothing.
            if (connectionDetailsEntity.getStatus().equals(ZCConnection.ConnectionStatus.ENABLED.getValue()) && connectionDetailsEntity.getVisible()) {
                Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                // Unlike fetchAll, a row without a connector configuration is skipped here without
                // being logged.
                if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
                    ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                    Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                    boolean isPublic = connectedServiceEntity.getIsPublic();
                    ZCConnector connector = null;
                    String versionLinkName = null;
                    if (isPublic) {
                        if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                            versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                            connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                            if (connector == null) {
                                continue;
                            }
                        } else {
                            // On this path versionLinkName stays null. org.json's put with a null
                            // value removes the key, so these entries carry no service field.
                            connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, connectedServiceEntity.getVersionId());
                            if (connector == null) {
                                continue;
                            }
                        }
                        // Hard-deprecated public connectors are hidden from this list; private
                        // connectors get no deprecation check.
                        if (connector.isHardDeprecated()) {
                            continue;
                        }
                    } else {
                        // A private connection is looked up by its user connector id as a PRIVATE
                        // connector, and the row is skipped if that lookup fails.
                        connector = getConnector(ZCIntegService.ProvisionType.PRIVATE, connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId());
                        if (connector == null) {
                            continue;
                        }
                        // For private connectors the service name is taken from the loaded
                        // connector's link name, because no catered service name is read on this
                        // path.
                        versionLinkName = connector.getLinkName();
                    }
                    connection.put("service", versionLinkName);
                    connection.put("display_name", connectionDetailsEntity.getConnectionName());
                    connection.put("link_name", connectionDetailsEntity.getLinkName());
                    // A row whose type is neither USER nor SYSTEM is built but never stored, so it
                    // does not appear in the output.
                    if (ZCConnection.ConnectionType.USER.getValue() == connectionDetailsEntity.getType()){
                        userConnections.put(connection);
                    } else if(ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType()) {
                        systemConnections.put(connection);
                    }
                }
            }
        }
        // Both keys are always written, even with empty arrays, and are named after the enum
        // constants.
        connectionsList.put(ZCConnection.ConnectionType.USER.name(), userConnections);
        connectionsList.put(ZCConnection.ConnectionType.SYSTEM.name(), systemConnections);
        return connectionsList;
    }
   
    /**
     * Loads a connector by link name. Any exception is caught and logged, and null is returned;
     * callers treat null as a signal to skip the current row.
     */
    private ZCConnector getConnector(ZCIntegService.ProvisionType provisionType, String versionLinkName) {
        ZCConnector connector = null;
        try {
            connector = ZCConnector.getInstance(provisionType, versionLinkName);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "#ZCUserConnections :: Exception while fetching connector instance for {0}", versionLinkName);
        }
        return connector;
    }
    
    /**
     * Version-id counterpart of the link-name lookup, with the same contract of returning null on
     * failure.
     */
    private ZCConnector getConnector(ZCIntegService.ProvisionType provisionType, Long versionId) {
        ZCConnector connector = null;
        try {
            connector = ZCConnector.getInstance(provisionType, versionId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "#ZCUserConnections :: Exception while fetching connector instance for {0}");
        }
        return connector;
    }
    
    @Override
    public JSONArray fetchOtherConnections() throws Exception {
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        JSONArray connectionsList = new JSONArray();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            if (connectionDetailsEntity.getVisible() && connectionDetailsEntity.getStatus().equals(ZCConnection.ConnectionStatus.ENABLED.getValue()) && !connectionDetailsEntity.getIsManaged()) {
                Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                // The catered service's link name is used here for both public and private
                // lookups; the provision type comes from the connected service's public flag.
                String versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                ZCConnector connector = connectedServiceEntity.getIsPublic() ? getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName) : getConnector(ZCIntegService.ProvisionType.PRIVATE, versionLinkName);
                // Private connectors are kept whatever their name, but only one public connector
                // passes, matched by its exact link name.
                if (connector != null && (connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE || connector.getLinkName().equals("zoho_oauth"))) {
                    JSONObject connectionJSON = new JSONObject();
                    connectionJSON.put("connection_type", connectionDetailsEntity.getType());
                    // The connection id is written with toString, so consumers receive it as a
                    // JSON string rather than a number.
                    connectionJSON.put("connection_id", connectionDetailsEntity.getConnectionId().toString());
                    connectionJSON.put("link_name", connectionDetailsEntity.getLinkName());
                    connectionJSON.put("display_name", connectionDetailsEntity.getConnectionName());
                    connectionsList.put(connectionJSON);
                }
            }
        }
        return connectionsList;
    }
   
    @Override
    public List<ConnectionBasicInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {
        List<ServiceInfo> servicesList = ConnectorUtil.fetchByContextForComponentListing(context);
        return fetchByServiceVersions(servicesList);
    }
    
    @Override
    public List<ConnectionBasicInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
        List<ServiceInfo> servicesList = ConnectorUtil.fetchByCategoryPerContextForComponentListing(context, category);
        return fetchByServiceVersions(servicesList);
    }
    
    /**
     * Collects the version ids of the given services, then keeps the unmanaged connections whose
     * resolved version is among them. A service with more than one entry in its version link-name
     * map contributes every version that loads; otherwise only its current version id is used. For
     * example, a service mapping v1 and v2, where v2 fails to load, adds only v1's version id.
     */
    private List<ConnectionBasicInfo> fetchByServiceVersions(List<ServiceInfo> servicesList) throws Exception {
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        List<Long> versionIds = new ArrayList();
        for (int i = 0; i < servicesList.size(); i++) {
            ServiceInfo serviceInfo = servicesList.get(i);
            Map<String, String> versionIdMap = serviceInfo.getVersionLinkNameMap();
           // Only the map's keys, the version link names, are read; its values are ignored.
           if (versionIdMap.size() > 1) {
               for (Map.Entry<String, String> versionMap : versionIdMap.entrySet()) {
                   String versionLinkName = versionMap.getKey();
                   // The provision type follows the service's public flag, so versions of a
                   // private service are looked up as PRIVATE connectors.
                   ZCConnector connector = getConnector(serviceInfo.isPublic() ? 
                           ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE , versionLinkName);
                   if (connector == null) {
                       continue;
                   }
                   versionIds.add(connector.getVersionId());
               }
           }
           else {
               // With zero or one mapped version, the current version id is taken as it is. A null
               // id added here never matches, because resolved ids are checked for null before
               // contains.
               versionIds.add(serviceInfo.getCurrentVersionId());
           }
        }
        // An empty id list cannot match anything, so the meta store is not read at all and an
        // empty list is returned.
        if (!versionIds.isEmpty()) {
            IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
            Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
            Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
            Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
            while (userConnectionsItr.hasNext()) {
                UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
                // Managed connections are excluded; visibility and status are not checked in this
                // listing.
                if(connectionDetailsEntity.getIsManaged()){
                    continue;
                }
                Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                    logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                }
                else {
                    ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                    Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                    boolean isPublic = connectedServiceEntity.getIsPublic();
                    Long versionId = null;
                    String versionLinkName = null;
                    if (isPublic) {
                        if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                            versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                            ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                            if (versionLinkName != null && connector != null) {
                                versionId = connector.getVersionId();
                            }
                            else {
                                continue;
                            }
                        } else {
                            versionId = connectedServiceEntity.getVersionId();
                        }
                    } else {
                        versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                    }
                    // List.contains scans linearly, so each row costs time in proportion to the
                    // number of collected versions; duplicate ids in the list do not change the
                    // result.
                    if (versionId == null || !versionIds.contains(versionId)) {
                        continue;
                    }
                    connectionList.add(populateConnectionInfo(versionId, isPublic, userConnectionMetaImpl, loginUserId, productionEnvironmentId));
                }
            }
        }
        return connectionList;
    }
    
    /**
     * Builds the basic info for one connection and sets its connected and primary-account flags.
     * Payment connectors count as connected when their API link name is among the gateway names.
     * Connections with environment type ALL are judged across all their environments; others are
     * judged in the production environment only. With user access, the login user's authorization
     * decides connected and the primary user's decides primaryAccountLinked. Without it, an
     * environment's first authorization decides connected.
     */
    private ConnectionBasicInfo populateConnectionInfo(Long versionId, boolean isPublic, UserConnectionMeta userConnectionMetaImpl, 
            Long loginUserId, Long productionEnvironmentId) throws Exception {
        Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
        ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
        connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
        connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
        connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
        connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
        connectionBasicInfo.setServiceVersionId(versionId);
        connectionBasicInfo.setPublic(isPublic);
        // Preset to false so it stays false when no primary user or authorization is found below.
        // Connected is not preset, so branches that find nothing leave ConnectionBasicInfo's own
        // default.
        connectionBasicInfo.setPrimaryAccountLinked(false);
        connectionBasicInfo.setUserAccess(connectionDetailsEntity.getUserAccess());
        connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
        connectionBasicInfo.setManaged(connectionDetailsEntity.getIsManaged());
        // The provision type follows isPublic, so a private connection is loaded by its user
        // connector id as a PRIVATE connector.
        ZCConnector connector = getConnector(isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, versionId);
        try {
            // If the connector lookup returned null, dereferencing it here throws into the catch
            // at the end. The caller then receives only the fields set above.
            if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                // The return value is not used; the call only makes sure the paymentGateways field
                // has been loaded.
                getPaymentGateways();
                // Only a true result is ever written here; a payment connector that is not in the
                // gateway list leaves connected unset.
                if (paymentGateways != null && paymentGateways.contains(connector.getApiLinkName())) {
                    connectionBasicInfo.setConnected(true);
                }
            } else if (connectionDetailsEntity.getEnvType() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
                // Fetched before the user-access split because both branches below iterate over
                // every environment of this connection.
                Iterator<Connection_Environment> connectionEnvEntity = userConnectionMetaImpl.getConnectionEnvironmentEntities();
                if (connectionDetailsEntity.getUserAccess()) {
                    // Primary-account state is read only from the production environment, even for
                    // connections that span all environments.
                    Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
                    if (connectionEnvironmentEntity != null) {
                        if (connectionEnvironmentEntity.getPrimaryConnectedUser() != null) {
                            
                            boolean hasUserAuthStatus = false;
                            String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
                            if (configParamStr != null) {
                                JSONObject configParam = new JSONObject(configParamStr);
                                // The mere presence of the INACTIVE status key in the
                                // environment's configuration JSON marks the primary account as
                                // unlinked; the key's value is not read. A malformed JSON string
                                // throws and ends in the catch.
                                if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
                                    hasUserAuthStatus = true;
                                    connectionBasicInfo.setPrimaryAccountLinked(false);
                                }
                            }
                            if (!hasUserAuthStatus) {
                                Long primaryUserAuthId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, connectionEnvironmentEntity.getPrimaryConnectedUser());
                                if (primaryUserAuthId != null) {
                                    Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(primaryUserAuthId);
                                    // Linked requires both an ACTIVE authorization status and a
                                    // true isConnected flag; for example, ACTIVE with isConnected
                                    // false gives false.
                                    boolean isConnected = (connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                                    connectionBasicInfo.setPrimaryAccountLinked(isConnected);
                                }
                            }
                        }
                    }
                    boolean isConnected = false;
                    // For each environment, the login user's authorization, if one exists, sets
                    // isConnected; environments without such an authorization leave the previous
                    // value in place.
                    while (connectionEnvEntity.hasNext()) {
                        ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
                        Long authID = authMeta.getConnectionEnvironmentAuthId(connectionEnvEntity.next().getConnectionEnvironmentId(), loginUserId);
                        if(authID != null){
                            Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID);
                            isConnected = (connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                        }
                    }
                    connectionBasicInfo.setConnected(isConnected);
                } else {
                    // Without user access, each environment's shared authorization is checked in
                    // iterator order. An environment flagged INACTIVE resets the running result to
                    // false, and every other environment ORs the state of its first authorization
                    // into it. For example, environment A (active and connected) followed by B (no
                    // flag and no authorization) gives true.
                    boolean isConnected = false;
                    while (connectionEnvEntity.hasNext()) {
                        ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
                        Connection_Environment connectionEnvironmentEntity = connectionEnvEntity.next();
                        String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
                        boolean hasUserAuthStatus = false;
                        if (configParamStr != null) {
                            JSONObject configParam = new JSONObject(configParamStr);
                            if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
                                hasUserAuthStatus = true;
                                isConnected = false;
                            }
                        }
                        if (!hasUserAuthStatus) {
                            // Only the first authorization row of an environment is examined; any
                            // further rows are ignored.
                            Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
                            if (itr.hasNext()) {
                                Long authID = itr.next().getAuthorizationId();
                                Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID);
                                isConnected = isConnected || (connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                            }
                        }
                    }
                    connectionBasicInfo.setConnected(isConnected);
                }
            } else {
                // Connections whose type is not ALL are judged only by their
                // production-environment row, which is null when the connection has no row there.
                Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
                if (connectionDetailsEntity.getUserAccess()) {
                    if (connectionEnvironmentEntity != null) {
                        if (connectionEnvironmentEntity.getPrimaryConnectedUser() != null) {
                            
                            boolean hasUserAuthStatus = false;
                            String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
                            if (configParamStr != null) {
                                JSONObject configParam = new JSONObject(configParamStr);
                                if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
                                    hasUserAuthStatus = true;
                                    connectionBasicInfo.setPrimaryAccountLinked(false);
                                }
                            }
                            if (!hasUserAuthStatus) {
                                Long primaryUserAuthId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, connectionEnvironmentEntity.getPrimaryConnectedUser());
                                if (primaryUserAuthId != null) {
                                    Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(primaryUserAuthId);
                                    boolean isConnected = (connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                                    connectionBasicInfo.setPrimaryAccountLinked(isConnected);
                                }
                            }
                        }
                    }
                    // The login user's authorization is looked up even when the production
                    // environment row is null; if no authorization is found, connected stays
                    // unset.
                    Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
                    if (authId != null) {
                        Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
                        boolean isConnected = (connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                        connectionBasicInfo.setConnected(isConnected);
                    }
                } else if(connectionEnvironmentEntity != null){
                    boolean hasUserAuthStatus = false;
                    String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
                        if (configParamStr != null) {
                            JSONObject configParam = new JSONObject(configParamStr);
                            if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
                                hasUserAuthStatus = true;
                                // The INACTIVE key forces connected to false and skips the
                                // authorization lookup entirely.
                                connectionBasicInfo.setConnected(false);
                            }
                        }
                        if (!hasUserAuthStatus) {
                            ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
                            Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
                            if (itr.hasNext()) {
                                Long authID = itr.next().getAuthorizationId();
                                // Only this path copies the authorization's name onto the info.
                                connectionBasicInfo.setAuthName(authMeta.getConnectionAuthorizationEntity(authID).getAuthName());
                                Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID);
                                boolean isConnected = (connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                                connectionBasicInfo.setConnected(isConnected);
                            } else {
                                // A production environment with no authorization rows counts as
                                // not connected.
                                connectionBasicInfo.setConnected(false);
                            }
                        }
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "#ZCUserConnections Exception while fetching service version ", ex);
        }
        return connectionBasicInfo;
    }

    @Override
    public List<ConnectionBasicInfo> fetchByService(Long serviceId) throws Exception {
        if(serviceId != null){
            return fetchByService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId), false);
        }
        else{
            return null;
        }
    }

    @Override
    public List<ConnectionBasicInfo> fetchByServiceWithDeprecatedConnections(Long serviceId) throws Exception {
        if (serviceId != null) {
            return fetchByService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId), true);
        } else {
            return null;
        }
    }

    /**
     * Lists unmanaged, non-DEFAULT connections on any version of the service, setting flags inline
     * from the production environment rather than through populateConnectionInfo. A null or empty
     * version list returns an empty list without reading any connections. If no SYSTEM connection
     * was listed and the service link name maps to a Connections.SystemService, a system
     * connection id is obtained through createIfNotExist and appended, so this read can also
     * write.
     */
    private List<ConnectionBasicInfo> fetchByService(ZCIntegService zcIntegService, boolean includeDeprecatedConnections) throws Exception {
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
        List<Long> versionIds = zcIntegService.getAllVersionIds();
        if(versionIds != null && versionIds.size() > 0) {
            // Drop hard-deprecated versions unless they were asked for
            Iterator<Long> versionIdIter = versionIds.iterator();
            while (versionIdIter.hasNext()) {
                // Versions are looked up as PUBLIC connectors; a version that fails to load stays
                // in the list.
                ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionIdIter.next());
                if(connector != null && !includeDeprecatedConnections && connector.isHardDeprecated()) {
                    // Iterator.remove lets the list shrink during the scan; the list returned by
                    // getAllVersionIds is changed in place.
                    versionIdIter.remove();
                }
            }
            boolean systemConnectionPresent = false;
            IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
            Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
            Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
            while (userConnectionsItr.hasNext()) {
                UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
                if(connectionDetailsEntity.getIsManaged()){
                    continue;
                }
                Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                    logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                }
                else {
                    ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                    Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                    boolean isPublic = connectedServiceEntity.getIsPublic();
                    Long versionId = null;
                    String versionLinkName = null;
                    ZCConnector connector = null;
                    if (isPublic) {
                        if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                            versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                            connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                            if (versionLinkName != null && connector != null) {
                                versionId = connector.getVersionId();
                            }
                            else {
                                continue;
                            }
                        } else {
                            versionId = connectedServiceEntity.getVersionId();
                        }
                    } else {
                        versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                    }
                    // DEFAULT-type connections never appear in this list, even when their version
                    // matches the service.
                    if (versionId != null && versionIds.contains(versionId) && ZCConnection.ConnectionType.DEFAULT.getValue() != connectionDetailsEntity.getType()) {
                        ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
                        connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
                        connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
                        connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
                        connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
                        connectionBasicInfo.setServiceVersionId(versionId);
                        connectionBasicInfo.setPublic(isPublic);
                        connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
                        // Unlike populateConnectionInfo, this path also records the environment
                        // type, and it skips both the INACTIVE configuration check and the
                        // payment-gateway test.
                        connectionBasicInfo.setEnvironmentType(ZCConnection.ZCEnvironmentType.fromValue(connectionDetailsEntity.getEnvType()));
                        connectionBasicInfo.setPrimaryAccountLinked(false);
                        connectionBasicInfo.setUserAccess(connectionDetailsEntity.getUserAccess());
                        Long authId = null;
                        Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
                        if (connectionDetailsEntity.getUserAccess()) {
                            if (connectionEnvironmentEntity != null) {
                                if (connectionEnvironmentEntity.getPrimaryConnectedUser() != null) {
                                    Long primaryUserAuthId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, connectionEnvironmentEntity.getPrimaryConnectedUser());
                                    if (primaryUserAuthId != null) {
                                        Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(primaryUserAuthId);
                                        connectionBasicInfo.setPrimaryAccountLinked(connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected() ? true : false);
                                    }
                                }
                            }
                            // This runs whatever the primary-user result was; connected stays
                            // unset when the login user has no authorization in production.
                            authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
                            if(authId != null){
                                Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
                                connectionBasicInfo.setConnected(connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                            }
                        } else if(connectionEnvironmentEntity != null){
                            ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
                            Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
                            if (itr.hasNext()) {
                                Long authID = itr.next().getAuthorizationId();
                                Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID);
                                connectionBasicInfo.setConnected(connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                            } else {
                                connectionBasicInfo.setConnected(false);
                            }
                        }    
                        connectionList.add(connectionBasicInfo);
                        // Tracked so that the fallback below runs only when none of the listed
                        // rows is a SYSTEM connection.
                        if (ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType()) {
                            systemConnectionPresent = true;
                        }
                    }
                }
            }
            // For example, a service with two USER connections and no SYSTEM one still reaches
            // this block. If its link name has no SystemService mapping, nothing is added.
            if (connectionList.isEmpty() || !systemConnectionPresent) {
                String serviceLinkName = zcIntegService.getServiceLinkName();
                Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
                if (systemService != null) {
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setIntegService(zcIntegService);
                    // The id from createIfNotExist is loaded as a ZCConnection, and the entry is
                    // built from that object with public forced to true.
                    Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
                    ZCConnection connection = ZCConnection.getInstance(connectionId);
                    ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
                    connectionBasicInfo.setConnectionId(connection.getConnectionId());
                    connectionBasicInfo.setDisplayName(connection.getDisplayName());
                    connectionBasicInfo.setLinkName(connection.getConnectionLinkName());
                    connectionBasicInfo.setConnectionStatus(connection.getStatus());
                    connectionBasicInfo.setServiceVersionId(connection.getConnector().getVersionId());
                    connectionBasicInfo.setPublic(true);
                    connectionBasicInfo.setConnectionType(connection.getType());
                    connectionBasicInfo.setEnvironmentType(connection.getEnvironmentType());
                    connectionBasicInfo.setConnected(connection.isConnected());
                    connectionList.add(connectionBasicInfo);
                }
            }
        }
        return connectionList;
    }
    
    @Override
    public JSONObject fetchByServiceGroupByType(Long serviceId, IntegrationContext.ContextVariant context) throws Exception{
        JSONObject connectionObj = new JSONObject();
        // A null service id makes fetchByService return null, which the check below turns into an
        // empty object.
        List<ConnectionBasicInfo> connectionsList =  fetchByService(serviceId);
        if(connectionsList != null && connectionsList.size()> 0){
          for(ConnectionBasicInfo connectionBasicInfo :connectionsList){
              if(ConnectionUtil.isEnvBasedConnectionAllowed(connectionBasicInfo, context)){
                  JSONArray conArr;
                  // optJSONArray returns null for a missing key, so the first entry of a type
                  // creates the array. Later entries are appended to the stored array, and the
                  // same reference is put back.
                  if(connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name()) == null){
                     conArr = new JSONArray();
                     conArr.put(connectionBasicInfo.getJSON(true));
                  }else{
                      conArr = connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name());
                      conArr.put(connectionBasicInfo.getJSON(true));
                  }
                  connectionObj.put(connectionBasicInfo.getConnectionType().name(), conArr);
              }
          }
        }
         return connectionObj;
    }
    
    @Override
    public Long fetchSystemConnectionByService(Long serviceId) throws Exception {
        if(serviceId != null){
            return fetchSystemConnectionByService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId));
        }
        else{
            return null;
        }
    }
    
    @Override
    public Long fetchSystemConnectionByService(String serviceLinkName) throws Exception {
        if(serviceLinkName != null){
            return fetchSystemConnectionByService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName));
        }
        else{
            return null;
        }
    }
    
    /**
     * Returns the id of the first SYSTEM connection, in meta-store order, whose resolved version
     * belongs to the service, or null when none matches. Visibility, status and managed flags are
     * not checked, and nothing is created.
     */
    public Long fetchSystemConnectionByService(ZCIntegService zcIntegService) throws Exception {
        List<Long> versionIds = zcIntegService.getAllVersionIds();
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            Long versionId = null;
            Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
            if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
            }
            else {
                ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                boolean isPublic = connectedServiceEntity.getIsPublic();
                String versionLinkName = null;
                if (isPublic) {
                    if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                        versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                        ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                        if (versionLinkName != null && connector != null) {
                            versionId = connector.getVersionId();
                        } else {
                            continue;
                        }
                    } else {
                        versionId = connectedServiceEntity.getVersionId();
                    }
                } else {
                    versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                }
                if (versionId != null && versionIds.contains(versionId) && ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType()) {
                    return connectionDetailsEntity.getConnectionId();
                }
            }
        }
        return null;
    }

    @Override
    public List<ConnectionBasicInfo> fetchByConnector(Long connectorId) throws Exception {
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        if(connectorId != null){
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            if(connectionDetailsEntity.getIsManaged()){
                  continue;
            }
            Long versionId = null;
            Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
            }
            else {
                ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                boolean isPublic = connectedServiceEntity.getIsPublic();
                    ZCConnector connector = null;
                    String versionLinkName = null;
                if (isPublic) {
                    if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                        versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                            connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                            if(connector != null){
                            versionId = connector.getVersionId();}
                            else {
                                continue;
                            }
                    } else {
                        versionId = connectedServiceEntity.getVersionId();
                    }
                } else {
                    versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                }
                // connectorId is compared against public version ids and private user connector
                // ids alike, so either kind of connection can match.
                if (versionId != null && versionId.equals(connectorId)) {
                    ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
                    connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
                    connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
                    connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
                    connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
                    connectionBasicInfo.setServiceVersionId(connectorId);
                    connectionBasicInfo.setPublic(isPublic);
                    connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
                        // The connector is reloaded by id with the connection's provision type; if
                        // that lookup fails, the matching connection is left out of the list.
                        connector = getConnector(isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, connectorId);
                        if(connector != null){
                        if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                            getPaymentGateways();
                            if (paymentGateways != null && paymentGateways.contains(connector.getApiLinkName())) {
                                connectionBasicInfo.setConnected(true);
                            }
                        } else {
                            Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
                                if(connectionEnvironmentEntity != null){
                            Iterator<Connection_Environment_Authorization> itr = ConnectionAuthMetaImpl.getInstance().getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
                                // Here, connected only means that at least one authorization row
                                // exists; status and isConnected are not consulted.
                                connectionBasicInfo.setConnected(itr.hasNext());}
                        }
                            connectionList.add(connectionBasicInfo);
                        }
                    }
            }
        }}
        return connectionList;
    }
    
    /**
     * Lists unmanaged connections created by userId, each built through populateConnectionInfo. A
     * null userId returns an empty list.
     */
    public List<ConnectionBasicInfo> fetchByUser(Long userId) throws Exception {
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        if(userId != null){
            Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
            Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
            IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
            Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
            while (userConnectionsItr.hasNext()) {
                UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
                if(connectionDetailsEntity.getIsManaged()){
                    continue;
                }
                Long versionId = null;
                Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                // The creator test shares the logged skip path with the configuration checks, so
                // rows created by other users are skipped there too.
                if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null
                        || !userId.equals(connectionDetailsEntity.getCreatedBy())) {
                    logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                } else {
                        ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                        Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                        boolean isPublic = connectedServiceEntity.getIsPublic();
                        if (isPublic) {
                        // Public rows are resolved through the catered service's link name, and
                        // the row is skipped if no connector loads for it.
                        String versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                            ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                            if(connector != null){
                            versionId = connector.getVersionId();}
                            else {
                                continue;
                            }
                        } else {
                            versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                        }
                            if (versionId != null) {
                            ConnectionBasicInfo connectionBasicInfo = populateConnectionInfo(versionId, isPublic, userConnectionMetaImpl, loginUserId, productionEnvironmentId);
                            connectionList.add(connectionBasicInfo);
                        }
                }
            }
        }    
        return connectionList;
    }
    
    /**
     * Loads the connected payment gateway names on first use and stores them in paymentGateways.
     * For example, if the first call's meta instance returns [a, b], that list is cached and later
     * calls return it without reloading. With no meta instance the field stays null, and the next
     * call tries again.
     */
    private List<String> getPaymentGateways() throws Exception {
        if (paymentGateways == null) {
            PaymentMetaInfo paymentMetaInfo = Util.getPaymentMetaInstance();
            paymentGateways = (paymentMetaInfo != null) ? paymentMetaInfo.getConnectedPaymentGateways() : null;
        }
        return paymentGateways;
    }
    
    /**
     * Returns the display names of all stored connections in iterator order, with no filter on
     * visibility, status, type or managed flag. Duplicates are kept, and rows without a details
     * entity are skipped.
     */
    public List<String> fetchAllConnectionNames() throws Exception {
        IEClientUserMetaInfo userMetaInfo = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> connectionsIterator = userMetaInfo.getAllConnections();
        List<String> displayNameList = new ArrayList<String>();
        while(connectionsIterator.hasNext()){
        UserConnectionMeta userConnectionMeta = connectionsIterator.next();
         Connection_Details connectionDetails = userConnectionMeta.getConnectionDetailsEntity();
        if(connectionDetails !=null){
         displayNameList.add(connectionDetails.getConnectionName());
        }
        }
        return displayNameList;
    }
    
    @Override
    public List<ConnectionBasicInfo> fetchByStaleAuthorizedUsers() throws Exception{
        
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        IEClientUserInfo userInfo = IEClientFactory.getInstance().getClientUserInfo();
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
        Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
        HashSet<Long> activeUserIds = new HashSet();
        HashSet<Long> inActiveUserIds = new HashSet();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            if (connectionDetailsEntity.getVisible()) {
                Iterator<Connection_Environment> connectionEnvironmentEntities = userConnectionMetaImpl.getConnectionEnvironmentEntities();
                boolean hasStaleUser = false;
                while (connectionEnvironmentEntities.hasNext()) {
                    Connection_Environment connectionEnvironmentEntity = connectionEnvironmentEntities.next();
                    Long primaryUserId = connectionEnvironmentEntity.getPrimaryConnectedUser();
                    if (primaryUserId == null) {
                        continue;
                    }
                    else if (!activeUserIds.contains(primaryUserId) && (inActiveUserIds.contains(primaryUserId) || !userInfo.isActive(primaryUserId))) {
                        hasStaleUser = true;
                        inActiveUserIds.add(primaryUserId);
                        // Scanning stops at the first stale environment, so the users of later
                        // environments are not recorded in either set.
                        break;
                    }
                    // Reached only for users judged active, either from the set or from a fresh
                    // isActive call.
                    activeUserIds.add(primaryUserId);
                }
                if (hasStaleUser) {
                    Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                    if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
                        ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                        Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                        boolean isPublic = connectedServiceEntity.getIsPublic();
                        Long versionId = null;
                        String versionLinkName = null;
                        if (isPublic) {
                            if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                                versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                                ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                                if (connector != null) {
                                    versionId = connector.getVersionId();
                                } else {
                                    continue;
                                }
                            } else {
                                versionId = connectedServiceEntity.getVersionId();
                            }
                        } else {
                            versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                        }
                        if (versionId == null) {
                            continue;
                        }
                        ConnectionBasicInfo connectionBasicInfo = populateConnectionInfo(versionId, isPublic, userConnectionMetaImpl, loginUserId, productionEnvironmentId);
                        // Connections that are not connected are dropped, even when they have a
                        // stale primary user.
                        if (connectionBasicInfo.isConnected()) {
                            connectionList.add(connectionBasicInfo);
                        }
                    }
                }
            }
        }
        return connectionList;
    }
    
     @Override
    public List<ConnectionBasicInfo> fetchByPrimaryAuthorizedUser(Long userId) throws Exception{
        
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
        Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            if (connectionDetailsEntity.getVisible()) {
                Iterator<Connection_Environment> connectionEnvironmentEntities = userConnectionMetaImpl.getConnectionEnvironmentEntities();
                boolean hasPrimaryUser = false;
                while (connectionEnvironmentEntities.hasNext()) {
                    Connection_Environment connectionEnvironmentEntity = connectionEnvironmentEntities.next();
                    Long primaryUserId = connectionEnvironmentEntity.getPrimaryConnectedUser();
                    // The loop stops at the first environment whose primary user matches, since
                    // one match is enough to include the connection.
                    if (primaryUserId != null && userId.equals(primaryUserId)) {
                        hasPrimaryUser = true;
                        break;
                    }
                }
                if (hasPrimaryUser) {
                    Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                    if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
                        ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                        Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                        boolean isPublic = connectedServiceEntity.getIsPublic();
                        Long versionId = null;
                        String versionLinkName = null;
                        if (isPublic) {
                            if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                                versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                                ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                                if (connector != null) {
                                    versionId = connector.getVersionId();
                                } else {
                                    continue;
                                }
                            } else {
                                versionId = connectedServiceEntity.getVersionId();
                            }
                        } else {
                            versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                        }
                        if (versionId == null) {
                            continue;
                        }
                        ConnectionBasicInfo connectionBasicInfo = populateConnectionInfo(versionId, isPublic, userConnectionMetaImpl, loginUserId, productionEnvironmentId);
                        // The connected flag set by populateConnectionInfo decides inclusion, so a
                        // matching connection whose authorization is inactive is omitted.
                        if(connectionBasicInfo.isConnected()){
                        connectionList.add(connectionBasicInfo);}
                    }
                }
            }
        }
        return connectionList;
    }
    
     /**
      * Like fetchAll but without the visibility filter, so hidden and managed connections are
      * included as long as their version resolves.
      */
     public List<ConnectionBasicInfo> fetchAllConnections() throws Exception {
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
        Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            Long versionId = null;
            Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
            if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
            }
            else {
                ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                boolean isPublic = connectedServiceEntity.getIsPublic();
                String versionLinkName = null;
                if (isPublic) {
                    if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                        versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                        ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                        if (connector != null) {
                            versionId = connector.getVersionId();
                        } else {
                            continue;
                        }
                    } else {
                        versionId = connectedServiceEntity.getVersionId();
                    }
                } else {
                    versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                }
                if (versionId == null) {
                    continue;
                }
                connectionList.add(populateConnectionInfo(versionId, isPublic, userConnectionMetaImpl, loginUserId, productionEnvironmentId));
            }
        }
        return connectionList;
    }
    
    @Override
     public JSONObject fetchByConnectorGroupByType(Long connectorId, IntegrationContext.ContextVariant context, String actionLinkName) throws Exception{
        
        JSONObject connectionObj = new JSONObject();
        List<ConnectionBasicInfo> connectionsList =  fetchByConnectorAndPermission(connectorId, actionLinkName);
        if(connectionsList.size()> 0){
          for(ConnectionBasicInfo connectionBasicInfo :connectionsList){
              if(ConnectionUtil.isEnvBasedConnectionAllowed(connectionBasicInfo, context)){
                  JSONArray conArr;
                  if(connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name()) == null){
                     conArr = new JSONArray();
                     conArr.put(connectionBasicInfo.getJSON(true));
                  }else{
                      conArr = connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name());
                      conArr.put(connectionBasicInfo.getJSON(true));
                  }
                  connectionObj.put(connectionBasicInfo.getConnectionType().name(), conArr);
              }
          }
        }
         return connectionObj;
    }

    /**
     * Lists unmanaged, non-DEFAULT public connections whose resolved version equals connectorId.
     * When the connector is scoped, a connection must also have a connector configuration for
     * actionLinkName. The flags come only from the isConnected field of production-environment
     * authorizations. Afterwards, if the connector is default, belongs to a SystemService and no
     * SYSTEM connection was listed, a system connection is created when ZCConnection.getInstance
     * finds none.
     */
    private List<ConnectionBasicInfo> fetchByConnectorAndPermission(Long connectorId, String actionLinkName) throws Exception {
        List<ConnectionBasicInfo> connectionList = new ArrayList();
        Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
        boolean systemConnectionPresent = false;
        // Loaded directly rather than through getConnector, so a failed lookup propagates as an
        // exception instead of producing an empty list.
        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorId);
        boolean isScoped = connector.getIsScoped();
        IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
        Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
        Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
        while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
            if(connectionDetailsEntity.getIsManaged()){
                continue;
            }
            if(ZCConnection.ConnectionType.DEFAULT.getValue() == connectionDetailsEntity.getType()){
                   continue;
             }
            Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
            if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
            } else {
                ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
                ZCConnector connectorInstance = null;
                Long versionId = null;
                String versionLinkName = null;
                // Private connections have no branch here, so they are never listed by this
                // method.
                if (connectedServiceEntity.getIsPublic()) {
                    if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                        versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                        connectorInstance = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                        if (versionLinkName != null && connectorInstance != null) {
                            versionId = connectorInstance.getVersionId();
                        } else {
                            continue;
                        }
                    } else {
                        versionId = connectedServiceEntity.getVersionId();
                    }

                    if (versionId != null && versionId.equals(connectorId)){
                        ConnectorConfigMeta connectorMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                        // A null configuration for actionLinkName means the connection has none
                        // for that action; this excludes the connection only when the connector is
                        // scoped.
                        if((connectorMetaImpl.getConnectorConfiguration(actionLinkName))== null && isScoped){
                            continue;
                        }
                            ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
                            connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
                            connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
                            connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
                            connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
                            connectionBasicInfo.setServiceVersionId(connectorId);
                            connectionBasicInfo.setPublic(true);
                            connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
                            connectionBasicInfo.setEnvironmentType(ZCConnection.ZCEnvironmentType.fromValue(connectionDetailsEntity.getEnvType()));
                            connectionBasicInfo.setPrimaryAccountLinked(false);
                            connectionBasicInfo.setUserAccess(connectionDetailsEntity.getUserAccess());
                            Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
                            if (connectionDetailsEntity.getUserAccess()) {
                                if (connectionEnvironmentEntity != null) {
                                    if (connectionEnvironmentEntity.getPrimaryConnectedUser() != null) {
                                        Long primaryUserAuthId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, connectionEnvironmentEntity.getPrimaryConnectedUser());
                                        if (primaryUserAuthId != null) {
                                            Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(primaryUserAuthId);
                                            // Only isConnected decides the primary-account flag
                                            // here; the authorization status is not compared with
                                            // ACTIVE.
                                            connectionBasicInfo.setPrimaryAccountLinked(connectionAuth.getIsConnected());
                                        }
                                    }
                                }
                                Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
                                if(authId != null){
                                    Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
                                    connectionBasicInfo.setConnected(connectionAuth.getIsConnected());
                                }
                            } else if(connectionEnvironmentEntity != null){
                                ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
                                Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
                                if (itr.hasNext()) {
                                    Long authID = itr.next().getAuthorizationId();
                                    Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID);
                                    connectionBasicInfo.setConnected(connectionAuth.getIsConnected());
                                } else {
                                    connectionBasicInfo.setConnected(false);
                                }
                            }    
                            if (ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType()) {
                                systemConnectionPresent = true;
                            }
                            connectionList.add(connectionBasicInfo);
                        }
                    }
                }
            }
        
         Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getServiceLinkName());
                // For example, a default connector of a SystemService with only USER connections
                // listed enters this block; if a SYSTEM connection is in the list, the block is
                // skipped.
                if(systemService != null && connector.isDefault() && !systemConnectionPresent){
                    ZCConnection connection = ZCConnection.getInstance(systemService);
                    // A system connection that already exists is not appended; only the one
                    // obtained through createIfNotExist is added to the result.
                    if (connection == null) {
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, connector.getServiceId()));
                    Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
                    connection = ZCConnection.getInstance(connectionId);
                   ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
                   connectionBasicInfo.setConnectionId(connection.getConnectionId());
                   connectionBasicInfo.setDisplayName(connection.getDisplayName());
                   connectionBasicInfo.setLinkName(connection.getConnectionLinkName());
                   connectionBasicInfo.setConnectionStatus(connection.getStatus());
                   connectionBasicInfo.setServiceVersionId(connection.getConnector().getVersionId());
                   connectionBasicInfo.setPublic(true);
                   connectionBasicInfo.setConnectionType(connection.getType());
                   connectionBasicInfo.setEnvironmentType(connection.getEnvironmentType());
                   connectionBasicInfo.setConnected(connection.isConnected());
                   connectionList.add(connectionBasicInfo);
            }
                }
        return connectionList;
    }

}
