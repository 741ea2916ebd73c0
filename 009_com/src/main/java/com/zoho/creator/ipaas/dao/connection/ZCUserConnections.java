/*
 * Builds summaries of the current user's integration connections from the meta manager's
 * connection entries and turns each one into a ConnectionBasicInfo. Every fetch walks
 * getAllConnections(). It resolves each entry's connector configuration to its connected service
 * version id, then filters by visibility, type, status or a set of version ids. For payment
 * services, the connected flag comes from the gateway integrator's connected gateways. For other
 * services, it comes from whether the production environment entry has any authorization. The id
 * and link-name service lookups both delegate to the ZCIntegService overloads, and fetchByService
 * can add a system connection through ConnectionUtil.createIfNotExist when no SYSTEM-type
 * connection matches.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.iengine.constants.Connections.SystemService;
import com.zoho.creator.iengine.constants.IntegrationContext.ContextVariant;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionStatus;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionType;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ZCEnvironmentType;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegService.ProvisionType;
import com.zoho.creator.iengine.dao.service.ZCIntegService.ServiceCategory;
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

/**
 * Extending {@linkplain ZCConnections} and implementing user related integration connections queries.
 *
 */
public class ZCUserConnections extends ZCConnections {
	
	/**
	 * Shared by all methods; entries without a connector configuration id are logged at SEVERE and
	 * skipped instead of failing the whole fetch.
	 */
	private static Logger logger = Logger.getLogger(ZCUserConnections.class.getName());

