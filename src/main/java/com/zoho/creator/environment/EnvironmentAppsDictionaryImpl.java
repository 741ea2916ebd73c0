package com.zoho.creator.environment;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Class as a cache for WebApplication details like link name and app ID, specifically for environment apps, where a map can be built
 * between all names of environment apps of a production app to the production application
 */
public class EnvironmentAppsDictionaryImpl extends AppsDictionary {
  
  private static final Logger LOGGER = Logger.getLogger(EnvironmentAppsDictionaryImpl.class.getName());
  
  private final EnvironmentsMeta environmentsMeta;
  /**
   * Every loaded environment app maps to its production app ID. A production app is recognised by
   * mapping to itself.
   */
  private final Map<Long, Long> envAppId_vs_prodAppId = new HashMap<>();
  /**
   * Production app ID to environment sequence to the app ID in that environment.
   */
  private final Map<Long, Map<Integer, Long>> prodAppId_vs_EnvSeq_vs_EnvAppId = new HashMap<>();

  public EnvironmentAppsDictionaryImpl(Collection<Long> appIds) throws DataAccessException {
    this(appIds, false);
  }
  
  public EnvironmentAppsDictionaryImpl(Collection<Long> appIds, boolean includeDisplayName) throws DataAccessException {
    super(includeDisplayName);
    
    // Must be set before query runs, because query resolves environment sequences through it. A
    // missing meta object is rethrown unchecked.
    try {
      environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
    } catch (MissingMetaObjectException e) {
      throw new RuntimeException(e);
    }
    
    query(appIds);
  }

  /**
   * Get the environment sequence number of an environment app. 
   * @param envAppId App ID
   * @return Environment sequence number of the app
   * @see EnvironmentsMeta#getProductionEnvironment
   * @see EnvironmentsMeta#getDeployableEnvironment
   * @see EnvironmentsMeta#getDevelopmentEnvironment
   */
  public int getEnvironmentSequenceNumber(Long envAppId) {
    // For an app that is not loaded, prodAppId is null and the lookup below yields null, so
    // iterating it throws NullPointerException before the IllegalArgumentException is reached.
    Long prodAppId = envAppId_vs_prodAppId.get(envAppId);
    if (envAppId.equals(prodAppId)) {
      try {
        return environmentsMeta.getProductionEnvironment().getSequence();
      } catch (MissingMetaObjectException e) {
        throw new RuntimeException(e);
      }
    }
    Map<Integer, Long> envSeq_vs_envAppId = prodAppId_vs_EnvSeq_vs_EnvAppId.get(prodAppId);
    // Linear scan over the few environments of one production app.
    for (Map.Entry<Integer, Long> envSeq_vs_envAppIdEntry : envSeq_vs_envAppId.entrySet()) {
      if (envSeq_vs_envAppIdEntry.getValue().equals(envAppId)) {
        return envSeq_vs_envAppIdEntry.getKey();
      }
    }
    throw new IllegalArgumentException("App ID " + envAppId + " not found");
  }
  
  /**
   * Null for a production app that is not loaded. The returned map is the internal one, not a
   * copy.
   */
  public Map<Integer, Long> getEnvAppsMap(Long prodAppId) {
    return prodAppId_vs_EnvSeq_vs_EnvAppId.get(prodAppId);
  }
  
  /**
   * Get the number of production apps that are loaded.
   * You can use this to ensure that the expected number of apps have been loaded.
   * @return Number of production apps loaded
   */
  public int getLoadedProductionAppsCount() {
    return prodAppId_vs_EnvSeq_vs_EnvAppId.size();
  }
  
