/*
 * Lists and describes the integration connections an application may use, reading connection
 * metadata from the MetaManagerBean instance and filtering it by the Application_Connection rows
 * that allow access for the app. The constructor settles which app id, environment ids and
 * deployment type apply, and each method that walks all connections first calls
 * getAppConnectionIds to get the allowed ids. Each connection is resolved to a connector: public
 * ones by catered link name or version id, private ones by user connector id. A connection is
 * skipped when that lookup fails. Matches come back as JSON or as ConnectionBasicInfo built by
 * populateConnectionInfo, and the service and connector lookups can create a missing system
 * connection and grant it to the base app.
 */
package com.zoho.creator.ipaas.dao.appconnection;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.dao.connection.ZCUserConnections;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation class for {@link ZCConnections} to fetch all the connections under the app(dev,prod).
 */
public class ZCAppConnections extends ZCConnections {
    
    private static Logger logger = Logger.getLogger(ZCAppConnections.class.getName());
    /**
     * Id of the base app. An environment app maps to its base app; any other app, or a failed
     * lookup, uses the given id.
     */
    private long baseAppId;
    /**
     * Set only for an environment app, otherwise it keeps the long default of zero.
     * getAppConnectionIds uses it in place of baseAppId when
     * PlatformUtil.isC6DeveloperZoneAccount() is true.
     */
    private long currentAppId;
    /**
     * Environment against which populateConnectionInfo checks authorizations of connections whose
     * environment type is ALL.
     */
    private Long currentEnvironmentId = null;
    /**
     * Environment against which populateConnectionInfo checks authorizations for every other
     * environment type.
     */
    private Long productionEnvironmentId = null;
    /**
     * HYBRID only when the app is an environment app whose base app has hybrid deployment enabled;
     * null otherwise, and passed as is to the context listing.
     */
    private ZCConnector.DeploymentType deploymentType = null;

    /**
     * Resolves the app ids and deployment type first, then both environment ids. A failure in the
     * first part is logged and baseAppId falls back to appId. appId must be non-null, since
     * longValue() is called on it outside the try.
     */
    public ZCAppConnections(Long appId) {

        try {

            // To get base app id irrespective of Dev or Live
            if (EnvironmentUtil.isEnvironmentApp(appId)) {
                baseAppId = EnvironmentUtil.getBaseAppID(appId);
                currentAppId = appId; //Application id for which connection is configured.
                // Checked against the base app, so an environment app takes on its base app's
                // hybrid setting.
                if (HDUtil.isAppHybridDeploymentEnabled(baseAppId)) {
                    deploymentType = ZCConnector.DeploymentType.HYBRID;
                }
            } else {
                // For base app
                baseAppId = appId;
            }
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "#ZCUserConnections :: exception while populating base appId:: {0}", exception);
            // Only baseAppId is reset here; currentAppId and deploymentType keep whatever was set
            // before the exception.
            baseAppId = appId;
        }

