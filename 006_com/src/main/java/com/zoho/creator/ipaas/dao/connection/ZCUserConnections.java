/*
 * Lists the current user's stored connections as ConnectionBasicInfo records, filtered by
 * visibility, by the versions of services found for a context or category, by one service, or by
 * one connector. Every lookup walks the connection iterator from the user meta instance and skips,
 * with a SEVERE log, any connection whose connector configuration or its id is null. Each lookup
 * then works out the connection's version id the same way. Public services use the catered
 * connected service's link name when there is one, else the connected service's version id.
 * Private services use the user connector id. Whether a connection counts as connected comes from
 * the first authorization found for an environment, or from the connected payment gateways for
 * payment connectors. fetchByService can also create a system connection when none of the matches
 * is one.
 */
package com.zoho.creator.ipaas.dao.connection;

import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no instance state besides the static logger, so every call re-reads the user's connections
 * from the meta instance.
 */
public class ZCUserConnections extends ZCConnections {

	/**
	 * Receives SEVERE entries for connections skipped for a missing connector config and for
	 * exceptions swallowed while the connected flag is being worked out.
	 */
	private static Logger logger = Logger.getLogger(ZCUserConnections.class.getName());

	@Override
	public List<ConnectionBasicInfo> fetchAll() throws Exception {
		List<ConnectionBasicInfo> connectionList = new ArrayList<>();
		
		IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
		Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
		// Fetched once, before the loop, and handed to each populateConnectionInfo call so payment
		// connectors are matched against the same list.
		List<String> paymentGateways = Util.getPaymentMetaInstance().getConnectedPaymentGateways();
		while (userConnectionsItr.hasNext()) {
			UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			// Visibility is checked before the connector config, so a hidden connection with a
			// missing config is dropped without being logged.
			if (!connectionDetailsEntity.getVisible()) {
				continue;
			}
			Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
			if(connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
				logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}",connectionDetailsEntity.getConnectionId());
				continue;
			}
			ConnectorConfigMetaImpl connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
			Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
			// Version resolution, shared by every lookup here. Public with a catered entity whose
			// link name is "v2": the id comes from the public ZCConnector for "v2". Public without
			// a catered entity: the connected service's stored version id. Private: the user
			// connector id stands in the version slot.
			boolean isPublic = connectedServiceEntity.getIsPublic();
			Long versionId = null;
			String versionLinkName = null;
			if (isPublic) {
				if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
					versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
					versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName).getVersionId();
				}else {
					versionId = connectedServiceEntity.getVersionId();
				}
			}
			else {
				versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
			}
			connectionList.add(populateConnectionInfo(versionId, isPublic,userConnectionMetaImpl,paymentGateways));
		}
		return connectionList;
	}
	
	@Override
  public JSONArray fetchConnectionNames() throws Exception {
    
    IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
    Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
    JSONArray connectionNames = new JSONArray();
    
    while (userConnectionsItr.hasNext()) {
      UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
      Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
      // Both sides are compared as ints, so the boxed type and status values are unboxed before
      // the comparison.
      if (ZCConnection.ConnectionType.USER.getValue() == connectionDetailsEntity.getType().intValue() && 
            ((connectionDetailsEntity.getStatus().intValue() == ZCConnection.ConnectionStatus.ENABLED.getValue().intValue()))){
        connectionNames.put(connectionDetailsEntity.getLinkName());
      }
    }
    return connectionNames;
  }

	@Override
	public List<ConnectionBasicInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {
		
		List<ServiceInfo> servicesList = ConnectorUtil.fetchByContext(context);
		
		return fetchByServiceVersions(servicesList);
	}
	
	@Override
	public List<ConnectionBasicInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
		
		List<ServiceInfo> servicesList = ConnectorUtil.fetchByCategoryPerContext(context,category);
		return fetchByServiceVersions(servicesList);
	}
	
	/**
	 * Builds one list of accepted version ids, then keeps every connection whose resolved version
	 * id is in it. There is no visibility check here, unlike fetchAll.
	 */
	private List<ConnectionBasicInfo> fetchByServiceVersions(List<ServiceInfo> servicesList) throws Exception {
		
		List<ConnectionBasicInfo> connectionList = new ArrayList<>();
		List<Long> versionIds = new ArrayList<>();
		for(int i=0;i<servicesList.size();i++) {
			ServiceInfo serviceInfo = servicesList.get(i);
			Map<String,String> versionIdMap = serviceInfo.getVersionIdMap(); 
			// A service whose version map has more than one entry gives one id per key, each
			// resolved as a public or private connector to match the service. Only the keys are
			// used. Example: service A with keys a1 and a2, plus service B with one entry, gives
			// [id(a1), id(a2), B's current version id].
			if(versionIdMap.size()>1) {
				
				for(Map.Entry<String,String> versionMap : versionIdMap.entrySet()) {
					String versionLinkName = versionMap.getKey();
					ZCConnector connector = ZCConnector.getInstance(serviceInfo.isPublic()?ZCIntegService.ProvisionType.PUBLIC:ZCIntegService.ProvisionType.PRIVATE, versionLinkName);
					versionIds.add(connector.getVersionId());
				}
			}
			else {
				// A map with one entry, or none, falls back to the service's current version id.
				versionIds.add(serviceInfo.getCurrentVersionId());
			}
		}
		// With no version ids, the user meta and payment gateways are never loaded and the empty
		// list is returned.
		if(!versionIds.isEmpty()) {
			IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
			Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
			List<String> paymentGateways = Util.getPaymentMetaInstance().getConnectedPaymentGateways();
			while (userConnectionsItr.hasNext()) {
				UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
				Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
				Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
				if(connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
					logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}",connectionDetailsEntity.getConnectionId());
					continue;
				}
				ConnectorConfigMetaImpl connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
				Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
				boolean isPublic = connectedServiceEntity.getIsPublic();
				Long versionId = null;
				String versionLinkName = null;
				if (isPublic) {
					if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
						versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
						versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName).getVersionId();
					}else {
						versionId = connectedServiceEntity.getVersionId();
					}
				}
				else {
					versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
				}
				// Long.equals is used through contains, so ids match by value and not by
				// reference.
				if(versionIds.contains(versionId)) {
					connectionList.add(populateConnectionInfo(versionId, isPublic,userConnectionMetaImpl,paymentGateways));
				}
			}
		}
		return connectionList;
	}

	/**
	 * Copies the connection's basic fields, then works out the connected flag and, in one branch,
	 * the auth name. Anything thrown inside the try is logged and swallowed, so the record still
	 * comes back with its basic fields set. Failures before the try, such as the production
	 * environment lookup, reach the caller.
	 */
	private ConnectionBasicInfo populateConnectionInfo(Long versionId, boolean isPublic,UserConnectionMetaImpl userConnectionMetaImpl,List<String> paymentGateways) throws Exception {
		
		Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
		Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
		ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
		connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
		connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
		connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
		connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
		connectionBasicInfo.setServiceVersionId(versionId);
		connectionBasicInfo.setPublic(isPublic);
		connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
		try {
			ZCConnector connector = ZCConnector.getInstance(isPublic?ZCIntegService.ProvisionType.PUBLIC:ZCIntegService.ProvisionType.PRIVATE, versionId);
			// Payment connectors count as connected only when their API link name is among the
			// connected payment gateways. When it is not, the flag is left as ConnectionBasicInfo
			// sets it by default.
			if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				if(paymentGateways.contains(connector.getApiLinkName())) {
					connectionBasicInfo.setConnected(true);
				}
			}
			else {
			  // When the environment type is ALL, each environment is checked and the results are
			  // ORed together. Example: two environments, the first with auth info "{}" and the
			  // second with a non-empty object, give true. No auth name is set in this branch.
			  if(connectionDetailsEntity.getEnvType().intValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
			    Iterator<Connection_Environment> connectionEnvEntity = userConnectionMetaImpl.getConnectionEnvironmentEntities();
			    boolean isConnected = false;
			    while(connectionEnvEntity.hasNext()) {
			      // The auth meta instance is taken again for each environment. Only the first
			      // authorization of each environment is looked at.
			      ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
			      Long connectionEnvId = connectionEnvEntity.next().getConnectionEnvironmentId();
			      Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvId);
			      if(itr.hasNext()) {
			        Long authID = itr.next().getAuthorizationId() ; 
			        if(!connector.isProxied()) {
			          Creator_Connection_Authorization connectionAuth = authMeta.getCreatorConnectionAuthorizationEntity(authID);
			          if (connectionAuth != null) {
			            JSONObject authInfo = (connectionAuth.getAuthInfo() != null) ? new JSONObject(connectionAuth.getAuthInfo()) : null ;
			            // Parsed auth info must hold at least one key. A null string or "{}" does
			            // not count, and text that is not valid JSON throws into the outer catch.
			            isConnected = (isConnected || (authInfo != null && authInfo.length() >  0 ));        
			          }
			        }
			        else {
			          // A proxied connector that is not flow-proxied never sets isConnected, so
			          // such connections report false in this branch.
			          if(connector.isFlowProxied()) {
			            isConnected = (isConnected || (authMeta.getProxiedConnectionAuthorizationEntity(authID) != null));        
			          }
			        }
			      }
			    }
			    connectionBasicInfo.setConnected(isConnected);
			  }
			  else {
			    // For any other environment type, only the production environment is consulted.
			    // With no production environment entity, neither the auth name nor the connected
			    // flag is set.
			    Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
	        if(connectionEnvironmentEntity != null) {
	          ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
	          Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
	          if(itr.hasNext()) {
	            Long authID = itr.next().getAuthorizationId() ; 
	            // The auth name is recorded before the connected check, so it is filled in even
	            // when the auth info later proves empty.
	            connectionBasicInfo.setAuthName(authMeta.getConnectionAuthorizationEntity(authID).getAuthName());
	            if(!connector.isProxied()) {
	              Creator_Connection_Authorization connectionAuth = authMeta.getCreatorConnectionAuthorizationEntity(authID);
	              if (connectionAuth != null) {
	                JSONObject authInfo = (connectionAuth.getAuthInfo() != null) ? new JSONObject(connectionAuth.getAuthInfo()) : null ;
	                connectionBasicInfo.setConnected((authInfo != null && authInfo.length() >  0 ));        
	              }
	            }
	            else {
	              if(connector.isFlowProxied()) {
	                connectionBasicInfo.setConnected((authMeta.getProxiedConnectionAuthorizationEntity(authID) != null));        
	              }
	            }
	          }
	          else {
              // A production environment that has no authorization at all is reported as
              // explicitly not connected.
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
		if(serviceId != null) {
			return fetchByService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId));
		}
		
		return null;
	}
	/**
	 * Same as the id overload, resolving the service by link name as PUBLIC; a null link name
	 * returns null.
	 */
	public List<ConnectionBasicInfo> fetchByService(String serviceLinkName) throws Exception {
		if(serviceLinkName != null) {
			return fetchByService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName));
		}
		return null;
	}

	/**
	 * Matches connections against all version ids of the service and leaves out DEFAULT-type ones.
	 * Unlike populateConnectionInfo it also records the environment type, skips the
	 * payment-gateway check and only looks at the production environment. While scanning, it notes
	 * whether any match is a SYSTEM connection.
	 */
	public List<ConnectionBasicInfo> fetchByService(ZCIntegService zcIntegService) throws Exception {
		
		List<ConnectionBasicInfo> connectionList = new ArrayList<>();
		
		List<Long> versionIds = zcIntegService.getAllVersionIds();
		
		// A null or empty version list returns an empty list and never reaches the
		// system-connection creation below.
		if(versionIds != null && versionIds.size() > 0) {
		
			boolean systemConnectionPresent = false;
			IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
			Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
			
			Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
			
			while (userConnectionsItr.hasNext()) {
				boolean isPublic = false;
				Long versionId = null;
				UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
				Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
				Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
				if(connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
					logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}",connectionDetailsEntity.getConnectionId());
					continue;
				}
				ConnectorConfigMetaImpl connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
				
				Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
				isPublic = connectedServiceEntity.getIsPublic();
				String versionLinkName = null;
				if (isPublic) {
					if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
						versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
						versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName).getVersionId();
					}else {
						versionId = connectedServiceEntity.getVersionId();
					}
				}
				else {
					versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
				}
				if(versionIds.contains(versionId)) {
					// DEFAULT connections are dropped even when their version matches, and they do
					// not count toward systemConnectionPresent.
					if(ZCConnection.ConnectionType.DEFAULT.getValue() != connectionDetailsEntity.getType().intValue()) {
						ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
						connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
						connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
						connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
						connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
						connectionBasicInfo.setServiceVersionId(versionId);
						connectionBasicInfo.setPublic(isPublic);
						connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
						connectionBasicInfo.setEnvironmentType(ZCConnection.ZCEnvironmentType.fromValue(connectionDetailsEntity.getEnvType()));
						Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
						// With no production environment entity the record is still added, but its
						// connected flag is left unset.
						if (connectionEnvironmentEntity !=null) {
							ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
							Iterator<Connection_Environment_Authorization> itr = authMeta
									.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
							if(itr.hasNext())
							{
								Long authID = itr.next().getAuthorizationId() ;	
								// The connector is loaded only once an authorization exists,
								// because only then does the proxy kind decide how the flag is
								// set.
								ZCConnector connector = ZCConnector.getInstance(isPublic?ZCIntegService.ProvisionType.PUBLIC:ZCIntegService.ProvisionType.PRIVATE, versionId);
								if(!connector.isProxied()) {
									Creator_Connection_Authorization connectionAuth = authMeta.getCreatorConnectionAuthorizationEntity(authID);
								
									if (connectionAuth != null) {
										JSONObject authInfo = (connectionAuth.getAuthInfo() != null) ? new JSONObject(connectionAuth.getAuthInfo()) : null ;
										connectionBasicInfo.setConnected((authInfo != null && authInfo.length() >  0 ));		
									}
								}
								else if(connector.isFlowProxied()) {
									connectionBasicInfo.setConnected((authMeta.getProxiedConnectionAuthorizationEntity(authID) != null));		
								}
							}
							else {
								connectionBasicInfo.setConnected(false);		
							}
						}
						connectionList.add(connectionBasicInfo);
						// Only SYSTEM-type matches set this. USER or other non-DEFAULT types leave
						// the creation step below enabled.
						if(ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
							systemConnectionPresent =  true;
						}
					}
				}
			}
		
			// Runs whenever no SYSTEM connection matched. Example: one USER connection matched,
			// and the service link name maps to a SystemService, so the result holds the USER
			// record plus a system connection. Services that do not map to a SystemService get
			// nothing added.
			if (connectionList.isEmpty() || !systemConnectionPresent) {
				String serviceLinkName = zcIntegService.getServiceLinkName();
				Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
				if (systemService != null) {
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setIntegService(zcIntegService);
					// createIfNotExist returns the id of an existing or newly created connection.
					// The connection is then loaded by that id so every field comes from the
					// stored connection, except the public flag, which is always true.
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
	public JSONObject fetchByServiceGroupByType(Long serviceId, IntegrationContext.ContextVariant context)	throws Exception {
		
		JSONObject connectionObj = new JSONObject();
	
		List<ConnectionBasicInfo> connectionsList = fetchByService(serviceId);
		if (connectionsList != null && connectionsList.size() > 0) {
			for (ConnectionBasicInfo connectionBasicInfo : connectionsList) {
				if (ConnectionUtil.isEnvBasedConnectionAllowed(connectionBasicInfo, context)) {
					JSONArray conArr = null;
					// The first connection of a type starts a new array. Later ones append to the
					// array already stored under that type name.
					if (connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name()) == null) {
						conArr = new JSONArray();
						conArr.put(connectionBasicInfo.getBasicJSONForApi());
					} else {
						conArr = connectionObj.optJSONArray(connectionBasicInfo.getConnectionType().name());
						conArr.put(connectionBasicInfo.getBasicJSONForApi());
					}
					// Writing the array back is what adds the key the first time; later writes
					// store the same array again.
					connectionObj.put(connectionBasicInfo.getConnectionType().name(), conArr);
				}
			}
		}
		return connectionObj;
	}

	/**
	 * Resolves the id as a PUBLIC service; a null id returns null.
	 */
	public Long fetchSystemConnectionByService(Long serviceId) throws Exception {
		if(serviceId != null) {
			return fetchSystemConnectionByService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId));
		}
		return null;
	}
	/**
	 * Resolves the link name as a PUBLIC service; a null link name returns null.
	 */
	public Long fetchSystemConnectionByService(String serviceLinkName) throws Exception {
		if(serviceLinkName != null) {
			return fetchSystemConnectionByService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName));
		}
		return null;
	}
	
	/**
	 * Returns the connection id of the first SYSTEM connection, in iterator order, whose resolved
	 * version id is one of the service's; otherwise null. Unlike fetchByService it never creates a
	 * system connection.
	 */
	public Long fetchSystemConnectionByService(ZCIntegService zcIntegService) throws Exception {
		List<Long> versionIds = zcIntegService.getAllVersionIds();
		IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
		Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
		while (userConnectionsItr.hasNext()) {
			UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
			if(connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
				logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}",connectionDetailsEntity.getConnectionId());
				continue;
			}
			ConnectorConfigMetaImpl connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
			Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
			boolean isPublic = connectedServiceEntity.getIsPublic();
			Long versionId = null;
			String versionLinkName = null;
			if (isPublic) {
				if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
					versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
					versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName).getVersionId();
				}else {
					versionId = connectedServiceEntity.getVersionId();
				}
			}
			else {
				versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
			}
			if(versionIds.contains(versionId) && ZCConnection.ConnectionType.SYSTEM.getValue() == connectionDetailsEntity.getType().intValue()) {
				return connectionDetailsEntity.getConnectionId();
			}
		}
		return null;
	}

	/**
	 * Keeps the connections whose resolved version id equals connectorId. A null connectorId gives
	 * an empty list, though the payment gateways are still fetched first.
	 */
	public List<ConnectionBasicInfo> fetchByConnector(Long connectorId) throws Exception {
		List<ConnectionBasicInfo> connectionList = new ArrayList<>();
		List<String> paymentGateways = Util.getPaymentMetaInstance().getConnectedPaymentGateways();
		if(connectorId != null) {
			IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
			Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
			Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
			while (userConnectionsItr.hasNext()) {
				UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
				Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
				Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
				if(connectorConfigEntity == null || connectorConfigEntity.getConnectorConfigId() == null) {
					logger.log(Level.SEVERE, "#ZCUserConnections :: connectorConfigId is null for this connectionId :: {0}",connectionDetailsEntity.getConnectionId());
					continue;
				}
				ConnectorConfigMetaImpl connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
				Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
				boolean isPublic = connectedServiceEntity.getIsPublic();
				Long versionId = null;
				String versionLinkName = null;
				if (isPublic) {
					if (connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
						versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
						versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName).getVersionId();
					}else {
						versionId = connectedServiceEntity.getVersionId();
					}
				}
				else {
					versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
				}
				// The resolved version id is compared by value with the requested connector id.
				// The record then stores connectorId as its service version id, which equals the
				// resolved value.
				if(versionId.equals(connectorId)) {
					
					ConnectionBasicInfo connectionBasicInfo = new ConnectionBasicInfo();
					connectionBasicInfo.setConnectionId(connectionDetailsEntity.getConnectionId());
					connectionBasicInfo.setDisplayName(connectionDetailsEntity.getConnectionName());
					connectionBasicInfo.setLinkName(connectionDetailsEntity.getLinkName());
					connectionBasicInfo.setConnectionStatus(ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()));
					connectionBasicInfo.setServiceVersionId(connectorId);
					connectionBasicInfo.setPublic(isPublic);
					connectionBasicInfo.setConnectionType(ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()));
					try {
						// The connector is looked up with the provision type taken from the
						// connection's own connected service, so a private connector id is
						// resolved as PRIVATE.
						ZCConnector connector = ZCConnector.getInstance(isPublic?ZCIntegService.ProvisionType.PUBLIC:ZCIntegService.ProvisionType.PRIVATE, connectorId);
						if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
							if(paymentGateways.contains(connector.getApiLinkName())) {
								connectionBasicInfo.setConnected(true);
							}
						}
						else {
							Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
							if (connectionEnvironmentEntity != null) {
								ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
								Iterator<Connection_Environment_Authorization> itr = authMeta
										.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
								// Outside payment connectors, connected here only means the
								// production environment has at least one authorization. Auth info
								// content and proxy type are not checked, unlike
								// populateConnectionInfo.
								connectionBasicInfo.setConnected(itr.hasNext());
							}
						}
					} catch (Exception ex) {
						// A failure while working out the flag is logged, and the connection is
						// still added below with its basic fields.
						logger.log(Level.SEVERE, "#ZCUserConnections Exception while fetching service version ", ex);
					}
					connectionList.add(connectionBasicInfo);
				}
			}
		}
		return connectionList;
	}
}
