/*
 * Loads WebApplication link names for a collection of app IDs, and display names when asked, into
 * the maps inherited from AppsDictionary. The constructor runs the first query, and extend later
 * calls query with only the IDs not yet loaded.
 */
package com.zoho.creator.environment;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.Collection;
import java.util.Iterator;

/**
 * Class as a cache for WebApplication details like link name, display name and app ID.
 * If you need stage/development details, use {@link EnvironmentAppsDictionaryImpl}. 
 */
public class AppsDictionaryImpl extends AppsDictionary {

  public AppsDictionaryImpl(Collection<Long> appIds) throws DataAccessException {
    this(appIds, false);
  }
  
  /**
   * super must set the flag before query runs, because query reads it to decide whether to select
   * and store display names.
   */
  public AppsDictionaryImpl(Collection<Long> appIds, boolean includeDisplayName) throws DataAccessException {
    super(includeDisplayName);
    query(appIds);
  }

  @Override
  protected void query(Collection<Long> appIds) throws DataAccessException {
    // An empty collection, as when extend gets only loaded IDs, returns without running a query.
    if (appIds.isEmpty()) return;
    
    SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
    if (includeDisplayName) {
      selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
    }
    // Apps excluded by the basic criteria are never stored, so isAppLoaded stays false for them.
    selectQuery.setCriteria(
          ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), 8)
      .and(AppCreatorUtil.filterBasicExcludableAppsCriteria())
    );
    DataObject dataObject = DataAccess.get(selectQuery);
    
    Iterator<Row> waRows = dataObject.getRows("WebApplication");
    while (waRows.hasNext()) {
      Row waRow = waRows.next();
      Long appId = waRow.getLong("APPLICATION_ID");
      
      // The link-name map is bidirectional, so if another ID already holds this link name, that
      // entry is replaced by this one.
      appId_vs_linkName.put(appId, waRow.getString("LINK_NAME"));
      if (includeDisplayName) appId_vs_displayName.put(appId, waRow.getString("APPLICATION_NAME"));
    }
  }
}
