/*
 * Records which cache pool belongs to each batch process of an import, in the
 * Live_Import_Batch_Process table, and reads or purges those records. generateImportId makes a
 * time-based UUID and writes one row per map entry under it. associateCachePool appends a single
 * row to an existing id, the two lookups query by import id, and deleteExpiredImportCachePools
 * removes rows by their expiry time. Every row carries the creator space id from MetaDataProvider
 * and an expiry one TTL after it was written. Any failure is rethrown as
 * ImportBatchProcessCachePoolException with its own error code and the inputs in errorInfo.
 */
package com.zoho.creator.cassandra.batch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cassandra.batch.ImportBatchProcessCachePoolException.QueueErrorCode;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImportBatchProcessCachePoolApiImpl implements ImportBatchProcessCachePoolApi {

	/**
	 * Seven days in seconds, 604,800; it is converted to milliseconds when each row's expiry is
	 * computed.
	 */
	private static final int CACHE_POOL_TTL_IN_SECONDS = 7 * 24 * 60 * 60;

	private ImportBatchProcessCachePoolApiImpl() {
	}

	private static final ImportBatchProcessCachePoolApi INSTANCE = new ImportBatchProcessCachePoolApiImpl();

	static ImportBatchProcessCachePoolApi getInstance() {
		return INSTANCE;
	}

	@Override
	public UUID generateImportId(Map<Long, String> batchProcessVsCachePoolMap)
			throws ImportBatchProcessCachePoolException {

		try {
			Long creatorSpaceId = MetaDataProvider.getInstance().getCreatorSpaceId();
			// One UUID is shared by every row of this call, and later associateCachePool calls and
			// lookups must pass this same value.
			UUID importId = UUIDs.timeBased();
			DataObject dataObject = new WritableDataObject();
			// With an empty map no rows are built, yet DataAccess.add is still called and the new
			// id is returned.
			for (Map.Entry<Long, String> entry : batchProcessVsCachePoolMap.entrySet()) {
				Long batchProcessId = entry.getKey();
				String cachePoolId = entry.getValue();
				Row row = new Row("Live_Import_Batch_Process");
				row.set("CREATOR_SPACE_ID", creatorSpaceId);
				row.set("IMPORT_ID", importId);
				row.set("BATCH_PROCESS_ID", batchProcessId);
				row.set("FORM_CACHE_POOL_ID", cachePoolId);
				// The 1000l literal makes the multiplication long, so int arithmetic cannot
				// overflow once the TTL passes about 24 days. For example, a write at 1,000,000 ms
				// gets an expiry of 605,800,000 ms. The clock is read per row, so rows of one
				// import can differ by a few milliseconds.
				row.set("EXPIRY_DATETIME", System.currentTimeMillis() + (CACHE_POOL_TTL_IN_SECONDS * 1000l));
				dataObject.addRow(row);
			}
			DataAccess.add(dataObject);
			return importId;
		} catch (Exception e) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("BATCH_PROCESS_VS_CACHE_POOL_MAP", batchProcessVsCachePoolMap);
			throw new ImportBatchProcessCachePoolException(QueueErrorCode.CANNOT_GENERATE_IMPORT_ID, "Exception occurred while generating import id", errorInfo, e);
		}
	}

	@Override
	public void associateCachePool(UUID importId, Long batchProcessId, String cachePoolId)
			throws ImportBatchProcessCachePoolException {

		try {
			Long creatorSpaceId = MetaDataProvider.getInstance().getCreatorSpaceId();
			DataObject dataObject = new WritableDataObject();
			// The row has the same shape as in generateImportId, so rows added here are found by
			// both lookups and removed by the same expiry purge.
			Row row = new Row("Live_Import_Batch_Process");
			row.set("CREATOR_SPACE_ID", creatorSpaceId);
			row.set("IMPORT_ID", importId);
			row.set("BATCH_PROCESS_ID", batchProcessId);
			row.set("FORM_CACHE_POOL_ID", cachePoolId);
			row.set("EXPIRY_DATETIME", System.currentTimeMillis() + (CACHE_POOL_TTL_IN_SECONDS * 1000l));
			dataObject.addRow(row);
			DataAccess.add(dataObject);
		} catch (Exception e) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("IMPORT_ID", importId);
			errorInfo.put("BATCH_PROCESS_ID", batchProcessId);
			errorInfo.put("CACHE_POOL_ID", cachePoolId);
			throw new ImportBatchProcessCachePoolException(QueueErrorCode.CANNOT_ASSOCIATE_CACHE_POOL, "Exception occurred while associating cache pool", errorInfo,
					e);
		}
	}

	@Override
	public Map<Long, String> getAssociatedCachePools(UUID importId) throws ImportBatchProcessCachePoolException {

		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Live_Import_Batch_Process"));
			selectQuery.addSelectColumn(new Column("Live_Import_Batch_Process", "BATCH_PROCESS_ID"));
			selectQuery.addSelectColumn(new Column("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID"));
			// The getValue indexes below follow the select column order: 1 is BATCH_PROCESS_ID and
			// 2 is FORM_CACHE_POOL_ID.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Live_Import_Batch_Process", "IMPORT_ID"), importId, 0));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				Map<Long, String> associatedCachePools = new HashMap<>();
				while (dataSet.next()) {
					// If several rows share a batch process id, the last one read wins; no rows
					// gives an empty map, not null.
					associatedCachePools.put((Long) dataSet.getValue(1), (String) dataSet.getValue(2));
				}
				return associatedCachePools;
			}
		} catch (Exception e) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("IMPORT_ID", importId);
			throw new ImportBatchProcessCachePoolException(QueueErrorCode.CANNOT_FETCH_ASSOCIATED_CACHE_POOL, "Exception occurred while fetching associated cache pool",
					errorInfo, e);
		}
	}

	@Override
	public String getAssociatedCachePool(UUID importId, Long batchProcessId) throws ImportBatchProcessCachePoolException {

		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Live_Import_Batch_Process"));
			selectQuery.addSelectColumn(new Column("Live_Import_Batch_Process", "BATCH_PROCESS_ID"));
			selectQuery.addSelectColumn(new Column("Live_Import_Batch_Process", "FORM_CACHE_POOL_ID"));
			Criteria criteria = ZCCriteria.get(new Column("Live_Import_Batch_Process", "IMPORT_ID"), importId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Live_Import_Batch_Process", "BATCH_PROCESS_ID"), batchProcessId, 0));
			selectQuery.setCriteria(criteria);
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				// Only the first matching row is read. A null return means no pool is recorded for
				// that pair, which differs from the exception thrown when the query fails.
				if(dataSet.next()) {
					return (String) dataSet.getValue(2);
				}
				return null;
			}
		} catch (Exception e) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("IMPORT_ID", importId);
			errorInfo.put("BATCH_PROCESS_ID", batchProcessId);
			throw new ImportBatchProcessCachePoolException(QueueErrorCode.CANNOT_FETCH_ASSOCIATED_CACHE_POOL, "Exception occurred while fetching associated cache pool",
					errorInfo, e);
		}
	}


	/**
	 * This method is static and outside the interface, so it is called on the class rather than
	 * through getInstance. Its criteria compares EXPIRY_DATETIME with the current time, which ties
	 * the purge to the TTL set when rows were written.
	 */
	public static void deleteExpiredImportCachePools() throws ImportBatchProcessCachePoolException {
		try {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Live_Import_Batch_Process");
			Criteria expiryCriteria = ZCCriteria.get(Column.getColumn("Live_Import_Batch_Process", "EXPIRY_DATETIME"), System.currentTimeMillis(), 7);
			deleteQuery.setCriteria(expiryCriteria);
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		} catch (Exception e) {
			// No errorInfo is attached, so the message holds only the code and the text.
			throw new ImportBatchProcessCachePoolException(QueueErrorCode.CANNOT_DELETE_EXPIRED_IMPORT_CACHE_POOLS, "Exception occurred while deleting expired import cache pools", e);
		}
	}
}
