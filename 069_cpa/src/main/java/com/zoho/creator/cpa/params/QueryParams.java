/*
 * Bundles the database source, cache expiry time and data context that a query runs with; values
 * are fixed at construction since there are no setters.
 */
package com.zoho.creator.cpa.params;

import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cpa.util.CPAEnums;

public class QueryParams {
	private DBSource dbSource;
	private CPAEnums.CacheExpiryTime cacheExpiryTime;
	private CPAEnums.DataContext dataContext;
	
	/**
	 * Defaults to the master source, zero-second cache expiry and the live data context.
	 */
	public QueryParams() {
		this(DBSource._MASTER,CPAEnums.CacheExpiryTime._0_SEC,CPAEnums.DataContext.LIVE);
	}
	
	public QueryParams(DBSource dbSource, CPAEnums.CacheExpiryTime cacheExpiryTime, CPAEnums.DataContext dataContext) {
		this.dbSource = dbSource;
		this.cacheExpiryTime = cacheExpiryTime;
		this.dataContext = dataContext;
	}
	
	public DBSource getDbSource() {
		return dbSource;
	}
	
	public CPAEnums.CacheExpiryTime getCacheExpiryTime() {
		return cacheExpiryTime;
	}
	
	public CPAEnums.DataContext getDataContext() {
		return dataContext;
	}
}
