package com.zoho.creator.cassandra.batch;

import java.util.Map;
import java.util.UUID;

/**
 * Groups several batch processes under one import ID and records which cache pool each batch
 * process uses, keyed by batch process ID.
 */
public interface ImportBatchProcessCachePoolApi {

    /**
     * Entry point for callers outside this package. The implementation's getInstance is
     * package-private and its constructor is private, so this is the only way they can reach the
     * single shared instance.
     */
    public static ImportBatchProcessCachePoolApi getInstance() {
        return ImportBatchProcessCachePoolApiImpl.getInstance();
    }

    /**
     * Generates a unique identifier for a batch import.<br>
     *
     * @param batchProcessVsCachePoolId - the cache pool ids associated with the different batch processes
     *                                  involved in the import operation.
     * @return a unique identifier representing the generated import ID.
     * @throws ImportBatchProcessCachePoolException if the import ID could not be generated due to an internal error.
     */
    public UUID generateImportId(Map<Long, String> batchProcessVsCachePoolId) throws ImportBatchProcessCachePoolException;

    /**
     * Links a batch process ID and its associated cache pool ID with a specified import ID.<br>
     *
     * @param importId the unique identifier generated for a group of batch imports.
     * @param batchProcessId the ID of the batch process being linked.
     * @param associatedCachePoolId the ID of the cache pool associated with the batch process.
     * @throws ImportBatchProcessCachePoolException thrown if the operation cannot be completed due to an internal error.
     */
    public void associateCachePool(UUID importId, Long batchProcessId, String associatedCachePoolId) throws ImportBatchProcessCachePoolException;

    /**
     * Retrieves all cache pool IDs associated with a specified import ID.
     * @param importId the unique identifier used to group multiple batch imports.
     * @return a {@code Map<Long, String>} where the key is the batch process ID and the value is the associated cache pool ID.<br>
     *
     * @throws ImportBatchProcessCachePoolException if the cache pool IDs could not be fetched due to an internal error or no results
     */
    public Map<Long, String> getAssociatedCachePools(UUID importId) throws ImportBatchProcessCachePoolException;

    /**
     * Retrieves the cache pool ID associated with a specific batch process within a given import operation.
     *
     * @param importId the unique identifier used to group multiple batch imports.
     * @param batchProcessId the ID of the batch process whose associated cache pool ID needs to be retrieved.
     * @return a string representing the cache pool ID associated with the specified batch process.
     * @throws ImportBatchProcessCachePoolException thrown if the operation cannot be completed due to an internal error or
     *                                              if no results are found for the specified import ID and batch process ID.
     */
    public String getAssociatedCachePool(UUID importId, Long batchProcessId) throws ImportBatchProcessCachePoolException;
}
