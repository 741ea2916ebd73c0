/*
 * Serves a form's record count through a singleton backed by a two-level cache that combines a
 * "CounterCache" layer with a Redis layer whose entries expire after 1800 seconds. getRecordCount
 * loads the form, rejects third-party forms unless the caller allows them, and passes the cache a
 * loader that counts the form's table rows on the slave data source.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpaimpl.cache.CacheService;
import com.zoho.creator.cpaimpl.cache.TwoLevelCache;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StatisticsManagerImpl implements StatisticsManager {

	private static final Logger LOGGER 		= Logger.getLogger(StatisticsManagerImpl.class.getName());
	private static final StatisticsManagerImpl INSTANCE = new StatisticsManagerImpl();
	private static final String RECORD_COUNT_SHARD_NAME = "creator_form_record_count";
	private static final int REDIS_TTL_SECONDS = 1800;
	private static final TwoLevelCache TWO_LEVEL_CACHE = new TwoLevelCache(
			CacheService.getCGCacheInstance("CounterCache"),
			CacheService.getRedisCacheInstance(RECORD_COUNT_SHARD_NAME)
					.withTtl(REDIS_TTL_SECONDS)
	);

	private StatisticsManagerImpl() {
	}
	
	public static StatisticsManagerImpl getInstance() {
		return INSTANCE;
	}
	
	
	@Override
	public int getRecordCount(Long formId, boolean allowThirdPartyForm) throws Exception {
	     
	     ZCForm form = CPAImplUtil.MMB.getForm(formId);
	    	 
	     // The check runs before any cache lookup, so a disallowed form never gets a cached count.
	     if(!allowThirdPartyForm && form.isThirdpartyForm()) {
			  throw new LimitationException("StatisticsManager is not supported on third party form: ",formId);  	
		 }

		// Only runs when the cache holds nothing for this form id, and each such miss is logged.
		Callable<String> getRecordCountFn = () -> {
			LOGGER.log(Level.SEVERE, "CPA_RECORD_COUNT_CACHE_MISS : formId = [{0}]", new Object[]{formId});
			Table table = Table.getTable(form.getTableName());
			SelectQuery countQuery = new SelectQueryImpl(table);
			Column column = Column.getColumn(null, "*");
				column = column.count();
			countQuery.addSelectColumn(column);

			try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(countQuery, DataSource._SLAVE)) {
				// A COUNT(*) query yields a single row, so its first column is read directly.
				zcDataSet.next();
				return String.valueOf(zcDataSet.getValue(1));
			}
		};

		// The count is cached as a string keyed by form id, so 42 rows are stored as "42" and
		// parsed back to 42.
		return Integer.parseInt(TWO_LEVEL_CACHE.computeIfAbsent(formId.toString() , getRecordCountFn));
	}

}
