/*
 * Lists data sources, that is integration service modules, from the current user's metadata as
 * JSON, optionally narrowed to one app. The app-scoped factory resolves the given app id to its
 * production app id, and the resulting baseAppId decides whether connection lookups and module
 * filters are limited to that app. fetchAll and fetchByConnection convert each matching module
 * with DatasourceUtil.populateDatasourceJson. fetchByService goes from a service to its
 * connections, then to enabled modules, and marks each with whether its connector resource is
 * supported for the given visibility.
 */
package com.zoho.creator.ipaas.dao.datasource;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCDataSources {

  private static Logger logger = Logger.getLogger(ZCDataSources.class.getName());
  /**
   * Null means no app scoping; otherwise the production app id used to narrow connections and
   * modules.
   */
  private Long baseAppId;

  public static ZCDataSources getInstance() {
	return new ZCDataSources();
  }

  public static ZCDataSources getInstance(Long appId) {
	return new ZCDataSources(appId);
  }

  private ZCDataSources() {
	this.baseAppId = null;
  }

  private ZCDataSources(Long appId) {
	try {
	  // Maps the given app id to its production app id so lookups always use that app.
	  this.baseAppId = IEClientFactory.getInstance().getClientServiceInfo().getProductionAppId(appId);
	} catch (Exception exception) {
	  logger.log(Level.SEVERE, "#ZCDatasourcs :: exception while populating baseAppId:: {0}", exception);
	  // If resolution fails, the given id is used unchanged.
	  this.baseAppId = appId;
	}
  }

  public JSONArray fetchAll() throws Exception {

	JSONArray datasources = new JSONArray();
	// Passes a null predicate, so no filter is added here.
	Iterator<Integration_Service_Module> moduleItr = Util.getUserMetaInstance().getDatasources(null);
	while (moduleItr.hasNext()) {
	  datasources.put(DatasourceUtil.populateDatasourceJson(moduleItr.next()));
	}
	return datasources;
  }

  /**
   * Walks the iterator to count modules whose status is ENABLED; on any exception it logs and
   * returns the count reached so far, which is 0 if the lookup itself failed.
   */
  public long getCurrentCount() {
	long totalCount = 0;
	try {
	  Iterator<Integration_Service_Module> moduleItr = Util.getUserMetaInstance()
			  .getDatasources(Integration_Service_Module.statusEqual(ZCDataSource.DatasourceStatus.ENABLED.getValue()));
	  while (moduleItr.hasNext()) {
		moduleItr.next();
		totalCount++;
	  }
	} catch (Exception e) {
	  logger.log(Level.SEVERE, "Exception while fetching datasource count ", e);
	}
	return totalCount;
  }

  public JSONArray fetchByService(Long serviceId, ZCConnector.ResourceVisibility visibility) throws Exception {

	List<ConnectionBasicInfo> connections = null;
	if (baseAppId != null) {
	  // Connection lookup is limited to baseAppId when one is set.
	  connections = ZCConnections.getInstance(baseAppId).fetchByService(serviceId);
	} else {
	  connections = ZCConnections.getInstance().fetchByService(serviceId);
	}
	List<Long> connectionIds = new ArrayList<>();
	connections.stream().forEach(connectionBasicInfo -> connectionIds.add(connectionBasicInfo.getConnectionId()));
	// With no connections for the service, the method returns null rather than an empty array.
	if (!connectionIds.isEmpty()) {
	  BeanPredicate predicate;
	  if (baseAppId != null) {
		// In app scope a module must use one of the connections, be among the app's integration
		// module ids and be enabled; all three must hold.
		predicate = BeanPredicate.allPredicate(new BeanPredicate[]{
				Integration_Service_Module.connectionIdIn(connectionIds),
				Integration_Service_Module.serviceModuleIdIn(Util.getUserMetaInstance().getAppIntegModuleIds(baseAppId)),
				Integration_Service_Module.statusEqual(ZCDataSource.DatasourceStatus.ENABLED.getValue())});
	  } else {
		predicate = BeanPredicate.allPredicate(new BeanPredicate[]{
				Integration_Service_Module.connectionIdIn(connectionIds),
				Integration_Service_Module.statusEqual(ZCDataSource.DatasourceStatus.ENABLED.getValue())});
	  }
	  Iterator<Integration_Service_Module> moduleItr = Util.getUserMetaInstance().getDatasources(predicate);
	  JSONArray datasources = new JSONArray();
	  while (moduleItr.hasNext()) {
		Integration_Service_Module serviceModule = moduleItr.next();
		JSONObject datasourceJson = DatasourceUtil.populateDatasourceJson(serviceModule);
		// Modules whose JSON comes back null are skipped.
		if (datasourceJson != null) {
		  ZCConnector connector = ZCConnection.getInstance(serviceModule.getConnectionId()).getConnector();
		  // Finds the connector resource by the module's API link name and dynamic flag; modules
		  // without a matching resource are left out of the result.
		  ZCConnectorResource resource = connector.getResourceForApiLinkName(serviceModule.getApiLinkName(), serviceModule.getIsDynamic());
		  if (resource != null) {
			// put adds is_supported to the same JSON object, which is then appended.
			datasources.put(datasourceJson.put("is_supported", resource.isSupported(visibility)));
		  }
		}
	  }
	  return datasources;
	}
	return null;
  }

  public JSONArray fetchByConnection(Long connnectionId) throws Exception {
	JSONArray datasources = new JSONArray();
	// Filters only on the connection id, with no status check, unlike fetchByService.
	Iterator<Integration_Service_Module> moduleItr = Util.getUserMetaInstance().getDatasources(Integration_Service_Module.connectionIdEqual(connnectionId));
	while (moduleItr.hasNext()) {
	  datasources.put(DatasourceUtil.populateDatasourceJson(moduleItr.next()));
	}
	return datasources;
  }
}
