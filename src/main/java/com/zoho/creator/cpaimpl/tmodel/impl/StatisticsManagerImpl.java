/*
 * Returns the row count of a form's table and of a relation field's mapping table. Each count
 * comes from a two-level cache; on a miss it is computed with a COUNT(*) query on the slave data
 * source. Counts are cached as strings and parsed into Long on return. One shared instance is
 * exposed through getInstance. Record counts use a cache whose second level has a TTL, while
 * relation counts use one built with its second level disabled.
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

	private static final StatisticsManagerImpl INSTANCE = new StatisticsManagerImpl();

	private static final String CREATOR_COUNT_SHARD_NAME = "creator_form_record_count";
	private static final String RECORD_COUNT_PREFIX = "rc.t_";
	private static final String RELATION_COUNT_PREFIX = "rc.r_";

	private static final int REDIS_TTL_SECONDS = 1800; // 30 minutes

	/**
	 * Both caches are built from the same first-level cache name and the same second-level shard;
	 * this one gives the second level the TTL.
	 */
	private static final TwoLevelCache CACHE = new TwoLevelCache(
			CacheService.getCGCacheInstance("CounterCache"),
			CacheService.getRedisCacheInstance(CREATOR_COUNT_SHARD_NAME).withTtl(REDIS_TTL_SECONDS));

	private static final TwoLevelCache CACHE_L2_DISABLED = new TwoLevelCache(
			CacheService.getCGCacheInstance("CounterCache"),
			CacheService.getRedisCacheInstance(CREATOR_COUNT_SHARD_NAME).disabled());

	private StatisticsManagerImpl() {

	}

	public static StatisticsManagerImpl getInstance() {

		return INSTANCE;
	}

	@Override
	public Long getRecordCount(Long formId) throws Exception {

		// Stateless forms are rejected because the count is taken from the form's own table, which
		// they do not have.
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		if (ZCFormUtil.isStatelessForm(form)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"formId", formId + " (should have t_ table)"});
		}

		// Runs only on a cache miss; every miss is logged at SEVERE along with the form id.
		Callable<String> getRecordCountFn = () -> {

			LOGGER.log(Level.SEVERE, "CPA_RECORD_COUNT_CACHE_MISS : formId = [{0}]", new Object[]{formId});

			Table table = Table.getTable(ZCFormUtil.getTableName(form));
			SelectQuery countQuery = new SelectQueryImpl(table);
			Column column = Column.getColumn(null, "*").count();
			countQuery.addSelectColumn(column);

			try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(countQuery, DataSource._SLAVE)) {

				zcDataSet.next();
				// The count query yields a single row, and its first column is turned into the
				// string that gets cached.
				return String.valueOf((Object) zcDataSet.getValue(1));
			}
		};

		// Example: formId 42 gives the key "rc.t_42".
		String key = RECORD_COUNT_PREFIX + formId;

		String cachedValue = CACHE.get(key);
		// A cached "0" counts as a miss, so a form with zero records is queried on every call and
		// the fresh result overwrites the cache. Example: cached "0", query returns 3, the cache
		// now holds "3" and 3 is returned.
		if (cachedValue != null && !"0".equals(cachedValue)) {

			return Long.parseLong(cachedValue);
		}

		String count = getRecordCountFn.call();
		CACHE.put(key, count);

		return Long.parseLong(count);
	}

	public Long getRelationCount(Long formId, Long relationFormCompId) throws Exception {

		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(relationFormCompId);
		// Only relation-valued fields have a mapping table to count, so other fields are rejected.
		if (!CPAImplUtil.isRelValuedField(formField)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"related formCompId", relationFormCompId + " (should have rel table)"});
		}

		Callable<String> getRelationCountFn = () -> {

			LOGGER.log(Level.SEVERE, "CPA_RELATION_COUNT_CACHE_MISS : formId = [{0}], formCompId = [{1}]",
					new Object[]{formId, relationFormCompId});

			// Throws NullPointerException when the field has no mapping table name.
			Table table = Table.getTable(Objects.requireNonNull(ZCFormFieldUtil.getMappingTableName(formField)));

			SelectQuery countQuery = new SelectQueryImpl(table);
			Column column = Column.getColumn(null, "*").count();
			countQuery.addSelectColumn(column);

			try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(countQuery, DataSource._SLAVE)) {

				zcDataSet.next();
				return String.valueOf((Object) zcDataSet.getValue(1));
			}
		};

		// The key uses only relationFormCompId (for example 7 gives "rc.r_7"), and formId appears
		// only in the miss log. Unlike getRecordCount, a cached zero gets no special handling
		// here.
		return Long.parseLong(CACHE_L2_DISABLED.computeIfAbsent(RELATION_COUNT_PREFIX + relationFormCompId, getRelationCountFn));
	}
}
