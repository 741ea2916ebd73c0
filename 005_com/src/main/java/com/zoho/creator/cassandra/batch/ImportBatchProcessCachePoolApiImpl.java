/*
 * Records and looks up which form cache pool each batch process of an import uses, in the
 * Cache_Pool_For_Import_Batch_Process table. Writes first turn the caller's pool id strings into
 * numeric FORM_CACHE_ID values through getFormCacheIds and store those numbers. Reads join back to
 * Form_Cache_Pool to turn them into pool id strings again. All rows of one import share the
 * IMPORT_ID returned by generateImportId, which associateCachePool and the read methods take back
 * as their key. Each public method wraps any failure in an ImportBatchProcessCachePoolException
 * that carries its inputs.
 */
package com.zoho.creator.cassandra.batch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Cache_Pool_For_Import_Batch_Process;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImportBatchProcessCachePoolApiImpl implements ImportBatchProcessCachePoolApi {
	
	/**
	 * Single shared instance; the private constructor keeps others from being made, and
	 * getInstance is package-private, so only code in this package can reach it.
	 */
	private static final ImportBatchProcessCachePoolApi INSTANCE = new ImportBatchProcessCachePoolApiImpl();
	
	private ImportBatchProcessCachePoolApiImpl() {}
	
	static ImportBatchProcessCachePoolApi getInstance() {
		return INSTANCE;
	}

	@Override
	public UUID generateImportId(Map<Long, String> batchProcessVsCachePoolMap) throws ImportBatchProcessCachePoolException {
		try {
			// One query resolves every pool id in the map at once; a pool id with no
			// Form_Cache_Pool row is absent from the result, so its row gets a null FORM_CACHE_ID.
			Map<String, Long> formCacheIdsMap = getFormCacheIds(batchProcessVsCachePoolMap.values().toArray(new String[0]));
			Long creatorSpaceId = MetaDataProvider.getInstance().getCreatorSpaceId();
			// One time-based UUID is made per call and shared by every row written below, so all
			// batch processes in the map can later be read together by this id.
			UUID importId = UUIDs.timeBased();
			DataObject dataObject = new WritableDataObject();
			for (Map.Entry<Long, String> entry : batchProcessVsCachePoolMap.entrySet()) {
				Long batchProcessId = entry.getKey();
				String cachePoolId = entry.getValue();
				Row row = new Row("Cache_Pool_For_Import_Batch_Process");
				row.set("CREATOR_SPACE_ID", creatorSpaceId);
				row.set("IMPORT_ID", importId);
				row.set("BATCH_PROCESS_ID", batchProcessId);
				row.set("FORM_CACHE_ID", formCacheIdsMap.get(cachePoolId));
				dataObject.addRow(row);
			}
			// All rows are added in one call after the loop rather than one call per entry.
			DataAccess.add(dataObject);
			return importId;
		}
		catch (Exception exception) {
			// Any failure, including one in the pool id lookup, surfaces as
			// CANNOT_GENERATE_IMPORT_ID with the whole input map attached.
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("BATCH_PROCESS_VS_CACHE_POOL_MAP", batchProcessVsCachePoolMap);
			throw new ImportBatchProcessCachePoolException(ImportBatchProcessCachePoolException.QueueErrorCode.CANNOT_GENERATE_IMPORT_ID, "Exception occurred while generating import id", errorInfo, exception);
		}
	}
	
	/**
	 * Adds one more batch process to an import, using the same row layout as generateImportId; the
	 * import id is not checked against existing rows here.
	 */
	@Override
	public void associateCachePool(UUID importId, Long batchProcessId, String cachePoolId) throws ImportBatchProcessCachePoolException {
		try {
			Map<String, Long> formCacheIdsMap = getFormCacheIds(new String[]{cachePoolId});
			Long creatorSpaceId = MetaDataProvider.getInstance().getCreatorSpaceId();
			DataObject dataObject = new WritableDataObject();
			Row row = new Row("Cache_Pool_For_Import_Batch_Process");
			row.set("CREATOR_SPACE_ID", creatorSpaceId);
			row.set("IMPORT_ID", importId);
			row.set("BATCH_PROCESS_ID", batchProcessId);
			row.set("FORM_CACHE_ID", formCacheIdsMap.get(cachePoolId));
			dataObject.addRow(row);
			DataAccess.add(dataObject);
		}
		catch (Exception exception) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("IMPORT_ID", importId);
			errorInfo.put("BATCH_PROCESS_ID", batchProcessId);
			errorInfo.put("CACHE_POOL_ID", cachePoolId);
			throw new ImportBatchProcessCachePoolException(ImportBatchProcessCachePoolException.QueueErrorCode.CANNOT_ASSOCIATE_CACHE_POOL, "Exception occurred while associating cache pool", errorInfo, exception);
		}
	}

	/**
	 * Returns every batch process of the import mapped to its pool id string, or an empty map when
	 * the import has no rows.
	 */
	@Override
	public Map<Long, String> getAssociatedCachePools(UUID importId) throws ImportBatchProcessCachePoolException {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Cache_Pool_For_Import_Batch_Process"));
			selectQuery.addSelectColumn(new Column("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID"));
			selectQuery.addSelectColumn(new Column("Form_Cache_Pool", "FORM_CACHE_POOL_ID"));
			// The join links the stored FORM_CACHE_ID to Form_Cache_Pool, so the pool id string
			// can be selected instead of the number.
			selectQuery.addJoin(Cache_Pool_For_Import_Batch_Process.getReversedFormCacheIdJoin(2));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID"), importId, 0));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				Map<Long, String> associatedCachePools = new HashMap<>();
				while (dataSet.next()) {
					// Values are read by select-column position, with 1 being BATCH_PROCESS_ID and
					// 2 being FORM_CACHE_POOL_ID; a batch process seen twice keeps the last pool
					// read.
					associatedCachePools.put((Long) dataSet.getValue(1), (String) dataSet.getValue(2));
				}
				return associatedCachePools;
			}
		}
		catch (Exception exception) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("IMPORT_ID", importId);
			throw new ImportBatchProcessCachePoolException(ImportBatchProcessCachePoolException.QueueErrorCode.CANNOT_FETCH_ASSOCIATED_CACHE_POOL, "Exception occurred while fetching associated cache pool", errorInfo, exception);
		}
	}
	
	/**
	 * Runs the same join as getAssociatedCachePools, narrowed to one batch process of one import.
	 */
	@Override
	public String getAssociatedCachePool(UUID importId, Long batchProcessId) throws ImportBatchProcessCachePoolException {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Cache_Pool_For_Import_Batch_Process"));
			selectQuery.addSelectColumn(new Column("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID"));
			selectQuery.addSelectColumn(new Column("Form_Cache_Pool", "FORM_CACHE_POOL_ID"));
			selectQuery.addJoin(Cache_Pool_For_Import_Batch_Process.getReversedFormCacheIdJoin(2));
			Criteria criteria = ZCCriteria.get(new Column("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID"), importId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID"), batchProcessId, 0));
			selectQuery.setCriteria(criteria);
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				// Only the first matching row is used; when there is no row, the batch process was
				// never associated and null is returned.
				if (dataSet.next()) {
					return (String) dataSet.getValue(2);
				}
				else {
					return null;
				}
			}
		}
		catch (Exception exception) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("IMPORT_ID", importId);
			errorInfo.put("BATCH_PROCESS_ID", batchProcessId);
			throw new ImportBatchProcessCachePoolException(ImportBatchProcessCachePoolException.QueueErrorCode.CANNOT_FETCH_ASSOCIATED_CACHE_POOL, "Exception occurred while fetching associated cache pool", errorInfo, exception);
		}
	}

	/**
	 * Maps each given pool id string to its FORM_CACHE_ID in one query; ids with no row are simply
	 * missing from the result. Database errors propagate to the public caller, which wraps them.
	 */
	private Map<String, Long> getFormCacheIds(String[] formCachePoolIds) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Cache_Pool"));
		selectQuery.addSelectColumn(new Column("Form_Cache_Pool", "FORM_CACHE_ID"));
		selectQuery.addSelectColumn(new Column("Form_Cache_Pool", "FORM_CACHE_POOL_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Cache_Pool", "FORM_CACHE_POOL_ID"), formCachePoolIds, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			Map<String, Long> formCacheIdsMap = new HashMap<>();
			while (dataSet.next()) {
				// Keys come from column 2 (pool id) and values from column 1 (cache id), the
				// reverse of select order.
				formCacheIdsMap.put((String) dataSet.getValue(2), (Long) dataSet.getValue(1));
			}
			return formCacheIdsMap;
		}
	}
}
