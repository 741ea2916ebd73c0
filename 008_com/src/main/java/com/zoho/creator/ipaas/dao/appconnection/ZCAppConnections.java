/*
 * Lists and describes the connections that an application may use, always scoped to the
 * application's base app. Each lookup first reads the base app's allowed connection rows through
 * getAppConnectionIds. It then walks every connection in the meta manager, resolves each
 * connection's connector version through its connector configuration, and keeps those that are
 * allowed and match the request. Matches become ConnectionBasicInfo objects in
 * populateConnectionInfo, which reads connected state under environment ids cached at
 * construction. The service lookup can also create a system connection and grant it to the app
 * when the service has none.
 */
package com.zoho.creator.ipaas.dao.appconnection;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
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
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An instance is bound to one app when it is built. The base app id, both environment ids and the
 * deployment type never change afterwards, and every fetch method shares them.
 */
public class ZCAppConnections extends ZCConnections {
  private static final Logger logger = Logger.getLogger(ZCAppConnections.class.getName());
  /**
   * For an environment app this holds the id of the base app it belongs to; otherwise it holds the
   * given id. Every allowed-connection query filters on this value, so environment copies share
   * their base app's connection grants.
   */
  private long baseAppId;
  /**
   * populateConnectionInfo reads authorization under the current environment for connections of
   * env type ALL, and under the production environment for every other env type.
   */
  private Long currentEnvironmentId = null, productionEnvironmentId = null;
  /**
   * Set to HYBRID only for an environment app whose base app has hybrid deployment enabled. In
   * every other case it stays null and is passed to the context listing as null.
   */
  private ZCConnector.DeploymentType deploymentType = null;

  public ZCAppConnections(Long appId) {
    try {
      // The base id is resolved before the hybrid check because the hybrid setting is read from
      // the base app, not from the environment copy.
      if (EnvironmentUtil.isEnvironmentApp(appId)) {
        baseAppId = EnvironmentUtil.getBaseAppID(appId);
        if (HDUtil.isAppHybridDeploymentEnabled(baseAppId)) {
          deploymentType = ZCConnector.DeploymentType.HYBRID;
        }
      }
      else {
        baseAppId = appId;
      }
    } catch (Exception exception) {
      logger.log(Level.SEVERE, "#ZCUserConnections :: exception while populating base appId:: {0}", exception);
      baseAppId = appId;
    }
    // These two lookups sit outside the try, so they run even when base-app resolution failed.
    currentEnvironmentId = com.zoho.creator.ipaas.util.EnvironmentUtil.getCurrentEnvironmentId(appId.longValue());
    productionEnvironmentId = com.zoho.creator.ipaas.util.EnvironmentUtil.getProductionEnvironmentId();
  }

  /**
   * Returns a JSON object with keys USER and SYSTEM. Each key holds an array of display_name and
   * link_name entries, plus service and connector_type entries when the connection has a connector
   * configuration. Both keys are always present and become empty arrays when the app allows no
   * connections.
   */
  public JSONObject fetchConnectionNames() throws Exception {
    MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
    List<Long> allowedConnectionIds = getAppConnectionIds(mmbImpl);

    JSONObject connectionsList = new JSONObject();
    JSONArray systemConnections = new JSONArray();
    JSONArray userConnections = new JSONArray();

    // When the app allows no connection, the walk over every connection is skipped because nothing
    // could match.
    if (allowedConnectionIds.isEmpty() == false) {

      Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();

      while (userConnectionsItr.hasNext()) {
        // A fresh object is built for each connection but is added to an array only if every
        // filter below passes.
        JSONObject connection = new JSONObject();
        UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
        Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

        // Only visible connections whose stored status value equals ENABLED are listed.
        if (connectionDetailsEntity.getVisible() && connectionDetailsEntity.getStatus().equals(ZCConnection.ConnectionStatus.ENABLED.getValue())) {
          Long connectionId = connectionDetailsEntity.getConnectionId();

          if (allowedConnectionIds.contains(connectionId)) {
            Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();

            // A connection without a connector configuration is still listed, just without the
            // service and connector_type keys.
            if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
              ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());

              Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
              boolean isPublic = connectedServiceEntity.getIsPublic();
              String connectorLinkName = null;
              ZCConnector connector = null;

              // A public connector is found by its catered service's link name when one exists,
              // and otherwise by the connected service's version id. A private connector is found
              // by its user connector id.
              if (isPublic) {
                if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
                  connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName());
                }
                else {
                  connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectedServiceEntity.getVersionId());
                }

                // A connection on a hard-deprecated public connector is skipped before any key is
                // set, so it appears in neither array. Private connectors are not checked for
                // deprecation.
                if (connector.isHardDeprecated()) {
                  continue;
                }
                connectorLinkName = connector.getLinkName();
              }
              else {
                connectorLinkName = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId()).getLinkName();
              }