  /**
   * Get the corresponding production app ID of an app, irrespective of whether the app is a production app or a stage/development app.
   * If the app is not loaded in this dictionary, this method returns <code>null</code> and does not fetch it.
   * @param appId App ID of a loaded environment app
   * @return Production App ID
   */
  public Long getProductionAppId(Long appId) {
    return envAppId_vs_prodAppId.get(appId);
  }
  
  
  /**
   * Get the stage app ID of an app.
   * If the stage app is not loaded for this production app ID, this method returns <code>null</code> and does not fetch it.
   * @param appId App ID
   * @return Stage application ID
   */
  public Long getStageAppId(Long appId) {
    // Unboxing to long throws NullPointerException when appId is not loaded. Null is returned only
    // when the production app is loaded but has no stage entry.
    long prodAppId = getProductionAppId(appId);
    return prodAppId_vs_EnvSeq_vs_EnvAppId.get(prodAppId).get(environmentsMeta.getDeployableEnvironment().getSequence());
  }
  
  /**
   * Get the development app ID of an app.
   * If the development app is not loaded for this production app ID, this method returns <code>null</code> and does not fetch it.
   * @param appId App ID
   * @return Development application ID
   * @throws MissingMetaObjectException When the development environment is not present.
   */
  public Long getDevelopmentAppId(Long appId) throws MissingMetaObjectException {
    // Same unboxing rule as getStageAppId. The development environment lookup can also throw
    // MissingMetaObjectException.
    long prodAppId = getProductionAppId(appId);
    return prodAppId_vs_EnvSeq_vs_EnvAppId.get(prodAppId).get(environmentsMeta.getDevelopmentEnvironment().getSequence());
  }

  @Override
  protected void query(Collection<Long> appIds) throws DataAccessException {
    if (appIds.isEmpty()) return;
    
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
    selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
    // Rows are read from this alias, so asking for one environment app also loads every sibling
    // that shares its production app.
    final String aeTableAlias = "App_Environment_ALL";
    // Self join to fetch all environment apps sharing the same production app
    selectQuery.addJoin(new Join(
        "App_Environment", "App_Environment", 
        new String[] {"BASE_APPLICATION_ID"}, new String[] {"BASE_APPLICATION_ID"},
        "App_Environment", aeTableAlias, 2
    ));
    selectQuery.addSelectColumn(new Column(aeTableAlias, "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column(aeTableAlias, "BASE_APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column(aeTableAlias, "ENVIRONMENT_ID"));
    // WebApplication is joined to the alias side, so link names belong to the sibling apps being
    // stored.
    selectQuery.addJoin(App_Environment.getReversedApplicationIdJoin(2, aeTableAlias, "WebApplication"));
    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
    if (includeDisplayName) {
      selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
    }
    // The ID filter applies only to the unaliased side. Siblings arrive through the self join.
    selectQuery.setCriteria(
        ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appIds.toArray(), 8)
    );
    DataObject dataObject = DataAccess.get(selectQuery);
    
    Iterator<Row> allAppEnvRowsIterator = dataObject.getRows(aeTableAlias);
    while (allAppEnvRowsIterator.hasNext()) {
      Row appEnvRow = allAppEnvRowsIterator.next();
      Long envAppId = appEnvRow.getLong("APPLICATION_ID");
      Long prodAppId = appEnvRow.getLong("BASE_APPLICATION_ID");
      int envSeq = environmentsMeta.getEnvironmentwithEnvironmentID(appEnvRow.getLong("ENVIRONMENT_ID")).getSequence();

      // Assumes every environment app has a joined WebApplication row. A missing row makes waRow
      // null and the next line throws.
      Row waRow = dataObject.getRow("WebApplication", appEnvRow);
      String linkName = waRow.getString("LINK_NAME");

      envAppId_vs_prodAppId.put(envAppId, prodAppId);
      // If two apps of one production app share a sequence, the later row overwrites the earlier
      // one.
      prodAppId_vs_EnvSeq_vs_EnvAppId.computeIfAbsent(prodAppId, __ -> new HashMap<>()).put(envSeq, envAppId);
      appId_vs_linkName.put(envAppId, linkName);
      if (includeDisplayName) appId_vs_displayName.put(envAppId, waRow.getString("APPLICATION_NAME"));
    }
  }
}