	/**
	 * Returns only visible connections that have a connector configuration id, in the meta
	 * manager's iteration order. The gateway list and production environment id are read once
	 * before the loop and reused for every connection.
	 */
	@Override
	public List<ConnectionBasicInfo> fetchAll() throws Exception {
		
		List<ConnectionBasicInfo> connectionList = new ArrayList<ConnectionBasicInfo>();
		
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
		
		List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();

		Long productionEnvironmentId = ConnectionUtil.getProductionEnvironmentId();

		while(userConnectionsItr.hasNext()) {

			UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			
			
			if (connectionDetailsEntity.getVisible()) {
				Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
				if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
					
					// The version id is reached through the connector and its connected service
					// entity; the chain assumes both lookups return an object.
					Long versionId = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId()).getConnectedServiceEntity().getVersionId();
					ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();	
					connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
					connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
					connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
					connectionBasicInfo.setConnectionStatus(ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
					connectionBasicInfo.setServiceVersionId(versionId);
					connectionBasicInfo.setConnectionType(ConnectionType.fromValue(connectionDetailsEntity.getType()));
					
					// A failure while resolving the version or its authorizations is only logged,
					// and the summary is still added with connected left at its default.
					try {
						ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ProvisionType.PUBLIC, versionId);
						// Payment services count as connected when their api link name is among
						// the connected gateways. Other services count as connected when their
						// production environment has an authorization. If that environment entry
						// is null, connected is not set.
						if (serviceVersion.getCategory() == ServiceCategory.PAYMENT) {
							if (paymentGateways.contains(serviceVersion.getApiLinkName())) {
								connectionBasicInfo.setConnected(true);
							}
						}
						else {
							Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
							if (connectionEnvironmentEntity != null) {
								Iterator<Connection_Environment_Authorization> itr = ConnectionAuthMetaImpl.getInstance().getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
								// Only the presence of at least one authorization matters; the
								// records themselves are not read.
								connectionBasicInfo.setConnected(itr.hasNext()?true:false);
							}
						}
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE, "#ZCUserConnections Exception while fetching service version ", ex);
					}
					
					connectionList.add(connectionBasicInfo);
				}
				else {
					logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId()	);
				}
			}
		}
		
		return connectionList;
	}

	/**
	 * Returns the link names of USER-type connections whose status is ENABLED. Unlike fetchAll, it
	 * checks neither visibility nor connector configuration.
	 */
	@Override
	public JSONArray fetchConnectionNames() throws Exception {
		
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
		
		JSONArray connectionNames = new JSONArray();

		while(userConnectionsItr.hasNext()) {
			UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			
			// Both values are unboxed with intValue(), so type and status must be non-null on
			// every entry.
			if (ConnectionType.USER.getValue() == connectionDetailsEntity.getType().intValue() 
					&& connectionDetailsEntity.getStatus().intValue() == ConnectionStatus.ENABLED.getValue().intValue()) {
				connectionNames.put(connectionDetailsEntity.getLinkName());
			}
			
		}
		return connectionNames;
	}
	
	/**
	 * Narrows the services to those of the context, then keeps the connections bound to any of
	 * their versions.
	 */
	@Override
	public List<ConnectionBasicInfo> fetchByContext(ContextVariant context) throws Exception {
		
		List<ServiceInfo> servicesList = ZCIntegServices.getInstance().fetchByContext(context);	
		return fetchByServiceVersions(servicesList);
	}
	
	/**
	 * Same as fetchByContext, with the services further limited to one category.
	 */
	@Override
	public List<ConnectionBasicInfo> fetchByCategoryPerContext(ContextVariant context, ServiceCategory category) throws Exception {
		
		List<ServiceInfo> servicesList = ZCIntegServices.getInstance().fetchByCategoryPerContext(context, category);
		return fetchByServiceVersions(servicesList);
	}
	
	/**
	 * Collects the version ids of the given services, then returns the connections whose connected
	 * version id is among them. Visibility is not checked here, unlike fetchAll. The connected
	 * flag follows the same payment and authorization rules.
	 */
	private List<ConnectionBasicInfo> fetchByServiceVersions(List<ServiceInfo> servicesList) throws Exception {
		
		List<ConnectionBasicInfo> connectionList = new ArrayList<ConnectionBasicInfo>();	
		
		List<String> paymentGateways = GatewayIntegrator.getInstance().getConnectedPaymentGateways();

		List<Long> versionIds = new ArrayList<>();
		for(int i=0; i<servicesList.size(); i++){
			ServiceInfo serviceInfo = servicesList.get(i);
			Map<String, String> versionIdMap	= serviceInfo.getVersionIdMap();
			// With more than one entry, each map key is treated as a version link name and
			// resolved to its id. Otherwise only the current version id is used. Example: a
			// service whose map holds two keys adds two ids, while one with a single key adds just
			// getCurrentVersionId().
			if (versionIdMap.size() > 1) {
				for (Map.Entry<String, String> versionMap : versionIdMap.entrySet()) {
					String versionLinkName = versionMap.getKey();
					ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ProvisionType.PUBLIC, versionLinkName);
					versionIds.add(serviceVersion.getVersionId());
				}
			}
			else {
				versionIds.add(serviceInfo.getCurrentVersionId());
			}
		}

		// With no version ids, the connections are not scanned and an empty list is returned.
		if (!versionIds.isEmpty()) {
			MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
			Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
			
			Long productionEnvironmentId = ConnectionUtil.getProductionEnvironmentId();

			while(userConnectionsItr.hasNext()) {
				
				UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
				
				Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
				Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
				if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
					Long versionId = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId()).getConnectedServiceEntity().getVersionId();
					
					// Membership is a linear scan that compares Long values by equals.
					if (versionIds.contains(versionId)) {
						ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();	
						connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
						connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
						connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
						connectionBasicInfo.setConnectionStatus(ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
						connectionBasicInfo.setServiceVersionId(versionId);
						connectionBasicInfo.setConnectionType(ConnectionType.fromValue(connectionDetailsEntity.getType()));
						
						try {
							ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ProvisionType.PUBLIC, versionId);
							if (serviceVersion.getCategory() == ServiceCategory.PAYMENT) {
								if (paymentGateways.contains(serviceVersion.getApiLinkName())) {
									connectionBasicInfo.setConnected(true);
								}
							}
							else {
								Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
								if (connectionEnvironmentEntity != null) {
									Iterator<Connection_Environment_Authorization> itr = ConnectionAuthMetaImpl.getInstance().getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
									connectionBasicInfo.setConnected(itr.hasNext()?true:false);
								}
							}
						}
						catch(Exception ex) {
							logger.log(Level.SEVERE, "#ZCUserConnections Exception while fetching service version ", ex);
						}
						
						connectionList.add(connectionBasicInfo);
					}

				}
				else {
					logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId()	);
				}
			}
		}
		return connectionList;
	}

	/**
	 * A null id yields null rather than an empty list, so callers must check for null, as
	 * fetchByServiceGroupByType does.
	 */
	@Override
	public List<ConnectionBasicInfo> fetchByService(Long serviceId) throws Exception {
		
		if(serviceId != null) {
			return fetchByService(ZCIntegService.getInstance(ProvisionType.PUBLIC, serviceId));
		}
		return null;		
	}
	
	/**
	 * Same contract as the id overload, resolving the service by its link name.
	 */
	public List<ConnectionBasicInfo> fetchByService(String serviceLinkName) throws Exception {
		
		if(serviceLinkName != null) {
			return fetchByService(ZCIntegService.getInstance(ProvisionType.PUBLIC, serviceLinkName));
		}
		return null;
	}

	/**
	 * Matches connections bound to any version of the service, skipping DEFAULT-type ones. The
	 * summaries add the environment type. Connected is judged only by production environment
	 * authorizations, with no payment gateway check.
	 */
	public List<ConnectionBasicInfo> fetchByService(ZCIntegService zcIntegService) throws Exception {
		
		List<ConnectionBasicInfo> connectionList = new ArrayList<ConnectionBasicInfo>();		
		List<Long> versionIds = zcIntegService.getAllVersionIds();
		
		// A null or empty version list returns an empty list without touching the connections or
		// the system fallback.
		if(versionIds != null && versionIds.size() > 0) {
			
			// Set when any matched connection is SYSTEM type, and read after the loop to decide
			// whether to add one.
			boolean systemConnectionPresent = false;
			MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
			Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
			
			Long productionEnvironmentId = ConnectionUtil.getProductionEnvironmentId();

			while(userConnectionsItr.hasNext()) {
				
				UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
				Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
				Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
				if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
					Long connectedVersionId = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId()).getConnectedServiceEntity().getVersionId();
					
					// DEFAULT-type connections are never returned here, whatever their version.
					if(versionIds.contains(connectedVersionId) && (ConnectionType.DEFAULT.getValue() != connectionDetailsEntity.getType().intValue())) {
						ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();	
						connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
						connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
						connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
						connectionBasicInfo.setConnectionStatus(ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
						connectionBasicInfo.setServiceVersionId(connectedVersionId);
						connectionBasicInfo.setConnectionType(ConnectionType.fromValue(connectionDetailsEntity.getType()));
						connectionBasicInfo.setEnvironmentType(ZCEnvironmentType.fromValue(connectionDetailsEntity.getEnvType()));
						
						Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
						if (connectionEnvironmentEntity != null) {
							Iterator<Connection_Environment_Authorization> itr = ConnectionAuthMetaImpl.getInstance().getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
							connectionBasicInfo.setConnected(itr.hasNext()?true:false);
						}
						connectionList.add(connectionBasicInfo);
						
						if(ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
							systemConnectionPresent = true;	
						}
					}
				}
				else {
					logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId()	);
				}
			}
			
			// An empty list also leaves the flag false, so in effect the fallback runs whenever no
			// SYSTEM-type connection matched. Example: two USER matches and no SYSTEM match leave
			// the flag false. If the link name maps to a SystemService, a third entry is added.
			if (connectionList.isEmpty() || !systemConnectionPresent) {  
				String serviceLinkName = zcIntegService.getServiceLinkName();
				// Services with no SystemService mapping get no fallback, so the list is returned
				// as matched.
				SystemService systemService = SystemService.fromServiceLinkName(serviceLinkName);
				if(systemService != null) {
					// The request carries only the integ service; createIfNotExist returns the id
					// used to load the connection.
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setIntegService(zcIntegService);
					Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
					// This summary is filled from the loaded ZCConnection rather than the meta
					// entities, so its connected flag is connection.isConnected().
					ZCConnection connection = ZCConnection.getInstance(connectionId);
					
					ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();	
					connectionBasicInfo.setConnectionId(connection.getConnectionId());
					connectionBasicInfo.setDisplayName(connection.getDisplayName());
					connectionBasicInfo.setLinkName(connection.getConnectionLinkName());
					connectionBasicInfo.setConnectionStatus(connection.getStatus());
					connectionBasicInfo.setServiceVersionId(connection.getConnector().getVersionId());
					connectionBasicInfo.setConnectionType(connection.getType());
					connectionBasicInfo.setEnvironmentType(connection.getEnvironmentType());
					connectionBasicInfo.setConnected(connection.isConnected());
					
					connectionList.add(connectionBasicInfo);
				}
			}
		}
		return connectionList;
	}

	/**
	 * Groups the service's connections into a JSON object keyed by connection type name, each
	 * value holding an array of getCompleteJSON() entries. Only connections that
	 * isEnvBasedConnectionAllowed accepts for the context are kept. A null or empty list yields an
	 * empty object. Because it calls fetchByService, it can also trigger the system-connection
	 * fallback.
	 */
	@Override
	public JSONObject fetchByServiceGroupByType(Long serviceId, ContextVariant context) throws Exception {
		
		JSONObject connectionObj = new JSONObject();
		
		List<ConnectionBasicInfo> connectionsList = fetchByService(serviceId);
		JSONArray conArr = null;
		if (connectionsList != null && connectionsList.size() > 0) {
			for (ConnectionBasicInfo connectionBasicInfo: connectionsList) {
				if (ConnectionUtil.isEnvBasedConnectionAllowed(connectionBasicInfo, context)) {
					// The first connection of a type starts a new array, and later ones append to
					// the stored array before it is put back. Example: types USER, SYSTEM, USER
					// give {"USER":[a,c],"SYSTEM":[b]}.
					if (connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name()) == null) {
						conArr = new JSONArray();
						conArr.put(connectionBasicInfo.getCompleteJSON());
					}
					else {
						conArr = connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name());
						conArr.put(connectionBasicInfo.getCompleteJSON());
					}
					connectionObj.put(connectionBasicInfo.getConnectionType().name(), conArr);
				}
			}
		}
		return connectionObj;
	}

	/**
	 * Null id returns null; otherwise the service is resolved and searched.
	 */
	public Long fetchSystemConnectionByService(Long serviceId) throws Exception {
		
		if (serviceId != null) {
			return fetchSystemConnectionByService(ZCIntegService.getInstance(ProvisionType.PUBLIC, serviceId));
		}
		return null;
	}

	/**
	 * Null link name returns null; otherwise the service is resolved by link name and searched.
	 */
	public Long fetchSystemConnectionByService(String serviceLinkName) throws Exception {
		
		if (serviceLinkName != null) {
			return fetchSystemConnectionByService(ZCIntegService.getInstance(ProvisionType.PUBLIC, serviceLinkName));
		}
		return null;
	}
	
	/**
	 * Returns the id of the first SYSTEM-type connection bound to any version of the service, or
	 * null if none is found. Unlike fetchByService, it creates nothing, and the version list is
	 * used without a null check.
	 */
	public Long fetchSystemConnectionByService(ZCIntegService zcIntegService) throws Exception {
		
		
		List<Long> versionIds = zcIntegService.getAllVersionIds();

		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
		
		while(userConnectionsItr.hasNext()) {
			
			UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
			if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
				Long connectedVersionId = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId()).getConnectedServiceEntity().getVersionId();
				
				// The first match ends the scan, so with several SYSTEM connections the iterator
				// order decides which id is returned.
				if(versionIds.contains(connectedVersionId) && (ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue())) {
					return connectionDetailsEntity.getConnectionId();
				}
			}
			else {
				logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}", connectionDetailsEntity.getConnectionId()	);
			}
		}
		return null;
	}
}