              connection.put("service", connectorLinkName);
              // Public connectors are reported as built_in and private ones as custom.
              connection.put("connector_type", isPublic ? "built_in" : "custom");
            }
            connection.put("display_name", connectionDetailsEntity.getConnectionName());
            connection.put("link_name", connectionDetailsEntity.getLinkName());

            // The type is compared by int value. A connection whose type is neither USER nor
            // SYSTEM, such as DEFAULT, is built but never added.
            if (ZCConnection.ConnectionType.USER.getValue() == connectionDetailsEntity.getType().intValue()) {
              userConnections.put(connection);
            }
            else if (ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
              systemConnections.put(connection);
            }
          }
        }
      }
    }

    // The keys are the enum constant names, not their int values.
    connectionsList.put(ZCConnection.ConnectionType.USER.name(), userConnections);
    connectionsList.put(ZCConnection.ConnectionType.SYSTEM.name(), systemConnections);

    return connectionsList;

  }

  /**
   * Returns only connections on a private connector or on the public connector with link name
   * "zoho_oauth". Public connections without a catered service fall back to the connected service's
   * version id, as in fetchConnectionNames.
   */
  public JSONArray fetchOtherConnections() throws Exception {
    MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
    List<Long> allowedConnectionIds = getAppConnectionIds(mmbImpl);
    JSONArray connectionsList = new JSONArray();

    if (allowedConnectionIds.isEmpty() == false) {

      Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();

      while (userConnectionsItr.hasNext()) {
        UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
        Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

        // The connection must be allowed for the base app, visible and enabled, the same filter
        // that fetchConnectionNames applies.
        if (allowedConnectionIds.contains(connectionDetailsEntity.getConnectionId()) && connectionDetailsEntity.getVisible() && connectionDetailsEntity.getStatus().equals(ZCConnection.ConnectionStatus.ENABLED.getValue())) {
          Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
          // Unlike fetchConnectionNames, a connection without a connector configuration is logged
          // and left out instead of being listed without service details.
          if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
            logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
            continue;
          }
          ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());

          Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
          boolean isPublic = connectedServiceEntity.getIsPublic();
          String versionLinkName = null;

          // This derives a version link name, which is then used to look the connector up a second
          // time below.
          if (isPublic) {
            if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
              versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
            }
            else {
              versionLinkName = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectedServiceEntity.getVersionId()).getLinkName();
            }
          }
          else {
            versionLinkName = ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId()).getLinkName();
          }

          // For a private connector the lookup reuses the link name just read from the user
          // connector, so the provision-type check below sees PRIVATE.
          ZCConnector connector = isPublic ? ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName) : ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, versionLinkName);

          // The choice rests on the re-resolved connector: any private connector is kept, while a
          // public one is kept only if its link name equals the single name tested here.
          if (connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE || connector.getLinkName().equals("zoho_oauth")) {
            JSONObject connectionJSON = new JSONObject();

            // connection_type holds the raw stored type value, not the enum name used as the key
            // in fetchConnectionNames.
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
   * Lists connections for the services offered in a context. It passes the hybrid deployment type
   * found at construction, or null when the app is not hybrid.
   */
  public List<ConnectionBasicInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {
    List<ServiceInfo> servicesList = ConnectorUtil.fetchByContextForComponentListing(context, deploymentType);
    return fetchByServiceVersions(servicesList);
  }

  /**
   * Unlike fetchByContext, the category listing is called without the deployment type.
   */
  public List<ConnectionBasicInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
    List<ServiceInfo> servicesList = ConnectorUtil.fetchByCategoryPerContextForComponentListing(context, category);
    return fetchByServiceVersions(servicesList);
  }

  /**
   * Returns the ids of base-app connection rows whose connector is not hybrid-deployable. Unlike
   * getAppConnectionIds, it ignores the allowed flag, so disallowed connections can be reported
   * too.
   */
  public List<Long> fetchUnsupportedConnectionsOfHybridApp() throws Exception {
    List<Long> connectionIds = new ArrayList<Long>();
    MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
    BeanPredicate predicate = Application_Connection.applicationIdEqual(baseAppId);
    Iterator<Application_Connection> appConnectionIterator = mmbImpl.getAccount().getAppConnectionEntities(predicate);
    while (appConnectionIterator.hasNext()) {
      Long connectionId = appConnectionIterator.next().getConnenctionId();
      // Each row loads a full connection instance only to read its connector's deployment type.
      ZCConnection connectionInstance = ZCConnection.getInstance(connectionId);
      if (connectionInstance.getConnector().getDeploymentType() != ZCConnector.DeploymentType.HYBRID) {
        connectionIds.add(connectionId);
      }
    }
    return connectionIds;
  }

  /**
   * Collects the connection ids of the base app's rows that are flagged as allowed, in iterator
   * order. The result is empty when there are none, and each caller then skips its scan of every
   * connection.
   */
  private List<Long> getAppConnectionIds(MetaManagerBean mmbImpl) throws Exception {
    List<Long> connectionIds = new ArrayList<Long>();
    BeanPredicate predicate = Application_Connection.applicationIdEqual(baseAppId);
    Iterator<Application_Connection> appConnectionIterator = mmbImpl.getAccount().getAppConnectionEntities(predicate);
    while (appConnectionIterator.hasNext()) {
      Application_Connection appConnection = appConnectionIterator.next();
      if (appConnection.getIsAllowed()) {
        connectionIds.add(appConnection.getConnenctionId());
      }
    }
    return connectionIds;
  }

  public List<ConnectionBasicInfo> fetchAll() throws Exception {
    return null;
  }

  /**
   * Turns the given services into a list of version ids, then returns one ConnectionBasicInfo for
   * each allowed connection whose resolved version id is in that list.
   */
  private List<ConnectionBasicInfo> fetchByServiceVersions(List<ServiceInfo> servicesList) throws Exception {
    List<ConnectionBasicInfo> connectionList = new ArrayList<ConnectionBasicInfo>();
    MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
    List<Long> allowConnectionIds = getAppConnectionIds(mmbImpl);

    List<Long> versionIds = new ArrayList<Long>();
    for (int i = 0; i < servicesList.size(); i++) {
      ServiceInfo serviceInfo = servicesList.get(i);
      Map<String, String> versionIdMap = serviceInfo.getVersionLinkNameMap();
      // When a service's map has more than one entry, each version link name is resolved to its
      // public connector's version id. For example, a two-entry map adds two ids. A map with one
      // entry, or none, adds only the service's current version id.
      if (versionIdMap.size() > 1) {
        for (Map.Entry<String, String> versionMap : versionIdMap.entrySet()) {
          String versionLinkName = versionMap.getKey();
          ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
          versionIds.add(connector.getVersionId());
        }
      }
      else {
        versionIds.add(serviceInfo.getCurrentVersionId());
      }

    }
    // Both lists must be non-empty, otherwise no connection could match and an empty list is
    // returned.
    if ((versionIds.isEmpty() == false) && (allowConnectionIds.isEmpty() == false)) {
      Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
      // The connected gateway list and the login user's id are fetched once here and passed into
      // every populateConnectionInfo call, not looked up per connection.
      List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();
      Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

      while (userConnectionsItr.hasNext()) {
        UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
        Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
        Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();

        // A connection without a connector configuration is logged and skipped rather than failing
        // the whole listing.
        if (connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
          logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId());
        }
        else {
          ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());

          Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
          boolean isPublic = connectedServiceEntity.getIsPublic();
          Long versionId = null;
          // A public connection's version id comes from the connector named by the catered service
          // when one exists, and otherwise from the connected service. A private connection uses
          // its user connector id as the version id.
          if (isPublic) {
            if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
              String versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
              versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName).getVersionId();
            }
            else {
              versionId = connectedServiceEntity.getVersionId();
            }
          }
          else {
            versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
          }

          Long connectionId = connectionDetailsEntity.getConnectionId();

          // Visibility and status are not filtered here; the status is copied into the result
          // instead.
          if ((versionIds.contains(versionId)) && (allowConnectionIds.contains(connectionId))) {
            connectionList.add(populateConnectionInfo(versionId, isPublic, loginUserId, userConnectionMetaImpl, paymentGateways));
          }
        }
      }
    }

    return connectionList;

  }

  /**
   * Hard-deprecated versions are excluded.
   */
  public List<ConnectionBasicInfo> fetchByService(Long serviceId) throws Exception {
    return fetchByServiceForServiceId(serviceId, false);

  }

  @Override
  public List<ConnectionBasicInfo> fetchByServiceWithDeprecatedConnections(Long serviceId) throws Exception {
    return fetchByServiceForServiceId(serviceId, true);
  }

  /**
   * Returns the allowed, non-DEFAULT connections on any version of the given public service, and
   * returns an empty list for a null id. When none match and the service has no system connection
   * anywhere, a service that maps to a SystemService gets one created, granted to the base app,
   * and returned on its own.
   */
  private List<ConnectionBasicInfo> fetchByServiceForServiceId(Long serviceId, boolean includeDeprecatedConnections) throws Exception {
    List<ConnectionBasicInfo> connectionList = new ArrayList<ConnectionBasicInfo>();

    if (serviceId != null) {
      ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId);
      List<Long> versionIds = zcIntegService.getAllVersionIds();
      if (versionIds != null && versionIds.size() > 0) {
        // Removing through the iterator allows deprecated versions to be dropped from the list
        // while it is being traversed.
        Iterator<Long> versionIdIter = versionIds.iterator();
        while (versionIdIter.hasNext()) {
          ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionIdIter.next());
          // With includeDeprecatedConnections true, every version stays in the list.
          if (!includeDeprecatedConnections && connector.isHardDeprecated()) {
            versionIdIter.remove();
          }
        }
        // This flag becomes true only when a matched connection has the SYSTEM type, and the
        // creation check below reads it.
        boolean systemConnectionPresent = false;
        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
        List<Long> allowConnectionIds = getAppConnectionIds(mmbImpl);
        // An app with no allowed connections skips the scan but can still reach the creation step
        // below.
        if (allowConnectionIds.isEmpty() == false) {
          Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
          List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();
          Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

          while (userConnectionsItr.hasNext()) {
            UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
            Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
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
                  versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName).getVersionId();
                }
                else {
                  versionId = connectedServiceEntity.getVersionId();
                }
              }
              else {
                versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
              }

              Long connectionId = connectionDetailsEntity.getConnectionId();

              // Connections of DEFAULT type never match, even when allowed and on a matching
              // version.
              if ((versionIds.contains(versionId)) && (allowConnectionIds.contains(connectionId)) && !(ZCConnection.ConnectionType.DEFAULT.getValue() == connectionDetailsEntity.getType().intValue())) {
                connectionList.add(populateConnectionInfo(versionId, isPublic, loginUserId, userConnectionMetaImpl, paymentGateways));
                if (ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
                  systemConnectionPresent = true;
                }
              }
            }
          }
        }

        // The creation path runs only when nothing matched. That includes the case where every
        // version was removed as hard-deprecated.
        if (connectionList.isEmpty() && systemConnectionPresent == false) {
          // A system connection is created only if none exists for the service at all and the
          // service link name maps to a SystemService. In every other case the empty list is
          // returned.
          if (!ConnectionUtil.checkIfSystemConnectionExistForService(zcIntegService)) {
            String serviceLinkName = zcIntegService.getServiceLinkName();
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
            if (systemService != null) {
              ConnectionInfo connectionInfo = new ConnectionInfo();
              connectionInfo.setIntegService(zcIntegService);
              // Only the id comes back from creation, so the connection is reloaded to fill in its
              // display name, status, version, type, connected state and environment type.
              Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
              ZCConnection connection = ZCConnection.getInstance(connectionId);
              ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
              connectionBasicInfo.setConnectionId(connection.getConnectionId());
              connectionBasicInfo.setDisplayName(connection.getDisplayName());
              connectionBasicInfo.setLinkName(connection.getConnectionLinkName());
              connectionBasicInfo.setConnectionStatus(connection.getStatus());
              connectionBasicInfo.setServiceVersionId(connection.getConnector().getVersionId());
              connectionBasicInfo.setConnectionType(connection.getType());
              // Marked public because the service was looked up with the PUBLIC provision type.
              connectionBasicInfo.setPublic(true);
              connectionBasicInfo.setConnected(connection.isConnected());
              connectionBasicInfo.setEnvironmentType(connection.getEnvironmentType());
              // Access is enabled for the base app, identified by its link name, before the new
              // connection is returned.
              ConnectionReferenceUtil.toggleConnectionAccess(connectionId, AppCreatorUtil.getAppLinkName(baseAppId), true);
              connectionList.add(connectionBasicInfo);
            }
          }
        }
      }
    }
    return connectionList;
  }

  /**
   * Copies a connection's details into a ConnectionBasicInfo and then sets its connected and
   * primary-linked flags from authorization records. Env type ALL reads the current environment;
   * every other env type reads the production environment. With user access, the primary-linked
   * flag comes from the primary connected user's authorization and the connected flag from the
   * login user's. Without user access, the first authorization of the environment sets both flags.
   */
  private ConnectionBasicInfo populateConnectionInfo(Long connectedVersionId, boolean isPublic, Long loginUserId, UserConnectionMeta userConnectionMetaImpl, List<String> paymentGateways) throws Exception {
    Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();

    // The connector is only read in the payment branch below, for its category and API link name.
    ZCConnector connector = ZCConnector.getInstance(isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, connectedVersionId);

    ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
    connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
    connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
    connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
    connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
    connectionBasicInfo.setServiceVersionId(connectedVersionId);
    connectionBasicInfo.setPublic(isPublic);
    connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
    // Both flags default to false, so a missing environment, primary user or authorization leaves
    // them false.
    connectionBasicInfo.setConnected(Boolean.FALSE);
    connectionBasicInfo.setPrimaryAccountLinked(Boolean.FALSE);
    connectionBasicInfo.setUserAccess(connectionDetailsEntity.getUserAccess());
    connectionBasicInfo.setEnvironmentType(ZCConnection.ZCEnvironmentType.fromValue(connectionDetailsEntity.getEnvType()));

    // A connection of env type ALL is checked in the current environment. Any other env type is
    // checked in production, whatever environment the app is in.
    if (connectionDetailsEntity.getEnvType().intValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
      if (connectionDetailsEntity.getUserAccess()) {

        Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(currentEnvironmentId);

        // Without a primary connected user, the primary-linked flag keeps its false default even
        // if the login user is connected.
        if (connectionEnvironmentEntity != null && connectionEnvironmentEntity.getPrimaryConnectedUser() != null) {
          Long primaryUserAuthId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(currentEnvironmentId, connectionEnvironmentEntity.getPrimaryConnectedUser());
          if (primaryUserAuthId != null) {
            connectionBasicInfo.setPrimaryAccountLinked(ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(primaryUserAuthId).getIsConnected());
          }
        }
        Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(currentEnvironmentId, loginUserId);
        if (authId != null) {
          connectionBasicInfo.setConnected(ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId).getIsConnected());
        }

      }
      else {
        Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(currentEnvironmentId);

        if (connectionEnvironmentEntity != null) {
          ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
          Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
          // Only the first authorization returned for the environment is read, and its connected
          // state is copied into both flags.
          if (itr.hasNext()) {
            boolean isConnected = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(itr.next().getAuthorizationId()).getIsConnected();
            connectionBasicInfo.setConnected(isConnected);
            connectionBasicInfo.setPrimaryAccountLinked(isConnected);
          }
        }
      }
    }
    else {
      if (connectionDetailsEntity.getUserAccess()) {

        Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);

        if (connectionEnvironmentEntity != null && connectionEnvironmentEntity.getPrimaryConnectedUser() != null) {
          Long primaryUserAuthId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, connectionEnvironmentEntity.getPrimaryConnectedUser());
          if (primaryUserAuthId != null) {
            boolean isConnected = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(primaryUserAuthId).getIsConnected();
            connectionBasicInfo.setPrimaryAccountLinked(isConnected);
          }
        }

        Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
        if (authId != null) {
          connectionBasicInfo.setConnected(ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId).getIsConnected());
        }
      }
      else {
        // Only production-scoped connections without user access take the payment path. They count
        // as connected when the connector's API link name is in the connected gateway list, and no
        // authorization record is read.
        if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
          if (paymentGateways.contains(connector.getApiLinkName())) {
            connectionBasicInfo.setConnected(true);
            connectionBasicInfo.setPrimaryAccountLinked(true);
          }
        }
        else {
          Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
          if (connectionEnvironmentEntity != null) {
            ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
            Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
            if (itr.hasNext()) {
              Long authID = itr.next().getAuthorizationId();
              boolean isConnected = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID).getIsConnected();
              connectionBasicInfo.setConnected(isConnected);
              connectionBasicInfo.setPrimaryAccountLinked(isConnected);
            }
          }
        }
      }
    }
    return connectionBasicInfo;
  }

  /**
   * Returns connections of the service's non-deprecated versions, grouped into arrays keyed by
   * connection type name, after dropping those that isEnvBasedConnectionAllowed rejects for the
   * context. A type with no surviving entry has no key.
   */
  public JSONObject fetchByServiceGroupByType(Long serviceId, IntegrationContext.ContextVariant context) throws Exception {
    JSONObject connectionObj = new JSONObject();
    List<ConnectionBasicInfo> connectionsList = fetchByService(serviceId);
    for (ConnectionBasicInfo connectionBasicInfo : connectionsList) {
      if (ConnectionUtil.isEnvBasedConnectionAllowed(connectionBasicInfo, context)) {
        JSONArray conArr;
        // The first entry of a type starts a new array. Later entries are appended to the array
        // already stored, and putting it back under the same key leaves the object unchanged.
        if (connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name()) == null) {
          conArr = new JSONArray();
          conArr.put(connectionBasicInfo.getJSON(true));
        }
        else {
          conArr = connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name());
          conArr.put(connectionBasicInfo.getJSON(true));
        }
        connectionObj.put(connectionBasicInfo.getConnectionType().name(), conArr);
      }
    }
    return connectionObj;
  }

  public Long fetchSystemConnectionByService(Long serviceId) throws Exception {
    // Both overloads delegate to a fresh ZCUserConnections, which is built without this object's
    // app or environment state.
    return new ZCUserConnections().fetchSystemConnectionByService(serviceId);
  }

  public Long fetchSystemConnectionByService(String serviceLinkName) throws Exception {
    return new ZCUserConnections().fetchSystemConnectionByService(serviceLinkName);
  }

  public List<ConnectionBasicInfo> fetchByConnector(Long connectorId) throws Exception {
    return null;
  }

  public List<ConnectionBasicInfo> fetchByUser(Long userId) throws Exception {
    return null;
  }
}
