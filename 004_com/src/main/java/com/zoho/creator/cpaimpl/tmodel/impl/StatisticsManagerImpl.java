/*
 * Returns row counts for a form's record table and for a relation field's mapping table, caching
 * each count. On a cache miss a lambda runs a COUNT(*) query against the slave data source, and
 * the result is cached as a string and parsed back into a Long. Record counts use a two-level
 * cache whose second level expires after 30 minutes. Relation counts share the same first-level
 * cache name but have the second level disabled. The "t_" and "r_" key prefixes keep the two kinds
 * of count apart in that shared first level.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpaimpl.cache.CacheService;
import com.zoho.creator.cpaimpl.cache.TwoLevelCache;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StatisticsManagerImpl implements StatisticsManager {
	private static final Logger LOGGER = Logger.getLogger(StatisticsManagerImpl.class.getName());

	/**
	 * Single shared instance; the constructor is private, so getInstance is the only way in.
	 */
	private static final StatisticsManagerImpl INSTANCE = new StatisticsManagerImpl();
	private static final String CREATOR_COUNT_SHARD_NAME = "creator_form_record_count";
	private static final String RECORD_COUNT_PREFIX = "t_";
	private static final String RELATION_COUNT_PREFIX = "r_";
	/**
	 * 30 × 60 = 1800 seconds.
	 */
	private static final int REDIS_TTL_SECONDS = 30 * 60; // 30 minutes in seconds

	private static final TwoLevelCache CACHE = new TwoLevelCache(
			CacheService.getCGCacheInstance("CounterCache"),
			CacheService.getRedisCacheInstance(CREATOR_COUNT_SHARD_NAME).withTtl(REDIS_TTL_SECONDS)
	);

	/**
	 * Same first-level cache name as CACHE, but its second level is switched off, so relation
	 * counts are never written there.
	 */
	private static final TwoLevelCache CACHE_L2_DISABLED = new TwoLevelCache(
			CacheService.getCGCacheInstance("CounterCache"),
			CacheService.getRedisCacheInstance(CREATOR_COUNT_SHARD_NAME).disabled()
	);

	private StatisticsManagerImpl() {}

	public static StatisticsManagerImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public Long getRecordCount(Long formId) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		// Stateless forms are rejected before any cache lookup, so no count is ever cached for
		// them.
		if (ZCFormUtil.isStatelessForm(form)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"formId", formId + " (should have t_ table)"});
		}

		// Runs only on a cache miss, and each miss is logged at SEVERE.
		Callable<String> getRecordCountFn = () -> {
			LOGGER.log(Level.SEVERE, "CPA_RECORD_COUNT_CACHE_MISS : formId = [{0}]", new Object[] { formId });
			Table table = Table.getTable(ZCFormUtil.getTableName(form));
			SelectQuery countQuery = new SelectQueryImpl(table);
			Column column = Column.getColumn(null, "*").count();
			countQuery.addSelectColumn(column);

			try(ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(countQuery, DataSource._SLAVE)) {
				// A count query returns exactly one row; next() moves onto it, and the count is
				// read from column 1.
				zcDataSet.next();
				return String.valueOf((Object) zcDataSet.getValue(1));
			}
		};

		//Currently cached for 30 minutes
		return Long.parseLong(CACHE.computeIfAbsent(RECORD_COUNT_PREFIX + formId, getRecordCountFn));
	}

	public Long getRelationCount(Long formId, Long relationFormCompId) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(relationFormCompId);
		// Only rel-valued fields have a mapping table to count, so other fields are refused.
		if(!CPAImplUtil.isRelValuedField(formField)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"related formCompId", relationFormCompId + " (should have rel table)"});
		}

		Callable<String> getRelationCountFn = () -> {
			LOGGER.log(Level.SEVERE, "CPA_RELATION_COUNT_CACHE_MISS : formId = [{0}], formCompId = [{1}]", new Object[] { formId, relationFormCompId });
			// A null mapping table name fails here with NullPointerException, inside the loader.
			Table table = Table.getTable(Objects.requireNonNull(ZCFormFieldUtil.getMappingTableName(formField)));
			SelectQuery countQuery = new SelectQueryImpl(table);
			Column column = Column.getColumn(null, "*").count();
			countQuery.addSelectColumn(column);

			try(ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(countQuery, DataSource._SLAVE)) {
				zcDataSet.next();
				return String.valueOf((Object) zcDataSet.getValue(1));
			}
		};

		// The key uses only the relation component id, for example component 7 gives "r_7"; formId
		// appears only in the miss log.
		return Long.parseLong(CACHE_L2_DISABLED.computeIfAbsent(RELATION_COUNT_PREFIX + relationFormCompId, getRelationCountFn));
	}

}
