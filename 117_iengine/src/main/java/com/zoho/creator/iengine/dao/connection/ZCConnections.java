/*
 * Defines the collection-level query API for connections: listing them by context, category,
 * service or connector, grouping them by type, and resolving a service's system connection id.
 * Each getInstance call picks a concrete implementation by class name at run time: without an
 * argument it returns a user-level one, and with an application id it returns an
 * application-scoped one. ZCConnection.getInstance(SystemService) relies on the link-name lookup
 * below.
 */
package com.zoho.creator.iengine.dao.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCConnections {
  
  public static ZCConnections getInstance() throws Exception{
    // Class.newInstance calls the no-argument constructor and rethrows any exception from it
    // unwrapped.
    return (ZCConnections)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnections").newInstance();
  }
  
  /**
   * The application id is passed to the (Long) constructor without a null check.
   */
  public static ZCConnections getInstance(Long applicationId) throws Exception{
    return (ZCConnections)Class.forName("com.zoho.creator.ipaas.dao.appconnection.ZCAppConnections").getConstructor(
        new Class[] {Long.class}).newInstance(applicationId);
  }
  
  public abstract List<ConnectionBasicInfo> fetchAll() throws Exception;
  public abstract List<ConnectionBasicInfo> fetchByContext(IntegrationContext.ContextVariant contextVariant) throws Exception;
  public abstract List<ConnectionBasicInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant contextVariant, ZCIntegService.ServiceCategory serviceCategory) throws Exception;
  public abstract List<ConnectionBasicInfo> fetchByService(Long serviceId) throws Exception;
  public abstract List<ConnectionBasicInfo> fetchByConnector(Long connectorId) throws Exception;
  public abstract JSONObject fetchByServiceGroupByType(Long serviceId, IntegrationContext.ContextVariant contextVariant) throws Exception;
  /**
   * Returns an id rather than a connection object; ZCConnection treats a null result as meaning no
   * system connection exists.
   */
  public abstract Long fetchSystemConnectionByService(Long serviceId) throws Exception;
  public abstract Long fetchSystemConnectionByService(String serviceLinkName) throws Exception;
  public abstract JSONArray fetchConnectionNames() throws Exception;
}
