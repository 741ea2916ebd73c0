package com.zoho.creator.cassandra.batch;

import java.util.Map;
import java.util.UUID;

public class ImportBatchProcessCachePoolApiImpl implements ImportBatchProcessCachePoolApi {

    /**
     * The only instance. It is created when the class loads and is handed out through the
     * interface's getInstance.
     */
    private static final ImportBatchProcessCachePoolApi INSTANCE = new ImportBatchProcessCachePoolApiImpl();

    private ImportBatchProcessCachePoolApiImpl() {

    }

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
}
