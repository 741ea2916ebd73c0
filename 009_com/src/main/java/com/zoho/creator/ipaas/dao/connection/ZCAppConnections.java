/*
 * Lists the integration connections one application may use, read from the account's connection
 * metadata and filtered by the application's allowed Application_Connection rows. The constructor
 * resolves the base app id and caches the current and production environment ids, which later
 * choose whose authorization marks a connection as connected. fetchByContext and
 * fetchByCategoryPerContext collect service version ids and hand them to fetchByServiceVersions.
 * fetchByService matches all versions of one service, also admits SYSTEM connections, and adds the
 * service's system connection when none was found. fetchByServiceGroupByType groups
 * fetchByService's result by type, and the system connection lookups are delegated to
 * ZCUserConnections.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.integration.connection.authorization.ConnectionAuthMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCAppConnections extends ZCConnections {

	private static Logger logger = Logger.getLogger(ZCAppConnections.class.getName());
	/**
	 * App id whose Application_Connection rows are read; an environment app resolves to its base
	 * app's id, so both read the same allowed set.
	 */
	private long baseAppId;
	/**
	 * Environment of the app id given to the constructor; used for connections whose env type is
	 * ALL.
	 */
	private Long currentEnvironmentId = null;
	/**
	 * Used for connections whose env type is anything but ALL.
	 */
	private Long productionEnvironmentId = null;

	/**
	 * Both environment ids are computed from the given appId, not from baseAppId, so an
	 * environment app still reports its own current environment.
	 */
	public ZCAppConnections(Long appId) {
		try {
			if (EnvironmentUtil.isEnvironmentApp(appId)) {
				this.baseAppId = EnvironmentUtil.getBaseAppID(appId);
			}
			else {
				this.baseAppId = appId;
			}
		}
		catch (Exception exception) {
			// If base-app resolution throws, the error is logged and the given appId is used as
			// is, so construction itself does not fail here.
			logger.log(Level.SEVERE,
					"#ZCUserConnections :: exception while populating base appId:: {0}",
					exception);
			this.baseAppId = appId;
		}

		this.currentEnvironmentId = ConnectionUtil.getCurrentEnvironmentId(appId);
		this.productionEnvironmentId = ConnectionUtil.getProductionEnvironmentId();
	}


	@Override
	public JSONArray fetchConnectionNames() throws Exception {
		JSONArray connectionNames = new JSONArray();
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		List<Long> allowedConnectionIds = getAppConnectionIds(mmbImpl);
		// With no allowed ids nothing can pass the filter, so the scan of every account connection
		// is skipped and an empty array is returned.
		if(allowedConnectionIds.isEmpty()){
			return connectionNames;
		}
		Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
		while (userConnectionsItr.hasNext()) {
			UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			Long connectionId = connectionDetailsEntity.getConnectionId();
			// All three checks must hold; a USER connection that is allowed but not ENABLED is not
			// listed.
			if((ZCConnection.ConnectionType.USER.getValue() == connectionDetailsEntity.getType().intValue()) &&  allowedConnectionIds.contains(connectionId) && connectionDetailsEntity.getStatus().intValue() == ZCConnection.ConnectionStatus.ENABLED.getValue().intValue()) {
				connectionNames.put(connectionDetailsEntity.getLinkName());
			}
		}

		return connectionNames;
	}
	
	@Override
	public List<ConnectionBasicInfo> fetchByContext(IntegrationContext.ContextVariant context)
			throws Exception {
		// Services for the context are resolved first; their version ids then drive the connection
		// match in fetchByServiceVersions.
		List<ServiceInfo> servicesList = ZCIntegServices.getInstance().fetchByContext(context);
		return fetchByServiceVersions(servicesList);
	}
	
	@Override
	public List<ConnectionBasicInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category)
			throws Exception {
		// Same as fetchByContext, but services are narrowed by category as well.
		List<ServiceInfo> servicesList = ZCIntegServices.getInstance().fetchByCategoryPerContext(context,category);
		return fetchByServiceVersions(servicesList);
	}
	
	/**
	 * Collects connection ids from rows whose applicationId equals baseAppId and whose isAllowed
	 * flag is true. Callers only test membership with contains, so order and duplicates don't
	 * change their results. Example: rows (conn 7, allowed), (conn 9, not allowed) give [7].
	 */
	private List<Long> getAppConnectionIds(MetaManagerBean mmbImpl) throws Exception{
		List<Long> connectionIds = new ArrayList<Long>();
		BeanPredicate predicate = Application_Connection.applicationIdEqual(baseAppId);
		Iterator<Application_Connection> appConnectionIterator = mmbImpl.getAccount().getAppConnectionEntities(predicate);
		while (appConnectionIterator.hasNext()) {
			Application_Connection appConnection = appConnectionIterator.next();
			if(appConnection.getIsAllowed()) {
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
		// Unlike getAppConnectionIds, no isAllowed or base-app filter is applied; the caller's
		// predicate alone picks the rows.
		List<ConnectionBasicInfo> connectionBasicInfos = new ArrayList<>();
		Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
		while (appConnectionIterator.hasNext()) {
			ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
			connectionBasicInfo.setConnectionId(appConnectionIterator.next().getConnenctionId());
			connectionBasicInfos.add(connectionBasicInfo);
		}
		return connectionBasicInfos;
	}

	@Override
	public List<ConnectionBasicInfo> fetchAll() throws Exception {
		return null;
	}
	
	/**
	 * Builds full ConnectionBasicInfo entries for allowed connections whose connector points at
	 * one of the given services' versions, and works out per entry whether it is connected.
	 */
	private List<ConnectionBasicInfo> fetchByServiceVersions(List<ServiceInfo> servicesList) throws Exception {
		List<ConnectionBasicInfo> connectionList = new ArrayList<ConnectionBasicInfo>();
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		List<Long> allowConnectionIds = getAppConnectionIds(mmbImpl);
		List<Long> versionIds = new ArrayList<Long>();
		//Get only PUBLIC versions
		for(int i=0; i<servicesList.size() ; i++) {
			ServiceInfo serviceInfo = servicesList.get(i);
			Map<String,String> versionIdMap = serviceInfo.getVersionIdMap();
			// A service with more than one version contributes every version in its map, each key
			// resolved as a version link name; a single-version service contributes only its
			// current version id. Example: services A with {v1, v2} and B with one version give
			// three ids.
			if(versionIdMap.size() >1) {
				for(Map.Entry<String, String> versionMap : versionIdMap.entrySet()) {
					String versionLinkName = versionMap.getKey();
					ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName);
					versionIds.add(serviceVersion.getVersionId());
				}
			}
			else {
				versionIds.add(serviceInfo.getCurrentVersionId());
			}
		}
		// An empty result is returned when either filter is empty, before the login user is
		// resolved or any connection is read.
		if(versionIds.isEmpty() || allowConnectionIds.isEmpty()) {
			return connectionList;
		}
		// Login user id, needed for connections whose authorization is kept per user.
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
		// Connected payment gateways are fetched once here and reused for every PAYMENT connection
		// in the loop.
		List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();
		while (userConnectionsItr.hasNext()) {
			UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
			// A connection without a connector configuration has no version to match, so it is
			// logged and left out of the result.
			if(connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
				Long connectorConfigId = connectorConfigEntity.getConnectorConfigId();
				// The version comes from the connector's connected service, not from the
				// connection row.
				Long versionId = mmbImpl.getConnector(connectorConfigId).getConnectedServiceEntity().getVersionId();
				Long connectionId = connectionDetailsEntity.getConnectionId();
				if(versionIds.contains(versionId) && allowConnectionIds.contains(connectionId)) {
					// Loaded only for the connected check, which needs the service's category and
					// API link name.
					ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
					ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
					connectionBasicInfo.setConnectionId(connectionId);
					connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
					connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
					connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
					connectionBasicInfo.setServiceVersionId(versionId);
					connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
					// Starts as not connected; only the branches below can set it to true.
					connectionBasicInfo.setConnected(false);
					Long authId;
					// Env type ALL is checked against the current environment, any other type
					// against production. With user access, connected means the login user has an
					// auth id there; otherwise it means the connection's environment row has at
					// least one authorization. With no environment row it stays false.
					if(connectionDetailsEntity.getEnvType().intValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
						if(connectionDetailsEntity.getUserAccess()) {
							authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(this.currentEnvironmentId, loginUserId);
							if(authId != null){
								connectionBasicInfo.setConnected(true);
							}
						}
						else {
							Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(this.currentEnvironmentId);
							if (connectionEnvironmentEntity != null) {
								Iterator<Connection_Environment_Authorization> itr = ConnectionAuthMetaImpl.getInstance().getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
								connectionBasicInfo.setConnected(itr.hasNext());
							}
						}
					}
					else {
						if(connectionDetailsEntity.getUserAccess()) {
							authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(this.productionEnvironmentId, loginUserId);
							if(authId != null){
								connectionBasicInfo.setConnected(true);
							}
						}
						else {
							// A PAYMENT service with shared access counts as connected when its
							// API link name is in the gateway list; no environment authorization
							// is read for it.
							if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
								//check zoho checkout connection is in payment gateway list
								if(paymentGateways.contains(serviceVersion.getApiLinkName())) {
									connectionBasicInfo.setConnected(true);
								}
							}
							else {
								Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(this.productionEnvironmentId);
								if(connectionEnvironmentEntity != null) {
									Iterator<Connection_Environment_Authorization> itr = ConnectionAuthMetaImpl.getInstance().getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
									connectionBasicInfo.setConnected(itr.hasNext());
								}
							}
						}
					}
					connectionList.add(connectionBasicInfo);
				}
			}
			else {
				logger.log(Level.SEVERE,
						"#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}",
						connectionDetailsEntity.getConnectionId());
			}
		}
		return connectionList;
	}

	@Override
	public List<ConnectionBasicInfo> fetchByService(Long serviceId) throws Exception {
		List<ConnectionBasicInfo> connectionList = new ArrayList<ConnectionBasicInfo>();
		if (serviceId == null) {
			return connectionList;
		}
		ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId);
		List<Long> versionIds = zcIntegService.getAllVersionIds();

		// A service with no versions yields an empty list, and the system connection step below is
		// skipped too.
		if(versionIds == null || versionIds.size() <= 0) {
			return connectionList;
		}
		// Set once a SYSTEM connection has been added; decides whether the system connection step
		// below runs.
		boolean systemConnectionPresent = false;
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		List<Long> allowConnectionIds = getAppConnectionIds(mmbImpl);
		List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();
		
		// With no allowed ids the scan is skipped, but the system connection step still runs, so
		// the result may hold just that connection.
		if (!allowConnectionIds.isEmpty()) {
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
			while (userConnectionsItr.hasNext()) {
				UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
				Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
				Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
				if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
					Long connectorConfigId = connectorConfigEntity.getConnectorConfigId();
					Long connectedVersionId = mmbImpl.getConnector(connectorConfigId).getConnectedServiceEntity().getVersionId();
					Long connectionId = connectionDetailsEntity.getConnectionId();
					// SYSTEM connections pass even when absent from the app's allowed list; every
					// other type must be allowed.
					if (versionIds.contains(connectedVersionId) && (allowConnectionIds.contains(connectionId) || (connectionDetailsEntity.getType().intValue() == ZCConnection.ConnectionType.SYSTEM.getValue()))) {
						// DEFAULT connections are never listed, even when they match the service
						// and are allowed.
						if ((ZCConnection.ConnectionType.DEFAULT.getValue() != connectionDetailsEntity.getType().intValue())) {
							ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectedVersionId);
							ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
						    connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
						    connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
						    connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
						    connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
						    connectionBasicInfo.setServiceVersionId(connectedVersionId);
						    connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
						    connectionBasicInfo.setConnected(false);
						    // Unlike fetchByServiceVersions, the environment type is also filled
						    // in, which fetchByServiceGroupByType's environment check can read.
						    connectionBasicInfo.setEnvironmentType(ZCConnection.ZCEnvironmentType.fromValue(connectionDetailsEntity.getEnvType()));
						    Long authId;
	                        // Same connected rules as in fetchByServiceVersions: ALL uses the
	                        // current environment, other types use production, and shared PAYMENT
	                        // connections are checked against the gateway list.
	                        if(connectionDetailsEntity.getEnvType().intValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
	                            if(connectionDetailsEntity.getUserAccess()) {
	                                authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(this.currentEnvironmentId, loginUserId);
                                    if(authId != null) {
                                        connectionBasicInfo.setConnected(true);
                                    }
	                            }
	                            else {
	                                Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(this.currentEnvironmentId);
	                                if (connectionEnvironmentEntity != null) {
	                                    Iterator<Connection_Environment_Authorization> itr = ConnectionAuthMetaImpl.getInstance().getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
	                                    connectionBasicInfo.setConnected(itr.hasNext());
	                                }
	                            }
	                        }
	                        else {
	                            if(connectionDetailsEntity.getUserAccess()) {
                                    authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(this.productionEnvironmentId, loginUserId);
                                    if(authId != null) {
                                        connectionBasicInfo.setConnected(true);
                                    }
	                            }
	                            else {
	                                if (serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
	                                    // check zoho checkout connection is in payment gateway list
	                                    if (paymentGateways.contains(serviceVersion.getApiLinkName())) {
	                                        connectionBasicInfo.setConnected(true);
	                                    }
	                                }
	                                else {
	                                    Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(this.productionEnvironmentId);
	                                    if(connectionEnvironmentEntity != null) {
	                                        Iterator<Connection_Environment_Authorization> itr = ConnectionAuthMetaImpl.getInstance().getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
	                                        connectionBasicInfo.setConnected(itr.hasNext());
	                                    }
	                                }
	                            }
	                        }
	                        connectionList.add(connectionBasicInfo);
							// Only a SYSTEM connection that made it into the list sets the flag,
							// so a matching DEFAULT connection does not.
							if(ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
								systemConnectionPresent = true;
							}
						}
					}
				} 
				else {
					logger.log(Level.SEVERE,
							"#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}",
							connectionDetailsEntity.getConnectionId());
				}
			}	
		}
		
		// If the dedicated system service is implemented and if system connection is not created then create the connection and add the same in the list.
		if (connectionList.isEmpty() || (!systemConnectionPresent)) {
			// Runs whenever no SYSTEM connection was added, which includes an empty list.
			String serviceLinkName = zcIntegService.getServiceLinkName();
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
			// A null lookup means the service link name maps to no system service, and nothing is
			// added.
			if (systemService != null) {
				
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setIntegService(zcIntegService);
				// The connection id returned here is reloaded through ZCConnection so the entry is
				// filled from the stored connection instead of the metadata rows used above.
				Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
				ZCConnection connection = ZCConnection.getInstance(connectionId);
				ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
				connectionBasicInfo.setConnectionId(connection.getConnectionId());
				connectionBasicInfo.setDisplayName(connection.getDisplayName());
				connectionBasicInfo.setLinkName(connection.getConnectionLinkName());
				connectionBasicInfo.setConnectionStatus(connection.getStatus());
				connectionBasicInfo.setServiceVersionId(connection.getConnector().getVersionId());
				connectionBasicInfo.setConnectionType(connection.getType());
				connectionBasicInfo.setConnected(connection.isConnected());
				connectionBasicInfo.setEnvironmentType(connection.getEnvironmentType());
				connectionList.add(connectionBasicInfo);
			}
		}
		return connectionList;
	}
	
	@Override
	public JSONObject fetchByServiceGroupByType(Long serviceId, IntegrationContext.ContextVariant context) throws Exception {
		// Returns an object keyed by connection type name, each value an array of basic JSON
		// entries; connections rejected by isEnvBasedConnectionAllowed for the context are
		// dropped. Example: two allowed USER and one SYSTEM give {"USER":[a,b],"SYSTEM":[c]}.
		JSONObject connectionObj = new JSONObject();
		List<ConnectionBasicInfo> connectionsList = fetchByService(serviceId);
		for (ConnectionBasicInfo connectionBasicInfo : connectionsList) {
			if (ConnectionUtil.isEnvBasedConnectionAllowed(connectionBasicInfo, context)){
				JSONArray conArr = null;
				if (connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name()) == null) {
					conArr = new JSONArray();
					conArr.put(connectionBasicInfo.getBasicJSON());
				}
				else {
					// The existing array is appended in place, so putting it back under the same
					// key leaves the other entries unchanged.
					conArr = connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name());
					conArr.put(connectionBasicInfo.getBasicJSON());
				}
				connectionObj.put(connectionBasicInfo.getConnectionType().name(), conArr);
			}
		}
		return connectionObj;
	}
	
	public Long fetchSystemConnectionByService(Long serviceId)
			throws Exception {
		// Delegates to a fresh ZCUserConnections; this instance's app and environment ids are not
		// passed to it.
		return new ZCUserConnections().fetchSystemConnectionByService(serviceId);
	}
	
	public Long fetchSystemConnectionByService(String serviceLinkName)
			throws Exception {
		// Same delegation, looked up by service link name instead of id.
		return new ZCUserConnections().fetchSystemConnectionByService(serviceLinkName);
	}

}
