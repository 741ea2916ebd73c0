/*
 * Looks up integration service modules (datasources) kept in the Integration_Service_Module table
 * and returns them as ZCDataSource objects, as JSON, or as a count of enabled rows. An instance
 * may carry a base application id. When it does, the service lookups scope connections to that app
 * and keep only the module ids the app allows through its App_Integ_Service_Module entries. The
 * connections of a service are fetched first, and their ids become the filter for the module
 * query, so a service without connections yields null before any module query runs.
 */
package com.zoho.creator.ipaas.dao.datasource;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCDataSources
{
  private static Logger logger = Logger.getLogger(ZCDataSources.class.getName());
  /**
   * Production app id resolved from the id given to getInstance(Long), or null for the no-argument
   * instance; the service lookups branch on whether it is null.
   */
  private Long baseAppId;
  
  public static ZCDataSources getInstance()
  {
    return new ZCDataSources();
  }
  
  public static ZCDataSources getInstance(Long appId)
  {
    return new ZCDataSources(appId);
  }
  
  private ZCDataSources()
  {
    this.baseAppId = null;
  }
  
  /**
   * If resolving the production app id throws, the error is logged and the given appId is kept as
   * is, so construction itself does not fail.
   */
  private ZCDataSources(Long appId)
  {
    try
    {
      this.baseAppId = ConnectionUtil.getProductionAppId(appId);
    }
    catch (Exception exception)
    {
      logger.log(Level.SEVERE, "#ZCDatasourcs :: exception while populating baseAppId:: {0}", exception);
      this.baseAppId = appId;
    }
  }
  
  /**
   * Reads every row's SERVICE_MODULE_ID with no status or app filter and wraps each id with
   * ZCDataSource.getInstance. It returns null, not an empty list, when the table has no rows, so
   * callers must check for null.
   */
  public List<ZCDataSource> fetchAll()
    throws Exception
  {
    SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
    selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", 
      "SERVICE_MODULE_ID"));
    DataObject dObj = DataAccess.get(selQuery);
    if (dObj.containsTable("Integration_Service_Module"))
    {
      List<ZCDataSource> modulesList = new ArrayList();
      Iterator<Row> rowIter = dObj.getRows("Integration_Service_Module");
      while (rowIter.hasNext())
      {
        Row row = (Row)rowIter.next();
        
        modulesList.add(ZCDataSource.getInstance((Long)row.get("SERVICE_MODULE_ID")));
      }
      return modulesList;
    }
    return null;
  }
  
  /**
   * Counts the rows whose STATUS matches the ENABLED value across the whole table, with no app or
   * service filter. Any failure in building or running the query is logged and 0 is returned, so 0
   * can mean either no enabled rows or an error.
   */
  public long getCurrentCount()
  {
    long totalCount = 0L;
    try
    {
    	SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
        selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID").count());
        Criteria statusCriteria = CDACriteria.get(new Column("Integration_Service_Module", "STATUS"), ZCDataSource.DatasourceStatus.ENABLED.getValue(), 0);        
        selQuery.setCriteria(statusCriteria);
        
        try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selQuery)) 
        { 
          if (dataSet.next()) 
          { 
            // The count arrives in the first column, position 1, as an Integer and is widened to
            // long; with no result row, totalCount stays 0.
            totalCount = ((Integer)dataSet.getValue(1)).longValue();
          }
        }
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, "Exception while fetching datasource count ", e);
    }
    return totalCount;
  }
  
  /**
   * Finds enabled modules that belong to any connection of the service and whose ids are also
   * among the modules allowed for baseAppId. Connections come from the unscoped ZCConnections
   * instance, while the allowed-id filter uses baseAppId. Returns null when the service has no
   * connections or no row matches.
   */
  public List<ZCDataSource> fetchByService(Long serviceId)
    throws Exception
  {
    List<ConnectionBasicInfo> connections = ZCConnections.getInstance().fetchByService(serviceId);
    List<Long> connectionIds = new ArrayList();
    connections.stream().forEach(connectionBasicInfo -> connectionIds.add(connectionBasicInfo.getConnectionId()));
    if (!connectionIds.isEmpty())
    {
      SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
      selQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", 
        "SERVICE_MODULE_ID"));
      Criteria criteria = CDACriteria.get(
        
        Column.getColumn("Integration_Service_Module", "CONNECTION_ID"), connectionIds.toArray(), 8);
      criteria = criteria.and(CDACriteria.get(
        Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"), getAppIntegModuleIds().toArray(), 8));
      criteria = criteria.and(
        
        CDACriteria.get(
        Column.getColumn("Integration_Service_Module", "STATUS"), ZCDataSource.DatasourceStatus.ENABLED.getValue(), 0));
      selQuery.setCriteria(criteria);
      
      DataObject dObj = DataAccess.get(selQuery);
      if (dObj.containsTable("Integration_Service_Module"))
      {
        List<ZCDataSource> modulesList = new ArrayList();
        Iterator<Row> rowIter = dObj.getRows("Integration_Service_Module");
        while (rowIter.hasNext())
        {
          Row row = (Row)rowIter.next();
          modulesList.add(ZCDataSource.getInstance((Long)row.get("SERVICE_MODULE_ID")));
        }
        return modulesList;
      }
    }
    return null;
  }
  
  /**
   * The datasources of the service as JSON, each with is_supported for the visibility; null when
   * the service has no connection.
   */
  public JSONArray fetchByService(Long serviceId, ZCConnector.ResourceVisibility visibility)
    throws Exception
  {
    // With a base app id, the connection lookup is scoped to that app; otherwise all connections
    // of the service are used.
    List<ConnectionBasicInfo> connections = this.baseAppId != null ? ZCConnections.getInstance(this.baseAppId).fetchByService(serviceId) : ZCConnections.getInstance().fetchByService(serviceId);
    List<Long> connectionIds = new ArrayList();
    connections.stream().forEach(connectionBasicInfo -> connectionIds.add(connectionBasicInfo.getConnectionId()));
    if (connectionIds.isEmpty()) {
      return null;
    }
    BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Integration_Service_Module.connectionIdIn(connectionIds),
      Integration_Service_Module.statusEqual(ZCDataSource.DatasourceStatus.ENABLED.getValue()) });
    // Only with a base app id is the predicate further limited to the module ids the user meta
    // layer reports for that app; without one, every enabled module on the service's connections
    // qualifies.
    if (this.baseAppId != null) {
      predicate = BeanPredicate.allPredicate(new BeanPredicate[] { predicate, Integration_Service_Module.serviceModuleIdIn(Util.getUserMetaInstance().getAppIntegModuleIds(this.baseAppId)) });
    }
    JSONArray datasources = new JSONArray();
    Iterator<Integration_Service_Module> moduleItr = Util.getUserMetaInstance().getDatasources(predicate);
    while (moduleItr.hasNext())
    {
      Integration_Service_Module serviceModule = (Integration_Service_Module)moduleItr.next();
      JSONObject datasourceJson = DatasourceUtil.populateDatasourceJson(serviceModule);
      // The connector resource is looked up by the module's api link name and dynamic flag only
      // when a JSON was built. A module whose JSON is null, or whose resource is not found, is
      // left out of the array.
      ZCConnectorResource resource = datasourceJson == null ? null : ZCConnection.getInstance(serviceModule.getConnectionId()).getConnector().getResourceForApiLinkName(serviceModule.getApiLinkName(), serviceModule.getIsDynamic());
      if (resource != null) {
        // JSONObject.put returns the same object, so the datasource JSON gains is_supported for
        // the given visibility and is appended in one step.
        datasources.put(datasourceJson.put("is_supported", resource.isSupported(visibility)));
      }
    }
    return datasources;
  }
  
  /**
   * Collects the service module ids of the App_Integ_Service_Module entries for baseAppId whose
   * isAllowed flag is true. Entries that are not allowed are skipped, and an app with no allowed
   * entries yields an empty list.
   */
  private List<Long> getAppIntegModuleIds() throws Exception
  {
    MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
    List<Long> moduleIds = new ArrayList();
    BeanPredicate predicate = App_Integ_Service_Module.applicationIdEqual(this.baseAppId);
    Iterator<App_Integ_Service_Module> appDatasourceIterator = mmbImpl.getAccount().getAppIntegServiceModuleEntities(predicate);
    while (appDatasourceIterator.hasNext())
    {
      App_Integ_Service_Module datasource = (App_Integ_Service_Module)appDatasourceIterator.next();
      if (datasource.getIsAllowed()) {
        moduleIds.add(datasource.getServiceModuleId());
      }
    }
    return moduleIds;
  }
}