        // These environment lookups sit outside the try, so nothing thrown by them is caught by
        // the constructor.
        currentEnvironmentId = com.zoho.creator.ipaas.util.EnvironmentUtil
                .getCurrentEnvironmentId(appId.longValue());
        productionEnvironmentId = com.zoho.creator.ipaas.util.EnvironmentUtil.getProductionEnvironmentId();

    }

    /**
     * Builds an object with keys USER and SYSTEM, each an array of visible, enabled, allowed
     * connections of that type. Both keys are always present. With no allowed ids both arrays are
     * empty and the connection metadata is not read.
     */
    public JSONObject fetchActiveConnectionNames() throws Exception {

        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();

        // Read once per call; every connection below is checked against this list.
        List<Long> allowedConnectionIds = getAppConnectionIds(mmbImpl);

        JSONObject connectionsList = new JSONObject();
        JSONArray systemConnections = new JSONArray();
        JSONArray userConnections = new JSONArray();

        if (!allowedConnectionIds.isEmpty()) {

            // Walks every connection in the metadata store, then narrows to this app by allowed
            // id.
            Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();

            while (userConnectionsItr.hasNext()) {

                JSONObject connection = new JSONObject();

                UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

                // Visibility and ENABLED status are checked before the allowed-id lookup, and both
                // must hold.
                if (connectionDetailsEntity.getVisible()
                        && connectionDetailsEntity.getStatus().equals(ZCConnection.ConnectionStatus.ENABLED.getValue())) {

                    Long connectionId = connectionDetailsEntity.getConnectionId();

                    // Only connections granted to this app through an allowed
                    // Application_Connection row get past this check.
                    if (allowedConnectionIds.contains(connectionId)) {

                        Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();

                        // A connection without a connector configuration is still listed, but with
                        // only display_name and link_name and no service or connector_type.
                        if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {

                            ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                            Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();

                            boolean isPublic = connectedServiceEntity.getIsPublic();
                            String connectorLinkName = null;
                            ZCConnector connector = null;
                            // Public connectors resolve through the catered service's link name
                            // when there is one, else through the connected service's version id.
                            // Private ones resolve through the user connector id.
                            if (isPublic) {

                                if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                                    connectorLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                                    connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
                                    // Any continue in this block drops the connection from both
                                    // arrays, and the partly built object is discarded.
                                    if (connector == null || connectorLinkName == null) {
                                        //Skip if the catered connected service is not available.
                                        continue;
                                    }
                                } else {
                                    connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, connectedServiceEntity.getVersionId());
                                    if (connector == null) {
                                        //Skip if the connected service is not available.
                                        continue;
                                    }
                                }
                                // The hard-deprecated check follows the if/else, so it applies to
                                // both public routes.
                                if (connector.isHardDeprecated()) {
                                    //If version is hard deprecated then also skip it.
                                    continue;
                                }

                                // The reported service is the resolved connector's own link name,
                                // replacing the catered link name read above.
                                connectorLinkName = connector.getLinkName();
                            } else {
                                connector = getConnector(ZCIntegService.ProvisionType.PRIVATE, connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId());

                                if (connector == null) {
                                    //Skip if the custom connector could not be fetched.
                                    continue;
                                }
                                connectorLinkName = connector.getLinkName();
                            }

                            connection.put("service", connectorLinkName);
                            // built_in for public connectors, custom for private ones.
                            connection.put("connector_type", isPublic ? "built_in" : "custom");
                        }

                        connection.put("display_name", connectionDetailsEntity.getConnectionName());
                        connection.put("link_name", connectionDetailsEntity.getLinkName());

                        // Types are compared by int value. A connection of any other type, DEFAULT
                        // for example, is built but added to neither array.
                        if (ZCConnection.ConnectionType.USER.getValue() == connectionDetailsEntity.getType().intValue()) {
                            userConnections.put(connection);
                        } else if (ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
                            systemConnections.put(connection);
                        }
                    }
                }
            }
        }

        // Keys are the enum constant names, so the object always has exactly the keys USER and
        // SYSTEM.
        connectionsList.put(ZCConnection.ConnectionType.USER.name(), userConnections);
        connectionsList.put(ZCConnection.ConnectionType.SYSTEM.name(), systemConnections);
        return connectionsList;
    }

    /**
     * Returns null instead of throwing when the lookup by link name fails. Only the link name is
     * logged, not the exception. Callers treat null as a reason to skip the connection.
     */
    private ZCConnector getConnector(ZCIntegService.ProvisionType provisionType, String versionLinkName) {

        ZCConnector connector = null;

        try {
            connector = ZCConnector.getInstance(provisionType, versionLinkName);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "#ZCAppConnections :: Exception while fetching connector instance for {0}", new Object[]{versionLinkName});
        }
        return connector;
    }

    /**
     * Same as the link-name overload, but the lookup is by version id.
     */
    private ZCConnector getConnector(ZCIntegService.ProvisionType provisionType, Long versionId) {
        ZCConnector connector = null;

        try {
            connector = ZCConnector.getInstance(provisionType, versionId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "#ZCAppConnections :: Exception while fetching connector instance for {0}", new Object[]{versionId});
        }
        return connector;
    }

    /**
     * Lists allowed, visible, enabled connections whose connector is private or is the one
     * built-in connector named in the filter below. Each entry has connection_type, connection_id,
     * link_name and display_name. Returns an empty array when no ids are allowed.
     */
    public JSONArray fetchOtherConnections() throws Exception {

        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();

        List<Long> allowedConnectionIds = getAppConnectionIds(mmbImpl);

        JSONArray connectionsList = new JSONArray();

        if (!allowedConnectionIds.isEmpty()) {

            Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();

            while (userConnectionsItr.hasNext()) {

                UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

                if (allowedConnectionIds.contains(connectionDetailsEntity.getConnectionId())
                        && (connectionDetailsEntity.getVisible())
                        && connectionDetailsEntity.getStatus().equals(ZCConnection.ConnectionStatus.ENABLED.getValue())) {

                    Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                    // Connections without a connector configuration are logged and skipped here,
                    // whereas fetchActiveConnectionNames still lists them.
                    if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                        logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                        continue;
                    }

                    // The meta manager's getConnector returns configuration metadata for the
                    // config id, not a ZCConnector.
                    ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                    Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();

                    boolean isPublic = connectedServiceEntity.getIsPublic();

                    String versionLinkName = null;
                    ZCConnector connector = null;
                    // These three branches only produce a link name. The connector used by the
                    // filter is fetched again by that link name after the branches.
                    if (isPublic && connectorConfigMetaImpl.getCateredConnectedServiceEntity() == null) {
                        // Without a catered service, the connector is resolved by the connected
                        // service's version id.
                        connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, connectedServiceEntity.getVersionId());
                        if (connector == null) {
                            continue;
                        }
                        versionLinkName = connector.getLinkName();
                    } else if (isPublic) {
                        // No lookup happens in this branch. A null or unknown catered link name is
                        // caught when the lookup after the branches returns null.
                        versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                    } else {
                        connector = getConnector(ZCIntegService.ProvisionType.PRIVATE, connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId());
                        if (connector == null) {
                            //Skip if the custom connector could not be fetched.
                            continue;
                        }
                        versionLinkName = connector.getLinkName();
                    }
                    // Every connection that reaches the filter was resolved by link name, with a
                    // provision type that matches isPublic. Example: a public connection with
                    // catered link name L gets getConnector(PUBLIC, L), and a private one gets
                    // getConnector(PRIVATE, its user connector's link name).
                    connector = isPublic ? getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName) : getConnector(ZCIntegService.ProvisionType.PRIVATE, versionLinkName);

                    if (connector == null) {
                        continue;
                    }

                    // Private connectors always pass. A public one passes only when its link name
                    // equals the literal in this condition.
                    if (connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE || connector.getLinkName().equals("zoho_oauth")) {

                        JSONObject connectionJSON = new JSONObject();
                        // connection_type is the raw type value from Connection_Details, not the
                        // enum name used as a key by fetchActiveConnectionNames.
                        connectionJSON.put("connection_type", connectionDetailsEntity.getType());
                        connectionJSON.put("connection_id", connectionDetailsEntity.getConnectionId());
                        connectionJSON.put("link_name", connectionDetailsEntity.getLinkName());
                        connectionJSON.put("display_name", connectionDetailsEntity.getConnectionName());
                        connectionsList.put(connectionJSON);
                    }
                }
            }
        }

        return connectionsList;

    }

    /**
     * Gets the services for the context, filtered by this app's deploymentType, then returns the
     * allowed connections that use any of their versions.
     */
    public List<ConnectionBasicInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {

        List<ServiceInfo> servicesList = ConnectorUtil.fetchByContextForComponentListing(context, deploymentType);

        return fetchByServiceVersions(servicesList);
    }

    @Override
    public List<ConnectionBasicInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {

        // Like fetchByContext but narrowed by category. The deploymentType field is not passed to
        // this service lookup.
        List<ServiceInfo> servicesList = ConnectorUtil.fetchByCategoryPerContextForComponentListing(context, category);

        return fetchByServiceVersions(servicesList);
    }

    /**
     * To fetch all hybrid unsupported connections.
     * 
     * @return connection ids
     * @throws Exception
     */
    public List<Long> fetchUnsupportedConnectionsOfHybridApp() throws Exception {

        // Reads every Application_Connection row of the base app, allowed or not. It keeps the ids
        // whose connector deployment type is anything other than HYBRID, null included.
        List<Long> connectionIds = new ArrayList<>();
        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();

        BeanPredicate predicate = Application_Connection.applicationIdEqual(baseAppId);
        // Uses baseAppId even in the case where getAppConnectionIds would use currentAppId.
        Iterator<Application_Connection> appConnectionIterator = mmbImpl.getAccount().getAppConnectionEntities(predicate);

        while (appConnectionIterator.hasNext()) {

            Long connectionId = appConnectionIterator.next().getConnenctionId();
            // Exceptions from the connection or connector lookup are not caught and leave the
            // method.
            ZCConnection connectionInstance = ZCConnection.getInstance(connectionId);

            if (connectionInstance.getConnector().getDeploymentType() != ZCConnector.DeploymentType.HYBRID) {
                connectionIds.add(connectionId);
            }
        }

        return connectionIds;
    }

    /**
     * Collects connection ids from one app's Application_Connection rows that have the isAllowed
     * flag set. The app is currentAppId when PlatformUtil.isC6DeveloperZoneAccount() is true,
     * baseAppId otherwise. Each method that walks all connections uses this list as its gate.
     */
    private List<Long> getAppConnectionIds(MetaManagerBean mmbImpl) throws Exception {

        List<Long> connectionIds = new ArrayList<>();

        BeanPredicate predicate = Application_Connection.applicationIdEqual((PlatformUtil.isC6DeveloperZoneAccount()) ? currentAppId : baseAppId);

        Iterator<Application_Connection> appConnectionIterator = mmbImpl.getAccount().getAppConnectionEntities(predicate);

        while (appConnectionIterator.hasNext()) {

            Application_Connection appConnection = appConnectionIterator.next();

            if (appConnection.getIsAllowed()) { //connection have given access to current app.
                connectionIds.add(appConnection.getConnenctionId());
            }
        }

        return connectionIds;
    }

    /**
     * Connections of the Application_Connection rows matching the predicate, each with only the
     * connection id set.
     */
    @Override
    public List<ConnectionBasicInfo> fetchByCriteria(BeanPredicate predicate) throws Exception {
        List<ConnectionBasicInfo> connectionBasicInfos = new ArrayList<>();
        // The caller's predicate is used as is, with no isAllowed check and no app id added.
        Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
        while (appConnectionIterator.hasNext()) {
            ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
            connectionBasicInfo.setConnectionId(appConnectionIterator.next().getConnenctionId());
            connectionBasicInfos.add(connectionBasicInfo);
        }
        return connectionBasicInfos;
    }

    /**
     * Returns one ConnectionBasicInfo per allowed connection id, with only the id set; the list is
     * empty when none are allowed.
     */
    public List<ConnectionBasicInfo> fetchAll() throws Exception {

        List<ConnectionBasicInfo> connectionBasicInfos = new ArrayList<>();

        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();

        List<Long> allowConnectionIds = getAppConnectionIds(mmbImpl);

        if (!allowConnectionIds.isEmpty()) {
            for (Long connectionId : allowConnectionIds) {

                ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
                connectionBasicInfo.setConnectionId(connectionId);
                connectionBasicInfos.add(connectionBasicInfo);
            }
        }

        return connectionBasicInfos;
    }

    /**
     * First turns the services into a list of version ids, then keeps allowed connections whose
     * own resolved version id is in that list. Each kept connection is described by
     * populateConnectionInfo. Unlike the name listings, visibility and status are not checked
     * here.
     */
    private List<ConnectionBasicInfo> fetchByServiceVersions(List<ServiceInfo> servicesList) throws Exception {

        List<ConnectionBasicInfo> connectionList = new ArrayList<>();

        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();

        List<Long> allowConnectionIds = getAppConnectionIds(mmbImpl);

        List<Long> versionIds = new ArrayList<>();

        //Filtering the services, so that we have only version ids.
        for (int i = 0; i < servicesList.size(); i++) {

            ServiceInfo serviceInfo = servicesList.get(i);

            Map<String, String> versionIdMap = serviceInfo.getVersionLinkNameMap();

            // Add connection version id if any.
            if (versionIdMap.size() > 1) {

                for (Map.Entry<String, String> versionMap : versionIdMap.entrySet()) {

                    String versionLinkName = versionMap.getKey();

                    // Keys that cannot be resolved are skipped, so such a service may add fewer
                    // ids than it has entries.
                    ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
                    if (connector == null) {
                        continue;
                    }

                    versionIds.add(connector.getVersionId());
                }
            } else {
                versionIds.add(serviceInfo.getCurrentVersionId());
            }
        }

        // If either list is empty, the result is empty and the gateway and user lookups below are
        // skipped.
        if (!versionIds.isEmpty() && !allowConnectionIds.isEmpty()) {

            Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();

            // The gateway list is fetched once per call and shared by every populateConnectionInfo
            // call in the loop.
            List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();
            // The login user's id is resolved once per call; populateConnectionInfo uses it to
            // find that user's own authorization.
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

            while (userConnectionsItr.hasNext()) {

                UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

                Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();

                if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                    logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                    continue;
                }

                ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();

                boolean isPublic = connectedServiceEntity.getIsPublic();
                Long versionId = null;
                // The version id used for matching is the catered connector's version id, else the
                // connected service's version id. For a private connection it is the user
                // connector id.
                if (isPublic) {

                    if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {

                        String versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                        ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);

                        if (versionLinkName == null || connector == null) {
                            //Skip if the catered connected service is not available.
                            continue;
                        }

                        versionId = connector.getVersionId();
                    } else {
                        versionId = connectedServiceEntity.getVersionId();
                    }
                } else {
                    versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                }

                // Reached when a public connection has no connected-service version id, or a
                // private one has no user connector id.
                if (versionId == null) {
                    //Version ID of the connection is null, skip the connection.
                    continue;
                }

                Long connectionId = connectionDetailsEntity.getConnectionId();

                // Both the version match and the allowed check must hold. DEFAULT connections are
                // not excluded here, unlike in the service lookup.
                if (versionIds.contains(versionId) && allowConnectionIds.contains(connectionId)) {

                    connectionList.add(populateConnectionInfo(versionId, isPublic, loginUserId, userConnectionMetaImpl, paymentGateways));
                }
            }
        }

        return connectionList;
    }

    /**
     * Lists allowed, non-DEFAULT connections for the service, leaving hard-deprecated versions
     * out.
     */
    public List<ConnectionBasicInfo> fetchByService(Long serviceId) throws Exception {
        return fetchByServiceForServiceId(serviceId, false);
    }

    /**
     * Same as fetchByService, but hard-deprecated versions still count.
     */
    public List<ConnectionBasicInfo> fetchByServiceWithDeprecatedConnections(Long serviceId) throws Exception {
        return fetchByServiceForServiceId(serviceId, true);
    }
    
    /**
     * Matches allowed, non-DEFAULT connections against the public service's version ids. If none
     * match and no system connection exists for the service, it creates one when the service maps
     * to a SystemService and grants it to the base app. A null serviceId gives an empty list with
     * no lookups.
     */
    private List<ConnectionBasicInfo> fetchByServiceForServiceId(Long serviceId, boolean includeDeprecatedConnections) throws Exception {

        List<ConnectionBasicInfo> connectionList = new ArrayList<>();

        //Fetch all the connections under the service id which are associated with this componet.
        if (serviceId != null) {

            ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId);
            List<Long> versionIds = zcIntegService.getAllVersionIds();

            if (versionIds != null && versionIds.size() > 0) {

                // An explicit iterator is used so that remove() can drop versions from versionIds
                // during the walk.
                Iterator<Long> versionIdIter = versionIds.iterator();

                while (versionIdIter.hasNext()) {
                    ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionIdIter.next());

                    // A version whose connector cannot be fetched stays in the list, because only
                    // a resolved connector can be checked for deprecation.
                    if (connector == null) {
                        continue;
                    }

                    // Example: with versions 1, 2 and 3 and version 2 hard-deprecated, only 1 and
                    // 3 remain, unless includeDeprecatedConnections is true.
                    if (!includeDeprecatedConnections && connector.isHardDeprecated()) {
                        versionIdIter.remove();
                    }
                }

                boolean systemConnectionPresent = false;

                MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();

                // Read after the version list is trimmed. If it is empty, the loop is skipped but
                // the system-connection fallback below still runs.
                List<Long> allowConnectionIds = getAppConnectionIds(mmbImpl);

                if (!allowConnectionIds.isEmpty()) {

                    Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();

                    List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();
                    Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

                    while (userConnectionsItr.hasNext()) {

                        UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                        Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

                        Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();

                        if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                            logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                            continue;
                        }

                        ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                        Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();

                        boolean isPublic = connectedServiceEntity.getIsPublic();
                        String versionLinkName = null;
                        Long versionId = null;
                        // Resolved as in fetchByServiceVersions. A private connection's user
                        // connector id is compared with the public service's version ids.
                        if (isPublic) {

                            if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {

                                versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                                ZCConnector connector = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);

                                if (versionLinkName == null || connector == null) {
                                    //Skip if the catered connected service is not available.
                                    continue;
                                }

                                versionId = connector.getVersionId();
                            } else {
                                versionId = connectedServiceEntity.getVersionId();
                            }
                        } else {
                            versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
                        }

                        if (versionId == null) {
                            //Version ID of the connection is null, skip the connection.
                            continue;
                        }

                        Long connectionId = connectionDetailsEntity.getConnectionId();

                        // DEFAULT connections are left out, so an allowed connection of any other
                        // type on a remaining version is kept.
                        if (versionIds.contains(versionId) && allowConnectionIds.contains(connectionId) && ZCConnection.ConnectionType.DEFAULT.getValue() != connectionDetailsEntity.getType().intValue()) {

                            connectionList.add(populateConnectionInfo(versionId, isPublic, loginUserId, userConnectionMetaImpl, paymentGateways));

                            // Records that a system connection is among the matches.
                            if (ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
                                systemConnectionPresent = true;
                            }

                        }
                    }
                }

                // An empty list already implies the flag is still false, since the flag is set
                // only after an add. The last condition asks ConnectionUtil whether a system
                // connection exists for the service; creation goes ahead only when it says no.
                if (connectionList.isEmpty() && systemConnectionPresent == false && (!ConnectionUtil.checkIfSystemConnectionExistForService(zcIntegService))) {
                    String serviceLinkName = zcIntegService.getServiceLinkName();
                    // Only services with a SystemService constant get a created connection. For
                    // any other service the empty list is returned.
                    Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
                    if (systemService != null) {
                        ConnectionInfo connectionInfo = new ConnectionInfo();
                        connectionInfo.setIntegService(zcIntegService);
                        // createIfNotExist returns the id of the connection to use, which is then
                        // loaded to fill the result.
                        Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
                        ZCConnection connection = ZCConnection.getInstance(connectionId);

                        ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
                        connectionBasicInfo.setConnectionId(connection.getConnectionId());
                        connectionBasicInfo.setDisplayName(connection.getDisplayName());
                        connectionBasicInfo.setLinkName(connection.getConnectionLinkName());
                        connectionBasicInfo.setConnectionStatus(connection.getStatus());
                        connectionBasicInfo.setServiceVersionId(connection.getConnector().getVersionId());
                        connectionBasicInfo.setConnectionType(connection.getType());
                        // Marked public. Its version id comes from the loaded connection's
                        // connector, not from the matched version list.
                        connectionBasicInfo.setPublic(true);
                        connectionBasicInfo.setConnected(connection.isConnected());
                        connectionBasicInfo.setEnvironmentType(connection.getEnvironmentType());

                        // Grants access for the base app, addressed by its app link name, with the
                        // flag set to true.
                        ConnectionReferenceUtil.toggleConnectionAccess(connectionId, AppCreatorUtil.getAppLinkName(Long.valueOf(baseAppId)), true);

                        connectionList.add(connectionBasicInfo);
                    }
                }
            }
        }
        return connectionList;
    }

    /**
     * Fills the fields taken straight from Connection_Details, then sets connected and
     * primaryAccountLinked from authorization records. Both flags start false and stay false
     * unless a check below sets them. Any exception during those checks is logged, and the partly
     * filled info is still returned.
     */
    private ConnectionBasicInfo populateConnectionInfo(Long connectedVersionId, boolean isPublic, Long loginUserId, UserConnectionMeta userConnectionMetaImpl, List<String> paymentGateways) throws Exception {

        Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

        ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
        connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
        connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
        connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
        connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
        connectionBasicInfo.setServiceVersionId(connectedVersionId);
        connectionBasicInfo.setPublic(isPublic);
        connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
        connectionBasicInfo.setConnected(false);
        connectionBasicInfo.setPrimaryAccountLinked(false);
        connectionBasicInfo.setUserAccess(connectionDetailsEntity.getUserAccess());
        connectionBasicInfo.setEnvironmentType(ZCConnection.ZCEnvironmentType.fromValue(connectionDetailsEntity.getEnvType()));

        // getConnector returns null on failure rather than throwing. The connector is read only in
        // the payment branch.
        ZCConnector connector = getConnector(isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, connectedVersionId);

        try {
            // Connections of environment type ALL are checked against the current environment; all
            // others are checked against the production environment.
            if (connectionDetailsEntity.getEnvType().intValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
                // With user access, each user authorizes separately. The primary connected user's
                // authorization sets primaryAccountLinked, and the login user's sets connected.
                if (connectionDetailsEntity.getUserAccess()) {

                    Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(currentEnvironmentId);

                    if (connectionEnvironmentEntity != null && connectionEnvironmentEntity.getPrimaryConnectedUser() != null) {

                        Long primaryUserAuthId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(currentEnvironmentId, connectionEnvironmentEntity.getPrimaryConnectedUser());

                        if (primaryUserAuthId != null) {

                            Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(primaryUserAuthId);
                            // An authorization counts only when its status is ACTIVE and its
                            // connected flag is set; either one alone gives false.
                            connectionBasicInfo.setPrimaryAccountLinked(connectionAuth.getStatus().intValue() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                        }
                    }

                    // Looked up even when there is no primary user, so connected can be true while
                    // primaryAccountLinked stays false.
                    Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(currentEnvironmentId, loginUserId);

                    if (authId != null) {

                        Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
                        connectionBasicInfo.setConnected(connectionAuth.getStatus().intValue() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                    }

                } else {

                    // Without user access, one authorization serves everyone. The first record
                    // found for the environment sets both flags to the same value; with no record
                    // both stay false.
                    Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(currentEnvironmentId);
                    if (connectionEnvironmentEntity != null) {

                        //Iterator to fetch any one of the authid for this environment id
                        ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
                        // Only the first authorization is read, so the iterator's order decides
                        // which record is used.
                        Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());

                        if (itr.hasNext()) {

                            Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(itr.next().getAuthorizationId());
                            boolean isConnected = connectionAuth.getStatus().intValue() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected();

                            connectionBasicInfo.setConnected(isConnected);
                            connectionBasicInfo.setPrimaryAccountLinked(isConnected);

                        }

                    }

                }
            } else {

                if (connectionDetailsEntity.getUserAccess()) {

                    // The same split as above, but against the production environment.
                    Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);

                    if (connectionEnvironmentEntity != null && connectionEnvironmentEntity.getPrimaryConnectedUser() != null) {

                        Long primaryUserAuthId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, connectionEnvironmentEntity.getPrimaryConnectedUser());

                        if (primaryUserAuthId != null) {

                            Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(primaryUserAuthId);
                            boolean isConnected = connectionAuth.getStatus().intValue() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected();

                            connectionBasicInfo.setPrimaryAccountLinked(isConnected);
                        }
                    }

                    Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);

                    if (authId != null) {

                        Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
                        connectionBasicInfo.setConnected(connectionAuth.getStatus().intValue() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected());
                    }

                } else if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                    if (paymentGateways.contains(connector.getApiLinkName())) {
                        connectionBasicInfo.setConnected(true);
                        connectionBasicInfo.setPrimaryAccountLinked(true);
                    }
                } else {

                    // For any other non-payment connector without user access, the first
                    // authorization in the production environment sets both flags.
                    Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
                    if (connectionEnvironmentEntity != null) {

                        //Iterator to fetch any one of the authid for this environment id
                        ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
                        Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());

                        if (itr.hasNext()) {

                            Long authID = itr.next().getAuthorizationId();

                            Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID);
                            boolean isConnected = connectionAuth.getStatus().intValue() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected();

                            connectionBasicInfo.setConnected(isConnected);
                            connectionBasicInfo.setPrimaryAccountLinked(isConnected);

                        }
                    }
                }
            }
        } catch (Exception e) {

            // The log reports the version id; the exception itself is not passed to the logger.
            logger.log(Level.SEVERE, "#ZCAppConnections :: Exception while fetching connector instance for {0}", new Object[]{connectedVersionId});
        }

        return connectionBasicInfo;
    }

    /**
     * Groups fetchByService results by connection type name, keeping only those that
     * ConnectionUtil.isEnvBasedConnectionAllowed accepts for the context. Example: accepted USER
     * connections a and b and SYSTEM connection c give {USER: [a, b], SYSTEM: [c]}, in
     * fetchByService order. A type with no accepted connection has no key.
     */
    public JSONObject fetchByServiceGroupByType(Long serviceId, IntegrationContext.ContextVariant context) throws Exception {

        JSONObject connectionObj = new JSONObject();

        List<ConnectionBasicInfo> connectionsList = fetchByService(serviceId);

        for (ConnectionBasicInfo connectionBasicInfo : connectionsList) {

            //filter connection based on env
            if (ConnectionUtil.isEnvBasedConnectionAllowed(connectionBasicInfo, context)) {
                JSONArray conArr;
                // When the key exists, the existing array is appended to; putting it again under
                // the same key keeps that same array.
                if (connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name()) == null) {
                    conArr = new JSONArray();
                    conArr.put(connectionBasicInfo.getJSON(true));
                } else {
                    conArr = connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name());
                    conArr.put(connectionBasicInfo.getJSON(true));
                }
                connectionObj.put(connectionBasicInfo.getConnectionType().name(), conArr);
            }
        }
        return connectionObj;
    }

    public Long fetchSystemConnectionByService(Long serviceId) throws Exception {
        // Delegates to a new ZCUserConnections; this instance's app ids are not passed on.
        return new ZCUserConnections().fetchSystemConnectionByService(serviceId);
    }

    public Long fetchSystemConnectionByService(String serviceLinkName) throws Exception {
        // Same delegation, looked up by service link name instead of id.
        return new ZCUserConnections().fetchSystemConnectionByService(serviceLinkName);
    }

    public List<ConnectionBasicInfo> fetchByConnector(Long connectorId) throws Exception {
        return null;
    }

    public List<ConnectionBasicInfo> fetchByUser(Long userId) throws Exception {
        return null;
    }

    public List<ConnectionBasicInfo> fetchByStaleAuthorizedUsers() throws Exception {
        return null;
    }

    public List<ConnectionBasicInfo> fetchByPrimaryAuthorizedUser(Long userId) throws Exception {
        return null;
    }

    /**
     * Same grouping as fetchByServiceGroupByType, built from the connections of one connector
     * version that may run actionLinkName.
     */
    public JSONObject fetchByConnectorGroupByType(Long connectorId, IntegrationContext.ContextVariant context, String actionLinkName) throws Exception {
        JSONObject connectionObj = new JSONObject();

        List<ConnectionBasicInfo> connectionsList = fetchByConnectorAndPermission(connectorId, actionLinkName);

        for (ConnectionBasicInfo connectionBasicInfo : connectionsList) {

            //filter connection based on env
            if (ConnectionUtil.isEnvBasedConnectionAllowed(connectionBasicInfo, context)) {
                JSONArray conArr;
                if (connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name()) == null) {
                    conArr = new JSONArray();
                    conArr.put(connectionBasicInfo.getJSON(true));
                } else {
                    conArr = connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name());
                    conArr.put(connectionBasicInfo.getJSON(true));
                }
                connectionObj.put(connectionBasicInfo.getConnectionType().name(), conArr);
            }
        }
        return connectionObj;
    }

    /**
     * Treats connectorId as a public connector version id. It keeps allowed, non-DEFAULT public
     * connections resolved to that version, and for a scoped connector a connection also needs a
     * configuration for actionLinkName. Private connections are never matched. A null connectorId
     * gives an empty list.
     */
    private List<ConnectionBasicInfo> fetchByConnectorAndPermission(Long connectorId, String actionLinkName) throws Exception {

        List<ConnectionBasicInfo> connectionList = new ArrayList<>();

        //Fetch all the connections under the connector id which are associated with this componet.
        if (connectorId != null) {

            // This lookup is not wrapped like the helper lookups, so any exception from it leaves
            // the method.
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorId);
            boolean systemConnectionPresent = false;
            boolean isScoped = connector.getIsScoped();

            MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();

            List<Long> allowConnectionIds = getAppConnectionIds(mmbImpl);

            if (!allowConnectionIds.isEmpty()) {

                Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();

                List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();
                Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

                while (userConnectionsItr.hasNext()) {

                    UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                    Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

                    Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();

                    if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
                        logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
                        continue;
                    }

                    ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
                    Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();

                    Long versionId = null;
                    String versionLinkName = null;
                    // Only public connections are considered; private ones fall through without
                    // effect.
                    if (connectedServiceEntity.getIsPublic()) {

                        if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {

                            versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
                            ZCConnector connectorInstance = getConnector(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);

                            if (versionLinkName == null || connectorInstance == null) {
                                //Skip if the catered connected service is not available.
                                continue;
                            }

                            versionId = connectorInstance.getVersionId();
                        } else {
                            versionId = connectedServiceEntity.getVersionId();
                        }

                        // versionId is resolved as in the service lookups and must equal
                        // connectorId itself.
                        if (versionId != null && versionId.equals(connectorId)) {

                            Long connectionId = connectionDetailsEntity.getConnectionId();

                            // A scoped connector requires a connector configuration for
                            // actionLinkName, while an unscoped one accepts every connection.
                            // Example: under a scoped connector, a connection configured only for
                            // other actions is left out.
                            if (allowConnectionIds.contains(connectionId) && ZCConnection.ConnectionType.DEFAULT.getValue() != connectionDetailsEntity.getType().intValue() && (connectorConfigMetaImpl.getConnectorConfiguration(actionLinkName) != null || !isScoped)) {

                                connectionList.add(populateConnectionInfo(versionId, true, loginUserId, userConnectionMetaImpl, paymentGateways));

                                if (ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
                                    systemConnectionPresent = true;
                                }
                            }
                        }
                    }

                }
            }

            // The system-connection fallback runs even when no ids are allowed. It needs a default
            // connector version whose service maps to a SystemService, and no system connection
            // collected above.
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getServiceLinkName());

            if (systemService != null && connector.isDefault() == true && systemConnectionPresent == false) {

                // An existing system connection is looked up first. If one exists but was not
                // collected above, nothing is added.
                ZCConnection connection = ZCConnection.getInstance(systemService);

                if (connection == null) {

                    // Creates the connection for the connector's public service, loads it, grants
                    // it to the base app and appends it, as the service lookup does.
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
                    connectionBasicInfo.setConnectionType(connection.getType());
                    connectionBasicInfo.setPublic(true);
                    connectionBasicInfo.setConnected(connection.isConnected());
                    connectionBasicInfo.setEnvironmentType(connection.getEnvironmentType());

                    ConnectionReferenceUtil.toggleConnectionAccess(connectionId, AppCreatorUtil.getAppLinkName(Long.valueOf(baseAppId)), true);

                    connectionList.add(connectionBasicInfo);
                }
            }
        }
        return connectionList;
    }
}
