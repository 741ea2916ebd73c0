/*
 * Singleton implementation of the import cache pool API that also offers a static cleanup of
 * expired entries. deleteExpiredImportCachePools deletes Live_Import_Batch_Process rows by
 * comparing EXPIRY_DATETIME with the current time. Any failure during that delete is rethrown as
 * ImportBatchProcessCachePoolException tagged CANNOT_DELETE_EXPIRED_IMPORT_CACHE_POOLS, with the
 * original error kept as its cause.
 */
package com.zoho.creator.cassandra.batch;

import java.util.Map;
import java.util.UUID;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cassandra.batch.ImportBatchProcessCachePoolException.QueueErrorCode;
import com.zoho.creator.cda.CreatorDataAccess;

public class ImportBatchProcessCachePoolApiImpl implements ImportBatchProcessCachePoolApi {

    private static final ImportBatchProcessCachePoolApi INSTANCE = new ImportBatchProcessCachePoolApiImpl();

    private ImportBatchProcessCachePoolApiImpl() {

    }

    /**
     * Package-private, so callers outside this package reach the instance through
     * ImportBatchProcessCachePoolApi.getInstance.
     */
    static ImportBatchProcessCachePoolApi getInstance() {
        return INSTANCE;
    }

    @Override
    public UUID generateImportId(Map<Long, String> batchProcessVsCachePoolId) throws ImportBatchProcessCachePoolException {
        return null;
    }

    @Override
    public void associateCachePool(UUID importId, Long batchProcessId, String associatedCachePoolId) throws ImportBatchProcessCachePoolException {

    }

    @Override
    public Map<Long, String> getAssociatedCachePools(UUID importId) throws ImportBatchProcessCachePoolException {
        return null;
    }

    @Override
    public String getAssociatedCachePool(UUID importId, Long batchProcessId) throws ImportBatchProcessCachePoolException {
        return null;
    }

	/**
	 * Being static, it runs without the instance; the cutoff is System.currentTimeMillis() read
	 * once, when the criteria is built, so rows expiring during the delete are not covered.
	 */
	public static void deleteExpiredImportCachePools() throws ImportBatchProcessCachePoolException {
		try {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Live_Import_Batch_Process");
			Criteria expiryCriteria = ZCCriteria.get(Column.getColumn("Live_Import_Batch_Process", "EXPIRY_DATETIME"), System.currentTimeMillis(), 7);
			deleteQuery.setCriteria(expiryCriteria);
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		} catch (Exception e) {
			// Passing the caught exception as cause keeps its stack trace reachable from the
			// wrapped error.
			throw new ImportBatchProcessCachePoolException(QueueErrorCode.CANNOT_DELETE_EXPIRED_IMPORT_CACHE_POOLS, "Exception occurred while deleting expired import cache pools", e);
		}
	}
}
